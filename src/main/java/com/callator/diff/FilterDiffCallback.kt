/*
 * Tells DiffUtil how to compare two snapshots of a list: items match by equals, and any matched
 * pair counts as unchanged, so DiffUtil reports only insertions, removals and moves, never item
 * changes.
 */
package com.callator.diff

import androidx.recyclerview.widget.DiffUtil

class FilterDiffCallback<T>(
        private val oldList: ArrayList<T>,
        private val newList: ArrayList<T>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return when {
            oldList[oldPosition] == newList[newPosition] -> {
                return true
            }
            else -> {
                false
            }
        }
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        return true
    }

    override fun getChangePayload(oldPosition: Int, newPosition: Int): Any? {
        // The base class returns null, so no partial-change payload is produced.
        return super.getChangePayload(oldPosition, newPosition)
    }
}
