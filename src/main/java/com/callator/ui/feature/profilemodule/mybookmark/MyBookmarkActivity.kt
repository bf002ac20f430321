/*
 * Shows a paged, refreshable list of brands held in presenter.brands and follows a brand when its
 * row is tapped. Each full reload, whether from onCreate, retry, swipe refresh or a
 * "lbm_refresh_my_bookmarks" local broadcast, clears the list, resets paging to page 1 and calls
 * loadBrands when presenter.redirectedFrom is "profile" or loadUserBrands otherwise. The presenter
 * reports back through MyBookmarkView: onDataLoaded sets totalPages, showError resets paging, and
 * the scroll listener requests the next page while currentPage is below totalPages. isLoadingMore
 * picks a footer spinner or a LoaderDialog for loading.
 */
package com.callator.ui.feature.profilemodule.mybookmark

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.brandlist.adapter.BrandAdapter
import com.callator.binding.MyBookmarkBinding
import com.callator.data.model.brand.Brand
import com.callator.util.EndlessScrollListener
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.adapter.BrandListener
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class MyBookmarkActivity : BaseActivity<MyBookmarkBinding>(
    R.layout.activity_my_bookmark, MyBookmarkBinding::inflate
), MyBookmarkView, BrandListener {

    @Inject
    lateinit var repository: AppRepository

    // Presenter
    private lateinit var presenter: BookmarkPresenter

    /**
     * Lateinit and first set in setupRecyclerView, so setupRecyclerView must run before
     * loadBookmarks notifies it.
     */
    private lateinit var adapter: BrandAdapter
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Last requested page, counted from 1; reset to 1 by every full reload and by showError.
     */
    var currentPage = 1
    /**
     * Last page reported by onDataLoaded; starting at 1 means scrolling requests nothing before
     * the first result.
     */
    var totalPages = 1
        private set
    /**
     * True after the scroll listener asks for another page, false after a full reload or swipe
     * refresh; showLoading and hideLoading branch on it.
     */
    private var isLoadingMore = false

    /**
     * Any local broadcast with the refresh action triggers a full reload, dropping already loaded
     * pages.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loadBookmarks()
        }
    }

    private fun registerRefreshReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_my_bookmarks"))
    }

    private fun unregisterRefreshReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependency Injection
        App.getInstance().appComponent.inject(this)

        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "bookmarks"

        // Initialize Presenter
        presenter = BookmarkPresenter(this, repository)

        // Logic
        presenter.handleIntent(intent)
        // Wires the retry button before loadBookmarks can show the retry layout.
        setupClickListeners()

        loadBookmarks()
        // Registered after the first load and removed in onDestroy, so the receiver lives for the
        // whole activity.
        registerRefreshReceiver()
    }

    override fun setupViews() {

    }

    override fun showTitle(title: String){
        supportActionBar?.setTitle(title)
    }

    override fun setupRecyclerView() {
        // Built over presenter.brands; loadBookmarks clears that list and notifies this adapter.
        adapter = BrandAdapter(this, presenter.brands, this)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.addItemDecoration(SpacingItemDecoration(1800))
        binding?.recycler?.adapter = adapter

        binding?.recycler?.addOnScrollListener(object :
            EndlessScrollListener(layoutManager!!) {
            override fun onLoadMore() {
                // With totalPages 3 the listener requests page 2, then page 3, then stops because
                // currentPage is no longer below totalPages.
                if (currentPage < totalPages) {
                    currentPage = currentPage + 1
                    presenter.loading = false
                    isLoadingMore = true
                    // Same branch as loadBookmarks, so later pages come from the same source as
                    // page 1.
                    if (presenter.redirectedFrom == "profile") {
                        presenter.loadBrands(currentPage)
                    } else {
                        presenter.loadUserBrands(currentPage)
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener {
            presenter.loading = true
            isLoadingMore = false
            showList()
            // Keeps the spinner running until onDataLoaded or showError turns it off; offline,
            // loadBookmarks calls showError at once.
            binding?.swipeRefresh?.isRefreshing = true
            loadBookmarks()
        }
    }

    override fun setupClickListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener {
            loadBookmarks()
        }
    }

    override fun showLoading() {
        // Paging shows only the footer so the existing rows stay usable; full loads block with the
        // dialog.
        if (isLoadingMore) {
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(this)
        }
    }

    override fun hideLoading() {
        if (isLoadingMore) {
            binding?.pagingLoading?.root?.visibility = View.GONE
        } else {
            LoaderDialog.hide(this)
        }
    }

    override fun showError(message: String) {
        // Resetting paging stops scroll requests until the next onDataLoaded sets totalPages
        // again.
        currentPage = 1
        totalPages = 1
        // The retry layout appears only when nothing is listed, so a failed later page keeps the
        // loaded rows.
        if (presenter.brands.isEmpty()) {
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
        }
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun onDataLoaded(lastPage: Int) {
        // The whole list is redrawn because no inserted positions are reported.
        adapter.notifyDataSetChanged()
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        // onDataLoaded(5) lets paging reach page 5.
        totalPages = lastPage
    }

    override fun navigateBack() {
        onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    override fun setupToolbar() {
        val toolbar: Toolbar? = binding?.topbar?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun loadBookmarks(){
        if (NetworkUtils.isNetworkAvailable()) {
            isLoadingMore = false
            // Clearing before the request makes page 1 replace the old rows instead of being
            // appended to them.
            presenter.brands.clear()
            adapter.notifyDataSetChanged()
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            currentPage = 1
            totalPages = 1
            if (presenter.redirectedFrom == "profile") {
                presenter.loadBrands(currentPage)
            } else {
                presenter.loadUserBrands(currentPage)
            }

        } else {
            // This branch leaves the list uncleared, so the retry layout appears only if it was
            // already empty.
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Offline, this also resets paging through showError even though rows may remain on screen.
     */
    override fun onBrandSelected(brand: Brand, position: Int) {
        if (NetworkUtils.isNetworkAvailable()){
            presenter.followBrand(baseInfo.screenName, baseInfo.redirectedFrom, brand?.id!!, brand.name.toString(), position)
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }

    }

    override fun notifyItemChanged(position: Int) {
        // Rebinds just the changed row, passing the brands list as the change payload.
        adapter.notifyItemChanged(position, presenter.brands)
    }

    fun showList() {
        binding?.recycler?.visibility = View.VISIBLE
    }
}
