/*
 * Shows followers and followings tabs, each backed by a FollowListFragment in a ViewPager. The
 * counts come from the signed-in user's profile when opened from "profile", otherwise from the
 * presenter's other user. onCreate injects the repository, registers a local broadcast receiver
 * and builds ConnectionPresenter from the intent; the presenter's showTabs callback then creates
 * tabs, fragments and the pager adapter in one pass. Between onCreate and onDestroy the receiver
 * adjusts the stored following count on "lbm_update_connection_count" broadcasts. Tab title fonts
 * are swapped between medium and regular by reaching into the TabLayout's child views.
 */
package com.callator.ui.feature.profile.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.material.tabs.TabLayout
import com.callator.App
import com.callator.data.model.ui.Tab
import com.callator.data.model.user.User
import com.callator.tracking.analytics.Analytics
import com.callator.repository.Repository
import com.callator.binding.ActivityGalleryBinding
import com.callator.core.adapter.pager.ConnectionPagerAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.util.AppLogger
import com.callator.ui.feature.profile.connection.follow.FollowListFragment
import javax.inject.Inject

/**
 * Argument key for each fragment's tab id; the follow broadcast carries its action under the same
 * string.
 */
const val KEY_GALLERY_TYPE = "user_action_type"
/**
 * Tab ids placed in each Tab and in the fragment arguments.
 */
const val FOLLOWERS = 0
const val FOLLOWINGS = 1

class ConnectionActivity : BaseActivity<ActivityGalleryBinding>(
    R.layout.activity_gallery,
    BindingInflater
), ConnectionView {
    @Inject
    lateinit var repository: Repository
    private lateinit var presenter: ConnectionPresenter
    private lateinit var adapter: ConnectionPagerAdapter
    /**
     * Filled by addFragment in the same order as the tab entries, so index i of this list pairs
     * with index i of the adapter's data.
     */
    private val fragments = ArrayList<Fragment>()

    override fun setupToolbar() {
        val toolbar = viewBinding?.toolbarLayout?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().component().injectConnection(this)
        // Registered here and unregistered in onDestroy, so count updates are heard for the
        // activity's whole lifetime.
        registerFollowReceiver()
        // Required extra; "profile" selects the signed-in user's counts, and the value is also
        // passed to every fragment.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        screenName = "connection"
        AppLogger.log("lifecycle-onCreate", "ConnectionActivity|$redirectedFrom -> $screenName|")
        presenter = ConnectionPresenter(this, repository)
        presenter.handleIntent(intent)

        val followersFont = ResourcesCompat.getFont(this, R.font.montserrat_medium)
        val followingsFont = ResourcesCompat.getFont(this, R.font.montserrat_regular)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterFollowReceiver()
    }

    override fun setupListeners() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "ConnectionActivity|$redirectedFrom -> $screenName|")
        Analytics.AnalyticsTracker.trackScreen(screenName, redirectedFrom)
    }

    /**
     * Appends the two labelled tabs to whatever the presenter passed in; with a follower count of
     * 12 the first label reads "Followers (12)". Every entry then gets a TabLayout tab and a
     * fragment at the same index.
     */
    override fun showTabs(data: ArrayList<Tab>, selectedPosition: Int) {
        if (redirectedFrom == "profile") {
            data.add(Tab(FOLLOWERS, "Followers (${User.getUserProfile().followerCount})"))
            data.add(Tab(FOLLOWINGS, "Followings (${User.getUserProfile().followingCount})"))
        } else {
            data.add(Tab(FOLLOWERS, "Followers (${presenter.otherUser().followerCount})"))
            data.add(Tab(FOLLOWINGS, "Followings (${presenter.otherUser().followingCount})"))
        }

        for (i in 0 until data.size) {
            val t = data[i]
            val tab = viewBinding?.tabLayout?.newTab()
            tab?.text = t.name
            viewBinding?.tabLayout?.addTab(tab!!)
            addFragment(t)
        }

        adapter = ConnectionPagerAdapter(
            supportFragmentManager,
            data,
            fragments
        )
        viewBinding?.viewPager?.adapter = adapter
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // two tabs does not rebuild their lists.
        viewBinding?.viewPager?.offscreenPageLimit = 2
        viewBinding?.tabLayout?.setupWithViewPager(viewBinding?.viewPager)

        // Set after the adapter is attached so the index refers to pages that exist.
        viewBinding?.viewPager?.currentItem = presenter.selectedTabIndex()

        viewBinding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {}
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The selected tab starts in the medium font and the rest in regular; the listener below
        // then moves the medium font to whichever tab is selected.
        for (i in 0 until viewBinding?.tabLayout?.tabCount!!){
            // The font loop runs after the pager is attached, so the tab views it walks already
            // exist.
            if (i == presenter.selectedTabIndex()){
                setTabFont(i, R.font.montserrat_medium)
            } else {
                setTabFont(i, R.font.montserrat_regular)
            }
        }

        // Keeps the medium font on whichever tab is selected; reselecting changes nothing.
        viewBinding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                // The tab and its position must be non-null, or the assertion throws.
                setTabFont(tab?.position!!, R.font.montserrat_regular)
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabFont(tab?.position!!, R.font.montserrat_medium)

            }
        })


    }

    /**
     * Each fragment gets the tab id under KEY_GALLERY_TYPE, the origin and the presenter's other
     * user as a parcelable.
     */
    private fun addFragment(tab: Tab) {
        val connectionFragment: Fragment = FollowListFragment()
        val bundle = Bundle()
        bundle.putInt(KEY_GALLERY_TYPE, tab.id)
        bundle.putString("redirected_from", redirectedFrom)
        bundle.putParcelable("other_user", presenter.otherUser())
        connectionFragment.arguments = bundle
        fragments.add(connectionFragment)
    }

    private fun setTabFont(position: Int, font: Int) {
        // Tab strip -> tab view at the position -> its title TextView
        val vg = viewBinding?.tabLayout?.getChildAt(0) as ViewGroup
        // These casts rely on TabLayout's internal view layout, with the title at child index 1;
        // any other structure throws ClassCastException.
        val vgTab = vg.getChildAt(position) as LinearLayout
        val tabViewChild = vgTab.getChildAt(1) as TextView
        tabViewChild.typeface = ResourcesCompat.getFont(this, font)
        // Keeps labels such as "Followers (12)" in their written case.
        tabViewChild.isAllCaps = false
    }

    override fun hideProgress() {
    }

    override fun onEmptyState() {
    }

    /**
     * Action defaults to 0 and is_following to false when absent. Action 0 with is_following true
     * adds one to the following count, and action 0 with false subtracts one. Any other action
     * also subtracts one. With User.user.followingCount at 10, a follow broadcast stores 11 and,
     * on the own-profile screen, relabels the second tab "Followings (11)".
     */
    private val followReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.getIntExtra("user_action_type", 0)
            val isFollowing = intent?.getBooleanExtra("is_following", false)
            // A null intent yields a null action, which fails this check and takes the decrement
            // branch.
            if (action == 0){
                // Reached only with a non-null intent, where getBooleanExtra returns its false
                // default rather than null.
                if (isFollowing!!){
                    // The stored profile count gets the new value; on the user's own screen the
                    // label and the visible tab get it too.
                    if (redirectedFrom == "profile") presenter.tabs()[1].name = "Followings (${ User.user.followingCount + 1 })"
                    User.getUserProfile().followingCount = User.user.followingCount + 1
                    if (redirectedFrom == "profile") viewBinding?.tabLayout?.getTabAt(1)?.text = presenter.tabs()[1].name
                } else {
                    if (redirectedFrom == "profile") presenter.tabs()[1].name = "Followings (${ User.user.followingCount - 1 })"
                    User.getUserProfile().followingCount = User.user.followingCount - 1
                    if (redirectedFrom == "profile") viewBinding?.tabLayout?.getTabAt(1)?.text = presenter.tabs()[1].name
                }
            } else {
                if (redirectedFrom == "profile") presenter.tabs()[1].name = "Followings (${ User.user.followingCount - 1 })"
                User.getUserProfile().followingCount = User.user.followingCount - 1
                if (redirectedFrom == "profile") viewBinding?.tabLayout?.getTabAt(1)?.text = presenter.tabs()[1].name
            }

        }
    }

    private fun registerFollowReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(followReceiver,
            IntentFilter("lbm_update_connection_count")
        )
    }

    /**
     * Pairs with registerFollowReceiver so the receiver is not left attached to the finished
     * activity.
     */
    private fun unregisterFollowReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(followReceiver)
    }


}
