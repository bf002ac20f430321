/*
 * Wraps the dashboard_empty_records layout, whose root is itself the single AppCompatImageView,
 * exposed both through getRoot and as image.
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

public final class DashboardEmptyRecordsBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  @NonNull
  public final AppCompatImageView image;

  private DashboardEmptyRecordsBinding(@NonNull AppCompatImageView rootView,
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
  public static DashboardEmptyRecordsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_empty_records, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardEmptyRecordsBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is just rootView, before
    // any cast is attempted.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made; the view passed in must itself be an AppCompatImageView, or this
    // cast throws ClassCastException. Both fields then hold the same object.
    AppCompatImageView image = (AppCompatImageView) rootView;

    return new DashboardEmptyRecordsBinding((AppCompatImageView) rootView, image);
  }
}
