/*
 * Inflates or wraps the photo row layout used by review comments and exposes typed references to
 * its image, its more label and its root LinearLayout. inflate hands off to bind, which looks each
 * required child up once and throws as soon as one is absent.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ReviewCommentsItemPhotoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView image;

  public final AppCompatTextView more;

  /**
   * Same object as rootView: bind casts the root itself rather than looking up a child view.
   */
  public final LinearLayout container;

  private ReviewCommentsItemPhotoBinding(LinearLayout rootView,
      AppCompatImageView image, AppCompatTextView more,
      LinearLayout container) {
    this.rootView = rootView;
    this.image = image;
    this.more = more;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReviewCommentsItemPhotoBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflated with attach set to false, so the parent only supplies layout params; the
    // attach below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(com.disrupt.callator.R.layout.review_comments_item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReviewCommentsItemPhotoBinding bind(View rootView) {
    // On a missing view, breaks out with the id of that view and reports it below.
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(R.id.image);
      if (image == null) {
        break missingId;
      }

      id = com.disrupt.callator.R.id.more;
      AppCompatTextView more = rootView.findViewById(com.disrupt.callator.R.id.more);
      if (more == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException instead of
      // the missing-view error.
      LinearLayout container = (LinearLayout) rootView;

      return new ReviewCommentsItemPhotoBinding((LinearLayout) rootView, image, more, container);
    }
    // id holds the last lookup tried, so a row that has image but lacks more reports the resource
    // name of more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
