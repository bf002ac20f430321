/*
 * Binds a user post header: a LinearLayout holding overflow and user image icons, user handle,
 * name and time texts, and an included badge layout. There is no inflate method, so callers must
 * pass a view that already contains these ids. bind resolves them in order, wraps the badge in
 * BadgeViewBinding, and throws naming the first missing id.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class UserPostBinding implements ViewBinding {
  /**
   * The LinearLayout passed to bind, returned by getRoot.
   */
  private final LinearLayout rootView;

  public final AppCompatImageView overflow;

  public final AppCompatTextView userHandle;

  public final AppCompatImageView userImage;

  public final AppCompatTextView userName;

  public final AppCompatTextView userTime;

  /**
   * Binding for the included badge layout; its own views are reached through it.
   */
  public final BadgeViewBinding tagLayout;

  private UserPostBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView overflow,
      @NonNull AppCompatTextView userHandle, @NonNull AppCompatImageView userImage,
      @NonNull AppCompatTextView userName, @NonNull AppCompatTextView userTime,
      @NonNull BadgeViewBinding tagLayout) {
    this.rootView = rootView;
    this.overflow = overflow;
    this.userHandle = userHandle;
    this.userImage = userImage;
    this.userName = userName;
    this.userTime = userTime;
    this.tagLayout = tagLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPostBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    // Lookups run in the order IOverflow, IUserHandle, IUserImage, IUserName, IUserTime,
    // tagLayout; the first null one ends the block with id still set to it.
    missingId: {
      // Ids are read as declared; the fields drop the leading I, so R.id.IOverflow fills overflow.
      id = R.id.IOverflow;
      AppCompatImageView overflow = rootView.findViewById(id);
      if (overflow == null) {
        break missingId;
      }

      id = R.id.IUserHandle;
      AppCompatTextView userHandle = rootView.findViewById(id);
      if (userHandle == null) {
        break missingId;
      }

      id = R.id.IUserImage;
      AppCompatImageView userImage = rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.IUserName;
      AppCompatTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.IUserTime;
      AppCompatTextView userTime = rootView.findViewById(id);
      if (userTime == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      View tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }
      // The badge is wrapped only after its root view is found, and any exception from
      // BadgeViewBinding.bind passes through.
      BadgeViewBinding binding_tagLayout = BadgeViewBinding.bind(tagLayout);

      // The cast requires the given view to be a LinearLayout.
      return new UserPostBinding((LinearLayout) rootView, overflow, userHandle, userImage, userName,
          userTime, binding_tagLayout);
    }
    // The id is turned into its resource name only to build the message of the exception that
    // follows.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
