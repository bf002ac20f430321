/*
 * Binds the activity_my_profile layout to typed fields: a collapsing app bar with images and text
 * views over a refreshable list. bind resolves thirteen required children in a fixed order and
 * throws, naming the first id it cannot find. The constructor then stores them, fills the
 * second-name aliases and looks up two more views, badge and imageGold, that bind does not check.
 * inflate creates the tree and feeds it to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callator.util.ui.CustomSwipeToRefresh;

public final class ActivityMyProfileBinding implements ViewBinding {
  /**
   * Outer view returned by getRoot; bind casts the passed view to RelativeLayout.
   */
  private final RelativeLayout rootView;

  /**
   * Found under R.id.appBarLayout, an id that does not match the field name.
   */
  public final AppBarLayout appBar;

  public final AppCompatImageView background;
  /** Same view as background, under the name the screen reads. */
  public final AppCompatImageView imageHeader;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final AppCompatTextView created;
  /** Same view as created, under the name the screen reads. */
  public final AppCompatTextView textMemberSince;

  public final AppCompatTextView handle;
  /** Same view as handle, under the name the screen reads. */
  public final AppCompatTextView textHandle;

  public final AppCompatImageView image;

  public final AppCompatTextView level;
  /** Same view as level, under the name the screen reads. */
  public final AppCompatTextView textLevel;

  public final AppCompatTextView name;
  /** Same view as name, under the name the screen reads. */
  public final AppCompatTextView textName;

  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView recyclerView;

  public final LinearLayout root;

  public final CustomSwipeToRefresh swipeRefresh;

  /**
   * Made by wrapping the view found under R.id.tagLayout in BadgeViewBinding, a different binding
   * type from the one used for badge.
   */
  public final BadgeViewBinding tagLayout;

  public final Toolbar toolbar;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final BadgeLayoutBinding badge;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final AppCompatImageView imageGold;

  private ActivityMyProfileBinding(RelativeLayout rootView, AppBarLayout appBar,
      AppCompatImageView background, CollapsingToolbarLayout collapsingToolbar,
      AppCompatTextView created, AppCompatTextView handle, AppCompatImageView image,
      AppCompatTextView level, AppCompatTextView name, RecyclerView recycler, LinearLayout root,
      CustomSwipeToRefresh swipeRefresh, BadgeViewBinding tagLayout, Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.background = background;
    this.imageHeader = this.background;
    this.collapsingToolbar = collapsingToolbar;
    this.created = created;
    this.textMemberSince = this.created;
    this.handle = handle;
    this.textHandle = this.handle;
    this.image = image;
    this.level = level;
    this.textLevel = this.level;
    this.name = name;
    this.textName = this.name;
    this.recycler = recycler;
    this.recyclerView = this.recycler;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.tagLayout = tagLayout;
    this.toolbar = toolbar;
    // These two views are searched here rather than passed in, so the missing-view message in bind
    // never names them.
    this.badge = BadgeLayoutBinding.bind(rootView.findViewById(R.id.badge));
    // findViewById gives null when no view has R.id.imageGold, so code reading this field must
    // allow for null.
    this.imageGold = rootView.findViewById(R.id.imageGold);
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Each lookup nests inside the previous success and records its id in i, so the throw reports
   * the first id that failed. Example: if every view up to swipeRefresh is present but no view has
   * R.id.tagLayout, i holds R.id.tagLayout when control reaches the throw.
   */
  public static ActivityMyProfileBinding bind(View rootView) {
    int i;
    View view;
    i = R.id.appBarLayout;
    AppBarLayout appBar = (AppBarLayout) rootView.findViewById(i);
    if (appBar != null) {
      i = R.id.background;
      AppCompatImageView background = (AppCompatImageView) rootView.findViewById(i);
      if (background != null) {
        i = R.id.collapsingToolbar;
        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(i);
        if (collapsingToolbar != null) {
          i = R.id.created;
          AppCompatTextView created = (AppCompatTextView) rootView.findViewById(i);
          if (created != null) {
            i = R.id.handle;
            AppCompatTextView handle = (AppCompatTextView) rootView.findViewById(i);
            if (handle != null) {
              i = R.id.image;
              AppCompatImageView image = (AppCompatImageView) rootView.findViewById(i);
              if (image != null) {
                i = R.id.level;
                AppCompatTextView level = (AppCompatTextView) rootView.findViewById(i);
                if (level != null) {
                  i = R.id.name;
                  AppCompatTextView name = (AppCompatTextView) rootView.findViewById(i);
                  if (name != null) {
                    i = R.id.recycler;
                    RecyclerView recycler = (RecyclerView) rootView.findViewById(i);
                    if (recycler != null) {
                      i = R.id.root;
                      LinearLayout root = (LinearLayout) rootView.findViewById(i);
                      if (root != null) {
                        i = R.id.swipeRefresh;
                        CustomSwipeToRefresh swipeRefresh = (CustomSwipeToRefresh) rootView.findViewById(i);
                        if (swipeRefresh != null) {
                          i = R.id.tagLayout;
                          view = rootView.findViewById(i);
                          if (view != null) {
                            // The included tag view is wrapped in its own binding before the
                            // toolbar lookup, so a missing id inside that sub-layout surfaces from
                            // BadgeViewBinding.bind rather than from this method.
                            BadgeViewBinding tagLayout = BadgeViewBinding.bind(view);
                            i = R.id.toolbar;
                            Toolbar toolbar = (Toolbar) rootView.findViewById(i);
                            if (toolbar != null) {
                              // The inflated root must itself be a RelativeLayout; any other root
                              // type throws ClassCastException here.
                              return new ActivityMyProfileBinding((RelativeLayout) rootView, appBar, background, collapsingToolbar, created, handle, image, level, name, recycler, root, swipeRefresh, tagLayout, toolbar);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Reached only after a lookup returned null; the name of id i goes into the exception message.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ActivityMyProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityMyProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters but the view is not attached by the inflater; it is added
    // below only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_my_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
