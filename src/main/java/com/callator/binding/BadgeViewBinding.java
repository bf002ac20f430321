/*
 * Wraps an already inflated badge view: bind finds the image and name inside it and fails with the
 * missing id if either is absent. There is no inflate here, so the caller must supply a view, such
 * as an included layout found by a parent binding.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BadgeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView badgeImage;

  @NonNull
  public final AppCompatTextView badgeName;

  @NonNull
  public final LinearLayout container;

  private BadgeViewBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView badgeImage,
      @NonNull AppCompatTextView badgeName, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.badgeImage = badgeImage;
    this.badgeName = badgeName;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeImage;
      AppCompatImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.badgeName;
      AppCompatTextView badgeName = rootView.findViewById(id);
      if (badgeName == null) {
        break missingId;
      }

      // container is the root itself cast to LinearLayout, so container and getRoot() return the
      // same object. A root of another type fails here with a ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new BadgeViewBinding((LinearLayout) rootView, badgeImage, badgeName, container);
    }
    // id holds R.id.badgeImage or R.id.badgeName, whichever lookup came up empty first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
