/*
 * Shows a paged list of users in a RecyclerView backed by DealListPresenter's item list, loading
 * page 1 on create and one more page each time a drag scroll reaches the last row. The presenter
 * answers through the HelpfulView callbacks: showLoading and hideLoading switch either the footer
 * or the full-screen progress view depending on loadingMore, onPageCountLoaded sets the page
 * limit, and onFollowUpdated patches one row. The injected repository and the presenter are set up
 * before super.onCreate runs. A local broadcast on "lbm_refresh_helpful" triggers a full reload;
 * its receiver is registered in onCreate and removed in onDestroy.
 */
package com.callator.ui.feature.review.reviewhelpful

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracker.Analytics
import com.callator.common.adapter.CheckinListAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfaceUserAction
import com.callator.data.remote.api.model.ApiUser
import com.callator.binding.ActivityReviewHelpfulBinding
import com.callator.repository.Repository
import com.callator.utils.AppLogger
import com.callator.utils.network.NetworkUtil
import javax.inject.Inject

class ReviewHelpfulActivity : BaseActivity<ActivityReviewHelpfulBinding>(
    R.layout.activity_review_helpful,
    HelpfulBindingInflater
), HelpfulView, InterfaceUserAction {

    /**
     * Filled by the app component in onCreate, and it must be set before the presenter is built
     * from it.
     */
    @Inject
    lateinit var repository: Repository


    /**
     * Owns the list that the adapter displays; reload clears that list in place, so the adapter
     * keeps the same reference.
     */
    lateinit var presenter: DealListPresenter
    private lateinit var adapter: CheckinListAdapter

    /**
     * True only from a swipe refresh until the next reload finishes; it is passed to loadUsers and
     * then reset to false.
     */
    private var refreshing: Boolean = false
    /**
     * Armed when a new drag starts and consumed the first time the end is reached, so one drag
     * requests at most one page.
     */
    private var loadMoreRequested: Boolean = false
    /**
     * Chooses which loading view the show and hide calls toggle; it stays true after a page load
     * until reload resets it.
     */
    private var loadingMore = false
    private var scrollState = 0
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Row remembered by onToggleFollow for onFollowUpdated; a second toggle before the answer
     * overwrites it.
     */
    private var followPosition: Int = 0

    /**
     * page is the last page requested and pageCount the limit from onPageCountLoaded; with
     * pageCount 3, scrolling can request pages 2 and 3 only.
     */
    var page = 1
    var pageCount = 1


    private val refreshReceiver: BroadcastReceiver = HelpfulRefreshReceiver()

    private fun registerRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver, IntentFilter("lbm_refresh_helpful")
        )
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun setupListeners() {
        // Retry hides the error panel first; when offline, reload shows it again through
        // showError.
        binding?.errorLayout?.retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                binding?.errorLayout?.errorContainer?.visibility = View.GONE
                reload()
            }
        })
    }

    override fun setupToolbar() {
        val toolbar = binding?.toolbarLayout?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Empties the list, resets the counters and asks for page 1; offline, it shows the error and
     * stops the swipe spinner. refreshing is cleared in both branches so later page loads are not
     * sent as refreshes.
     */
    fun reload() {
        if (NetworkUtil.checkInternet()) {
            presenter.items().clear()
            adapter.notifyDataSetChanged()
            loadingMore = false
            page = 1
            pageCount = 1
            presenter.loadUsers(refreshing, page)
        } else {
            NetworkUtil.showNoInternetMessage()
            showError(getResources().getString(R.string.no_internet_connection))
            binding?.swipeRefresh?.setRefreshing(false)
        }
        refreshing = false
    }

    override fun initView() {

        // list
        val dealList = presenter.items()

        adapter = CheckinListAdapter(currentScreen(), this, dealList!!, 2, this)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter

        // loads the next page once a user drag scrolls to the last item
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                // The check against scrollState passes while it holds its initial idle value, so
                // entering DRAGGING arms a page load.
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadMoreRequested = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int? = layoutManager?.childCount
                val totalItemCount: Int? = layoutManager?.getItemCount()
                val firstVisibleItemPosition: Int? = layoutManager?.findFirstVisibleItemPosition()

                if (dy > 0 && loadMoreRequested) {
                    // The last row is on screen, e.g. the first visible row is 15 with 5 rows
                    // visible and 20 in total.
                    if (firstVisibleItemPosition!!.plus(visibleItemCount!!) == totalItemCount) {
                        // Cleared before the network check, so being offline produces one message
                        // per drag.
                        loadMoreRequested = false
                        if (NetworkUtil.checkInternet()) {
                            // On the last page nothing is requested.
                            if (page < pageCount) {
                                page++
                                loadingMore = true
                                refreshing = false
                                presenter.loadUsers(refreshing, page)
                            }
                        } else {
                            NetworkUtil.showNoInternetMessage()
                        }
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                // Set before reload, which passes it to loadUsers and then clears it.
                refreshing = true
                // refresh on swipe
                binding?.swipeRefresh?.setRefreshing(true)
                reload()

            }
        })
    }

    override fun hideLoading() {
        if (loadingMore) {
            binding?.loadMoreLayout?.root?.visibility = View.GONE
        } else {
            binding?.progressLayout?.root?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (loadingMore) {
            binding?.loadMoreLayout?.root?.visibility = View.VISIBLE
        } else {
            binding?.progressLayout?.root?.visibility = View.VISIBLE
        }
    }

    override fun showError(message: String) {
        binding?.errorLayout?.errorContainer?.visibility = View.VISIBLE
        binding?.errorLayout?.errorMessage?.text = message
    }

    override fun onPageCountLoaded(count: Int) {
        // A page count marks a finished request, so any swipe spinner stops here; the !! throws if
        // the binding is null.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.setRefreshing(false)
        }
        pageCount = count
    }

    override fun notifyDataChanged() {
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Casts the stored row to ApiUser, updates it in place and passes the list as the change
     * payload.
     */
    override fun onFollowUpdated(following: Boolean, count: Int) {
        (presenter!!.items()!![followPosition] as ApiUser).setFollowing(following)
        (presenter!!.items()!![followPosition] as ApiUser).setFollowerCount(count)
        adapter!!.notifyItemChanged(followPosition, presenter!!.items()!!)
    }


    override fun setupExtras() {
    }

    /**
     * Injection and the presenter come before super.onCreate; handleIntent runs before reload, so
     * the first request follows it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val app = App.getInstance()
        app.getComponent()!!.inject(this)
        presenter = DealListPresenter(this, repository);
        super.onCreate(savedInstanceState)

        registerRefreshReceiver()

        setRedirectedFrom(getIntent().getStringExtra("redirected_from"))
        setPageName("helpful listing")
        AppLogger.Companion.log(
            "lifecycle-onCreate",
            "ReviewHelpfulActivity|" + previousScreen() + " -> " + currentScreen() + "|"
        )
        presenter!!.handleIntent(getIntent())
        reload()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The up arrow enabled in setupToolbar closes the screen.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume",
            "ReviewHelpfulActivity|" + previousScreen() + " -> " + currentScreen() + "|"
        )
        Analytics.trackScreenView(currentScreen(), previousScreen())

    }

    override fun onToggleFollow(handle: String, position: Int) {
        // Stored before the request so onFollowUpdated updates this row; when offline only the
        // message is shown.
        followPosition = position
        if (NetworkUtil.checkInternet()) {
            presenter!!.follow(previousScreen(), handle)
        } else {
            NetworkUtil.showNoInternetMessage()
        }
    }

    /**
     * An inner class, so it can call the activity's reload; LocalBroadcastManager delivers to it
     * on the main thread.
     */
    private inner class HelpfulRefreshReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Reloads from page 1 and resets the page counters.
            reload()
        }
    }
}
