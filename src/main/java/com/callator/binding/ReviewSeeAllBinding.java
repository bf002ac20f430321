/*
 * Binds the activity_review_see_all screen, whose root is a CoordinatorLayout. bind checks seven
 * required children in a fixed order, wraps the included ones in their own bindings, and throws
 * naming the first absent id. Otherwise the constructor stores the children and copies four of
 * them into alias fields. It also looks up three more children by id and wraps them in
 * EmptyStateBinding, LoadingIndicatorBinding and OutletHeaderBinding.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ReviewSeeAllBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * A nested binding built from the brandHeader child, not a view itself.
   */
  @NonNull
  public final BrandItemBinding brandHeader;

  /**
   * loaderLayout and pagingLoading are two distinct children, each wrapped in its own
   * LoaderBinding.
   */
  @NonNull
  public final LoaderBinding loaderLayout;

  @NonNull
  public final NestedScrollView nestedScroll;
  /** Same view as nestedScroll, under the name the screen reads. */
  public final NestedScrollView scrollView;

  @NonNull
  public final LoaderBinding pagingLoading;
  /** Same view as pagingLoading, under the name the screen reads. */
  public final LoaderBinding loadMore;

  @NonNull
  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView rvReviews;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarView;
  /** Same view as toolbarView, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final EmptyStateBinding errorLayout;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final LoadingIndicatorBinding loader;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final OutletHeaderBinding outletHeader;

  private ReviewSeeAllBinding(@NonNull CoordinatorLayout rootView,
      @NonNull BrandItemBinding brandHeader, @NonNull LoaderBinding loaderLayout,
      @NonNull NestedScrollView nestedScroll, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retryLayout,
      @NonNull LayoutToolbarFontScrollBinding toolbarView) {
    this.rootView = rootView;
    this.brandHeader = brandHeader;
    this.loaderLayout = loaderLayout;
    this.nestedScroll = nestedScroll;
    // Each alias copies the reference assigned on the line before, so every pair is the same
    // object and no second lookup is made.
    this.scrollView = this.nestedScroll;
    this.pagingLoading = pagingLoading;
    this.loadMore = this.pagingLoading;
    this.recycler = recycler;
    this.rvReviews = this.recycler;
    this.retryLayout = retryLayout;
    this.toolbarView = toolbarView;
    this.toolbarLayout = this.toolbarView;
    // These three lookups run in the constructor, outside bind's checks. The view found, or null
    // if absent, goes straight to each binding's bind, so the missing-id block does not verify
    // their presence. rootView here is the constructor parameter, the same CoordinatorLayout
    // stored above.
    this.errorLayout = EmptyStateBinding.bind(rootView.findViewById(R.id.errorLayout));
    this.loader = LoadingIndicatorBinding.bind(rootView.findViewById(R.id.loader));
    this.outletHeader = OutletHeaderBinding.bind(rootView.findViewById(R.id.outletHeader));
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewSeeAllBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewSeeAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached, so bind sees the new root; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_review_see_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewSeeAllBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The checks run brandHeader, loaderLayout, nestedScroll, pagingLoading, recycler,
    // retryLayout, then toolbarView; for example, with both recycler and toolbarView missing, the
    // exception names recycler.
    missingId: {
      View brandHeader = rootView.findViewById(R.id.brandHeader);
      if (brandHeader == null) {
        id = R.id.brandHeader;
        break missingId;
      }
      BrandItemBinding binding_brandHeader = BrandItemBinding.bind(brandHeader);
      View loaderLayout = rootView.findViewById(R.id.loaderLayout);
      if (loaderLayout == null) {
        id = R.id.loaderLayout;
        break missingId;
      }
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);
      NestedScrollView nestedScroll = rootView.findViewById(R.id.nestedScroll);
      if (nestedScroll == null) {
        id = R.id.nestedScroll;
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
      View toolbarView = rootView.findViewById(R.id.toolbarView);
      if (toolbarView == null) {
        id = R.id.toolbarView;
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbarView = LayoutToolbarFontScrollBinding.bind(toolbarView);
      // The root is cast to CoordinatorLayout only after all seven checks pass; another root type
      // then throws ClassCastException.
      return new ReviewSeeAllBinding((CoordinatorLayout) rootView, binding_brandHeader,
          binding_loaderLayout, nestedScroll, binding_pagingLoading, recycler, binding_retryLayout,
          binding_toolbarView);
    }
    // Reached only by a break, so id always holds the first missing child's id, which
    // getResourceName turns into the name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
