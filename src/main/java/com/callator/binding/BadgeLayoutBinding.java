/*
 * Binds layout_badge, a LinearLayout root holding seven named children: three LinearLayouts, two
 * image views and two text views, with no nested bindings. It can be used on its own through
 * inflate, and it is also used as an include inside CommentsBinding, whose bind passes the
 * included badge view here. When it is called from CommentsBinding, a failure here aborts the
 * outer bind before that method's later lookups run.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for layout_badge. Every view is required; bind fails on the first one absent.
 */
public final class BadgeLayoutBinding implements ViewBinding {
  /**
   * Holds the view passed to bind. When the badge is included elsewhere, this is the include's
   * root, so that root must itself be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout badgeBackground;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final AppCompatTextView badgeName;

  @NonNull
  public final AppCompatImageView imageBadge;

  @NonNull
  public final LinearLayout layoutBadge;

  @NonNull
  public final AppCompatTextView textBadge;

  @NonNull
  public final LinearLayout container;

  private BadgeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout badgeBackground,
      @NonNull AppCompatImageView badgeIcon,
      @NonNull AppCompatTextView badgeName,
      @NonNull AppCompatImageView imageBadge,
      @NonNull LinearLayout layoutBadge,
      @NonNull AppCompatTextView textBadge,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.badgeBackground = badgeBackground;
    this.badgeIcon = badgeIcon;
    this.badgeName = badgeName;
    this.imageBadge = imageBadge;
    this.layoutBadge = layoutBadge;
    this.textBadge = textBadge;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BadgeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BadgeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BadgeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.badgeBackground;
      // Each id is searched from the root, so the matching view may be the root itself or any
      // descendant. How these seven views nest inside one another is not checked.
      LinearLayout badgeBackground = rootView.findViewById(id);
      if (badgeBackground == null) {
        break missingId;
      }

      id = R.id.badgeIcon;
      AppCompatImageView badgeIcon = rootView.findViewById(id);
      if (badgeIcon == null) {
        break missingId;
      }

      id = R.id.badgeName;
      AppCompatTextView badgeName = rootView.findViewById(id);
      if (badgeName == null) {
        break missingId;
      }

      id = R.id.imageBadge;
      AppCompatImageView imageBadge = rootView.findViewById(id);
      if (imageBadge == null) {
        break missingId;
      }

      id = R.id.layoutBadge;
      LinearLayout layoutBadge = rootView.findViewById(id);
      if (layoutBadge == null) {
        break missingId;
      }

      id = R.id.textBadge;
      AppCompatTextView textBadge = rootView.findViewById(id);
      if (textBadge == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      // The cast happens after all seven lookups. An included badge whose root is not a
      // LinearLayout passes every lookup and then throws ClassCastException here.
      return new BadgeLayoutBinding((LinearLayout) rootView, badgeBackground, badgeIcon, badgeName,
          imageBadge, layoutBadge, textBadge, container);
    }
    // For example, if textBadge is absent, id still holds R.id.textBadge, and the message names
    // that entry in package:id/textBadge form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
