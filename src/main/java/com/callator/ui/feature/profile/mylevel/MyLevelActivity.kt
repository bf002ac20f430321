/*
 * Shows the user's level card and a list of levels, acting as the MyLevelView that a
 * MyLevelPresenter drives. onCreate injects the repository, records the screen key and where the
 * user came from, builds the presenter from the intent, hides the card container and starts the
 * first load through retry(). The presenter then calls back into showRewards,
 * showContent/hideContent, showEmptyMessage and notifyDataChanged. The adapter is built from the
 * presenter's level list, and retry() empties that list before asking for new data.
 */
package com.callator.ui.feature.profile.mylevel

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.data.remote.response.rewards.LevelRewards
import com.callator.binding.ActivityMyLevelBinding
import com.callator.repository.Repository
import com.callator.ui.feature.profile.mylevel.adapter.LevelAdapter
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.DealNavigation
import com.callator.utils.network.NetworkUtil
import com.callator.utils.view.BadgeBackgrounds
import com.callator.utils.view.LevelProgressBinder
import javax.inject.Inject

class MyLevelActivity :
    BaseActivity<ActivityMyLevelBinding>(
        R.layout.activity_my_level,
        MyLevelActivityBindingInflater::inflate
    ),
    MyLevelView {
    /**
     * Filled by the app graph in onCreate, before the presenter is built with it.
     */
    @Inject
    lateinit var repository: Repository

    /**
     * Built in onCreate with this view and the injected repository.
     */
    private lateinit var presenter: MyLevelPresenter
    /**
     * Refreshed only through notifyDataChanged, which calls notifyDataSetChanged on it.
     */
    private lateinit var adapter: LevelAdapter

    override fun setupListeners() {
        viewBinding?.progDef?.retry?.setOnClickListener { retry() }
        viewBinding?.layoutLevelCard?.btnRedeem?.setOnClickListener {
            // Disabled before navigating so repeated taps cannot open the wallet more than once;
            // onResume enables it again.
            it.isEnabled = false
            ClickTracker.track(it)
            DealNavigation.openWallet(this, getScreenKey())
        }
    }

    override fun setupToolbar() {
        val toolbar = viewBinding?.appToolbar?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupRecyclerView() {
        // The adapter gets the list returned by presenter.getLevels(), the same accessor that
        // retry() clears and showEmptyMessage checks.
        val levels = presenter.getLevels()
        adapter = LevelAdapter(levels)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        viewBinding?.list?.layoutManager = layoutManager

        // Add dividers between RecyclerView's row items
        val dividerItemDecoration = DividerItemDecoration(
            viewBinding?.list?.context,
            layoutManager.orientation
        )
        viewBinding?.list?.addItemDecoration(dividerItemDecoration)
        viewBinding?.list?.isNestedScrollingEnabled = false
        viewBinding?.list?.adapter = adapter
    }

    override fun onInitViews() = Unit

    override fun hideContent() {
        viewBinding?.content?.root?.visibility = View.GONE
    }

    /**
     * Reads badge, points and level with !!, so a response without any of them throws here. The
     * progress views are also forced non-null for the binder.
     */
    override fun showRewards(rewards: LevelRewards) {
        viewBinding?.container?.visibility = View.VISIBLE
        viewBinding?.layoutLevelCard?.badge?.background =
            BadgeBackgrounds.getBackground(this, rewards.badge!!.id)
        viewBinding?.layoutLevelCard?.points?.text = "${rewards.points!!.current}"
        viewBinding?.layoutLevelCard?.description?.text = rewards.description
        viewBinding?.layoutLevelCard?.name?.title?.text = rewards.badge!!.name
        viewBinding?.layoutLevelCard?.level?.text = rewards.level!!.name
        LevelProgressBinder.bind(
            viewBinding?.layoutLevelCard?.progress!!,
            rewards,
            viewBinding?.layoutLevelCard?.startingPoint!!,
            viewBinding?.layoutLevelCard?.endingPoint!!,
            viewBinding?.layoutLevelCard?.nextLevelInfo!!
        )
    }

    override fun showContent() {
        viewBinding?.content?.root?.visibility = View.VISIBLE
    }

    /**
     * Acts only when no levels are loaded. If rows are already listed, the message is dropped and
     * the error panel stays as it was.
     */
    override fun showEmptyMessage(message: String) {
        if (presenter.getLevels().isEmpty()) {
            viewBinding?.progDef?.title?.text = message
            viewBinding?.progDef?.def?.visibility = View.VISIBLE
        }
    }

    /**
     * When online, it hides the error panel, empties the level list and reloads. When offline, it
     * notifies and shows the no-connection message, which appears only if the list is empty.
     */
    fun retry() {
        if (NetworkUtil.checkInternet()) {
            viewBinding?.progDef?.def?.visibility = View.GONE
            // Emptying first means showEmptyMessage treats the list as empty until new levels
            // arrive.
            presenter.getLevels().clear()
            presenter.loadData()
        } else {
            NetworkUtil.notifyOffline()
            showEmptyMessage(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun notifyDataChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().graph().inject(this)
        // Reads the "redirected_from" extra, which is null when the caller did not set it.
        setRedirectedFrom(intent.getStringExtra("redirected_from"))
        setScreenKey("level")
        AppLogger.log("lifecycle-onCreate", "MyLevelActivity|${getRedirectedFrom()} -> ${getScreenKey()}|")
        presenter = MyLevelPresenter(this, repository)
        presenter.init(intent)

        // Kept hidden until showRewards makes it visible.
        viewBinding?.container?.visibility = View.GONE
        // The first load takes the same path as the retry button, including the offline check.
        retry()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow closes the screen. The item still goes to super, as every other item
            // does.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "MyLevelActivity|${getRedirectedFrom()} -> ${getScreenKey()}|")
        // Undoes the disable done on a redeem tap, so the button works again after returning from
        // the wallet.
        viewBinding?.layoutLevelCard?.btnRedeem?.isEnabled = true
        Analytics.logScreenView(getScreenKey(), getRedirectedFrom())
    }
}
