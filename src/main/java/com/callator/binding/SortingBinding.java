/*
 * Binds a sorting bar, a child RelativeLayout with a spinner and a title text, to typed fields.
 * The caller supplies an already inflated view to bind, which checks the three ids in order and
 * throws, naming the first one it cannot find.
 */
package com.callator.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SortingBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Child found under R.id.sorting, distinct from the outer rootView even though both are
   * RelativeLayouts.
   */
  public final RelativeLayout sorting;

  public final AppCompatSpinner spinnerSorting;

  public final AppCompatTextView title;

  private SortingBinding(RelativeLayout rootView, RelativeLayout sorting,
      AppCompatSpinner spinnerSorting, AppCompatTextView title) {
    this.rootView = rootView;
    this.sorting = sorting;
    this.spinnerSorting = spinnerSorting;
    this.title = title;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Checks sorting, spinnerSorting, then title, with i holding the id currently sought. Example:
   * if sorting exists but spinnerSorting does not, the exception names R.id.spinnerSorting.
   */
  public static SortingBinding bind(View rootView) {
    int i;
    i = R.id.sorting;
    RelativeLayout sorting = (RelativeLayout) rootView.findViewById(i);
    if (sorting != null) {
      i = R.id.spinnerSorting;
      AppCompatSpinner spinnerSorting = (AppCompatSpinner) rootView.findViewById(i);
      if (spinnerSorting != null) {
        i = R.id.title;
        AppCompatTextView title = (AppCompatTextView) rootView.findViewById(i);
        if (title != null) {
          // Needs the passed view itself to be a RelativeLayout, or the cast throws
          // ClassCastException.
          return new SortingBinding((RelativeLayout) rootView, sorting, spinnerSorting, title);
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
