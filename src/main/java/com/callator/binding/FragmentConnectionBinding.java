/*
 * Binds the fragment_connection layout: a RelativeLayout holding two loader includes, a retry
 * include, a search field, a RecyclerView and a swipe-refresh container. inflate, with or without
 * a parent, creates the layout and passes it to bind. bind looks up each child in a fixed order,
 * wraps the included layouts in their own bindings and throws on the first id it does not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class FragmentConnectionBinding implements ViewBinding {
  private final RelativeLayout rootLayout;

  /**
   * loading and pagingLoading are two separate instances of the same loader layout, told apart
   * only by their ids in this layout.
   */
  public final LoaderBinding loading;
  public final LoaderBinding pagingLoading;
  public final RecyclerView recycler;
  public final RetryLayoutBinding retryLayout;
  public final AppCompatEditText searchBar;
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentConnectionBinding(RelativeLayout rootLayout,
                                    LoaderBinding loading,
                                    LoaderBinding pagingLoading,
                                    RecyclerView recycler,
                                    RetryLayoutBinding retryLayout,
                                    AppCompatEditText searchBar,
                                    SwipeRefreshLayout swipeRefresh
  ) {
    this.rootLayout = rootLayout;
    this.loading = loading;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.searchBar = searchBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates detached, with no parent to supply layout params.
   */
  public static FragmentConnectionBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentConnectionBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attach false plus a manual addView lets the parent shape layout params while the caller
    // decides about attaching. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentConnectionBinding bind(View rootView) {
    int id;
    // Each nested check sets id before its lookup. For example, if loading and pagingLoading are
    // found but recycler is not, both loader bindings are still created and the exception names
    // recycler.
    missingId: {
      id = R.id.loading;
      View loading = rootView.findViewById(R.id.loading);
      if (loading != null) {
        LoaderBinding binding_loading = LoaderBinding.bind(loading);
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
              id = R.id.searchBar;
              AppCompatEditText searchBar = rootView.findViewById(R.id.searchBar);
              if (searchBar != null) {
                id = R.id.swipeRefresh;
                SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
                if (swipeRefresh != null) {
                  // Casts the root to RelativeLayout without a check, so bind must be given this
                  // layout's root.
                  return new FragmentConnectionBinding((RelativeLayout) rootView, binding_loading, binding_pagingLoading, recycler, binding_retryLayout, searchBar,  swipeRefresh);
                }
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
