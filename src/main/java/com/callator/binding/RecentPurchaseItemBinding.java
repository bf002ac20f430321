/*
 * Binds the recent_purchase_item layout: a FrameLayout root holding an image, two text views and
 * an inner LinearLayout. bind finds the four children by id in order and throws naming the first
 * one missing. inflate creates the item for a parent and delegates to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class RecentPurchaseItemBinding implements ViewBinding {
  private final FrameLayout rootLayout;

  public final AppCompatImageView image;
  public final AppCompatTextView name;
  public final AppCompatTextView rating;
  /**
   * Filled from the child with id root, not from the FrameLayout returned by getRoot. The two are
   * different views.
   */
  public final LinearLayout container;

  private RecentPurchaseItemBinding(FrameLayout rootLayout,
                                    AppCompatImageView image,
                                    AppCompatTextView name,
                                    AppCompatTextView rating,
                                    LinearLayout container
  ) {
    this.rootLayout = rootLayout;
    this.image = image;
    this.name = name;
    this.rating = rating;
    this.container = container;
  }

  @Override
  public FrameLayout getRoot() {
    return rootLayout;
  }

  public static RecentPurchaseItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The layout and several ids use the fully qualified R class. It is the same class as the
    // imported R, so the lookups resolve to the same values.
    View root = inflater.inflate(com.disrupt.callator.R.layout.recent_purchase_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RecentPurchaseItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(R.id.image);
      if (image != null) {
        id = com.disrupt.callator.R.id.name;
        AppCompatTextView name = rootView.findViewById(com.disrupt.callator.R.id.name);
        if (name != null) {
          id = com.disrupt.callator.R.id.rating;
          AppCompatTextView rating = rootView.findViewById(com.disrupt.callator.R.id.rating);
          if (rating != null) {
            // The local variable root holds the inner LinearLayout, while rootView is the outer
            // FrameLayout. If only the inner view is absent, the exception names root.
            id = com.disrupt.callator.R.id.root;
            LinearLayout root = rootView.findViewById(com.disrupt.callator.R.id.root);
            if (root != null) {
              return new RecentPurchaseItemBinding((FrameLayout) rootView, image, name, rating, root);
            }
          }
        }
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
