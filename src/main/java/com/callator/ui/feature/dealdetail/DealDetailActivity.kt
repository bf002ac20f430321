package com.callator.ui.feature.dealdetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.screen.ScreenTracker
import com.callator.data.model.Deal
import com.callator.binding.ActivityDealDetailBinding
import com.callator.helper.AnalyticsTracker
import com.callator.helper.AppLogger
import com.callator.helper.ClickTracker
import com.callator.helper.DealNavigation
import com.callator.presentation.adapter.dealdetail.DealAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.repository.Repository
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class DealDetailActivity : BaseActivity<ActivityDealDetailBinding>(R.layout.activity_deal_detail, BindingInflater::inflate), DealDetailView {

    /**
     * Posts a new deal id and reloads without the wallet-refresh flag. A broadcast without
     * "deal_id" sets the id to 0.
     */
    private val internalRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            presenter.updateDealId(intent!!.getIntExtra("deal_id", 0))
            refreshDeals(false)
        }
    } 

    override fun setupComponent() { 

    }

    lateinit var presenter: DealDetailPresenter

    @Inject
    lateinit var repository: Repository

    /**
     * Reloads the current deal with onRefresh set to true, unlike the internal receiver, which
     * passes false.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            refreshDeals(true)
        }
    }

    private lateinit var adapter: DealAdapter

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Handle the "home" action (back button)
            finish()
        }
        // After finish() the home item still goes to super, and the result is returned unchanged.
        return super.onOptionsItemSelected(item)

    }

    private fun updateButtonText() {
        if (presenter.callingScreen != "wallet detail") {
            binding?.continueWithDealBtn?.text = "Continue to Deal Avail"
            return
        }

       binding?.continueWithDealBtn?.visibility = View.VISIBLE
       binding?.continueWithDealBtn?.text = "Back to Deals"
    }



    override fun setupClickListeners() {
        binding?.continueWithDealBtn?.setOnClickListener {

            // temporarily disabling button to counter multiple clicks
            it.isEnabled = false
            ClickTracker.trackClick(it)

            if (presenter.callingScreen != "wallet detail") {
                DealNavigation.openDealAvail(this, presenter.outlet.id, screenName)
            } else {
                // if recalled from wallet detail, finish existing one
                finish()
            }


        }

    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.outlet?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun hideLoading() {
        binding?.progressLayout?.progressBar?.visibility = View.GONE
    }

    override fun showLoading() {
        binding?.progressLayout?.progressBar?.visibility = View.VISIBLE
    }

    override fun close() {
        finish()
        AnalyticsTracker.trackClose()
    }

    override fun showError(message: String) {
    }

    override fun updateAddedInWallet(addedInWallet: Boolean, dealId: Int) {
        // Update Recylerview if data changes
        // main deal

        if (presenter.mainDeal.id == dealId) {
            presenter.mainDeal.setAddedInWallet(addedInWallet)
            // Only adapter position 1 is redrawn, so the main deal is expected at that position.
            adapter.notifyItemChanged(1)


        } else {
            // else update the matching deal among the other deals
            for(i in 0..presenter.otherDeals.size-1){
                if ((presenter.otherDeals[i] as Deal).id == dealId) {
                    (presenter.otherDeals[i] as Deal).setAddedInWallet(addedInWallet)
                    adapter.otherDealsAdapter?.notifyDataSetChanged()


                }
            }
        }


        // This runs after every wallet change, so removing the last wallet deal can hide the
        // button again.
        updateButtonVisibility()
    }

    override fun showDeals() {
        val deals = presenter.dealDetails
        val outlet = presenter.outlet
        val addedInWallet = presenter.isOneDealAvailable
        adapter = DealAdapter(context = this, deals = deals, outlet = outlet, isOneDealAvailable = addedInWallet)
        val layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        binding?.pobList?.layoutManager = layoutManager
        binding?.pobList?.adapter = adapter

        // Add spacing between recycler items only once
        if (binding?.pobList?.itemDecorationCount == 0){
            binding?.pobList?.addItemDecoration(SpacingItemDecoration(50))
        }

        // The swipe spinner is dismissed at once. Loading progress is shown through showLoading
        // instead.
        binding?.refreshDeal?.setOnRefreshListener { presenter.refresh(true)
            if (binding?.refreshDeal?.isRefreshing!!) {
                binding?.refreshDeal?.isRefreshing = false
            }
        }
    }

    override fun onResume() {
        super.onResume()

        AppLogger.log("lifecycle-onResume", "DealDetailActivity|${redirectedFrom } -> ${screenName}|")

        ScreenTracker.trackScreen(screenName, redirectedFrom)

        // re-enable the button disabled on click when returning to this screen
        binding?.continueWithDealBtn?.isEnabled = true

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the presenter is built at the line below, because it needs
        // the repository.
        App.getInstance().appComponent.inject(this)

        // Register BroadcastReceiver
        registerReceivers()


        val redirectFrom = intent.getStringExtra("redirected_from")
        // This and screenName are set before handleIntent, and the later loads are passed these
        // values.
        redirectedFrom = redirectFrom

        screenName = "deal detail"

        AppLogger.log("lifecycle-onCreate", "DealDetailActivity|${redirectedFrom } -> ${screenName }|")

        presenter = DealDetailPresenter(this, repository)
        presenter.handleIntent(intent)

        // Update the button text base on whether called from wallet details or not
        updateButtonText()



    }

    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(internalRefreshReceiver, IntentFilter("lbm_refresh_deal_detail_internal"))
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_deal_detail"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(internalRefreshReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)

    }


    override fun onDestroy() {
        super.onDestroy()
        // Both receivers are registered in onCreate, so they are released together here.
        unregisterReceivers()
    }

    override fun refreshDeals(addedInWallet: Boolean) {
        // Clear the deals shown on screen before refresh
        // so the same deals are not added
        // multiple times
        this.presenter.dealDetails.clear()

        // If the pob id is empty, reload the deal detail
        // else reload the deals of that pob

        if (presenter.pobId == "") {
            presenter.loadDeals(redirectedFrom, screenName, onRefresh = addedInWallet)
        } else {
            presenter.loadPobDeals(redirectedFrom, screenName, onRefresh = addedInWallet)
        }
    }

    override fun updateButtonVisibility() {
        // Update view deal button visibility based on whether any deal is added in wallet or not

        // If main deal set to wallet, show button
        if (presenter.mainDeal.isAddedInWallet) {
            binding?.continueWithDealBtn?.visibility = View.VISIBLE
            // Break the function further
            return
        }

        // Otherwise check for other deals and stop at the first one added in wallet
        for(i in 0 .. presenter.otherDeals.size - 1){
            if (presenter.otherDeals[i].isAddedInWallet ) {
                binding?.continueWithDealBtn?.visibility = View.VISIBLE
                // Break the function further
                return
            }
        }
        // And if no deals are added in wallet anymore, hide view deal button(for people who remove deals from wallet)


        if (presenter.callingScreen != "wallet detail"){
            binding?.continueWithDealBtn?.visibility = View.GONE
        }
    }



}
