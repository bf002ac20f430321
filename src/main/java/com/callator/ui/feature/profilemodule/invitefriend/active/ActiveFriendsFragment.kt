/*
 * Shows a paged list of active invited users with a follow toggle, as the view half of
 * ActiveFriendsPresenter. The presenter owns the data list and the adapter renders that same list.
 * The presenter changes the list and then calls back here to notify the adapter. Loads start at
 * page 1 from onViewCreated, swipe-to-refresh or a local broadcast. Scrolling asks for further
 * pages while currentPage is below the lastPage the presenter reports, and follow taps remember
 * the row index so the presenter's reply can patch that row.
 */
package com.callator.ui.feature.profilemodule.invitefriend.active

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.adapter.ValueListener
import com.callator.binding.FragmentActiveBinding
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseFragment
import com.callator.repository.AppRepository
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity
import com.callator.ui.followers.FollowersAdapter
import com.callator.util.EndlessScrollListener

class ActiveFriendsFragment: BaseFragment<FragmentActiveBinding>(R.layout.fragment_active, { FragmentActiveBinding.inflate(it) }), ActiveFriendsView,
    ValueListener {
    private lateinit var adapter: FollowersAdapter
    private var layoutManager: LinearLayoutManager? = null
    // Saved in onAttach and dereferenced with !! by receiver registration, adapter setup and the
    // error icon, so those must run while attached.
    private var context: Context? = null
    lateinit var repository: AppRepository
    lateinit var presenter: ActiveFriendsPresenter
    // Swipe-to-refresh sets this true so loadFriends skips the loader; only onLoadMore sets it
    // back to false, so reloads after a swipe also skip the loader until the next page load.
    private var refreshing = false
    // Paging rests on these two: onLoadMore fetches only while currentPage < lastPage, so lastPage
    // 3 gives pages 2 and 3 and then stops.
    var currentPage = 1
    var lastPage = 1
        private set

    // Row index from the last follow tap, read back by updateItemStatus when the reply arrives,
    // against whatever row sits there then.
    private var selectedPosition = 0
    // False until the first onLoadMore, then true from then on; picks the inline paging loader
    // over the activity-wide LoaderDialog.
    private var embedded = false
    // Clears the list and reloads from page 1.
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            presenter.data.clear()
            adapter.notifyDataSetChanged()
            currentPage = 1
            // Unlike reloadFriends, this skips the network check and leaves lastPage at its
            // previous value.
            presenter.loadFriends(refreshing, currentPage)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Injection comes first because repository is lateinit and is handed to the presenter
        // next.
        App.instance.appComponent.inject(this)
        // Requires a redirected_from string argument; without it the !! throws.
        baseInfo.redirectedFrom = this.arguments?.getString("redirected_from")!!
        baseInfo.screenName = "referral listing"
        presenter = ActiveFriendsPresenter(this, repository)
        // start calls setupList, which creates the adapter, and reloadFriends uses the adapter, so
        // this order is required.
        presenter.start(arguments)
        reloadFriends()
    }

    override fun onSetup() {

    }

    override fun onStart() {
        super.onStart()
        registerReceiver()
    }

    override fun onStop() {
        super.onStop()
        unregisterReceiver()
    }

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(context!!)
            .registerReceiver(receiver, IntentFilter("lbm_refresh_helpful"));
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver);
    }

    fun reloadFriends() {
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.data.clear()
            adapter.notifyDataSetChanged()
            currentPage = 1
            lastPage = 1
            presenter.loadFriends(refreshing, currentPage)
        } else {
            // Offline, the current list stays as it is and only a toast and the retry layout
            // appear.
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))

        }
    }

    override fun onToggleFollow(handle: String, position: Int) {
        selectedPosition = position
        if (NetworkUtils.isNetworkAvailable())
            presenter.followUser(
                baseInfo.redirectedFrom,
                baseInfo.screenName, handle
            )
        else NetworkUtils.showNoInternetToast()
    }

    override fun setupList() {
        adapter = FollowersAdapter(
            baseInfo.screenName,
            context!!,
            presenter.data,
            2,
            this
        )
        layoutManager = LinearLayoutManager(context!!, LinearLayoutManager.VERTICAL, false)

        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter

        binding?.swipeRefresh?.setOnRefreshListener {
            // Marks the load as a refresh so the presenter shows no loader while the swipe spinner
            // is visible.
            refreshing = true
            binding?.swipeRefresh?.isRefreshing = true
            reloadFriends()

        }
        binding?.recycler?.addOnScrollListener(object :
            EndlessScrollListener(layoutManager!!) {
            override fun onLoadMore() {
                if (currentPage < lastPage) {
                    currentPage++
                    refreshing = false
                    embedded = true
                    presenter.loadFriends(refreshing, currentPage)
                }
            }
        })
    }

    override fun hideLoading() {

        // When not embedded, the host must be InvitedFriendsActivity or the cast throws.
        if (embedded) {
            if (binding?.pagingLoading != null) binding?.pagingLoading?.root?.visibility = View.GONE
        } else
            LoaderDialog.hide(context as InvitedFriendsActivity)
    }

    override fun showLoading() {
        if (embedded) {
            if (binding?.pagingLoading != null) binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else LoaderDialog.show(context as InvitedFriendsActivity)
    }

    override fun showError(message: String) {
        // Shows the retry container as a plain message with an icon, hiding its button and
        // secondary text, then stops the swipe spinner if it is running.
        binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
        binding?.retryLayout?.retryButton?.visibility = View.GONE
        binding?.retryLayout?.retryMessage?.visibility = View.GONE
        binding?.retryLayout?.retryText?.text = message
        binding?.retryLayout?.retryIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.follow_empty_image
            )
        )
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }

    }

    override fun updateLastPage(lastPage: Int) {
        this.lastPage = lastPage
    }

    override fun onDataChanged() {
        if (null != binding?.swipeRefresh) {
            if (binding?.swipeRefresh?.isRefreshing!!) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
        adapter.notifyDataSetChanged()
    }

    override fun updateItemStatus(isFollowing: Boolean, followersCount: Int) {
        // Patches the row chosen in onToggleFollow; passing data as the payload triggers a partial
        // rebind.
        presenter.data.get(selectedPosition).isFollowing = isFollowing
        presenter.data.get(selectedPosition).followerCount = followersCount
        adapter.notifyItemChanged(selectedPosition, presenter.data)
    }

}
