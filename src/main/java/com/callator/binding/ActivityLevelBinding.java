/*
 * Holds typed references into the activity_level layout. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, and hands it to bind. bind looks up the topbar
 * view and wraps it in its own nested binding. The root must be a CoordinatorLayout, because bind
 * casts it without a check.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.disrupt.callator.R;

import androidx.viewbinding.ViewBinding;

public final class ActivityLevelBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  private ActivityLevelBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.topbar = topbar;
    this.toolbarBinding = this.topbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets the parent supply layout params, and bind
    // always receives the layout's own root rather than the parent. When attachToParent is true,
    // parent must not be null, because the view is added to it directly.
    View root = inflater.inflate(R.layout.activity_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left by break as soon as a lookup returns null. At that point id still
    // holds the failing resource id, which becomes the exception message: a missing topbar gives
    // "Missing required view with ID: " followed by the full resource name of R.id.topbar.
    missingId: {
      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      return new ActivityLevelBinding((CoordinatorLayout) rootView, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
