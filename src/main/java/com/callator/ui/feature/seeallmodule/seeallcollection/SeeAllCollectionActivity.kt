/*
 * Hosts the see-all collection screen: a three-column grid fed by CollectionPresenter, with paging
 * on scroll, pull-to-refresh and a retry panel. onCreate injects the repository and builds the
 * presenter, which calls setupList to wire up the grid and its listeners; then reload fetches page
 * 1. The adapter holds the presenter's own collections list, so the presenter appends the items
 * and showResults only notifies the adapter. currentPage and lastPage decide whether another page
 * is loaded, and both go back to 1 on reload and on any error.
 */
package com.callator.ui.feature.seeallmodule.seeallcollection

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
import com.callator.base.fragment.BaseActivity
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.ui.feature.seeallmodule.seeallcollection.adapter.CollectionAdapter
import com.callator.util.ui.SpacingItemDecoration

class SeeAllCollectionActivity : BaseActivity<SeeAllBrandBinding>(
    R.layout.activity_see_all_brand,
    { SeeAllBrandBinding.inflate(it) }
), CollectionView {

    private lateinit var presenter: CollectionPresenter
    private lateinit var adapter: CollectionAdapter
    // Set by pull-to-refresh so the next reload tells the presenter not to show the full-screen
    // loader; reload clears it again.
    private var refreshRequested = false
    // Armed when a drag starts and disarmed once the end of the list is reached, so one drag
    // starts at most one page request.
    private var canLoadMore = false
    private var layoutManager: GridLayoutManager? = null
    private var spanCount = 0
    var currentPage = 1
    var lastPage = 1
        private set
    lateinit var repository: AppRepository

    // A local broadcast with the action lbm_search_icon_clicked closes this screen as if back were
    // pressed; it is registered in onCreate and unregistered in onDestroy.
    private val backReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            onBackPressed()
        }
    }

    private fun registerBackReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(backReceiver, IntentFilter("lbm_search_icon_clicked"))
    }

    private fun unregisterBackReceiver() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(backReceiver)
    }

    override fun configureExtras() {
    }

    override fun setupList() {
        val data = presenter.collections
        // The adapter gets the presenter's own list object, so appends by the presenter and clears
        // by reload show up after notifyDataSetChanged.
        adapter = CollectionAdapter(this, data)

        layoutManager = GridLayoutManager(this, 3)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1300))
        binding?.recycler?.adapter = adapter

        binding?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (spanCount != 1) {
                    if (newState == 1) { //1 means dragging
                        canLoadMore = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                //dy > 0 means down
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val lastVisibleItem = layoutManager?.findFirstVisibleItemPosition()
                //Do pagination.. i.e. fetch new data
                if (dy > 0 && canLoadMore) {
                    // lastVisibleItem holds the first visible position; with 27 first visible, 3
                    // visible and 30 in total, 27 + 3 == 30, so the end has been reached and the
                    // next page is requested.
                    if (lastVisibleItem!! + visibleItemCount!! == totalItemCount) {
                        canLoadMore = false
                        val isOnline = NetworkUtils.isNetworkAvailable()
                        if (isOnline) {
                            // Only pages up to the server's lastPage are fetched; currentPage
                            // moves on before the request, and if the request fails showError puts
                            // both back to 1.
                            if (currentPage < lastPage) {
                                currentPage += 1
                                refreshRequested = false
                                presenter.loadCollections(false, currentPage)
                            }
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                }
            }
        })

        // Refresh goes through reload, which clears the list and starts again at page 1.
        binding?.swipeRefresh?.setOnRefreshListener {
            refreshRequested = true
            binding?.swipeRefresh?.isRefreshing = true
            reload()
        }

    }

    override fun hideLoading() {
        binding?.loaderLayout?.loader?.visibility = View.GONE
    }

    override fun showLoading() {
        binding?.loaderLayout?.loader?.visibility = View.VISIBLE
    }

    override fun showError(message: String) {
        // After a failure lastPage is 1, so scrolling cannot request more until a successful load
        // sets it again.
        currentPage = 1
        lastPage = 1
        // The retry panel appears only when nothing is listed; if items are already shown, a
        // failed later page leaves them in place and only the presenter's toast reports it.
        if (presenter.collections.isEmpty()) {
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.retryLayout?.retryButton?.text = getString(R.string.refresh)
        }
        if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing =
            false
    }

    override fun showResults(pages: Int) {
        if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing =
            false
        binding?.recycler?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
        // Stored so that the scroll listener knows whether another page exists.
        lastPage = pages
    }

    override fun setupRetryButton() {
        binding?.retryLayout?.retryButton?.setOnClickListener { v: View? -> reload() }
    }

    override fun setupToolbar() {
        binding?.topbar?.toolbar.let { setSupportActionBar(it) }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // When offline nothing is cleared, and showError puts up the retry panel only if the list is
    // empty.
    fun reload() {
        val isOnline = NetworkUtils.isNetworkAvailable()
        if (isOnline) {
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            presenter.collections.clear()
            binding?.recycler?.visibility = View.GONE
            currentPage = 1
            lastPage = 1
            // refreshRequested is read here before it is cleared, so only the load that
            // pull-to-refresh starts skips the full-screen loader.
            presenter.loadCollections(refreshRequested, 1)
            refreshRequested = false
        } else {
            NetworkUtils.showNoInternetToast()
            val message: String = resources.getString(R.string.no_internet_connection)
            showError(message)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because the presenter is built from repository.
        App.instance.appComponent.inject(this)
        baseInfo.screenName = "collection listing"
        presenter = CollectionPresenter(this, repository)
        val intent = intent
        // handleIntent calls setupList, which has to run before reload so that the adapter exists
        // when the results arrive.
        presenter.handleIntent(intent)
        reload()

        //register
        registerBackReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()

        //unregister
        unregisterBackReceiver()
    }
}
