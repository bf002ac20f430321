/*
 * Lets the user edit their profile: name, gender, phone number and photo. showProfile fills the
 * form from User.getUserProfile(). Text watchers and a radio group listener keep nameValid,
 * numberValid and gender current, and every change goes through updateSubmitState, which enables
 * or disables the submit button. A photo comes from a chooser dialog: it leads to a permission
 * check, then to the camera or gallery activity, and onActivityResult stores the picked file in
 * profileImageFile and shows it. Submit sends the field texts, gender and that file to
 * EditProfilePresenter, which onCreate builds only after injection has set repository.
 */
package com.callator.ui.feature.profile.editprofile

import android.Manifest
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
import com.callator.data.model.user.User
import com.callator.i.d.Analytics
import com.callator.k.Repository
import com.callator.binding.ActivityEditProfileBinding
import com.callator.base.fragment.BaseActivity
import com.callator.s.AppLogger
import com.callator.s.ClickTracker
import com.callator.s.ImageLoader
import com.callator.s.InputValidators
import com.callator.s.ShareHelper
import com.callator.s.a0.NetworkUtil
import com.callator.s.c0.FileNameUtil
import com.callator.s.c0.FileUtils
import com.callator.s.v.LoadingHelper
import java.io.File
import java.util.Locale
import javax.inject.Inject

/**
 * EditProfileActivity is used to
 * update user profile information
 * such as user name, gender, number, image.
 */
class EditProfileActivity :
        BaseActivity<ActivityEditProfileBinding>(R.layout.activity_edit_profile,
                { ActivityEditProfileBinding.inflate(it) }), EditProfileView {

    // Set by the app component in onCreate; reading this lateinit before injection would throw.
    @Inject
    lateinit var repository: Repository

    // Built in onCreate and used by the submit button; it receives this activity as its view.
    private lateinit var presenter: EditProfilePresenter

    // Target file handed to the camera app; it is saved in the instance state so it survives
    // recreation while the camera is open.
    private lateinit var cameraFile: File
    // Starts as an empty temp file, then is replaced by the file read from the Uri the gallery
    // returns.
    private lateinit var galleryFile: File
    // Stays null until a camera or gallery result succeeds, so submitting without picking a photo
    // passes null to the presenter.
    private var profileImageFile: File? = null
    // Holds "m" or "f" once a profile or radio choice sets it, and an empty string before that.
    private var gender = ""
    // Both flags start true, so only fields that have been checked can block submit;
    // updateSubmitState needs both to be true.
    private var nameValid = true
    private var numberValid = true

    // The up arrow shown here is handled in onOptionsItemSelected as android.R.id.home.
    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupListeners() {
        viewBinding?.nameInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty name shows the length message. A non-empty name that fails
                // InputValidators.isValidName shows the format message. Both cases mark the name
                // invalid.
                if (s.toString().isNotEmpty()) {
                    if (InputValidators.isValidName(s.toString())) {
                        nameValid = true
                        viewBinding?.nameErrorText?.visibility = View.INVISIBLE
                    } else {
                        nameValid = false
                        viewBinding?.nameErrorText?.visibility = View.VISIBLE
                        viewBinding?.nameErrorText?.text = getString(R.string.validation_register_name)
                    }
                } else {
                    nameValid = false
                    viewBinding?.nameErrorText?.visibility = View.VISIBLE
                    viewBinding?.nameErrorText?.text = getString(R.string.validation_register_name_length)
                }
                // Runs after every keystroke, so the button reflects the latest flags.
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        viewBinding?.phoneInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // keep the country code prefix in place
                if (!s.toString().startsWith("+92")) {
                    // Text that has lost the prefix, for example after the user deletes it, is
                    // replaced by the bare "+92". The cursor then moves to the end, so typing
                    // continues after the prefix.
                    viewBinding?.phoneInput?.setText("+92")
                    Selection.setSelection(viewBinding?.phoneInput?.text, viewBinding?.phoneInput!!.text!!.length)
                }

                // Text of length 3 or less, such as "+92" alone, counts as no number typed yet: it
                // is treated as valid and the error is hidden. Longer text is checked from index
                // 2, so "+923001234567" passes "23001234567" to isValidNumber.
                if (s.toString().length > 3) {
                    val number = s.toString().substring(2)
                    if (InputValidators.isValidNumber(number)) {
                        numberValid = true
                        viewBinding?.numberErrorText?.visibility = View.INVISIBLE
                    } else {
                        numberValid = false
                        viewBinding?.numberErrorText?.visibility = View.VISIBLE
                        viewBinding?.numberErrorText?.text = getString(R.string.validation_register_number)
                    }
                } else {
                    numberValid = true
                    viewBinding?.numberErrorText?.visibility = View.INVISIBLE
                }
                updateSubmitState()
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })

        viewBinding?.genderGroup?.setOnCheckedChangeListener { _, checkedId ->
            val radio: RadioButton = findViewById(checkedId)
            // Radio text other than "male", in any letter case, maps to "f". Gender never blocks
            // submit, because updateSubmitState ignores it.
            val selectedGender = radio.text.toString()
            gender = if (selectedGender.toLowerCase(Locale.getDefault()) == "male") {
                "m"
            } else {
                "f"
            }
            updateSubmitState()
        }

        viewBinding?.photoButton?.setOnClickListener {
            // The button stays disabled until the dialog is dismissed, so repeated taps cannot
            // open several dialogs; ClickTracker receives the view first.
            it.isEnabled = false
            ClickTracker.track(it)
            showPhotoDialog()
        }

        viewBinding?.submitButton?.setOnClickListener {
            // Without a connection nothing is sent and a dialog is shown instead. The phone text
            // is sent with its "+92" prefix, and profileImageFile may be null.
            if (NetworkUtil.checkInternet()) {
                presenter.submitProfile(this@EditProfileActivity,viewBinding?.nameInput?.text.toString(), gender, viewBinding?.phoneInput?.text.toString(), profileImageFile)
            } else {
                NetworkUtil.showNoInternetDialog()
            }
        }
    }

    override fun updateSubmitState() {
        if (nameValid && numberValid) {
            enableSubmitButton()
        } else
            disableSubmitButton()
    }

    override fun showValidationErrors(nameError: String, numberError: String) {
        // An empty string leaves that field's error text and visibility as they were, so the
        // presenter can report one field without clearing the other.
        if (nameError.isNotEmpty()) {
            viewBinding?.nameErrorText?.text = nameError
            viewBinding?.nameErrorText?.visibility = View.VISIBLE
        }
        if (numberError.isNotEmpty()) {
            viewBinding?.numberErrorText?.text = numberError
            viewBinding?.numberErrorText?.visibility = View.VISIBLE
        }
    }

    override fun showProfile() {
        // Fills the form from the stored profile, selects the radio matching the stored gender and
        // styles the header by membership.
        val userProfile = User.getUserProfile()

        viewBinding?.emailText?.text = userProfile.email
        viewBinding?.handleText?.text = "@".plus(userProfile.handle)
        viewBinding?.nameInput?.setText(userProfile.name)
        gender = userProfile.gender
        // An empty stored gender leaves both radios unchecked and gender empty.
        if (gender.isNotEmpty()) {
            if (gender == "m") {
                viewBinding?.maleRadio?.isChecked = true
            }
            else {
                viewBinding?.femaleRadio?.isChecked = true
            }
        }

        // With no stored number the field gets just the prefix, and the cursor goes to its end,
        // ready for typing.
        if (User.getUserProfile().mobileNumber.isNotEmpty())
            viewBinding?.phoneInput?.setText(User.getUserProfile().mobileNumber)
        else {
            viewBinding?.phoneInput?.setText("+92")
            Selection.setSelection(viewBinding?.phoneInput?.text, viewBinding?.phoneInput!!.text!!.length)
        }
        ImageLoader.loadImage(viewBinding?.image!!, User.getUserProfile().profileImage)

        // a gold membership gets the gold styling and leaves the submit button as it is
        val userLabelList = User.getUserProfile().membership
        // For memberships with slugs "basic" then "gold", the first pass sets the default look,
        // and the second switches to gold and returns. With an empty list, neither look is set
        // here and the button is disabled below.
        for (membership in userLabelList) {
            if(membership.slug == "gold"){
                viewBinding?.image?.background = getDrawable(R.drawable.circle_profile_gold)
                viewBinding?.headerBackground?.setImageResource(R.drawable.background_profile_header_gold)
                return
            }else{
                viewBinding?.image?.background = getDrawable(R.drawable.circle_profile)
                viewBinding?.headerBackground?.setImageResource(R.drawable.background_profile_header)
            }
        }

        // Reached only without a gold membership; the button stays off until a listener calls
        // updateSubmitState.
        disableSubmitButton()
    }

    override fun onReady() {

    }

    fun enableSubmitButton() {
        viewBinding?.submitButton?.isEnabled = true
        viewBinding?.submitButton?.setBackgroundColor(ContextCompat.getColor(this, R.color.azul))
    }

    override fun disableSubmitButton() {
        viewBinding?.submitButton?.isEnabled = false
        viewBinding?.submitButton?.setBackgroundColor(ContextCompat.getColor(this, R.color.disable_button))
    }

    /**
     * show activity loading dialog
     */
    override fun openScreen() {
        LoadingHelper.showLoading(this)
    }


    /**
     * hide activity loading dialog
     */
    fun closeScreen() {
        LoadingHelper.hideLoading(this)
    }

    /**
     * option menu selection listener
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar up arrow closes the screen; super is still called for every item.
        if (item.itemId == android.R.id.home)
            finish()
        return super.onOptionsItemSelected(item)
    }

    // region Camera methods

    private fun openCamera() {
        val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The temp file is created before launch so that its Uri can be passed as EXTRA_OUTPUT,
        // where the camera app writes the photo. The grant flags let that app read and write the
        // Uri.
        cameraFile = FileUtils.createTempFile(this, FileNameUtil.getCameraName())
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileNameUtil.getUriForFile(this, cameraFile))

        // When no app can handle the intent, nothing is launched and no message is shown.
        if (cameraIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(cameraIntent, 203)
        }
    }

    private fun checkCameraPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
            // Code 203 routes the answer to the camera branch of onRequestPermissionsResult, which
            // opens the camera once permission is granted.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), 203)
        else
            openCamera()
    }

    // endregion

    // region Gallery methods

    private fun openGallery() {
        val galleryIntent = Intent()
        galleryFile = FileUtils.createTempFile(this, FileNameUtil.getProfileName())
        galleryIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        galleryIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        galleryIntent.type = "image/*"
        galleryIntent.action = Intent.ACTION_GET_CONTENT
        galleryIntent.addCategory(Intent.CATEGORY_OPENABLE)
        galleryIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileNameUtil.getUriForFile(this, galleryFile))
        if (galleryIntent.resolveActivity(packageManager) != null) {
            startActivityForResult(galleryIntent, 204)
        }
    }

    private fun checkStoragePermission() {
        // Both read and write storage must be granted; if either is missing, both are requested
        // under code 204.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), 204)
        else
            openGallery()
    }

    // endregion

    // region Photo dialog

    private fun showPhotoDialog() {
        if (!isFinishing) {
            val items = arrayOf<CharSequence>(getString(R.string.photo_camera), getString(R.string.photo_gallery))
            AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                    .setTitle(getString(R.string.photo_add))
                    .setCancelable(true)
                    .setOnDismissListener { viewBinding?.photoButton?.isEnabled = true }
                    .setItems(items) { _, which ->
                        if (items[which] == getString(R.string.photo_camera))
                            checkCameraPermission()
                        else if (items[which] == getString(R.string.photo_gallery))
                            checkStoragePermission()
                    }
                    .show()
        }
    }

    // endregion

    // region Activity methods

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Guarded because cameraFile is lateinit and is set only once the camera has been opened.
        if (this::cameraFile.isInitialized)
            outState.putSerializable("saved_instance_camera", cameraFile)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, since the presenter takes the
        // injected repository.
        App.getInstance().appComponent.inject(this)

        // The redirected_from extra and the screen name go into the lifecycle logs and the
        // analytics call in onResume.
        setRedirectedFrom(intent.getStringExtra("redirected_from"))
        setScreenName("edit profile")
        AppLogger.log("lifecycle-onCreate", "EditProfileActivity|$screenName -> $redirectedFrom|")

        presenter = EditProfilePresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        when (requestCode) {
            203 -> {
                // If permission is denied and a rationale can be shown, a short toast appears.
                // Otherwise ShareHelper shows a dialog with the camera permission message.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    openCamera()
                else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA))
                        Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                        val allowMessage = getString(R.string.permission_camera)
                        ShareHelper.showPermissionDialog(this, allowMessage)
                    }
                }
            }
            204 -> {
                // The gallery opens only when both storage results, in the order they were
                // requested, are granted; denials follow the same toast-or-dialog split as the
                // camera.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED)
                    openGallery()
                else {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                    else if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            || !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        val allowMessage = getString(R.string.permission_storage)
                        ShareHelper.showPermissionDialog(this, allowMessage)
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            203 -> if (resultCode == RESULT_OK) {
                // The camera wrote into cameraFile itself, so that file is used as is; a cancelled
                // capture changes nothing.
                profileImageFile = cameraFile
                ImageLoader.loadImage(viewBinding?.image!!, cameraFile.absolutePath)
                updateSubmitState()
            }
            204 -> {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        try {
                            // Any exception from FileUtils.getFileFromUri is caught and shown as a
                            // toast, leaving the previous image and profileImageFile in place.
                            galleryFile = FileUtils.getFileFromUri(this, data.data)
                            if (galleryFile != null) {
                                profileImageFile = galleryFile
                                ImageLoader.loadImage(viewBinding?.image!!, galleryFile.absolutePath)
                                updateSubmitState()
                            }
                        } catch (e: Exception) {
                            Toast.makeText(this, getString(R.string.error_gallery_photo_google_drive), Toast.LENGTH_SHORT).show()
                        }
                    } else
                        Toast.makeText(this, getString(R.string.error_gallery_photo), Toast.LENGTH_SHORT).show()
                }
            }

        }
        // super runs for every request code, after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores cameraFile so that a camera result arriving after recreation still finds the
        // file the camera was told to write.
        if (savedInstanceState != null)
            (savedInstanceState.getSerializable("saved_instance_camera") as File?)?.let { cameraFile = it }
    }


    /**
     * Called when activity is visible to user
     */
    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "EditProfileActivity|$screenName -> $redirectedFrom|")
        // Logged on every resume, so returning from the camera, the gallery or a permission dialog
        // logs the screen view again.
        Analytics.logScreenView(redirectedFrom, screenName)
    }

    // endregion
}
