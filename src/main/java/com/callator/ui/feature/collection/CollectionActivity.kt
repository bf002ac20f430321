package com.callator.ui.feature.collection

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.adapter.BrandListener
import com.callator.binding.CollectionBinding
import com.callator.data.model.Collections
import com.callator.data.model.brand.Brand
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.ui.feature.collection.adapter.CollectionBrandAdapter
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

/**
 * Shows the brands of one collection in a list inside a NestedScrollView. Further pages load when
 * the user scrolls to the bottom, and pull-to-refresh reloads from page 1.
 */
class CollectionActivity : BaseActivity<CollectionBinding>(
    R.layout.activity_collection,
    CollectionBinding::inflate
),
    CollectionView, BrandListener {

    private lateinit var presenter: CollectionPresenter
    private lateinit var adapter: CollectionBrandAdapter
    private var isRefresh = false
    private var isPaging = false

    @Inject
    lateinit var repository: AppRepository

    /**
     * isPaging picks which loader to hide: the small paging loader below the list, or the
     * full-screen loader for a first-page load.
     */
    override fun hideLoading() {
        if (isPaging) vB?.pagingLoading?.root?.visibility = View.GONE else vB?.loaderLayout?.root?.visibility =
            View.GONE
    }

    override fun showLoading() {
        if (isPaging) vB?.pagingLoading?.root?.visibility = View.VISIBLE else vB?.loaderLayout?.root?.visibility =
            View.VISIBLE
    }

    /**
     * Resetting both counters stops the scroll listener from requesting more pages until the first
     * page loads again.
     */
    override fun showError(message: String) {
        pageCount = 1
        page = 1
        // The retry screen appears only when no brands are shown, so a failed later page keeps the
        // current list visible.
        if (presenter.brands.isEmpty()) {
            vB?.retryLayout?.retryText?.text = message
            vB?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            vB?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            vB?.retryLayout?.retryButton?.text = getString(R.string.refresh)
            vB?.image?.visibility = View.GONE
        }
        if (vB?.swipeRefresh?.isRefreshing!!) {
            vB?.swipeRefresh?.isRefreshing = false
        }
    }

    /**
     * pages is the total page count from the response. The scroll listener stops paging once page
     * reaches it.
     */
    override fun onDataLoaded(pages: Int) {
        if (vB?.swipeRefresh?.isRefreshing!!) {
            vB?.swipeRefresh?.isRefreshing = false
        }
        vB?.recycler?.visibility = View.VISIBLE
        pageCount = pages
        adapter.notifyDataSetChanged()
    }

    override fun showTitle(title: String?) {
        supportActionBar!!.title = title
    }

    override fun setupToolbar() {
        setSupportActionBar(vB?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * This clears the shared brand list and hides the list before the request. The adapter must
     * already exist, since it is created in onCollectionLoaded.
     */
    override fun loadFirstPage() {
        if (NetworkUtils.isInternetConnected()) {
            vB?.retryLayout?.retryContainer?.visibility = View.GONE
            presenter.brands.clear()
            adapter.notifyDataSetChanged()
            vB?.recycler?.visibility = View.GONE
            page = 1
            pageCount = 1
            presenter.loadBrands(screenData.redirectedFrom, isRefresh, page, screenData.redirectedSection)
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onListEmpty() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        screenData.screenName = "outlet listing"

        presenter = CollectionPresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_collection, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_action_search -> {
                onBackPressed()
                // Track search icon tap
                AnalyticsTracker.trackSearchOpened()
                AnalyticsTracker.trackScreen(screenData.screenName)
            }

            R.id.menu_action_share -> {
                ShareHelper.shareCampaignText(
                    true,
                    screenData.redirectedFrom,
                    screenData.screenName,
                    this,
                    "Collection Share",
                    presenter.collection.shareURL,
                    presenter.collection.shareMsg,
                    "collection",
                    ""
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setupListeners() {
        vB?.retryLayout?.retryButton?.setOnClickListener {
            // The button is disabled before the reload so repeated taps do not start duplicate
            // requests.
            it.isEnabled = false
            ViewUtils.ClickDebouncer.debounce(it)
            // When opened from a push, the collection itself has not loaded yet, so it is fetched
            // by slug, or by the formatted id when the slug is empty.
            if (presenter.comingFromPush) {
                if (presenter.slug != "") {
                    presenter.loadCollectionBySlug(presenter.slug)
                } else {
                    presenter.loadCollectionBySlug(CoordinateFormatter.format(presenter.collectionId))
                }
            } else {
                loadFirstPage()
            }
        }
    }

    /**
     * page is the last requested page and pageCount is the total. With pageCount 3, scrolling
     * requests pages 2 and 3, then stops.
     */
    var page = 1
    var pageCount = 1
    override fun onCollectionLoaded(collection: Collections) {
        // The adapter gets presenter.brands, so later changes to that list are shown through
        // notifyDataSetChanged.
        adapter = CollectionBrandAdapter(
            screenData.redirectedFrom,
            screenData.screenName,
            this,
            presenter.brands,
            this
        )
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        vB?.recycler?.layoutManager = layoutManager
        // The list scrolls with the outer NestedScrollView, so paging is driven by that view's
        // scroll listener.
        vB?.recycler?.isNestedScrollingEnabled = false
        vB?.recycler?.addItemDecoration(SpacingItemDecoration(1200))
        vB?.recycler?.adapter = adapter

        vB?.nestedScroll?.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, oldScrollY: Int ->
            // on scroll change we are checking when users scroll as bottom.
            val view: View? = v.getChildAt(v.childCount - 1)
            // Paging fires only at the bottom and while moving down, so scrolling back up does not
            // trigger a request.
            if (view != null && scrollY >= view.measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                val pastVisiblesItems = layoutManager.J()
                val visibleItemCount = layoutManager.Y1()
                val totalItemCount = layoutManager.Y()
                if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                    if (NetworkUtils.isInternetConnected()) {
                        if (page < pageCount) {
                            page++
                            isRefresh = false
                            isPaging = true
                            presenter.loadBrands(screenData.redirectedFrom, isRefresh, page, screenData.redirectedSection)
                        }
                    } else {
                        NetworkUtils.showNoInternetToast()
                    }
                }
            }
        }

        vB?.swipeRefresh?.setOnRefreshListener {
            // A pull-to-refresh uses the full loader rather than the paging loader.
            isRefresh = true
            isPaging = false
            vB?.swipeRefresh?.isRefreshing = true
            loadFirstPage()
        }

        // Load image
        ImageLoader.load(vB?.image!!, collection.image, ContextCompat.getDrawable(this, R.drawable.ic_see_all_collection_placeholder))
    }

    override fun onBrandSelected(brand: Brand?, position: Int) {
    }
}
