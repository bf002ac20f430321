/*
 * Binds the activity_sub_category_detail screen: a RelativeLayout root with a collapsing app bar
 * (AppBarLayout, CollapsingToolbarLayout, banner image, title and Toolbar), a
 * CustomSwipeToRefresh, a NestedScrollView, a RecyclerView and two included sub-layouts for paging
 * loading and retry. The no-parent inflate delegates to the full inflate, which builds the tree
 * and calls bind. bind resolves ten views by ID in a fixed order, wraps the includes in
 * LoaderBinding and RetryLayoutBinding, and throws naming the first view it cannot find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class SubCategoryDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final LoaderBinding pagingLoading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retry;

  @NonNull
  public final NestedScrollView scroll;

  @NonNull
  public final CustomSwipeToRefresh swipeRefresh;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Toolbar toolbar;

  private SubCategoryDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView banner,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retry,
      @NonNull NestedScrollView scroll, @NonNull CustomSwipeToRefresh swipeRefresh,
      @NonNull AppCompatTextView title, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.collapsingToolbar = collapsingToolbar;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retry = retry;
    this.scroll = scroll;
    this.swipeRefresh = swipeRefresh;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubCategoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, giving a detached root without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubCategoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, is returned; parent still supplies
    // layout params, and the addView below needs it non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sub_category_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubCategoryDetailBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    // id is overwritten before every lookup, so after a break it holds exactly the ID that failed;
    // for example, if only R.id.title is absent, the eight lookups before it succeed and the
    // message names title.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatImageView banner = (AppCompatImageView) rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar =
          (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.pagingLoading;
      // The pagingLoading include is checked only for presence here and handed to
      // LoaderBinding.bind; exceptions from that nested bind propagate out directly rather than
      // through the message below.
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

      id = R.id.retry;
      View retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }
      // The retry field holds a RetryLayoutBinding wrapping the include, not the raw view.
      RetryLayoutBinding binding_retry = RetryLayoutBinding.bind(retry);

      id = R.id.scroll;
      NestedScrollView scroll = (NestedScrollView) rootView.findViewById(id);
      if (scroll == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // The cast targets CustomSwipeToRefresh, so the layout must use that class at this ID; a
      // plain SwipeRefreshLayout would fail with ClassCastException.
      CustomSwipeToRefresh swipeRefresh = (CustomSwipeToRefresh) rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = (AppCompatTextView) rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = (Toolbar) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Constructor arguments follow the lookup order, with the include bindings in place of the
      // raw include views.
      return new SubCategoryDetailBinding((RelativeLayout) rootView, appBarLayout, banner,
          collapsingToolbar, binding_pagingLoading, recycler, binding_retry, scroll, swipeRefresh,
          title, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
