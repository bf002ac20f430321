/*
 * Shows invited friends in two tabs, active and inactive, each a fragment from DealNavigation
 * inside a ViewPager. onCreate injects dependencies, registers two local broadcast receivers,
 * records tracking data, starts the presenter with the launching intent, and then builds the pager
 * and tabs. The receivers rewrite the tab titles with counts sent from elsewhere and reapply tab
 * fonts. They stay registered until onDestroy. setTabFont reaches into the TabLayout's child views
 * by index, so it depends on the order of the tab layout's internal views.
 */
package com.callator.ui.feature.profile.invitefriend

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
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.material.tabs.TabLayout
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.InvitedFriendsActivityBinding
import com.callator.tracking.analytics.Analytics
import com.callator.ui.feature.profile.invitefriend.adapter.InvitedFriendsPagerAdapter
import com.callator.util.AppLogger
import com.callator.util.DealNavigation

class InvitedFriendsActivity
    : BaseActivity<InvitedFriendsActivityBinding>(R.layout.activity_invited_friends, BindingInflater)
    , InvitedFriendsView {

    private lateinit var presenter: InvitedFriendsPresenter

    private val activeCountReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {

            // The key must match the sender's spelling exactly. A missing extra gives 0, and a
            // null intent leaves activeCount null, which the title then shows as "null".
            val activeCount = intent?.getIntExtra("active_cunt", 0)

            // Position 0 is the active tab because setupViewPager adds the active fragment first,
            // for example "Active (3)".
            viewBinding?.tabLayout?.getTabAt(0)?.text = "${getString(R.string.active)} (${activeCount})"

            setTabFont(0, R.font.montserrat_medium)

        }
    }

    // Mirrors the active receiver for tab 1, the inactive tab, with its own action and extra key.
    private val inactiveCountReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent?) {

            val inActiveCount = intent?.getIntExtra("in_active_count", 0)
            viewBinding?.tabLayout?.getTabAt(1)?.text = "${getString(R.string.inactive)} (${inActiveCount})"
            setTabFont(1, R.font.montserrat_regular)

        }
    }

    // Both receivers use the in-process LocalBroadcastManager. The action strings must match the
    // ones the sender uses, or the titles never update.
    private fun registerReceivers() {

        LocalBroadcastManager.getInstance(this).registerReceiver(
            activeCountReceiver,
            IntentFilter("lbm_update_active_count")
        )

        LocalBroadcastManager.getInstance(this).registerReceiver(
            inactiveCountReceiver,
            IntentFilter("lbm_update_in_active_count")
        )
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(activeCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(inactiveCountReceiver)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        App.getInstance().component.injectInvitedFriends(this)
        registerReceivers()

        setRedirectedFrom(intent.getStringExtra("redirected_from"))

        trackScreen("referral listing")

        AppLogger.log("lifecycle-onCreate",
            "InvitedFriendsActivity|${getScreenName()} -> ${getScreenPath()}|")

        // The presenter gets this activity as its view and reads its arguments from the launching
        // intent.
        presenter = InvitedFriendsPresenter(this)
        presenter.start(intent)

        // Throws if the binding or its viewpager is null.
        setupViewPager(viewBinding?.viewpager!!)
    }

    // Unregisters the receivers that onCreate registered, so this activity is not kept alive by
    // the broadcast manager.
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The call still falls through to super after finish.
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume",
            "InvitedFriendsActivity|${getScreenName()} -> ${getScreenPath()}|")
        Analytics.logScreenView(getScreenPath(), getScreenName())
    }

    private fun setupViewPager(pager: ViewPager) {
        val adapter = InvitedFriendsPagerAdapter(supportFragmentManager)

        // The order of the fragments fixes the tab positions: 0 is active and 1 is inactive. The
        // receivers and the font loop depend on this order.
        adapter.addFragment(DealNavigation.activeInvitedFriendsFragment(getScreenName()), getString(R.string.active))
        adapter.addFragment(DealNavigation.inactiveInvitedFriendsFragment(getScreenName()), getString(R.string.inactive))

        pager.adapter = adapter

        // Builds tabs from the adapter's titles, so tabCount is 2 after this call.
        viewBinding?.tabLayout?.setupWithViewPager(viewBinding?.viewpager)

        // Initial styling gives tab 0 the medium font and every other tab the regular font.
        for (i in 0 until viewBinding?.tabLayout?.tabCount!!) {
            if (i == 0) {
                setTabFont(i, R.font.montserrat_medium)
            } else {
                setTabFont(i, R.font.montserrat_regular)
            }
        }

        viewBinding?.tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The newly selected tab gets the regular font, and the tab being left gets the
                // medium font.
                setTabFont(tab!!.position, R.font.montserrat_regular)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                setTabFont(tab!!.position, R.font.montserrat_medium)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }

    // Tab strip -> tab view at position i -> title TextView at index 1
    private fun setTabFont(i: Int, font: Int) {

        // If a child at the given index is missing or has another type, these casts throw.
        val vg = viewBinding?.tabLayout?.getChildAt(0) as ViewGroup

        val vgTab = vg.getChildAt(i) as LinearLayout

        val tabViewChild = vgTab.getChildAt(1) as TextView

        tabViewChild.typeface = ResourcesCompat.getFont(this, font)
        // Keeps the titles in the case of the string resources instead of the tab's default caps.
        tabViewChild.isAllCaps = false
    }

    // These overrides are left empty. Views and data are set up in onCreate through the presenter
    // and setupViewPager.
    override fun initViews() {
    }

    override fun onLoadStarted() {
    }

    override fun onLoadFinished() {
    }

    override fun initData() {
    }
}
