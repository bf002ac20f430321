/*
 * Activity that shows outlets grouped by category as a swipeable tab strip, with one page fragment
 * per category. onCreate injects the repository, records where the user came from and hands the
 * intent to a CategoryPresenter. The presenter calls back through CategoryView, and showCategories
 * builds the tabs, fragments and pager from the list it receives. The fragments list, the tab
 * order and the category list stay index-aligned, so the pager adapter, the starting position and
 * populateTabs all treat position i as category i.
 */
package com.callator.ui.feature.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.material.tabs.TabLayout
import com.callator.App
import com.callator.data.model.Category
import com.callator.tracking.analytics.Analytics
import com.callator.repository.Repository
import com.callator.binding.ActivityCategoryBinding
import com.callator.binding.DashboardItemCategoryBinding
import com.callator.base.fragment.BaseActivity
import com.callator.ui.feature.category.adapter.CategoryPagerAdapter
import com.callator.utils.AnalyticsTracker
import com.callator.utils.AppLogger
import com.callator.utils.DealNavigation
import com.callator.utils.ImageLoader
import com.callator.utils.filter.FilterHelper
import javax.inject.Inject

class CategoryActivity : BaseActivity<ActivityCategoryBinding>(R.layout.activity_category,
        CategoryActivityInflater), CategoryView {

    private var presenter: CategoryPresenter? = null

    @Inject
    lateinit var repository: Repository

    /**
     * Page fragments in the same order as the categories given to showCategories; the pager
     * adapter reads them by position.
     */
    private val fragments = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is created, since reading the lateinit repository earlier
        // throws.
        App.getInstance().appComponent.inject(this)

        // getStringExtra gives null when the extra is missing; the value is kept on the inherited
        // property that onResume logging, analytics and each new category fragment read.
        val redirectedFrom = intent.getStringExtra("redirected_from")
        this.redirectedFrom = redirectedFrom

        val redirectedFromSection =
            intent.getStringExtra("redirected_from_section")
        this.redirectedFromSection = redirectedFromSection

        screenName = "outlet listing"
        AppLogger.info(
            "lifecycle-onCreate",
            "CategoryActivity|${this.redirectedFrom} -> $screenName|"
        )

        presenter = CategoryPresenter(this, repository)
        presenter!!.handleIntent(intent)
    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarLayout?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_category, menu)

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }

            // Closes this screen and logs the search tap twice, the second time tagged with this
            // screen's name.
            R.id.menu_action_search -> {
                finish()
                AnalyticsTracker.onSearchClicked()
                AnalyticsTracker.onSearchClickedFrom(screenName)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.info(
            "lifecycle-onResume",
            "CategoryActivity|${redirectedFrom} -> $screenName|"
        )
        Analytics.trackScreenView(screenName, redirectedFrom, redirectedFromSection)
    }

    override fun onLoadingStarted() {

    }

    override fun onDataReady() {

    }

    override fun showCategories(data: ArrayList<Category>, outletCategory: Int) {
        // Runs before the loop because every fragment is created with
        // FilterHelper.currentFilter().
        FilterHelper.setupFilters("category listing", this,
                viewBinding!!.filterLayout.spinnerFilter, viewBinding!!.filterLayout.spinnerSorting)

        // Index of the tab to open first; stays 0 when no id matches. For ids [3, 7, 9] and
        // outletCategory 7 the loop sets pos to 1; with duplicate ids the last match wins.
        var pos = 0
        for (i in data.indices) {
            val category = data[i]
            viewBinding?.tabLayout?.also {
                it.addTab(it.newTab().also {
                    it.setText(category.name)
                })
            }
            if (outletCategory == category.id) {
                pos = i
            }
            addCategoryFragment(category)
        }

        val adapter = CategoryPagerAdapter(supportFragmentManager, data, fragments)
        viewBinding?.viewPager?.adapter = adapter
        // Keeps one page on each side of the current one alive.
        viewBinding?.viewPager?.offscreenPageLimit = 1
        viewBinding?.tabLayout?.tabMode = TabLayout.MODE_SCROLLABLE
        viewBinding?.tabLayout?.setupWithViewPager(viewBinding?.viewPager)
        viewBinding?.viewPager?.currentItem = pos

        viewBinding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                onPageChanged()
            }

            override fun onPageSelected(position: Int) {

            }
        })
        populateTabs(data) // Custom Tabs
    }

    override fun onPageChanged() {

    }

    private fun addCategoryFragment(category: Category) {
        fragments.add(DealNavigation.newCategoryFragment(category.id, category.name,
                redirectedFrom, redirectedFromSection, FilterHelper.currentFilter()))
    }

    /**
     * Gives each tab an image-and-name layout; expects data to hold at least tabCount entries in
     * tab order, and is called after setupWithViewPager so it decorates the tabs present at that
     * point.
     */
    fun populateTabs(data: ArrayList<Category>) {
        // Throws if the binding or the tab layout is null.
        val count = viewBinding?.tabLayout?.tabCount!!

        for (i in 0 until count) {
            val category = data[i]
            val tab = viewBinding?.tabLayout?.getTabAt(i)

            // The TabLayout's first child is treated as the container of tab views, and the i-th
            // one is asked to lay out again.
            val tabTitle = (viewBinding?.tabLayout?.getChildAt(0) as ViewGroup).getChildAt(i)
            tabTitle.requestLayout()

            // The content root only supplies layout parameters; attachToRoot is false, and the
            // view is attached as the tab's custom view instead.
            val viewRoot = (findViewById<View>(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup

            val tabBinding = DashboardItemCategoryBinding
                    .inflate(LayoutInflater.from(this), viewRoot, false)

            // The category placeholder drawable is handed to the loader together with the category
            // image.
            ImageLoader.load(tabBinding.image, category.image, ContextCompat.getDrawable(this, R.drawable.ic_category_placeholder))

            tabBinding.name.text = category.name

            tab?.customView = tabBinding.root

        }
    }
}
