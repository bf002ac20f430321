/*
 * Shows one outlet's deals as a paged, pull-to-refresh list with a wallet button that counts the
 * deals already added. The activity owns the screen state and SeeAllDealPresenter owns the deal
 * list and outlet. Load requests go to presenter.fetchDeals, and results come back through the
 * SeeAllDealView callbacks (showContent, showError, hideLoading, refreshAdapter,
 * updateWalletState). Two local broadcast receivers are registered in onCreate and unregistered in
 * onDestroy. One redraws the list and the other reloads it from page 1. The presenter is created
 * in onCreate, and setupRecyclerView reads presenter.data and presenter.outlet, so it needs that
 * presenter to exist already.
 */
package com.callator.ui.feature.seealldealoutlet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.ActivitySeeAllDealOutletBinding
import com.callator.presentation.adapter.deal.DealListAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.repository.Repository
import com.callator.tracking.analytics.events.AnalyticsTracker
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.DealNavigation
import com.callator.utils.network.NetworkUtil
import javax.inject.Inject

class SeeAllDealOutletActivity : BaseActivity<ActivitySeeAllDealOutletBinding>(R.layout.activity_see_all_deal_outlet, { ActivitySeeAllDealOutletBinding.inflate(it) }), SeeAllDealView {

    @Inject
    lateinit var repository: Repository
    // Holds the deal list (presenter.data) that this activity clears and edits, and that same
    // object is handed to DealListAdapter.
    lateinit var presenter: SeeAllDealPresenter
    private lateinit var adapter: DealListAdapter
    // Together with loadingMore, this picks which spinner showLoading and hideLoading touch, and
    // it is also passed to fetchDeals on a full reload.
    private var refreshing: Boolean = false
    private var loadingMore: Boolean = false

    private var scrollCount = 0
    // Set to true when a drag starts and back to false once a page request fires, so one drag can
    // trigger at most one page load.
    private var canLoadMore = false;

    private var layoutManager: LinearLayoutManager? = null
    // The page last requested. It and totalPages go back to 1 on every full load and on showError,
    // and totalPages is then updated from showContent.
    var currentPage = 1
    var totalPages = 1
        private set

    private val timerReceiver = AdapterRefreshReceiver()

    private val refreshReceiver = RefreshReceiver()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        registerReceivers()

        // This can be null when the starting intent has no such extra. It becomes the origin page
        // used in logging, analytics and fetch calls.
        val featureName = intent.getStringExtra("redirected_from")
        incomingOriginPage = featureName

        originPageName = "outlet deal listing"

        AppLogger.verbose("lifecycle-onCreate", "SeeAllDealOutletActivity|${incomingOriginPage} -> ${originPageName}|")

        presenter = SeeAllDealPresenter(this, repository)
        presenter.readIntentData(intent)

        // Starts the first full load. The value false marks that it did not come from the refresh
        // broadcast.
        loadDeals(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
    }

    override fun updateWalletButton() {
        // The count is rebuilt from zero on every call. For example, with two added deals the
        // count is 2, the wallet button is shown and the label uses the plural string. With none,
        // the button is hidden and the fixed text is used.
        presenter.addedDealsCount = 0
        for (i in presenter.data.indices) {
            if (presenter.data[i].isAddedInWallet) {
                presenter.addedDealsCount = presenter.addedDealsCount + 1
                binding?.fabWallet?.visibility = View.VISIBLE
            }
        }
        if (presenter.addedDealsCount == 0) {
            binding?.fabWallet?.visibility = View.GONE
        }
        val addedDealsString: String
        if (presenter.addedDealsCount != 0) {
            addedDealsString = if (presenter.addedDealsCount != 1) {
                "" + presenter.addedDealsCount + " " + resources.getString(R.string.deals_already_in_wallet_show_in_wallet)
            } else {
                "" + presenter.addedDealsCount + " " + resources.getString(R.string.deal_already_in_wallet_show_in_wallet)
            }
        } else {
            addedDealsString = "Add Deals to Wallet"
        }
        binding?.btnShowWallet?.text = addedDealsString
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.verbose("lifecycle-onResume", "SeeAllDealOutletActivity|${incomingOriginPage} -> ${originPageName}|")
        AnalyticsTracker.logScreenView(originPageName,
                incomingOriginPage)
    }

    private inner class AdapterRefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A broadcast can arrive before setupRecyclerView assigns adapter. Touching the
            // lateinit property unassigned would throw.
            if (this@SeeAllDealOutletActivity::adapter.isInitialized) {
                adapter.notifyDataSetChanged()
            }
        }
    }

    private inner class RefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A refresh broadcast clears the list and reloads it from page 1, passing true so
            // fetchDeals can tell this path apart.
            this@SeeAllDealOutletActivity.loadDeals(true)
        }
    }


    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver, IntentFilter("lbm_timer_deal_card"))
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_see_all_deal_outlet"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }


    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupRecyclerView() {
        adapter = DealListAdapter(this, presenter.data, presenter.outlet)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        binding?.rvDeals?.layoutManager = layoutManager

        binding?.rvDeals?.adapter = adapter

        binding?.rvDeals?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (scrollCount != 1) {

                    // A state of 1 is RecyclerView.SCROLL_STATE_DRAGGING, so only a user drag arms
                    // the next page load.
                    if (newState == 1) {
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
                    if (canLoadMore) {

                        // This is true when the last item is in view. For example, with the first
                        // visible position at 15, 5 children and 20 items, 15 + 5 == 20.
                        if (pastVisibleItems!! + visibleItemCount!! == totalItemCount) {
                            canLoadMore = false

                            if (NetworkUtil.checkInternet()) {
                                // With totalPages 3, pages 2 and 3 are requested on later drags,
                                // and after that nothing more is requested.
                                if (currentPage < totalPages) {

                                    currentPage++
                                    refreshing = false
                                    // Setting loadingMore routes the spinner to the footer instead
                                    // of the full-screen loader.
                                    loadingMore = true
                                    presenter.fetchDeals(
                                        incomingOriginPage,
                                        originPageName,
                                        false,
                                        false,
                                        currentPage
                                    )

                                }
                            } else {
                                NetworkUtil.notifyNoInternet()
                            }

                        }
                    }
                }
            }
        })

        binding?.swipelayout?.setOnRefreshListener {
            // Marks this as a user refresh so that fetchDeals receives refreshing = true through
            // loadDeals.
            refreshing = true
            loadingMore = false
            binding?.swipelayout?.isRefreshing = true
            loadDeals(false)
        }
    }

    override fun setOutletName(outletName: String) {
        supportActionBar?.title = "$outletName Deals"
    }

    fun showLoading() {
        if (loadingMore) {
            if (binding?.footerView?.root != null) {
                binding?.footerView?.root?.visibility = View.VISIBLE
            }
        } else {
            binding?.loading?.pbLoading?.visibility = View.VISIBLE
        }
    }

    override fun hideLoading() {
        if (loadingMore) {
            if (binding?.footerView?.root != null) {
                binding?.footerView?.root?.visibility = View.GONE
            }
        } else {
            binding?.loading?.pbLoading?.visibility = View.GONE
        }
    }

    // Every full load empties presenter.data, hides the list and resets paging before asking for
    // page 1. showContent makes the list visible again.
    fun loadDeals(isLoadedFromRefreshBroadcast: Boolean) {
        if (NetworkUtil.checkInternet()) {
            binding?.emptyState?.llEmptyStateLayoutId?.visibility = View.GONE
            presenter.data.clear()
            binding?.rvDeals?.visibility = View.GONE
            currentPage = 1
            totalPages = 1
            presenter.fetchDeals(
                    incomingOriginPage,
                    originPageName,
                    isLoadedFromRefreshBroadcast,
                    refreshing,
                    pageNumber = currentPage
            )
        } else {
            NetworkUtil.notifyNoInternet()
            // Offline, nothing is fetched. The existing list is left as it is, and the empty state
            // shows only if that list is empty.
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun showError(errorMessage: String) {
        currentPage = 1
        totalPages = 1
        // Error details only replace the screen when there are no deals to show. Otherwise the
        // current list stays visible.
        if (presenter.data.isEmpty()) {
            binding?.emptyState?.tvData?.text = errorMessage
            binding?.emptyState?.llEmptyStateLayoutId?.visibility = View.VISIBLE
            binding?.emptyState?.ivError?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.emptyState?.btnReload?.text = resources.getString(R.string.refresh)
        }

        if (binding?.swipelayout?.isRefreshing()!!) {
            binding?.swipelayout?.isRefreshing = false
        }

    }

    override fun showContent(totalPage: Int) {
        if (binding?.swipelayout?.isRefreshing()!!) {
            binding?.swipelayout?.isRefreshing = false
        }
        binding?.rvDeals?.visibility = View.VISIBLE
        // Records the page count from the response, which the scroll listener compares against
        // currentPage.
        totalPages = totalPage
    }


    override fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun updateWalletState(isAdded: Boolean, id: Int) {
        for (i in presenter.data.indices) {
            // Every item whose id matches gets the new wallet flag. updateWalletButton then
            // recounts the total for the button.
            if (presenter.data.get(i).id == id) {
                presenter.data.get(i).isAddedInWallet = isAdded
                adapter.notifyDataSetChanged()
            }
        }
        updateWalletButton()

    }

    override fun bindListeners() {
        binding?.emptyState?.btnReload?.setOnClickListener({

            // The button is disabled to stop repeat taps, and ClickTracker.enableLater is given
            // the view.
            it.isEnabled = false
            ClickTracker.enableLater(it)
            loadDeals(false)
        })
        binding?.fabWallet?.setOnClickListener {
            it.isEnabled = false
            ClickTracker.enableLater(it)
            // Opens the wallet for the current outlet's id, passing this screen's name as the
            // origin.
            DealNavigation.openOutletWallet(this, presenter.outlet.id, originPageName)
        }
    }

    override fun setupObservers() {}

}
