/*
 * Shows a paged list of referred users that comes through an InactivePresenter, whose users list
 * the adapter displays directly. onViewCreated injects the repository, registers a local refresh
 * broadcast, builds the presenter and starts the first load. The presenter then calls back through
 * ReferralListingView to show progress, set the page count, and report data or errors. A full
 * reload clears the shared list and goes back to page 1, while the endless scroll listener asks
 * for later pages until totalPages is reached.
 */
package com.callator.ui.feature.profilemodule.invitefriend.inactive

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.FragmentInactiveBinding
import com.callator.base.fragment.BaseFragment
import com.callator.util.CoordinateFormatter
import com.callator.util.EndlessScrollListener
import com.callator.util.ImageLoader
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity
import com.callator.ui.feature.profilemodule.invitefriend.inactive.adapter.InactiveUserAdapter
import javax.inject.Inject

class ReferralListingFragment :
    BaseFragment<FragmentInactiveBinding>(
        R.layout.fragment_inactive, FragmentInactiveBinding::inflate
    ), ReferralListingView {
    /**
     * Blocks banner invitations while true; onDataLoaded clears it.
     */
    var isRefreshing: Boolean = false
    /**
     * Last requested page, counted from 1; each full reload resets it and the scroll listener
     * advances it.
     */
    var page = 1
    private var isRefresh = false
    /**
     * Set through setTotalPages; it starts at 1, so no further page is requested before the first
     * response arrives.
     */
    private var totalPages = 1
    private var isLoadingPage = false

    /**
     * True while a further page is loading; progress is then shown inline instead of the loader dialog
     */
    private var isBound = false

    /**
     * Reloads the list when a refresh broadcast arrives
     */
    private val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Empties the list and reloads from page 1, as loadReferrals does.
        override fun onReceive(context: Context, intent: Intent) {
            loadReferrals()
        }
    }

    override fun setupBannerClick() {
        binding?.banner?.setOnClickListener { v: View -> this.onBannerClick(v) }
    }

    /**
     * Sends an invitation tagged with the screen's redirect source; when offline it only shows a
     * toast.
     */
    private fun onBannerClick(v: View) {
        if (!isRefreshing) {
            if (NetworkUtils.isNetworkAvailable()) {
                presenter.sendInvitation(baseInfo.redirectedFrom)
            } else {
                NetworkUtils.showNoInternetToast()
            }
        }
    }

    /**
     * Passes isRefresh = true to the presenter and keeps the swipe spinner running until
     * onDataLoaded or showError stops it.
     */
    private fun onSwipeRefresh() {
        isRefresh = true
        binding?.swipeRefresh?.isRefreshing = true
        loadReferrals()
    }

    /**
     * Clears the presenter's list and paging state before requesting page 1, so new rows are not
     * appended to stale ones. It touches adapter, so setupRecyclerView must already have run. When
     * offline, the retry layout shows the no-internet message instead.
     */
    fun loadReferrals() {
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.users.clear()
            adapter.notifyDataSetChanged()
            isLoadingPage = false
            isBound = false
            page = 1
            totalPages = 1
            presenter.loadUsers(isRefresh, page)
        } else {
            NetworkUtils.showNoInternetToast()
            val msg = resources.getString(R.string.no_internet_connection)
            showError(msg)
        }
    }

    /**
     * The banner is shown only when the list has users and the settings banner value is not the
     * empty string. A null config yields null, which also differs from "", so that case shows the
     * banner too.
     */
    fun updateBanner() {
        val config = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
        if (config?.inviteFriendsBanner != "" && presenter.users.size > 0) {
            binding?.banner?.visibility = View.VISIBLE
            ImageLoader.loadImage(
                binding?.banner!!, config?.inviteFriendsBanner,
                ContextCompat.getDrawable(context!!, R.drawable.inactive_tab_banner)
            )
        } else {
            binding?.banner?.visibility = View.GONE
        }
    }

    @Inject
    lateinit var repository: AppRepository
    lateinit var presenter: InactivePresenter
    private lateinit var adapter: InactiveUserAdapter
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Saved in onAttach; several methods force-unwrap it, so they must not run before attach.
     */
    private var context: Context? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    /**
     * The adapter holds the presenter's own users list, so rows change by mutating that list and
     * then calling notifyDataSetChanged.
     */
    override fun setupRecyclerView() {
        val users = presenter.users
        adapter = InactiveUserAdapter(this, users)
        layoutManager = LinearLayoutManager(context!!, RecyclerView.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter

        // The guard stops a second call from stacking another divider on the same RecyclerView.
        if (binding?.recycler?.itemDecorationCount == 0) {
            binding?.recycler?.addItemDecoration(
                DividerItemDecoration(
                    binding?.recycler?.context,
                    layoutManager?.orientation!!
                )
            )
        }

        binding?.swipeRefresh?.setOnRefreshListener { onSwipeRefresh() }
        binding?.recycler?.addOnScrollListener(object :
            EndlessScrollListener(layoutManager!!) {
            override fun onLoadMore() {
                // Example: with totalPages 3, pages 2 and 3 are requested as the user nears the
                // end, and after that onLoadMore does nothing. isBound moves the progress display
                // to the inline footer.
                if (page < totalPages) {
                    page++
                    isRefresh = false
                    isBound = true
                    presenter.loadUsers(isRefresh, page)
                }
            }
        })

    }


    /**
     * Uses the inline footer during page loads and the loader dialog otherwise. The cast throws if
     * the host is not an InvitedFriendsActivity.
     */
    override fun hideProgress() {
        if (isBound) {
            binding?.loading?.root?.visibility = View.GONE
        } else {
            LoaderDialog.hide(context as InvitedFriendsActivity)
        }
    }

    override fun showProgress() {
        if (isBound) {
            binding?.loading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(context as InvitedFriendsActivity)
        }
    }

    /**
     * Shows the retry container with only the text and icon, hides the button and secondary
     * message, and stops any swipe spinner.
     */
    override fun showError(message: String) {
        binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
        binding?.retryLayout?.retryButton?.visibility = View.GONE
        binding?.retryLayout?.retryMessage?.visibility = View.GONE
        binding?.retryLayout?.retryText?.text = message
        isLoadingPage = false
        binding?.retryLayout?.retryIcon?.setImageDrawable(
            ContextCompat.getDrawable(
                context!!,
                R.drawable.follow_empty_image
            )
        )
        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun setTotalPages(totalPages: Int) {
        this.totalPages = totalPages
    }

    /**
     * Restores full banner opacity, which markAllItemsSeen lowers to half.
     */
    override fun onDataLoaded() {
        isRefreshing = false
        isLoadingPage = true
        updateBanner()
        binding?.banner?.alpha = 1f

        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Clearing isBound sends the next progress call back to the dialog.
     */
    override fun markItemSeen(position: Int) {
        presenter.users[position].activated = true
        isBound = false
        adapter.notifyDataSetChanged()
    }

    override fun markAllItemsSeen() {
        isBound = false
        binding?.banner?.alpha = 0.5f
        val count = presenter.users.size
        for (i in 0 until count) {
            presenter.users[i].activated = true
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Registered in onViewCreated and removed in onDestroyView, so each view lifetime holds one
     * registration.
     */
    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(context!!).registerReceiver(
            receiver,
            IntentFilter("lbm_refresh_helpful")
        )
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(context!!).unregisterReceiver(receiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        unregisterReceiver()
    }

    /**
     * Order matters: injection supplies repository before the presenter is built, and the
     * presenter must exist before loadReferrals uses its list. A missing "redirected_from"
     * argument throws at the !!.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        App.instance.appComponent.inject(this)
        registerReceiver()
        baseInfo.redirectedFrom = arguments?.getString("redirected_from")!!;
        baseInfo.screenName = "referral listing";

        presenter = InactivePresenter(this, repository, this)
        presenter.onCreate(arguments)
        loadReferrals()
    }
}
