/*
 * Binds the user_item layout: a RelativeLayout row with follow, follower count, handle, name and
 * review count texts, an image, a name container and an included badge layout. bind finds the
 * children in a fixed order and wraps the included badge view in BadgeViewBinding. It throws
 * naming the first id it could not resolve. inflate creates the layout, optionally attaches it to
 * parent, and ends in bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class UserItemBinding implements ViewBinding {
  /**
   * Top RelativeLayout of user_item, returned by getRoot.
   */
  private final RelativeLayout rootView;

  public final AppCompatTextView follow;

  public final AppCompatTextView followerCount;

  public final AppCompatTextView handle;

  public final AppCompatImageView image;

  public final AppCompatTextView name;

  public final LinearLayout nameLayout;

  public final AppCompatTextView reviewCount;

  /**
   * The same object as rootView, exposed publicly; bind fills it by casting the root, not by an id
   * lookup.
   */
  public final RelativeLayout root;

  /**
   * Binding for the included badge layout, not a single view.
   */
  public final BadgeViewBinding tagLayout;

  private UserItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView follow,
      @NonNull AppCompatTextView followerCount, @NonNull AppCompatTextView handle,
      @NonNull AppCompatImageView image, @NonNull AppCompatTextView name,
      @NonNull LinearLayout nameLayout, @NonNull AppCompatTextView reviewCount,
      @NonNull RelativeLayout root, @NonNull BadgeViewBinding tagLayout) {
    this.rootView = rootView;
    this.follow = follow;
    this.followerCount = followerCount;
    this.handle = handle;
    this.image = image;
    this.name = name;
    this.nameLayout = nameLayout;
    this.reviewCount = reviewCount;
    this.root = root;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so the returned view is the layout root bind expects;
    // attaching happens through addView when requested.
    View root = inflater.inflate(R.layout.user_item, parent, false);
    // A true attachToParent with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserItemBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    // Checking order is follow, followerCount, handle, image, name, nameLayout, reviewCount,
    // tagLayout; the first null one stops the search and becomes the reported id.
    missingId: {
      id = R.id.follow;
      AppCompatTextView follow = rootView.findViewById(id);
      if (follow == null) {
        break missingId;
      }

      id = R.id.followerCount;
      AppCompatTextView followerCount = rootView.findViewById(id);
      if (followerCount == null) {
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

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.nameLayout;
      LinearLayout nameLayout = rootView.findViewById(id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.reviewCount;
      AppCompatTextView reviewCount = rootView.findViewById(id);
      if (reviewCount == null) {
        break missingId;
      }

      // No lookup for root: it is the given view itself, and the cast throws ClassCastException if
      // that view is not a RelativeLayout.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.tagLayout;
      View tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }
      // The included view gets its own binding here, and any exception from that bind passes out
      // unchanged.
      BadgeViewBinding binding_tagLayout = BadgeViewBinding.bind(tagLayout);

      // rootView is passed twice, once as rootView and once as root, so both fields hold the same
      // object.
      return new UserItemBinding((RelativeLayout) rootView, follow, followerCount, handle, image,
          name, nameLayout, reviewCount, root, binding_tagLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
