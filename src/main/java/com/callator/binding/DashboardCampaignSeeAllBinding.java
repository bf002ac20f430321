/*
 * Binds a layout made of a single CardView with no child lookups. bind succeeds for any non-null
 * CardView root, and afterwards card and getRoot return the same view.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class DashboardCampaignSeeAllBinding implements ViewBinding {
  private final CardView rootView;

  public final CardView card;

  private DashboardCampaignSeeAllBinding(CardView rootView,
                                         CardView card) {
    this.rootView = rootView;
    this.card = card;
  }

  @Override
  public CardView getRoot() {
    return rootView;
  }

  public static DashboardCampaignSeeAllBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.dashboard_campaing_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DashboardCampaignSeeAllBinding bind(View rootView) {
    // No lookup on rootView runs here, and casting null succeeds in Java. Without this check, a
    // null root would yield a binding whose views are null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    CardView card = (CardView) rootView;

    return new DashboardCampaignSeeAllBinding((CardView) rootView,
      card
    );
  }
}
