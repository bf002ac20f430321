/*
 * Holds typed references to a brand header's logo, name, rating texts and rating bar, all found
 * under one LinearLayout root. inflate builds the views and passes the root to bind. bind checks
 * each child in a fixed order, and the first one missing makes it throw a NullPointerException
 * naming that id, so a partly filled holder is never returned. The root itself fills both rootView
 * and content.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView logo;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final AppCompatTextView ratingCount;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final LinearLayout content;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private BrandDetailHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView logo, @NonNull AppCompatTextView name,
      @NonNull AppCompatTextView rating, @NonNull AppCompatTextView ratingCount,
      @NonNull AppCompatRatingBar ratingBar, @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.logo = logo;
    this.name = name;
    this.rating = rating;
    this.ratingCount = ratingCount;
    this.ratingBar = ratingBar;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.brand_detail_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandDetailHeaderBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.logo;
      AppCompatImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.ratingCount;
      AppCompatTextView ratingCount = rootView.findViewById(id);
      if (ratingCount == null) {
        break missingId;
      }

      // The id is ratingStar although the field is named ratingBar, so when this view is absent
      // the error names ratingStar.
      id = R.id.ratingStar;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      LinearLayout content = (LinearLayout) rootView;

      return new BrandDetailHeaderBinding((LinearLayout) rootView, logo, name, rating, ratingCount,
          ratingBar, content);
    }
    // The saved id is the first lookup that failed. For example, with logo and name present but
    // rating absent it is R.id.rating, and getResourceName turns it into a readable name of the
    // form package:id/rating for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
