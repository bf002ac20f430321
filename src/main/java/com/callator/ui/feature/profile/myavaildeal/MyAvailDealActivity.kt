package com.callator.ui.feature.profile.myavaildeal

import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AnalyticsTracker
import com.callator.core.adapters.deals.DealAvailAdapter2
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfaceDealAvail
import com.callator.binding.ActivityMyAvailDealBinding
import com.callator.helpers.AppLogger
import com.callator.helpers.loading.LoadingHelper
import com.callator.helpers.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.util.ui.SpacingItemDecoration

import javax.inject.Inject

/**
 * Activity that displays a list of deals that the user has availed.
 * Supports infinite scrolling and SwipeRefreshLayout for refreshing the list.
 */
class MyAvailDealActivity : BaseActivity<ActivityMyAvailDealBinding>(
    R.layout.activity_my_avail_deal,
    ActivityMyAvailDealBinding::inflate
), MyAvailDealView {

    // Repository for data operations
    @Inject lateinit var repository: Repository

    // Presenter
    private lateinit var presenter: MyAvailDealPresenter

    // RecyclerViewAdapter
    private lateinit var adapter: DealAvailAdapter2

    // --- Infinite scrolling variables ---
    private var totalItems = 0
    private var isLoading = false
    private var useLayoutVisibility = false

    var currentPage = 1
    var totalPages = 1
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Initializes all activity UI listeners and event handlers.
     */
    override fun initListeners() {
        // Retry goes through refreshDeals, so it clears the list and restarts from page 1.
        binding?.emptyLayout?.btnRetry?.setOnClickListener {
            refreshDeals()
        }
    }

    override fun onSetupExtra() {
    }

    /**
     * Responds to toolbar back button clicks (home button).
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After finish() the item still goes to super, and its result is returned.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Sets up the toolbar at the top of the activity.
     */
    override fun initToolbar() {
        val toolbar: Toolbar? = binding?.toolbar?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Configures RecyclerView with adapter, layout manager, and sets up infinite scrolling.
     * Handles scroll and swipe-to-refresh actions.
     */
    override fun setupRecyclerView() {
        val dealAvailList: ArrayList<InterfaceDealAvail> = presenter.dealList

        adapter = DealAvailAdapter2(this, dealAvailList)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.rvDeals?.layoutManager = layoutManager

        binding?.rvDeals?.addItemDecoration(SpacingItemDecoration(1900))
        binding?.rvDeals?.adapter = adapter

        // Handles infinite scroll - check if we can load more pages
        binding?.rvDeals?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                super.onScrollStateChanged(rv, newState)
                if (totalItems != 1 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isLoading = true
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                val mVisibleCount = layoutManager?.childCount
                val mTotalCount = layoutManager?.itemCount
                val mFirstVisiblePos = layoutManager?.findFirstVisibleItemPosition()

                // Only a downward scroll after a drag has set isLoading can lead to a page
                // request.
                if (dy > 0 && isLoading) {
                    // The next page is requested only when the last row is on screen, e.g. first
                    // visible 7 plus visible 3 equals total 10.
                    if ((mFirstVisiblePos!! + mVisibleCount!!) == (mTotalCount)) {
                        // Cleared before the request so later onScrolled calls in the same gesture
                        // do not request the same page again; another drag must set it.
                        isLoading = false
                        if (NetworkUtil.checkInternet()){
                            // With both counters at 1, which is what every reset leaves, no page
                            // is requested until a load raises totalPages above currentPage.
                            if (currentPage < totalPages) {
                                currentPage++
                                presenter.setRefreshMode(false)
                                // This is never set back to false here, so once a page has been
                                // loaded by scrolling, showLoading and hideLoading keep using the
                                // in-layout loader, including on later refreshes.
                                useLayoutVisibility = true
                                presenter.loadDeals(currentPage)
                            }
                        }else{
                            NetworkUtil.showNoInternetMessage()
                        }
                    }
                }
            }
        })

        // Set up the SwipeRefreshLayout for pull-to-refresh behavior.
        binding?.swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.setRefreshMode(true)
                // The indicator is cleared again in notifyDataChanged or showEmptyMessage.
                binding?.swipeRefresh?.isRefreshing = true
                refreshDeals()
            }
        })
    }

    /**
     * Either shows the loader in the layout, or calls the external loading dialog.
     */
    override fun showLoading() {
        if (useLayoutVisibility) {
            binding?.layoutLoader?.root?.visibility = View.VISIBLE
        } else {
            LoadingHelper.LoadingDialogHelper.show(this)
        }
    }

    /**
     * Either hides the loader in the layout, or hides the external loading dialog.
     */
    override fun hideLoading() {
        if (useLayoutVisibility) {
            binding?.layoutLoader?.root?.visibility = View.GONE
        } else {
            LoadingHelper.LoadingDialogHelper.hide(this)
        }
    }

    /**
     * Shows an empty state message when there are no deals to display.
     */
    fun showEmptyMessage(message: String) {
        // The counters go back to 1 so that scrolling cannot request more pages after an empty or
        // failed result.
        currentPage = 1
        totalPages = 1
        // The empty message appears only when nothing is listed, so rows already loaded stay
        // visible.
        if (presenter.dealList.isEmpty()) {
            binding?.emptyLayout?.tvMessage?.text = message
            binding?.emptyLayout?.llEmpty?.visibility = View.VISIBLE
        }
        // The !! throws if binding or swipeRefresh is null.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    /**
     * Notifies the adapter that the underlying data has changed and stops the refresh indicator.
     */
    override fun notifyDataChanged(pos: Int) {
        adapter.notifyDataSetChanged()
        if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing = false
    }

    /**
     * Refreshes the deals list, either from the network or shows no-internet message.
     */
    fun refreshDeals() {
        if (NetworkUtil.checkInternet()) {
            binding?.emptyLayout?.llEmpty?.visibility = View.GONE
            // The list is emptied and the adapter told at once, so no stale rows stay on screen
            // while page 1 loads.
            presenter.dealList.clear()
            adapter.notifyDataSetChanged()
            // Page counters reset so that scroll paging starts over from page 1.
            currentPage = 1
            totalPages = 1
            presenter.loadDeals(currentPage)
        } else {
            // Show no-internet UI and error message.
            NetworkUtil.showNoInternetMessage()
            // With no connection nothing is loaded; the message shows in the empty layout only if
            // the list is empty.
            val noInternet = resources.getString(R.string.no_internet_connection)
            showEmptyMessage(noInternet)
        }
    }

    /**
     * Activity lifecycle: injects dependencies, sets screen info, creates the presenter and triggers list-load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().appComponent
            .inject(this)
        val source: String = intent.getStringExtra("redirected_from") ?: ""
        redirectedFrom = source
        screenName = "deal avail history"

        // Logging lifecycle event.
        AppLogger.log(
            "lifecycle-onCreate",
            "MyAvailDealActivity|" + redirectedFrom + " -> " + screenName + "|"
        )

        // Must come after inject, because reading the lateinit repository earlier throws
        // UninitializedPropertyAccessException.
        presenter = MyAvailDealPresenter(this, repository)
        presenter.handleIntent(intent)

        // Load the deals for the first time.
        refreshDeals()

    }

    /**
     * Tracks analytics when the activity becomes visible/resumed.
     */
    override fun onResume() {
        super.onResume()
        // Logging resume event.
        AppLogger.log(
            "lifecycle-onResume",
            "MyAvailDealActivity|" + redirectedFrom + " -> " + screenName + "|"
        )

        AnalyticsTracker.trackScreenView(
            screenName,
            redirectedFrom
        )
    }
}
