/*
 * Binds the campaign filter row. bind takes an already inflated LinearLayout root and finds each
 * required child by id in a fixed order. It stops at the first missing one by throwing with that
 * id's resource name. Only bind is offered, so the caller owns inflation, and the root must be a
 * LinearLayout for the cast to succeed.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;

import com.disrupt.callator.R;

import androidx.viewbinding.ViewBinding;

public final class CampaignFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView campaignFilter;

  @NonNull
  public final AppCompatTextView description;

  @NonNull
  public final AppCompatImageView filterIcon;

  @NonNull
  public final AppCompatSpinner sortingSpinner;
  /** Same view as sortingSpinner, under the name the screen reads. */
  public final AppCompatSpinner spinnerSorting;

  @NonNull
  public final AppCompatTextView title;

  private CampaignFilterBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView campaignFilter, @NonNull AppCompatTextView description,
      @NonNull AppCompatImageView filterIcon, @NonNull AppCompatSpinner sortingSpinner,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.campaignFilter = campaignFilter;
    this.description = description;
    this.filterIcon = filterIcon;
    this.sortingSpinner = sortingSpinner;
    this.spinnerSorting = this.sortingSpinner;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignFilterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: campaignFilter, description, filterIcon, spinnerSorting, title.
    // If both description and title were missing, only description would be reported, because the
    // block is exited at the first failure.
    missingId: {
      id = R.id.campaignFilter;
      AppCompatTextView campaignFilter = rootView.findViewById(id);
      if (campaignFilter == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.filterIcon;
      AppCompatImageView filterIcon = rootView.findViewById(id);
      if (filterIcon == null) {
        break missingId;
      }

      // The view with id spinnerSorting is stored as sortingSpinner, and the constructor also
      // exposes it through the spinnerSorting field.
      id = R.id.spinnerSorting;
      AppCompatSpinner sortingSpinner = rootView.findViewById(id);
      if (sortingSpinner == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      return new CampaignFilterBinding((LinearLayout) rootView, campaignFilter, description,
          filterIcon, sortingSpinner, title);
    }
    // Reached only through break, when id still names the lookup that returned null.
    // getResourceName turns that id into a readable name of the form package:id/entry for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
