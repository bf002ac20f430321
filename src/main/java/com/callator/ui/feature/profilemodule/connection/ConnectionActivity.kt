/*
 * Shows a user's followers and followings as two tabs over a ViewPager, with a
 * ConnectionListFragment on each page. onCreate sets baseInfo, builds a ConnectionPresenter and
 * calls readIntent, which reads the user and the starting tab and then calls back into showTabs
 * with the presenter's own tabs list. showTabs fills that list, adds one tab and one fragment per
 * entry, wires up the pager and styles the tab titles. For the activity's lifetime, a local
 * broadcast receiver adjusts the Followings count shown on tab 1 when a follow or unfollow
 * happens.
 */
package com.callator.ui.feature.profilemodule.connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Typeface
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.content.res.ResourcesCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.material.tabs.TabLayout
import com.callator.App
import com.callator.binding.ConnectionActivityBinding
import com.callator.ui.adapter.followers.TabPagerAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.ui.Tab
import com.callator.data.model.user.User
import com.callator.repository.AppRepository
import com.callator.ui.feature.profilemodule.connection.follow.ConnectionListFragment
import javax.inject.Inject

class ConnectionActivity : BaseActivity<ConnectionActivityBinding>(R.layout.activity_connection,
  ConnectionActivityBinding::inflate), ConnectionView {

  @Inject
  lateinit var repository: AppRepository

  private lateinit var presenter: ConnectionPresenter
  private lateinit var adapter: TabPagerAdapter
  private var regularTypeface: Typeface? = null
  private var secondaryTypeface: Typeface? = null
  private val fragments = ArrayList<Fragment>()

  /**
   * Handles lbm_update_connection_count. Type 0 with is_following true adds one to the following
   * count, while type 0 with false, or any other type, subtracts one. The label is built from the
   * old count before the stored count changes, so a count of 5 gives the label Followings (6) and
   * a stored count of 6. The label is only rewritten when the screen was opened from profile;
   * otherwise tab 1 keeps its old text.
   */
  private val updateReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
      val type = intent?.getIntExtra("user_action_type", 0)
      val isFollowing = intent?.getBooleanExtra("is_following", false)

      when (type) {
        0 -> {
          if (isFollowing!!) {
            if (baseInfo.redirectedFrom == "profile") presenter.tabs[1].name = "Followings (${User.user.followingCount + 1})"
            User.getUserProfile().followingCount = User.user.followingCount + 1
            binding?.tabs?.getTabAt(1)?.text = presenter.tabs[1].name
          } else {
            if (baseInfo.redirectedFrom == "profile") presenter.tabs[1].name = "Followings (${User.user.followingCount - 1})"
            User.getUserProfile().followingCount = User.user.followingCount - 1
            binding?.tabs?.getTabAt(1)?.text = presenter.tabs[1].name
          }
        }
        else -> {
          if (baseInfo.redirectedFrom == "profile") presenter.tabs[1].name = "Followings (${User.user.followingCount - 1})"
          User.getUserProfile().followingCount = User.user.followingCount - 1
          binding?.tabs?.getTabAt(1)?.text = presenter.tabs[1].name
        }
      }
    }

  }

  private fun registerUpdateReceiver() {
    val intentFilter = IntentFilter("lbm_update_connection_count")
    LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, intentFilter)
  }

  private fun unregisterUpdateReceiver() {
    LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver)
  }

  /**
   * Each fragment gets the tab id as its action type, plus the same source and user, so the
   * fragments line up with the tabs in data.
   */
  private fun addTabFragment(tab: Tab) {
    val fragment = ConnectionListFragment()
    val bundle = Bundle()
    bundle.putInt("user_action_type", tab.id)
    bundle.putString("redirected_from", baseInfo.redirectedFrom)
    bundle.putParcelable("parcelable_user", presenter.userFromApi)
    fragment.arguments = bundle
    fragments.add(fragment)
  }

  // Reaches the title TextView of a tab: tab strip -> tab view -> text
  private fun setTabTypeface(index: Int, textType: Int) {
    ((binding?.tabs?.getChildAt(0) as ViewGroup)
      .getChildAt(index) as LinearLayout)
      .getChildAt(1).apply {
      (this as TextView).typeface = ResourcesCompat.getFont(this@ConnectionActivity, textType)
      // Title text keeps its case instead of TabLayout's default all caps. The casts above throw
      // if the tab view tree is laid out differently.
      this.setAllCaps(false)
    }
  }

  /**
   * data is presenter.tabs itself, so the entries added here are what the receiver later renames
   * at index 1. From profile, the counts come from the signed-in user; otherwise they come from
   * the user in the intent.
   */
  override fun showTabs(data: ArrayList<Tab>, position: Int) {
    val validateUser =  baseInfo.redirectedFrom == "profile"
    if (validateUser) {
      data.add(Tab(0, "Followers (${User.getUserProfile().followerCount})"))
      data.add(Tab(1, "Followings (${User.getUserProfile().followingCount})"))
    } else {
      data.add(Tab(0, "Followers (${presenter.userFromApi.followerCount})"))
      data.add(Tab(1, "Followings (${presenter.userFromApi.followingCount})"))
    }

    data.forEach { tab ->
      val newTab = binding?.tabs?.newTab()?.setText(tab.name)
      binding?.tabs?.addTab(newTab!!)
      addTabFragment(tab)
    }

    adapter =
      TabPagerAdapter(supportFragmentManager, data, fragments)

    binding?.pager?.adapter = adapter
    // A limit of 2 keeps both pages alive when switching tabs.
    binding?.pager?.offscreenPageLimit = 2
    binding?.tabs?.setupWithViewPager(binding?.pager)
    // Opens on the tab matching the intent's action type: 0 for followers, 1 for followings.
    binding?.pager?.currentItem = presenter.actionType
    binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrollStateChanged(state: Int) {}

      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
      }

      override fun onPageSelected(position: Int) {
      }
    })

    // Every tab title gets the regular font, and the listener below reapplies it whenever the
    // selection changes.
    val tabCount = binding?.tabs?.tabCount!!
    for (i in 0 until tabCount) {
      if (i == 0) {
        setTabTypeface(i, R.font.roboto_regular)
      } else {
        setTabTypeface(i, R.font.roboto_regular)
      }
    }

    binding?.tabs?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
      override fun onTabReselected(tab: TabLayout.Tab?) {
      }

      override fun onTabUnselected(tab: TabLayout.Tab?) {
        setTabTypeface(tab?.position!!, R.font.roboto_regular)
      }

      override fun onTabSelected(tab: TabLayout.Tab?) {
        setTabTypeface(tab?.position!!, R.font.roboto_regular)
      }
    })
  }

  override fun setupToolbar() {
    setSupportActionBar(binding?.topbar?.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  override fun initListeners() {
  }

  override fun initData() {
  }

  /**
   * The order here matters. readIntent sets userFromApi and then calls showTabs, which needs
   * presenter and baseInfo.redirectedFrom to be set already.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    App.getInstance().appComponent.inject(this)
    registerUpdateReceiver()
    // Throws when the intent has no redirected_from extra.
    baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
    baseInfo.screenName = "connection"
    presenter = ConnectionPresenter(this, repository)
    presenter.readIntent(intent)
    regularTypeface = ResourcesCompat.getFont(this, R.font.roboto_regular)
    secondaryTypeface = ResourcesCompat.getFont(this, R.font.roboto_regular)
  }

  override fun onDestroy() {
    super.onDestroy()
    // Pairs with the registration in onCreate so the receiver does not outlive the activity.
    unregisterUpdateReceiver()
  }
}
