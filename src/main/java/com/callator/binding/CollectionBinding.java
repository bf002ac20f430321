/*
 * Binds the activity_collection screen: a RelativeLayout root with an image, a NestedScrollView, a
 * RecyclerView, a SwipeRefreshLayout and four included sub-layouts. inflate creates the tree and
 * hands it to bind, which finds each view by ID and, for the includes, passes the found view to
 * the nested binding's own bind, so loaderLayout, pagingLoading, retryLayout and topbar are
 * binding objects rather than raw views. Two fields share the LoaderBinding type but wrap
 * different includes.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LoaderBinding loaderLayout;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final LoaderBinding pagingLoading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;

  private CollectionBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView image,
      @NonNull LoaderBinding loaderLayout, @NonNull NestedScrollView nestedScroll,
      @NonNull LoaderBinding pagingLoading, @NonNull RecyclerView recycler,
      @NonNull RetryLayoutBinding retryLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.image = image;
    this.loaderLayout = loaderLayout;
    this.nestedScroll = nestedScroll;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CollectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root is detached and has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CollectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, is returned; parent still shapes layout
    // params, and must be non-null when attachToParent is true because of the addView below.
    View root = inflater.inflate(R.layout.activity_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CollectionBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and id is reassigned before each one, so a break always leaves
    // the ID of the first absent view; later views are not searched.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.loaderLayout;
      // The include is fetched as a plain View and only checked for presence; its inner structure
      // is handled by LoaderBinding.bind on the next line, not by this method.
      View loaderLayout = rootView.findViewById(id);
      if (loaderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = (NestedScrollView) rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      id = R.id.pagingLoading;
      // pagingLoading is a second include of the loader under another ID, bound separately so the
      // two loaders are independent objects.
      View pagingLoading = rootView.findViewById(id);
      if (pagingLoading == null) {
        break missingId;
      }
      LoaderBinding binding_pagingLoading = LoaderBinding.bind(pagingLoading);

      id = R.id.recycler;
      RecyclerView recycler = (RecyclerView) rootView.findViewById(id);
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
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.topbar;
      // topbar is bound last; any exception from a nested bind propagates straight out of this
      // method instead of reaching the missing-view message below.
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      return new CollectionBinding((RelativeLayout) rootView, image, binding_loaderLayout,
          nestedScroll, binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh,
          binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
