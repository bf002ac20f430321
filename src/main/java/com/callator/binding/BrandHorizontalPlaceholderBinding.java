/*
 * Binds a layout whose root is a shimmer container with no other views. inflate builds the tree
 * unattached, optionally adds it to the parent, then passes the new root to bind, which only casts
 * it.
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

public final class BrandHorizontalPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  private BrandHorizontalPlaceholderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull ShimmerFrameLayout shimmerLayout) {
    this.rootView = rootView;
    this.shimmerLayout = shimmerLayout;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandHorizontalPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false still gives the root the parent's layout params. Attaching
    // by hand keeps root pointing at the inflated view rather than at the parent.
    View root = inflater.inflate(R.layout.brand_horizontal_small_placeholder, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandHorizontalPlaceholderBinding bind(@NonNull View rootView) {
    // No children are looked up here, so this null check and the casts below are the only
    // validation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both fields end up holding the same ShimmerFrameLayout. A root of another type throws
    // ClassCastException.
    ShimmerFrameLayout shimmerLayout = (ShimmerFrameLayout) rootView;

    return new BrandHorizontalPlaceholderBinding((ShimmerFrameLayout) rootView, shimmerLayout);
  }
}
