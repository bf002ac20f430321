/*
 * Shows a paged, pull-to-refresh list of brand campaigns, with SeeAllBrandCampaignPresenter doing
 * the loading and this activity handling the screen. onCreate injects the repository, registers
 * two local broadcast receivers, reads the redirect extras, builds the presenter and calls
 * refresh, which requests page 1. The presenter reports back through showLoading, hideLoading,
 * showResults and showError. The adapter is built over the list returned by
 * presenter.getCampaigns(), which refresh clears and redraws. Further pages are requested from the
 * scroll listener while page is below totalPages, and showResults sets totalPages. The lateinit
 * adapter must be assigned by setupRecyclerView before refresh or the timer broadcast reach it.
 */
package com.callator.ui.feature.seeallbrandcampaign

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
import com.callator.analytics.events.tracking.AnalyticsTracker
import com.callator.repository.Repository
import com.callator.binding.SeeAllBrandCampaignBinding
import com.callator.presentation.adapter.campaign.BrandCampaignAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.helpers.AppLogger
import com.callator.helpers.ClickTracker
import com.callator.helpers.network.NetworkUtil
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllBrandCampaignActivity : BaseActivity<SeeAllBrandCampaignBinding>(R.layout.activity_see_all_brand_campaign, SeeAllBrandCampaignInflater), SeeAllBrandCampaignView {

    /**
     * Filled by the component injection in onCreate, which runs before the presenter is built with
     * it.
     */
    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: SeeAllBrandCampaignPresenter

    private lateinit var adapter: BrandCampaignAdapter
    /**
     * refreshing is passed to loadCampaigns as its refresh flag; loadingMore decides which view
     * showLoading and hideLoading toggle.
     */
    private var refreshing:Boolean = false
    private var loadingMore:Boolean = false

    /**
     * Set when a drag starts and cleared as soon as the end-of-list check fires, so one drag asks
     * for at most one page.
     */
    private var canLoadMore = false
    private var layoutManager: LinearLayoutManager? = null

    private var itemCount: Int = 0

    /**
     * Page numbers start at 1. With totalPages 3, scrolling can load pages 2 and 3, and then page
     * < totalPages stops further requests.
     */
    var page : Int = 1
    var totalPages : Int = 1
        private set
    private val refreshReceiver:RefreshReceiver = RefreshReceiver()

    /**
     * Redraws every row on each timer broadcast; it touches the lateinit adapter, so it must not
     * run before setupRecyclerView.
     */
    private val timerReceiver = object:BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so both receivers live exactly as long
     * as the activity.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(timerReceiver,IntentFilter("lbm_brand_campaign_timer_card"))
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver,IntentFilter("lbm_refresh_see_all_outlet"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver)
    }

    override fun setUpListeners() {
        binding?.emptyState?.retryButton?.setOnClickListener {
            // Disabled so repeated taps cannot start several reloads; showError enables the button
            // again.
            it.isEnabled = false
            ClickTracker.track(it)
            refresh()
        }
    }

    override fun onLayoutReady() {

    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


        /**
         * Posts refresh to the recycler view's queue so it runs later on the main thread rather
         * than inside the caller; an exception thrown while posting is logged instead of
         * propagated.
         */
        fun postReload(position: Int){

        try {
            binding?.recyclerView?.post { refresh()}
        }
        catch (e:Exception){
            AppLogger.log("Error","Not Removed")
        }
        }
    override fun setupRecyclerView() {

        // The adapter is given the list the presenter exposes; refresh clears that list and then
        // calls notifyDataSetChanged.
        adapter = BrandCampaignAdapter(this, presenter.getCampaigns())

        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

      

        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(1400))
        binding?.recyclerView?.adapter = adapter

        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only a user drag arms canLoadMore, so a scroll without a drag never starts a
                // page load.
                if(itemCount != 1) {
                    when (newState) {
                        RecyclerView.SCROLL_STATE_DRAGGING -> {
                            canLoadMore = true
                        }
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount

                //Find last visible item
                val lastItem = layoutManager?.findLastVisibleItemPosition()

                // Load the next page once the end of the list is reached
                if (dy > 0) {
                    // Fires when the last visible position is the final item: with 10 items and
                    // lastItem 9, 9 + 1 >= 10. Only downward scrolls (dy > 0) reach this check.
                    if(canLoadMore && lastItem!!+1 >= totalItemCount!!) {
                        canLoadMore = false
                        // Without a connection page stays unchanged, so a later drag can retry the
                        // same page.
                        val b = NetworkUtil.checkInternet()
                        if (b) {
                            if(page<totalPages) {
                                page = page+1
                                // loadingMore makes showLoading and hideLoading toggle the content
                                // view instead of the full-screen loading indicator.
                                refreshing = false
                                loadingMore = true
                                presenter.loadCampaigns(redirectedFrom,false,page,screenName)
                            }

                        }else{
                            NetworkUtil.showNoInternetError()
                        }
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener {
            // Set before refresh so loadCampaigns receives true as its refresh flag for a
            // pull-to-refresh.
            refreshing = true
            loadingMore = false
            binding?.swipeRefresh?.isRefreshing = true
            refresh()
        }

    }

    override fun hideLoading() {
        // An appended page toggles the content view; a first load or refresh toggles the loading
        // indicator.
        if (loadingMore) {
            if (binding?.content != null) {
                binding?.content?.root?.visibility = View.GONE
            }
        } else {
            binding?.loading?.loadingIndicator?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (loadingMore) {
            if (binding?.content != null) {
                binding?.content?.root?.visibility = View.VISIBLE
            }
        } else {
            binding?.loading?.loadingIndicator?.visibility = View.VISIBLE
        }
    }

    override fun showError(message: String) {
        // Resetting to 1 of 1 blocks scroll-driven page loads until showResults sets totalPages
        // again. Loaded items stay visible, and the empty state appears only when the list is
        // empty.
        page = 1
        totalPages = 1

        if (presenter.getCampaigns().isEmpty()) {
            binding?.emptyState?.messageText?.text = message
            binding?.emptyState?.layout?.visibility = View.VISIBLE
            binding?.emptyState?.imageView?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.emptyState?.retryButton?.setText("Refresh")
        }

        // The !! throws if binding is null.
        if(binding?.swipeRefresh!!.isRefreshing){
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.emptyState?.retryButton?.isEnabled = true
    }

    override fun showResults(count:Int) {
        if(binding?.swipeRefresh!!.isRefreshing){
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.recyclerView?.visibility = View.VISIBLE
        // The count from the presenter is stored as the page total that the scroll listener
        // checks.
        totalPages = count
    }

    override fun setTitle(title: String?) {
        supportActionBar!!.title = title
    }

    /**
     * Clears the list, hides the recycler until showResults shows it again, and resets paging and
     * loadingMore so the full indicator is used. It then requests page 1. When offline the list is
     * kept and showError runs instead.
     */
    fun refresh() {

        val b = NetworkUtil.checkInternet()
        if (b) {

            binding?.emptyState?.layout?.visibility = View.GONE

            // Cleared before notifyDataSetChanged so the adapter never redraws stale items.
            presenter.getCampaigns().clear()

              binding?.recyclerView?.visibility = View.GONE
            adapter.notifyDataSetChanged()
            page = 1
            totalPages = 1
            loadingMore = false
            presenter.loadCampaigns(redirectedFrom,refreshing,page,screenName)

        } else {
            NetworkUtil.showNoInternetError()
            showError(resources.getString(R.string.no_internet_connection))

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().component.inject(this)
        registerReceivers()

        // Both extras are required: a missing one makes !! throw and onCreate fails.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        redirectedFromSection = intent.getStringExtra("redirected_from_section")!!
        screenName="brand campaign listing"

        AppLogger.log("lifecycle-onCreate","SeeAllOutletActivity|${redirectedFrom} -> ${redirectedFromSection}|")

        presenter = SeeAllBrandCampaignPresenter(this, repository)
        // Bound right after construction so the presenter has the intent before refresh requests
        // data.
        presenter.bindIntent(intent)

        // On this first load refreshing is still false, so loadCampaigns receives false.
        refresh()

    }


    override fun onDestroy() {
        super.onDestroy()

        unregisterReceivers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up navigation closes the activity, and the item is still passed on to the
            // superclass.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        AppLogger.log("lifecycle-onResume","SeeAllOutletActivity|${redirectedFrom} -> ${redirectedFromSection}|")
        // Runs on every resume, so a screen view is logged each time the user returns, not only at
        // creation.
        AnalyticsTracker.logScreenView(redirectedFromSection, redirectedFrom, screenName)
    }


}
