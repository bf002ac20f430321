/*
 * Binds a layout whose only view is an image. The root itself is the AppCompatImageView, so bind
 * does no lookups and just casts the root, exposing it both as the root and as image.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardCategorySeeAllBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView image;

  private DashboardCategorySeeAllBinding(@NonNull AppCompatImageView rootView,
      @NonNull AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardCategorySeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_category_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardCategorySeeAllBinding bind(@NonNull View rootView) {
    // An explicit null check is needed because there is no child lookup here to fail. Without it,
    // a null root would pass the cast and be stored as a null field.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is any other view type.
    AppCompatImageView image = (AppCompatImageView) rootView;

    return new DashboardCategorySeeAllBinding((AppCompatImageView) rootView, image);
  }
}
