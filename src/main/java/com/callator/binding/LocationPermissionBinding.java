/*
 * Binds the activity_location_permission screen: a RelativeLayout with a done button, an image, a
 * later text, a body text and an included transparent toolbar. Three of these views are exposed
 * twice. Each second name is assigned from its first field in the constructor, so each pair is one
 * object. inflate(inflater) is the form with no parent. The three-argument form can attach to a
 * parent. Both end in bind, which checks done, image, later, text and topbar in that order and
 * throws on the first one missing.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class LocationPermissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatButton doneButton;
  /** Same view as doneButton, under the name the screen reads. */
  public final AppCompatButton allowButton;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView laterButton;
  /** Same view as laterButton, under the name the screen reads. */
  public final AppCompatTextView disallowLocationText;

  @NonNull
  public final AppCompatTextView textView;

  @NonNull
  public final LayoutToolbarTransparentBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarTransparentBinding toolbarBinding;

  private LocationPermissionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatButton doneButton, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView laterButton, @NonNull AppCompatTextView textView,
      @NonNull LayoutToolbarTransparentBinding topbar) {
    this.rootView = rootView;
    this.doneButton = doneButton;
    // Assigned from the field just set, so allowButton == doneButton for every instance; the same
    // pattern holds for disallowLocationText and toolbarBinding below.
    this.allowButton = this.doneButton;
    this.image = image;
    this.laterButton = laterButton;
    this.disallowLocationText = this.laterButton;
    this.textView = textView;
    this.topbar = topbar;
    this.toolbarBinding = this.topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so addView is never reached; the root then
    // gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocationPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_location_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocationPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break out of this block carries the failing id to
    // the message.
    missingId: {
      id = R.id.done;
      AppCompatButton doneButton = rootView.findViewById(id);
      if (doneButton == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.later;
      AppCompatTextView laterButton = rootView.findViewById(id);
      if (laterButton == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.topbar;
      // topbar is an included layout, so it is found as a View.
      // LayoutToolbarTransparentBinding.bind wraps it, and the constructor stores that binding as
      // both topbar and toolbarBinding.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      LayoutToolbarTransparentBinding binding_topbar = LayoutToolbarTransparentBinding.bind(topbar);

      // The root must be a RelativeLayout; another root type throws ClassCastException after every
      // lookup has passed.
      return new LocationPermissionBinding((RelativeLayout) rootView, doneButton, image, laterButton,
          textView, binding_topbar);
    }
    // Turns the failing numeric id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
