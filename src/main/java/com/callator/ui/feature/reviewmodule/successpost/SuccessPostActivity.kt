/*
 * Shows the screen that follows a post, with an optional reward card and share buttons. onCreate
 * injects the repository, stores redirected_from and the screen name in info, then hands the
 * intent to SuccessPostPresenter, which calls back into showReward. The review copy and all three
 * share actions apply only when redirectedFrom equals "write a review". shareMessage and shareUrl
 * stay empty until showReward reads them from a non-null reward. Each click handler disables its
 * view and passes it to ViewUtils.enableDelayed before acting.
 */
package com.callator.ui.feature.reviewmodule.successpost

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.SuccessfulActivityBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.remote.api.response.RewardsSummary
import com.callator.repository.AppRepository
import com.callator.util.AppNavigator
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.BadgeResources
import com.callator.cashback.RewardsProgressBinder
import javax.inject.Inject

class SuccessPostActivity : BaseActivity<SuccessfulActivityBinding>(R.layout.activity_successfull, { SuccessfulActivityBinding.inflate(it) }), SuccessPostView {


    @Inject
    lateinit var repository: AppRepository

    private lateinit var presenter: SuccessPostPresenter

    // Both are filled only at the end of showReward, so a null reward leaves them empty for the
    // share calls.
    private var shareMessage :String=""
    private var shareUrl :String=""
    override fun setupViews() {
    }

    // Injection must come before the presenter is built, because repository is lateinit. info is
    // filled before handleIntent because showReward reads info.redirectedFrom. A missing
    // redirected_from extra throws at the !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.instance.appComponent.inject(this)
        info.redirectedFrom = intent.getStringExtra("redirected_from")!!
        info.screenName = "success"
        this.presenter = SuccessPostPresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menuInflater.inflate(R.menu.menu_review_posted, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Done triggers back navigation, but the super result is still returned for every item.
        if (item.itemId == R.id.menu_done) this.onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun setupClickListeners() {
        vB?.layoutLevelCard?.currentLevel?.setOnClickListener { onHomeClick(it) }
        vB?.facebook?.setOnClickListener { onFacebookShareClick(it) }
        vB?.whatsapp?.setOnClickListener { onWhatsappShareClick(it) }
        vB?.more?.setOnClickListener { onShareReviewClick(it) }
    }

    // Uses the level card's current-level view as a link home, passing this screen's name.
    private fun onHomeClick(view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        AppNavigator.openHomeAndFinish(
            this,
            info.screenName
        )
    }
    private fun onFacebookShareClick(view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        // From any other source, the button is disabled briefly and nothing is shared.
        if (info.redirectedFrom == "write a review") {
            ShareHelper.shareFacebookLink(
                true,
                info.redirectedFrom,
                info.screenName,
                this,
                shareUrl,
                shareMessage,
                "review",
                "facebook"
            )
        }
    }

    private fun onWhatsappShareClick(view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        if (info.redirectedFrom == "write a review") {
            ShareHelper.shareTextToWhatsapp(
                true,
                info.redirectedFrom,
                info.screenName,
                this,
                shareUrl,
                shareMessage,
                "review",
                "whatsapp"
            )
        }
    }

    private fun onShareReviewClick(view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        if (info.redirectedFrom == "write a review") {
            // Unlike the other two share handlers, this passes a chooser title and an empty
            // channel name.
            ShareHelper.shareText(
                true,
                info.redirectedFrom,
                info.screenName,
                this,
                "Share Review",
                shareUrl,
                shareMessage,
                "review",
                ""
            )
        }
    }

    override fun setupToolbar() {
        setToolbar(vB?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    // The exit animation is set after super.finish so it replaces the default close transition.
    override fun finish() {
        super.finish()
        this.overridePendingTransition(R.anim.stay, R.anim.slide_in_down)
    }

    // The review texts are set before the null check, so they appear even when no reward arrives.
    override fun showReward(reward: RewardsSummary?) {
        val isReview = info.redirectedFrom == "write a review"

        if (isReview) {
            vB?.message?.text = this.getString(R.string.review_posted_successfully)

            vB?.shareTitle?.text = this.getString(R.string.get_more_followers_sharing_review)

            vB?.messageIcon?.setImageResource(R.drawable.ic_review)

        }

        // A null reward leaves the level card and share fields at their layout defaults.
        if (reward == null) return

        // Every reward field is dereferenced with !!. A missing badge, points,
        // level or share block throws.
        vB?.layoutLevelCard?.container?.background =
            BadgeResources.getBadgeGradient(this, reward?.badge!!.id)

        // For example, earned = 50 shows "You have earned 50 Points".
        vB?.earnedPoints?.text = "You have earned ${reward?.points!!.earned} Points"

        vB?.layoutLevelCard?.nextLevel?.text = reward?.points!!.current.toString()

        vB?.layoutLevelCard?.percentText?.text = reward?.pointsExpiry

        vB?.layoutLevelCard?.levelCardInclude?.text?.text = reward?.badge!!.name

        vB?.layoutLevelCard?.pointsLabel?.text = reward?.level!!.name

        // Each binding view is forced non-null here, so a layout missing any of them throws.
        RewardsProgressBinder.bind(
            vB?.layoutLevelCard?.progressBar!!,
            reward!!,
            vB?.layoutLevelCard?.caption!!,
            vB?.layoutLevelCard?.points!!,
            vB?.layoutLevelCard?.progressText!!
        )
        // These values feed the three share handlers.
        shareMessage = reward?.share!!.shareMsg
        shareUrl = reward.share!!.shareUrl
    }
}
