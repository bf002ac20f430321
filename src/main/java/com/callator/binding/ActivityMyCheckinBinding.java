/*
 * Provides typed access to activity_my_checkin's toolbar include, swipe-refresh container, list
 * and loader include. bind checks these four ids in order and binds each include as it is found.
 * It then either builds the instance or throws a NullPointerException naming the first absent id.
 * Both inflate methods end in bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_my_checkin. Every view is required; bind fails on the first one absent.
 */
public final class ActivityMyCheckinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding built from the view that has the includetoolbar id.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding includetoolbar;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Loader include bound under the progressLayout id. Here its type is LoaderBinding, while
   * ActivityDealDetailBinding binds a LoadingIndicatorBinding under the same id name.
   */
  @NonNull
  public final LoaderBinding progressLayout;

  private ActivityMyCheckinBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding includetoolbar,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull RecyclerView recyclerView,
      @NonNull LoaderBinding progressLayout) {
    this.rootView = rootView;
    this.includetoolbar = includetoolbar;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.progressLayout = progressLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyCheckinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyCheckinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached; an attach on request needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_checkin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyCheckinBinding bind(@NonNull View rootView) {
    int id;
    // Every null lookup exits this block to the throw below, skipping construction.
    missingId: {
      id = R.id.includetoolbar;
      View includetoolbar = rootView.findViewById(id);
      if (includetoolbar == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_includetoolbar = LayoutToolbarFontScrollBinding.bind(includetoolbar);

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // findViewById is scoped to this root, so only a view under it with this id can match.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      View progressLayout = rootView.findViewById(id);
      if (progressLayout == null) {
        break missingId;
      }
      LoaderBinding binding_progressLayout = LoaderBinding.bind(progressLayout);

      // Cast to LinearLayout, so the layout root must be one.
      return new ActivityMyCheckinBinding((LinearLayout) rootView, binding_includetoolbar,
          swipeRefreshLayout, recyclerView, binding_progressLayout);
    }
    // id still holds the failed lookup. For example, it is R.id.swipeRefreshLayout if only that
    // view is absent, which puts its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
