/*
 * Binds a small LinearLayout holding a point label and a text label. The caller inflates the
 * layout and passes its root to bind, which finds both children or throws naming the first missing
 * id.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.disrupt.callator.R;

import androidx.viewbinding.ViewBinding;

public final class PointTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView point;

  @NonNull
  public final AppCompatTextView text;

  private PointTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView point,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.point = point;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PointTextBinding bind(@NonNull View rootView) {
    int id;
    // point is looked up before text, so if both are missing the message names point. The root is
    // cast to LinearLayout without a check.
    missingId: {
      id = R.id.point;
      AppCompatTextView point = rootView.findViewById(id);
      if (point == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new PointTextBinding((LinearLayout) rootView, point, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
