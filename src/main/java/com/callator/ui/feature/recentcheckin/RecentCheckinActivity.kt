/*
 * Shows the user's check-ins as a paged, scrollable list with pull-to-refresh and load-more on
 * scroll. CheckinPresenter fetches pages from the injected Repository and calls back into this
 * activity through CheckinView: setTotalPages, showLoading and hideLoading. The adapter is built
 * over the list returned by presenter.getCheckins(), and reloadCheckins clears that list before
 * fetching page 1 again. A first load runs in onCreate, and another runs whenever a local
 * broadcast with action "lbm_refresh_recent_check_in" arrives. Paging state is held in page and
 * totalPages, which the presenter updates through setTotalPages.
 */
package com.callator.ui.feature.recentcheckin

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityMyCheckinBinding
import com.callator.helper.AppLogger
import com.callator.helper.loading.LoadingHelper
import com.callator.helper.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.tracking.analytics.events.AnalyticsTracker
import com.callator.ui.feature.recentcheckin.adapter.CheckinAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class RecentCheckinActivity : BaseActivity<ActivityMyCheckinBinding>(R.layout.activity_my_checkin, BindingInflater), CheckinView {
    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: CheckinPresenter
    /**
     * Assigned only in setupRecyclerView, so reloadCheckins and setTotalPages must not run before
     * that method has run.
     */
    private lateinit var adapter: CheckinAdapter
    /**
     * Passed to presenter.loadCheckins; it is set to true only by a swipe and set back to false
     * when scrolling loads the next page.
     */
    private var refreshing: Boolean = false
    /**
     * Set true when a drag starts and cleared by the first load-more check at the bottom, so each
     * drag triggers at most one page request.
     */
    private var canLoadMore = false
    /**
     * Chooses the indicator in showLoading and hideLoading: the inline progress layout when
     * paging, the full-screen LoadingHelper otherwise.
     */
    private var inlineLoader: Boolean = false
    private var scrollState: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    /**
     * One-based index of the last page requested; load-more continues only while it is below
     * totalPages.
     */
    private var page: Int = 1
    private var totalPages = 1

    /**
     * Any matching local broadcast restarts the list from page 1. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            reloadCheckins()
        }
    }

    private fun registerRefreshReceiver() {
        val filter = IntentFilter("lbm_refresh_recent_check_in")
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter)
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    fun getPage(): Int {
        return page
    }

    fun setPage(page: Int) {
        this.page = page
    }

    fun getTotalPages(): Int {
        return totalPages
    }

    /**
     * Called once a load finishes. It redraws the list, stops the swipe spinner, and stores the
     * page count that limits further scrolling.
     */
    override fun setTotalPages(totalPages: Int) {
        adapter.notifyDataSetChanged()
        if (binding!!.swipeRefreshLayout.isRefreshing) {
            binding!!.swipeRefreshLayout.isRefreshing = false
        }
        this.totalPages = totalPages
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize dependency injection
        App.getInstance().component().inject(this)

        // Initialize analytics
        setRedirectedFrom(intent.getStringExtra("redirected_from"))
        setEventName("checkins")

        // Local logs for tracking lifecycle
        AppLogger.log("lifecycle-onCreate", "RecentCheckinActivity|$redirectedFromScreen -> $currentScreenName|")

        // Initialize presenter
        presenter = CheckinPresenter(this, repository)

        // Handle intent
        presenter.handleIntent(getIntent())

        // refreshing and inlineLoader are still false here, so the first load uses the full-screen
        // loader.
        reloadCheckins()
        registerRefreshReceiver()
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.includetoolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupRecyclerView() {
        adapter = CheckinAdapter(this, presenter.getCheckins())

        // Setup recycler view
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(1800))
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // A new request is allowed only when a drag begins.
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        canLoadMore = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val pastVisibleItems = layoutManager?.findFirstVisibleItemPosition()

                if (dy > 0) {
                    // True when the last item is on screen. For example, with the first visible
                    // position at 15, 5 visible children and 20 items in total, 15 + 5 == 20.
                    if (canLoadMore && pastVisibleItems!! + visibleItemCount!! == totalItemCount) {
                        canLoadMore = false
                        val isInternetConnected = NetworkUtil.checkInternet()
                        if (isInternetConnected) {
                            // With totalPages 3, pages 2 and 3 are fetched on later drags, and
                            // after that scrolling requests nothing.
                            if (page < totalPages) {
                                // Incremented before the request, so the presenter receives the
                                // page to fetch.
                                page++
                                inlineLoader = true
                                refreshing = false
                                presenter.loadCheckins(refreshing, page)
                            }
                        } else {
                            NetworkUtil.showNoInternetError()
                        }
                    }
                }
            }
        })

        // Setup refresh layout
        binding?.swipeRefreshLayout?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Clearing inlineLoader makes a swipe reload use the full-screen loader rather
                // than the inline one.
                refreshing = true
                inlineLoader = false
                showList()
                binding?.swipeRefreshLayout?.isRefreshing = true
                reloadCheckins()
            }
        })
    }

    fun reloadCheckins() {
        val isInternetConnected = NetworkUtil.checkInternet()
        if (isInternetConnected) {
            // Empties the shared list and resets paging before asking for page 1, so the reloaded
            // data replaces the old items instead of adding to them.
            presenter.getCheckins().clear()
            adapter.notifyDataSetChanged()
            page = 1
            totalPages = 1
            presenter.loadCheckins(refreshing, page)
        } else {
            NetworkUtil.showNoInternetError()
            // Stops a swipe spinner that would otherwise stay visible, because no load runs to
            // call setTotalPages.
            binding?.swipeRefreshLayout?.isRefreshing = false
            showMessage(resources.getString(R.string.no_internet_connection))
        }
    }

    fun showList() {
        if (binding != null) {
            binding!!.recyclerView.visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        if (inlineLoader) {
            if (binding?.progressLayout != null) {
                binding!!.progressLayout.root.visibility = View.VISIBLE
            }
        } else {
            LoadingHelper.show(this)
        }
    }

    override fun hideLoading() {
        if (inlineLoader) {
            if (binding?.progressLayout != null) {
                binding!!.progressLayout.root.visibility = View.GONE
            }
        } else {
            LoadingHelper.dismiss(this)
        }
    }

    override fun onNoOp() {

    }

    fun showMessage(message: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    override fun onInjectDependencies() {

    }

    /**
     * Home finishes the activity, and the result still comes from super.
     */
    override fun onOptionsItemSelected(item: MenuItem) : Boolean{
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "RecentCheckinActivity|$redirectedFromScreen -> $currentScreenName|")
        AnalyticsTracker.viewEvent(currentScreenName, redirectedFromScreen)
    }

    /**
     * Passed to BaseActivity so it can inflate ActivityMyCheckinBinding for this screen.
     */
    private object BindingInflater : (LayoutInflater) -> ActivityMyCheckinBinding {
        override fun invoke(inflater: LayoutInflater) = ActivityMyCheckinBinding.inflate(inflater)
    }
}
