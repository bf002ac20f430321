package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * Holds a reference to each view of the registration layout. Each view is looked up once in bind,
 * so callers do not repeat findViewById.
 */
public final class ActivityRegistrationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton doneButton;
  /** Same view as doneButton, under the name the screen reads. */
  public final AppCompatButton updateButton;

  @NonNull
  public final AppCompatImageView editImage;
  /** Same view as editImage, under the name the screen reads. */
  public final AppCompatImageView chooseImage;

  @NonNull
  public final AppCompatEditText email;
  /** Same view as email, under the name the screen reads. */
  public final AppCompatEditText emailField;

  @NonNull
  public final AppCompatTextView errorEmail;
  /** Same view as errorEmail, under the name the screen reads. */
  public final AppCompatTextView emailError;

  @NonNull
  public final AppCompatTextView errorHandle;
  /** Same view as errorHandle, under the name the screen reads. */
  public final AppCompatTextView handleError;

  @NonNull
  public final AppCompatTextView errorName;
  /** Same view as errorName, under the name the screen reads. */
  public final AppCompatTextView nameError;

  @NonNull
  public final AppCompatTextView errorNumber;
  /** Same view as errorNumber, under the name the screen reads. */
  public final AppCompatTextView numberError;

  @NonNull
  public final RadioButton female;
  /** Same view as female, under the name the screen reads. */
  public final RadioButton radioFemale;

  @NonNull
  public final AppCompatEditText handle;
  /** Same view as handle, under the name the screen reads. */
  public final AppCompatEditText handleField;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RadioButton male;
  /** Same view as male, under the name the screen reads. */
  public final RadioButton radioMale;

  @NonNull
  public final AppCompatEditText name;
  /** Same view as name, under the name the screen reads. */
  public final AppCompatEditText nameField;

  @NonNull
  public final AppCompatEditText number;
  /** Same view as number, under the name the screen reads. */
  public final AppCompatEditText numberField;

  @NonNull
  public final RadioGroup radioGroup;
  /** Same view as radioGroup, under the name the screen reads. */
  public final RadioGroup radioGroupGender;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbar;

  private ActivityRegistrationBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton doneButton, @NonNull AppCompatImageView editImage,
      @NonNull AppCompatEditText email, @NonNull AppCompatTextView errorEmail,
      @NonNull AppCompatTextView errorHandle, @NonNull AppCompatTextView errorName,
      @NonNull AppCompatTextView errorNumber, @NonNull RadioButton female,
      @NonNull AppCompatEditText handle, @NonNull AppCompatImageView image,
      @NonNull RadioButton male, @NonNull AppCompatEditText name,
      @NonNull AppCompatEditText number, @NonNull RadioGroup radioGroup,
      @NonNull LayoutToolbarFontScrollBinding toolbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    this.updateButton = this.doneButton;
    this.editImage = editImage;
    this.chooseImage = this.editImage;
    this.email = email;
    this.emailField = this.email;
    this.errorEmail = errorEmail;
    this.emailError = this.errorEmail;
    this.errorHandle = errorHandle;
    this.handleError = this.errorHandle;
    this.errorName = errorName;
    this.nameError = this.errorName;
    this.errorNumber = errorNumber;
    this.numberError = this.errorNumber;
    this.female = female;
    this.radioFemale = this.female;
    this.handle = handle;
    this.handleField = this.handle;
    this.image = image;
    this.male = male;
    this.radioMale = this.male;
    this.name = name;
    this.nameField = this.name;
    this.number = number;
    this.numberField = this.number;
    this.radioGroup = radioGroup;
    this.radioGroupGender = this.radioGroup;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done just below, so the view is
    // never added twice.
    View root = inflater.inflate(R.layout.activity_registration, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRegistrationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      // Fields are filled by id, not by field name: doneButton comes from the done id.
      id = R.id.done;
      AppCompatButton doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.editImage;
      AppCompatImageView editImage = rootView.findViewById(id);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatEditText email = rootView.findViewById(id);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorEmail;
      AppCompatTextView errorEmail = rootView.findViewById(id);
      if (errorEmail == null) {
        break missingId;
      }

      id = R.id.errorHandle;
      AppCompatTextView errorHandle = rootView.findViewById(id);
      if (errorHandle == null) {
        break missingId;
      }

      id = R.id.errorName;
      AppCompatTextView errorName = rootView.findViewById(id);
      if (errorName == null) {
        break missingId;
      }

      id = R.id.errorNumber;
      AppCompatTextView errorNumber = rootView.findViewById(id);
      if (errorNumber == null) {
        break missingId;
      }

      id = R.id.female;
      RadioButton female = rootView.findViewById(id);
      if (female == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatEditText handle = rootView.findViewById(id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.male;
      RadioButton male = rootView.findViewById(id);
      if (male == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatEditText name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      AppCompatEditText number = rootView.findViewById(id);
      if (number == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.topToolbar;
      // The included top bar is found as a plain View and handed to LayoutToolbarFontScrollBinding. A child missing
      // inside it fails there, not in this method.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbar = LayoutToolbarFontScrollBinding.bind(toolbar);

      return new ActivityRegistrationBinding((RelativeLayout) rootView, doneButton, editImage,
          email, errorEmail, errorHandle, errorName, errorNumber, female, handle, image, male, name,
          number, radioGroup, binding_toolbar);
    }
    // Converts the numeric id into its full resource name for the message. An id unknown to these
    // resources throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
