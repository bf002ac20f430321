/*
 * Wraps the activity_city_popup layout, whose CoordinatorLayout root is the only view exposed;
 * there are no child lookups, so binding cannot fail on a missing ID.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CityPopupBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  private CityPopupBinding(@NonNull CoordinatorLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent-derived layout params and is never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_city_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CityPopupBinding bind(@NonNull View rootView) {
    // With no child lookups, this check is the only guard; a non-null root that is not a
    // CoordinatorLayout fails the cast below with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CityPopupBinding((CoordinatorLayout) rootView);
  }
}
