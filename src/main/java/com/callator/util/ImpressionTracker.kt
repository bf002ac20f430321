/*
 * Scrolls a NestedScrollView so that a RecyclerView child comes into view. The check is deferred
 * with post so that it runs after pending layout.
 */
package com.callator.util

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

class ImpressionTracker {

    companion object {

        private fun scrollIfVisible(recyclerView: RecyclerView, position: Int, nestedScrollView: NestedScrollView) {
            try {
                // getChildAt takes an index among the attached child views. Any exception in this
                // block is caught and only logged, in debug builds.
                val child = recyclerView.getChildAt(position)
                val mVisibilityChecker = VisibilityChecker()
                if (!mVisibilityChecker.isViewVisible(recyclerView, child, 100)) {
                    // The target offset is the RecyclerView's y plus the child's y within it.
                    nestedScrollView.smoothScrollTo(0, (recyclerView.y + recyclerView.getChildAt(position).y).toInt())
                }
            } catch (e: Exception) {
                Logger.debug("ScrollUtil", "crash - scrollIfVisible")
            }
        }

        fun scrollToChildWhenReady(recyclerView: RecyclerView, nestedScrollView: NestedScrollView, position: Int) {
            recyclerView.post { scrollIfVisible(recyclerView, position, nestedScrollView) }
        }

    }

}
