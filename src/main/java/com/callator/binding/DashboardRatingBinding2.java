/*
 * Binds the dashboard_rating layout: a LinearLayout root holding an included section header and a
 * RecyclerView. bind finds the header's root view, wraps it in its own SectionHeaderBinding, then
 * finds the list. It throws naming the first missing id. inflate creates the layout and funnels
 * into the same bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardRatingBinding2 implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Binding for the included header layout, not a single view; its child views are reached through
   * this object.
   */
  public final SectionHeaderBinding header;

  public final RecyclerView recentPurchase;

  private DashboardRatingBinding2(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding header, @NonNull RecyclerView recentPurchase) {
    this.rootView = rootView;
    this.header = header;
    this.recentPurchase = recentPurchase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DashboardRatingBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_rating, parent, false);
    // parent must be non-null when attachToParent is true; the inflater itself is never told to
    // attach.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DashboardRatingBinding2 bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header's own bind runs before the list lookup, and any exception it throws passes
      // straight out of this method.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      // The id rv_recent_purchase surfaces as the field recentPurchase.
      id = R.id.rv_recent_purchase;
      RecyclerView recentPurchase = rootView.findViewById(id);
      if (recentPurchase == null) {
        break missingId;
      }

      // The cast requires the root of dashboard_rating to be a LinearLayout.
      return new DashboardRatingBinding2((LinearLayout) rootView, binding_header, recentPurchase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
