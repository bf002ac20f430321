/*
 * Binds a search screen with a text field, a clear icon, two lists, two loading indicators, a
 * retry block and swipe-to-refresh, all under a LinearLayout root. Both inflate overloads end in
 * bind, which looks up every child in a fixed order and stops at the first absent one, reporting
 * its resource name in a NullPointerException. Included layouts are handed to LoaderBinding and
 * RetryLayoutBinding, which run their own checks, so a failure can also come from inside an
 * include. Once built, the object only holds final view references.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout containerSearch;

  @NonNull
  public final AppCompatImageView cross;

  @NonNull
  public final RecyclerView gridRecycler;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final LoaderBinding loading;

  @NonNull
  public final LoaderBinding pagingLoading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final AppCompatEditText searchBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentSearchBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout containerSearch, @NonNull AppCompatImageView cross,
      @NonNull RecyclerView gridRecycler, @NonNull LinearLayout content,
      @NonNull LoaderBinding loading, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retryLayout,
      @NonNull AppCompatEditText searchBar, @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.containerSearch = containerSearch;
    this.cross = cross;
    this.gridRecycler = gridRecycler;
    this.content = content;
    this.loading = loading;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.searchBar = searchBar;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This call always passes false for attaching, whatever the flag says, so the parent supplies
    // only layout parameters. The root is added by hand afterwards when asked.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.containerSearch;
      FrameLayout containerSearch = rootView.findViewById(id);
      if (containerSearch == null) {
        break missingId;
      }

      id = R.id.cross;
      AppCompatImageView cross = rootView.findViewById(id);
      if (cross == null) {
        break missingId;
      }

      id = R.id.gridRecycler;
      RecyclerView gridRecycler = rootView.findViewById(id);
      if (gridRecycler == null) {
        break missingId;
      }

      // content is the root cast, not a lookup, so it can't trigger the missing-id path.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // loading and pagingLoading are separate included instances, each wrapped in its own
      // LoaderBinding. Their ids decide which indicator each field controls.
      LoaderBinding binding_loading = LoaderBinding.bind(loading);

      id = R.id.pagingLoading;
      View pagingLoading = rootView.findViewById(id);
      if (pagingLoading == null) {
        break missingId;
      }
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

      id = R.id.searchBar;
      AppCompatEditText searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameters. Several of them share a
      // type, so swapping the two RecyclerViews or the two LoaderBindings would still compile.
      return new FragmentSearchBinding((LinearLayout) rootView, containerSearch, cross,
          gridRecycler, content, binding_loading, binding_pagingLoading, recycler,
          binding_retryLayout, searchBar, swipeRefresh);
    }
    // id here names the first failure. For example, if every view up to recycler exists but
    // retryLayout does not, the message names retryLayout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
