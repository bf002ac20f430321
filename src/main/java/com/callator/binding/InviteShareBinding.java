/*
 * Gives typed access to an invite card: a CardView root with title, description, link and copy
 * texts, an image, and more and whatsapp icons. Only bind creates an instance, so the view tree
 * must already exist and be passed in; bind checks seven children by ID in a fixed order and fails
 * on the first absent one.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class InviteShareBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final AppCompatTextView copy;

  @NonNull
  public final AppCompatTextView desc;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView inviteTitle;

  @NonNull
  public final AppCompatTextView link;

  @NonNull
  public final AppCompatImageView more;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView whatsapp;

  /**
   * Private: the only way in is bind, which confirms every argument is non-null before calling it.
   */
  private InviteShareBinding(@NonNull CardView rootView, @NonNull AppCompatTextView copy,
      @NonNull AppCompatTextView desc, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView inviteTitle, @NonNull AppCompatTextView link,
      @NonNull AppCompatImageView more, @NonNull CardView cardView,
      @NonNull AppCompatImageView whatsapp) {
    this.rootView = rootView;
    this.copy = copy;
    this.desc = desc;
    this.image = image;
    this.inviteTitle = inviteTitle;
    this.link = link;
    this.more = more;
    this.cardView = cardView;
    this.whatsapp = whatsapp;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static InviteShareBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    // Lookups follow the order copy, desc, image, inviteTitle, link, more, whatsapp; id is set
    // before each so the error below names the first one absent, and later views are never
    // searched.
    missingId: {
      id = R.id.copy;
      AppCompatTextView copy = (AppCompatTextView) rootView.findViewById(id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.desc;
      AppCompatTextView desc = (AppCompatTextView) rootView.findViewById(id);
      if (desc == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.inviteTitle;
      AppCompatTextView inviteTitle = (AppCompatTextView) rootView.findViewById(id);
      if (inviteTitle == null) {
        break missingId;
      }

      id = R.id.link;
      AppCompatTextView link = (AppCompatTextView) rootView.findViewById(id);
      if (link == null) {
        break missingId;
      }

      id = R.id.more;
      AppCompatImageView more = (AppCompatImageView) rootView.findViewById(id);
      if (more == null) {
        break missingId;
      }

      // cardView is the same object as rootView, taken by cast rather than lookup, so no ID is
      // checked for it.
      CardView cardView = (CardView) rootView;

      id = R.id.whatsapp;
      AppCompatImageView whatsapp = (AppCompatImageView) rootView.findViewById(id);
      if (whatsapp == null) {
        break missingId;
      }

      return new InviteShareBinding((CardView) rootView, copy, desc, image, inviteTitle, link, more,
          cardView, whatsapp);
    }
    // getResourceName expands the ID held in id to its full resource name, which is appended to
    // the fixed message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
