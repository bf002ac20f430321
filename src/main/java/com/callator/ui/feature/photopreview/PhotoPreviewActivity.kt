package com.callator.ui.feature.photopreview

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
import com.callator.GlideApp
import com.callator.analytics.tracking.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.binding.ActivityPhotoPreviewBinding
import com.callator.repository.Repository
import com.callator.ui.feature.photopreview.adapter.PhotoPreviewAdapter
import com.callator.ui.feature.photopreview.listener.PhotoPreviewListener
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.DateUtil
import com.callator.utils.DealNavigation
import com.callator.utils.ImageLoader
import com.callator.utils.OwnershipChecker
import com.callator.utils.ShareHelper
import com.callator.utils.badge.BadgeBackgrounds
import javax.inject.Inject

/**
 * Shows a deal's photos in a pager with a header, badge and share actions. The controls hide
 * themselves three seconds after the views are set up.
 */
class PhotoPreviewActivity :
    BaseActivity<ActivityPhotoPreviewBinding>(
        R.layout.activity_photo_preview,
        PhotoPreviewBindingInflater::inflate
    ),
    PhotoPreviewView,
    PhotoPreviewListener {

    @Inject
    lateinit var repository: Repository

    override fun bindClickListeners() {
        viewBinding?.headerLayout?.nameText?.setOnClickListener {
            // Disabled on first tap so a quick second tap can't open the profile screen twice.
            it.isEnabled = false
            ClickTracker.track(it)
            // A deal by the current user opens their own profile. Otherwise deal.user must be
            // non-null, or the `!!` below throws.
            if (presenter.deal.user?.handle == User.user.handle) {
                DealNavigation.openMyProfile(this, screenName)
            } else {
                DealNavigation.openProfile(
                    this,
                    presenter.deal.user!!,
                    screenName
                )
            }
        }
        viewBinding?.headerLayout?.IUserImage?.setOnClickListener {
            it.isEnabled = false
            ClickTracker.track(it)
            if (presenter.deal.user?.handle == User.user.handle) {
                DealNavigation.openMyProfile(this, screenName)
            } else {
                DealNavigation.openProfile(
                    this,
                    presenter.deal.user!!,
                    screenName
                )
            }
        }
        viewBinding?.shareButton?.setOnClickListener {
            it.isEnabled = false
            ClickTracker.track(it)
            ShareHelper.share(
                true, redirectedFrom, screenName,
                this,
                "Photo Review Share",
                presenter.deal.shareUrl,
                presenter.deal.shareMsg,
                "photo", ""
            )
        }
    }

    private lateinit var presenter: DealListPresenter
    private lateinit var adapter: PhotoPreviewAdapter

    var timer: CountDownTimer? = null
    private val timerInterval = 3000L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before the presenter is built, because it needs `repository`.
        App.getInstance().component.inject(this)
        // The intent must carry "redirected_from"; if it is missing, `!!` throws.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        screenName = "photo preview"
        AppLogger.log("lifecycle-onCreate", "PhotoPreviewActivity|" + redirectedFrom + " -> " + screenName + "|")
        presenter = DealListPresenter(this, repository)
        // The presenter takes its photos and starting position from the intent.
        presenter.init(intent)
    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarLayout?.toolbar)
        supportActionBar?.s(true)
    }

    override fun setupViews() {
        val list = presenter.photos
        adapter = PhotoPreviewAdapter(this, list, this)

        viewBinding?.pager?.adapter = adapter
        // Passing `false` jumps to the opening photo with no scroll animation.
        viewBinding?.pager?.setCurrentItem(presenter.currentPosition, false)
        // The opening page is tracked here because the listener is only attached afterwards. Brand
        // id, outlet id and photos must be non-null.
        Analytics.trackUserView(
            "user", presenter.deal.user?.handle.toString(), presenter.deal.brand?.id!!, presenter.deal.brand?.name.toString(),
            presenter.deal.outlet?.id!!, presenter.deal.outlet?.locationName.toString(), presenter.deal.id, presenter.deal.photos!![presenter.currentPosition].id, screenName, redirectedFrom
        )
        viewBinding?.pager?.c(object : ViewPager.j_2 {
            override fun c(position: Int) {
                // Keeps the presenter's position in step with the pager; saveImage and later
                // tracking read it.
                presenter.setPosition(position)
                Analytics.trackUserView(
                    "user", presenter.deal.user?.handle.toString(), presenter.deal.brand?.id!!, presenter.deal.brand?.name.toString(),
                    presenter.deal.outlet?.id!!, presenter.deal.outlet?.locationName.toString(), presenter.deal.id, presenter.deal.photos!![position].id, screenName, redirectedFrom
                )
            }

            override fun a(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun b(state: Int) {
            }
        })

        viewBinding?.headerLayout?.nameText?.setText(presenter.deal.user?.name)
        viewBinding?.headerLayout?.handleText?.setText("@" + presenter.deal.user?.handle)
        ImageLoader.loadUserImage(viewBinding?.headerLayout?.IUserImage!!, presenter.deal.user?.avatarUrl, 10, ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image))

        viewBinding?.headerLayout?.badgeLayout?.badgeText?.setText(presenter.deal.user?.badge?.name)
        // The same badge id drives the text colour, background and icon tint, so all three match.
        // A null badge id throws.
        viewBinding?.headerLayout?.badgeLayout?.badgeText?.setTextColor(BadgeBackgrounds.textColor(this, presenter.deal.user?.badge?.id!!))
        viewBinding?.headerLayout?.badgeLayout?.badgeBackground?.background = BadgeBackgrounds.background(this, presenter.deal.user?.badge?.id!!)
        ImageViewCompat.setImageTintList(
            viewBinding?.headerLayout?.badgeLayout?.badgeIcon!!,
            ColorStateList.valueOf(BadgeBackgrounds.textColor(this, presenter.deal.user?.badge?.id!!))
        )
        // createdAt must be non-null.
        viewBinding?.headerLayout?.dateText?.setText(DateUtil.format(presenter.deal.createdAt!!))
        startTimer()

    }

    private fun saveImage() {
        // The application context keeps the load running independently of this activity's
        // lifecycle. It saves whichever photo is currently shown.
        GlideApp.with(App.getInstance())
            .asBitmap()
            .load(presenter.deal.photos?.get(presenter.currentPosition)?.url!!)
            .into(SaveBitmapTarget())
    }

    override fun showMessage(message: String) {
        Analytics.trackEvent("photo", screenName, redirectedFrom)
        // The pager must exist, because the snackbar is anchored to it.
        ClickTracker.showSnackWithAction(viewBinding?.pager!!, message)
    }

    // Hides the controls once the countdown finishes
    fun startTimer() {
        // A timer that is already running is left alone, so repeated calls don't stack countdowns.
        if (timer == null) {
            // The duration and the interval are both 3000 ms, so onFinish fires about three
            // seconds after start and onTick does nothing.
            timer = object : CountDownTimer(3000, timerInterval) {
                override fun onFinish() {
                    // Clearing the field lets a later startTimer call schedule a new countdown.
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
     * The toolbar, info and action layouts always change visibility together. GONE also frees
     * their layout space.
     */
    override fun setControlsVisible(setVisible: Boolean) {
        if (setVisible) {
            viewBinding?.toolbarLayout?.toolbar?.visibility = View.VISIBLE
            viewBinding?.infoLayout?.visibility = View.VISIBLE
            viewBinding?.actionsLayout?.visibility = View.VISIBLE
        } else {
            viewBinding?.toolbarLayout?.toolbar?.visibility = View.GONE
            viewBinding?.infoLayout?.visibility = View.GONE
            viewBinding?.actionsLayout?.visibility = View.GONE
        }
    }

    override fun hideLoading(){

    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "PhotoPreviewActivity|" + redirectedFrom + " -> " + screenName + "|")
        Analytics.trackScreenView(screenName, redirectedFrom)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Owners get a separate menu. deal.user.id must be non-null.
        if (OwnershipChecker.isOwner(presenter.deal.user?.id!!, User.user.id)) {
            menuInflater.inflate(R.menu.menu_photo_preview_my, menu)
        } else {
            menuInflater.inflate(R.menu.menu_photo_preview, menu)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
            // Same share call as the share button.
            R.id.menu_action_share -> {
                ShareHelper.share(
                    true, redirectedFrom, screenName,
                    this,
                    "Photo Review Share",
                    presenter.deal.shareUrl,
                    presenter.deal.shareMsg,
                    "photo", ""
                )
            }

             R.id.menu_action_save -> {
                 saveImage()
             }

            R.id.menu_action_report -> {
                presenter.onReportClicked()
            }
        }
        // Handled items still fall through to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onPostInit() {

    }
}
