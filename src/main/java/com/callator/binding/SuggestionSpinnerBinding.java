/*
 * Binds a small LinearLayout holding one spinner, exposed as suggestion and also as the alias
 * spinner. There is only a bind entry point. ContactUsActivityBinding calls it on its
 * dropdownLayout view, so the root passed in comes from that screen's own lookup.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class SuggestionSpinnerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatSpinner suggestion;
  /** Same view as suggestion, under the name the screen reads. */
  public final AppCompatSpinner spinner;

  private SuggestionSpinnerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatSpinner suggestion) {
    this.rootView = rootView;
    this.suggestion = suggestion;
    // Must follow the line above, because reading the final suggestion through this before it is
    // assigned does not compile.
    this.spinner = this.suggestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuggestionSpinnerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // This is the single lookup, so any failure message names the suggestion id.
      id = R.id.suggestion;
      AppCompatSpinner suggestion = rootView.findViewById(id);
      if (suggestion == null) {
        break missingId;
      }

      // The root cast follows the lookup, so a spinner found under a non-LinearLayout root ends in
      // ClassCastException.
      return new SuggestionSpinnerBinding((LinearLayout) rootView, suggestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
