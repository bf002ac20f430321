/*
 * Binds the invite_reward_activity layout: a CoordinatorLayout root with a loader, a RecyclerView,
 * a retry layout and a toolbar, and the three included layouts each get their own binding. inflate
 * feeds the new tree to bind, which checks those four ids in order and throws on the first missing
 * one. The constructor then sets the alias fields and looks up the empty-state view itself.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class InviteRewardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LoaderBinding loading;

  @NonNull
  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView recyclerView;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final LayoutToolbarFontScrollBinding topBar;
  /** Same view as topBar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final EmptyStateBinding emptyState;

  private InviteRewardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LoaderBinding loading, @NonNull RecyclerView recycler,
      @NonNull RetryLayoutBinding retryLayout, @NonNull LayoutToolbarFontScrollBinding topBar) {
    this.rootView = rootView;
    this.loading = loading;
    this.recycler = recycler;
    // Each alias copies its source field, so it must come after that field's assignment; the
    // compiler rejects reading a blank final field through this before it is assigned.
    this.recyclerView = this.recycler;
    this.retryLayout = retryLayout;
    this.topBar = topBar;
    this.toolbarBinding = this.topBar;
    // The empty-state view is not part of bind's missing-id chain, so its absence is not reported
    // through the resource-name exception. What happens then depends on how EmptyStateBinding.bind
    // treats the lookup result.
    this.emptyState = EmptyStateBinding.bind(rootView.findViewById(R.id.emptyState));
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteRewardBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent: the root gets no layout params from a parent and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InviteRewardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only used for layout params here. Attaching happens through addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.invite_reward_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InviteRewardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      LoaderBinding binding_loading = LoaderBinding.bind(loading);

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

      id = R.id.topBar;
      View topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_topBar = LayoutToolbarFontScrollBinding.bind(topBar);

      return new InviteRewardBinding((CoordinatorLayout) rootView, binding_loading, recycler,
          binding_retryLayout, binding_topBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
