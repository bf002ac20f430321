/*
 * Binds the collection_item layout, a LinearLayout holding one image, to typed fields. bind
 * requires the image and reuses the root as the container field.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class CollectionItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final AppCompatImageView image;

  /**
   * Same object as rootView, so container and getRoot() return the same LinearLayout.
   */
  public final LinearLayout container;

  private CollectionItemBinding(LinearLayout rootView, AppCompatImageView image,
      LinearLayout container) {
    this.rootView = rootView;
    this.image = image;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The only required child is image; when it is absent, i still holds R.id.image and the
   * exception names it.
   */
  public static CollectionItemBinding bind(View rootView) {
    int i;
    i = R.id.image;
    AppCompatImageView image = (AppCompatImageView) rootView.findViewById(i);
    if (image != null) {
      LinearLayout container = (LinearLayout) rootView;
      return new CollectionItemBinding((LinearLayout) rootView, image, container);
    }
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static CollectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater uses parent only for layout parameters; addView below attaches the view when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(com.disrupt.callator.R.layout.collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
