/*
 * Hosts the invite-a-friend screen: it injects the repository, builds an InvitePresenter with
 * itself as the InviteView, and renders the presenter's items list through InviteAdapter. In
 * onCreate, handleIntent must create the adapter before refreshInvites uses it. Each refresh
 * clears the list and starts a load, and the presenter then calls back into the loading, error and
 * showInvite methods.
 */
package com.callator.ui.feature.invite

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.facebook.CallbackManager
import com.callator.App
import com.callator.binding.InviteRewardBinding
import com.callator.data.remote.feed.referral.ReferralInfo
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.ui.feature.invite.faq.InviteAdapter
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

class InviteRewardActivity : BaseActivity<InviteRewardBinding>(R.layout.invite_reward_activity, BindingInflater), InviteView {
    @Inject
    lateinit var repository: AppRepository
    lateinit var presenter: InvitePresenter
    private lateinit var adapter: InviteAdapter
    private var callbackManager: CallbackManager? = null

    private object BindingInflater : (LayoutInflater) -> InviteRewardBinding {
        override fun invoke(inflater: LayoutInflater): InviteRewardBinding = InviteRewardBinding.inflate(inflater)
    }

    override fun bindExtra() {}

    override fun setupListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener {
            it.isEnabled = false
            // The button is disabled and ViewUtils re-enables it after a delay, so repeated taps
            // in between do not start several loads.
            ViewUtils.enableDelayed(it)
            refreshInvites(false)
        }
    }

    override fun setupToolbar() {
        val toolbar = binding?.topBar?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the Facebook CallbackManager; the safe call skips this while the
        // manager is still null.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        // InviteAdapter reads this screen name when it tracks share and copy taps.
        baseInfo.screenName = "invite friend"
        presenter = InvitePresenter(this, repository)
        // Must run before refreshInvites: it makes the presenter call setupRecycler, which
        // initialises the lateinit adapter that refreshInvites notifies.
        presenter.handleIntent(intent)
        refreshInvites(false)
        callbackManager = CallbackManager.Factory.create()
    }

    override fun onPause() {
        super.onPause()
    }

    fun refreshInvites(isManual: Boolean) {
        if (NetworkUtils.isNetworkAvailable()) {
            // Clearing and notifying before the load removes the old cards, so if this load fails
            // showError finds the list empty and shows the retry layout.
            presenter.items.clear()
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            adapter.notifyDataSetChanged()
            presenter.loadFaqs()
        } else {
            // Offline, the list is left unchanged, so the retry message appears only if nothing is
            // shown yet.
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun setupRecycler() {
        adapter = InviteAdapter(this, presenter.items)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    override fun showLoading() {
        LoaderDialog.show(this)
    }

    override fun showError(message: String) {
        // If cards are already on screen, a failure leaves them visible and changes nothing here.
        if (presenter.items.isEmpty()) {
            binding?.retryLayout?.retryText?.text = message
            binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            binding?.retryLayout?.retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.retryLayout?.retryButton?.text = getString(R.string.refresh)
        }
    }

    override fun showInvite(invite: ReferralInfo) {
        // The presenter has already appended the invite and FAQ items to the shared list, so a
        // full refresh draws both.
        adapter.notifyDataSetChanged()
        supportActionBar?.title = invite.screenTitle
    }

}
