/*
 * Gives typed access to the time_divider layout, a LinearLayout that holds one text view with id
 * date. inflate builds the view and calls bind, which returns a binding only when that view is
 * found.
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

public final class TimeDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView date;

  private TimeDividerBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView date) {
    this.rootView = rootView;
    this.date = date;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout's own root, and parent supplies layout params only. A
    // true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.time_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeDividerBinding bind(@NonNull View rootView) {
    // With only one view there is no labelled block; the id is known, so the message is built
    // straight from R.id.date.
    AppCompatTextView date = rootView.findViewById(R.id.date);
    if (date == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.date)));
    }
    // The cast requires a LinearLayout at the top of the layout, otherwise it throws
    // ClassCastException.
    return new TimeDividerBinding((LinearLayout) rootView, date);
  }
}
