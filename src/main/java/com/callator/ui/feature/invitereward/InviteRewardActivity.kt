/*
 * Shows a list of invites with an empty and error state and a retry button. onCreate reads two
 * required launch extras for tracking, builds InviteRewardPresenter and runs refreshInvites.
 * refreshInvites either clears the presenter's invite list and asks it to load, or shows a
 * no-internet error. The presenter reports back through showInvites, showInviteDetails, showError
 * and the loading hooks. The adapter wraps presenter.invites directly, so the activity and the
 * presenter share one list.
 */
package com.callator.ui.feature.invitereward

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.facebook.CallbackManager
import com.callator.App
import com.callator.data.remote.api.response.invite.Invite
import com.callator.tracking.analytics.Analytics
import com.callator.repository.Repository
import com.callator.binding.InviteRewardBinding
import com.callator.base.fragment.BaseActivity
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.network.NetworkUtil
import com.callator.utils.loading.LoadingHelper
import com.callator.ui.feature.invitereward.invite.InviteAdapter
import javax.inject.Inject

class InviteRewardActivity : BaseActivity<InviteRewardBinding>(R.layout.invite_reward_activity, InviteRewardInflater), InviteRewardView {

    @Inject
    lateinit var repository: Repository

    lateinit var presenter: InviteRewardPresenter

    /**
     * Built in showInvites over presenter.invites itself, so changing that list and calling
     * notifyDataSetChanged updates the rows.
     */
    private lateinit var adapter: InviteAdapter

    /**
     * Created at the end of onCreate; until then it is null, and onActivityResult's safe call
     * skips forwarding.
     */
    private var callbackManager: CallbackManager? = null

    override fun setListeners() {
        binding?.emptyState?.retryButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Disabling the button blocks repeat taps while a reload runs; showError enables
                // it again.
                view.isEnabled = false
                ClickTracker.SnackbarHelper.track(view)
                refreshInvites(false)
            }
        })
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun refreshInvites(forceReload: Boolean) {
        // When online, the list is cleared before loadInvites, so old rows vanish and showError's
        // isEmpty check sees an empty list. When offline, the list is kept and only the error path
        // runs.
        if (NetworkUtil.checkInternet()) {
            presenter.invites.clear()
            binding?.emptyState?.emptyLayout?.visibility = View.GONE
            // The adapter must already be set by showInvites; otherwise reading the lateinit
            // throws UninitializedPropertyAccessException.
            adapter.notifyDataSetChanged()
            presenter.loadInvites()
        } else {
            NetworkUtil.showNoInternet()
            val errorMessage = resources.getString(R.string.no_internet_connection)
            showError(errorMessage)
        }
    }

    override fun showInvites() {
        // Each call builds a new adapter and layout manager, which replace any earlier ones.
        adapter = InviteAdapter(this, presenter.invites)
        val linearLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recyclerView?.layoutManager = linearLayoutManager
        binding?.recyclerView?.adapter = adapter
    }

    override fun showLoading() {
        LoadingHelper.LoadingDialogHelper.show(this)
    }

    override fun hideLoading() {
        LoadingHelper.LoadingDialogHelper.hide(this)
    }

    override fun showError(message: String) {
        // The empty state is filled in only when there are no rows. Example: with 3 invites
        // loaded, a failure only re-enables the retry button and the list stays visible.
        binding?.emptyState?.retryButton?.isEnabled = true
        if (presenter.invites.isEmpty()) {
            binding?.emptyState?.messageText?.text = message
            binding?.emptyState?.emptyLayout?.visibility = View.VISIBLE
            binding?.emptyState?.errorImage?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.emptyState?.retryButton?.text = getString(R.string.refresh)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes results on so that Facebook SDK callbacks registered on callbackManager receive
        // them.
        callbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDataReady() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().getAppComponent().inject(this)

        val from = intent.getStringExtra("redirected_from")
        // Both extras are required: the !! throws NullPointerException when either one is missing,
        // so the activity fails to start.
        redirectedFrom = from!!
        val fromSection = intent.getStringExtra("redirected_from_section")
        redirectedFromSection = fromSection!!
        screenName = "invite friend"

        AppLogger.log("lifecycle-onCreate", "InviteRewardActivity|" + redirectedFrom + " -> " + screenName + "|")

        presenter = InviteRewardPresenter(this, repository)
        // The intent reaches the presenter before the first load starts in refreshInvites.
        presenter.handleIntent(intent)

        refreshInvites(false)

        callbackManager = CallbackManager.Factory.create()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {

                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }


    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        AppLogger.log("lifecycle-onResume", "InviteRewardActivity|" + redirectedFrom + " -> " + screenName + "|")

        // The screen view is tracked on every resume, not just on first creation, using the values
        // set in onCreate.
        Analytics.Tracker.trackScreenView(screenName, redirectedFrom, redirectedFromSection)
    }

    override fun showInviteDetails(invite: Invite) {
        adapter.notifyDataSetChanged()
        // The invite's title replaces the toolbar title once its details arrive.
        supportActionBar?.title = invite.title
    }

}
