/*
 * Wraps the deal brand header layout and exposes the text views for the brand name and the
 * location name. Callers either inflate the layout, optionally adding it to a parent, or bind a
 * view they already have. In both cases bind looks up the two views under the root in a fixed
 * order and builds the binding only when both are found.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for layout_deal_brand_header. Every view is required; bind fails on the first one absent.
 */
public final class DealBrandHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView toolbarBrandName;

  @NonNull
  public final AppCompatTextView toolbarLocationName;

  private DealBrandHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView toolbarBrandName,
      @NonNull AppCompatTextView toolbarLocationName) {
    this.rootView = rootView;
    this.toolbarBrandName = toolbarBrandName;
    this.toolbarLocationName = toolbarLocationName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealBrandHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root gets no layout parameters from a container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealBrandHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_deal_brand_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealBrandHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump straight to the error path below, skipping the
    // constructor call.
    missingId: {
      id = R.id.toolbarBrandName;
      AppCompatTextView toolbarBrandName = rootView.findViewById(id);
      if (toolbarBrandName == null) {
        break missingId;
      }

      id = R.id.toolbarLocationName;
      AppCompatTextView toolbarLocationName = rootView.findViewById(id);
      if (toolbarLocationName == null) {
        break missingId;
      }

      return new DealBrandHeaderBinding((LinearLayout) rootView, toolbarBrandName,
          toolbarLocationName);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows the
    // form package:id/name rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
