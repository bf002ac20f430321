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
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout badgeBackground;

  @NonNull
  public final AppCompatImageView badgeIcon;

  @NonNull
  public final AppCompatTextView badgeName;

  private BadgeLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout badgeBackground,
      @NonNull AppCompatImageView badgeIcon,
      @NonNull AppCompatTextView badgeName) {
    this.rootView = rootView;
    this.badgeBackground = badgeBackground;
    this.badgeIcon = badgeIcon;
    this.badgeName = badgeName;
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

      return new BadgeLayoutBinding((LinearLayout) rootView, badgeBackground, badgeIcon, badgeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
