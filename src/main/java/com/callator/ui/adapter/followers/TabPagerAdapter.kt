/*
 * Feeds a fixed list of fragments to a FragmentStatePagerAdapter, taking page titles by position
 * from the parallel tab list and keeping a position-indexed record of the fragments the pager has
 * instantiated.
 */
package com.callator.ui.adapter.followers

import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.callator.data.model.ui.Tab

internal class TabPagerAdapter(
    fm: FragmentManager,
    private var data: ArrayList<Tab>,
    private var fragments: ArrayList<Fragment>
) : FragmentStatePagerAdapter(fm) {
    /**
     * Filled in instantiateItem and cleared in destroyItem, so it holds only the pages the pager
     * currently keeps alive.
     */
    private val fragmentCache =
        SparseArray<Fragment>()

    /**
     * The page count comes from fragments, so data needs at least as many tabs, or getPageTitle
     * goes out of bounds.
     */
    override fun getCount(): Int {
        return fragments.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return data[position].name
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        fragmentCache.put(position, fragment) // Cache the fragment in the SparseArray
        return fragment
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        fragmentCache.remove(position) // Remove the fragment from the cache upon destruction
        super.destroyItem(container, position, obj)
    }

    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemPosition(obj: Any): Int {
        return POSITION_NONE // This forces the ViewPager to update the fragments when data changes
    }
}
