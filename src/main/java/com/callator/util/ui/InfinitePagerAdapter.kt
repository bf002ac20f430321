package com.callator.util.ui

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/**
 * Wraps a pager adapter for endless swiping. With infiniteLoop on and more than one page, a copy
 * of the last page sits before the first and a copy of the first after the last, so internal
 * position 0 is the last real page and internal count - 1 is the first. Off, positions are the
 * real ones.
 */
class InfinitePagerAdapter(val realAdapter: PagerAdapter) : PagerAdapter() {

    var infiniteLoop = false

    val realCount: Int
        get() = realAdapter.count

    private val looping: Boolean
        get() = infiniteLoop && realCount > 1

    override fun getCount(): Int = if (looping) realCount + 2 else realCount

    fun toRealPosition(position: Int): Int =
        if (looping) (position - 1 + realCount) % realCount else position

    fun toInternalPosition(position: Int): Int = if (looping) position + 1 else position

    override fun instantiateItem(container: ViewGroup, position: Int): Any =
        realAdapter.instantiateItem(container, toRealPosition(position))

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) =
        realAdapter.destroyItem(container, toRealPosition(position), obj)

    override fun isViewFromObject(view: View, obj: Any): Boolean = realAdapter.isViewFromObject(view, obj)

    override fun getItemPosition(obj: Any): Int = realAdapter.getItemPosition(obj)

    override fun getPageWidth(position: Int): Float = realAdapter.getPageWidth(toRealPosition(position))
}
