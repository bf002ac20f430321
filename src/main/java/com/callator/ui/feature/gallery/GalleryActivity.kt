/*
 * Drives a tabbed pager screen whose tabs come from the presenter. onCreate injects the
 * repository, builds GalleryPresenter with it and passes on the launching intent. The presenter
 * answers through the GalleryView callbacks, chiefly showTabs. showTabs adds one tab and one
 * TabFragment for each Tab, hands both lists to the pager adapter, links the tab layout to the
 * pager, and selects the tab whose id matches selectedId. The fragments list and the tab layout
 * are both appended to on each showTabs call.
 */
package com.callator.ui.feature.gallery

import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.material.tabs.TabLayout
import com.callator.App
import com.callator.data.model.ui.Tab
import com.callator.repository.Repository
import com.callator.binding.ActivityGalleryBinding
import com.callator.common.adapter.pager.ConnectionPagerAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.ui.feature.gallery.tab.TabFragment
import javax.inject.Inject

class GalleryActivity : BaseActivity<ActivityGalleryBinding>(R.layout.activity_gallery, GalleryInflater), GalleryView {

    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: GalleryPresenter

    /**
     * Filled in the same order as the tabs in showTabs, so fragments[i] pairs with data[i] in the
     * adapter.
     */
    private val fragments = ArrayList<Fragment>()

    private fun addTabFragment(tab: Tab) {
        val fragment = TabFragment()
        fragments.add(fragment)
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setTitle(title: String?) {
        // The !! throws if no action bar is installed; setupToolbar installs one through
        // setSupportActionBar.
        supportActionBar!!.setTitle(title)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before the presenter is built, because reading the lateinit
        // repository earlier would throw.
        App.getInstance().getAppComponent().inject(this)

        presenter = GalleryPresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun onDataReady() {
    }

    override fun setListeners() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Closes the screen when the toolbar up arrow is tapped; the event still goes on
                // to super afterwards.
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun showTabs(data: ArrayList<Tab>, selectedId: Int) {
        // Example: for tab ids [4, 7, 9] and selectedId 7, the loop sets selectedTab to 1; if no
        // id matches, it stays 0, the first tab.
        var selectedTab = 0
        var i = 0

        for (tab in data) {
            // Each tab is created by the tab layout itself and labelled with the Tab name; the !!
            // throws if binding or tabLayout is null.
            binding
                ?.tabLayout
                ?.newTab()
                ?.also { it.text = tab.name }
                .let { binding?.tabLayout?.addTab(it!!) }

            if (selectedId == tab.id)
                selectedTab = i

            addTabFragment(tab)
            i++
        }

        val adapter = ConnectionPagerAdapter(supportFragmentManager, data, fragments)
        binding?.viewPager?.adapter = adapter
        // set offscreen page limit to 2
        binding?.viewPager?.offscreenPageLimit = 2

        binding?.tabLayout?.tabGravity = TabLayout.GRAVITY_FILL
        // Links the tab layout and the pager, so selecting either one moves the other.
        binding?.tabLayout?.setupWithViewPager(binding?.viewPager)

        // This is set after the adapter is attached, since a pager with no adapter has no pages to
        // select.
        binding?.viewPager?.currentItem = selectedTab

        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })

        // Runs last, so it acts on the tab views as they stand after setupWithViewPager.
        this.disableTabAllCaps(data)
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    /**
     * To disable tab ALLCAPS text
     */
    fun disableTabAllCaps(data: ArrayList<Tab>) {
        var i = 0
        // Walks the tabs by position. Child 0 of the tab layout is taken as the strip that holds
        // each tab view, and child 1 of each tab view as its label. The casts throw
        // ClassCastException if that view layout differs, and tabCount!! throws if binding is
        // null.
        while (i < binding?.tabLayout?.tabCount!!) {
            val vg = binding?.tabLayout?.getChildAt(0) as LinearLayout
            val vgTab = vg.getChildAt(i) as LinearLayout
            val tabViewChildCount = vgTab.getChildAt(1) as TextView
            tabViewChildCount.isAllCaps = false
            i++
        }
    }
}
