/*
 * Binds the dashboard_welcome_item layout, four text views under a LinearLayout root, to typed
 * fields. inflate creates the tree and passes it to bind. bind checks all four ids in a fixed
 * order and throws, naming the first one it cannot find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardWelcomeItemBinding implements ViewBinding {
  /**
   * Outer view returned by getRoot; bind requires it to be a LinearLayout.
   */
  private final LinearLayout rootView;

  public final AppCompatTextView amount;

  public final AppCompatTextView amountDesc;

  public final AppCompatTextView message;

  public final AppCompatTextView title;

  private DashboardWelcomeItemBinding(LinearLayout rootView, AppCompatTextView amount,
      AppCompatTextView amountDesc, AppCompatTextView message, AppCompatTextView title) {
    this.rootView = rootView;
    this.amount = amount;
    this.amountDesc = amountDesc;
    this.message = message;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Lookups run as amount, amountDesc, message, title, each nested inside the previous success.
   * Example: if amount and amountDesc exist but message does not, i holds R.id.message and the
   * exception names it.
   */
  public static DashboardWelcomeItemBinding bind(View rootView) {
    int i;
    i = R.id.amount;
    AppCompatTextView amount = (AppCompatTextView) rootView.findViewById(i);
    if (amount != null) {
      i = R.id.amountDesc;
      AppCompatTextView amountDesc = (AppCompatTextView) rootView.findViewById(i);
      if (amountDesc != null) {
        i = R.id.message;
        AppCompatTextView message = (AppCompatTextView) rootView.findViewById(i);
        if (message != null) {
          i = R.id.title;
          AppCompatTextView title = (AppCompatTextView) rootView.findViewById(i);
          if (title != null) {
            // Reached only when all four text views were found; the cast throws ClassCastException
            // if the root is not a LinearLayout.
            return new DashboardWelcomeItemBinding((LinearLayout) rootView, amount, amountDesc,
                message, title);
          }
        }
      }
    }
    // Converts id i, the last one attempted, into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static DashboardWelcomeItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters without the inflater attaching the view; attaching happens
    // below only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dashboard_welcome_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
