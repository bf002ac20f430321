/*
 * Wraps the dashboard_small_see_all layout, whose root is a LinearLayout with no required
 * children, so binding never fails on a missing view.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.disrupt.callator.R;

import androidx.viewbinding.ViewBinding;

public final class DashboardSeeAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout root2;

  private DashboardSeeAllBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout root2) {
    this.rootView = rootView;
    this.root2 = root2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since the inflated view is added to it
    // directly.
    View root = inflater.inflate(R.layout.dashboard_small_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardSeeAllBinding bind(@NonNull View rootView) {
    // The explicit null check gives a clear "rootView" message instead of letting the cast below
    // fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // root2 is the root itself, not a child, so both fields point to the same LinearLayout.
    LinearLayout root2 = (LinearLayout) rootView;

    return new DashboardSeeAllBinding((LinearLayout) rootView, root2);
  }
}
