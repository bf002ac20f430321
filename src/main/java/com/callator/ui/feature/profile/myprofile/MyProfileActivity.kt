/*
 * Shows the signed-in user's profile: the header, badge, status bar and toolbar colours are read
 * from User.getUserProfile(), and a list built by ProfilePresenter fills the RecyclerView through
 * ProfileAdapter. onCreate injects the repository and creates the presenter, and every later
 * method that touches presenter relies on that having happened. Each onResume re-reads the cached
 * profile into the header and registers two local broadcast receivers that force a profile reload.
 * Gold membership switches the header, avatar ring, status bar and collapsed toolbar icons to
 * their gold variants.
 */
package com.callator.ui.feature.profile.myprofile

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.google.android.material.appbar.AppBarLayout
import com.callator.App
import com.callator.analytics.events.EventsName
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.binding.ActivityMyProfileBinding
import com.callator.repository.Repository
import com.callator.ui.feature.profile.myprofile.adapter.ProfileAdapter
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.DateUtil
import com.callator.utils.DealNavigation
import com.callator.utils.ImageLoader
import com.callator.utils.ShareHelper
import com.callator.utils.network.NetworkUtil
import com.callator.utils.ui.BadgeBackgrounds
import com.callator.utils.ui.LoadingHelper
import javax.inject.Inject

class MyProfileActivity
    : BaseActivity<ActivityMyProfileBinding>(
        R.layout.activity_my_profile,
        ProfileBindingInflater),
    ProfileView {
  // Filled by appComponent.inject in onCreate and handed to ProfilePresenter there, so injection
  // must come before the presenter is built.
  @Inject lateinit var repository: Repository
  private lateinit var presenter: ProfilePresenter
  // Assigned only in setupRecyclerView; onResume calls notifyDataSetChanged on it, so
  // setupRecyclerView must run before the first resume.
  private lateinit var adapter: ProfileAdapter
  // Kept from onCreateOptionsMenu so the app bar listener can swap and tint the edit icon; while
  // null, the ?. calls skip the menu changes.
  private var menu: Menu? = null

  // Both receivers force a reload (forceRefresh = true); they differ only in the action they are
  // registered for.
  private val connectionCountReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
          loadProfile(true)
        }
      }

  private val refreshProfileReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
          loadProfile(true)
        }
      }

  private fun registerReceivers() {
    // onResume runs more than once, so drop any earlier registration first
    unregisterReceivers()
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(
            connectionCountReceiver, IntentFilter("lbm_update_connection_count"))
    LocalBroadcastManager.getInstance(this)
        .registerReceiver(
            refreshProfileReceiver, IntentFilter("lbm_refresh_profile"))
  }

  private fun unregisterReceivers() {
    // LocalBroadcastManager ignores receivers that are not registered, so this also works on the
    // first call from registerReceivers.
    LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionCountReceiver)
    LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshProfileReceiver)
  }

  override fun initListeners() {
    viewBinding?.textLevel?.setOnClickListener {
      // Disabled until onResume re-enables it, so repeated taps cannot open the levels screen more
      // than once.
      it.isEnabled = false
      ClickTracker.trackClick(it)
      DealNavigation.openLevels(this@MyProfileActivity, screenName)
    }
  }

  // Receivers pass true and initView passes false; without a connection only a message is shown
  // and nothing is retried.
  fun loadProfile(forceRefresh: Boolean) {
    if (NetworkUtil.checkInternet()) {
      presenter.getProfile(redirectedFrom, this, forceRefresh)
    } else {
      NetworkUtil.showNoInternetMessage()
    }
  }

  override fun initToolbar() {
    setSupportActionBar(viewBinding?.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    viewBinding?.textName?.text = User.getUserProfile().name
    // Collapsed: user's name with dark (gold for gold members) icons; expanded: no title, white icons
    viewBinding?.appBar?.addOnOffsetChangedListener(
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
          if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
            viewBinding?.collapsingToolbar?.title = User.getUserProfile().name
            viewBinding?.collapsingToolbar?.setCollapsedTitleTextColor(Color.BLACK)
            if (User.getUserProfile().membership == null ||
                User.getUserProfile().membership.size <= 0) {
              viewBinding?.toolbar?.navigationIcon =
                  ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_arrow_left_blue)
              viewBinding?.toolbar?.overflowIcon =
                  ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_navigation_more_blue)
              menu?.findItem(R.id.menuActionEdit)?.icon =
                  ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_edit_profile)
              menu?.findItem(R.id.menuActionEdit)?.icon?.setTint(
                  ContextCompat.getColor(this@MyProfileActivity, R.color.black))
            } else {
              // Every non-gold entry sets blue icons and a gold entry sets gold and stops, so any
              // gold membership wins: ["basic", "gold"] and ["gold", "basic"] both end gold. The
              // gold branch only retints the current edit icon and does not replace its drawable.
              for (i in 0 until User.getUserProfile().membership.size) {
                if (User.getUserProfile().membership[i].slug == "gold") {
                  viewBinding?.toolbar?.navigationIcon =
                      ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_arrow_left_gold)
                  viewBinding?.toolbar?.overflowIcon =
                      ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_navigation_more_gold)
                  menu?.findItem(R.id.menuActionEdit)?.icon?.setTint(
                      ContextCompat.getColor(this@MyProfileActivity, R.color.gold))
                  break
                } else {
                  viewBinding?.toolbar?.navigationIcon =
                      ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_arrow_left_blue)
                  viewBinding?.toolbar?.overflowIcon =
                      ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_navigation_more_blue)
                  menu?.findItem(R.id.menuActionEdit)?.icon =
                      ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_edit_profile)
                  menu?.findItem(R.id.menuActionEdit)?.icon?.setTint(
                      ContextCompat.getColor(this@MyProfileActivity, R.color.black))
                }
              }
            }
          } else {
            // Anything short of fully collapsed clears the title and uses white icons over the
            // header image.
            viewBinding?.collapsingToolbar?.title = ""
            viewBinding?.toolbar?.navigationIcon =
                ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_arrow_left_white)
            viewBinding?.toolbar?.overflowIcon =
                ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_navigation_more_white)
            menu?.findItem(R.id.menuActionEdit)?.icon =
                ContextCompat.getDrawable(viewBinding?.toolbar?.context!!, R.drawable.ic_edit_profile)
            menu?.findItem(R.id.menuActionEdit)?.icon?.setTint(
                ContextCompat.getColor(this@MyProfileActivity, R.color.white))
          }
        })
  }

  override fun initView() {
    // The presenter's sections are added before setupRecyclerView reads them through
    // getProfileItems; the first load is not forced.
    setProfileData()
    presenter.addProfileInfoItems()
    presenter.addSavingsItems()
    presenter.addBadgeItems()
    presenter.addConnectionItems()
    presenter.addSettingsItems()
    setupRecyclerView()
    loadProfile(false)
  }

  override fun showLoading() {
    LoadingHelper.showLoading(this)
  }

  override fun hideLoading() {
    LoadingHelper.hideLoading(this)
  }

  override fun setupRecyclerView() {
    val adapterItems = presenter.getProfileItems()
    // The adapter gets the presenter's items plus a User converted from User.user at setup time.
    adapter =
        ProfileAdapter(
            this, adapterItems, com.callator.data.model.user.User.getUserFromUserFromApi(User.user))
    val llm = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    viewBinding?.recyclerView?.layoutManager = llm
    viewBinding?.recyclerView?.adapter = adapter
    viewBinding?.swipeRefresh?.setOnRefreshListener(
        object : SwipeRefreshLayout.OnRefreshListener {
          override fun onRefresh() {
            // The pull gesture reloads nothing; the indicator is switched on and then straight
            // back off.
            viewBinding?.swipeRefresh?.isRefreshing = true
            if (viewBinding?.swipeRefresh?.isRefreshing!!) {
              viewBinding?.swipeRefresh?.isRefreshing = false
            }
          }
        })
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    App.getInstance().appComponent.inject(this)
    // redirectedFrom and screenName feed the lifecycle logs, screen-view analytics, navigation and
    // sharing calls.
    redirectedFrom = intent.getStringExtra("redirected_from")
    screenName = "profile"
    AppLogger.log(
        "lifecycle-onCreate",
        "MyProfileActivity|" + redirectedFrom + " -> " + screenName + "|")
    presenter = ProfilePresenter(this, repository)
    presenter.handleIntent(intent)
  }

  override fun onCreateOptionsMenu(menu: Menu?): Boolean {
    // Stored before inflation; the same Menu object gets the items, so findItem works on it later.
    this.menu = menu
    menuInflater.inflate(R.menu.menu_my_profile, menu)
    return true
  }

  override fun onDestroy() {
    super.onDestroy()
    // Matches the registration made on each resume.
    unregisterReceivers()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Every branch falls through to the super call, whose result is returned.
    when (item.itemId) {
      android.R.id.home -> {
        finish()
      }
      R.id.menuActionAbout -> {
        DealNavigation.openAbout(this, screenName)
      }
      R.id.menuActionEdit -> {
        DealNavigation.openEditProfile(this, screenName)
      }
      R.id.menuActionLogout -> {
        // presenter.logout runs only on OK; cancel uses a listener that does nothing.
        val builder =
            AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setMessage("Are you sure you want to Logout?")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                  presenter.logout(screenName, this)
                }
                .setNegativeButton(android.R.string.cancel, NoOpDialogClickListener)
        val dialog = builder.show()
        // The message view is looked up after show(), once the dialog's views exist, and its text
        // set to 16 dip.
        val textView = dialog.findViewById<View>(android.R.id.message)!! as AppCompatTextView
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
      }
      R.id.menuActionShare -> {
        // Shares the profile's shareUrl and shareMsg under the "Share Profile" title.
        ShareHelper.share(
            true,
            redirectedFrom,
            screenName,
            this,
            "Share Profile",
            User.getUserProfile().shareUrl,
            User.getUserProfile().shareMsg,
            "profile",
            "")
      }
      else -> {
      }
    }
    return super.onOptionsItemSelected(item)
  }

  override fun onResume() {
    super.onResume()
    AppLogger.log(
        "lifecycle-onResume",
        "MyProfileActivity|" + redirectedFrom + " -> " + screenName + "|")
    // Re-reading the cached profile here shows changes made on other screens, such as the edit
    // screen, when this one returns.
    setProfileData()
    viewBinding?.textLevel?.isEnabled = true
    // Registration happens on every resume; registerReceivers first drops any earlier one.
    registerReceivers()
    EventsName.logScreenView(
        screenName,
        redirectedFrom)
    // The item animator is removed before every row is rebound.
    viewBinding?.recyclerView?.itemAnimator = null
    adapter.notifyDataSetChanged()
  }

  override fun setProfileData() {
    updateStatusBar()
    viewBinding?.textName?.text = User.getUserProfile().name
    viewBinding?.textHandle?.text = "@" + User.getUserProfile().handle
    // Badge background, text colour and icon tint are all chosen from badge.id through
    // BadgeBackgrounds.
    viewBinding?.badge?.layoutBadge?.background =
        BadgeBackgrounds.getBadgeBackground(this, User.getUserProfile().badge.id)
    viewBinding?.badge?.textBadge?.text = User.getUserProfile().badge.name
    viewBinding?.badge?.textBadge?.setTextColor(
        BadgeBackgrounds.getBadgeColor(this, User.getUserProfile().badge.id))
    ImageViewCompat.setImageTintList(
        viewBinding?.badge?.imageBadge!!, ColorStateList.valueOf(
            BadgeBackgrounds.getBadgeColor(this, User.getUserProfile().badge.id)))
    viewBinding?.textLevel?.text = User.getUserProfile().level.name
    viewBinding?.textMemberSince?.text =
        "Member Since: " + DateUtil.formatDate(User.getUserProfile().createdAt)
    ImageLoader.loadImage(
        viewBinding?.image!!, User.getUserProfile().profileImage)
    // Same rule as the toolbar: a gold entry sets the gold avatar ring, gold mark and header and
    // stops; otherwise the defaults stay.
    if (User.getUserProfile().membership != null && User.getUserProfile().membership.size > 0) {
      for (i in 0 until User.getUserProfile().membership.size) {
        when (User.getUserProfile().membership[i].slug) {
          "gold" -> {
            viewBinding?.image?.background = getDrawable(R.drawable.circle_profile_gold)
            viewBinding?.imageGold?.visibility = View.VISIBLE
            viewBinding?.imageHeader?.setImageResource(
                R.drawable.background_profile_header_gold)
            break
          }
          else -> {
            viewBinding?.image?.background = getDrawable(R.drawable.circle_profile)
            viewBinding?.imageGold?.visibility = View.GONE
            viewBinding?.imageHeader?.setImageResource(R.drawable.background_profile_header)
          }
        }
      }
    } else {
      viewBinding?.image?.background = getDrawable(R.drawable.circle_profile)
      viewBinding?.imageGold?.visibility = View.GONE
      viewBinding?.imageHeader?.setImageResource(R.drawable.background_profile_header)
    }
  }

  override fun updateStatusBar() {
    // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor assignment to take
    // effect.
    this.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
    if (User.getUserProfile().membership == null || User.getUserProfile().membership.size <= 0) {
      this.window.statusBarColor = this.resources.getColor(R.color.azul)
      return
    }
    // Non-gold entries set azul and continue, and a gold entry sets gold and breaks, so ["basic",
    // "gold"] ends gold.
    for (i in 0 until User.getUserProfile().membership.size) {
      when (User.getUserProfile().membership[i].slug) {
        "gold" -> {
          this.window.statusBarColor = this.resources.getColor(R.color.gold)
          break
        }
        else -> {
          this.window.statusBarColor = this.resources.getColor(R.color.azul)
          continue
        }
      }
    }
  }
}
