/*
 * Shows the user's level screen: a level list plus a rewards card. It receives its results through
 * the MyLevelView callbacks from a LevelPresenter. onCreate injects the repository, records where
 * the screen was opened from, creates the presenter, lets it read the intent, hides the level card
 * and calls loadLevels. loadLevels clears presenter.levels and asks the presenter to fetch. The
 * adapter wraps that same list, so refreshList only has to notify it.
 */
package com.callator.ui.feature.profilemodule.mylevel

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.ActivityMyLevelBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.remote.api.response.RewardsSummary
import com.callator.repository.AppRepository
import com.callator.ui.feature.profilemodule.mylevel.f.LevelAdapter
import com.callator.util.AppNavigator
import com.callator.util.ViewUtils
import com.callator.cashback.BadgeResources
import com.callator.cashback.RewardsProgressBinder
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

class MyLevelActivity : BaseActivity<ActivityMyLevelBinding>(
    R.layout.activity_my_level,
    { ActivityMyLevelBinding.inflate(it) }
), MyLevelView {

    @Inject
    lateinit var repository: AppRepository
    // Both are assigned after creation: presenter in onCreate, adapter in showLevels, so
    // showLevels must run before refreshList.
    private lateinit var presenter: LevelPresenter
    private lateinit var adapter: LevelAdapter

    override fun onSetupComplete() = Unit

    override fun setupToolbar() {
        setSupportActionBar(vB?.topBar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupListeners() {
        // Retry simply reruns loadLevels, which checks the network again.
        vB?.retryLayout?.retryButton?.setOnClickListener { onRetryClick(this, it) }
        vB?.levelCard?.currentLevel?.setOnClickListener { onShareClick(this, it) }
    }

    override fun showLevels() {
        // The adapter holds presenter.levels itself, so later changes to that list appear after
        // refreshList.
        adapter = LevelAdapter(presenter.levels)

        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        vB?.recycler?.layoutManager = layoutManager

        // The divider follows the layout manager's vertical orientation.
        val divider = DividerItemDecoration(vB?.recycler?.context, layoutManager.orientation)
        vB?.recycler?.addItemDecoration(divider)
        vB?.recycler?.isNestedScrollingEnabled = false

        vB?.recycler?.adapter = adapter
    }

    override fun hideLoading() {
        vB?.loading?.root?.visibility = View.GONE
    }

    override fun showLoading() {
        vB?.loading?.root?.visibility = View.VISIBLE
    }

    override fun showEmptyMessage(message: String) {
        // The message is shown only when no levels are loaded, so a list that is already on screen
        // stays in place.
        if (presenter.levels.isEmpty()) {
            vB?.retryLayout?.retryText?.text = message
            vB?.retryLayout?.retryContainer?.visibility = View.VISIBLE
        }
    }

    override fun refreshList() {
        adapter.notifyDataSetChanged()
    }

    fun loadLevels() {
        if (NetworkUtils.isNetworkAvailable()) {
            vB?.retryLayout?.retryContainer?.visibility = View.GONE
            // Clearing first means a retry starts from an empty list instead of adding to old
            // levels.
            presenter.levels.clear()
            presenter.loadLevelDetail()
        } else {
            // Offline, nothing is cleared or fetched; the empty message appears only if the list
            // is already empty.
            NetworkUtils.showNoInternetToast()
            showEmptyMessage(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the presenter is built, since it receives the injected
        // repository.
        App.getInstance().appComponent.inject(this)

        // The intent must carry redirected_from.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "level"
        presenter = LevelPresenter(this, repository)
        presenter.handleIntent(intent)

        // The card stays hidden until showRewards makes it visible.
        vB?.levelCard?.root?.visibility = View.GONE
        loadLevels()
    }

    private fun onRetryClick(activity: MyLevelActivity, view: View) {
        activity.loadLevels()
    }

    private fun onShareClick(activity: MyLevelActivity, view: View) {
        // Disabling the view and enableDelayed together stop rapid taps from opening the
        // level screen twice.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)

        // Passes this screen's name, "level", to the level detail screen.
        AppNavigator.openLevelDetail(activity, activity.baseInfo.screenName)
    }

    override fun showRewards(rewards: RewardsSummary) {
        vB?.levelCard?.root?.visibility = View.VISIBLE
        // The badge id selects the card's gradient background.
        vB?.levelCard?.container?.background = BadgeResources.getBadgeGradient(this, rewards.badge!!.id)
        vB?.levelCard?.nextLevel?.text = rewards.points!!.current.toString()
        vB?.levelCard?.percentText?.text = rewards.pointsExpiry
        vB?.levelCard?.levelCardInclude?.text?.text = rewards.badge!!.name
        vB?.levelCard?.pointsLabel?.text = rewards.level!!.name

        // RewardsProgressBinder fills the progress bar and its three text views from the same
        // rewards object.
        RewardsProgressBinder.bind(
            vB?.levelCard?.progressBar!!,
            rewards,
            vB?.levelCard?.caption!!,
            vB?.levelCard?.points!!,
            vB?.levelCard?.progressText!!
        )
    }
}
