/*
 * Wraps the views of the activity_recent_purchases layout so callers reach them through typed
 * fields instead of repeated lookups. Either inflate the layout with one of the inflate methods or
 * pass an already inflated root to bind. Both paths end in bind, which finds each required child
 * by id, wraps the loader, retry and toolbar includes in their own bindings, and builds the
 * object. A missing child stops binding with an exception naming that id, so a constructed
 * instance holds non-null views.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ActivityRecentPurchasesBinding implements ViewBinding {
  private final CoordinatorLayout rootLayout;

  public final LoaderBinding pagingLoading;
  public final RecyclerView recycler;
  public final RetryLayoutBinding retryLayout;
  public final SwipeRefreshLayout swipeRefresh;
  public final LayoutToolbarFontScrollBinding topbar;

  private ActivityRecentPurchasesBinding(CoordinatorLayout rootLayout,
                                         LoaderBinding pagingLoading,
                                         RecyclerView recycler, RetryLayoutBinding retryLayout,
                                         SwipeRefreshLayout swipeRefresh,
                                         LayoutToolbarFontScrollBinding topbar
  ) {
    this.rootLayout = rootLayout;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and stays
   * detached.
   */
  public static ActivityRecentPurchasesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityRecentPurchasesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attach false and then adding the view by hand still uses the parent for
    // layout params while leaving the choice to the caller. When attachToParent is true, parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_recent_purchases, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityRecentPurchasesBinding bind(View rootView) {
    // Each step sets id just before its lookup. When a lookup returns null and control leaves the
    // labelled block, the exception reports exactly the id that failed; for example, if only the
    // toolbar include is absent, the message names topbar.
    int id;
    missingId: {
      id = R.id.pagingLoading;
      View pagingLoading = rootView.findViewById(R.id.pagingLoading);
      if (pagingLoading != null) {
        LoaderBinding binding_pagingLoading = LoaderBinding.bind(pagingLoading);
        id = R.id.recycler;
        RecyclerView recycler = rootView.findViewById(R.id.recycler);
        if (recycler != null) {
          id = R.id.retryLayout;
          View retryLayout = rootView.findViewById(R.id.retryLayout);
          if (retryLayout != null) {
            RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
            if (swipeRefresh != null) {
              id = R.id.topbar;
              View topbar = rootView.findViewById(R.id.topbar);
              if (topbar != null) {
                LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);
                // The root is cast without a check, so bind must receive this layout's
                // CoordinatorLayout root, or the cast throws ClassCastException.
                return new ActivityRecentPurchasesBinding((CoordinatorLayout) rootView, binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh, binding_topbar);
              }
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
