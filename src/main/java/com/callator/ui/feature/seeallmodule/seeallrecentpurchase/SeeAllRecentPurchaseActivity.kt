/*
 * Screen that lists recent purchases page by page, acting as the view for RecentPurchasePresenter.
 * onCreate injects the repository, builds the presenter and lets it read the intent, which also
 * sets up the list and its adapter over the presenter's items. loadData then clears the list and
 * requests page 1. Further pages load as the user drags to the bottom, while a swipe refresh or a
 * local broadcast reloads from page 1. Each successful response ends in setTotalPages, which
 * refreshes the adapter and stops the swipe indicator.
 */
package com.callator.ui.feature.seeallmodule.seeallrecentpurchase

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityRecentPurchasesBinding
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.ui.feature.seeallmodule.seeallrecentpurchase.adapter.RecentPurchaseAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllRecentPurchaseActivity : BaseActivity<ActivityRecentPurchasesBinding>(
    R.layout.activity_recent_purchases,
    ActivityBindingInflater
), RecentPurchaseView {

    @Inject
    lateinit var repository: AppRepository

    private lateinit var presenter: RecentPurchasePresenter
    private lateinit var adapter: RecentPurchaseAdapter
    private var isRefreshing: Boolean = false // Flag to check the screen is refreshing
    private var canLoadMore =
        false // flag and indexes to manage pagination when user scrolls down the recycler view list
    /**
     * True after a scroll-triggered load, so loading shows the small paging loader instead of the
     * dialog; only a swipe refresh sets it back to false.
     */
    private var isLoadingMore: Boolean = false
    /**
     * Compared in onScrollStateChanged but not assigned here, so it stays 0.
     */
    private var lastScrollState: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    var currentPage = 1
    var totalPages = 1
        private set

    /**
     * Any broadcast on the refresh action reloads from page 1, keeping the current refresh and
     * paging flags.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loadData()
        }
    }

    private fun registerRefreshReceiver() {
        val filter = IntentFilter("lbm_refresh_recent_purchase")
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter)
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onSetupViews() {}

    override fun onInitData() {}

    /**
     * Sets up the list, loading further pages on scroll and reloading on pull to refresh
     */
    override fun initRecyclerView() {
        adapter = RecentPurchaseAdapter(this, presenter.items)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.setLayoutManager(layoutManager)
        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1800))
        binding?.recycler?.setAdapter(adapter)

        binding?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                (super.onScrollStateChanged(recyclerView, newState))
                // State 1 is dragging, so a load can only follow a scroll the user started by
                // touch.
                if (lastScrollState != 1) {
                    if (newState == 1) {
                        canLoadMore = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                (super.onScrolled(recyclerView, dx, dy))
                val childCount = layoutManager?.childCount
                val itemCount = layoutManager?.itemCount
                val visiblePosition = layoutManager?.findFirstVisibleItemPosition()

                if (dy > 0) {
                    if (canLoadMore) {
                        // The end is reached when the first visible position plus the visible
                        // count equals the item count, for example 15 + 5 == 20. canLoadMore is
                        // cleared so one drag loads at most one page, and nothing loads once
                        // currentPage reaches totalPages.
                        if ((visiblePosition!! + childCount!!) == itemCount) {
                            canLoadMore = false
                            if (NetworkUtils.isNetworkAvailable()) {
                                if (currentPage < totalPages) {
                                    currentPage++
                                    isLoadingMore = true
                                    isRefreshing = false
                                    presenter.loadPurchases(isRefreshing, currentPage)
                                }
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }
            }
        })

        // refresh the data
        binding?.swipeRefresh?.setOnRefreshListener {
            // Marked as a refresh, the presenter skips showLoading and resets its date grouping;
            // the swipe indicator stands in for the loader.
            isRefreshing = true
            isLoadingMore = false
            showList()

            // load the data again
            binding?.swipeRefresh?.setRefreshing(true)
            loadData()
        }
    }

    /**
     * Hides the paging loader while loading more, else the loader dialog
     */
    override fun hideLoading() {
        if (isLoadingMore) binding?.pagingLoading?.root?.visibility = View.GONE else LoaderDialog.hide(
            this
        )
    }

    /**
     * Shows the paging loader while loading more, else the loader dialog
     */
    override fun showLoading() {
        if (isLoadingMore) binding?.pagingLoading?.root?.visibility = View.VISIBLE else LoaderDialog.show(
            this
        )
    }

    fun showMessage(message: String) {
    }

    /**
     * Called after each successful page: items have already been appended, so the whole list is
     * redrawn before the page count is stored.
     */
    override fun setTotalPages(pages: Int) {
        // notify the adapter that data has been changed
        adapter.notifyDataSetChanged()

        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.setRefreshing(false)
        }
        totalPages = pages
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
    }

    /**
     * Clears the list and loads the first page of recent purchases again
     */
    fun loadData() {
        // Clearing items and resetting both page counters before the request makes every reload
        // start again from page 1. When offline, the swipe indicator is stopped so it does not
        // keep spinning.
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.items.clear()
            adapter.notifyDataSetChanged()
            currentPage = 1
            totalPages = 1
            presenter.loadPurchases(isRefreshing, currentPage)
        } else {
            NetworkUtils.showNoInternetToast()
            binding?.swipeRefresh?.setRefreshing(false)
            showMessage(this.resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first, since the presenter is built with the injected repository.
        App.getInstance().appComponent.inject(this)
        baseInfo.screenName = "recent purchase"
        // create an instance of the Activity Presenter Class
        presenter = RecentPurchasePresenter(this, repository)
        // handleIntent creates the adapter through initRecyclerView, and loadData then notifies
        // that adapter, so handleIntent must run before loadData.
        presenter.handleIntent(intent)
        loadData() // call the api
        registerRefreshReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the receiver registered in onCreate so it does not outlive the screen.
        unregisterRefreshReceiver()
    }

    fun showList() {
        binding?.recycler?.visibility = View.VISIBLE
    }
}
