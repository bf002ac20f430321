/*
 * Binds the wallet fragment layout: a list, a pull-to-refresh view and nested bindings for the
 * empty-wallet layout, two loaders and a retry layout. inflate builds the layout and bind resolves
 * each view in order, wrapping nested layouts with their own bind. The first missing id aborts
 * with an exception, so a returned binding has no null fields.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.disrupt.callator.R;

public final class WalletFragmentBinding implements ViewBinding {

  private final RelativeLayout rootView;

  /**
   * Bound from the view with id emptyWalletLayout, so the field name and the id name differ.
   */
  public final AddToWalletBinding emptyWallet;

  public final LoaderBinding loading;

  public final LoaderBinding pagingLoading;

  public final RecyclerView recycler;

  public final RetryLayoutBinding retryLayout;

  public final SwipeRefreshLayout swipeRefresh;

  private WalletFragmentBinding(RelativeLayout rootView, AddToWalletBinding emptyWallet,
                                LoaderBinding loading, LoaderBinding pagingLoading,
                                RecyclerView recycler, RetryLayoutBinding retryLayout,
                                SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyWallet = emptyWallet;
    this.loading = loading;
    this.pagingLoading = pagingLoading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * The one-argument form inflates without a parent, leaving the root unattached and without
   * parent-derived layout params.
   */
  public static WalletFragmentBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WalletFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                              boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_wallet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WalletFragmentBinding bind(View rootView) {
    int id;
    missingId: {
      // This lookup comes first, so a layout missing both emptyWalletLayout and swipeRefresh
      // reports only emptyWalletLayout.
      id = R.id.emptyWalletLayout;
      View emptyWallet = rootView.findViewById(id);
      if (emptyWallet == null) {
        break missingId;
      }
      AddToWalletBinding binding_emptyWallet = AddToWalletBinding.bind(emptyWallet);

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // loading and pagingLoading are separate views, each wrapped in its own LoaderBinding, so
      // the two fields never share an object.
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

      id = R.id.swipeRefresh;
      // This field is a plain SwipeRefreshLayout, so the view with this id must be that class or a
      // subclass of it, or the assignment throws ClassCastException.
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new WalletFragmentBinding((RelativeLayout) rootView, binding_emptyWallet, binding_loading,
              binding_pagingLoading, recycler, binding_retryLayout, swipeRefresh);
    }
    // id still holds the last id assigned before the break, which is the one whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
