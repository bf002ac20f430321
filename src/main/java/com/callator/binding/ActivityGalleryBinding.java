/*
 * Gives typed access to activity_gallery's toolbar include, tab strip and pager, with the toolbar
 * wrapped in its own binding. inflate delegates to bind, which checks three ids in order and
 * throws a NullPointerException naming the first one absent.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.disrupt.callator.R;
import com.google.android.material.tabs.TabLayout;

/**
 * View binding for activity_gallery. Every view is required; bind fails on the first one absent.
 */
public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  /**
   * Same object as toolbarBinding. The constructor assigns the single toolbar binding to both
   * fields, so either name reaches the same views.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  private ActivityGalleryBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarBinding,
      @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    // Reuses the one binding instead of binding twice; bind performs no lookup under a
    // toolbarLayout id.
    this.toolbarLayout = toolbarBinding;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent only supplying layout params. Attaching happens below
    // only on request, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup that returns null jumps past the constructor to the throw, with id still set to
    // the failed lookup.
    missingId: {
      id = R.id.toolbarBinding;
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbarBinding = LayoutToolbarFontScrollBinding.bind(toolbarBinding);

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityGalleryBinding((LinearLayout) rootView, binding_toolbarBinding, tabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
