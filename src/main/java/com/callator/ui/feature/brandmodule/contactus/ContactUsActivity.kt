/*
 * Runs a contact screen where the user picks a category, types feedback, may attach camera or
 * gallery photos, and submits through ContactUsPresenter, which answers via onFeedbackSent.
 * onCreate must inject repository before building the presenter, and stores the redirected_from
 * extra in baseInfo. That value later picks the tracked event type and whether leaving opens home
 * or just finishes. Photos pass from the add-photo button through a source dialog, a permission
 * check and an external activity into selectedPhotos, which backs PhotoAdapter. Request code 203
 * marks the camera path and 204 the gallery path, for both permission requests and activity
 * results.
 */
package com.callator.ui.feature.brandmodule.contactus

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.MenuItem
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.adapter.IndexListener
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.model.ImageFile
import com.callator.binding.ContactUsActivityBinding
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.reviewmodule.writereview.photos.PhotoAdapter
import com.callator.util.ui.SpacingItemDecoration
import com.callator.util.Logger
import com.callator.util.CoordinateFormatter
import com.callator.util.AppNavigator
import com.callator.util.ShareHelper
import com.callator.media.ImageFileHelper
import com.callator.media.MediaUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.cashback.LoaderDialog
import java.io.File
import javax.inject.Inject

class ContactUsActivity : BaseActivity<ContactUsActivityBinding>(R.layout.activity_contact_us,
    BindingInflater), ContactUsView,
    IndexListener {
    /**
     * Filled by App.getInstance().appComponent.inject(this) in onCreate, so it must not be read
     * before that call, including by the presenter constructor.
     */
    @Inject
    lateinit var repository: AppRepository
    private lateinit var photoAdapter: PhotoAdapter
    /**
     * Camera shots are inserted at the front and gallery picks appended at the end. Adapter
     * positions index straight into this list, which is why onPhotoRemoved can remove by position.
     */
    private val selectedPhotos = ArrayList<ImageFile>()
    /**
     * Set from the stored app settings in onCreate. While it is 0, the add-photo click only shows the
     * limit toast.
     */
    private var maxImages: Int = 0
    /**
     * Assigned in launchCamera just before the camera starts, then read back in onActivityResult
     * for code 203, so the captured image is found through this field rather than through the
     * result intent.
     */
    private lateinit var cameraFile: File
    /**
     * Reassigned for each picked image in onActivityResult, so after a multi-pick it holds only
     * the last file; each added ImageFile keeps its own reference.
     */
    private lateinit var galleryFile: File
    private lateinit var presenter: ContactUsPresenter

    override fun setupViews() {
    }

    /**
     * Starts the camera right away if CAMERA is already granted; otherwise the request with code
     * 203 continues in onRequestPermissionsResult, which calls launchCamera on success.
     */
    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.CAMERA),
                203
            )
        } else {
            launchCamera()
        }
    }

    //region Photo Intent
    private fun checkStoragePermission() {
        // Asks for both storage permissions whenever either one is missing. The array order, READ
        // then WRITE, is the order grantResults is checked in for code 204.
        if (ContextCompat.checkSelfPermission(
                this, Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(
                this, Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this,
                arrayOf<String>(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                204
            )
        } else {
            openGallery()
        }
    }

    /**
     * The isFinishing check keeps the dialog from being shown on an activity that is already
     * closing.
     */
    private fun showPhotoSourceDialog() {
        if (!isFinishing) {
            val alertItems = arrayOf<CharSequence>(
                resources.getString(R.string.photo_camera),
                resources.getString(R.string.photo_gallery)
            )
            val alertAdd = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
            alertAdd.setTitle(resources.getString(R.string.photo_add))
            alertAdd.setCancelable(true)
            // The tapped row is matched by its label text, not by index i, so the two labels must
            // stay distinct for both branches to be reachable.
            alertAdd.setItems(alertItems) { dialogInterface, i ->
                if (alertItems[i] == resources.getString(R.string.photo_camera)) {
                    checkCameraPermission()
                } else if (alertItems[i] == resources.getString(R.string.photo_gallery)) {
                    checkStoragePermission()
                }
            }
            alertAdd.show()
        }
    }

    /**
     * Builds an ACTION_GET_CONTENT chooser for openable images with multi-select allowed. A temp
     * file is created and passed as EXTRA_OUTPUT, but the result handler replaces galleryFile with
     * a file made from the returned URI.
     */
    private fun openGallery() {
        val intent = Intent()
        galleryFile = MediaUtils.getTempFile(this, ImageFileHelper.buildTempImageName())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.type = "image/*"
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getFileUri(
            this,
            galleryFile
        ))
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // When no app can handle the intent, nothing starts and the user gets no message.
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 204)
        }
    }
    //endregion

    private fun launchCamera() {
        // Creates a fresh temp file for each capture and passes its URI as EXTRA_OUTPUT, with read
        // and write grants, so the camera app writes the full image into that file.
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraFile = MediaUtils.getTempFile(this, ImageFileHelper.buildTempImageName())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getFileUri(
            this,
            cameraFile
        ))
        if (intent.resolveActivity(packageManager) != null) {
            startActivityForResult(intent, 203)
        }
    }

    override fun setupListeners() {
        binding?.addPhotoImage?.setOnClickListener({
            // The cap applies only when opening the picker. With maxImages 3 and 3 photos
            // selected, the toast shows and no dialog opens.
            if (selectedPhotos.size < maxImages) {
                showPhotoSourceDialog()
            } else {
                Toast.makeText(
                    this,
                    "Sorry, you can not upload more image",
                    Toast.LENGTH_SHORT
                ).show()
            }
        })
        // Submission needs both a network connection and non-empty text. Text of only spaces is
        // not equal to "" and so passes.
        binding?.submitButton?.setOnClickListener({
            if (NetworkUtils.isNetworkAvailable()) {
                if (binding?.feedbackEditText?.text.toString() != "") {
                    // The category sent is the spinner's current label, for example "Feedback",
                    // and the message is the raw edit-text content.
                    presenter.sendFeedback(
                        binding?.spinnerContact?.spinner?.selectedItem.toString(),
                        binding?.feedbackEditText?.text.toString()
                    )
                } else {
                    Toast.makeText(
                        this,
                        "Please Enter your feedback",
                        Toast.LENGTH_SHORT
                    )
                        .show()
                }
            } else {
                NetworkUtils.showNoInternetToast()
                showMessage(resources.getString(R.string.no_internet_connection))
            }
        })
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarContainer?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Runs once the presenter reports success. For every origin it logs a feedback event with the
     * typed text and shows the server message. Only "availed deal" then reopens home; "outlet
     * listing" and any other origin just finish. The event labels are "nps feedback", "brand
     * register" and "contact us".
     */
    override fun onFeedbackSent(apiMessage: String) {
        if (baseInfo.redirectedFrom == "availed deal") {
            AppEvents.trackUserFeedback(
                false, binding?.feedbackEditText?.text.toString(), "nps feedback",
                baseInfo.screenName, baseInfo.redirectedFrom
            )
            Toast.makeText(this, apiMessage, Toast.LENGTH_SHORT).show()
            AppNavigator.openHomeAndFinish(this, baseInfo.screenName)
        } else if (baseInfo.redirectedFrom == "outlet listing") {
            AppEvents.trackUserFeedback(
                false, binding?.feedbackEditText?.text.toString(), "brand register",
                baseInfo.screenName, baseInfo.redirectedFrom
            )
            Toast.makeText(this, apiMessage, Toast.LENGTH_SHORT).show()
            finish()
        } else {
            AppEvents.trackUserFeedback(
                false, binding?.feedbackEditText?.text.toString(), "contact us",
                baseInfo.screenName, baseInfo.redirectedFrom
            )
            Toast.makeText(this, apiMessage, Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    fun showMessage(message: String) {
    }

    /**
     * Sets up a horizontal, non-nested photo strip and attaches PhotoAdapter to selectedPhotos,
     * passing this activity as the IndexListener that receives removal callbacks.
     */
    fun setUpRecyclerView() {
        binding?.photoRecyclerView?.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding?.photoRecyclerView?.isNestedScrollingEnabled = false
        binding?.photoRecyclerView?.setHasFixedSize(true)
        binding?.photoRecyclerView?.let {
            // Adding the spacing decoration only when none exists stops repeated calls from
            // stacking extra gaps between items.
            if (it.getItemDecorationCount() == 0) {
                it.addItemDecoration(
                    SpacingItemDecoration(1603)
                )
            }
        }
        photoAdapter = PhotoAdapter(this, selectedPhotos, this)
        binding?.photoRecyclerView?.adapter = photoAdapter
    }

    override fun showProgress() {
        LoaderDialog.show(this)
    }

    override fun hideProgress() {
        LoaderDialog.hide(this)
    }

    /**
     * Handles results by request code only; both branches ignore anything but RESULT_OK, so a
     * cancelled camera or picker changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 203) {
            if (resultCode == RESULT_OK) {
                // Index 0 puts the new shot first, so the camera photo shows at the start of the
                // horizontal list.
                selectedPhotos.add(0, ImageFile(cameraFile, "", 0, true))
                photoAdapter.notifyDataSetChanged()
            }
        } else if (requestCode == 204) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    // A null clipData means a single item came back through data.data. Failure to
                    // turn that URI into a file, for example for a remote document, is caught and
                    // shown as a toast.
                    if (data.clipData == null) {
                        try {
                            galleryFile = MediaUtils.getFileFromUri(this, data.data)
                            selectedPhotos.add(ImageFile(galleryFile, "", 0, true))
                            photoAdapter.notifyDataSetChanged()
                        } catch (e: Exception) {
                            Toast.makeText(
                                this, resources.getString(R.string.error_gallery_photo_google_drive),
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Multi-select results come as clipData. Items are added while the cap
                        // allows. With maxImages 3, one photo already chosen and four picked,
                        // items 0 and 1 are added, item 2 triggers the toast, and the loop stops.
                        var count = data.clipData?.itemCount!!
                        for (i in 0 until count) {
                            if (selectedPhotos.size < maxImages) {
                                val uri: Uri = data.clipData!!.getItemAt(i).uri
                                galleryFile = MediaUtils.getFileFromUri(this, uri)
                                selectedPhotos.add(ImageFile(galleryFile, "", 0, true))
                                photoAdapter.notifyDataSetChanged()
                            } else {
                                Toast.makeText(
                                    this,
                                    "You can upload maximum $maxImages images",
                                    Toast.LENGTH_SHORT
                                ).show()
                                break
                            }
                        }
                    }
                } else {
                    Toast.makeText(
                        this,
                        resources.getString(R.string.error_gallery_photo),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // Forwarded to the superclass after local handling so base or fragment result handling
        // still runs.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Mirrors the toolbar home action. Coming from "availed deal" the user is sent to home; any
     * other origin closes the screen.
     */
    override fun onBackPressed() {
        if (baseInfo.redirectedFrom != "availed deal") {
            finish()
        } else {
            AppNavigator.openHomeAndFinish(this, baseInfo.screenName)

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        // A missing extra becomes an empty string, so later origin checks fall to their default
        // branches.
        val source = intent.getStringExtra("redirected_from")
        baseInfo.redirectedFrom = source ?: ""
        baseInfo.screenName = "contact us"
        Logger.log(
            "lifecycle-onCreate",
            "ContactUsActivity|" + baseInfo.redirectedFrom + " -> " + baseInfo.screenName + "|"
        )
        val config = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
        // The photo cap comes from the stored app settings.
        maxImages = config?.reviewImageUploadCount!!

        // Built only after injection and after baseInfo is set, so the presenter gets a live
        // repository and the intent it then handles.
        presenter = ContactUsPresenter(this, repository)
        presenter.handleIntent(intent)
        var spinnerValues = ArrayList<String>()
        spinnerValues.add("Suggest a Brand")
        spinnerValues.add("Complain")
        spinnerValues.add("Feedback")
        var adapt = ArrayAdapter(this, R.layout.spinner_contact_textview, spinnerValues)
        adapt.setDropDownViewResource(R.layout.spinner_contact_textview)
        binding?.spinnerContact?.spinner?.adapter = adapt
        // For the "availed deal" origin the up icon becomes a close icon, and selection index 1
        // preselects "Complain" in the list of Suggest a Brand, Complain, Feedback.
        if (baseInfo.redirectedFrom == "availed deal") {
            binding?.toolbarContainer?.toolbar?.navigationIcon =
                ContextCompat.getDrawable(this, R.drawable.ic_menu_close)
            binding?.spinnerContact?.spinner?.setSelection(1)
        }
        setUpRecyclerView()
    }

    /**
     * Colors the call-us item's whole title black through a span running from 0 to the title
     * length; returning true makes the menu show.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_contact_us, menu)
        var callus = menu?.findItem(R.id.menu_call_us)
        val spannableString =
            SpannableString(callus?.title)
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    this,
                    R.color.black
                )
            ), 0, spannableString.length, 0
        )
        callus?.title = spannableString
        return true
    }

    /**
     * Call-us opens the dialer with a fixed number. Home follows the same origin rule as
     * onBackPressed. Every item is then passed to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_call_us -> {
                ShareHelper.dialNumber(
                    this, "03000000000"
                )
            }
            android.R.id.home -> {
                if (baseInfo.redirectedFrom == "availed deal") {
                    AppNavigator.openHomeAndFinish(this, baseInfo.screenName)
                } else {
                    finish()
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Code 203 is the camera request and 204 the storage request. A denial while the system
        // would still show a rationale gives a toast. A denial with no rationale, as after a
        // permanent refusal, opens a settings dialog instead.
        when (requestCode) {
            203 -> {
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    launchCamera()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.CAMERA
                    )
                ) {
                    Toast.makeText(
                        this, resources.getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.CAMERA
                    )
                ) {
                    ShareHelper.showSettingsDialog(
                        this,
                        resources.getString(R.string.permission_camera)
                    )
                }
            }
            204 -> {
                // Both results must be granted. Index 0 is READ and index 1 is WRITE, matching the
                // request array.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                ) {
                    openGallery()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    )
                    || ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    Toast.makeText(
                        this, resources.getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.READ_EXTERNAL_STORAGE
                    ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                        this, Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    ShareHelper.showSettingsDialog(
                        this,
                        resources.getString(R.string.permission_storage)
                    )
                }
            }
        }
    }

    /**
     * Logs the lifecycle step and records a screen view each time the screen comes to the front,
     * not only on first creation.
     */
    override fun onResume() {
        super.onResume()
        Logger.log(
            "lifecycle-onResume",
            "ContactUsActivity|" + baseInfo.redirectedFrom + " -> " + baseInfo.screenName + "|"
        )
        AppEvents.trackScreenViewed(baseInfo, "ContactUsActivity", "onResume")
    }

    /**
     * Called back by PhotoAdapter with the tapped position; removing at that index keeps the list
     * and display aligned because the adapter is then refreshed in full.
     */
    override fun onPhotoRemoved(position: Int, photoId: Int) { //Remove Photo
        selectedPhotos.removeAt(position)
        photoAdapter.notifyDataSetChanged()
    }
}
