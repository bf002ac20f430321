/*
 * Binds a result screen with a LinearLayout root, nine looked-up views and eight alias fields.
 * Each alias is copied in the constructor from another field, so the pairs are the same objects.
 * Two views are wrapped in nested bindings: layoutLevelCard via LayoutLevelCardBinding and topbar
 * via LayoutToolbarFontScrollBinding. layoutLevelCard has no alias. Both inflate overloads end in
 * bind, which looks the views up in field order and throws on the first one absent.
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

public final class SuccessfulActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView earnedPoints;
  /** Same view as earnedPoints, under the name the screen reads. */
  public final AppCompatTextView pointsText;

  @NonNull
  public final AppCompatImageView facebook;
  /** Same view as facebook, under the name the screen reads. */
  public final AppCompatImageView facebookShare;

  /**
   * Held as a nested binding, so the level card's inner views are reached through it rather than
   * from this root.
   */
  @NonNull
  public final LayoutLevelCardBinding layoutLevelCard;

  @NonNull
  public final AppCompatTextView message;
  /** Same view as message, under the name the screen reads. */
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatImageView messageIcon;
  /** Same view as messageIcon, under the name the screen reads. */
  public final AppCompatImageView iconImage;

  @NonNull
  public final AppCompatImageView more;
  /** Same view as more, under the name the screen reads. */
  public final AppCompatImageView moreShare;

  @NonNull
  public final AppCompatTextView shareTitle;
  /** Same view as shareTitle, under the name the screen reads. */
  public final AppCompatTextView titleText;

  @NonNull
  public final LayoutToolbarFontScrollBinding topbar;
  /** Same view as topbar, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarContainer;

  @NonNull
  public final AppCompatImageView whatsapp;
  /** Same view as whatsapp, under the name the screen reads. */
  public final AppCompatImageView whatsappShare;

  /**
   * Private, so instances come only from bind, directly or through inflate.
   */
  private SuccessfulActivityBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView earnedPoints, @NonNull AppCompatImageView facebook,
      @NonNull LayoutLevelCardBinding layoutLevelCard, @NonNull AppCompatTextView message,
      @NonNull AppCompatImageView messageIcon, @NonNull AppCompatImageView more,
      @NonNull AppCompatTextView shareTitle, @NonNull LayoutToolbarFontScrollBinding topbar,
      @NonNull AppCompatImageView whatsapp) {
    this.rootView = rootView;
    this.earnedPoints = earnedPoints;
    // Each alias assignment reads its source through this and must stay after that source is
    // assigned, or the class stops compiling.
    this.pointsText = this.earnedPoints;
    this.facebook = facebook;
    this.facebookShare = this.facebook;
    this.layoutLevelCard = layoutLevelCard;
    this.message = message;
    this.subtitleText = this.message;
    this.messageIcon = messageIcon;
    this.iconImage = this.messageIcon;
    this.more = more;
    this.moreShare = this.more;
    this.shareTitle = shareTitle;
    this.titleText = this.shareTitle;
    this.topbar = topbar;
    this.toolbarContainer = this.topbar;
    this.whatsapp = whatsapp;
    this.whatsappShare = this.whatsapp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessfulActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the root has no parent layout params and is ready to be set as
    // screen content.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuccessfulActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here. Attachment happens by hand below, and
    // only when parent is non-null.
    View root = inflater.inflate(R.layout.activity_successfull, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuccessfulActivityBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      // Order is earnedPoints, facebook, layoutLevelCard, message, messageIcon, more, shareTitle,
      // topbar, whatsapp. For example, with message and whatsapp both missing, the exception names
      // message.
      id = R.id.earnedPoints;
      AppCompatTextView earnedPoints = rootView.findViewById(id);
      if (earnedPoints == null) {
        break missingId;
      }

      id = R.id.facebook;
      AppCompatImageView facebook = rootView.findViewById(id);
      if (facebook == null) {
        break missingId;
      }

      id = R.id.layoutLevelCard;
      View layoutLevelCard = rootView.findViewById(id);
      if (layoutLevelCard == null) {
        break missingId;
      }
      // Created immediately after its view is found, so a failure in any of the six later lookups
      // discards this nested binding.
      LayoutLevelCardBinding binding_layoutLevelCard = LayoutLevelCardBinding.bind(layoutLevelCard);

      id = R.id.message;
      AppCompatTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.messageIcon;
      AppCompatImageView messageIcon = rootView.findViewById(id);
      if (messageIcon == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageView more = rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      id = R.id.shareTitle;
      AppCompatTextView shareTitle = rootView.findViewById(id);
      if (shareTitle == null) {
        break missingId;
      }

      id = R.id.topbar;
      View topbar = rootView.findViewById(id);
      if (topbar == null) {
        break missingId;
      }
      // The topbar nested binding is built the same way, after a null check on its view.
      LayoutToolbarFontScrollBinding binding_topbar = LayoutToolbarFontScrollBinding.bind(topbar);

      id = R.id.whatsapp;
      AppCompatImageView whatsapp = rootView.findViewById(id);
      if (whatsapp == null) {
        break missingId;
      }

      // Parameter order must match the private constructor. The root is cast to LinearLayout only
      // after all nine lookups succeed.
      return new SuccessfulActivityBinding((LinearLayout) rootView, earnedPoints, facebook,
          binding_layoutLevelCard, message, messageIcon, more, shareTitle, binding_topbar, whatsapp
          );
    }
    // id still holds the last id tried, which is the one whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
