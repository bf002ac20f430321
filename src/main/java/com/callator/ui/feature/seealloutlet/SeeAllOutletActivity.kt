/*
 * Shows outlets in a two-column grid, loaded page by page through SeeAllOutletPresenter, which
 * owns the outlet list that the adapter displays. A first load, a swipe refresh, the retry button
 * and a local broadcast all go through reloadOutlets, which clears the list and requests page 1.
 * Scrolling down to the last item after a new drag requests the next page while currentPage is
 * below totalPages. Before each request the flags isRefreshing and useRootView are set, so the
 * presenter's later calls to showLoading, hideLoading, showOutlets and showError pick the matching
 * loader and know whether to rebuild the views.
 */
package com.callator.ui.feature.seealloutlet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.disrupt.callator.R
import com.callator.App
import com.callator.core.adapter.outlet.OutletAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfaceBookmarkOutlet
import com.callator.binding.SeeAllBrandBinding
import com.callator.helper.AppLogger
import com.callator.helper.ClickTracker
import com.callator.helper.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.tracking.analytics.Analytics
import com.callator.util.ui.SpacingItemDecoration

import javax.inject.Inject

class SeeAllOutletActivity : BaseActivity<SeeAllBrandBinding>(R.layout.activity_see_all_brand,
    SeeAllBrandBinding::inflate), SeeAllOutletView, InterfaceBookmarkOutlet {

    @Inject
    lateinit var repository: Repository

    /**
     * Built over presenter.outlets, so any change the presenter makes to that list must be
     * followed by a notify call here.
     */
    private lateinit var adapter: OutletAdapter
    private var layoutManager: GridLayoutManager? = null

    // pagination
    var currentPage = 1
    /**
     * Set from the size passed to showOutlets; paging stops once currentPage reaches it.
     */
    var totalPages = 1
        private set
    /**
     * Set at the start of a drag and cleared once the end of the list is reached, so a single drag
     * can request at most one further page.
     */
    private var canLoadMore = false
    private lateinit var presenter: SeeAllOutletPresenter
    private var lastScrollState = 0


    /**
     * Listens for the "lbm_refresh_see_all_outlet" local broadcast; this is paired with
     * unregisterRefreshReceiver in onDestroy.
     */
    private fun registerRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,
            IntentFilter("lbm_refresh_see_all_outlet")
        )
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarLayout?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initViews() {
        // The adapter reads presenter.outlets, so the presenter must exist before this runs.
        // initViews runs again on a swipe refresh, which builds a new adapter and layout manager.
        adapter = OutletAdapter(redirectedFrom, screenName, this, presenter.outlets, this)
        layoutManager = GridLayoutManager(this, 2)
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.layoutManager = layoutManager
        // The count check keeps a repeated initViews call from adding the spacing a second time.
        if (binding?.recyclerView?.itemDecorationCount == 0) binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(1200))
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (lastScrollState != RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
                // Only a downward scroll can trigger a page load.
                if (dy > 0) {
                    if (canLoadMore) {
                        // the last item has come into view
                        if (firstVisibleItem!! + visibleItemCount!! == totalItemCount) {
                            canLoadMore = false
                            if (NetworkUtil.checkInternet()) {
                                // With currentPage 2 and totalPages 3, page 3 is requested; at
                                // page 3 nothing more is loaded.
                                if (currentPage < totalPages) {
                                    currentPage++
                                    isRefreshing = false
                                    // An appended page is not a refresh, so the small bottom
                                    // loader is used and the existing items stay.
                                    useRootView = true
                                    presenter.loadOutlets(
                                        redirectedFrom,
                                        false,
                                        currentPage,
                                        redirectedFromSection
                                    )
                                }
                            } else {
                                NetworkUtil.showNoInternet()
                            }
                        }
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Setting isRefreshing makes showOutlets rebuild the views and stop the spinner,
                // and the full-screen loader is used for the reload.
                isRefreshing = true
                useRootView = false
                binding?.swipeRefresh?.isRefreshing = true
                reloadOutlets()
            }
        })
    }

    override fun bindRetryButton() {
        binding?.layoutError?.retryButton?.setOnClickListener {
            // Stays disabled until showError enables it again, so repeated taps cannot start
            // overlapping reloads.
            it.isEnabled = false
            ClickTracker.track(it)
            reloadOutlets()
        }
    }

    private var isRefreshing = false
    // true while a further page is loading, so the bottom loader is used
    private var useRootView = false

    /**
     * Reads the same flag as showLoading, so useRootView must not change between the two calls for
     * one load.
     */
    override fun hideLoading() {
        if (useRootView) {
            binding?.layoutLoadMore?.root?.visibility = View.GONE
        } else {
            binding?.layoutLoading?.loadingIndicator?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (useRootView) {
            binding?.layoutLoadMore?.root?.visibility = View.VISIBLE
        } else {
            binding?.layoutLoading?.loadingIndicator?.visibility = View.VISIBLE
        }
    }

    override fun showError(error: String) {
        // Resetting paging to 1 of 1 stops scroll loading until a successful reload sets
        // totalPages again.
        currentPage = 1
        totalPages = 1
        binding?.layoutError?.retryButton?.isEnabled = true
        // The error panel is shown only when there is nothing to list; if items are already shown
        // they stay, and only the spinner stops.
        if (presenter.outlets.isEmpty()) {
            binding?.layoutError?.errorMessage?.text = error
            binding?.layoutError?.errorContainer?.visibility = View.VISIBLE
            binding?.layoutError?.errorImage?.setImageDrawable(
                resources.getDrawable(R.drawable.ic_api_error)
            )
            binding?.layoutError?.retryButton?.text = "Refresh"
        }
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun showOutlets(size: Int) {
        if (binding?.swipeRefresh?.isRefreshing!!) {
            initViews()
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.recyclerView?.visibility = View.VISIBLE
        // The presenter's count is stored as the page total that the scroll listener checks
        // against.
        totalPages = size
    }

    override fun setTitle(title: String?) {
        supportActionBar!!.title = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.getInstance().appComponent.inject(this)
        // Created after injection because it needs repository, and before super.onCreate, whose
        // view setup reads it, and before reloadOutlets, which uses it.
        presenter = SeeAllOutletPresenter(this, repository)
        super.onCreate(savedInstanceState)

        registerRefreshReceiver()

        // These extras can be null; they are passed as they are to the logger, to analytics and to
        // every loadOutlets call.
        redirectedFrom = intent.getStringExtra("redirected_from")

        redirectedFromSection = intent.getStringExtra("redirected_from_section")

        screenName = "outlet listing"

        AppLogger.log("lifecycle-onCreate",
            "SeeAllOutletActivity|${redirectedFrom} -> ${screenName}|"
        )
        // The presenter gets the launch intent before the first load is requested.
        presenter.handleIntent(intent)
        reloadOutlets()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the screen, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        AppLogger.log("lifecycle-onResume",
            "SeeAllOutletActivity|${redirectedFrom} -> ${screenName}|"
        )
        Analytics.AnalyticsTracker2.trackScreenView(
            screenName,
            redirectedFrom,
            redirectedFromSection
        )
    }


    /**
     * Any broadcast it receives starts a full reload from page 1.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            reloadOutlets()
        }
    }


    /**
     * Offline, nothing is cleared; the no-internet notice is shown and showError resets paging.
     */
    fun reloadOutlets() {
        if (NetworkUtil.checkInternet()) {
            binding?.layoutError?.errorContainer?.visibility = View.GONE
            useRootView = false
            // Clearing the shared list and notifying the adapter right away keeps the grid from
            // holding positions that no longer exist while the new page loads.
            presenter.outlets.clear()
            binding?.recyclerView?.visibility = View.GONE
            adapter.notifyDataSetChanged()
            currentPage = 1
            totalPages = 1
            // isRefreshing tells the presenter whether this load came from a swipe refresh; it
            // stays as last set, so a retry after a swipe carries true.
            presenter.loadOutlets(
                redirectedFrom,
                isRefreshing,
                currentPage,
                redirectedFromSection
            )
        } else {
            NetworkUtil.showNoInternet()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onPostLoad() {
    }

    override fun onToggleBookmark(outletId: Int, position: Int) {
        // The presenter receives the position, and onBookmarkChanged redraws only the cell at the
        // index it reports back.
        presenter.toggleBookmark(outletId, position)
    }

    override fun onBookmarkChanged(index: Int) {
        // The outlet list is passed as the change payload to the adapter.
        adapter.notifyItemChanged(index, presenter.outlets)
    }
}
