/*
 * Shows the user's cashback wallet as a list and reloads it on demand. The fragment builds its
 * WalletPresenter in onViewCreated, and the adapter is handed the presenter's cashbackList, so
 * both work on the same list. loadData empties that list and asks the presenter to fetch, and the
 * presenter's callbacks come back through hideLoading and onDataLoaded. Local broadcasts,
 * registered for the fragment's whole life, can trigger a reload or the review check. An
 * activity-scoped MessageViewModel supplies the redirect source used for analytics.
 */
package com.callator.ui.feature.homemodule.home.wallet

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseFragment
import com.callator.binding.WalletFragmentBinding
import com.callator.util.ViewUtils.ClickDebouncer
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.helpers.network.NetworkUtils.isNetworkAvailable
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.viewmodel.MessageViewModel
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.wallet.cashback.WalletCashbackAdapter
import com.callator.util.ui.SpacingItemDecoration

class WalletFragment : BaseFragment<WalletFragmentBinding>(
    R.layout.fragment_wallet,
    WalletFragmentBinding::inflate
), WalletView {

    /**
     * Set by the app component's inject call in onViewCreated, which must run before the presenter
     * is built there.
     */
    lateinit var repository: AppRepository
    private lateinit var adapter: WalletCashbackAdapter
    lateinit var presenter: WalletPresenter
    private lateinit var mContext: Context
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var walletObservable: MessageViewModel
    /**
     * Picks the spinner that showLoading and hideLoading use: true means the inline paging row,
     * false the loader dialog on the host activity. Only loadData assigns it, and always to false.
     */
    private var isLoading = false
    /**
     * Both page and nextPage are reset to 1 by loadData and showMessage, and loadData passes page
     * on to the presenter.
     */
    private var page: Int = 1
    private var nextPage:Int = 1

    /**
     * Reloads on a local broadcast with action lbm_refresh_wallet. Passing true keeps the
     * presenter from logging another wallet-viewed event.
     */
    private val lbmRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loadData(true)
        }
    }

    private val reviewReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            showReviewDialog()
        }
    }

    /**
     * Binds to the MessageViewModel scoped to the host activity, and throws if the fragment has no
     * activity. Each change copies the text into baseInfo.redirectedFrom, where a null value
     * throws. It then logs a screen view and runs the review check.
     */
    private fun observeRedirect() {
        walletObservable = activity?.run {

            ViewModelProviders.of(this).get(MessageViewModel::class.java)

        } ?: throw Exception("Invalid Activity")

        walletObservable.text.observe(viewLifecycleOwner, Observer { _ ->

            baseInfo.redirectedFrom = walletObservable.text.value!!

            AppEvents.trackScreenViewed(baseInfo, WalletFragment::class.simpleName + "", "getObserverValue")
            showReviewDialog()
        })

    }

    /**
     * Uses mContext, so onAttach must already have run. onCreate registers and onDestroy
     * unregisters, so the receivers live as long as the fragment rather than its view.
     */
    private fun registerReceivers(){
        LocalBroadcastManager.getInstance(mContext).registerReceiver(lbmRefreshReceiver, IntentFilter("lbm_refresh_wallet"))
        LocalBroadcastManager.getInstance(mContext).registerReceiver(reviewReceiver, IntentFilter("lbm_show_in_app_review"))
    }

    private fun unregisterReceivers(){
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(lbmRefreshReceiver)
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(reviewReceiver)
    }

    /**
     * Acts only when both the camera and location settings are on, and then switches the location
     * setting off; otherwise it does nothing.
     */
    private fun showReviewDialog(){
        if(AppSettings.isCameraEnabled && AppSettings.isLocationEnabled){
            AppSettings.isLocationEnabled = false
        }
    }

    override fun setupListeners() {

        // Each button is disabled at once and re-enabled later by ClickDebouncer, so quick
        // repeated taps do not start several loads.
        binding?.retryLayout?.retryButton?.setOnClickListener {
            it.isEnabled = false
            ClickDebouncer.enableDelayed(it)
            loadData(false)
        }

        binding?.emptyWallet?.addToWallet?.setOnClickListener {
            it.isEnabled = false
            ClickDebouncer.enableDelayed(it)
        }

    }

    /**
     * Starts a fresh load from page 1. The shared list is emptied and the adapter notified, so
     * stale rows disappear before the request. With no network it shows a toast and the retry
     * message instead, and leaves the list untouched.
     */
    fun loadData(refresh: Boolean) {

        if (isNetworkAvailable()) {

            isLoading = false
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            presenter.cashbackList.clear()
            adapter.notifyDataSetChanged()
            page = 1
            nextPage = page
            // A pull-to-refresh already shows its own spinner, so the loader dialog appears only
            // when the swipe indicator is not active.
            if(binding?.swipeRefresh?.isRefreshing == false){
                showLoading()
            }

            val redirectedFrom = baseInfo.redirectedFrom
            val screenName = baseInfo.screenName
            presenter.loadCashback(redirectedFrom, screenName, refresh, page)

        } else {
            NetworkUtils.showNoInternetToast()
            showMessage(resources.getString(R.string.no_internet_connection))
        }

    }

    fun hideEmptyState(){
        binding?.emptyWallet?.layout?.visibility = View.GONE
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceivers()
    }

    override fun initViews() {

        // The adapter is given the presenter's list object, and the fragment calls
        // notifyDataSetChanged after that list changes.
        adapter = WalletCashbackAdapter(this, presenter.cashbackList)
        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1500))
        binding?.recycler?.adapter = adapter

        // A swipe hides the empty state, marks the presenter as refreshing and reloads with false,
        // so the wallet-viewed event is logged again.
        binding?.swipeRefresh?.setOnRefreshListener {
            hideEmptyState()
            presenter.refreshing = true
            binding?.swipeRefresh?.setRefreshing(true)
            loadData(false)
        }

    }

    /**
     * The presenter calls this on every outcome of a request. The cast requires the fragment to be
     * attached to a HomeActivity; any other host throws ClassCastException.
     */
    override fun hideLoading() {
        if(isLoading){
            binding?.pagingLoading?.root?.visibility = View.GONE
        }else{
            LoaderDialog.hide(mContext as HomeActivity)
        }
    }

    fun showLoading() {
        if(isLoading){
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        }else{
            LoaderDialog.show(mContext as HomeActivity)
        }
    }


    /**
     * Shows the retry panel only when the list is empty, so a failed reload does not hide entries
     * already shown. It always stops the swipe spinner.
     */
    fun showMessage(message: String) {

        page = 1
        nextPage = page

        if (presenter.cashbackList.isEmpty()) {

            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.retryLayout?.retryButton?.text = mContext.getString(R.string.refresh)

        }

        binding?.swipeRefresh?.let {
            if (it.isRefreshing) it.setRefreshing(false)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
    }

    /**
     * Runs after the presenter has appended the response to the shared list, so notifying the
     * adapter here displays the new entry.
     */
    override fun onDataLoaded() {
        binding?.swipeRefresh?.let {
            if (it.isRefreshing) it.setRefreshing(false)
        }
        adapter.notifyDataSetChanged()
        showReviewDialog()
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen view only for arrivals from a push, a deeplink or an app shortcut.
        when (baseInfo.redirectedFrom) {
            "push", "deeplink", "app shortcut" -> {
                AppEvents.trackScreenViewed(baseInfo,WalletFragment::class.simpleName + "","onResume")
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // BaseFragment.onViewCreated already runs initViews, which reads presenter.cashbackList.
        App.getInstance().appComponent.inject(this)
        // The presenter needs repository, so it is created after the inject call.
        presenter = WalletPresenter(this, repository)
        super.onViewCreated(view, savedInstanceState)
        // The fragment must be created with a redirected_from argument; if it is missing, this
        // line throws.
        baseInfo.redirectedFrom = arguments?.getString("redirected_from")!!
        baseInfo.screenName = "wallet"
        presenter.initialize(arguments)
        // loadData runs before observeRedirect, so the first request uses the redirect source
        // taken from the arguments.
        loadData(false)
        observeRedirect()
    }

}
