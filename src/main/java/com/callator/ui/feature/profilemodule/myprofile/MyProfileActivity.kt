/*
 * Shows the signed-in user's profile: header views filled from User.getUserProfile(), a collapsing
 * app bar that switches title and icon colours, and a list of sections built by
 * MyProfilePresenter. onCreate injects the repository, stores the redirect source and creates the
 * presenter. When loadProfile is called as a MyProfileView callback, the presenter adds its
 * sections, the adapter is built, and a network fetch starts. onResume refreshes the header,
 * re-registers two local broadcast receivers that both call fetchProfile(true), and redraws the
 * list. The options menu opens the about and edit screens, shares the profile, or asks before
 * logging out through the presenter.
 */
package com.callator.ui.feature.profilemodule.myprofile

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
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import androidx.core.widget.ImageViewCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.ActivityMyProfileBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.repository.AppRepository
import com.callator.ui.feature.profilemodule.myprofile.adapter.MyProfileAdapter
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.cashback.BadgeResources
import com.callator.cashback.LoaderDialog
import javax.inject.Inject
import kotlin.math.abs

/**
 * Displays the user's profile.
 */
class MyProfileActivity : BaseActivity<ActivityMyProfileBinding>(
    R.layout.activity_my_profile,
    ActivityMyProfileBinding::inflate
), MyProfileView {

    /**
     * Set by App.instance.appComponent.inject(this) in onCreate; it must be set before the
     * presenter is built on the next lines there.
     */
    @Inject
    lateinit var repository: AppRepository

    /**
     * Created in onCreate; loadProfile, fetchProfile and logout all go through it, so none of them
     * may run before onCreate.
     */
    private lateinit var presenter: MyProfilePresenter
    /**
     * Assigned only in setupRecyclerView, and onResume calls notifyDataSetChanged on it, so
     * setupRecyclerView must have run before that call.
     */
    private lateinit var adapter: MyProfileAdapter
    /**
     * Kept from onCreateOptionsMenu so the app bar offset listener can retint the edit icon; while
     * it is still null, the safe calls skip the tint.
     */
    private var optionsMenu: Menu? = null
    /**
     * Each receiver is a single instance, so unregisterReceivers removes exactly the objects that
     * registerReceivers added.
     */
    private val connectionCountReceiver = ConnectionCountReceiver()
    private val refreshReceiver = ProfileRefreshReceiver()

    /**
     * Broadcast receiver that listens for connection count updates.
     */
    private inner class ConnectionCountReceiver : BroadcastReceiver() {
        // Any broadcast with the connection-count action reloads the profile as a pull-to-refresh
        // load.
        override fun onReceive(context: Context, intent: Intent) {
            fetchProfile(true)
        }
    }

    /**
     * Broadcast receiver that listens for profile refresh requests.
     */
    private inner class ProfileRefreshReceiver : BroadcastReceiver() {
        /**
         * Same reload as the connection-count receiver, started by the refresh action instead.
         */
        override fun onReceive(context: Context, intent: Intent) {
            fetchProfile(true)
        }
    }

    /**
     * Registration goes through LocalBroadcastManager, so only broadcasts sent through it inside
     * this process reach these receivers; called from onResume.
     */
    private fun registerReceivers() {
        // onResume runs more than once, so drop any earlier registration first.
        unregisterReceivers()
        // The action string must match the sender's exactly, or the intent is not delivered to
        // this receiver.
        LocalBroadcastManager.getInstance(this).registerReceiver(
            connectionCountReceiver,
            IntentFilter("lbm_update_connection_count")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver,
            IntentFilter("lbm_refresh_profile")
        )
    }

    /**
     * Called from onDestroy and at the start of registerReceivers; LocalBroadcastManager ignores a
     * receiver that is not registered.
     */
    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(connectionCountReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }


    // -------------------------------------------------------------------------
    // -------------------------------------------------------------------------
    // MyProfileView methods.
    // -------------------------------------------------------------------------
    // -------------------------------------------------------------------------

    override fun loadProfile() {
        // Order matters: the presenter gets its sections before setupRecyclerView reads
        // presenter.items, so the adapter starts with the full list. The network fetch runs
        // last.
        updateProfileViews()
        presenter.addSpacer()
        presenter.addCashbackSection()
        presenter.addActivitySection()
        presenter.addConnectionsSection()
        presenter.addBusinessBanner()
        setupRecyclerView()
        // false marks this first load as not pull-to-refresh; both broadcast receivers pass true.
        fetchProfile(false)
    }

    override fun showLoading() {
        // Paired with hideLoading; both act on the shared loader dialog for this activity.
        LoaderDialog.show(this)
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    // Draws the system bar background and tints the status bar.
    fun configureWindow() {
        val window = window
        // statusBarColor only takes effect on the window while this flag is set.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = resources.getColor(R.color.azul)
    }

    /**
     * Reloads the profile through the presenter, or reports that there is no connection.
     */

    fun fetchProfile(fromPullToRefresh: Boolean) {
        // With no network the presenter is never called, so nothing is fetched and the list keeps
        // its current state.
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.loadProfile(baseInfo.redirectedFrom, this, fromPullToRefresh)
        } else {
            NetworkUtils.showNoInternetToast()
        }
    }

    override fun initViews() {
        // Makes the toolbar the action bar, so onCreateOptionsMenu inflates its items into it.
        setSupportActionBar(vB?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Shows the cached profile name at once, before any fetch completes.
        vB?.name?.text = User.getUserProfile().name

        vB?.appBar

            ?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                val scrollRange = appBarLayout.totalScrollRange
                // The offset i is 0 when the bar is fully expanded and goes negative as it
                // collapses; for example, totalScrollRange 300 and i = -300 gives scrollDiff 0,
                // which is the fully collapsed state.
                val scrollPosition = abs(i)
                val scrollDiff = scrollPosition - scrollRange

                // Only the fully collapsed bar gets the title and dark icons; a partial scroll
                // such as i = -120 with range 300 (diff -180) takes the else branch, with an empty
                // title and white icons over the header.
                if (scrollDiff == 0) {

                    vB?.collapsingToolbar?.title = User.getUserProfile().name
                    vB?.collapsingToolbar?.setCollapsedTitleTextColor(Color.BLACK)
                    vB?.toolbar?.navigationIcon = ContextCompat.getDrawable(vB?.toolbar?.context!!, R.drawable.ic_arrow_left_blue)
                    vB?.toolbar?.overflowIcon = ContextCompat.getDrawable(vB?.toolbar?.context!!, R.drawable.ic_navigation_more_blue)
                    // The edit icon is reloaded and tinted black for the collapsed bar; this does
                    // nothing until optionsMenu is set.
                    optionsMenu?.findItem(R.id.menuActionEdit)?.icon = ContextCompat.getDrawable(vB?.toolbar?.context!!, R.drawable.ic_edit_profile)
                    optionsMenu?.findItem(R.id.menuActionEdit)?.icon?.setTint(ContextCompat.getColor(this, R.color.black))
                } else {
                    vB?.collapsingToolbar?.title = ""
                    vB?.toolbar?.navigationIcon = ContextCompat.getDrawable(vB?.toolbar?.context!!, R.drawable.ic_arrow_left_white)
                    vB?.toolbar?.overflowIcon = ContextCompat.getDrawable(vB?.toolbar?.context!!, R.drawable.ic_navigation_more_white)
                    optionsMenu?.findItem(R.id.menuActionEdit)?.icon = ContextCompat.getDrawable(vB?.toolbar?.context!!, R.drawable.ic_edit_profile)
                    optionsMenu?.findItem(R.id.menuActionEdit)?.icon?.setTint(ContextCompat.getColor(this, R.color.white))
                }
            })



    }

    override fun setupRecyclerView() {
        // The adapter gets the presenter's items list, so the sections shown depend on the add
        // calls in loadProfile having run first.
        val myProfileItems = presenter.items
        val user = User.getUserFromUserFromApi(User.user)

        adapter = MyProfileAdapter(this, myProfileItems, user)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        vB?.recycler?.layoutManager = layoutManager
        vB?.recycler?.adapter = adapter

        // Sets pull-to-refresh functionality.
        vB?.swipeRefresh?.setOnRefreshListener {
            vB?.swipeRefresh?.isRefreshing = true
          if (vB?.swipeRefresh?.isRefreshing!!) {

              vB?.swipeRefresh?.isRefreshing = false
                }
            }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must happen first because repository is lateinit and is passed to the
        // presenter below.
        App.instance.appComponent.inject(this)
        // The launching intent must carry a redirected_from string; !! throws if it is missing.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        // screenName is passed to every navigation and share call on this screen.
        baseInfo.screenName = "profile"
        presenter = MyProfilePresenter(this, repository)
        // The presenter receives the launch intent right after it is created.
        presenter.onNewIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Stored before inflating, so the offset listener can later find the edit item through it.
        optionsMenu = menu
        menuInflater.inflate(R.menu.menu_my_profile, menu)

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerReceivers in onResume, so the receivers stay registered while the
        // activity is paused and are removed only on destroy.
        unregisterReceivers()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            R.id.menuActionAbout ->
                AppNavigator.openAboutUs(this, baseInfo.screenName)
            R.id.menuActionEdit ->
                AppNavigator.openEditProfile(this, baseInfo.screenName)

            // Logout runs only from the OK button; cancel just closes the dialog.
            R.id.menuActionLogout -> {
                val dialog = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                    .setMessage("Are you sure you want to Logout?")
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        presenter.logout(this)
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ -> }
                    .show()
                // The message view exists only after show(), so its text size is set on the dialog
                // that is already shown.
                val messageView = dialog.findViewById<AppCompatTextView>(android.R.id.message)!!
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0f)
            }
            R.id.menuActionShare -> {

                // The shared link and message come from the cached profile's shareUrl and
                // shareMsg.
                ShareHelper.shareText(
                    true,
                    baseInfo.redirectedFrom,
                    baseInfo.screenName,
                    this,
                    "Share Profile",
                    User.getUserProfile().shareUrl,
                    User.getUserProfile().shareMsg,
                    "profile",
                    ""
                )
            }
        }
        // Every item, including those handled above, is also passed to the superclass, which
        // handles home/up.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The header is rebuilt on every resume, so changes to the cached profile made elsewhere
        // appear when the screen returns.
        updateProfileViews()
        registerReceivers()
        // With no item animator, notifyDataSetChanged redraws the rows without change animations.
        vB?.recycler?.itemAnimator = null
        adapter.notifyDataSetChanged()
    }

    override fun bindListeners() {
        vB?.level?.setOnClickListener { v ->
            v.isEnabled = false
            ViewUtils.enableDelayed(v)
            AppNavigator.openMyLevel(this, baseInfo.screenName)
        }
    }

    override fun updateProfileViews() {
        // The status bar colour is applied again each time the header is refreshed.
        configureWindow()

        val user = User.getUserProfile()
        vB?.name?.text = user.name
        // The handle gets an "@" prefix; for example, handle "sam" shows "@sam".
        vB?.handle?.text = "@" + user.handle


        // Update badge.
        val badge = user.badge
        // When the profile has no badge, the badge views keep whatever they showed before.
        badge?.let {
            // The tag background, text colour and icon tint are all chosen by the badge id.
            vB?.tagLayout?.container?.background = BadgeResources.getBadgeTag(this, it.id)
            vB?.tagLayout?.badgeName?.text = it.name
            vB?.tagLayout?.badgeName?.setTextColor(BadgeResources.getBadgeColor(this, it.id))
            ImageViewCompat.setImageTintList(vB?.tagLayout?.badgeImage!!, ColorStateList.valueOf(BadgeResources.getBadgeColor(this, it.id)))
        }

        vB?.level?.text = user.level.name

        val createdDate = user.createdAt
        // The creation date is formatted in UTC.
        vB?.created?.text = "Member Since: " + DateUtils.formatDateUtc(createdDate)

        // Update user image.
        ImageLoader.loadImage(vB?.image!!, user.profileImage, null)
        // The circular background is set after the image load is requested.
        vB?.image?.background = getDrawable(R.drawable.circle_profile)
        vB?.background?.setImageResource(R.drawable.background_profile_header)
    }
}
