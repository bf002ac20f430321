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

/**
 * Binds the review-helpful screen: a toolbar, a list with swipe refresh, two progress layouts and
 * a retry layout.
 */
public final class ActivityReviewHelpfulBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoaderBinding loaderLayout;
  /** Same view as loaderLayout, under the name the screen reads. */
  public final LoaderBinding progressLayout;

  @NonNull
  public final LoaderBinding pagingLoading;
  /** Same view as pagingLoading, under the name the screen reads. */
  public final LoaderBinding loadMoreLayout;

  @NonNull
  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView recyclerView;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarView;
  /** Same view as toolbarView, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final EmptyStateBinding errorLayout;

  private ActivityReviewHelpfulBinding(@NonNull RelativeLayout rootView,
      @NonNull LoaderBinding loaderLayout, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retryLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LayoutToolbarFontScrollBinding toolbarView) {
    this.rootView = rootView;
    this.loaderLayout = loaderLayout;
    this.progressLayout = this.loaderLayout;
    this.pagingLoading = pagingLoading;
    this.loadMoreLayout = this.pagingLoading;
    this.recycler = recycler;
    this.recyclerView = this.recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.toolbarView = toolbarView;
    this.toolbarLayout = this.toolbarView;
    this.errorLayout = EmptyStateBinding.bind(rootView.findViewById(R.id.errorLayout));
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityReviewHelpfulBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches, so the caller must add the returned root to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityReviewHelpfulBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. With attachToParent true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.activity_review_helpful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityReviewHelpfulBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      // loaderLayout and pagingLoading are two separate instances of the same progress layout,
      // told apart only by id.
      id = R.id.loaderLayout;
      View loaderLayout = rootView.findViewById(id);
      if (loaderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);

      id = R.id.pagingLoading;
      View pagingLoading = rootView.findViewById(id);
      if (pagingLoading == null) {
        break missingId;
      }
      // A second LoaderBinding is made for the paging instance. Swapping the ids would
      // swap which spinner each field controls.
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

      id = R.id.toolbarView;
      View toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }
      // Children inside the top bar are checked by LayoutToolbarFontScrollBinding.bind, which may throw on its own.
      LayoutToolbarFontScrollBinding binding_toolbarView = LayoutToolbarFontScrollBinding.bind(toolbarView);

      // The root must be a RelativeLayout, or this cast throws ClassCastException after all
      // lookups have succeeded.
      return new ActivityReviewHelpfulBinding((RelativeLayout) rootView, binding_loaderLayout,
          binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh, binding_toolbarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
