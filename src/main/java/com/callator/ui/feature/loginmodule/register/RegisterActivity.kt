/*
 * Runs a registration and profile screen with four live-validated text fields, a gender choice and
 * a profile photo taken from the camera or picked from the gallery. onCreate injects the
 * repository, builds the presenter and hands it the intent; the RegisterView callback
 * onIntentReceived then fills the fields from User.getUserProfile(). Each field watcher sets its
 * own validity flag and calls updateSubmitState, which enables submit only while all four flags
 * are true. The photo path runs showPhotoChooser, then a permission check, then the camera or
 * gallery under request codes 203 and 204; those codes are shared by the permission and activity
 * results. A successful result stores the chosen file in imageFile, which the submit button passes
 * to presenter.register.
 */
package com.callator.ui.feature.loginmodule.register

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
import com.callator.analytics.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.binding.ActivityRegistrationBinding
import com.callator.repository.AppRepository
import com.callator.util.Logger
import com.callator.util.ViewUtils
import com.callator.util.ImageLoader
import com.callator.util.Validators
import com.callator.util.ShareHelper
import com.callator.media.ImageFileHelper
import com.callator.media.MediaUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import java.io.File
import java.util.Locale
import javax.inject.Inject

/**
 * Implements RegisterView so the presenter can drive prefill, field errors and the submit button
 * through the overrides below.
 */
class RegisterActivity : BaseActivity<ActivityRegistrationBinding>(R.layout.activity_registration, { ActivityRegistrationBinding.inflate(it) }),
    RegisterView {

    // Repository
    @Inject
    lateinit var repository: AppRepository

    // Presenter
    private lateinit var presenter: RegisterPresenter

    // Field validity
    private var nameValid: Boolean = false
    // The flags start false, so submit stays disabled until a watcher has seen valid text; the
    // setText calls in onIntentReceived also fire the watchers and can set them.
    private var handleValid: Boolean = false
    private var emailValid: Boolean = false
    private var numberValid: Boolean = false

    // Files
    private lateinit var cameraFile: File
    // Assigned a temp file in openGallery, then replaced in onActivityResult by the file built
    // from the picked Uri.
    private lateinit var galleryFile: File

    // Stays null until a camera or gallery result succeeds, and is passed to register as is, so
    // null means no photo was chosen.
    private var imageFile: File? = null
    // Holds "m" or "f" once the radio group or the profile sets it; empty until then, and it does
    // not affect updateSubmitState.
    private var gender = ""

    // Each call makes a fresh temp file and passes its Uri as EXTRA_OUTPUT, so the camera app
    // writes the full image there; the grant flags let that app write through the Uri.
    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        cameraFile = MediaUtils.getTempFile(this@RegisterActivity, ImageFileHelper.buildTempImageName())
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra(
            MediaStore.EXTRA_OUTPUT,
            ImageFileHelper.getFileUri(this, cameraFile)
        )
        // If no app can handle image capture, nothing is started and nothing is shown.
        if (intent.resolveActivity(packageManager) != null) {
            // 203 is also the camera permission request code; onActivityResult reads cameraFile
            // under this code.
            startActivityForResult(intent, 203)
        }
    }

    // When CAMERA is missing, the request result comes back to onRequestPermissionsResult under
    // 203, which opens the camera if it is granted.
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

    // Opens the gallery only when both storage permissions are granted. Otherwise it requests both
    // under 204, and the order of the array fixes which grantResults index belongs to which
    // permission.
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
            ActivityCompat.requestPermissions(
                this@RegisterActivity,
                arrayOf(permission.READ_EXTERNAL_STORAGE, permission.WRITE_EXTERNAL_STORAGE),
                204
            )
        }
    }

    private fun showPhotoChooser() {
        // Skips the dialog when the activity is already finishing, so no window is attached to a
        // closing screen.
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

            // Picks the branch by comparing the chosen label with the resource strings, not by
            // index; a label that matches neither does nothing.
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

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar) // set the top app bar
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupListeners() {
        // An empty name shows the length message; any other text goes to
        // Validators.isValidFullName. Every keystroke ends in updateSubmitState.
        binding?.nameField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s.toString().isNotEmpty()) {
                    if (Validators.isValidFullName(s.toString())) {
                        nameValid = true
                        binding?.nameError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        nameValid = false
                        binding?.nameError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_name)
                        }
                    }
                } else {
                    nameValid = false
                    binding?.nameError?.apply {
                        visibility = View.VISIBLE
                        text = getString(R.string.validation_register_name_length)
                    }
                }
                updateSubmitState()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }
        })

        binding?.handleField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The handle is validated only when longer than two characters: "ab" shows the
                // length message, while "abc" is checked by Validators.isValidHandle.
                if (s.toString().length > 2) {
                    if (Validators.isValidHandle(s.toString())) {
                        handleValid = true
                        binding?.handleError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        handleValid = false
                        binding?.handleError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_handle)
                        }
                    }
                } else {
                    handleValid = false
                    binding?.handleError?.apply {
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

        binding?.emailField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // An empty email shows the length message; any other text goes to
                // Validators.isValidEmail.
                if (s.toString().isNotEmpty()) {
                    if (Validators.isValidEmail(s.toString())) {
                        emailValid = true
                        binding?.emailError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        emailValid = false
                        binding?.emailError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_email)
                        }
                    }
                } else {
                    emailValid = false
                    binding?.emailError?.apply {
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

        binding?.numberField?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                // If an edit breaks the "+92" prefix (deleting a character to get "+9", for
                // example), the prefix is restored and the cursor moved to the end. That setText
                // runs this watcher again, and then the outer call carries on with its old s.
                if (!s.toString().startsWith("+92")) {
                    binding?.numberField?.setText("+92")
                    Selection.setSelection(
                        binding?.numberField?.text,
                        binding?.numberField?.text!!.length
                    )
                }
                // Only text longer than the three-character prefix is validated, and
                // Validators.isValidPhoneNumber receives the text from index 2 on.
                if (s.toString().length > 3) {
                    if (Validators.isValidPhoneNumber(s.toString().substring(2))) {
                        numberValid = true
                        binding?.numberError?.apply {
                            visibility = View.INVISIBLE
                        }
                    } else {
                        numberValid = false
                        binding?.numberError?.apply {
                            visibility = View.VISIBLE
                            text = getString(R.string.validation_register_number)
                        }
                    }
                } else {
                    // A number left at the bare prefix, or shorter, counts as valid, so submit
                    // does not require a number.
                    numberValid = true
                    binding?.numberError?.apply {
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

        // The checked button's label is lower-cased and compared with "male"; any other checked
        // button maps to "f".
        binding?.radioGroupGender?.setOnCheckedChangeListener { group, checkedId ->
            val radio: RadioButton = findViewById(checkedId)
            gender = if (radio.text.toString().lowercase(Locale.getDefault()) == "male") "m" else "f"
            updateSubmitState()
        }

        binding?.chooseImage?.setOnClickListener { v ->
            v.isEnabled = false
            ViewUtils.enableDelayed(v)
            showPhotoChooser()
        }

        binding?.updateButton?.setOnClickListener {
            // Without a network only a toast is shown. Otherwise the raw field text, the gender
            // code and imageFile, possibly null, go to the presenter, and the number keeps its
            // "+92" prefix.
            val isConnected:Boolean = NetworkUtils.isNetworkAvailable()
            if (isConnected) {
                presenter.register(this@RegisterActivity, binding?.nameField?.text.toString(), binding?.handleField?.text.toString(),
                    binding?.emailField?.text.toString(), gender, binding?.numberField?.text.toString(), imageFile)
            } else {
                NetworkUtils.showNoInternetToast()
            }
        }
    }

    // Decides the button state in one place; it is called from the watchers, the radio listener,
    // prefill and showError.
    fun updateSubmitState() {
        if (nameValid && handleValid && emailValid && numberValid) enableSubmitButton() else disableSubmitButton()
    }

    // A failed request re-checks the fields, so the button follows their validity again.
    override fun showError() = updateSubmitState()

    override fun disableSubmitButton() {
        binding?.updateButton?.isEnabled = false
        binding?.updateButton?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.disable_button
            )
        )
    }

    /**
     * Called from updateSubmitState once all four field flags are valid.
     */
    fun enableSubmitButton() {
        binding?.updateButton?.isEnabled = true
        binding?.updateButton?.setBackgroundColor(
            ContextCompat.getColor(
                this,
                R.color.azul
            )
        )
    }

    // Asks for any openable image with ACTION_GET_CONTENT. galleryFile gets a temp file with a
    // fixed name whose Uri is sent as EXTRA_OUTPUT, but the result handler reads the picked
    // content from data.data.
    private fun openGallery() {
        val photoPickerIntent = Intent()
        galleryFile = MediaUtils.getTempFile(this@RegisterActivity, ImageFileHelper.profilePhotoName)
        photoPickerIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        photoPickerIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        photoPickerIntent.type = "image/*"
        photoPickerIntent.action = Intent.ACTION_GET_CONTENT
        photoPickerIntent.addCategory(Intent.CATEGORY_OPENABLE)
        photoPickerIntent.putExtra(MediaStore.EXTRA_OUTPUT,
            ImageFileHelper.getFileUri(
                this@RegisterActivity,
                galleryFile
            )
        )
        if (photoPickerIntent.resolveActivity(packageManager) != null) {
            // 204 is also the storage permission request code, and onActivityResult branches on
            // it.
            startActivityForResult(photoPickerIntent, 204)
        }
    }

    // Prefills from the stored profile. Each setText fires the matching watcher, so the validity
    // flags follow the prefilled values before the final updateSubmitState.
    override fun onIntentReceived() {
        ImageLoader.loadCircleImage(binding?.image!!, User.getUserProfile().profileImage)
        binding?.nameField?.setText(User.getUserProfile().name)
        // An existing email is shown but locked and recoloured, so it cannot be changed here.
        if (User.getUserProfile().email.isNotEmpty()) {
            binding?.emailField?.setText(User.getUserProfile().email)
            binding?.emailField?.isEnabled = false
            binding?.emailField?.setTextColor(ContextCompat.getColor(this, R.color.azul))
        }
        // An empty profile handle leaves the field and its flag untouched, so submit stays
        // disabled until one is typed.
        if (User.getUserProfile().handle.isNotEmpty())
            binding?.handleField?.setText(User.getUserProfile().handle)
        // The profile value is copied directly; any non-empty value other than "m" checks the
        // female button. Checking a button fires the radio listener, which maps the gender again
        // from the label.
        gender = User.getUserProfile().gender
        if (gender.isNotEmpty()) {
            if (gender == "m")
                binding?.radioMale?.isChecked = true
            else
                binding?.radioFemale?.isChecked = true
        }
        if (User.getUserProfile().mobileNumber.isNotEmpty())
            binding?.numberField?.setText(User.getUserProfile().mobileNumber)
        else {
            // With no stored number, the field starts at the "+92" prefix with the cursor after
            // it.
            binding?.numberField?.setText("+92")
            Selection.setSelection(
                binding?.numberField?.text,
                binding?.numberField?.text!!.length
            )
        }
        updateSubmitState()
    }

    // Shows only the non-empty messages and leaves the other error views unchanged; it does not
    // touch the validity flags or the button.
    override fun showFieldErrors(
        nameError: String?,
        handleError: String?,
        emailError: String?,
        numberError: String?
    ) {
        if (!nameError.isNullOrEmpty()) {
            binding?.nameError?.text = nameError
            binding?.nameError?.visibility = View.VISIBLE
        }
        if (!handleError.isNullOrEmpty()) {
            binding?.handleError?.text = handleError
            binding?.handleError?.visibility = View.VISIBLE
        }
        if (!emailError.isNullOrEmpty()) {
            binding?.emailError?.text = emailError
            binding?.emailError?.visibility = View.VISIBLE
        }
        if (!numberError.isNullOrEmpty()) {
            binding?.numberError?.text = numberError
            binding?.numberError?.visibility = View.VISIBLE
        }
    }

    fun showProgress() {
        LoaderDialog.show(this)
    }

    fun hideProgress() {
        LoaderDialog.hide(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app: App = App.getInstance()
        // Injection has to run before the presenter is built, because the presenter takes
        // repository, and reading the lateinit before injection throws.
        app.appComponent.inject(this)
        // The launching intent must carry "redirected_from"; the !! throws if it is missing.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "register"
        Logger.log(
            "lifecycle-onCreate", "RegisterActivity|" + baseInfo.redirectedFrom + " -> "
                    + baseInfo.screenName + "|"
        )
        presenter = RegisterPresenter(this, repository)
        // Runs only after presenter is assigned; this is what leads to onIntentReceived filling
        // the fields.
        presenter.handleIntent(intent)

    }

    override fun onResume() {
        super.onResume()
        Logger.log(
            "lifecycle-onResume", "RegisterActivity|" + baseInfo.redirectedFrom + " -> "
                    + baseInfo.screenName + "|"
        )
        // Tracks a screen view on every resume, not only on first creation.
        AnalyticsTracker.trackScreenViewed(baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saves cameraFile only after openCamera has assigned it. If the activity is recreated
        // while the camera app is in front, the 203 result still needs this path; File is
        // Serializable.
        if (this::cameraFile.isInitialized) outState.putSerializable(
            "saved_instance_camera",
            cameraFile
        )
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        // Restores the path so the 203 branch of onActivityResult can read cameraFile after
        // recreation.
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
            // Opens the camera on grant. After a denial, a toast is shown if the system will still
            // show a rationale; otherwise a settings dialog is offered, since a new request would
            // not prompt the user.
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
                if (!ActivityCompat.shouldShowRequestPermissionRationale(
                        this@RegisterActivity,
                        permission.CAMERA
                    )
                ) {
                    val string = resources.getString(R.string.permission_camera)
                    ShareHelper.showSettingsDialog(
                        this@RegisterActivity,
                        string
                    )
                }
            }
            // Both entries must be granted. Index 0 is READ_EXTERNAL_STORAGE and index 1 is
            // WRITE_EXTERNAL_STORAGE, matching the request order in checkStoragePermission.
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
                    ShareHelper.showSettingsDialog(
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
            // The camera has already written to cameraFile through EXTRA_OUTPUT, so the data
            // intent is not read; on cancel imageFile keeps its previous value.
            203 -> if (resultCode == RESULT_OK) {
                imageFile = cameraFile
                ImageLoader.loadLocalImage(binding?.image!!, cameraFile.absolutePath)
            }
            204 -> if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // MediaUtils turns the picked content Uri into a local File. Any exception
                        // leaves imageFile unchanged and shows the cloud-photo error toast.
                        galleryFile = MediaUtils.getFileFromUri(this@RegisterActivity, data.data)
                        if (galleryFile != null) {
                            imageFile = galleryFile
                            ImageLoader.loadLocalImage(binding?.image!!, galleryFile.absolutePath)
                        }
                    } catch (e: Exception) {
                        Toast.makeText(
                            this@RegisterActivity,
                            resources.getString(R.string.error_gallery_photo_google_drive),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                } else {
                    // A result without a data intent shows a general gallery error, and imageFile
                    // keeps its value.
                    Toast.makeText(
                        this@RegisterActivity,
                        resources.getString(R.string.error_gallery_photo),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
        // The base class gets every result after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow, enabled in setupToolbar, closes the screen.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }


}
