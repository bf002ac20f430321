/*
 * Binds the fragment_dashboard layout: a RelativeLayout root with a nested scroll view, a
 * RecyclerView, an included retry layout and a CustomSwipeToRefresh. bind checks the four children
 * in order and throws naming the first one missing. inflate, with or without a parent, delegates
 * to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class FragmentDashboardBinding implements ViewBinding {
  private final RelativeLayout rootLayout;

  public final NestedScrollView nestedScroll;
  public final RecyclerView recycler;
  public final RetryLayoutBinding retryLayout;
  /**
   * Not a child lookup: bind stores the root itself here, so container and getRoot are the same
   * RelativeLayout.
   */
  public final RelativeLayout container;
  public final CustomSwipeToRefresh swipeRefresh;

  private FragmentDashboardBinding(RelativeLayout rootLayout,
                                   NestedScrollView nestedScroll,
                                   RecyclerView recycler,
                                   RetryLayoutBinding retryLayout,
                                   RelativeLayout container,
                                   CustomSwipeToRefresh swipeRefresh
  ) {
    this.rootLayout = rootLayout;
    this.nestedScroll = nestedScroll;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.container = container;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, leaving the root detached and without parent layout params.
   */
  public static FragmentDashboardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentDashboardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentDashboardBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(R.id.nestedScroll);
      if (nestedScroll != null) {
        id = R.id.recycler;
        RecyclerView recycler = rootView.findViewById(R.id.recycler);
        if (recycler != null) {
          id = R.id.retryLayout;
          View retryLayout = rootView.findViewById(R.id.retryLayout);
          if (retryLayout != null) {
            RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);
            // This cast runs before the swipeRefresh lookup. A root of another type therefore
            // throws ClassCastException even when swipeRefresh is missing.
            RelativeLayout container = (RelativeLayout) rootView;
            id = R.id.swipeRefresh;
            // The lookup result is typed as CustomSwipeToRefresh. If the view with this id is of
            // another class, the implicit cast throws instead of the missing-id exception.
            CustomSwipeToRefresh swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
            if (swipeRefresh != null) {
              return new FragmentDashboardBinding((RelativeLayout) rootView, nestedScroll, recycler, binding_retryLayout, container, swipeRefresh);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
