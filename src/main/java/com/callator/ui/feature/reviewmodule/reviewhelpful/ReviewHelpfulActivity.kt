/*
 * Shows a paged list of users, built by FollowersAdapter over presenter.reviews.
 * ReviewHelpfulPresenter fills that list and reports back through the ReviewHelpfulView callbacks.
 * Loading starts in onCreate and restarts from page 1 on retry, on swipe refresh or on a local
 * broadcast, and further pages are requested when the user drags down to the end of the list.
 * Follow taps go to the presenter, and the result is written into the remembered row. setupList
 * must create the adapter before reloadList runs, because reloadList notifies it.
 */
package com.callator.ui.feature.reviewmodule.reviewhelpful

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.ui.followers.FollowersAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.adapter.ValueListener
import com.callator.binding.ActivityReviewHelpfulBinding
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

class ReviewHelpfulActivity : BaseActivity<ActivityReviewHelpfulBinding>(
    R.layout.activity_review_helpful,
    ActivityInflater
), ReviewHelpfulView ,ValueListener
{

    @Inject
    lateinit var repository: AppRepository
    lateinit var presenter: ReviewHelpfulPresenter
    private lateinit var adapter: FollowersAdapter

    // True only while onRefresh runs reloadList, so only that load passes refreshing=true to the
    // presenter.
    private var refreshing: Boolean = false
    // A drag gesture arms this flag, and reaching the list end clears it, so each drag leads to at
    // most one next-page check.
    private var pendingLoadMore: Boolean = false
    // showProgress and hideProgress use this to choose between the paging footer and the
    // full-screen loader; reloadList resets it to false.
    private var loadingMore: Boolean = false

    private var maxItems: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    private var selectedIndex = 0
    var currentPage = 1
    private var totalPages = 1
    // Registered for the "lbm_refresh_helpful" action in onCreate and unregistered in onDestroy.
    private val reloadReceiver = ReloadReceiver()

    private inner class ReloadReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reloads the whole list from page 1, as reloadList does.
            reloadList()
        }
    }

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            reloadReceiver,
            IntentFilter("lbm_refresh_helpful")
        )
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(reloadReceiver)
    }

    private fun onRetryClick() {
        binding?.retryLayout?.retryContainer?.visibility = View.GONE
        // If the device is still offline, reloadList shows the retry layout again with the
        // no-connection message.
        reloadList()
    }

    private fun onRefresh() {
        refreshing = true
        binding?.swipeRefresh?.setRefreshing(true)
        reloadList()
        // Resetting the flag right after the call makes it true only for the load started here.
        // The spinner is stopped later in setTotalPages or, when offline, in reloadList.
        refreshing = false
    }

    override fun onToggleFollow(handle: String, position: Int) {
        // Remembers the row so onFollowUpdated can apply the follow result to it.
        selectedIndex = position
        // When offline, only a toast is shown and no request is sent, although selectedIndex has
        // already changed.
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.followUser(screenData.redirectedFrom, handle)
        } else {
            NetworkUtils.showNoInternetToast()
        }
    }

    override fun setupList() {
        adapter = FollowersAdapter(screenData.screenName, this, presenter.reviews, 2, this)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter
        binding?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (maxItems != 1 && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    pendingLoadMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstCompletelyVisibleItemPosition = layoutManager?.childCount
                val itemCount = layoutManager?.itemCount
                val CompletelyVisible = layoutManager?.findFirstVisibleItemPosition()

                if (dy > 0) { //check for scroll down
                    if (pendingLoadMore) {
                        // The list end is reached when the first visible index plus the laid-out
                        // child count equals the item count, for example first 15, 5 children and
                        // 20 items.
                        if (CompletelyVisible!! + firstCompletelyVisibleItemPosition!! == itemCount) {
                            pendingLoadMore = false

                            if (NetworkUtils.isNetworkAvailable()) {
                                // currentPage advances only while it is below totalPages, so with
                                // totalPages 3 only pages 2 and 3 are requested after page 1.
                                if (currentPage < totalPages) {
                                    currentPage++
                                    loadingMore = true
                                    refreshing = false
                                    presenter.loadReviews(refreshing, currentPage)
                                }
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }
            }
        })
        binding?.swipeRefresh?.setOnRefreshListener { onRefresh() }
    }

    override fun showProgress() {
        if (loadingMore) {
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            binding?.loaderLayout?.root?.visibility = View.VISIBLE
        }
    }

    override fun hideProgress() {
        if (loadingMore) {
            binding?.pagingLoading?.root?.visibility = View.GONE
        } else {
            binding?.loaderLayout?.root?.visibility = View.GONE
        }
    }

    override fun showError(error: String) {
        val retryLayout = binding?.retryLayout
        retryLayout?.retryContainer?.visibility = View.VISIBLE
        retryLayout?.retryText?.text = error
    }

    override fun setTotalPages(totalPages: Int) {
        // A running refresh spinner stops once the presenter reports the page count. The
        // double-bang throws if the binding or its swipeRefresh is null.
        if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.setRefreshing(false)
        this.totalPages = totalPages
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    fun reloadList() {
        if (NetworkUtils.isNetworkAvailable()) {
            // Clearing and notifying first empties the visible list before paging is reset.
            // Setting loadingMore to false makes the full-screen loader show instead of the paging
            // footer.
            presenter.reviews.clear()
            adapter.notifyDataSetChanged()
            currentPage = 1
            totalPages = 1
            loadingMore = false
            presenter.loadReviews(refreshing, currentPage)
        } else {
            NetworkUtils.showNoInternetToast()
            binding?.swipeRefresh?.setRefreshing(false)
            val error = resources.getString(R.string.no_internet_connection)
            showError(error)
        }
    }

    override fun onFollowUpdated(following: Boolean, count: Int) {
        (presenter.reviews[selectedIndex]).isFollowing = following
        presenter.reviews[selectedIndex].followerCount = count
        // selectedIndex must still point to a valid row of presenter.reviews. The whole list is
        // passed to the adapter as the change payload.
        adapter.notifyItemChanged(selectedIndex, presenter.reviews)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen before the presenter is built, because the presenter takes the
        // injected repository.
        App.instance.appComponent.inject(this)
        registerReceiver()
        screenData.screenName = "helpful listing"
        presenter = ReviewHelpfulPresenter(this, repository)
        presenter.handleIntent(intent)
        reloadList()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceiver in onCreate, so no broadcast reaches this activity after it
        // is destroyed.
        unregisterReceiver()
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarView?.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun setupListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener {
            onRetryClick()
        }
    }


    override fun setupObservers() {

    }

    // Passed to BaseActivity's constructor as the function that inflates this screen's binding.
    object  ActivityInflater : (LayoutInflater) -> ActivityReviewHelpfulBinding {
        override fun invoke(inflater: LayoutInflater): ActivityReviewHelpfulBinding =
            ActivityReviewHelpfulBinding.inflate(inflater)
    }
}
