/*
 * Wraps the activity_my_level layout so a screen can reach its level card, loader, list, retry
 * panel, inner root and toolbar as typed fields instead of repeated lookups. inflate builds the
 * view tree and passes it to bind. bind finds each child by id, wraps the included sub-layouts in
 * their own bindings, and only then constructs the object. A failed lookup stops binding with an
 * exception that names the id it could not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ActivityMyLevelBinding implements ViewBinding {
  /**
   * Outer view of the layout, returned by getRoot; bind casts the passed view to
   * CoordinatorLayout, so a root of any other type fails with ClassCastException.
   */
  private final CoordinatorLayout rootView;

  public final LayoutLevelCardBinding levelCard;

  public final LoaderBinding loading;

  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView list;

  public final RetryLayoutBinding retryLayout;

  public final RelativeLayout root;

  public final LayoutToolbarFontScrollBinding topBar;
  /** Same view as topBar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding appToolbar;

  private ActivityMyLevelBinding(CoordinatorLayout rootView, LayoutLevelCardBinding levelCard,
      LoaderBinding loading, RecyclerView recycler, RetryLayoutBinding retryLayout,
      RelativeLayout root, LayoutToolbarFontScrollBinding topBar) {
    this.rootView = rootView;
    this.levelCard = levelCard;
    this.loading = loading;
    this.recycler = recycler;
    this.list = this.recycler;
    this.retryLayout = retryLayout;
    this.root = root;
    this.topBar = topBar;
    this.appToolbar = this.topBar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Looks ids up in a fixed order, each step nested inside the previous success, and keeps the id
   * being looked up in i. When any lookup returns null, control falls through to the throw, so i
   * names the first missing view. Example: if layoutLevelCard and loading exist but recycler does
   * not, i holds R.id.recycler at the throw.
   */
  public static ActivityMyLevelBinding bind(View rootView) {
    int i;
    View view;
    i = R.id.layoutLevelCard;
    view = rootView.findViewById(i);
    if (view != null) {
      LayoutLevelCardBinding levelCard = LayoutLevelCardBinding.bind(view);
      i = R.id.loading;
      view = rootView.findViewById(i);
      if (view != null) {
        LoaderBinding loading = LoaderBinding.bind(view);
        i = R.id.recycler;
        RecyclerView recycler = (RecyclerView) rootView.findViewById(i);
        if (recycler != null) {
          i = R.id.retryLayout;
          view = rootView.findViewById(i);
          if (view != null) {
            RetryLayoutBinding retryLayout = RetryLayoutBinding.bind(view);
            i = R.id.root;
            RelativeLayout root = (RelativeLayout) rootView.findViewById(i);
            if (root != null) {
              i = R.id.topbar;
              view = rootView.findViewById(i);
              if (view != null) {
                LayoutToolbarFontScrollBinding topBar = LayoutToolbarFontScrollBinding.bind(view);
                return new ActivityMyLevelBinding((CoordinatorLayout) rootView, levelCard, loading, recycler, retryLayout, root, topBar);
              }
            }
          }
        }
      }
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityMyLevelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMyLevelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater take layout parameters from
    // parent without adding the view; the view is added explicitly below, so parent must be
    // non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_my_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
