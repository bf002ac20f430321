package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * Binds activity_see_all_brand. All six children are required, and the root must be a
 * CoordinatorLayout.
 */
public final class SeeAllBrandBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LoaderBinding loaderLayout;

  @NonNull
  public final LoaderBinding pagingLoading;
  /** Same view as pagingLoading, under the name the screen reads. */
  public final LoaderBinding layoutLoadMore;

  @NonNull
  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView recyclerView;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarLayout;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final EmptyStateBinding emptyState;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final EmptyStateBinding layoutError;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final LoadingIndicatorBinding loading;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final LoadingIndicatorBinding layoutLoading;

  private SeeAllBrandBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoaderBinding loaderLayout, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retryLayout,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.loaderLayout = loaderLayout;
    this.pagingLoading = pagingLoading;
    this.layoutLoadMore = this.pagingLoading;
    this.recycler = recycler;
    this.recyclerView = this.recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
    this.toolbarLayout = this.topbar;
    this.toolbarBinding = this.topbar;
    this.emptyState = EmptyStateBinding.bind(rootView.findViewById(R.id.emptyState));
    this.layoutError = EmptyStateBinding.bind(rootView.findViewById(R.id.layoutError));
    this.loading = LoadingIndicatorBinding.bind(rootView.findViewById(R.id.loading));
    this.layoutLoading = LoadingIndicatorBinding.bind(rootView.findViewById(R.id.layoutLoading));
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attach, so the root gets no LayoutParams from a container.
   */
  @NonNull
  public static SeeAllBrandBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeAllBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, then adds the view by hand, so bind sees the layout's root.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.activity_see_all_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllBrandBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookup order fixes which id is reported when several views are absent: loaderLayout first,
      // topbar last.
      View loaderLayout = rootView.findViewById(R.id.loaderLayout);
      if (loaderLayout == null) {
        id = R.id.loaderLayout;
        break missingId;
      }
      // Each include is bound before the next lookup, so its own errors surface first.
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);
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
      View topbar = rootView.findViewById(R.id.topbar);
      if (topbar == null) {
        id = R.id.topbar;
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);
      // Reached only when every lookup succeeded. The CoordinatorLayout cast throws for any other
      // root.
      return new SeeAllBrandBinding((CoordinatorLayout) rootView, binding_loaderLayout,
          binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh, binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
