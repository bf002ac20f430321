/*
 * Shows invited friends in two pager tabs, active and inactive, and keeps each tab title updated
 * with a count received by local broadcast. onCreate injects dependencies, registers both
 * receivers, reads the required "redirected_from" extra into baseInfo, creates the presenter and
 * builds the pager. onDestroy unregisters the receivers. Each receiver rewrites one tab's label
 * and then reapplies the regular, non-all-caps font through setTabTypeface, which reaches into the
 * TabLayout's child views. The tab listener reapplies the same font whenever a tab is selected or
 * unselected.
 */
package com.callator.ui.feature.profilemodule.invitefriend

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.material.tabs.TabLayout
import com.callator.App
import com.callator.binding.InvitedFriendsActivityBinding
import com.callator.base.fragment.BaseActivity
import com.callator.ui.feature.profilemodule.invitefriend.pager.TabPagerAdapter
import com.callator.util.AppNavigator

class InvitedFriendsActivity : BaseActivity<InvitedFriendsActivityBinding>(R.layout.activity_invited_friends, InvitedFriendsActivityBinding::inflate), InvitedFriendsView {

    lateinit var repository: com.callator.repository.AppRepository
    private lateinit var presenter: InvitedFriendsPresenter

    /**
     * Listens on "lbm_update_active_count" and reads the count from the "active_cunt" extra,
     * defaulting to 0. A count of 3 makes tab 0 read the active string followed by " (3)". A null
     * intent leaves activeCount null, so the label shows "(null)".
     */
    private val mActiveCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val activeCount = intent?.getIntExtra("active_cunt", 0)
            binding?.tabs?.getTabAt(0)?.setText(getString(R.string.active) + " (" + activeCount + ")")
            setTabTypeface(0, R.font.roboto_regular)
        }
    }

    /**
     * Same as the active receiver, but for tab 1, the "lbm_update_in_active_count" action and the
     * "in_active_count" extra.
     */
    private val mInActiveCountReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val inActiveCount = intent?.getIntExtra("in_active_count", 0)
            binding?.tabs?.getTabAt(1)?.setText(getString(R.string.inactive) + " (" + inActiveCount + ")")
            setTabTypeface(1, R.font.roboto_regular)
        }
    }

    override fun onPostSetup() {

    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun registerCountReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mActiveCountReceiver, IntentFilter("lbm_update_active_count"))
        LocalBroadcastManager.getInstance(this).registerReceiver(mInActiveCountReceiver, IntentFilter("lbm_update_in_active_count"))
    }

    private fun unregisterCountReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mActiveCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mInActiveCountReceiver)
    }

    override fun setupTextListeners() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        registerCountReceivers()
        // The launching intent must carry "redirected_from"; without it the !! throws here. The
        // value is read before the pager is built because setupViewPager passes it to both
        // fragments.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "referral listing"
        presenter = InvitedFriendsPresenter(this)
        presenter.loadReferrals(intent)
        // Needs binding to be non-null at this point; otherwise the !! throws.
        setupViewPager(binding?.viewpager!!)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterCountReceivers()
    }

    override fun refresh() {

    }

    // Tab strip -> tab view at pos -> its label TextView
    private fun setTabTypeface(pos: Int, font: Int) {
        // Assumes the TabLayout's first child holds the tab views, each tab view is a LinearLayout
        // and its label is child 1. A different layout, or a pos with no tab, makes these casts
        // throw.
        val vg = binding?.tabs?.getChildAt(0) as ViewGroup
        val vgTab = vg.getChildAt(pos) as LinearLayout
        val tabsChildCount = vgTab.getChildAt(1) as TextView
        tabsChildCount.typeface = ResourcesCompat.getFont(this, font)
        tabsChildCount.isAllCaps = false
    }

    /**
     * The order of addFragment calls fixes the tab indices: the list fragment is tab 0 (active)
     * and the share fragment is tab 1 (inactive). These are the indices the two receivers update.
     */
    private fun setupViewPager(pager: ViewPager) {
        val adapter = TabPagerAdapter(supportFragmentManager)
        adapter.addFragment(AppNavigator.createInviteFriendListFragment(baseInfo.redirectedFrom), getString(R.string.active))
        adapter.addFragment(AppNavigator.createInviteFriendShareFragment(baseInfo.redirectedFrom), getString(R.string.inactive))
        pager.adapter = adapter
        // Creates the tabs from the adapter's titles. It must run after pager.adapter is set and
        // before the font loop, which needs the tabs to exist.
        binding?.tabs?.setupWithViewPager(binding?.viewpager)
        val tabsCountBg = binding?.tabs?.getTabCount()!!
        if (tabsCountBg > 0) {
            // Applies the regular font to every tab created from the adapter.
            for (i in 0 until tabsCountBg) {
                if (i == 0) {
                    setTabTypeface(i, R.font.roboto_regular)
                } else {
                    setTabTypeface(i, R.font.roboto_regular)
                }
            }
        }
        // Reapplies the font to the affected tab on both selection and unselection.
        binding?.tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                setTabTypeface(tab!!.position, R.font.roboto_regular)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabTypeface(tab!!.position, R.font.roboto_regular)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
    }
}
