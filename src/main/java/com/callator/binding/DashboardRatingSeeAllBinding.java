/*
 * Binds the dashboard_rating_see_all layout, whose root LinearLayout is the only view exposed.
 * bind looks up no children: content and the root are the same object. inflate creates the layout
 * and hands its root to bind, attaching it to parent only on request.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardRatingSeeAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as rootView, exposed under a public name so callers can add children to it.
   */
  @NonNull
  public final LinearLayout content;

  private DashboardRatingSeeAllBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardRatingSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_rating_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardRatingSeeAllBinding bind(@NonNull View rootView) {
    // There is no findViewById call here to fail on a null root, so null is rejected explicitly
    // before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A non-LinearLayout root makes this cast throw ClassCastException.
    LinearLayout content = (LinearLayout) rootView;

    return new DashboardRatingSeeAllBinding((LinearLayout) rootView, content);
  }
}
