/*
 * Wraps one announcement item layout, whose LinearLayout root holds a single required image view;
 * inflate builds the layout and bind checks for the image, throwing with its resource name when it
 * is absent.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.disrupt.callator.R;

public final class AnnouncementItemBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final AppCompatImageView image;

  private AnnouncementItemBinding(LinearLayout rootView, AppCompatImageView image) {
    this.rootView = rootView;
    this.image = image;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static AnnouncementItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                boolean attachToParent) {
    // No one-argument inflate exists here, so every caller supplies the parent (possibly null) and
    // the attach flag.
    View root = inflater.inflate(com.disrupt.callator.R.layout.dashboard_item_announcement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnnouncementItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      return new AnnouncementItemBinding((LinearLayout) rootView, image);
    }
    // Reached only by the break, with id still set to the image id, so the message always names
    // the image view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
