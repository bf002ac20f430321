/*
 * Binds activity_my_avail_deal: a toolbar include, a swipe-refresh container, a list, a loader
 * include and an empty-state include. Either inflate overload leads to bind, which checks five ids
 * in a fixed order. It builds the instance only after all are found; otherwise it throws a
 * NullPointerException with the first missing resource name.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_my_avail_deal. Every view is required; bind fails on the first one absent.
 */
public final class ActivityMyAvailDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView rvDeals;

  /**
   * Wraps the loader include through LoaderBinding, a different type from the
   * LoadingIndicatorBinding that activity_deal_detail binds.
   */
  @NonNull
  public final LoaderBinding layoutLoader;

  @NonNull
  public final EmptyStateBinding emptyLayout;

  private ActivityMyAvailDealBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbar,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView rvDeals,
      @NonNull LoaderBinding layoutLoader,
      @NonNull EmptyStateBinding emptyLayout) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.swipeRefresh = swipeRefresh;
    this.rvDeals = rvDeals;
    this.layoutLoader = layoutLoader;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyAvailDealBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyAvailDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is the layout's own root. With
    // attachToParent true, a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_my_avail_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyAvailDealBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks here to the throw, and id then still holds the id that was not
    // found.
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbar = LayoutToolbarFontScrollBinding.bind(toolbar);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.rvDeals;
      RecyclerView rvDeals = rootView.findViewById(id);
      if (rvDeals == null) {
        break missingId;
      }

      id = R.id.layoutLoader;
      View layoutLoader = rootView.findViewById(id);
      if (layoutLoader == null) {
        break missingId;
      }
      // Bound immediately, so its lookups run before emptyLayout is checked.
      LoaderBinding binding_layoutLoader = LoaderBinding.bind(layoutLoader);

      id = R.id.emptyLayout;
      View emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyLayout = EmptyStateBinding.bind(emptyLayout);

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ActivityMyAvailDealBinding((LinearLayout) rootView, binding_toolbar, swipeRefresh,
          rvDeals, binding_layoutLoader, binding_emptyLayout);
    }
    // Example: with no emptyLayout view, all four earlier lookups pass, id is R.id.emptyLayout,
    // and the message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
