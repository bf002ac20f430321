/*
 * Wraps the view tree of the see-all-category screen in a holder with typed references to its
 * scroll view, list, swipe-refresh container and two nested bindings. The inflate overloads build
 * the tree from the layout resource, optionally attach it, and call bind. The bind method looks up
 * each child by id and wraps the retry and toolbar views in their own bindings. It throws with the
 * resource name of the first absent child. The topbar binding is a data binding obtained through
 * ViewDataBinding, while the other nested binding comes from RetryLayoutBinding.bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * A view binding for activity_see_all_category.xml.
 * This class provides a direct reference to views within R.layout.activity_see_all_category.
 * Using this class is an alternative to findViewById.
 */
public final class SeeAllCategoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NestedScrollView nestedScroll;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RetryLayoutBinding retryLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * A data binding rather than a plain view binding. It is created through DataBindingUtil's
   * default component and ViewDataBinding.bind with the toolbar layout id.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;

  private SeeAllCategoryBinding(@NonNull RelativeLayout rootView,
      @NonNull NestedScrollView nestedScroll, @NonNull RecyclerView recycler,
      @NonNull RetryLayoutBinding retryLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LayoutToolbarFontScrollBinding topbar) {
    this.rootView = rootView;
    this.nestedScroll = nestedScroll;
    this.recycler = recycler;
    this.retryLayout = retryLayout;
    this.swipeRefresh = swipeRefresh;
    this.topbar = topbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeeAllCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeeAllCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is always passed to the inflater. If attachToParent is true, parent must be non-null
    // or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_see_all_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeeAllCategoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.nestedScroll;
      NestedScrollView nestedScroll = rootView.findViewById(id);
      if (nestedScroll == null) {
        break missingId;
      }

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
      // The view is checked for null first, so RetryLayoutBinding.bind only receives an existing
      // view.
      RetryLayoutBinding binding_retryLayout = RetryLayoutBinding.bind(retryLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // The result is cast to LayoutToolbarFontScrollBinding from ViewDataBinding.bind, which is
      // given the toolbar layout id.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      // The root is cast inline and throws a ClassCastException if it is not a RelativeLayout.
      return new SeeAllCategoryBinding((RelativeLayout) rootView, nestedScroll, recycler,
          binding_retryLayout, swipeRefresh, binding_topbar);
    }
    // Only a break reaches this line. For example, if recycler and topbar are both absent, the
    // message names recycler, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
