/*
 * Shows a paginated, pull-to-refresh list of deals, with a DealListPresenter holding the deal list
 * and page counters while this activity acts as its view. onCreate injects the repository,
 * registers two local broadcast receivers, builds the presenter, lets it read the launch intent,
 * then calls loadDeals. loadDeals resets to page 1 and asks the presenter to fetch, and the scroll
 * listener asks for further pages while currentPage is below totalPages. The presenter reports
 * back through showLoading, hideLoading, showDealPage, notifyAdapter and showError. The adapter is
 * built on presenter.data itself, so changes to that list appear after a notifyDataSetChanged
 * call.
 */
package com.callator.ui.feature.seealldealdashboard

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
import com.callator.analytics.tracking.Analytics
import com.callator.binding.ActivitySeeAllDealBinding
import com.callator.helpers.AppLogger
import com.callator.helpers.ClickTracker
import com.callator.helpers.EndlessScrollListener
import com.callator.helpers.network.NetworkUtil
import com.callator.presentation.adapter.deal.DealAdapter2
import com.callator.base.fragment.BaseActivity
import com.callator.repository.Repository
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllDealActivity : BaseActivity<ActivitySeeAllDealBinding>(R.layout.activity_see_all_deal, DealBindingFactory), SeeAllDealView {
    @Inject
    lateinit var repository: Repository

    /**
     * Assigned in onCreate before loadDeals runs; any view callback reaching it earlier would
     * throw an uninitialized-property exception.
     */
    lateinit var presenter: DealListPresenter
    /**
     * Assigned only in initList, yet loadDeals and both receivers use it, so initList must run
     * before the first loadDeals or broadcast.
     */
    private lateinit var adapter: DealAdapter2
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Redraws every row on each "lbm_timer_deal_card" broadcast so card timers update without
     * refetching data.
     */
    private val timerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach these
     * receivers; unregisterReceivers in onDestroy undoes this.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(timerReceiver, IntentFilter("lbm_timer_deal_card"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_see_all_deal_dashboard"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    /**
     * A property initialised at construction, so it already exists when registerReceivers runs
     * from onCreate even though it is declared later.
     */
    private val refreshReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loadDeals()
        }
    }

    override fun setupRetryButton() {
        //Retry Click
        getBinding()?.errorLayout?.btnRetry?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Disabling blocks repeated taps; only showError turns the button back on.
                v.isEnabled = false
                ClickTracker.trackClick(v)

                loadDeals()
            }
        })
    }

    /**
     * Checks every deal and flags each one matching both ids, so no match changes nothing.
     * brandOutlet!! is only reached when the deal id matches, and it throws if that deal has no
     * brand outlet.
     */
    override fun updateAddedInWallet(added: Boolean, brandOutletId: Int, dealId: Int) {
        var i = 0
        val len = presenter.data.size
        while (i < len) {
            val dbDeal = presenter.data[i]
            if (dbDeal.id == dealId && dbDeal.brandOutlet!!.id == brandOutletId) {
                dbDeal.addedInWallet = added
                adapter.notifyDataSetChanged()
            }
            ++i
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(getBinding()?.toolbarLayout?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun initList() {
        //init
        val arrayList = presenter.data
        // Shares the presenter's list rather than a copy, so clearing presenter.data in loadDeals
        // empties the screen too.
        adapter = DealAdapter2(this, arrayList)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        getBinding()?.recyclerView?.layoutManager = layoutManager
        getBinding()?.recyclerView?.addItemDecoration(SpacingItemDecoration(1400))
        getBinding()?.recyclerView?.adapter = adapter

        //Pagination
        getBinding()?.recyclerView?.addOnScrollListener(object : EndlessScrollListener(layoutManager!!) {
            override fun onLoadMore() {
                // Example: with currentPage 2 and totalPages 3, page 3 is fetched; at 3 of 3
                // nothing happens. totalPages comes from showDealPage.
                if (presenter.currentPage < presenter.totalPages) {

                    presenter.currentPage = presenter.currentPage + 1
                    // These flags make showLoading and hideLoading use the bottom loader instead
                    // of the full placeholder.
                    presenter.isRefresh = false
                    presenter.isLoadMore = true
                    presenter.fetchDeals(this@SeeAllDealActivity, presenter.currentPage)
                }
            }
        })

        //Pull to Refresh
        getBinding()?.swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // isRefresh selects the placeholder in showLoading and hideLoading.
                presenter.isRefresh = true
                presenter.isLoadMore = false
                getBinding()?.swipeRefresh?.setRefreshing(true)
                loadDeals()
            }
        })
    }

    override fun onEmptyHook() {

    }

    override fun hideLoading() {
        // Must pick the same view that showLoading made visible, so it relies on isRefresh not
        // changing between the two calls.
        if (presenter.isRefresh) {
            getBinding()?.placeholderLayout?.root?.setVisibility(View.GONE)
        } else {
            getBinding()?.loaderLayout?.indicator?.setVisibility(View.GONE)
        }
    }

    override fun showLoading() {
        if (presenter.isRefresh) {
            if (getBinding()?.placeholderLayout != null) {
                getBinding()?.placeholderLayout?.root?.setVisibility(View.VISIBLE)
            }
        } else {
            if (getBinding()?.loaderLayout != null) {
                getBinding()?.loaderLayout?.indicator?.setVisibility(View.VISIBLE)
            }
        }
    }

    override fun showError(message: String) {
        // Setting both counters to 1 stops onLoadMore from fetching until a later load changes
        // totalPages. The error panel appears only when the list is empty; otherwise the current
        // rows stay and only the button and spinner are reset.
        presenter.currentPage = 1
        presenter.totalPages = 1
        if (presenter.data.isEmpty()) {
            getBinding()?.errorLayout?.tvMessage?.setText(message)
            getBinding()?.errorLayout?.container?.setVisibility(View.VISIBLE)
            getBinding()?.errorLayout?.ivError?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            getBinding()?.errorLayout?.btnRetry?.setText(resources.getString(R.string.refresh))
        }
        getBinding()?.errorLayout?.btnRetry?.isEnabled = true

        //Stop the refresh indicator if it is running
        if (getBinding()?.swipeRefresh?.isRefreshing!!) getBinding()?.swipeRefresh?.setRefreshing(false)
    }

    override fun showDealPage(page: Int) {

        if (getBinding()?.swipeRefresh?.isRefreshing!!) {
            getBinding()?.swipeRefresh?.setRefreshing(false)
        }

        //Show the list
        getBinding()?.recyclerView?.visibility = View.VISIBLE

        // The page argument becomes the upper bound that onLoadMore checks.
        presenter.totalPages = page

    }

    override fun notifyAdapter() {
        adapter.notifyDataSetChanged()
    }

    override fun setTitle(title: String?) {
        // Throws if no action bar is set, so setupToolbar must run first.
        this.supportActionBar!!.setTitle(title)
    }

    /**
     * When online, clears the rows and notifies the adapter before fetching, so old deals are not
     * shown beside page 1. When offline, the list is left untouched and showError resets the
     * counters.
     */
    fun loadDeals() {
        val connected: Boolean = NetworkUtil.checkInternet()
        if (connected) {
            getBinding()?.errorLayout?.container?.setVisibility(View.GONE)
            presenter.data.clear()
            adapter.notifyDataSetChanged()

            presenter.currentPage = 1
            presenter.totalPages = 1 //first reset the page
            presenter.fetchDeals(this, presenter.currentPage)
        } else {
            NetworkUtil.showNoInternet()
            val error = resources.getString(R.string.no_internet_connection)
            showError(error)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // DI
        App.getInstance().getAppComponent().inject(this)

        //Receivers
        registerReceivers()

        //Set RedirectedFrom
        setRedirectedFrom(intent.getStringExtra("redirected_from"))

        //Init Screen Tracker
        setScreenName("deal listing")

        //Init App Logger = Redirected From -> Current Screen
        AppLogger.logger.log(
            "lifecycle-onCreate",
            "SeeAllDealActivity|" + getRedirectedFrom() + " -> " + getScreenName() + "|"
        )

        // Must come before readIntent and loadDeals, which both use the presenter.
        presenter = DealListPresenter(this, repository)

        presenter.readIntent(this.intent)

        loadDeals()
    }

    override fun onDestroy() {
        super.onDestroy()

        //Receivers
        unregisterReceivers()
    }

    /**
     * The home arrow closes the screen, and the item is still passed on to the superclass.
     */
    public override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            else -> {

            }
        }


        return super.onOptionsItemSelected(item)
    }

    protected override fun onResume() {
        super.onResume()
        AppLogger.logger.log(
            "lifecycle-onResume",
            "SeeAllDealActivity|" + getRedirectedFrom() + " -> " + getScreenName() + "|"
        )
        // Runs on every resume, so returning to this screen logs another screen view.
        Analytics.logScreenView(getScreenName(), getRedirectedFrom())
    }

    /**
     * Passed to the BaseActivity constructor so that it can inflate this screen's binding.
     */
    private object DealBindingFactory : (LayoutInflater) -> ActivitySeeAllDealBinding {
        override fun invoke(it: LayoutInflater): ActivitySeeAllDealBinding {
            return ActivitySeeAllDealBinding.inflate(it)
        }
    }
}
