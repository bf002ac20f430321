/*
 * Hosts the profile-editing screen: it fills the form from the stored user profile, checks the
 * name and phone fields as they are typed, lets the user replace the photo from the camera or the
 * gallery, and hands the edited values to EditProfilePresenter. onCreate injects the repository,
 * builds the presenter and passes it the launch intent. The methods overridden from
 * EditProfileView are how the screen's state is shown and changed. A photo request runs through
 * the picker dialog, a permission check answered under request code 300 or 400, and an external
 * activity answered under 301 or 401. The validity flags, gender and selectedFile are shared
 * between the listeners, updateSubmitState and the save handler.
 */
package com.callator.ui.feature.profilemodule.editprofile

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.Selection
import android.text.TextWatcher
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.callator.App
import com.callator.binding.ActivityEditProfileBinding
import com.callator.data.model.user.User
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.Validators
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.media.ImageFileHelper
import com.callator.media.MediaUtils
import com.callator.helpers.network.NetworkUtils
import java.io.File
import java.util.Locale
import javax.inject.Inject

class EditProfileActivity : BaseActivity<ActivityEditProfileBinding>(R.layout.activity_edit_profile, ActivityEditProfileBinding::inflate),
    EditProfileView{
  /**
   * Filled by appComponent.inject in onCreate, so it must not be read before that call; the
   * presenter is built from it right after.
   */
  @Inject
  public lateinit var repository: AppRepository
  private lateinit var presenter: EditProfilePresenter
  /**
   * Set in openCamera or restored from saved state. It is written to the instance bundle so that a
   * camera result arriving after the activity is recreated can still find the image.
   */
  private lateinit var cameraFile: File
  private lateinit var galleryFile: File
  /**
   * Stays null until a camera or gallery result succeeds, and is passed to updateProfile as it
   * stands, so a save without a new photo sends null.
   */
  private var selectedFile:File? = null

  /**
   * Holds "" until refreshProfile or a radio selection sets it, and afterwards holds "m" or "f".
   */
  private var gender = ""
  /**
   * Both flags start true and are changed only by the text watchers; updateSubmitState combines
   * them.
   */
  private var nameValid = true
  private var numberValid = true
  protected override fun onPostSetup() {
  }

  /**
   * The camera app writes the full image into the temp file whose URI is given as EXTRA_OUTPUT, so
   * the 301 result only needs cameraFile, not the returned intent.
   */
  private fun openCamera() {
    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    cameraFile = MediaUtils.getTempFile(this, ImageFileHelper.buildTempImageName())

    // These flags let the camera app read and write the file URI it was given.
    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getFileUri(this, cameraFile))

    // If no app can handle the capture intent, nothing starts and no error is shown.
    if (cameraIntent.resolveActivity(this.packageManager) != null) {
        this.startActivityForResult(cameraIntent, 301)
    }

  }

  /**
   * Request code 300 sends the user's answer to the camera branch of onRequestPermissionsResult.
   */
  private fun checkCameraPermission() {
    val camera = Manifest.permission.CAMERA

    if (ContextCompat.checkSelfPermission(this, camera) != PackageManager.PERMISSION_GRANTED) {
        ActivityCompat.requestPermissions(this, arrayOf(camera), 300)
    } else {
        openCamera()
    }
  }

  /**
   * On Q and above only read access is requested; below Q both read and write must be granted.
   * Both cases use request code 400.
   */
  private fun checkGalleryPermission() {
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
          ActivityCompat.requestPermissions(
              this,
              arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
              400
          )
      }else{
          openGallery()
      }
  }else{
      if (ContextCompat.checkSelfPermission(
              this,
              Manifest.permission.READ_EXTERNAL_STORAGE
          ) == PackageManager.PERMISSION_GRANTED &&
              ContextCompat.checkSelfPermission(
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
                  ), 400
              )
          }

  }


    }

  private fun showPhotoPicker() {
    // Skips the dialog when the activity is already finishing.
    if (!isFinishing){
      val items = arrayOf<CharSequence>(
        resources.getString(R.string.photo_camera)
        , resources.getString(R.string.photo_gallery)
      )
      val builder = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)

      builder.setTitle(resources.getString(R.string.photo_add))
      builder.setCancelable(true)

      builder.setItems(items) { _, item ->
        onPhotoOptionSelected(items, this, item)
      }
      builder.show()
    }
    }

  /**
   * The chosen item is matched by comparing its text with the same string resources used to build
   * the list, so the order of the items does not matter. A selection that matches neither does
   * nothing.
   */
  private fun onPhotoOptionSelected(
    items: Array<CharSequence>,
    activity: EditProfileActivity, item: Int
  ) {
    val selection = items[item]
    if (selection == activity.resources.getString(R.string.photo_camera)) {
      activity.checkCameraPermission()
    } else if (selection == activity.resources.getString(R.string.photo_gallery)) {
      activity.checkGalleryPermission()
    }
  }

  private fun openGallery() {
    var Photopickerintent = if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q) {
      Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
    }else{
      Intent()
    }
    // This temp file is offered as the output target. On success, onActivityResult replaces
    // galleryFile with the file resolved from the returned URI.
    galleryFile = MediaUtils.getTempFile(this, ImageFileHelper.profilePhotoName)

    Photopickerintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    Photopickerintent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
    Photopickerintent.type = "image/*"
    Photopickerintent.action = Intent.ACTION_GET_CONTENT
    Photopickerintent.addCategory(Intent.CATEGORY_OPENABLE)
    Photopickerintent.putExtra(MediaStore.EXTRA_OUTPUT, ImageFileHelper.getFileUri(this, galleryFile))

    if (Photopickerintent.resolveActivity(this.packageManager) != null) {
      this.startActivityForResult(Photopickerintent, 401)
    }


  }
/**
 * Disabling also repaints the button with the disabled colour; enableSaveButton reverses both
 * steps.
 */
override fun disableSaveButton(){
  binding?.update?.isEnabled = false
  binding?.update?.setBackgroundColor(ContextCompat.getColor(this, R.color.disable_button))
}
  fun hideProgress(){
     LoaderDialog.hide(this)
  }
  fun showProgress(){
    LoaderDialog.show(this)
  }

  override fun setupToolbar() {
    setSupportActionBar(binding?.topbar?.toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }

  /**
   * An empty message leaves its error view as it was, so callers pass "" for a field that has no
   * error.
   */
  override fun showFieldErrors(nameError: String, numberError: String) {
    if (nameError.isNotEmpty()) {
      binding?.errorName?.text = nameError
      binding?.errorName?.visibility = View.VISIBLE
    }

    if (numberError.isNotEmpty()) {
      binding?.errorNumber?.text = numberError
      binding?.errorNumber?.visibility = View.VISIBLE
    }

  }

  /**
   * Reads User.getUserProfile() on every line. A gender of "m" checks the male button, any other
   * non-empty value checks female, and an empty value leaves both unchecked.
   */
  override fun refreshProfile() {
    binding?.email?.text=User.getUserProfile().email
    binding?.handle?.text="@${User.getUserProfile().handle}"
      binding?.name?.setText(User.getUserProfile().name)
      gender = User.getUserProfile().gender
    if (gender.isNotEmpty()) {
      if (gender == "m") {
        binding?.male?.isChecked = true
      } else {
        binding?.female?.isChecked = true
      }
    }
    if (User.getUserProfile().mobileNumber.isNotEmpty()) {
      binding?.number?.setText(User.getUserProfile().mobileNumber)
    } else {
      // With no stored number, the field starts with the prefix that the number watcher requires.
      binding?.number?.setText("+92")
      // Moves the cursor after the prefix so that typing appends digits instead of inserting
      // before it.
      Selection.setSelection(binding?.number?.getText(), binding?.number?.getText()!!.length)
    }
   ImageLoader.loadImage(binding?.image!!, User.getUserProfile().profileImage, null)
    binding?.image?.background = getDrawable(R.drawable.circle_profile)
    binding?.background?.setImageResource(R.drawable.background_profile_header)

    // The profile loads with saving disabled; it is enabled only after an edit runs
    // updateSubmitState with both fields valid.
    disableSaveButton()
  }

  /**
   * Looks only at the two field flags. Gender and photo changes call it too, so such a change
   * turns saving on whenever both fields are valid.
   */
  override fun updateSubmitState() {
    if (nameValid && numberValid) {
      enableSaveButton()
    } else {
      disableSaveButton()
    }

  }

  /**
   * Results with any code other than RESULT_OK are ignored, and the current selection stays as it
   * was.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (requestCode == 301) {
      if (resultCode == Activity.RESULT_OK) {
        selectedFile= cameraFile

        ImageLoader.loadLocalImage(binding?.image!!, cameraFile.absolutePath)
       updateSubmitState()
      }
    } else if (requestCode == 401) {
      if (resultCode == Activity.RESULT_OK) {
        if (data != null) {
          // Any exception while resolving the returned URI to a file shows the
          // error_gallery_photo_google_drive toast and keeps the previous photo.
          try {
            galleryFile = MediaUtils.getFileFromUri(this, data.data)
            selectedFile= galleryFile
            ImageLoader.loadLocalImage(binding?.image!!, galleryFile.absolutePath)
            updateSubmitState()
          } catch (e: Exception) {
            Toast.makeText(
              this, resources.getString(R.string.error_gallery_photo_google_drive), Toast.LENGTH_SHORT
            ).show()
          }

        } else
          Toast.makeText(this, resources.getString(R.string.error_gallery_photo), Toast.LENGTH_SHORT)
            .show()
      }

    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    App.instance.appComponent.inject(this)

    // The "redirected_from" extra is required: the !! throws if the launching intent does not
    // carry it.
    baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
    baseInfo.screenName = "edit profile"

    presenter = EditProfilePresenter(this, repository)
    presenter.handleIntent(intent)


  }

  /**
   * A grant opens the picker. A denial where the rationale should be shown ends in a toast. A
   * denial where it should not be shown (for example after "don't ask again") opens the settings
   * dialog instead.
   */
  public override fun onRequestPermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray
  ) {
    if (requestCode == 300) {
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        openCamera()
      } else if (ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          Manifest.permission.CAMERA
        )
      ) {
        Toast.makeText(this, resources.getString(R.string.permission_denied), Toast.LENGTH_SHORT)
          .show()
      } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          Manifest.permission.CAMERA
        )
      ) {
        ShareHelper.showSettingsDialog(
          this, resources.getString(R.string.permission_camera)
        )
      }
    } else if (requestCode == 400) {
      if (android.os.Build.VERSION.SDK_INT>= Build.VERSION_CODES.Q){
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          openGallery()
        }
         else if (ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
          )
        ) {
          Toast.makeText(this, resources.getString(R.string.permission_denied), Toast.LENGTH_SHORT)
            .show()
        }
        else if (!ActivityCompat.shouldShowRequestPermissionRationale(
            this,
            Manifest.permission.READ_EXTERNAL_STORAGE
          )
        ) {
          ShareHelper.showSettingsDialog(
            this, resources.getString(R.string.permission_storage)
          )
        }
      }else{
      // Below Q two permissions were requested, so grantResults is expected to have two entries,
      // and both must be granted.
      if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
        grantResults.isNotEmpty() && grantResults[1] == PackageManager.PERMISSION_GRANTED
      ) {
        openGallery()
      } else if (ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          Manifest.permission.READ_EXTERNAL_STORAGE
        )
        ||
        ActivityCompat.shouldShowRequestPermissionRationale(
          this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
      ) {
        Toast.makeText(this, resources.getString(R.string.permission_denied), Toast.LENGTH_SHORT)
          .show()
      } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
          this,
          Manifest.permission.READ_EXTERNAL_STORAGE
        )
        ||
        !ActivityCompat.shouldShowRequestPermissionRationale(
          this, Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
      ) {
        ShareHelper.showSettingsDialog(
          this, resources.getString(R.string.permission_storage)
        )
      }

    }
  }

  }

  override fun onRestoreInstanceState(savedInstanceState: Bundle) {
    super.onRestoreInstanceState(savedInstanceState)
    // The camera file is only saved once a photo was requested
    val savedCameraFile = savedInstanceState.getSerializable("saved_instance_camera") as File?
    if (savedCameraFile != null)
      cameraFile = savedCameraFile
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    if (::cameraFile.isInitialized)
      outState.putSerializable("saved_instance_camera", cameraFile)
  }
/**
 * The watchers validate on every change and call updateSubmitState at the end, so the button
 * always reflects the latest flags.
 */
override  fun setupTextListeners(){
  binding?.name?.addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      if (s.toString().isNotEmpty()) {
        if (Validators.isValidFullName(s.toString())) {
          nameValid = true
          binding?.errorName?.visibility = View.INVISIBLE
        } else {
          nameValid = false
          binding?.errorName?.visibility = View.VISIBLE
          binding?.errorName?.text = getString(R.string.validation_register_name)
        }
      } else {
        // An emptied name counts as invalid and shows the length message rather than the format
        // message.
        nameValid = false
        binding?.errorName?.visibility = View.VISIBLE
        binding?.errorName?.text = getString(R.string.validation_register_name_length)
      }
      updateSubmitState()
    }

    override fun afterTextChanged(s: Editable?) {}
  })
  binding?.number?.addTextChangedListener(object : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
      // Keep the country code prefix in front of the number
      if (!s.toString().startsWith("+92")) {
        binding?.number?.setText("+92")
        Selection.setSelection(binding?.number?.getText(), binding?.number?.getText()!!.length)
      }
      // A length over 3 means something follows the prefix. substring(2) drops the first two
      // characters, so "+92300" reaches the validator as "2300".
      if (s.toString().length > 3) {
        if (Validators.isValidPhoneNumber(s.toString().substring(2))) {
          numberValid = true
          binding?.errorNumber?.visibility = View.INVISIBLE
        } else {
          numberValid = false
          binding?.errorNumber?.visibility = View.VISIBLE
          binding?.errorNumber?.text = getString(R.string.validation_register_number)
        }
      } else {
        // A field holding only the prefix is treated as valid and hides the error.
        numberValid = true
        binding?.errorNumber?.visibility = View.INVISIBLE
      }
      updateSubmitState()
    }

    override fun afterTextChanged(s: Editable?) {}
  })
  // All three listeners pass this activity to private handlers, which change its state directly.
  binding?.radio?.setOnCheckedChangeListener { radioGroup, checkedId ->
    onGenderSelected(
      this,
      radioGroup,
      checkedId
    )
  }
  binding?.editImage?.setOnClickListener { view -> onPhotoClicked(
    this,
    view
  ) }
  binding?.update?.setOnClickListener { v -> onSaveClicked(
    this,
    v
  ) }

}

  fun enableSaveButton() {
    binding?.update?.isEnabled = true
    binding?.update?.setBackgroundColor(ContextCompat.getColor(this, R.color.azul))

  }

/**
 * The checked button's label is lowercased with the default locale; "male" becomes "m" and any
 * other label becomes "f".
 */
private fun onGenderSelected(
  activity: EditProfileActivity,
  radioGroup: RadioGroup,
  checkedId: Int
) {
  activity.gender = activity.findViewById<RadioButton>(checkedId).text.toString()
    .lowercase(Locale.getDefault())
  if (activity.gender == "male") {
    activity.gender = "m"
  } else {
    activity.gender = "f"
  }
  activity.updateSubmitState()
}

/**
 * The button is disabled before the picker opens, so repeated taps do not stack dialogs. Turning
 * it back on is left to ViewUtils.ClickDebouncer.enableDelayed.
 */
private fun onPhotoClicked(
  activity: EditProfileActivity,
  view: View
) {
  view.isEnabled = false
  ViewUtils.ClickDebouncer.enableDelayed(view)
  activity.showPhotoPicker()
}

/**
 * Sends the raw name and number text, the current gender and selectedFile to the presenter.
 * Without a network only a toast is shown and nothing is sent.
 */
private fun onSaveClicked(
  activity: EditProfileActivity,
  v: View
) {
  if (NetworkUtils.isNetworkAvailable()) {
    activity.presenter.updateProfile(activity, activity.binding?.name?.text.toString(), activity.gender, activity.binding?.number?.text.toString(),activity.selectedFile)
  } else {
    NetworkUtils.showNoInternetToast()
  }
}

}
