/*
 * Adds extra space around RecyclerView items, chosen by the numeric kind given at construction.
 * For each item view, getItemOffsets finds the view's adapter position and the total item count.
 * The first block whose kind matches then sets one edge of outRect, in pixels converted from dp by
 * ClickDebouncer.dpToPx, and returns. A kind that matches no block keeps the offsets left by the
 * superclass call.
 */
package com.callator.util.ui

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.callator.util.ViewUtils.ClickDebouncer

// kind selects which list type the item offsets are applied for
class SpacingItemDecoration(private val kind: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val itemPosition = parent.getChildAdapterPosition(view)
        val totalItemCount = state.itemCount
        // Positions are zero based, so with 5 items the last is 4 and the second last is 3; with a
        // single item, position 0 is both first and last.
        val isLastItem = itemPosition == totalItemCount - 1
        val isSecondLastItem = itemPosition == totalItemCount - 2
        if (kind == 50) {
            if (itemPosition == 0) {
                outRect.top = ClickDebouncer.dpToPx(8f)
            }
            return
        }
        if (kind == 57 || kind == 52 || kind == 53) {
            if (isLastItem) {
                outRect.right = ClickDebouncer.dpToPx(14f)
            }
            return
        }
        if (kind == 59 || kind == 63 || kind == 1603) {
            // The first-position check wins, so in a one-item list only the left edge gets 7dp.
            if (itemPosition == 0) { outRect.left = ClickDebouncer.dpToPx(7f) } else if (isLastItem) { outRect.right = ClickDebouncer.dpToPx(7f) }
            return
        }
        if (kind == 1200) {
            if (itemPosition == 0 || itemPosition == 1) {
                outRect.top = ClickDebouncer.dpToPx(10f)
            }
            return
        }
        if (kind == 1300) {
            if (itemPosition == 0 || itemPosition == 1 || itemPosition == 2) {
                outRect.top = ClickDebouncer.dpToPx(10f)
            }
            return
        }
        if (kind == 1400) {
            if (itemPosition == 0) {
                outRect.top = ClickDebouncer.dpToPx(6f)
            }
            return
        }
        if (kind == 1500 || kind == 1800) {
            if (itemPosition == 0) {
                outRect.top = ClickDebouncer.dpToPx(12f)
            }
            return
        }
        if (kind == 1604) {
            if (isLastItem) { outRect.bottom = ClickDebouncer.dpToPx(14f) }
            return
        }
        if (kind == 1908){
            outRect.right = ClickDebouncer.dpToPx(12f)
            if (isLastItem){
                outRect.right = ClickDebouncer.dpToPx(12f)
            }
            return
        }
        if (kind == 1905) {
            // Positions 0 and 1 take the left edge before the last-item checks run; with 3 items,
            // position 1 is also second last but gets only the left 7dp, while position 2 gets the
            // right 7dp.
            if (itemPosition == 0 || itemPosition == 1) {
                outRect.left = ClickDebouncer.dpToPx(7f)
            } else if (isLastItem) {
                outRect.right = ClickDebouncer.dpToPx(7f)
            } else if (isSecondLastItem) {
                outRect.right = ClickDebouncer.dpToPx(7f)
            }
            return
        }
        if (kind == 1906) {
            if (itemPosition == 0 || itemPosition == 1) {
                outRect.left = ClickDebouncer.dpToPx(7f)
            } else if (isLastItem) {
                outRect.right = ClickDebouncer.dpToPx(7f)
            }
            return
        }
        if (kind == 1907) {
            if (itemPosition == 0 || itemPosition == 1) {
                outRect.top = ClickDebouncer.dpToPx(6f)
            }
        }
    }
}
