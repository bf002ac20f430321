package com.callator.ui.feature.register

import android.Manifest.permission
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracking.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.binding.ActivityRegistrationBinding
import com.callator.repository.Repository
import com.callator.util.AppLogger
import com.callator.util.ClickTracker
import com.callator.util.ImageLoader
import com.callator.util.InputValidators
import com.callator.util.ShareHelper
import com.callator.util.file.FileUtil
import com.callator.util.file.FileUtils
import com.callator.util.loading.LoadingHelper
import com.callator.util.network.NetworkUtil
import java.io.File
import java.util.Locale
import javax.inject.Inject

/**
 * Screen for filling in or completing the user's profile. Each field's watcher validates it as it
 * changes, and the submit button follows the combined validity.
 */
class RegisterActivity : BaseActivity<ActivityRegistrationBinding>(R.layout.activity_registration, BindingInflater),
    RegisterView {

    // Repository
    @Inject
    lateinit var repository: Repository

    // Presenter
    private lateinit var presenter: RegisterPresenter

    // Field validity
    private var nameValid: Boolean = false
    /**
     * Each flag is set only by its field's watcher. Only the name, handle, email and number flags
     * gate submit; gender and image do not.
     */
    private var handleValid: Boolean = false
    private var emailValid: Boolean = false
    private var numberValid: Boolean = false

    // Files
    private lateinit var cameraFile: File
    /**
     * Reassigned in openGallery and again with the file resolved from the picked content.
     */
    private lateinit var galleryFile: File

    /**
     * Stays null until a camera or gallery result arrives. It is passed to register as is, so
     * registration can go ahead without a photo.
     */
    private var imageFile: File? = null
    /**
     * Holds "m" or "f" once chosen, or whatever the stored profile held. It is "" until one of
     * those sets it.
     */
    private var gender = ""

    /**
     * The camera app writes the photo into cameraFile through EXTRA_OUTPUT. The 203 result then
     * reads that file rather than the returned Intent.
     */
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraFile = FileUtils.createTempFile(this@RegisterActivity, FileUtil.getCameraName())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            FileUtil.getUriForFile(this, cameraFile)
        )
        // Without a camera app nothing starts and the tap has no effect.
        if (intent.resolveActivity(packageManager) != null) {
            // 203 is also the camera permission request code, so both callbacks route through the
            // same value.
            startActivityForResult(intent, 203)
        }
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(
                this@RegisterActivity,
                permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this@RegisterActivity,
                arrayOf(permission.CAMERA), 203
            )
        } else {
            openCamera()
        }
    }

    private fun checkStoragePermission() {
        if (ContextCompat.checkSelfPermission(
                this@RegisterActivity,
                permission.READ_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                this@RegisterActivity,
                permission.WRITE_EXTERNAL_STORAGE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            openGallery()
        } else {
            // Both permissions are requested together. The 204 result handler reads
            // grantResults[0] and [1] in this array's order.
            ActivityCompat.requestPermissions(
                this@RegisterActivity,
                arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE),
                204
            )
        }
    }

    private fun showPhotoChooser() {
        // Showing a dialog on a finishing activity can throw BadTokenException.
        if (!isFinishing) {
            val options =
                arrayOf<CharSequence>(
                    resources.getString(R.string.photo_camera),
                    resources.getString(R.string.photo_gallery)
                )
            val builder =
                AlertDialog.Builder(this@RegisterActivity, R.style.CustomAlertDialogTheme)
            builder.setTitle(resources.getString(R.string.photo_add))
            builder.setCancelable(true)

            // The tapped option is matched by its label text against the same string resources
            // that built the list.
            builder.setItems(options) { dialog, item ->
                when (options[item]) {
                    resources.getString(R.string.photo_camera) -> checkCameraPermission()
                    resources.getString(R.string.photo_gallery) -> checkStoragePermission()
                }
            }
            builder.show()
        }
    }

    override fun initViews() {

    }

    override fun setUpToolbar() {
        setSupportActionBar(viewBinding?.topbar?.topToolbar) // set the top app bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setUpListeners() {
        viewBinding?.nameField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty name shows the length message instead of the format message.
                if (s.toString().isNotEmpty()) {
                    if (InputValidators.isValidName(s.toString())) {
                        nameValid = true
                        viewBinding?.nameError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        nameValid = false
                        viewBinding?.nameError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_name)
                        }
                    }
                } else {
                    nameValid = false
                    viewBinding?.nameError?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.validation_register_name_length)
                    }
                }
                // Called on every keystroke so the button reflects all four flags together.
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        viewBinding?.handleField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Handles of two characters or fewer fail without calling isValidHandle.
                if (s.toString().length > 2) {
                    if (InputValidators.isValidHandle(s.toString())) {
                        handleValid = true
                        viewBinding?.handleError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        handleValid = false
                        viewBinding?.handleError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_handle)
                        }
                    }
                } else {
                    handleValid = false
                    viewBinding?.handleError?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.validation_register_handle_length)
                    }
                }
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        viewBinding?.emailField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    if (InputValidators.isValidEmail(s.toString())) {
                        emailValid = true
                        viewBinding?.emailError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        emailValid = false
                        viewBinding?.emailError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_email)
                        }
                    }
                } else {
                    emailValid = false
                    viewBinding?.emailError?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.validation_register_email_length)
                    }
                }
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        viewBinding?.numberField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // Keeps the "+92" prefix: any edit that removes it resets the field to the bare
                // prefix with the cursor at the end. setText re-enters this watcher with the reset
                // text.
                if (!s.toString().startsWith("+92")) {
                    viewBinding?.numberField?.setText("+92")
                    Selection.setSelection(
                        viewBinding?.numberField?.text,
                        viewBinding?.numberField?.text!!.length
                    )
                }
                // A field holding only the prefix counts as valid, so leaving the number blank
                // does not block submit.
                if (s.toString().length > 3) {
                    if (InputValidators.isValidNumber(s.toString().substring(2))) {
                        numberValid = true
                        viewBinding?.numberError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        numberValid = false
                        viewBinding?.numberError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_number)
                        }
                    }
                } else {
                    numberValid = true
                    viewBinding?.numberError?.apply {
                        visibility = View.INVISIBLE
                    }
                }
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        viewBinding?.radioGroupGender?.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = findViewById(checkedId)
            // Any label other than "male", in any case, maps to "f".
            gender = if (radio.text.toString().lowercase(Locale.getDefault()) == "male") "m" else "f"
            enableSubmitButton()
        }

        viewBinding?.chooseImage?.setOnClickListener { v ->
            v.isEnabled = false
            ClickTracker.trackClick(v)
            showPhotoChooser()
        }

        viewBinding?.updateButton?.setOnClickListener {
            // Field text is read at tap time, not from the last validated values.
            val isConnected:Boolean = NetworkUtil.checkInternet()
            if (isConnected) {
                // gender is sent as "" when no radio button has been selected.
                presenter.register(this@RegisterActivity, viewBinding?.nameField?.text.toString(), viewBinding?.handleField?.text.toString(),
                    viewBinding?.emailField?.text.toString(), gender, viewBinding?.numberField?.text.toString(), imageFile)
            } else {
                NetworkUtil.showNoInternetMessage()
            }
        }
    }

    override fun updateSubmitState() {
        if (nameValid && handleValid && emailValid && numberValid) enableSubmitButton() else disableSubmitButton()
    }

    override fun disableSubmitButton() {
        viewBinding?.updateButton?.isEnabled = false
        viewBinding?.updateButton?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.disable_button
            )
        )
    }

    /**
     * Also called directly when a gender is picked, without checking the four field flags.
     */
    fun enableSubmitButton() {
        viewBinding?.updateButton?.isEnabled = true
        viewBinding?.updateButton?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.azul
            )
        )
    }

    private fun openGallery() {
        val photoPickerIntent = Intent()
        galleryFile = FileUtils.createTempFile(this@RegisterActivity, FileUtil.getProfileName())
        photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        photoPickerIntent.type = "image/*"
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT,
            FileUtil.getUriForFile(
                this@RegisterActivity,
                galleryFile
            )
        )
        // Without any picker nothing starts and the tap has no effect.
        if (photoPickerIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(photoPickerIntent, 204)
        }
    }

    /**
     * setText on each field fires its watcher, which sets the validity flags. updateSubmitState at
     * the end then sees those flags.
     */
    override fun fillUserProfile() {
        ImageLoader.load(viewBinding?.image!!, User.getUserProfile().profileImage)
        viewBinding?.nameField?.setText(User.getUserProfile().name)
        // A stored email is locked so it cannot be edited here.
        if (User.getUserProfile().email.isNotEmpty()) {
            viewBinding?.emailField?.setText(User.getUserProfile().email)
            viewBinding?.emailField?.isEnabled = false
            viewBinding?.emailField?.setTextColor(ContextCompat.getColor(this, R.color.azul))
        }
        // With no stored handle the field stays empty, and handleValid stays false until the user
        // types one.
        if (User.getUserProfile().handle.isNotEmpty())
            viewBinding?.handleField?.setText(User.getUserProfile().handle)
        gender = User.getUserProfile().gender
        // Checking a radio button fires the gender listener, which sets gender again from the
        // button label.
        if (gender.isNotEmpty()) {
            if (gender == "m")
                viewBinding?.radioMale?.isChecked = true
            else
                viewBinding?.radioFemale?.isChecked = true
        }
        if (User.getUserProfile().mobileNumber.isNotEmpty())
            viewBinding?.numberField?.setText(User.getUserProfile().mobileNumber)
        else {
            // With no stored number, the field starts as the bare prefix and the cursor goes after
            // it.
            viewBinding?.numberField?.setText("+92")
            Selection.setSelection(
                viewBinding?.numberField?.text,
                viewBinding?.numberField?.text!!.length
            )
        }
        updateSubmitState()
    }

    /**
     * An empty string leaves that field's current error state as it is. These messages do not
     * change the validity flags.
     */
    override fun showValidationErrors(
        nameError: String,
        handleError: String,
        emailError: String,
        numberError: String
    ) {
        if (nameError.isNotEmpty()) {
            viewBinding?.nameError?.text = nameError
            viewBinding?.nameError?.visibility = View.VISIBLE
        }
        if (handleError.isNotEmpty()) {
            viewBinding?.handleError?.text = handleError
            viewBinding?.handleError?.visibility = View.VISIBLE
        }
        if (emailError.isNotEmpty()) {
            viewBinding?.emailError?.text = emailError
            viewBinding?.emailError?.visibility = View.VISIBLE
        }
        if (numberError.isNotEmpty()) {
            viewBinding?.numberError?.text = numberError
            viewBinding?.numberError?.visibility = View.VISIBLE
        }
    }

    override fun showProgress() {
        LoadingHelper.showLoading(this)
    }

    fun hideProgress() {
        LoadingHelper.hideLoading(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app: App = App.getInstance()
        // Must run before the presenter is built: reading the lateinit repository earlier throws
        // UninitializedPropertyAccessException.
        app.getAppComponent().inject(this)
        redirectedFrom = intent.getStringExtra("redirected_from")
        currentScreen = "register"
        AppLogger.log(
            "lifecycle-onCreate", "RegisterActivity|" + previousScreen + " -> "
                    + currentScreen + "|"
        )
        presenter = RegisterPresenter(this, repository)
        // The presenter reads the launch Intent only after it has been constructed with this view.
        presenter.handleIntent(intent)

    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume", "RegisterActivity|" + previousScreen + " -> "
                    + currentScreen + "|"
        )
        AnalyticsTracker.trackScreen(currentScreen, previousScreen)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The activity can be recreated while the camera app is in front. Saving cameraFile keeps
        // the 203 result able to read the photo path afterwards.
        if (this::cameraFile.isInitialized) outState.putSerializable(
            "saved_instance_camera",
            cameraFile
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Only restored when saved; otherwise cameraFile stays uninitialised.
        if (savedInstanceState != null && savedInstanceState.containsKey("saved_instance_camera")) cameraFile =
            savedInstanceState.getSerializable("saved_instance_camera") as File
    }

    /*  Handle permissions */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty grantResults means the request was interrupted and is treated as a denial.
            203 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@RegisterActivity,
                    permission.CAMERA
                )
            ) {
                Toast.makeText(
                    this@RegisterActivity,
                    resources.getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                // A false rationale after denial usually means the user chose not to be asked
                // again. The toast would not help there, so a message explaining the permission is
                // shown instead.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this@RegisterActivity,
                        permission.CAMERA
                    )
                ) {
                    val string = resources.getString(R.string.permission_camera)
                    ShareHelper.showPermissionMessage(
                        this@RegisterActivity,
                        string
                    )
                }
            }
            // Both entries must be granted. Index 1 is the write permission from
            // checkStoragePermission's array.
            204 -> if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                openGallery()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@RegisterActivity,
                    permission.READ_EXTERNAL_STORAGE
                ) || ActivityCompat.shouldShowRequestPermissionRationale(
                    this@RegisterActivity,
                    permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                Toast.makeText(
                    this@RegisterActivity,
                    resources.getString(R.string.permission_denied),
                    Toast.LENGTH_SHORT
                ).show()
            } else {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this@RegisterActivity,
                        permission.READ_EXTERNAL_STORAGE
                    ) || !ActivityCompat.shouldShowRequestPermissionRationale(
                        this@RegisterActivity,
                        permission.WRITE_EXTERNAL_STORAGE
                    )
                ) {
                    val string = resources.getString(R.string.permission_storage)
                    ShareHelper.showPermissionMessage(
                        this@RegisterActivity,
                        string
                    )
                }
            }
        }
    }

    /* Handle camera and gallery results */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // A non-OK result such as a cancel leaves imageFile and the preview as they were.
            203 -> if (resultCode == RESULT_OK) {
                imageFile = cameraFile
                ImageLoader.load(viewBinding?.image!!, cameraFile.absolutePath)
            }
            204 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    // Resolving the content Uri to a local file can throw, for example for items
                    // the provider cannot serve as a file. The user then sees the gallery error
                    // toast and imageFile is unchanged.
                    try {
                        galleryFile = FileUtils.getFileFromUri(this@RegisterActivity, data.data)
                        if (galleryFile != null) {
                            imageFile = galleryFile
                            ImageLoader.load(viewBinding?.image!!, galleryFile.absolutePath)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(
                            this@RegisterActivity,
                            resources.getString(R.string.error_gallery_photo_google_drive),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // An OK result with no Intent carries no Uri, so no file can be read.
                    Toast.makeText(
                        this@RegisterActivity,
                        resources.getString(R.string.error_gallery_photo),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar up arrow closes this screen.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }


}
