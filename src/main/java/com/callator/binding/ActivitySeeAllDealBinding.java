/*
 * Binds the deal list screen's views: a toolbar include, a swipe-to-refresh container, a recycler
 * view, a placeholder include wrapped as LoaderBinding, a loader include wrapped as
 * LoadingIndicatorBinding, and an error include wrapped as EmptyStateBinding. Callers obtain an
 * instance only through inflate or bind, since the constructor is private. bind checks the six ids
 * in declaration order and wraps each include as soon as it is found. A failed lookup jumps out of
 * the labeled block to a single error path that turns the stored id into its resource name.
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
 * View binding for activity_see_all_deal. Every view is required; bind fails on the first one absent.
 */
public final class ActivitySeeAllDealBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * placeholderLayout and loaderLayout are wrapped by different binding types, so the two includes
   * are handled by different bind methods.
   */
  @NonNull
  public final LoaderBinding placeholderLayout;

  @NonNull
  public final LoadingIndicatorBinding loaderLayout;

  @NonNull
  public final EmptyStateBinding errorLayout;

  private ActivitySeeAllDealBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarLayout,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull RecyclerView recyclerView,
      @NonNull LoaderBinding placeholderLayout,
      @NonNull LoadingIndicatorBinding loaderLayout,
      @NonNull EmptyStateBinding errorLayout) {
    this.rootView = rootView;
    this.toolbarLayout = toolbarLayout;
    this.swipeRefresh = swipeRefresh;
    this.recyclerView = recyclerView;
    this.placeholderLayout = placeholderLayout;
    this.loaderLayout = loaderLayout;
    this.errorLayout = errorLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySeeAllDealBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached. The caller must add getRoot() to a window or parent itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySeeAllDealBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_see_all_deal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySeeAllDealBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block stands in for six nested ifs. Every miss breaks to the same code after the
    // block, and the success path returns from inside it.
    missingId: {
      id = R.id.toolbarLayout;
      View toolbarLayout = rootView.findViewById(id);
      if (toolbarLayout == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbarLayout = LayoutToolbarFontScrollBinding.bind(toolbarLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.placeholderLayout;
      View placeholderLayout = rootView.findViewById(id);
      if (placeholderLayout == null) {
        break missingId;
      }
      LoaderBinding binding_placeholderLayout = LoaderBinding.bind(placeholderLayout);

      id = R.id.loaderLayout;
      View loaderLayout = rootView.findViewById(id);
      if (loaderLayout == null) {
        break missingId;
      }
      LoadingIndicatorBinding binding_loaderLayout = LoadingIndicatorBinding.bind(loaderLayout);

      id = R.id.errorLayout;
      View errorLayout = rootView.findViewById(id);
      if (errorLayout == null) {
        break missingId;
      }
      EmptyStateBinding binding_errorLayout = EmptyStateBinding.bind(errorLayout);

      return new ActivitySeeAllDealBinding((LinearLayout) rootView, binding_toolbarLayout,
          swipeRefresh, recyclerView, binding_placeholderLayout, binding_loaderLayout,
          binding_errorLayout);
    }
    // getResourceName gives the full package:type/entry form. If toolbarLayout is absent, for
    // instance, the message ends in id/toolbarLayout, prefixed by the resource package.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
