package com.callator.ui.feature.successpost

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracking.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.data.remote.response.rewards.LevelRewards
import com.callator.binding.SuccessfulActivityBinding
import com.callator.repository.Repository
import com.callator.util.AppLogger
import com.callator.util.ClickTracker
import com.callator.util.DealNavigation
import com.callator.util.ShareHelper
import com.callator.util.view.BadgeBackgrounds
import com.callator.util.view.LevelProgressBinder
import javax.inject.Inject

class SuccessPostActivity : BaseActivity<SuccessfulActivityBinding>(
        R.layout.activity_successfull,
        SuccessfulActivityBinding::inflate),
        SuccessPostView {


    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: SuccessPostPresenter
    private var shareMsg = ""
    private var shareUrl = ""

    override fun finish() {
        // The exit animation is set after super.finish() so it applies to this activity closing.
        // It covers every finish path, including the Done menu item.
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_in_down)
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built, because the presenter is given the
        // injected repository.
        App.getInstance().component().inject(this)
        val intent = intent
        // This value picks the texts, the icon and the share content type ("checkin" or "review")
        // below. It may be null.
        redirectedFrom = intent.getStringExtra("redirected_from")
        screenName = "success"
        AppLogger.log("lifecycle-onCreate", "SuccessPostActivity|" + redirectedFrom + " -> " + screenName + "|")

        presenter = SuccessPostPresenter(this@SuccessPostActivity, repository)
        presenter.handleIntent(intent)
    }



    override fun onPresenterReady() {

    }

    override fun setupObservers() {

    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarContainer?.toolbar)
        supportActionBar?.s(false)
    }

    override fun setupShareListeners() {
        viewBinding?.layoutLevelCard?.navigateButton?.setOnClickListener(
                View.OnClickListener { vie ->
                    vie.isEnabled = false
                    ClickTracker.trackClick(vie)
                    DealNavigation.DealNavigationActions.navigateToDeal(this@SuccessPostActivity, screenName)
                }
        )
        // Check-in flows share check-in content, reviews share review content
        viewBinding?.facebookShare?.setOnClickListener(View.OnClickListener { v ->
            v.isEnabled = false
            ClickTracker.trackClick(v)
            // Any other source matches no branch, so the tap shares nothing and the button stays
            // disabled.
            when (redirectedFrom) {
                "wallet detail", "checkin",
                    "brand detail" -> {
                        ShareHelper.shareOnFacebook(true, redirectedFrom, screenName, this@SuccessPostActivity, shareUrl, shareMsg, "checkin", "facebook")
                    }
                    "write a review" -> {
                        ShareHelper.shareOnFacebook(true, redirectedFrom, screenName, this@SuccessPostActivity, shareUrl, shareMsg, "review", "facebook")
                    }
            }
        })
        viewBinding?.whatsappShare?.setOnClickListener(View.OnClickListener { v ->
            v.isEnabled = false
            ClickTracker.trackClick(v)
            when (redirectedFrom) {
                "wallet detail", "checkin",
                "brand detail" -> {
                    ShareHelper.shareOnWhatsApp(true, redirectedFrom, screenName, this@SuccessPostActivity, shareUrl, shareMsg, "checkin", "whatsapp")

                }
                "write a review" -> {
                    ShareHelper.shareOnWhatsApp(true, redirectedFrom, screenName, this@SuccessPostActivity, shareUrl, shareMsg, "review", "whatsapp")
                }
            }
        })
        viewBinding?.moreShare?.setOnClickListener(View.OnClickListener { v ->
            v.isEnabled = false
            ClickTracker.trackClick(v)
            when (redirectedFrom) {
                "wallet detail", "checkin",
                "brand detail" -> {
                    ShareHelper.shareWithChooser(true, redirectedFrom, screenName, this@SuccessPostActivity, "Share Checkin", shareUrl, shareMsg, "checkin", "")
                }
                "write a review" -> {
                    ShareHelper.shareWithChooser(true, redirectedFrom, screenName, this@SuccessPostActivity, "Share Review", shareUrl, shareMsg, "review", "")
                }
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_review_posted, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // After finishing, the item still goes to super, and its result is returned.
        if (item.itemId == R.id.menu_done) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showResult(rewards: LevelRewards?) {
        // For an unmatched source, the title, subtitle and icon keep their layout values.
        when (redirectedFrom) {
            "wallet detail", "checkin",
            "brand detail" -> {
                viewBinding?.titleText?.text = getString(R.string.check_in_success)
                viewBinding?.subtitleText?.text = getString(R.string.check_in_popup_share)
                viewBinding?.iconImage?.setImageResource(R.drawable.check_in)
            }

            "write a review" -> {
                viewBinding?.titleText?.text = getString(R.string.review_posted_successfully)
                viewBinding?.subtitleText?.text = getString(R.string.get_more_followers_sharing_review)
                viewBinding?.iconImage?.setImageResource(R.drawable.ic_review)
            }
        }
        // The rewards object and its badge, points, level and share must all be non-null.
        // Otherwise these lines throw a NullPointerException.
        viewBinding?.layoutLevelCard?.badgeBackground?.background = BadgeBackgrounds
                .backgroundFor(this, rewards?.badge!!.id)
        viewBinding?.pointsText?.text = "You have earned " + rewards.points!!.earned + " Points"
        viewBinding?.layoutLevelCard?.currentPoints?.text = rewards.points!!.current.toString()
        viewBinding?.layoutLevelCard?.levelDescription?.text = rewards.description
        viewBinding?.layoutLevelCard?.badgeCard?.badgeName?.text = rewards.badge!!.name
        viewBinding?.layoutLevelCard?.levelName?.text = rewards.level!!.name
        // The level card's progress and point views must all be bound, or this call throws.
        LevelProgressBinder.bind(viewBinding?.layoutLevelCard?.progress!!, rewards, viewBinding?.layoutLevelCard?.startingPoint!!, viewBinding?.layoutLevelCard?.endingPoint!!, viewBinding?.layoutLevelCard?.nextLevelInfo!!)
        // The share listeners read these two fields. Until showResult runs, they pass empty
        // strings.
        shareMsg = rewards.share!!.shareMsg
        shareUrl = rewards.share!!.shareUrl
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "SuccessPostActivity|" + redirectedFrom + " -> " + screenName + "|")
        // This fires on every resume, so returning to this screen is tracked again.
        AnalyticsTracker.trackScreen(screenName, redirectedFrom)
    }
}
