/*
 * Wraps the filter layout, a LinearLayout holding two spinners exposed as spinnerFilter and
 * spinnerSorting. inflate builds the tree and passes it to bind. bind resolves spinnerFilter
 * first, then spinnerSorting, and constructs the binding only if both exist.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for layout_filter. Every view is required; bind fails on the first one absent.
 */
public final class FilterLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The spinners are exposed as found; nothing here sets an adapter or a selection listener on
   * them.
   */
  @NonNull
  public final AppCompatSpinner spinnerFilter;

  @NonNull
  public final AppCompatSpinner spinnerSorting;

  private FilterLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatSpinner spinnerFilter,
      @NonNull AppCompatSpinner spinnerSorting) {
    this.rootView = rootView;
    this.spinnerFilter = spinnerFilter;
    this.spinnerSorting = spinnerSorting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilterLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root rather than the parent,
    // which bind and its cast rely on.
    View root = inflater.inflate(R.layout.layout_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilterLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.spinnerFilter;
      AppCompatSpinner spinnerFilter = rootView.findViewById(id);
      if (spinnerFilter == null) {
        break missingId;
      }

      id = R.id.spinnerSorting;
      AppCompatSpinner spinnerSorting = rootView.findViewById(id);
      if (spinnerSorting == null) {
        break missingId;
      }

      return new FilterLayoutBinding((LinearLayout) rootView, spinnerFilter, spinnerSorting);
    }
    // If spinnerFilter is missing, the message names it even when spinnerSorting is missing too,
    // because the checks stop at the first failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
