/*
 * Binds activity_my_bookmark: a CoordinatorLayout holding a paging loader, a RecyclerView, a retry
 * layout, a SwipeRefreshLayout and a toolbar. Three of these are included layouts. Each is found
 * as a plain View and wrapped in its own binding: LoaderBinding, RetryLayoutBinding or
 * LayoutToolbarFontScrollBinding. recycler and swipeRefresh are stored directly. Lookups run in
 * the order pagingLoading, recycler, retryLayout, swipeRefresh, topbar; the first null ends the
 * labelled block and becomes the exception message.
 */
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

public final class MyBookmarkBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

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

  private MyBookmarkBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoaderBinding pagingLoading, @NonNull RecyclerView recycler,
      @NonNull RetryLayoutBinding retryLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for a screen root: a null parent and no attaching, so the parent is never
    // dereferenced.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyBookmarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root is returned; when attachToParent is true, parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_my_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyBookmarkBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pagingLoading;
      View pagingLoading = rootView.findViewById(id);
      if (pagingLoading == null) {
        break missingId;
      }
      // Goes through LoaderBinding.bind, which casts the data binding result to LoaderBinding, so
      // the included view must come from layout_loader.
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
      // Wrapped as soon as it is found, before swipeRefresh is checked, so a failure inside
      // RetryLayoutBinding.bind comes first.
      RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // The toolbar include is the last id checked; its binding is built only after every other
      // lookup has succeeded.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      // Arguments follow the constructor's parameter order. The three nested bindings are passed
      // in place of their raw views.
      return new MyBookmarkBinding((CoordinatorLayout) rootView, binding_pagingLoading, recycler,
          binding_retryLayout, swipeRefresh, binding_topbar);
    }
    // The id variable still names the lookup that failed, because each step assigns it before
    // searching.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
