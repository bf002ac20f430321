/*
 * Binds the outlet deal screen, whose root is a RelativeLayout, and exposes eight children:
 * toolbar, loading, footer and empty-state includes, a swipe-to-refresh container, the deals
 * recycler view, a button and a floating action button. Both inflate overloads share one path that
 * inflates the layout resource, optionally attaches it and calls bind. bind searches from the root
 * for each id in the order the fields are declared and builds nested bindings for the four
 * includes. Only when all eight are found does it cast the root and construct the instance.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View binding for activity_see_all_deal_outlet. Every view is required; bind fails on the first one absent.
 */
public final class ActivitySeeAllDealOutletBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout because bind casts the root to it; getRoot narrows ViewBinding's
   * return type to match.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbar;

  @NonNull
  public final SwipeRefreshLayout swipelayout;

  @NonNull
  public final RecyclerView rvDeals;

  @NonNull
  public final LoadingIndicatorBinding loading;

  @NonNull
  public final LoaderBinding footerView;

  @NonNull
  public final EmptyStateBinding emptyState;

  /**
   * btnShowWallet and fabWallet are separate required lookups, so a layout that drops either one
   * makes bind throw.
   */
  @NonNull
  public final AppCompatButton btnShowWallet;

  @NonNull
  public final FloatingActionButton fabWallet;

  private ActivitySeeAllDealOutletBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbar,
      @NonNull SwipeRefreshLayout swipelayout,
      @NonNull RecyclerView rvDeals,
      @NonNull LoadingIndicatorBinding loading,
      @NonNull LoaderBinding footerView,
      @NonNull EmptyStateBinding emptyState,
      @NonNull AppCompatButton btnShowWallet,
      @NonNull FloatingActionButton fabWallet) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipelayout = swipelayout;
    this.rvDeals = rvDeals;
    this.loading = loading;
    this.footerView = footerView;
    this.emptyState = emptyState;
    this.btnShowWallet = btnShowWallet;
    this.fabWallet = fabWallet;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeAllDealOutletBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeAllDealOutletBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. With attachToParent true and a null parent, the
    // addView call below throws NullPointerException before bind runs.
    View root = inflater.inflate(R.layout.activity_see_all_deal_outlet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeAllDealOutletBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbar = LayoutToolbarFontScrollBinding.bind(toolbar);

      id = R.id.swipelayout;
      SwipeRefreshLayout swipelayout = rootView.findViewById(id);
      if (swipelayout == null) {
        break missingId;
      }

      id = R.id.rvDeals;
      RecyclerView rvDeals = rootView.findViewById(id);
      if (rvDeals == null) {
        break missingId;
      }

      id = R.id.loading;
      // Each included layout is looked up as a plain View and then passed to its binding's bind,
      // which runs before the next id here is searched.
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      LoadingIndicatorBinding binding_loading = LoadingIndicatorBinding.bind(loading);

      id = R.id.footerView;
      View footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }
      LoaderBinding binding_footerView = LoaderBinding.bind(footerView);

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.btnShowWallet;
      AppCompatButton btnShowWallet = rootView.findViewById(id);
      if (btnShowWallet == null) {
        break missingId;
      }

      id = R.id.fabWallet;
      // This is the last lookup, so a miss here is reported only after all seven earlier views and
      // their nested bindings were already built and then discarded.
      FloatingActionButton fabWallet = rootView.findViewById(id);
      if (fabWallet == null) {
        break missingId;
      }

      return new ActivitySeeAllDealOutletBinding((RelativeLayout) rootView, binding_toolbar,
          swipelayout, rvDeals, binding_loading, binding_footerView, binding_emptyState,
          btnShowWallet, fabWallet);
    }
    // Reached only through a break, so id holds the last value assigned. For example, a missing
    // rvDeals yields a message ending in id/rvDeals.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
