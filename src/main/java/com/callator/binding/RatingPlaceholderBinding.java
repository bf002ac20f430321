/*
 * Wraps the dashboard_item_rating_placeholder layout, whose root is a ShimmerFrameLayout and which
 * has no child lookups. inflate builds the tree, and bind exposes the root twice, as getRoot() and
 * as the shimmer field.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class RatingPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private RatingPlaceholderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RatingPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the shimmer root, not the parent, is returned; addView attaches it only
    // on request.
    View root = inflater.inflate(R.layout.dashboard_item_rating_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingPlaceholderBinding bind(@NonNull View rootView) {
    // The only guard in bind: with no IDs to look up, a null root is rejected here and a root of
    // another type fails the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;

    return new RatingPlaceholderBinding((ShimmerFrameLayout) rootView, shimmer);
  }
}
