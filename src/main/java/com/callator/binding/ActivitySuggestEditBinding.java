/*
 * Binds the suggest-edit screen's views: a toolbar include, an image, a brand name text view, a
 * location include and a close image. inflate builds the layout resource and hands its root to
 * bind. bind finds each id from the root, wraps the two includes in their own bindings, and
 * constructs the instance only once all five are present. The fields are final and set once, so
 * the binding keeps pointing at the views found at bind time even if the tree changes later.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_suggest_edit. Every view is required; bind fails on the first one absent.
 */
public final class ActivitySuggestEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView brandName;

  /**
   * location is a nested binding; its inner views are found by LocationAddressBinding.bind, not by
   * this class.
   */
  @NonNull
  public final LocationAddressBinding location;

  @NonNull
  public final AppCompatImageView closeButton;

  private ActivitySuggestEditBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarLayout,
      @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView brandName,
      @NonNull LocationAddressBinding location,
      @NonNull AppCompatImageView closeButton) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.image = image;
    this.brandName = brandName;
    this.location = location;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySuggestEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySuggestEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_suggest_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySuggestEditBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbarLayout = LayoutToolbarFontScrollBinding.bind(toolbarLayout);

      id = R.id.image;
      // The search covers the whole tree, including the toolbar and location includes. If an id
      // appears twice, findViewById returns whichever match the tree search reaches first.
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.brandName;
      AppCompatTextView brandName = rootView.findViewById(id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.location;
      View location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }
      LocationAddressBinding binding_location = LocationAddressBinding.bind(location);

      id = R.id.closeButton;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      // The root is narrowed to LinearLayout only at the end, so a wrong root type fails with
      // ClassCastException rather than the missing-view error.
      return new ActivitySuggestEditBinding((LinearLayout) rootView, binding_toolbarLayout, image,
          brandName, binding_location, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
