/*
 * Binds the active list fragment layout. inflate creates R.layout.fragment_active, and bind finds
 * a paging loader and a retry layout, both included and wrapped in their own bindings, plus the
 * recycler and the swipe-refresh container. Lookups run in the order pagingLoading, recycler,
 * retryLayout, swipeRefresh, and the first missing one ends bind with its id in a
 * NullPointerException. The root must be a RelativeLayout.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class FragmentActiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding for the included loader layout; its views are reached through it.
   */
  @NonNull
  public final LoaderBinding pagingLoading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentActiveBinding(@NonNull RelativeLayout rootView,
      @NonNull LoaderBinding pagingLoading, @NonNull RecyclerView recycler,
      @NonNull RetryLayoutBinding retryLayout, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentActiveBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root is neither attached nor given layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentActiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only to build layout params. Attaching happens below and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_active, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentActiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pagingLoading;
      View pagingLoading = rootView.findViewById(id);
      if (pagingLoading == null) {
        break missingId;
      }
      // The loader is bound before the recycler is searched, so errors inside the loader layout
      // come first.
      LoaderBinding binding_pagingLoading = LoaderBinding.bind(pagingLoading);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.retryLayout;
      View retryLayout = rootView.findViewById(id);
      if (retryLayout == null) {
        break missingId;
      }
      RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentActiveBinding((RelativeLayout) rootView, binding_pagingLoading, recycler,
          binding_retryLayout, swipeRefresh);
    }
    // For example, a layout without swipeRefresh reaches here after the three earlier lookups
    // succeed, with id equal to R.id.swipeRefresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
