/*
 * Lets the user rate an outlet, write a review of it and attach photos, either as a new review or
 * as an edit of an existing one. The presenter holds the shared state (imageFiles, photoIds,
 * myReview, outlet and the mode flags), and this activity draws it and calls back into it.
 * onCreate must inject the repository and read the photo limit before it builds the presenter and
 * passes it the intent. Photos go from the add button to a source dialog, then a permission check,
 * then a camera or gallery intent, and onActivityResult puts each new file at the front of
 * presenter.imageFiles. Submit checks the rating, the text length and the network, then calls the
 * presenter's add or update method.
 */
package com.callator.ui.feature.review.writereview

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracker.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfacePhotoRemove
import com.callator.data.model.model.ImageFile
import com.callator.data.remote.response.reward.LevelRewards
import com.callator.binding.WriteReviewBinding
import com.callator.helper.AppLogger
import com.callator.helper.ClickTracker
import com.callator.helper.ConfigProvider
import com.callator.helper.DealNavigation
import com.callator.helper.ImageLoader
import com.callator.helper.ShareHelper
import com.callator.helper.file.FileUtil
import com.callator.helper.file.FileUtils
import com.callator.helper.loading.LoadingHelper
import com.callator.helper.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.repository.local.preference.Preferences
import com.callator.ui.feature.review.writereview.adapter.PhotoAdapter
import com.callator.util.ui.SpacingItemDecoration
import java.io.File
import javax.inject.Inject

@Suppress("UNREACHABLE_CODE")
class WriteReviewActivity : BaseActivity<WriteReviewBinding>(R.layout.activity_write_review,
    WriteReviewBinding::bind), WriteReviewView, InterfacePhotoRemove {

    /**
     * Filled by the app component in onCreate, and only after that is it handed to the presenter.
     */
    @Inject
    internal lateinit var repository: Repository
    private lateinit var presenter: WriteReviewPresenter
    private lateinit var photoAdapter: PhotoAdapter

    /**
     * Assigned in openCamera before the capture intent starts. It is read back when result 203
     * arrives, because the camera writes into this file rather than returning data.
     */
    private lateinit var cameraFile: File
    /**
     * First a temp file passed as the gallery's EXTRA_OUTPUT, then replaced by the file built from
     * each URI the gallery returns.
     */
    private lateinit var galleryFile: File
    /**
     * Cap on presenter.imageFiles, taken from the session. The add button and the multi-select
     * loop in onActivityResult both check it.
     */
    private var maxPhotos: Int = 0

    /**
     * Injection has to run before the presenter is built, because the presenter receives the
     * injected repository.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val application = App.getInstance()
        application.getAppComponent().inject(this)
        // The "redirected_from" extra must be present, since the !! throws when the starting
        // intent lacks it.
        val mRedirectedFrom = intent.getStringExtra("redirected_from")!!
        redirectedFrom = mRedirectedFrom
        screenName = "write a review"

        AppLogger.log("lifecycle-onCreate", "WriteReviewActivity|" + redirectedFrom + " -> " + screenName + "|")
        val userDetail =
            ConfigProvider.parseSession(Preferences.getSession())
        // The stored session must parse and carry maxReviewImages, or this line throws.
        maxPhotos = userDetail?.maxReviewImages!!
        presenter = WriteReviewPresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarBinding?.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupListeners() {
        viewBinding?.addPhoto?.setOnClickListener {
            // With maxPhotos 3, two attached images open the source dialog, while three show the
            // limit toast instead.
            if (presenter.imageFiles.size < maxPhotos)
                showPhotoSourceDialog()
            else
                Toast.makeText(this, "You can upload maximum $maxPhotos images", Toast.LENGTH_SHORT).show()
        }
        viewBinding?.submitButton?.setOnClickListener {
            val userDetail =
                ConfigProvider.parseSession(Preferences.getSession())
            val rating = viewBinding!!.ratingBar.rating
            // An untouched bar reads 0, and the change listener set in showBrandInfo lifts any
            // lower value to 1, so this mainly catches a review with no rating.
            if (rating < 1.0f) {
                Toast.makeText(this, "Please Rate First", Toast.LENGTH_SHORT).show()
            } else {
                // Only non-empty text is length-checked. With minReviewLength 20, a 20-character
                // review is rejected, 21 characters pass, and empty text goes through to
                // submission.
                if (viewBinding!!.review.text!!.isNotEmpty()
                    && viewBinding!!.review.text!!.length <= userDetail!!.minReviewLength!!
                ) {
                    Toast.makeText(
                        this, "Review length should be greater than ${userDetail.minReviewLength}",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    val isNetworkEnabled = NetworkUtil.checkInternet()
                    if (isNetworkEnabled) {
                        // An edit sends the existing review's id, while a new review sends the
                        // outlet's id. The rating is truncated by toInt, so 3.5 is sent as 3.
                        if (presenter.isEditMode) {
                            presenter.updateReview(
                                redirectedFrom, this, presenter.myReview!!.id,
                                viewBinding!!.ratingBar.rating.toInt(), viewBinding?.review?.text.toString(),
                                presenter.imageFiles
                            )
                        } else {
                            presenter.addReview(
                                redirectedFrom, this, viewBinding!!.ratingBar.rating.toInt(),
                                viewBinding?.review?.text.toString(),
                                presenter.outlet.id, presenter.imageFiles
                            )
                        }
                    } else {
                        NetworkUtil.notifyNoInternet()
                        showMessage(resources.getString(R.string.no_internet_connection))
                    }
                }
            }
        }
        // The tapped view is disabled at once so repeated taps can't open several screens, then
        // handed to ClickTracker.enableAfterDelay.
        viewBinding?.outletHeader?.brandLayout?.setOnClickListener {
            val activity = this
            it.isEnabled = false
            ClickTracker.enableAfterDelay(it)
            when {
                // The notification case and the default case both open the outlet details and
                // close this screen. Only the outlet-detail case closes without opening anything.
                presenter.isFromNotification -> {
                    DealNavigation.openOutletDetails(
                        activity, presenter.outlet.id,
                        presenter.outlet.brand!!.id, "", screenName
                    )
                    finish()
                }
                presenter.isFromOutletDetail -> {
                    finish()
                }
                else -> {
                    DealNavigation.openOutletDetails(
                        activity, presenter.outlet.id,
                        presenter.outlet.brand!!.id, "", screenName
                    )
                    finish()
                }
            }
        }
    }


    /**
     * Uses photoAdapter, so showBrandInfo must already have run. Each existing photo is inserted
     * at index 0, which reverses their order: server photos [a, b, c] end up as [c, b, a]. Their
     * ids are also recorded in presenter.photoIds so removePhoto can drop them later.
     */
    override fun fillReviewData() {
        // myReview and its rating must be non-null here, as must its photos list below.
        viewBinding?.ratingBar?.rating = presenter.myReview?.rating!!.toFloat()
        viewBinding?.review?.setText(presenter.myReview!!.message)
        supportActionBar?.title = resources.getString(R.string.edit_review)
        viewBinding?.submitButton?.text = resources.getString(R.string.submit)


        for (i in 0 until presenter.myReview?.photos!!.size) {
            val photo = presenter.myReview?.photos!![i]
            presenter.photoIds.add(photo.id)
            presenter.imageFiles.add(
                0,
                ImageFile(null, "${photo.url}", photo.id, false)
            )
            photoAdapter.notifyDataSetChanged()
        }
    }


    /**
     * Besides the outlet header, this sets up the photo list. The adapter wraps
     * presenter.imageFiles itself, so any change to that list followed by notifyDataSetChanged
     * shows up in the strip.
     */
    override fun showBrandInfo() {
        ImageLoader.loadImage(
            viewBinding?.outletHeader?.IBrandImage!!, presenter.outlet.brand?.logo, 10,
            ContextCompat.getDrawable(
                this, R.drawable.placeholder_profile_image
            )
        )
        viewBinding?.outletHeader?.brandName?.text = presenter.outlet.brand?.name
        // The outlet rating must be non-null. When it isn't a valid rating, the header shows "-"
        // instead of a formatted number.
        if (ClickTracker.isValidRating(presenter.outlet.rating!!)) {
            viewBinding?.outletHeader?.ratingText?.text =
                ConfigProvider.formatRating("${presenter.outlet.rating}").toString()
        } else {
            viewBinding?.outletHeader?.ratingText?.text = "-"
        }
        viewBinding?.outletHeader?.location?.text = presenter.outlet.locationName

        viewBinding?.photoList?.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.HORIZONTAL,
            false
        )
        viewBinding?.photoList?.isNestedScrollingEnabled = false
        viewBinding?.photoList?.setHasFixedSize(true)
        // Adds the spacing decoration only if none is present, so repeat calls don't stack extra
        // spacing.
        if (viewBinding?.photoList?.itemDecorationCount == 0)
            viewBinding?.photoList?.addItemDecoration(
                SpacingItemDecoration(
                    1603
                )
            )

        photoAdapter = PhotoAdapter(this, presenter.imageFiles, this)
        viewBinding?.photoList?.adapter = photoAdapter
        // Pulls any rating below 1 back up to 1 whenever the user changes the bar.
        viewBinding?.ratingBar?.setOnRatingBarChangeListener { ratingBar, rating, _ ->
            run {
                if (viewBinding!!.ratingBar.rating < 1F) {
                    ratingBar.rating = 1F
                }
            }
        }
        viewBinding?.review?.addTextChangedListener(ReviewTextWatcher())
    }


    override fun showProgress() {
        LoadingHelper.showLoading(this)
    }

    override fun hideProgress() {
        LoadingHelper.hideLoading(this)
    }

    /**
     * reward.share must be non-null. The share screen opens only when the reward asks for it, and
     * this screen closes in both cases.
     */
    override fun onReviewSubmitted(reward: LevelRewards, message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
        if (reward.share!!.showShareScreen) {
            DealNavigation.openShareScreen(this, reward,
                screenName
            )
        }
        finish()
    }

    /**
     * Both read and write storage must be granted before the gallery opens. Otherwise both are
     * requested together under code 204, and onRequestPermissionsResult picks up the answer.
     */
    private fun checkGalleryPermission() {
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                204
            )
        } else
            openGallery()
    }

    /**
     * Camera permission is requested under code 203, the same code openCamera uses for its
     * activity result.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                this, arrayOf(Manifest.permission.CAMERA),
                203
            )
        } else {
            openCamera()
        }
    }


    /**
     * Skipped while the activity is finishing, so no dialog is shown on a window that is going
     * away.
     */
    private fun showPhotoSourceDialog() {
        if (!this.isFinishing) {
            val items = arrayOf<CharSequence>(
                resources.getString(R.string.photo_camera),
                resources.getString(R.string.photo_gallery)
            )
            val builder = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
            builder.setTitle(resources.getString(R.string.photo_add))
            builder.setCancelable(true)
            // The tapped entry is matched by its label text against the same string resources used
            // to build the items.
            builder.setItems(items) { _, item ->
                if (items[item] == resources.getString(R.string.photo_camera)) {
                    checkCameraPermission()
                } else if (items[item] == resources.getString(R.string.photo_gallery)) {
                    checkGalleryPermission()
                }
            }
            builder.show()
        }
    }

    /**
     * Asks for openable images and allows multiple selection. Nothing happens when no installed
     * app can handle the intent.
     */
    private fun openGallery() {
        val galleryIntent = Intent()
        galleryFile = FileUtils.createTempFile(this, FileUtil.getProfileName())
        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        galleryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
        galleryIntent.putExtra(
            MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(
                this, galleryFile
            )
        )
        galleryIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        if (galleryIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(galleryIntent, 204)
        }

    }

    /**
     * The camera saves the full image into cameraFile through the content URI, so onActivityResult
     * does not read the returned data for code 203.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraFile = FileUtils.createTempFile(this, FileUtil.getCameraName())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtil.getUriForFile(this, cameraFile))
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 203)
        }
    }

    /**
     * Every new image goes in at index 0, so the newest photo appears first in the strip.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 203 && resultCode == Activity.RESULT_OK) {
            presenter.imageFiles.add(
                0,
                ImageFile(cameraFile, "", 0, true)
            )
            photoAdapter.notifyDataSetChanged()

        } else if (requestCode == 204 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                // A single pick comes back in data.data with no clipData, while a multi-select
                // comes back in clipData.
                if (data.clipData == null) {
                    try {
                        galleryFile = FileUtils.getFileFromUri(this, data.data)
                        presenter.imageFiles.add(
                            0,
                            ImageFile(galleryFile, "", 0, true)
                        )
                        photoAdapter.notifyDataSetChanged()
                    } catch (e: Exception) {
                        Toast.makeText(
                            this,
                            resources.getString(R.string.error_gallery_photo_google_drive), Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // Stops once the cap is reached. With maxPhotos 5, three attached images and
                    // four picked, two are added, then the toast shows and the loop breaks.
                    for (i in 0 until data.clipData!!.itemCount) {
                        if (presenter.imageFiles.size < maxPhotos) {
                            val item = data.clipData!!.getItemAt(i)!!
                            try {
                                galleryFile = FileUtils.getFileFromUri(this, item.uri)
                                presenter.imageFiles.add(
                                    0,
                                    ImageFile(galleryFile, "", 0, true)
                                )
                                photoAdapter.notifyDataSetChanged()
                            } catch (e: Exception) {
                                Toast.makeText(
                                    this,
                                    resources.getString(R.string.error_gallery_photo_google_drive), Toast.LENGTH_SHORT
                                ).show()
                            }
                        } else {
                            Toast.makeText(this, "You can upload maximum $maxPhotos images", Toast.LENGTH_SHORT)
                                .show()
                            break
                        }
                    }
                }
            } else
                Toast.makeText(this, resources.getString(R.string.error_gallery_photo), Toast.LENGTH_SHORT)
                    .show()
        }
        // Always passed up, including for request codes this screen doesn't handle.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The index refers to presenter.imageFiles, the list the adapter shows. In edit mode a
     * matching server photo id is also removed from photoIds. The early return after the first
     * match means the adapter is notified only once.
     */
    override fun removePhoto(index: Int, photoId: Int) {
        presenter.imageFiles.removeAt(index)
        if (presenter.isEditMode) {
            for (i in 0 until presenter.photoIds.size) {
                if (presenter.photoIds[i] != null) {
                    if (photoId == presenter.photoIds[i]) {
                        presenter.photoIds.remove(photoId)
                        photoAdapter.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        photoAdapter.notifyDataSetChanged()
    }

    fun showMessage(message: String) {
    }

    /**
     * Logs the lifecycle line and a screen view, with its source, on every resume, not only the
     * first.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "WriteReviewActivity|" + redirectedFrom + " -> " + screenName + "|")
        Analytics.logScreenView(screenName, redirectedFrom)
    }


    /**
     * The toolbar's up arrow closes the screen, and the item is still passed on to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Request codes match the ones used in checkCameraPermission (203) and checkGalleryPermission
     * (204).
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            203 -> {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera()
                } else {
                    // If the system would show a rationale, the user is told permission was
                    // denied. If not, for example after "don't ask again", a dialog with the
                    // camera message is shown through ShareHelper.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                        Toast.makeText(this, resources.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    else {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                            val msg = resources.getString(R.string.permission_camera)
                            ShareHelper.showPermissionDialog(this, msg)
                        }
                    }
                }
            }

            204 -> {
                // grantResults follows the order of the request array: index 0 is read storage and
                // index 1 is write storage.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                } else {
                    // When neither storage permission would show a rationale, the storage dialog
                    // is shown. Otherwise only a short denial toast appears.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                            )
                        ) {
                            val msg = resources.getString(R.string.permission_storage)
                            ShareHelper.showPermissionDialog(this, msg)
                        }
                    } else {
                        Toast.makeText(this, resources.getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    }
                }
            }


        }
    }

    override fun initViews() {}
}

private class ReviewTextWatcher : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {}

    override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
    }

}
