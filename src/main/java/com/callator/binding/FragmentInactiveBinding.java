/*
 * Binds a screen with a banner image, a swipe-to-refresh list, a loading indicator and a retry
 * block, all under a RelativeLayout root. inflate(inflater) forwards to the three-argument form
 * with no parent, and that form inflates and passes the root to bind. bind looks up views in a
 * fixed order, wraps included layouts in LoaderBinding and RetryLayoutBinding, and throws a
 * NullPointerException naming the first missing id. The resulting object only holds references;
 * callers drive the views.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class FragmentInactiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView banner;

  @NonNull
  public final LoaderBinding loading;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  private FragmentInactiveBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView banner, @NonNull LoaderBinding loading,
      @NonNull RecyclerView recycler, @NonNull RetryLayoutBinding retryLayout,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.banner = banner;
    this.loading = loading;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInactiveBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout parameters are not resolved against a container. The
    // attach flag stays false because there is nothing to add the root to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInactiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_inactive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInactiveBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.banner;
      AppCompatImageView banner = rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      // The loading field is bound from the view with id pagingLoading, so a missing pagingLoading
      // is what the exception reports for it.
      id = R.id.pagingLoading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // Children inside the progress layout are checked by LoaderBinding.bind, which may
      // throw on its own.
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
      // RetryLayoutBinding.bind checks the retry block's own children, so it may throw before
      // swipeRefresh is looked up.
      RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      return new FragmentInactiveBinding((RelativeLayout) rootView, banner, binding_loading,
          recycler, binding_retryLayout, swipeRefresh);
    }
    // Reached only through break, when id holds the first lookup that returned null. For example,
    // with the banner found but pagingLoading absent, the message gives pagingLoading's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
