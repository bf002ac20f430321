/*
 * Binds the activity_see_all_special_brands layout, whose RelativeLayout root holds fifteen
 * looked-up views: app bar parts, text views, a banner, a scroll view, a RecyclerView, a custom
 * swipe-to-refresh view and two included layouts. The inflate without parent delegates to the
 * three-argument one, which inflates the layout and hands the tree to bind. bind checks every id
 * in order, wraps the loader and retry includes in their own bindings, and throws on the first
 * missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class SeeAllSpecialBrandsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatTextView expireIn;

  @NonNull
  public final NestedScrollView nestedScroll;

  /**
   * Included layout, so this field is the child's binding rather than its root view; bind builds
   * it from the view with the pagingLoading id.
   */
  @NonNull
  public final LoaderBinding pagingLoading;

  @NonNull
  public final RecyclerView recycler;

  /**
   * Also an included layout's binding, built from the view with the retry id; its inner views are
   * reached through this object.
   */
  @NonNull
  public final RetryLayoutBinding retry;

  @NonNull
  public final LinearLayout specialBrandsBackground;

  @NonNull
  public final CardView specialBrandsRoot;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final CustomSwipeToRefresh swipeRefresh;

  @NonNull
  public final AppCompatTextView timer;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final Toolbar toolbar;

  private SeeAllSpecialBrandsBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView banner,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull AppCompatTextView expireIn,
      @NonNull NestedScrollView nestedScroll, @NonNull LoaderBinding pagingLoading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retry,
      @NonNull LinearLayout specialBrandsBackground, @NonNull CardView specialBrandsRoot,
      @NonNull AppCompatTextView subTitle, @NonNull CustomSwipeToRefresh swipeRefresh,
      @NonNull AppCompatTextView timer, @NonNull AppCompatTextView title,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.collapsingToolbar = collapsingToolbar;
    this.expireIn = expireIn;
    this.nestedScroll = nestedScroll;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retry = retry;
    this.specialBrandsBackground = specialBrandsBackground;
    this.specialBrandsRoot = specialBrandsRoot;
    this.subTitle = subTitle;
    this.swipeRefresh = swipeRefresh;
    this.timer = timer;
    this.title = title;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Used when no parent is known: nothing is attached and the root gets no parent layout params.
   */
  @NonNull
  public static SeeAllSpecialBrandsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeAllSpecialBrandsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root, not parent, which is what bind
    // expects; parent only lends layout params.
    View root = inflater.inflate(R.layout.activity_see_all_special_brands, parent, false);
    if (attachToParent) {
      // Only reached when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllSpecialBrandsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      AppCompatImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The resource id is expire_in while the field is expireIn, so a missing view is reported as
      // expire_in.
      id = R.id.expire_in;
      AppCompatTextView expireIn = rootView.findViewById(id);
      if (expireIn == null) {
        break missingId;
      }

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

      // Included layouts are first found as a plain View and only wrapped after the null check, so
      // a missing include is reported by id like any other view.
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

      id = R.id.retry;
      View retry = rootView.findViewById(id);
      if (retry == null) {
        break missingId;
      }
      RetryLayoutBinding binding_retry = RetryLayoutBinding.bind(retry);

      id = R.id.specialBrandsBackground;
      LinearLayout specialBrandsBackground = rootView.findViewById(id);
      if (specialBrandsBackground == null) {
        break missingId;
      }

      id = R.id.specialBrandsRoot;
      CardView specialBrandsRoot = rootView.findViewById(id);
      if (specialBrandsRoot == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = rootView.findViewById(id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      // findViewById returns this project view type through generic inference, so a view with this
      // id of another type fails with ClassCastException at this assignment.
      CustomSwipeToRefresh swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.timer;
      AppCompatTextView timer = rootView.findViewById(id);
      if (timer == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Arguments are positional and the four text views share a type, so keep this order in step
      // with the constructor; otherwise titles and timers land in the wrong fields.
      return new SeeAllSpecialBrandsBinding((RelativeLayout) rootView, appBarLayout, banner,
          collapsingToolbar, expireIn, nestedScroll, binding_pagingLoading, recycler, binding_retry,
          specialBrandsBackground, specialBrandsRoot, subTitle, swipeRefresh, timer, title,
          toolbar);
    }
    // Reached only by a break, so id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
