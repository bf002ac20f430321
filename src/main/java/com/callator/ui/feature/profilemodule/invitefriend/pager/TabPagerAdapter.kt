package com.callator.ui.feature.profilemodule.invitefriend.pager

import android.annotation.SuppressLint
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Only the visible page is resumed; off-screen pages stop at STARTED.
 */
@SuppressLint("WrongConstant")
class TabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(
    fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
) {
    private val mFragmentList = ArrayList<Fragment>()
    private val titles = ArrayList<String>()


    override fun getCount(): Int = mFragmentList.size

    // This method returns the title of the tab according to the position.
    override fun getPageTitle(position: Int): CharSequence {
        return titles[position]
    }

    // Returns the fragment to display for that page
    override fun getItem(position: Int): Fragment {
        return mFragmentList[position]
    }

    /**
     * Keeps both lists index-aligned. Add every page before attaching, because count changes are
     * not notified.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragmentList.add(fragment)
        titles.add(title)
    }

}
