/*
 * Holds typed references to the views of the other-profile layout, so a screen can read them
 * without doing its own lookups. inflate builds R.layout.activity_other_profile and passes the
 * root to bind. bind finds each required view by id in a fixed order and throws as soon as one is
 * absent; only when every lookup succeeds does it call the private constructor. The constructor
 * stores each view, copies several into second fields that refer to the same object, and then does
 * two more lookups of its own. The included tag layout is wrapped in its own BadgeViewBinding.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.callator.util.ui.CustomSwipeToRefresh;

/**
 * Instances come only from bind, since the constructor is private. Every field is final, so a
 * binding keeps pointing at the views of the tree it was made from.
 */
public final class ActivityOtherProfileBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts the view it receives to RelativeLayout,
   * so a layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;
  /** Same view as appBarLayout, under the name the screen reads. */
  public final AppBarLayout appBar;

  @NonNull
  public final AppCompatImageView background;
  /** Same view as background, under the name the screen reads. */
  public final AppCompatImageView headerBackground;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final AppCompatButton follow;
  /** Same view as follow, under the name the screen reads. */
  public final AppCompatButton followButton;

  @NonNull
  public final AppCompatTextView handle;
  /** Same view as handle, under the name the screen reads. */
  public final AppCompatTextView usernameText;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView level;
  /** Same view as level, under the name the screen reads. */
  public final AppCompatTextView levelText;

  @NonNull
  public final AppCompatTextView name;
  /** Same view as name, under the name the screen reads. */
  public final AppCompatTextView nameText;

  @NonNull
  public final CoordinatorLayout parentLayout;
  /** Same view as parentLayout, under the name the screen reads. */
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final CustomSwipeToRefresh swipeRefresh;

  /**
   * A nested binding rather than a view: the badge views inside the included layout are reached
   * through it, e.g. tagLayout.badgeName.
   */
  @NonNull
  public final BadgeViewBinding tagLayout;

  @NonNull
  public final Toolbar toolbar;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final BadgeLayoutBinding badge;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final AppCompatImageView goldRing;

  private ActivityOtherProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull AppCompatImageView background,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull AppCompatButton follow,
      @NonNull AppCompatTextView handle, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView level, @NonNull AppCompatTextView name,
      @NonNull CoordinatorLayout parentLayout, @NonNull RecyclerView recycler,
      @NonNull LinearLayout root, @NonNull CustomSwipeToRefresh swipeRefresh,
      @NonNull BadgeViewBinding tagLayout, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    // Copies the reference assigned on the line above, so both names reach the same AppBarLayout;
    // each alias pair below depends on this order of assignments.
    this.appBar = this.appBarLayout;
    this.background = background;
    this.headerBackground = this.background;
    this.collapsingToolbar = collapsingToolbar;
    this.follow = follow;
    this.followButton = this.follow;
    this.handle = handle;
    this.usernameText = this.handle;
    this.image = image;
    this.level = level;
    this.levelText = this.level;
    this.name = name;
    this.nameText = this.name;
    this.parentLayout = parentLayout;
    this.contentLayout = this.parentLayout;
    this.recycler = recycler;
    this.root = root;
    this.swipeRefresh = swipeRefresh;
    this.tagLayout = tagLayout;
    this.toolbar = toolbar;
    // Unlike the fields above, badge and goldRing are found here from the root rather than in
    // bind, so bind's missing-id reporting does not cover them. The badge view is handed to
    // BadgeLayoutBinding.bind.
    this.badge = BadgeLayoutBinding.bind(rootView.findViewById(R.id.badge));
    this.goldRing = rootView.findViewById(R.id.goldRing);
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the new root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityOtherProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtherProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from parent while leaving attachment to the next step. If attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_other_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtherProfileBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, so when a check breaks out of the block it
    // names the view that was missing.
    int id;
    // The labeled block is a single failure exit: each null check breaks to the code after it, and
    // the only normal way out of the block is the return at its end.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.background;
      AppCompatImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.follow;
      AppCompatButton follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatTextView handle = rootView.findViewById(id);
      if (handle == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.level;
      AppCompatTextView level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.parentLayout;
      CoordinatorLayout parentLayout = rootView.findViewById(id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      CustomSwipeToRefresh swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      // The included layout's root is fetched as a plain View and handed to BadgeViewBinding.bind,
      // which does its own lookups inside it and can throw its own missing-view exception before
      // toolbar is searched.
      View tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }
      BadgeViewBinding binding_tagLayout = BadgeViewBinding.bind(tagLayout);

      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned non-null views.
      return new ActivityOtherProfileBinding((RelativeLayout) rootView, appBarLayout, background,
          collapsingToolbar, follow, handle, image, level, name, parentLayout, recycler, root,
          swipeRefresh, binding_tagLayout, toolbar);
    }
    // getResourceName turns the failing id into its full resource name. For example, a missing
    // follow view leaves id equal to R.id.follow, and the message is "Missing required view with
    // ID: " followed by the package name and ":id/follow".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
