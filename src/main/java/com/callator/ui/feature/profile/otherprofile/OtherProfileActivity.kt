package com.callator.ui.feature.profile.otherprofile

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
import com.callator.data.model.interfaces.InterfaceProfile
import com.callator.data.remote.model.profile.ApiUser
import com.callator.binding.ActivityOtherProfileBinding
import com.callator.repository.Repository
import com.callator.tracking.events.Analytics
import com.callator.ui.feature.profile.myprofile.adapter.ProfileAdapter
import com.callator.utils.AnalyticsTracker
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.ImageLoader
import com.callator.utils.ShareHelper
import com.callator.utils.network.NetworkUtil
import com.callator.utils.view.BadgeBackgrounds
import com.callator.utils.view.LoadingDialogHelper
import javax.inject.Inject

class OtherProfileActivity : BaseActivity<ActivityOtherProfileBinding>(
    R.layout.activity_other_profile,
    ActivityOtherProfileBinding::inflate
), OtherProfileView {
    @Inject
    lateinit var repository: Repository
    private lateinit var presenter: OtherProfilePresenter
    private lateinit var adapter: ProfileAdapter
    /**
     * Assigned only in bindUser. The follow click, setupRecycler and the report and share menu
     * actions all read it, so each of them relies on bindUser having run first.
     */
    private lateinit var userFromApi: ApiUser
    override fun setupFollowButton() {
        viewBinding?.followButton?.setOnClickListener(View.OnClickListener { view ->
            view.setEnabled(false)
            ClickTracker.trackClick(view)
            // A null following flag throws here. The flag chooses the path: not following sends
            // the request straight away, following asks for confirmation first.
            val isFollowing: Boolean = userFromApi.following!!
            if (!isFollowing) {
                // The local flag is flipped before toggleFollow runs, so the presenter call
                // happens after userFromApi already holds the new state.
                userFromApi.following = true
                if (NetworkUtil.checkInternet()) {
                    presenter.toggleFollow(
                        redirectedFrom,
                        screenName,
                        userFromApi.username!!
                    )
                } else {
                    NetworkUtil.showNoInternet()
                }
            } else {
                // Building a dialog on an activity that is finishing can fail because its window
                // is going away, so the unfollow prompt is skipped in that case.
                if (!isFinishing()) {
                    AlertDialog.Builder(this@OtherProfileActivity, R.style.CustomAlertDialogTheme)
                        .setTitle("Unfollow")
                        .setMessage("Do you want to unfollow " + userFromApi.name + "?")
                        .setPositiveButton(
                            "Ok",
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                userFromApi.following = false
                                if (NetworkUtil.checkInternet()) {
                                    presenter.toggleFollow(
                                        redirectedFrom,
                                        screenName,
                                        userFromApi.username!!
                                    )
                                } else {
                                    NetworkUtil.showNoInternet()
                                }
                            })
                        .setNegativeButton("Cancel", NoOpDialogClickListener.Companion.INSTANCE)
                        .show()
                }
            }
        })
    }

    fun updateStatusBarColor(user: ApiUser) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        // update the status bar color according to the user's membership status
        // if not a gold member, set the status bar color to azul
        // else set to gold color
        for (membership in user.memberships!!) {
            // Each membership overwrites the colour set for the previous one, so the last entry in
            // the list decides between azul and gold. The !! above is safe from bindUser, which
            // only calls this when memberships is non-null.
            if (membership.slug != "gold") {
                getWindow().setStatusBarColor(getResources().getColor(R.color.azul))
            } else {
                getWindow().setStatusBarColor(getResources().getColor(R.color.gold))
            }
        }
    }

    override fun hideContent() {
        viewBinding?.contentLayout?.setVisibility(View.GONE)
    }

    override fun showContent() {
        viewBinding?.contentLayout?.setVisibility(View.VISIBLE)
    }

    override fun onViewsBound() {
        setSupportActionBar(viewBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun refreshProfile() {
        presenter.reset()
        if (NetworkUtil.checkInternet()) {
            presenter.loadProfile(redirectedFrom)
        } else {
            NetworkUtil.showNoInternet()
        }
    }

    override fun showLoadingDialog() {
        LoadingDialogHelper.show(this)
    }

    override fun hideLoadingDialog() {
        LoadingDialogHelper.hide(this)
    }

    override fun setupRecycler() {
        // The adapter receives userFromApi, so this setup must run after bindUser.
        val profileItems: ArrayList<InterfaceProfile> = presenter.getProfileItems()
        adapter = ProfileAdapter(this, profileItems, userFromApi)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(
            this,
            RecyclerView.VERTICAL,
            false
        )
        // With no item animator, rebinding changed items does not run the default change
        // animation.
        viewBinding?.recycler?.setItemAnimator(null)
        viewBinding?.recycler?.setLayoutManager(layoutManager)
        viewBinding?.recycler?.setAdapter(adapter)

        // on swipe to refresh
        viewBinding?.swipeRefresh?.setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener {
            // set the refreshing state to true
            viewBinding?.swipeRefresh?.setRefreshing(true)

            // stop the refresh indicator again right away
            if (viewBinding?.swipeRefresh?.isRefreshing()!!) {
                viewBinding?.swipeRefresh?.setRefreshing(false)
            }
        })
    }

    override fun updateFollowState(isFollowing: Boolean, position: Int) {
        AnalyticsTracker.beginTrace()
        // The follow state is recorded inside its own begin/end trace pair.
        AnalyticsTracker.setFollowState(position, 0, isFollowing) // set follow state
        AnalyticsTracker.endTrace()

        // show Follow or Following on the button
        if (!isFollowing) {
            viewBinding?.followButton?.setText(getString(R.string.follow))
            viewBinding?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.white
                )
            )
            // The button styling here matches the one in bindUser. A change to either branch
            // should be copied to the other.
            viewBinding?.followButton?.setBackgroundResource(R.drawable.drawable_follow_background)
        } else {
            viewBinding?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.azul
                )
            )
            viewBinding?.followButton?.setText(getString(R.string.following))
            viewBinding?.followButton?.setBackgroundResource(R.drawable.drawable_following_background)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen before the presenter is built, because the repository passed to
        // it a few lines below is only set here.
        App.getInstance().getAppComponent().inject(this)
        // The launching intent must carry "redirected_from". Without it the !! throws and onCreate
        // fails.
        redirectedFrom = getIntent().getStringExtra("redirected_from")!!
        screenName = "other profile"
        AppLogger.log("lifecycle-onCreate", "OtherProfileActivity|$redirectedFrom -> $screenName|")
        presenter = OtherProfilePresenter(this, repository)
        presenter.start(getIntent())
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        getMenuInflater().inflate(R.menu.menu_other_profile, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.getItemId()) {
            android.R.id.home -> finish()
            // The report request needs the username to be non-null.
            R.id.menuActionReport -> if (NetworkUtil.checkInternet()) {
                presenter.reportUser(userFromApi.username!!)
            } else {
                NetworkUtil.showNoInternet()
            }

            // Share text and URL come from the loaded user and are passed through as they are.
            R.id.menuActionShare -> ShareHelper.share(
                true, redirectedFrom, "other profile", this,
                "Share Other Profile", userFromApi.shareMessage,
                userFromApi.shareUrl, "otherProfile", ""
            )
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "OtherProfileActivity|$redirectedFrom -> $screenName|")
        // Logged on every resume, so returning to this screen from another one counts as a new
        // page view.
        Analytics.trackPageView(screenName, redirectedFrom)
    }

    override fun bindUser(user: ApiUser) {
        // set the user data into the UI components
        userFromApi = user
        viewBinding?.nameText?.setText(user.name)
        viewBinding?.usernameText?.setText("@" + user.username)
        // The badge must be non-null. Its id picks both the container background and the tint
        // colour, and the same id colours the badge name and icon below.
        viewBinding?.badge?.container?.setBackground(
            BadgeBackgrounds.backgroundFor(this, user.badge?.id!!)
        )
        viewBinding?.badge?.badgeName?.setText(user.badge?.name)
        viewBinding?.badge?.badgeName?.setTextColor(
            BadgeBackgrounds.colorFor(
                this,
                user.badge?.id!!
            )
        )
        ImageViewCompat.setImageTintList(
            viewBinding?.badge?.badgeIcon!!, ColorStateList.valueOf(
                BadgeBackgrounds.colorFor(
                    this,
                    user.badge?.id!!
                )
            )
        )
        viewBinding?.levelText?.setText(user.level?.name)

        // load the profile image into the image view
        ImageLoader.loadImage(viewBinding?.image!!, user.profileImage)

        /*
            update the user's status according to their membership status
            - if a gold member, display a gold circle border around the profile image,
            and change the background color to gold
            - else, do the opposite
        */
        if (user.memberships != null) {
            // Same rule as the status bar: the last membership decides the image border, ring
            // visibility and header. An empty list leaves all three as they were.
            for (membership in user.memberships!!) {
                if (membership.slug != "gold") {
                    // apply the circle_profile background to the profile image
                    viewBinding?.image?.setBackground(getDrawable(R.drawable.circle_profile))

                    // hide the gold ring that surrounds the profile image
                    viewBinding?.goldRing?.visibility = View.GONE

                    // set the header background
                    viewBinding?.headerBackground?.setImageResource(R.drawable.background_profile_header)
                } else {
                    // apply the circle_profile_gold background to the profile image
                    viewBinding?.image?.setBackground(getDrawable(R.drawable.circle_profile_gold))

                    // show the gold ring that surrounds the profile image
                    viewBinding?.goldRing?.visibility = View.VISIBLE

                    // set the header background
                    viewBinding?.headerBackground?.setImageResource(R.drawable.background_profile_header_gold)
                }
            }

            // call the method to update the device's status bar color
            updateStatusBarColor(user)
        }

        // set the follow button's state (Follow vs Following)
        if (!user.following!!) {
            viewBinding?.followButton?.setText(getString(R.string.follow))
            viewBinding?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.white
                )
            )
            viewBinding?.followButton?.setBackgroundResource(R.drawable.drawable_follow_background)
        } else {
            viewBinding?.followButton?.setTextColor(
                ContextCompat.getColor(
                    this@OtherProfileActivity,
                    R.color.azul
                )
            )
            viewBinding?.followButton?.setText(getString(R.string.following))
            viewBinding?.followButton?.setBackgroundResource(R.drawable.drawable_following_background)
        }

        /*
            when the AppBarLayout expands/collapses, update the toolbar title according to how much the app bar was scrolled
        */
        viewBinding?.appBar?.addOnOffsetChangedListener(object : AppBarLayout.OnOffsetChangedListener {
            override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
                // verticalOffset runs from 0 when fully expanded down to -totalScrollRange when
                // fully collapsed. With a range of 300, an offset of -300 gives 300 - 300 = 0,
                // which means collapsed, while -120 gives -180 and counts as not collapsed.
                val offset = Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange()
                if (offset == 0) {
                    // app bar collapsed
                    viewBinding?.collapsingToolbar?.setTitle(userFromApi.name)
                    viewBinding?.collapsingToolbar?.setCollapsedTitleTextColor(Color.BLACK)
                    viewBinding?.toolbar?.setNavigationIcon(
                        ContextCompat.getDrawable(
                            viewBinding?.toolbar?.getContext()!!,
                            R.drawable.ic_arrow_left_blue
                        )
                    )
                    viewBinding?.toolbar?.setOverflowIcon(
                        ContextCompat.getDrawable(
                            viewBinding?.toolbar?.getContext()!!,
                            R.drawable.ic_navigation_more_blue
                        )
                    )
                } else {
                    // app bar not fully collapsed
                    viewBinding?.collapsingToolbar?.setTitle("")
                    viewBinding?.toolbar?.setNavigationIcon(
                        ContextCompat.getDrawable(
                            viewBinding?.toolbar?.getContext()!!,
                            R.drawable.ic_arrow_left_white
                        )
                    )
                    viewBinding?.toolbar?.setOverflowIcon(
                        ContextCompat.getDrawable(
                            viewBinding?.toolbar?.getContext()!!,
                            R.drawable.ic_navigation_more_white
                        )
                    )
                }
            }
        })
    }

    override fun showError(message: String) {
        Analytics.trackError("other profile", screenName, redirectedFrom)
        // The error is shown on the recycler view, so the binding must be present when this is
        // called.
        ClickTracker.showError(viewBinding?.recycler!!, message)
    }

    override fun setupObservers() {}
}
