/*
 * Drives a screen where the user rates a brand, writes review text and attaches photos, then posts
 * a new review or edits an existing one through WriteReviewPresenter. The presenter holds the
 * shared state: the images list shown by PhotoAdapter, the deletedPhotoIds list, the brand, the
 * existing review and the navigation flags, while this activity fills and reads the views. Photos
 * arrive after a permission round trip: request code 300 or 400 goes to
 * onRequestPermissionsResult, which opens the camera or picker, whose result returns as 301 or 401
 * in onActivityResult and is inserted at the front of the images list. onCreate must run first
 * because it injects the repository, reads the image limit and creates the presenter, and
 * showReviewData creates photoAdapter, which showEditState, onPhotoRemoved and the gallery result
 * then refresh.
 */
package com.callator.ui.feature.reviewmodule.writereview

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.RatingBar
import android.widget.RatingBar.OnRatingBarChangeListener
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.WriteReviewBinding
import com.callator.repository.AppRepository
import com.callator.adapter.IndexListener
import com.callator.storage.settings.AppSettings
import com.callator.data.model.model.ImageFile
import com.callator.data.remote.api.response.RewardsSummary
import com.callator.util.AppNavigator
import com.callator.util.ViewUtils.ClickDebouncer
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.media.ImageFileHelper
import com.callator.media.MediaUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.cashback.CashbackViews
import com.callator.cashback.LoaderDialog
import com.callator.ui.feature.reviewmodule.writereview.photos.PhotoAdapter
import com.callator.util.ui.SpacingItemDecoration
import java.io.File
import javax.inject.Inject

class WriteReviewActivity :
    BaseActivity<WriteReviewBinding>(R.layout.activity_write_review, WriteReviewBinding::inflate),
    WriteReviewView,
    IndexListener {
    /**
     * Upper bound on presenter.images, read from reviewImageUploadCount in onCreate; it stays 0
     * until then, so the add-image check would refuse every photo before that.
     */
    private var maxImages = 0

    /**
     * Filled by the appComponent injection in onCreate; being lateinit, reading it earlier throws.
     */
    @Inject
    lateinit var repository: AppRepository

    private lateinit var photoAdapter: PhotoAdapter

    /**
     * Target file handed to the camera app; read back for the 301 result and carried across
     * recreation by onSaveInstanceState and onRestoreInstanceState.
     */
    private lateinit var cameraFile: File
    /**
     * Reassigned for each gallery item converted in onActivityResult, so only the last converted
     * file stays here.
     */
    private lateinit var galleryFile: File
    /**
     * Created in onCreate; every listener and view callback reads it, so none of them may run
     * before onCreate.
     */
    private lateinit var presenter: WriteReviewPresenter
    /**
     * Creates a fresh temporary file, passes its URI as EXTRA_OUTPUT so the camera writes the full
     * image there, and grants the receiving app read and write access to that URI.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraFile = MediaUtils.getTempFile(this, ImageFileHelper.buildTempImageName())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            ImageFileHelper.getFileUri(this, cameraFile)
        )
        // resolveActivity returns null when no app can take a picture; then nothing starts and no
        // message is shown, though cameraFile has already been replaced.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 301)
        }
    }

    /**
     * Reading this property has a side effect and yields Unit: it either asks for CAMERA under
     * request code 300, answered in onRequestPermissionsResult, or opens the camera at once when
     * already granted.
     */
    private val isPermissionGranted: Unit
        get() {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
            ) {
                ActivityCompat.requestPermissions(
                    this,
                    arrayOf(Manifest.permission.CAMERA),
                    300
                )
            } else {
                openCamera()
            }
        }

    /**
     * Same pattern for storage under request code 400: from Android 10 on only
     * READ_EXTERNAL_STORAGE is checked, below it both READ and WRITE must be granted before the
     * gallery opens, otherwise both are requested together.
     */
    private val isStoragePermissionGranted: Unit
        get() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) != PackageManager.PERMISSION_GRANTED
                ) {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                        400
                    )
                } else {
                    openGallery()
                }
            } else {
                if (ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    openGallery()
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        ),
                        400
                    )
                }
            }
        }

    private fun showPhotoSourceDialog() {
        // A dialog can't be attached to a finishing activity's window, so the chooser is skipped
        // in that state.
        if (!this.isFinishing) {
            val options = arrayOf<CharSequence>(
                resources.getString(R.string.photo_camera),
                resources.getString(R.string.photo_gallery)
            )
            val alert = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
            alert.setTitle(resources.getString(R.string.photo_add))
            alert.setCancelable(true)
            // The tapped entry is matched by its label text, so the two option strings must
            // differ; each branch reads a permission property only for its side effect.
            alert.setItems(options) { _, item ->
                if (options[item] == resources.getString(R.string.photo_camera)) {
                    isPermissionGranted
                } else if (options[item] == resources.getString(R.string.photo_gallery)) {
                    isStoragePermissionGranted
                }
            }
            alert.show()
        }
    }

    private fun openGallery() {
        val intent: Intent =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            } else {
                Intent()
            }
        // Fresh temp file whose URI goes out as EXTRA_OUTPUT; the result handler later replaces
        // galleryFile with files built from the returned URIs.
        galleryFile = MediaUtils.getTempFile(this, ImageFileHelper.profilePhotoName)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            ImageFileHelper.getFileUri(this, galleryFile)
        )
        // Lets the picker return several images, which arrive in clipData; a single pick may come
        // back only in data.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 401)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results other than RESULT_OK, such as a cancel, fall through without any change or
        // message.
        when (requestCode) {
            301 -> when (resultCode) {
                RESULT_OK -> {
                    // The camera wrote straight into cameraFile, so the data intent isn't read;
                    // new entries go to index 0 so the latest photo shows first. The limit was
                    // checked before the chooser opened, so it isn't checked again here.
                    presenter.images.add(0, ImageFile(cameraFile, "", 0, true))
                    if (this::photoAdapter.isInitialized) {
                        photoAdapter.notifyDataSetChanged()
                    }
                }
            }
            401 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    val clipData = data.clipData
                    // Multi-select returns clipData; a pick that only sets data is handled by the
                    // else branch.
                    if (clipData != null) {
                        val count = clipData.itemCount
                        if (count > 0) {
                            for (i in 0 until count) {
                                // Checked before each item, so a selection can be partly accepted:
                                // with maxImages 5, three images held and four picked, the first
                                // two are added, the third shows the toast and the method returns,
                                // leaving the fourth unread. Since each item goes to index 0,
                                // picked items end up in reverse order.
                                if (presenter.images.size >= maxImages) {
                                    Toast
                                        .makeText(
                                            this,
                                            "You can upload maximum $maxImages images",
                                            Toast.LENGTH_SHORT
                                        )
                                        .show()
                                    return
                                } else {
                                    // A failure on one item shows the error toast and the loop
                                    // moves on, so one bad URI doesn't drop the remaining items.
                                    try {
                                        galleryFile = MediaUtils.getFileFromUri(
                                            this,
                                            clipData.getItemAt(i).uri
                                        )
                                        presenter.images.add(
                                            0,
                                            ImageFile(galleryFile, "", 0, true)
                                        )
                                        photoAdapter.notifyDataSetChanged()
                                    } catch (e: Exception) {
                                        Toast
                                            .makeText(
                                                this,
                                                resources.getString(R.string.error_gallery_photo_google_drive),
                                                Toast.LENGTH_SHORT
                                            )
                                            .show()
                                    }
                                }
                            }
                        }
                    } else {
                        // Any exception from converting the single returned URI is caught and
                        // shown as a toast instead of ending the activity.
                        try {
                            galleryFile = MediaUtils.getFileFromUri(this, data.data)
                            presenter.images.add(0, ImageFile(galleryFile, "", 0, true))
                            photoAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            Toast
                                .makeText(
                                    this,
                                    resources.getString(R.string.error_gallery_photo_google_drive),
                                    Toast.LENGTH_SHORT
                                )
                                .show()
                        }
                    }
                } else {
                    // A RESULT_OK with no data intent at all gets the generic gallery error.
                    Toast
                        .makeText(
                            this,
                            resources.getString(R.string.error_gallery_photo),
                            Toast.LENGTH_SHORT
                        )
                        .show()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to come before the presenter is built, because the presenter receives
        // repository.
        App
            .instance
            .appComponent.inject(this)
        // This name is later passed as the source screen when the success screen opens in
        // showSubmitSuccess.
        baseInfo.screenName = ("write a review")
        val config = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
        // Both the parsed settings and reviewImageUploadCount are asserted non-null, so setup
        // throws here when either is missing.
        maxImages = config!!.reviewImageUploadCount!!
        presenter = WriteReviewPresenter(this, repository)
        // Runs last, so repository is injected and the presenter exists when it reads the
        // launching intent.
        presenter.readIntentExtras(intent)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Request codes match the permission properties: 300 for the camera, 400 for storage.
        when (requestCode) {
            // An empty grantResults, as when the request is interrupted, counts as denied.
            300 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else { // user has denied this permission
                // The rationale check is true after an ordinary denial and false once the user
                // blocks further prompts; the else-if is its exact opposite, so exactly one runs,
                // and only the blocked case points to app settings.
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.CAMERA
                    )
                ) { // user has denied this permission but not permanently denied
                    Toast.makeText(
                        this,
                        resources.getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!ActivityCompat
                        .shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)
                ) { // user has denied this permission but also user has checked Never Ask Again
                    val denialMessage = resources.getString(R.string.permission_camera)
                    ShareHelper.showSettingsDialog(this, denialMessage)
                }
            }
            // Mirrors isStoragePermissionGranted: one permission from Android 10 on, two below.
            400 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGallery()
                } else { // user has denied this permission
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    ) { // user has denied this permission but not permanently denied
                        Toast.makeText(
                            this,
                            resources.getString(R.string.permission_denied),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else if (!ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                    ) { // user has denied this permission but also user has checked Never Ask Again
                        val denialMessage = resources.getString(R.string.permission_storage)
                        ShareHelper.showSettingsDialog(this, denialMessage)
                    }
                }
            } else {
                // Below Android 10 both entries of grantResults are read, in the READ then WRITE
                // order they were requested.
                if (grantResults.isNotEmpty() &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                ) {
                    openGallery()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ) && !ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) { // user has denied this permission but also user has checked Never Ask Again
                    // Reached only when neither permission would show a rationale, so the settings
                    // dialog is offered; if either still allows a rationale, the plain denied
                    // toast in the last branch runs instead.
                    if (!ActivityCompat
                            .shouldShowRequestPermissionRationale(
                                this,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            ) ||
                        !ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                    ) {
                        val denialMessage = resources.getString(R.string.permission_storage)
                        ShareHelper.showSettingsDialog(this, denialMessage)
                    }
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) { // Restore activity global file
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the camera target so a 301 result that arrives after recreation can still read
        // cameraFile; without it the lateinit access would throw.
        val savedCameraFile = savedInstanceState.getSerializable("saved_instance_camera") as File?
        if (savedCameraFile != null) {
            cameraFile = savedCameraFile
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // cameraFile stays unset until the camera is first opened, and reading an unset lateinit
        // throws, hence the check.
        if (this::cameraFile.isInitialized) {
            outState.putSerializable("saved_instance_camera", cameraFile)
        }
    }

    /**
     * Removes the photo at position. When editing, an entry in deletedPhotoIds equal to
     * photoId is removed before the refresh.
     */
    override fun onPhotoRemoved(position: Int, photoId: Int) {
        // position comes from the adapter and must be a valid index in presenter.images.
        presenter.images.removeAt(position)
        // Only an edited review has entries in deletedPhotoIds, filled in showEditState with the
        // ids of photos already stored.
        if (presenter.hasUserReview) {
            val size = presenter.deletedPhotoIds.size
            if (size > 0) {
                // Linear scan; on the first match the id is removed, the list refreshed and the
                // method returns. New local photos carry id 0, so they only match if 0 was
                // recorded.
                for (i in 0 until size) {
                    if (photoId == presenter.deletedPhotoIds[i]) {
                        presenter.deletedPhotoIds.remove(photoId)
                        photoAdapter.notifyDataSetChanged()
                        return
                    }
                }
            }
        }
        photoAdapter.notifyDataSetChanged()
    }

    override fun setupListeners() {
        binding?.addImage?.setOnClickListener {
            // The limit is checked before the chooser opens; with maxImages 5 and five images
            // held, the tap only shows the toast.
            if (presenter.images.size < maxImages) {
                showPhotoSourceDialog()
            } else {
                Toast
                    .makeText(
                        this,
                        "You can upload maximum $maxImages images",
                        Toast.LENGTH_SHORT
                    )
                    .show()
            }
        }
        binding?.postReviewButton?.setOnClickListener {
            val config = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
            // Validation runs in order: rating, then text length, then network. A rating below 1
            // means no star was chosen yet, since the bar listener from showReviewData pushes
            // lower values back to 1.
            if (binding?.ratingBar?.rating!! < 1.0f) {
                Toast
                    .makeText(this, "Please Rate First", Toast.LENGTH_SHORT)
                    .show()
            } else if (binding?.reviewInput?.text!!.length > 0 &&
                binding?.reviewInput?.text!!.length <= config!!.reviewMinCharacterLimit!!
            ) {
                // The length rule lets an empty review through but rejects short text: with
                // reviewMinCharacterLimit 20, lengths 1 to 20 show this toast while 0 and 21
                // continue. Settings are parsed again on each tap and asserted non-null.
                Toast
                    .makeText(
                        this, "Review length should be greater than " +
                            config.reviewMinCharacterLimit + ". Current is " +
                            binding?.reviewInput?.text!!.length,
                        Toast.LENGTH_SHORT
                    )
                    .show()
            } else if (NetworkUtils.isNetworkAvailable()) {
                // hasUserReview chooses between editing the stored review by its id and posting a
                // new one for the brand id. rating.toInt() truncates, so 3.5 stars is sent as 3.
                if (presenter.hasUserReview) {
                    presenter.editReview(
                        baseInfo.redirectedFrom,
                        this,
                        presenter.review!!.id,
                        binding!!
                            .ratingBar.rating
                            .toInt(),
                        binding!!
                            .reviewInput.text.toString(),
                        presenter.images
                    )
                } else {
                    presenter.postReview(
                        baseInfo.redirectedFrom,
                        this,
                        binding!!
                            .ratingBar.rating
                            .toInt(),
                        binding!!
                            .reviewInput.text.toString(),
                        presenter.brand.id,
                        presenter.images
                    )
                }
            } else {
                // No request is made while offline.
                NetworkUtils.showNoInternetToast()
                showMessage(resources.getString(R.string.no_internet_connection))
            }
        }
        binding?.brandHeader?.container?.setOnClickListener { v ->
            v.isEnabled =
                false
            // The tapped view is disabled first and handed to ClickDebouncer.enableDelayed, so
            // repeated taps don't start the action twice.
            ClickDebouncer.enableDelayed(v)
            // From a push or any other origin the brand detail is started and this screen closed;
            // when isComingFromBrandDetail is set, this screen only closes.
            if (presenter.isComingFromPush) {
                AppNavigator.openBrandDetail(
                    this,
                    presenter
                        .brand
                        .id,
                    "",
                    baseInfo
                )
                onBackPressed()
            } else if (presenter.isComingFromBrandDetail) {
                onBackPressed()
            } else {
                AppNavigator.openBrandDetail(
                    this,
                    presenter
                        .brand
                        .id,
                    "",
                    baseInfo
                )
                onBackPressed()
            }
        }
        binding?.brandHeader?.cashbackButton?.setOnClickListener { v ->
            v.isEnabled = false
            // Same disable-and-debounce step as the header, then the brand is handed to
            // CashbackViews.trackBrand.
            ClickDebouncer.enableDelayed(v)
            CashbackViews.trackBrand(this, presenter.brand)
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarView?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    override fun showLoading() {
        LoaderDialog.show(this)
    }

    fun showMessage(message: String) {
    }

    override fun showReviewData() {
        // Requires the header views and presenter.brand to be set; the brand image, rating and
        // cashback values are asserted non-null.
        ImageLoader.loadRoundedImage(
            binding?.brandHeader?.brandImage!!,
            presenter.brand.logo,
            10,
            ContextCompat.getDrawable(
                this,
                R.drawable.placeholder_profile_image
            )
        )
        binding?.brandHeader?.brandName?.text = presenter.brand.name
        // When isPositive is false for the brand rating, a dash is shown in place of a number.
        if (ClickDebouncer.isPositive(presenter.brand.rating!!)) {
            binding?.brandHeader?.brandRating?.text =
                CoordinateFormatter.formatDecimal(presenter.brand.rating.toString()).toString()
        } else {
            binding?.brandHeader?.brandRating?.text = "-"
        }
        // Needs brand.online.cashback to be present, since it is asserted non-null here.
        CashbackViews.bindCashbackWithPrevious(
            cashback = presenter.brand.online?.cashback!!,
            previousCashback = binding?.brandHeader?.previousCashback!!,
            currentCashback = binding?.brandHeader?.currentCashback!!,
            cashbackLayout = binding?.brandHeader?.cashbackLayout!!,
            previousCashbackLayout = binding?.brandHeader?.previousCashbackLayout!!,
        )

        // The == true comparison treats missing online data or a null flag as hidden.
        if (presenter.brand.online?.cashback?.isShowing == true) {
            binding?.brandHeader?.cashbackButton?.visibility = View.VISIBLE
        } else {
            binding?.brandHeader?.cashbackButton?.visibility = View.GONE
        }
        binding?.recycler?.layoutManager = LinearLayoutManager(
            this,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        binding?.recycler?.isNestedScrollingEnabled = false
        binding?.recycler?.setHasFixedSize(true)
        // The guard keeps the decoration from being added again if this method runs more than
        // once, which would stack the spacing.
        if (binding?.recycler?.itemDecorationCount == 0) {
            binding?.recycler?.addItemDecoration(
                SpacingItemDecoration(
                    1603
                )
            )
        }
        // photoAdapter is created here with presenter.images; the other methods refresh it with
        // notifyDataSetChanged after changing that list.
        photoAdapter = PhotoAdapter(this, presenter.images, this)
        binding?.recycler?.adapter = photoAdapter
        // Keeps the rating at 1 or above once the user touches the bar: dragging to 0 snaps back
        // to 1. Setting rating inside its own callback fires the listener again with 1, which
        // changes nothing and ends there.
        binding?.ratingBar?.onRatingBarChangeListener =
            OnRatingBarChangeListener { ratingBar: RatingBar, _: Float, _: Boolean ->
                if (binding?.ratingBar?.rating!! < 1.0f) {
                    ratingBar.rating = 1.0f
                }
            }
        binding?.reviewInput?.addTextChangedListener(ReviewTextWatcher())
    }

    override fun showSubmitSuccess(
        rewardsSummary: RewardsSummary,
        message: String
    ) {
        Toast
            .makeText(this, message, Toast.LENGTH_SHORT)
            .show()
        // share is asserted non-null; the success screen opens only when showShareScreen is set,
        // and this screen closes in both cases.
        if (rewardsSummary.share!!.showShareScreen) {
            AppNavigator.openSuccessPost(this, rewardsSummary, baseInfo.screenName)
        }
        onBackPressed()
    }

    override fun setupViewModel() {}

    override fun showEditState() {
        // Needs presenter.review set and showReviewData already run, since the loop below notifies
        // photoAdapter.
        binding?.ratingBar?.rating = presenter.review!!.rating!!
        binding?.reviewInput?.setText(presenter.review!!.message)
        supportActionBar?.title = resources.getString(R.string.edit_review)
        binding?.postReviewButton?.text = resources.getString(R.string.submit)
        val photos = presenter.review!!.photos!!
        val size = photos.size
        if (size > 0) {
            // Each stored photo is added at index 0, so the list ends up reversed: photos A, B, C
            // show as C, B, A. Its id is also recorded in deletedPhotoIds, from which
            // onPhotoRemoved takes it out again.
            for (i in 0 until size) {
                val photo = presenter.review!!.photos!![i]
                presenter.deletedPhotoIds.add(photo.id)
                // Stored photos carry a null file, their URL, their id and false, unlike picked
                // ones, which carry a local file, an empty URL, id 0 and true.
                presenter.images.add(0, ImageFile(null, photo.url.toString(), photo.id, false))
                photoAdapter.notifyDataSetChanged()
            }
        }
    }

    private class ReviewTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {}
    }
}
