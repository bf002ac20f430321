/*
 * Gives typed access to the four views of a balance row, two images and two text views, under a
 * LinearLayout root. The caller inflates the row and passes its root to bind, which checks each
 * child id in turn and throws, naming the first one it cannot find.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BalanceItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView arrow;

  public final AppCompatTextView balance;

  public final AppCompatImageView logo;

  public final AppCompatTextView text;

  private BalanceItemBinding(LinearLayout rootView, AppCompatImageView arrow,
      AppCompatTextView balance, AppCompatImageView logo, AppCompatTextView text) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.balance = balance;
    this.logo = logo;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Checks arrow, balance, logo and text in that order while holding the current id in i. Example:
   * if arrow and balance exist but logo does not, the exception names R.id.logo.
   */
  public static BalanceItemBinding bind(View rootView) {
    int i;
    i = R.id.arrow;
    AppCompatImageView arrow = (AppCompatImageView) rootView.findViewById(i);
    if (arrow != null) {
      i = R.id.balance;
      AppCompatTextView balance = (AppCompatTextView) rootView.findViewById(i);
      if (balance != null) {
        i = R.id.logo;
        AppCompatImageView logo = (AppCompatImageView) rootView.findViewById(i);
        if (logo != null) {
          i = R.id.text;
          AppCompatTextView text = (AppCompatTextView) rootView.findViewById(i);
          if (text != null) {
            // rootView must itself be a LinearLayout, or this cast throws ClassCastException.
            return new BalanceItemBinding((LinearLayout) rootView, arrow, balance, logo, text);
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
