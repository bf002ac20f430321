/*
 * Binds the fragment_wall layout: a CoordinatorLayout root with a new-posts image, a paging
 * loader, a RecyclerView, a retry layout and a SwipeRefreshLayout. inflate inflates the layout
 * unattached, optionally adds it to parent, and passes the root to bind. bind checks the five
 * children in order, wraps the loader and retry children in their own bindings, and throws naming
 * the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class WallFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView newPosts;

  /**
   * A nested binding over the pagingLoading child, built by LoaderBinding.bind.
   */
  @NonNull
  public final LoaderBinding pagingLoading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private WallFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView newPosts, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retryLayout,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.newPosts = newPosts;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WallFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_wall, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookup order is newPosts, pagingLoading, recycler, retryLayout, swipeRefresh; for example, a
    // layout missing only swipeRefresh still runs both nested bind calls before throwing.
    missingId: {
      AppCompatImageView newPosts = rootView.findViewById(R.id.newPosts);
      if (newPosts == null) {
        id = R.id.newPosts;
        break missingId;
      }
      View pagingLoading = rootView.findViewById(R.id.pagingLoading);
      if (pagingLoading == null) {
        id = R.id.pagingLoading;
        break missingId;
      }
      LoaderBinding binding_pagingLoading = LoaderBinding.bind(pagingLoading);
      RecyclerView recycler = rootView.findViewById(R.id.recycler);
      if (recycler == null) {
        id = R.id.recycler;
        break missingId;
      }
      View retryLayout = rootView.findViewById(R.id.retryLayout);
      if (retryLayout == null) {
        id = R.id.retryLayout;
        break missingId;
      }
      RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
      if (swipeRefresh == null) {
        id = R.id.swipeRefresh;
        break missingId;
      }
      // The root is cast to CoordinatorLayout only after all five children are found; any other
      // root type then throws ClassCastException.
      return new WallFragmentBinding((CoordinatorLayout) rootView, newPosts,
          binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh);
    }
    // Reached only via a break; getResourceName turns the saved id into the name used in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
