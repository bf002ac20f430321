/*
 * Shows brands in a two-column grid that pages in more on scroll, reloads from page one on
 * pull-to-refresh, retry or a local broadcast, and shows a retry panel on failure.
 * SeeAllBrandPresenter owns the brands list that the adapter displays; the activity asks it to
 * load, and it answers through the SeeAllBrandView callbacks. currentPage and totalPages track
 * paging, canLoadMore allows one next-page request per drag, and usesFullScreenState picks which
 * loader the progress callbacks toggle.
 */
package com.callator.ui.feature.seeallmodule.seeallbrand

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.SeeAllBrandBinding
import com.callator.brandlist.adapter.BrandAdapter2
import com.callator.base.fragment.BaseActivity
import com.callator.util.ViewUtils.ClickDebouncer
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllBrandActivity : BaseActivity<SeeAllBrandBinding>(R.layout.activity_see_all_brand, bindingFactory = SeeAllBrandBinding::inflate), SeeAllBrandView {

    @Inject
    lateinit var repository: AppRepository
    private lateinit var presenter: SeeAllBrandPresenter
    private lateinit var adapter: BrandAdapter2
    private var refreshing: Boolean = false
    /**
     * When true, progress shows the paging footer; when false, it shows the full loader layout.
     */
    private var usesFullScreenState: Boolean = false

    private var canLoadMore = false
    /**
     * Drags arm canLoadMore only while this is not 1.
     */
    private var pageStatus = 0

    var currentPage = 1
    var totalPages = 1

    private fun registerRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_see_all_brand"))
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    /**
     * Any broadcast with the refresh action restarts loading from page one.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loadBrands()
        }
    }

    override fun setupList() {
        val products = presenter.brands
        // The adapter gets the presenter's own list, so the grid changes by clearing or filling
        // presenter.brands and then notifying the adapter.
        adapter = BrandAdapter2(this, null, true, products)
        val layoutManager = GridLayoutManager(this, 2)
        binding?.recycler?.setHasFixedSize(true)
        binding?.recycler?.layoutManager = layoutManager
        // Guarded so that rebuilding the list after a refresh does not stack extra spacing.
        if (binding?.recycler?.itemDecorationCount == 0)
            binding?.recycler?.addItemDecoration(SpacingItemDecoration(1200))
        binding?.recycler?.adapter = adapter

        binding?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {
                super.onScrollStateChanged(recyclerView, state)
                when (state) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        if (pageStatus != 1) canLoadMore = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visible = layoutManager.childCount
                val total = layoutManager.itemCount
                val pastsVisible = layoutManager.findFirstVisibleItemPosition()

                // Load the next page once the user scrolls down to the last item
                if (dy > 0) {
                    // Fires when the last item is in view: for example, first visible 8 plus 4
                    // visible children equals 12 items. canLoadMore is then cleared so one drag
                    // asks for at most one page.
                    if ((pastsVisible.plus(visible) == total) and canLoadMore) {
                        canLoadMore = false

                        if (NetworkUtils.isNetworkAvailable()) {
                            // With currentPage 1 and totalPages 3 this asks for page 2; once
                            // currentPage reaches totalPages, no more requests go out.
                            if (currentPage < totalPages) {
                                currentPage += 1
                                refreshing = false
                                usesFullScreenState = true
                                presenter.loadBrands(baseInfo.redirectedFrom, false, currentPage, baseInfo.redirectedSection)
                            }
                        } else NetworkUtils.showNoInternetToast()
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener {
            refreshing = true
            usesFullScreenState = false
            binding?.swipeRefresh?.isRefreshing = true
            loadBrands()
        }
    }

    override fun hideProgress() {
        if (usesFullScreenState) {
            if (binding?.pagingLoading != null)
                binding?.pagingLoading?.root?.visibility = View.GONE
        } else
            binding?.loaderLayout?.loader?.visibility = View.GONE
    }

    override fun showProgress() {
        if (usesFullScreenState) {
            if (binding?.pagingLoading != null)
                binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else
            binding?.loaderLayout?.loader?.visibility = View.VISIBLE
    }

    /**
     * Resetting to 1 of 1 stops scroll paging until a later showResults sets totalPages again. The
     * retry panel appears only when nothing is listed.
     */
    override fun showError(error: String) {
        currentPage = 1
        totalPages = 1
        if (presenter.brands.isEmpty()) {
            binding?.retryLayout?.retryText?.text = error
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.retryLayout?.retryButton?.text = "Refresh"
        }

        if (binding?.swipeRefresh?.isRefreshing!!)
            binding?.swipeRefresh?.isRefreshing = false
    }

    override fun showResults(totalPages: Int) {
        // After a pull-to-refresh, the list and adapter are rebuilt before the spinner stops.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            setupList()
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.recycler?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
        this.totalPages = totalPages
    }

    override fun setActionBarTitle(title: String?) {
        supportActionBar!!.setTitle(title)
    }

    override fun setupDependencies() {}

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Clears the list and restarts at page 1. refreshing is passed to the presenter and then
     * cleared, so only the first request after a swipe carries true. adapter must already exist,
     * so setupList has to run before this.
     */
    fun loadBrands() {
        if (NetworkUtils.isNetworkAvailable()) {
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            presenter.brands.clear()
            binding?.recycler?.visibility = View.GONE
            adapter.notifyDataSetChanged()
            currentPage = 1
            totalPages = 1
            usesFullScreenState = false
            presenter.loadBrands(baseInfo.redirectedFrom, refreshing, currentPage, baseInfo.redirectedSection)
            refreshing = false
        } else {
            // Offline, the same error path runs, so an empty list shows the retry panel.
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
            refreshing = false
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first because the presenter is built from repository.
        App.getInstance().getAppComponent().inject(this@SeeAllBrandActivity)

        registerRefreshReceiver()
        baseInfo.screenName = "outlet listing"
        presenter = SeeAllBrandPresenter(this, repository)
        presenter.readIntent(intent)
        loadBrands()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so the receiver does not outlive the activity.
        unregisterRefreshReceiver()
    }

    override fun setupListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener { view ->
            view.isEnabled = false
            ClickDebouncer.enableDelayed(view)
            loadBrands()
        }
    }

}
