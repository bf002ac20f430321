/*
 * Shows one collection as a paged vertical list of brands, with a header image, swipe-to-refresh,
 * a retry panel and share and search menu actions. CollectionPresenter owns the brand list and the
 * collection data, and calls back into this screen through CollectionView. onCreate injects the
 * repository and passes the intent to the presenter. onCollectionLoaded then creates the adapter,
 * the scroll paging and the refresh listener, so loadFirstPage and onDataLoaded must not run
 * before it. The fields page, pageCount, isPaging, isRefresh and isFetchingPage are shared by the
 * scroll listener, refresh and the loading callbacks to pick which loader to show and whether
 * another page may be requested.
 */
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

class CollectionActivity : BaseActivity<CollectionBinding>(
    R.layout.activity_collection,
    CollectionBinding::inflate
),
    CollectionView, BrandListener {

    private lateinit var presenter: CollectionPresenter
    private lateinit var adapter: CollectionBrandAdapter
    private var isRefresh = false
    private var isPaging = false
    /**
     * Blocks a second page request while one is still in flight; the scroll listener sets it and
     * hideLoading clears it.
     */
    private var isFetchingPage = false

    @Inject
    lateinit var repository: AppRepository

    /**
     * Clearing the guard here lets the next bottom scroll request a page; isPaging picks the
     * footer loader or the full-screen loader.
     */
    override fun hideLoading() {
        isFetchingPage = false
        if (isPaging) binding?.pagingLoading?.root?.visibility = View.GONE else binding?.loaderLayout?.root?.visibility =
            View.GONE
    }

    override fun showLoading() {
        if (isPaging) binding?.pagingLoading?.root?.visibility = View.VISIBLE else binding?.loaderLayout?.root?.visibility =
            View.VISIBLE
    }

    override fun showError(message: String) {
        // With page and pageCount both at 1, the scroll listener's page < pageCount check fails,
        // so no further pages load until onDataLoaded sets a new count.
        pageCount = 1
        page = 1
        // The retry panel appears only when nothing is loaded yet; an error while paging leaves
        // the existing rows in place.
        if (presenter.brands.isEmpty()) {
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.retryLayout?.retryButton?.text = getString(R.string.refresh)
            binding?.image?.visibility = View.GONE
        }
        // The !! throws if the binding or swipeRefresh is null.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun onDataLoaded(pages: Int) {
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.recycler?.visibility = View.VISIBLE
        // The presenter's page total caps paging, e.g. pages = 3 lets the scroll listener request
        // page 2 and then page 3.
        pageCount = pages
        adapter.notifyDataSetChanged()
    }

    override fun showTitle(title: String?) {
        supportActionBar!!.title = title
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun loadFirstPage() {
        if (NetworkUtils.isNetworkAvailable()) {
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            // presenter.brands is the same list the adapter displays, so it is cleared and
            // notified before the reload to drop stale rows.
            presenter.brands.clear()
            adapter.notifyDataSetChanged()
            binding?.recycler?.visibility = View.GONE
            page = 1
            pageCount = 1
            presenter.loadBrands(baseInfo.redirectedFrom, isRefresh, page, baseInfo.redirectedSection)
        } else {
            NetworkUtils.showNoInternetToast()
            // Offline start reuses the error path, which shows the retry panel when the list is
            // empty.
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    fun onListEmpty() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        // This screen name is passed to the adapter, the share call and search analytics below.
        baseInfo.screenName = "outlet listing"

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
                // The search action only closes this screen and records the tap.
                onBackPressed()
                // Track search icon tap
                AnalyticsTracker.searchIconClicked()
                AnalyticsTracker.openSearchTab(baseInfo.screenName)
            }

            R.id.menu_action_share -> {
                ShareHelper.shareText(
                    true,
                    baseInfo.redirectedFrom,
                    baseInfo.screenName,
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
        binding?.retryLayout?.retryButton?.setOnClickListener {
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            // When opened from a push, retry reloads the collection itself, by slug when set,
            // otherwise by collectionId converted with intToString.
            if (presenter.comingFromPush) {
                if (presenter.slug != "") {
                    presenter.loadCollectionBySlug(presenter.slug)
                } else {
                    presenter.loadCollectionBySlug(CoordinateFormatter.intToString(presenter.collectionId))
                }
            } else {
                loadFirstPage()
            }
        }
    }

    var page = 1
    var pageCount = 1
    override fun onCollectionLoaded(collection: Collections) {
        // The adapter holds presenter.brands directly, so notifyDataSetChanged after presenter
        // changes shows new rows.
        adapter = CollectionBrandAdapter(
            baseInfo.redirectedFrom,
            baseInfo.screenName,
            this,
            presenter.brands,
            this
        )
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.isNestedScrollingEnabled = false
        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1200))
        binding?.recycler?.adapter = adapter

        binding?.nestedScroll?.setOnScrollChangeListener { v: NestedScrollView, _, scrollY: Int, _, oldScrollY: Int ->
            // on scroll change we are checking when users scroll as bottom.
            val view: View? = v.getChildAt(v.childCount - 1)
            // Reacts only to a downward scroll that reaches the bottom of the scroll view's last
            // child.
            if (view != null && scrollY >= view.measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                val pastVisiblesItems = layoutManager.childCount
                val visibleItemCount = layoutManager.findFirstVisibleItemPosition()
                val totalItemCount = layoutManager.itemCount
                // The two values are first-visible position and child count, whatever their names;
                // e.g. 10 items, first visible 6, 4 children gives 6 + 4 >= 10, so the end of the
                // list is showing.
                if (pastVisiblesItems + visibleItemCount >= totalItemCount) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        // E.g. page 1 of pageCount 3 requests page 2; once page reaches 3 no
                        // request is made.
                        if (!isFetchingPage && page < pageCount) {
                            isFetchingPage = true
                            page++
                            isRefresh = false
                            // isPaging makes showLoading and hideLoading use the footer loader
                            // instead of the full-screen loader.
                            isPaging = true
                            presenter.loadBrands(baseInfo.redirectedFrom, isRefresh, page, baseInfo.redirectedSection)
                        }
                    } else {
                        NetworkUtils.showNoInternetToast()
                    }
                }
            }
        }

        binding?.swipeRefresh?.setOnRefreshListener {
            isRefresh = true
            // Refresh uses the full-screen loader and passes isRefresh = true to the presenter
            // through loadFirstPage.
            isPaging = false
            binding?.swipeRefresh?.isRefreshing = true
            loadFirstPage()
        }

        // Load image
        ImageLoader.loadImage(binding?.image!!, collection.image, ContextCompat.getDrawable(this, R.drawable.ic_see_all_collection_placeholder))
    }

    override fun onBrandSelected(brand: Brand, position: Int) {
    }
}
