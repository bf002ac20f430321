/*
 * Displays a review's photos in a swipeable pager, with a header for the author and badge and
 * actions to share, save or report. The pager, adapter, header and page tracking exist only after
 * the presenter has read the intent and triggered setupPager from onCreate. presenter.position is
 * shared state: it is set from the intent, updated on every page change, and read when saving or
 * tracking a photo. One CountDownTimer, held in timer, hides the toolbar, info and action views,
 * and photo taps toggle them through setControlsVisible.
 */
package com.callator.ui.feature.reviewmodule.photopreview

import android.content.res.ColorStateList
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.analytics.AnalyticsTracker
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.binding.ActivityPhotoPreviewBinding
import com.callator.repository.AppRepository
import com.callator.ui.feature.reviewmodule.photopreview.pager.PhotoPagerAdapter
import com.callator.ui.feature.reviewmodule.photopreview.tap.PhotoTapListener
import com.callator.util.Logger
import com.callator.util.ViewUtils
import com.callator.helpers.date.DateUtils
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.util.ShareHelper
import com.callator.cashback.BadgeResources
import javax.inject.Inject

/**
 * Shows a review's photos in a pager with a header, badge and share actions. The controls hide
 * themselves three seconds after the views are set up.
 */
class PhotoPreviewActivity :
    BaseActivity<ActivityPhotoPreviewBinding>(
        R.layout.activity_photo_preview,
        PhotoPreviewBindingInflater::inflate
    ),
    PhotoPreviewView,
    PhotoTapListener {

    @Inject
    lateinit var repository: AppRepository

    override fun bindClickListeners() {
        // The view is disabled before navigating so a second tap cannot start a second navigation
        // while it is off; turning it back on is left to ViewUtils.enableDelayed.
        binding?.headerLayout?.userName?.setOnClickListener {
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            // A review by the current user opens their own profile. Otherwise review.user must be
            // non-null, or the `!!` below throws.
            if (presenter.review.user?.handle == User.user.handle) {
                AppNavigator.openMyProfile(this, baseInfo.screenName)
            } else {
                AppNavigator.openOtherProfile(
                    this,
                    presenter.review.user!!,
                    baseInfo.screenName
                )
            }
        }
        // Uses the same routing as the name label, so the avatar and the name lead to the same
        // profile.
        binding?.headerLayout?.userImage?.setOnClickListener {
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            if (presenter.review.user?.handle == User.user.handle) {
                AppNavigator.openMyProfile(this, baseInfo.screenName)
            } else {
                AppNavigator.openOtherProfile(
                    this,
                    presenter.review.user!!,
                    baseInfo.screenName
                )
            }
        }
        binding?.shareButton?.setOnClickListener {
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            // Uses the same arguments as the toolbar share item, so both entry points send the
            // review's shareMsg and shareUrl under the "photo" type.
            ShareHelper.shareText(
                true, baseInfo.redirectedFrom, baseInfo.screenName,
                this,
                "Photo Review Share",
                presenter.review.shareMsg,
                presenter.review.shareUrl,
                "photo", ""
            )
        }
    }

    /**
     * Created in onCreate; reading it earlier throws because it is lateinit.
     */
    private lateinit var presenter: PhotoPreviewPresenter
    /**
     * Assigned only in setupPager.
     */
    private lateinit var adapter: PhotoPagerAdapter

    /**
     * Null whenever no countdown is running; startTimer, onFinish and onDestroy keep it that way.
     */
    var timer: CountDownTimer? = null
    /**
     * Used as the tick interval and equal to the 3000 ms duration, so the countdown has a single
     * span and all its work happens in onFinish.
     */
    private val timerInterval = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the presenter is built, because the presenter receives the
        // injected repository.
        App.getInstance().appComponent.inject(this)
        // The launch intent must carry "redirected_from", or the `!!` throws here.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "photo preview"
        // For example, a launch from a feed logs "PhotoPreviewActivity|feed -> photo preview|".
        Logger.log("lifecycle-onCreate", "PhotoPreviewActivity|" + baseInfo.redirectedFrom + " -> " + baseInfo.screenName + "|")
        presenter = PhotoPreviewPresenter(this, repository)
        // The presenter takes its photos and starting position from the intent, then calls
        // setupPager, which sets up the views.
        presenter.readIntent(intent)
    }

    override fun setupToolbar() {
        // The up arrow enabled here arrives in onOptionsItemSelected as android.R.id.home, which
        // finishes the activity.
        setSupportActionBar(binding?.toolbarLayout?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupPager() {
        val list = presenter.photos
        adapter = PhotoPagerAdapter(this, list, this)

        binding?.pager?.adapter = adapter
        // Jumps straight to the page from the intent with no animation; for example, position 2
        // opens on the third photo, and that photo's id is what gets tracked next.
        binding?.pager?.setCurrentItem(presenter.position, false)
        // The opening page is tracked here because the listener is only attached afterwards. Brand
        // id and photos must be non-null.
        AppEvents.trackPhotoViewed(
            "user", presenter.review.user?.handle.toString(), presenter.review.brand?.id!!, presenter.review.brand?.name.toString(),
            presenter.review.id, presenter.review.photos!![presenter.position].id, baseInfo.screenName, baseInfo.redirectedFrom
        )
        binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Keeps the presenter in step with the visible page, so the save action stores the
                // photo that is on screen.
                presenter.position = position
                AppEvents.trackPhotoViewed(
                    "user", presenter.review.user?.handle.toString(), presenter.review.brand?.id!!, presenter.review.brand?.name.toString(),
                    presenter.review.id, presenter.review.photos!![position].id, baseInfo.screenName, baseInfo.redirectedFrom
                )
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        binding?.headerLayout?.userName?.setText(presenter.review.user?.name)
        binding?.headerLayout?.userHandle?.setText("@" + presenter.review.user?.handle)
        ImageLoader.loadRoundedImage(binding?.headerLayout?.userImage!!, presenter.review.user?.profileImage, 10, ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image))

        binding?.headerLayout?.tagLayout?.badgeName?.setText(presenter.review.user?.badge?.name)
        // The badge id sets the text colour, the tag background and the icon tint, so the label
        // and the icon always share one colour; the id must be non-null at each of these three
        // reads.
        binding?.headerLayout?.tagLayout?.badgeName?.setTextColor(BadgeResources.getBadgeColor(this, presenter.review.user?.badge?.id!!))
        binding?.headerLayout?.tagLayout?.container?.background = BadgeResources.getBadgeTag(this, presenter.review.user?.badge?.id!!)
        ImageViewCompat.setImageTintList(
            binding?.headerLayout?.tagLayout?.badgeImage!!,
            ColorStateList.valueOf(BadgeResources.getBadgeColor(this, presenter.review.user?.badge?.id!!))
        )
        // createdAt must be non-null; it is shown as relative time.
        binding?.headerLayout?.userTime?.setText(DateUtils.timeAgo(presenter.review.createdAt!!))
        // Runs last, so the controls hide 3 seconds after the header has been filled.
        startTimer()

    }

    private fun saveImage() {
        Glide.with(App.getInstance())
            .asBitmap()
            .load(presenter.review.photos?.get(presenter.position)?.url!!)
            .into(SaveBitmapTarget())
    }

    /**
     * Records a report event and shows the message in a snackbar anchored to the pager.
     */
    override fun showReportSuccess(message: String) {
        AppEvents.trackReported("photo", baseInfo.screenName, baseInfo.redirectedFrom)
        ViewUtils.showSnackbar(binding?.pager!!, message)
    }

    // Hides the controls once the countdown finishes
    fun startTimer() {
        // While a countdown is running, further calls do nothing and do not restart it.
        if (timer == null) {
            timer = object : CountDownTimer(3000, timerInterval) {
                override fun onFinish() {
                    // Cleared before hiding so that a later startTimer can create a new countdown.
                    timer = null
                    setControlsVisible(false)
                }

                override fun onTick(millisUntilFinished: Long) {
                }
            }
            timer?.start()
        }
    }

    /**
     * A value of true shows the controls and false hides them; the countdown is not touched.
     */
    override fun onPhotoTapToggled(tapToggled: Boolean) = setControlsVisible(tapToggled)

    fun setControlsVisible(setVisible: Boolean) {
        if (setVisible) {
            binding?.toolbarLayout?.toolbar?.visibility = View.VISIBLE
            binding?.infoLayout?.visibility = View.VISIBLE
            binding?.actionsLayout?.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the hidden bars take no layout space and the photo
            // can use the whole screen.
            binding?.toolbarLayout?.toolbar?.visibility = View.GONE
            binding?.infoLayout?.visibility = View.GONE
            binding?.actionsLayout?.visibility = View.GONE
        }
    }

    override fun hideLoading(){

    }

    override fun onResume() {
        super.onResume()
        Logger.log("lifecycle-onResume", "PhotoPreviewActivity|" + baseInfo.redirectedFrom + " -> " + baseInfo.screenName + "|")
        // Runs on every resume, so coming back from a share sheet or a profile counts as another
        // screen view.
        AnalyticsTracker.trackScreenViewed(baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Owners get a separate menu. review.user.id must be non-null.
        if (OwnershipHelper.areEqual(presenter.review.user?.id!!, User.user.id)) {
            menuInflater.inflate(R.menu.menu_photo_preview_my, menu)
        } else {
            menuInflater.inflate(R.menu.menu_photo_preview, menu)
        }

        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            R.id.menu_action_share -> {
                ShareHelper.shareText(
                    true, baseInfo.redirectedFrom, baseInfo.screenName,
                    this,
                    "Photo Review Share",
                    presenter.review.shareMsg,
                    presenter.review.shareUrl,
                    "photo", ""
                )
            }

             R.id.menu_action_save -> {
                 // Saves the photo at presenter.position, which is the page currently shown.
                 saveImage()
             }

            R.id.menu_action_report -> {
                // Reporting is handed to the presenter.
                presenter.reportPhoto()
            }
        }
        // Each branch falls through to the superclass result instead of returning true itself.
        return super.onOptionsItemSelected(item)
    }

    override fun onPostInit() {

    }

    override fun onDestroy() {
        // Cancelling stops onFinish from changing views after the activity is gone.
        timer?.cancel()
        timer = null
        super.onDestroy()
    }
}
