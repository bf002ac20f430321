/*
 * Shows a paged list of check-ins that SeeAllCheckinPresenter loads, while the adapter reads the
 * presenter's pages list directly. onCreate injects the repository, registers a local broadcast
 * receiver, builds the presenter from the launching intent and calls loadFirstPage. loadFirstPage
 * clears the shared list and requests page 1. Scrolling to the end after a drag requests the next
 * page while currentPage is below totalPages, and the presenter reports totalPages through
 * onTotalPagesLoaded. The isLoading flag decides which loading indicator shows, and
 * toggledItemPosition remembers which row a follow toggle targets.
 */
package com.callator.ui.feature.seeallcheckin

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.common.adapter.CheckinListAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfaceUserAction
import com.callator.binding.ActivitySeeAllCheckinBinding
import com.callator.helpers.analytics.tracker.AnalyticsTracker
import com.callator.repository.Repository
import com.callator.utils.AppLogger
import com.callator.utils.network.NetworkUtil
import javax.inject.Inject

class SeeAllCheckinActivity : BaseActivity<ActivitySeeAllCheckinBinding>(R.layout.activity_see_all_checkin, {
    ActivitySeeAllCheckinBinding.inflate(it)
}), SeeAllCheckinView, InterfaceUserAction {

    @Inject
    lateinit var repository: Repository

    lateinit var presenter: SeeAllCheckinPresenter
    private lateinit var adapter: CheckinListAdapter
    private var isRefreshing = false
    // Set when a drag starts and cleared after one end-of-list hit, so only scrolling that follows
    // a drag can request a page, and each drag requests at most one.
    private var lastTouched = false
    // True only from a next-page request until loadFirstPage resets it; showLoading and
    // hideLoading read it to pick the indicator.
    private var isLoading = false
    private var scrollState = androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_IDLE
    private var layoutManager: androidx.recyclerview.widget.LinearLayoutManager? = null
    // Index into presenter.pages, written by onToggleFollow and read by updateFollowState.
    private var toggledItemPosition: Int = 0
    var currentPage = 1
    // Stays 1 until the presenter reports a count, which blocks scroll paging until then.
    var totalPages = 1
        private set

    private val reloadReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Reloads from page 1, with whatever isRefreshing last held.
            loadFirstPage()
        }
    }

    private fun registerReloadReceiver() {
        // The receiver is removed again in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(reloadReceiver, IntentFilter("lbm_refresh_helpful"))
    }

    private fun unregisterReloadReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver)
    }

    override fun setupViews() {
    }

    override fun setupRetryButton() {
        binding?.emptyState?.retryButton?.setOnClickListener {
            // Hides the empty state before retrying; loadFirstPage shows it again if the device is
            // still offline.
            binding?.emptyState?.emptyStateLayout?.visibility = View.GONE
            loadFirstPage()
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupList() {
        // The adapter holds the presenter's own pages list, so changes there only reach the screen
        // after a notify call.
        adapter = CheckinListAdapter(currentScreen, this, presenter.pages, 2, this)
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL, false)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter
        binding?.recyclerView?.addOnScrollListener(object : androidx.recyclerview.widget.RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: androidx.recyclerview.widget.RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the change into dragging counts, so a drag already in progress does not set
                // the flag again.
                if (scrollState != androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING && newState == androidx.recyclerview.widget.RecyclerView.SCROLL_STATE_DRAGGING) {
                    lastTouched = true
                }
            }

            // Loads the next page once a user-driven scroll reaches the end of the list.
            override fun onScrolled(recyclerView: androidx.recyclerview.widget.RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstVisiblePosition = layoutManager?.findFirstVisibleItemPosition()
                val visibleItemCount = layoutManager?.childCount
                val total = layoutManager?.itemCount

                if (dy > 0) {
                    if (lastTouched) {
                        // The last item is visible when the sum equals itemCount, for example
                        // first visible 17 plus 3 children equals 20 items.
                        if (firstVisiblePosition!! + visibleItemCount!! == total) {
                            lastTouched = false
                            if (NetworkUtil.checkInternet()) {
                                // With currentPage 2 and totalPages 3, page 3 is requested; at
                                // page 3 nothing more loads.
                                if (currentPage < totalPages) {
                                    currentPage++
                                    isLoading = true
                                    // Page loads from scrolling are never sent as refreshes.
                                    isRefreshing = false
                                    presenter.loadPage(isRefreshing, currentPage)
                                }
                            } else {
                                NetworkUtil.showNoInternetMessage()
                            }
                        }
                    }
                }
            }
        })
        binding?.swipeRefresh?.setOnRefreshListener {
            isRefreshing = true
            binding?.swipeRefresh?.isRefreshing = true
            loadFirstPage()
        }
    }

    fun loadFirstPage() {
        if (NetworkUtil.checkInternet()) {
            // Clears and notifies before the request, so old rows vanish at once; resetting
            // totalPages to 1 stops scroll paging until the new count arrives.
            presenter.pages.clear()
            adapter.notifyDataSetChanged()
            currentPage = 1
            totalPages = 1
            // A first-page load uses the full-screen loading view rather than the load-more view.
            isLoading = false
            presenter.loadPage(isRefreshing, currentPage)
        } else {
            NetworkUtil.showNoInternetMessage()
            // Offline, the empty state also shows the no-connection message.
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun showLoading() {
        // isLoading must not change between showLoading and hideLoading, otherwise one indicator
        // would stay visible.
        if (isLoading) {
            binding?.loadingMoreBinding?.root?.visibility = View.VISIBLE
        } else {
            binding?.loadingBinding?.root?.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (isLoading) {
            binding?.loadingMoreBinding?.root?.visibility = View.GONE
        } else {
            binding?.loadingBinding?.root?.visibility = View.GONE
        }
    }

    override fun showError(message: String) {
        // Stops any swipe-refresh spinner, so a failed refresh does not keep spinning.
        binding?.swipeRefresh?.isRefreshing = false
        binding?.emptyState?.emptyStateLayout?.visibility = View.VISIBLE
        binding?.emptyState?.emptyMessage?.text = message
    }

    override fun onTotalPagesLoaded(pages: Int) {
        // Stops the swipe spinner once a page count arrives, then stores the count that caps
        // scroll paging.
        if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing = false
        totalPages = pages
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun updateFollowState(isFollowed: Boolean, newCount: Int) {
        // Edits the row in place at the index saved by onToggleFollow.
        presenter.pages[toggledItemPosition].isFollowed = isFollowed
        presenter.pages[toggledItemPosition].followerCount = newCount
        adapter.notifyItemChanged(toggledItemPosition, presenter.pages)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before the presenter is built, since the presenter receives the
        // repository.
        App.getInstance().component.inject(this)
        registerReloadReceiver()
        val redirectedFrom = intent.getStringExtra("redirected_from")
        setRedirectedFrom(redirectedFrom)
        setScreenName("checkin listing")
        AppLogger.log("lifecycle-onCreate", "SeeAllCheckinActivity|$previousScreen -> $currentScreen|")
        presenter = SeeAllCheckinPresenter(this, repository)
        // The presenter reads the launching intent before the first page request.
        presenter.handleIntent(intent)
        loadFirstPage()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReloadReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Home finishes the activity, and the item is still passed on to super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "SeeAllCheckinActivity|$previousScreen -> $currentScreen|")
        AnalyticsTracker.trackScreenView(currentScreen, previousScreen)
    }

    override fun onToggleFollow(userHandle: String, position: Int) {
        // The position is saved before the request, so the reply updates the row that was tapped;
        // when offline, no request is sent.
        toggledItemPosition = position
        if (NetworkUtil.checkInternet()) {
            presenter.toggleFollow(previousScreen, userHandle)
        } else {
            NetworkUtil.showNoInternetMessage()
        }
    }
}
