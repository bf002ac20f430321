/*
 * Binds a review photo item whose RelativeLayout root has a FrameLayout and four image views
 * beneath it. inflate builds the tree from the review_item_photos layout, and bind looks up each
 * view in a fixed order, throwing a NullPointerException that names the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ReviewItemPhotosBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView backgroundView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatImageView refresh;

  @NonNull
  public final AppCompatImageView remove;

  /**
   * Holds the descendant whose id is root. It is a separate view from rootView, which is what
   * getRoot() returns.
   */
  @NonNull
  public final FrameLayout rootFrame;

  private ReviewItemPhotosBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView backgroundView, @NonNull AppCompatImageView image,
      @NonNull AppCompatImageView refresh, @NonNull AppCompatImageView remove,
      @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.image = image;
    this.refresh = refresh;
    this.remove = remove;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewItemPhotosBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind always receives the layout's own root rather than
    // parent. addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.review_item_photos, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewItemPhotosBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.backgroundView;
      AppCompatImageView backgroundView = rootView.findViewById(id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.refresh;
      AppCompatImageView refresh = rootView.findViewById(id);
      if (refresh == null) {
        break missingId;
      }

      id = R.id.remove;
      AppCompatImageView remove = rootView.findViewById(id);
      if (remove == null) {
        break missingId;
      }

      // Looked up by R.id.root, so a missing frame is reported under the name root, not rootFrame.
      id = R.id.root;
      FrameLayout rootFrame = rootView.findViewById(id);
      if (rootFrame == null) {
        break missingId;
      }

      // The four image-view arguments share one type, so their order must match the constructor's
      // parameters; otherwise fields get the wrong views without a compile error.
      return new ReviewItemPhotosBinding((RelativeLayout) rootView, backgroundView, image, refresh,
          remove, rootFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
