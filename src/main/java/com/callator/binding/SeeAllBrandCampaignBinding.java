/*
 * Binds the see-all brand campaign screen: scroll container, list, pull-to-refresh view, and
 * nested bindings for two loaders, a retry layout and a toolbar. bind resolves these in order,
 * wraps each nested layout with its own bind and throws on the first missing id. The constructor
 * then stores two aliases and looks up three more nested layouts itself, so emptyState, loading
 * and content are resolved during construction, after bind's checks.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.disrupt.callator.R;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class SeeAllBrandCampaignBinding implements ViewBinding {

  private final RelativeLayout rootView;

  public final LoaderBinding loaderLayout;

  public final NestedScrollView nestedScroll;

  public final LoaderBinding pagingLoading;

  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView recyclerView;

  public final RetryLayoutBinding retryLayout;

  public final CustomSwipeToRefresh swipeRefresh;

  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbar;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final EmptyStateBinding emptyState;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final LoadingIndicatorBinding loading;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final LoaderBinding content;

  /**
   * Two different loader views arrive here, loaderLayout and pagingLoading, each with its own
   * LoaderBinding; content adds a third one below.
   */
  private SeeAllBrandCampaignBinding(RelativeLayout rootView, LoaderBinding loaderLayout,
                                     NestedScrollView nestedScroll, LoaderBinding pagingLoading,
                                     RecyclerView recycler, RetryLayoutBinding retryLayout,
                                     CustomSwipeToRefresh swipeRefresh,
                                     LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.loaderLayout = loaderLayout;
    this.nestedScroll = nestedScroll;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.recyclerView = this.recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
    this.toolbar = this.topbar;
    // These three lookups sit outside bind's missingId block, so what happens when one of these
    // ids is absent is decided by each binding's own bind, not by the message in bind.
    this.emptyState = EmptyStateBinding.bind(rootView.findViewById(R.id.emptyState));
    this.loading = LoadingIndicatorBinding.bind(rootView.findViewById(R.id.loading));
    this.content = LoaderBinding.bind(rootView.findViewById(R.id.content));
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  public static SeeAllBrandCampaignBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SeeAllBrandCampaignBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                   boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_see_all_brand_campaign, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Order is loaderLayout, nestedScroll, pagingLoading, recycler, retryLayout, swipeRefresh,
   * topbar; each nested bind runs as soon as its view is found, so a missing child inside the
   * loader layout throws before nestedScroll is even checked.
   */
  public static SeeAllBrandCampaignBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.loaderLayout;
      View loaderLayout = rootView.findViewById(id);
      if (loaderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_loaderLayout = LoaderBinding.bind(loaderLayout);

      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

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

      id = R.id.swipeRefresh;
      CustomSwipeToRefresh swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // E.g. if every earlier view exists but topbar does not, the loader and retry bindings have
      // already been built when the break discards them, and the exception names topbar.
      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      // The RelativeLayout cast is evaluated before the constructor runs its extra lookups, so a
      // wrong root type fails first.
      return new SeeAllBrandCampaignBinding((RelativeLayout) rootView, binding_loaderLayout,
              nestedScroll, binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh,
              binding_topbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
