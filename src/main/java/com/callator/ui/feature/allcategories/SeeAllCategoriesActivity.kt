package com.callator.ui.feature.allcategories

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityAllCategoriesBinding
import com.callator.repository.Repository
import com.callator.ui.feature.allcategories.adapter.CategoriesAdapter
import com.callator.ui.view.EndlessScrollListener
import com.callator.util.AppLogger
import com.callator.util.network.NetworkUtil
import javax.inject.Inject

/**
 * Paged three-column category grid. It closes itself when "lbm_search_icon_clicked" is broadcast
 * locally.
 */
class SeeAllCategoriesActivity :
    BaseActivity<ActivityAllCategoriesBinding>(R.layout.activity_all_categories, { ActivityAllCategoriesBinding.inflate(it) }),
    CategoriesView {

    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: CategoriesPresenter
    private lateinit var adapter: CategoriesAdapter
    private var searching = false
    // Paging starts at 1/1, so onLoadMore fetches nothing until currentPage < maxPage.
    var currentPage = 1
    var maxPage = 1
        private set

    override fun bindViews() {
    }

    override fun bindListeners() {
        binding()?.emptyStateBinding?.retryButton?.setOnClickListener {
            reloadCategories()
        }
    }

    // Registered in onCreate and unregistered in onDestroy, so it listens for the activity's whole
    // lifetime.
    private val closeReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            this@SeeAllCategoriesActivity.finish()
        }
    }

    private fun registerReceiver() {
        val bManager = LocalBroadcastManager.getInstance(this)
        val intentFilter = IntentFilter("lbm_search_icon_clicked")
        bManager.registerReceiver(closeReceiver, intentFilter)
    }

    private fun unregisterReceiver() {
        val bManager = LocalBroadcastManager.getInstance(this)
        bManager.unregisterReceiver(closeReceiver)
    }

    override fun setupToolbar() {
        val toolbar = binding()?.toolbarBinding?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.s(true)
    }

    override fun setupList() {
        val list = presenter.getCategories()
        adapter = CategoriesAdapter(this, list)
        val mGridLayoutManager = GridLayoutManager(this, 3)
        binding()?.recyclerView?.layoutManager = mGridLayoutManager
        binding()?.recyclerView?.adapter = adapter
        binding()?.recyclerView?.k(object : EndlessScrollListener(mGridLayoutManager) {
            override fun onLoadMore() {
                if (NetworkUtil.checkInternet()) {
                    // The page number is advanced before the request, so each scroll asks for the
                    // next unseen page. Scrolling stops at maxPage.
                    if (currentPage < maxPage) {
                        currentPage += 1
                        searching = false
                        presenter.loadCategories(searching, currentPage)
                    }
                } else {
                    NetworkUtil.showNoInternetAlert()
                }
            }
        })
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun refreshAdapter() {
        adapter.h()
    }

    fun showEmptyState(message: String) {
        // Paging is reset even when items remain. The message shows only when the list is empty,
        // so loaded items are never hidden.
        currentPage = 1
        maxPage = 1
        if (presenter.getCategories().isEmpty()) {
            binding()?.emptyStateBinding?.messageText?.text = message
            binding()?.emptyStateBinding?.emptyContainer?.visibility = View.VISIBLE
        }
    }

    fun reloadCategories() {
        if (NetworkUtil.checkInternet()) {
            binding()?.emptyStateBinding?.emptyContainer?.visibility = View.GONE
            // Clears the presenter's list and restarts from page 1 so fresh results aren't
            // appended to old ones.
            presenter.getCategories().clear()
            currentPage = 1
            maxPage = 1
            presenter.loadCategories(searching, 1)
        } else {
            NetworkUtil.showNoInternetAlert()
            // Offline, an alert is shown, and the empty-state message appears when nothing is
            // loaded.
            val noInternet = resources.getString(R.string.no_internet_connection)
            showEmptyState(noInternet)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent().inject(this)
        redirectedFrom = intent.getStringExtra("redirected_from")
        redirectedFromSection = intent.getStringExtra("redirected_from_section")
        screenName = "category listing"

        AppLogger.log(
            "lifecycle-onCreate",
            "AllCategoriesActivity" + "|" + redirectedFrom + " -> " + screenName + "|",
        )
        presenter = CategoriesPresenter(this, repository)
        presenter.handleIntent(intent)
        // Paired with unregisterReceiver in onDestroy. Removing either side leaves the two
        // unbalanced.
        registerReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume",
            "AllCategoriesActivity" + "|" + redirectedFrom + " -> " + screenName + "|",
        )
        // Unlike other screens, the view also carries the originating section, which may be null.
        Analytics.trackScreenView(screenName, redirectedFrom, redirectedFromSection)
    }
}
