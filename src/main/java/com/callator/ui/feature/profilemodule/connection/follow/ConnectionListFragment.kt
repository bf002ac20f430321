/*
 * Shows one page-by-page list of user connections and keeps it in step with a ConnectionPresenter
 * that loads pages and reports back through the ConnectionView callbacks. The fragment mutates
 * presenter.users and notifies a FollowersAdapter built from that list, so clearing, removing or
 * editing rows always goes through presenter.users followed by an adapter notification. Reloads
 * start from retry taps, swipe-to-refresh, two local broadcasts and the visibility hint, and each
 * resets paging to page 1 before calling loadMyConnections or loadUserConnections. Scrolling to
 * the last row requests page + 1 while page is below totalPages, the value the presenter reports
 * through showPage.
 */
package com.callator.ui.feature.profilemodule.connection.follow

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.ui.followers.FollowersAdapter
import com.callator.base.fragment.BaseFragment
import com.callator.binding.FragmentConnectionBinding
import com.callator.repository.AppRepository
import com.callator.adapter.ValueListener
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.ViewUtils
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

/**
 * Serves as the presenter's view and as the adapter's ValueListener, which forwards follow taps to
 * onToggleFollow.
 */
class ConnectionListFragment : BaseFragment<FragmentConnectionBinding>(
    R.layout.fragment_connection,
    { FragmentConnectionBinding.inflate(it) }
), ConnectionView, ValueListener {

    private lateinit var mContext: Context

    @Inject
    lateinit var repository: AppRepository

    private lateinit var presenter: ConnectionPresenter
    // True only from a swipe-refresh until the next showPage or showError, and handed to every
    // load call in between.
    private var refreshing: Boolean = false
    // Armed when a drag begins and disarmed as soon as a next-page request is made, so one drag
    // gives at most one request.
    private var loadMoreEnabled = false
    // One-based; every reload path sets it back to 1, and scrolling raises it only while it is
    // below totalPages.
    var page: Int = 1
    // Set from the presenter's page count in showPage and reset to 1 by reloadConnections and
    // showError, so no further page is requested until a response arrives.
    var totalPages: Int = 1
        private set
    private lateinit var adapter: FollowersAdapter
    private var scrollState: Int = 0
    // Set true by the first next-page request, after which showProgress and hideProgress use the
    // paging indicator instead of the full-screen one.
    private var statusViewShown: Boolean = false
    private var layoutManager: LinearLayoutManager? = null
    // Row index of the most recent follow tap, read back when the presenter reports the result in
    // showFollowState.
    private var selectedIndex: Int = 0

    // Clears the list and reloads from page 1, keeping the current refreshing flag.
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            page = 1
            // Only lists with action type 1 also hide the retry panel before reloading.
            if (presenter.actionType == 1) {
                presenter.users.clear()
                adapter.notifyDataSetChanged()
                binding?.retryLayout?.retryContainer?.visibility = View.GONE
                // A redirect from "profile" loads the user's own connections; any other value
                // loads another user's.
                if (baseInfo.redirectedFrom == "profile")
                    presenter.loadMyConnections(refreshing, page)
                else presenter.loadUserConnections(refreshing, page)
            } else {
                presenter.users.clear()
                adapter.notifyDataSetChanged()
                if (baseInfo.redirectedFrom == "profile")
                    presenter.loadMyConnections(refreshing, page)
                else presenter.loadUserConnections(refreshing, page)
            }
        }
    }

    // Runs the same reset-and-reload steps as refreshReceiver but is registered for a different
    // action, so either broadcast restarts the list at page 1.
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            page = 1
            if (presenter.actionType == 1) {
                presenter.users.clear()
                adapter.notifyDataSetChanged()
                binding?.retryLayout?.retryContainer?.visibility = View.GONE
                if (baseInfo.redirectedFrom == "profile")
                    presenter.loadMyConnections(refreshing, page)
                else presenter.loadUserConnections(refreshing, page)
            } else {
                presenter.users.clear()
                adapter.notifyDataSetChanged()
                if (baseInfo.redirectedFrom == "profile")
                    presenter.loadMyConnections(refreshing, page)
                else presenter.loadUserConnections(refreshing, page)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Kept for the broadcast manager, the adapter and drawable lookups; reading it before
        // onAttach throws because it is lateinit.
        mContext = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection must come first because the presenter below is built with the injected
        // repository.
        App.instance.appComponent.inject(this)
        // Paired with unregisterReceivers in onDestroyView, so receivers live only as long as the
        // view.
        registerReceivers()
        // The argument is required: if "redirected_from" is absent, the !! throws.
        baseInfo.redirectedFrom = arguments?.getString(
            "redirected_from"
        )!!
        baseInfo.screenName = "connection"
        presenter = ConnectionPresenter(this, repository)
        // The presenter reads its own state from the same arguments before the first load.
        presenter.restoreState(arguments)
        // This calls adapter.notifyDataSetChanged(), and adapter is only assigned in setupList(),
        // so that must have run before this point.
        reloadConnections()
    }

    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
            refreshReceiver,
            IntentFilter("lbm_refresh_connections")
        )
        LocalBroadcastManager.getInstance(mContext).registerReceiver(
            updateReceiver,
            IntentFilter("lbm_update_connection")
        )
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
            refreshReceiver
        )
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(
            updateReceiver
        )
    }

    // The hint can arrive before onViewCreated, hence the isInitialized check. A follow change in
    // a list of one action type sets the flag read by the other type here, and clearing the flag
    // before reloading makes each change trigger one reload.
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            if (::presenter.isInitialized) {
                if (presenter.actionType == 1) {
                    if (AppSettings.isChatEnabled) {
                        AppSettings.isChatEnabled = false
                        presenter.users.clear()
                        adapter.notifyDataSetChanged()
                        page = 1
                        binding?.retryLayout?.retryContainer?.visibility = View.GONE
                        if (baseInfo.redirectedFrom == "profile")
                            presenter.loadMyConnections(refreshing, page)
                        else presenter.loadUserConnections(refreshing, page)
                    }
                } else {
                    if (AppSettings.isAdsEnabled) {
                        AppSettings.isAdsEnabled = false
                        presenter.users.clear()
                        adapter.notifyDataSetChanged()
                        page = 1
                        if (baseInfo.redirectedFrom == "profile")
                            presenter.loadMyConnections(refreshing, page)
                        else presenter.loadUserConnections(refreshing, page)
                    }
                }
            }
        }
    }

    override fun bindClickListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener {
            onRetryClicked(it)
        }
    }

    // The button is disabled before reloading and handed to ViewUtils.enableDelayed, which blocks
    // repeated taps from stacking reloads.
    private fun onRetryClicked(view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        reloadConnections()
    }

    private fun onSwipeRefresh() {
        refreshing = true
        binding?.swipeRefresh?.isRefreshing = true
        // Both flags are cleared because this full reload makes any pending visibility-triggered
        // reload redundant.
        AppSettings.isChatEnabled = false
        AppSettings.isAdsEnabled = false
        reloadConnections()
    }

    // Online, it resets paging and empties the list before loading page 1; offline, it leaves rows
    // and paging as they are apart from what showError resets.
    fun reloadConnections() {
        if (NetworkUtils.isNetworkAvailable()) {
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            binding?.recycler?.visibility = View.VISIBLE
            presenter.users.clear()
            adapter.notifyDataSetChanged()
            page = 1
            totalPages = 1
            if (baseInfo.redirectedFrom == "profile")
                presenter.loadMyConnections(refreshing, page)
            else presenter.loadUserConnections(refreshing, page)
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    // The adapter is built from presenter.users and presenter.actionType, so the presenter must
    // exist before this runs.
    override fun setupList() {
        adapter = FollowersAdapter(
            baseInfo.screenName,
            mContext,
            presenter.users,
            presenter.actionType,
            this
        )
        layoutManager = LinearLayoutManager(context,
            RecyclerView.VERTICAL,
            false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter
        binding?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the change into dragging arms paging, not each state event during a drag.
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING
                    && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    loadMoreEnabled = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()

                // Load the next page once the last item scrolls into view
                if (dy > 0) {
                    if (loadMoreEnabled) {
                        // Equality test: with first visible position 15 and 5 visible children in
                        // a 20-item list, 15 + 5 == 20 requests the next page.
                        if (firstVisibleItem!! + visibleItemCount!! == totalItemCount) {
                            loadMoreEnabled = false
                            if (NetworkUtils.isNetworkAvailable()) {
                                // With page 2 and totalPages 2, nothing is requested and
                                // loadMoreEnabled stays off until the next drag.
                                if (page < totalPages) {
                                    page += 1
                                    // A paging request is never a refresh, and statusViewShown
                                    // routes its spinner to the paging indicator.
                                    refreshing = false
                                    statusViewShown = true
                                    if (baseInfo.redirectedFrom == "profile")
                                        presenter.loadMyConnections(false, page)
                                    else presenter.loadUserConnections(false, page)
                                }
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }
            }
        })

        binding?.swipeRefresh?.setOnRefreshListener {
            onSwipeRefresh()
        }
    }

    override fun showProgress() {
        if (statusViewShown)
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        else binding?.loading?.root?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        if (statusViewShown) {
            binding?.pagingLoading?.root?.visibility = View.GONE
        } else {
            binding?.loading?.root?.visibility = View.GONE
        }
    }

    // Resets paging first; the empty-state panel, with its retry button hidden, appears only when
    // no rows are loaded, so a failure after rows are shown keeps them visible.
    override fun showError(message: String) {
        page = 1
        totalPages = 1
        refreshing = false

        if (presenter.users.isEmpty()) {
            binding?.recycler?.visibility = View.GONE
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryButton?.visibility = View.GONE
            binding?.retryLayout?.retryMessage?.visibility = View.GONE
            binding?.retryLayout?.retryIcon?.setImageDrawable(
                ContextCompat.getDrawable(
                    mContext,
                    R.drawable.follow_empty_image
                )
            )
        }
        // Checked for null first so the !! on isRefreshing cannot throw.
        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    // Adds no rows itself; it redraws whatever is in presenter.users, then records the page count
    // that limits scrolling.
    override fun showPage(pages: Int) {
        refreshing = false
        adapter.notifyDataSetChanged()
        binding?.recycler?.visibility = View.VISIBLE
        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
        totalPages = pages
    }

    // Action type 1 removes the tapped row, then rebinds the rows from that index onward so their
    // positions stay correct for later taps; other types update the row in place.
    override fun showFollowState(isFollowed: Boolean, followers: Int, actionType: Int) {
        if (actionType == 1) {
            // Sets the flag that a list of the other action type checks in setUserVisibleHint, so
            // that list reloads when shown.
            AppSettings.isAdsEnabled = true
            if (presenter.users.size > 0) presenter.users.removeAt(selectedIndex)
            adapter.notifyItemRemoved(selectedIndex)
            adapter.notifyItemRangeChanged(selectedIndex, presenter.users.size)
            // The second argument marks which branch made the change: 1 here, 0 below.
            AnalyticsTracker.updateConnectionCount(followers, 1, isFollowed)
            // Removing the last row shows the empty-state panel without a retry button.
            if (presenter.users.isEmpty()) {
                binding?.retryLayout?.retryText?.text = "You are not following anyone"
                binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
                binding?.retryLayout?.retryButton?.visibility = View.GONE
                binding?.retryLayout?.retryMessage?.visibility = View.GONE
                binding?.retryLayout?.retryIcon?.setImageDrawable(
                    ContextCompat.getDrawable(
                        mContext,
                        R.drawable.follow_empty_image
                    )
                )
            }
        } else {
            AppSettings.isChatEnabled = true
            AnalyticsTracker.updateConnectionCount(followers, 0, isFollowed)
            presenter.users[selectedIndex].isFollowing = isFollowed
            presenter.users[selectedIndex].followerCount = followers
            // The list is passed as a change payload so the adapter can rebind the row partially.
            adapter.notifyItemChanged(selectedIndex, presenter.users)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterReceivers()
    }

    // Holds only one pending index, so a second tap before the first result arrives replaces it.
    override fun onToggleFollow(handle: String, index: Int) {
        selectedIndex = index
        presenter.follow(baseInfo.redirectedFrom, baseInfo.screenName, handle)
    }
}
