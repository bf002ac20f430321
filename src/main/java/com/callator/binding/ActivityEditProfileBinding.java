/*
 * Gives typed access to the views of the activity_edit_profile layout. inflate builds the view
 * tree and hands its root to bind. bind looks up each required child by id, wraps the included
 * topbar in its own binding and passes everything to the private constructor. getRoot returns the
 * RelativeLayout at the top. Most views are held under two field names that point to one object,
 * so a change made through either name affects the same widget. A missing required view stops bind
 * with a NullPointerException naming the id, so a returned instance never holds a null view.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * The top of the inflated tree is kept private, so callers reach it only through getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView background;
  /** Same view as background, under the name the screen reads. */
  public final AppCompatImageView headerBackground;

  @NonNull
  public final AppCompatImageView editImage;
  /** Same view as editImage, under the name the screen reads. */
  public final AppCompatImageView photoButton;

  @NonNull
  public final AppCompatTextView email;
  /** Same view as email, under the name the screen reads. */
  public final AppCompatTextView emailText;

  @NonNull
  public final AppCompatTextView errorName;
  /** Same view as errorName, under the name the screen reads. */
  public final AppCompatTextView nameErrorText;

  @NonNull
  public final AppCompatTextView errorNumber;
  /** Same view as errorNumber, under the name the screen reads. */
  public final AppCompatTextView numberErrorText;

  @NonNull
  public final RadioButton female;
  /** Same view as female, under the name the screen reads. */
  public final RadioButton femaleRadio;

  @NonNull
  public final AppCompatTextView handle;
  /** Same view as handle, under the name the screen reads. */
  public final AppCompatTextView handleText;

  /**
   * Unlike most views here, image has no second name, so code must read it through this field.
   */
  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final RadioButton male;
  /** Same view as male, under the name the screen reads. */
  public final RadioButton maleRadio;

  @NonNull
  public final AppCompatEditText name;
  /** Same view as name, under the name the screen reads. */
  public final AppCompatEditText nameInput;

  @NonNull
  public final AppCompatEditText number;
  /** Same view as number, under the name the screen reads. */
  public final AppCompatEditText phoneInput;

  @NonNull
  public final RadioGroup radio;
  /** Same view as radio, under the name the screen reads. */
  public final RadioGroup genderGroup;

  /**
   * This field is found under the id root and is a LinearLayout child of the tree, a different
   * object from rootView, which getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  /**
   * This field holds the binding of an included layout rather than a single view; the children of
   * that layout are resolved by LayoutToolbarFontScrollBinding.bind while bind runs.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  @NonNull
  public final AppCompatButton update;
  /** Same view as update, under the name the screen reads. */
  public final AppCompatButton submitButton;

  private ActivityEditProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView background, @NonNull AppCompatImageView editImage,
      @NonNull AppCompatTextView email, @NonNull AppCompatTextView errorName,
      @NonNull AppCompatTextView errorNumber, @NonNull RadioButton female,
      @NonNull AppCompatTextView handle, @NonNull AppCompatImageView image, @NonNull RadioButton male,
      @NonNull AppCompatEditText name, @NonNull AppCompatEditText number, @NonNull RadioGroup radio,
      @NonNull LinearLayout rootLayout, @NonNull LayoutToolbarFontScrollBinding topbar,
      @NonNull AppCompatButton update) {
    // Each alias is copied from the field set just before it. These are blank finals, so reading
    // this.background before its assignment would not compile, and each pair must stay in this
    // order.
    this.rootView = rootView;
    this.background = background;
    this.headerBackground = this.background;
    this.editImage = editImage;
    this.photoButton = this.editImage;
    this.email = email;
    this.emailText = this.email;
    this.errorName = errorName;
    this.nameErrorText = this.errorName;
    this.errorNumber = errorNumber;
    this.numberErrorText = this.errorNumber;
    this.female = female;
    this.femaleRadio = this.female;
    this.handle = handle;
    this.handleText = this.handle;
    this.image = image;
    this.male = male;
    this.maleRadio = this.male;
    this.name = name;
    this.nameInput = this.name;
    this.number = number;
    this.phoneInput = this.number;
    this.radio = radio;
    this.genderGroup = this.radio;
    this.rootLayout = rootLayout;
    this.topbar = topbar;
    this.toolbarBinding = this.topbar;
    this.update = update;
    this.submitButton = this.update;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params suited to it. attachToRoot
    // stays false so that inflate returns the layout's own root rather than parent. Attaching is
    // done by the addView below, which throws if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so bind is the only place where views are looked up and
    // checked.
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    // This variable holds the id of the lookup in progress, so after a break it names the view
    // that was absent.
    int id;
    // Every lookup breaks out of this labelled block on null, and the return is reached only when
    // all of them succeed. The checks run in the order written, so when several views are missing,
    // the first one checked is reported.
    missingId: {
      id = R.id.background;
      AppCompatImageView background = rootView.findViewById(R.id.background);
      if (background == null) {
        break missingId;
      }

      id = R.id.editImage;
      AppCompatImageView editImage = rootView.findViewById(R.id.editImage);
      if (editImage == null) {
        break missingId;
      }

      id = R.id.email;
      AppCompatTextView email = rootView.findViewById(R.id.email);
      if (email == null) {
        break missingId;
      }

      id = R.id.errorName;
      AppCompatTextView errorName = rootView.findViewById(R.id.errorName);
      if (errorName == null) {
        break missingId;
      }

      id = R.id.errorNumber;
      AppCompatTextView errorNumber = rootView.findViewById(R.id.errorNumber);
      if (errorNumber == null) {
        break missingId;
      }

      id = R.id.female;
      RadioButton female = rootView.findViewById(R.id.female);
      if (female == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatTextView handle = rootView.findViewById(R.id.handle);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = R.id.male;
      RadioButton male = rootView.findViewById(R.id.male);
      if (male == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatEditText name = rootView.findViewById(R.id.name);
      if (name == null) {
        break missingId;
      }

      id = R.id.number;
      AppCompatEditText number = rootView.findViewById(R.id.number);
      if (number == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioGroup radio = rootView.findViewById(R.id.radio);
      if (radio == null) {
        break missingId;
      }

      // The id is root, but the result is a LinearLayout child, kept as rootLayout so it is not
      // confused with the RelativeLayout passed in as rootView.
      id = R.id.root;
      LinearLayout rootLayout = rootView.findViewById(R.id.root);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.topbar;
      // This view is fetched as a plain View because it is the top of an included layout. A null
      // result breaks out before LayoutToolbarFontScrollBinding.bind is called on it.
      View topbar = rootView.findViewById(R.id.topbar);
      if (topbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      id = R.id.update;
      AppCompatButton update = rootView.findViewById(R.id.update);
      if (update == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout. Any other type throws
      // ClassCastException here, after every lookup has passed.
      return new ActivityEditProfileBinding((RelativeLayout) rootView, background, editImage, email,
          errorName, errorNumber, female, handle, image, male, name, number, radio, rootLayout,
          binding_topbar, update);
    }
    // getResourceName turns the numeric id into its full resource name, of the form
    // package:id/entry. For example, if background was found but editImage was not, the message
    // ends with id/editImage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
