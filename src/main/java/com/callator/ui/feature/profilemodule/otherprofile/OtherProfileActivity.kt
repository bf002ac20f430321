/*
 * Shows another user's profile and lets the viewer follow or unfollow, report or share that user.
 * The activity is the ProfileView of a ProfilePresenter: onCreate reads the intent, wires the
 * follow button and starts a profile load, and results arrive through the overridden view methods.
 * showUser stores the loaded user in userFromApi, which the follow button, the menu actions, the
 * recycler setup, updateFollowStatus and the app bar listener all read afterwards. The follow
 * button and the collapsing toolbar are styled from that user's state.
 */
package com.callator.ui.feature.profilemodule.otherprofile

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.google.android.material.appbar.AppBarLayout
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.adapter.TypedRow2
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.binding.ActivityOtherProfileBinding
import com.callator.repository.AppRepository
import com.callator.ui.feature.profilemodule.myprofile.adapter.MyProfileAdapter
import com.callator.util.AnalyticsTracker
import com.callator.util.Logger
import com.callator.util.ViewUtils
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.helpers.network.NetworkUtils
import com.callator.cashback.BadgeResources
import com.callator.cashback.LoaderDialog
import javax.inject.Inject

class OtherProfileActivity : BaseActivity<ActivityOtherProfileBinding>(
    R.layout.activity_other_profile,
    ActivityOtherProfileBinding::inflate
), ProfileView {
    /**
     * Filled by field injection in onCreate, so it cannot be read before that call, and the
     * presenter is built only after it.
     */
    @Inject
    lateinit var repository: AppRepository
    /**
     * Created in onCreate with this activity as its view; every load, follow and report request
     * goes through it.
     */
    private lateinit var presenter: ProfilePresenter
    /**
     * Replaced by a new MyProfileAdapter on every setupRecycler call.
     */
    private lateinit var adapter: MyProfileAdapter
    /**
     * Assigned only in showUser. The follow click, setupRecycler and the report and share menu
     * actions all read it, so each of them relies on showUser having run first.
     */
    private lateinit var userFromApi: ReviewUser
    /**
     * Runs before any profile has loaded, which is why the click handler checks userFromApi first.
     * Follow is sent at once, while unfollow waits for a confirmation dialog.
     */
    fun setupFollowButton() {
        vB?.followButton?.setOnClickListener(View.OnClickListener { view ->
            view.setEnabled(false)
            ViewUtils.enableDelayed(view)
            if (!::userFromApi.isInitialized) return@OnClickListener
            // The non-null assertion throws if the loaded user has no isFollowing value.
            val isFollowing: Boolean = userFromApi.isFollowing!!
            // Both branches end in the same followUser call with identical arguments; only the
            // isFollowing value written beforehand differs, true here and false in the dialog.
            if (!isFollowing) {
                // The local flag is flipped before followUser runs, so the presenter call
                // happens after userFromApi already holds the new state.
                if (NetworkUtils.isNetworkAvailable()) {
                    userFromApi.isFollowing = true
                    presenter.followUser(
                        baseInfo.redirectedFrom,
                        baseInfo.screenName,
                        userFromApi.handle!!
                    )
                } else {
                    NetworkUtils.showNoInternetToast()
                }
            } else {
                // A dialog shown from an activity that is finishing can fail because its window is
                // going away, so the prompt is skipped then.
                if (!isFinishing()) {
                    AlertDialog.Builder(this@OtherProfileActivity, R.style.CustomAlertDialogTheme)
                        .setTitle("Unfollow")
                        .setMessage("Do you want to unfollow " + userFromApi.name + "?")
                        .setPositiveButton(
                            "Ok",
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                if (NetworkUtils.isNetworkAvailable()) {
                                    // Reached only after Ok with a connection; Cancel or an
                                    // offline tap leaves the user marked as followed.
                                    userFromApi.isFollowing = false
                                    presenter.followUser(
                                        baseInfo.redirectedFrom,
                                        baseInfo.screenName,
                                        userFromApi.handle!!
                                    )
                                } else {
                                    NetworkUtils.showNoInternetToast()
                                }
                            })
                        .setNegativeButton("Cancel", NoOpDialogClickListener.Companion.INSTANCE)
                        .show()
                }
            }
        })
    }

    fun updateStatusBarColor() {
        // Android applies setStatusBarColor only while the window draws the system bar
        // backgrounds, so this flag is added first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // the user carries no membership here, so the status bar takes the plain azul colour
        getWindow().setStatusBarColor(getResources().getColor(R.color.azul))
    }

    fun hideContent() {
        vB?.contentLayout?.setVisibility(View.GONE)
    }

    override fun showContent() {
        vB?.contentLayout?.setVisibility(View.VISIBLE)
    }

    /**
     * The up arrow enabled here reaches onOptionsItemSelected as android.R.id.home.
     */
    override fun setupToolbar() {
        setSupportActionBar(vB?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Offline, only a toast appears and no load starts, so the screen keeps what it showed before,
     * which is empty on first open.
     */
    fun refreshProfile() {
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.loadProfile(baseInfo.redirectedFrom)
        } else {
            NetworkUtils.showNoInternetToast()
        }
    }

    override fun showLoading() {
        LoaderDialog.show(this)
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    override fun showPushFlow() {
        // From a push the parcel holds little more than the handle, so the header stays empty
        // until the load started in onCreate fills it.
    }

    override fun showMessage(message: String) {
        NetworkUtils.showToast(message)
    }

    /**
     * Detaching the adapter empties the list on screen; the adapter field keeps its old instance
     * until setupRecycler replaces it.
     */
    override fun clearList() {
        vB?.recycler?.setAdapter(null)
    }

    /**
     * Each header call rebuilds the whole list through setupRecycler, so a second profile load
     * also creates a new adapter and a new swipe listener.
     */
    override fun showProfileHeader() {
        setupRecycler()
    }

    fun setupRecycler() {
        // The adapter receives userFromApi, so this setup must run after showUser.
        val profileItems: ArrayList<TypedRow2> = presenter.sections
        adapter = MyProfileAdapter(this, profileItems, userFromApi)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // With no item animator, rebinding rows does not play change animations.
        vB?.recycler?.setItemAnimator(null)
        vB?.recycler?.setLayoutManager(layoutManager)
        vB?.recycler?.setAdapter(adapter)

        // on swipe to refresh
        vB?.swipeRefresh?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // set the refreshing state to true
            vB?.swipeRefresh?.setRefreshing(true)

            // stop the refresh indicator again right away
            if (vB?.swipeRefresh?.isRefreshing()!!) {
                vB?.swipeRefresh?.setRefreshing(false)
            }
        })
    }

    /**
     * Writes the given follow state and follower count into userFromApi, replacing the value set
     * before followUser; since it reads userFromApi, a call before showUser throws
     * UninitializedPropertyAccessException.
     */
    override fun updateFollowStatus(isFollowing: Boolean, followerCount: Int) {
        userFromApi.isFollowing = isFollowing
        userFromApi.followerCount = followerCount
        AnalyticsTracker.updateConnectionCount(followerCount, 0, isFollowing) // set follow state

        // show Follow or Following on the button
        if (!isFollowing) {
            // Not following gives white text on the follow background, while following gives azul
            // text on the following background.
            vB?.followButton?.setText(getString(R.string.follow))
            vB?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.white
                )
            )
            // The button styling here matches the one in showUser. A change to either branch
            // should be copied to the other.
            vB?.followButton?.setBackgroundResource(R.drawable.drawable_follow_background)
        } else {
            vB?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.azul
                )
            )
            vB?.followButton?.setText(getString(R.string.following))
            vB?.followButton?.setBackgroundResource(R.drawable.drawable_following_background)
        }
    }

    /**
     * Order matters here: injection fills repository before the presenter is built, readIntent
     * runs before the first load, and the follow button is wired before any user exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        // The extra is required; an intent without redirected_from makes the non-null assertion
        // throw before the presenter exists.
        baseInfo.redirectedFrom = getIntent().getStringExtra("redirected_from")!!
        baseInfo.screenName = "other profile"
        Logger.log("lifecycle-onCreate", "OtherProfileActivity|${baseInfo.redirectedFrom} -> ${baseInfo.screenName}|")
        presenter = ProfilePresenter(this, repository)
        presenter.readIntent(getIntent())
        setupFollowButton()
        refreshProfile()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_other_profile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Until showUser has run, every item except home goes straight to default handling; for
        // example, Share tapped while the profile is still loading does nothing here.
        if (item.getItemId() != android.R.id.home && !::userFromApi.isInitialized) return super.onOptionsItemSelected(item)
        when (item.getItemId()) {
            android.R.id.home -> finish()
            // The report request needs the handle to be non-null.
            R.id.menuActionReport -> if (NetworkUtils.isNetworkAvailable()) {
                presenter.reportUser(userFromApi.handle!!)
            } else {
                NetworkUtils.showNoInternetToast()
            }

            // The share message and link both come from the loaded user, with the screen name
            // passed as the literal other profile.
            R.id.menuActionShare -> ShareHelper.shareText(
                true, baseInfo.redirectedFrom, "other profile", this,
                "Share Other Profile", userFromApi.shareMsg,
                userFromApi.shareUrl, "otherProfile", ""
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Logs the same redirect and screen pair as onCreate each time the screen returns to the
        // foreground.
        Logger.log("lifecycle-onResume", "OtherProfileActivity|${baseInfo.redirectedFrom} -> ${baseInfo.screenName}|")
    }

    /**
     * Stores the user first because the follow button, menu and app bar listener read userFromApi.
     * The badge lookups assert that badge and its id are non-null, so a user without a badge
     * throws here.
     */
    override fun showUser(user: ReviewUser) {
        // set the user data into the UI components
        userFromApi = user
        vB?.nameText?.setText(user.name)
        vB?.usernameText?.setText("@" + user.handle)
        vB?.badge?.container?.setBackground(
            BadgeResources.getBadgeTag(this, user.badge?.id!!)
        )
        vB?.badge?.badgeName?.setText(user.badge?.name)
        vB?.badge?.badgeName?.setTextColor(
            BadgeResources.getBadgeColor(
                this,
                user.badge?.id!!
            )
        )
        // The badge icon is tinted with the same colour as the badge name text.
        ImageViewCompat.setImageTintList(
            vB?.badge?.badgeIcon!!, ColorStateList.valueOf(
                BadgeResources.getBadgeColor(
                    this,
                    user.badge?.id!!
                )
            )
        )
        vB?.levelText?.setText(user.level?.name)

        // load the profile image into the image view
        ImageLoader.loadImage(vB?.image!!, user.profileImage, null)

        // apply the circle_profile background to the profile image
        vB?.image?.setBackground(getDrawable(R.drawable.circle_profile))

        // hide the gold ring that surrounds the profile image
        vB?.goldRing?.visibility = View.GONE

        // set the header background
        vB?.headerBackground?.setImageResource(R.drawable.background_profile_header)

        // call the method to update the device's status bar color
        updateStatusBarColor()

        // set the follow button's state (Follow vs Following)
        if (!user.isFollowing!!) {
            // The isFollowing assertion just above throws if the value is missing; otherwise the
            // styling matches updateFollowStatus.
            vB?.followButton?.setText(getString(R.string.follow))
            vB?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.white
                )
            )
            vB?.followButton?.setBackgroundResource(R.drawable.drawable_follow_background)
        } else {
            vB?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.azul
                )
            )
            vB?.followButton?.setText(getString(R.string.following))
            vB?.followButton?.setBackgroundResource(R.drawable.drawable_following_background)
        }

        /*
            when the AppBarLayout expands/collapses, update the toolbar title according to how much the app bar was scrolled
        */
        vB?.appBar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            // Every showUser call adds one more listener, and each one reads userFromApi when it
            // fires, so they all set the same title.
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset runs from 0 when expanded to minus the scroll range when
                // collapsed. With a range of 300, an offset of -300 gives 0 and the collapsed
                // branch, while -120 gives -180 and the other branch.
                val offset = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()
                if (offset == 0) {
                    // app bar collapsed
                    vB?.collapsingToolbar?.setTitle(userFromApi.name)
                    // The collapsed bar gets a black title and blue icons; any partial scroll
                    // clears the title and switches to white icons over the header image.
                    vB?.collapsingToolbar?.setCollapsedTitleTextColor(Color.BLACK)
                    vB?.toolbar?.setNavigationIcon(
                        ContextCompat.getDrawable(
                            vB?.toolbar?.getContext()!!,
                            R.drawable.ic_arrow_left_blue
                        )
                    )
                    vB?.toolbar?.setOverflowIcon(
                        ContextCompat.getDrawable(
                            vB?.toolbar?.getContext()!!,
                            R.drawable.ic_navigation_more_blue
                        )
                    )
                } else {
                    // app bar not fully collapsed
                    vB?.collapsingToolbar?.setTitle("")
                    vB?.toolbar?.setNavigationIcon(
                        ContextCompat.getDrawable(
                            vB?.toolbar?.getContext()!!,
                            R.drawable.ic_arrow_left_white
                        )
                    )
                    vB?.toolbar?.setOverflowIcon(
                        ContextCompat.getDrawable(
                            vB?.toolbar?.getContext()!!,
                            R.drawable.ic_navigation_more_white
                        )
                    )
                }
            }
        })
    }

    fun showError(message: String) {
        AppEvents.trackError(message, 0, "other profile", baseInfo.screenName, baseInfo.redirectedFrom)
        ViewUtils.showSnackbar(vB?.recycler!!, message)
    }

    override fun setupObservers() {}
}
