/*
 * Binds the brand_horizontal_placeholder layout, whose root is a ShimmerFrameLayout, to typed
 * references. inflate builds the view tree and hands it to bind, which looks up cardTag and wraps
 * the root, so the shimmer field and getRoot() return the same object.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class BrandPlaceholderBinding implements ViewBinding {
  @NonNull
  private final ShimmerFrameLayout rootView;

  @NonNull
  public final AppCompatImageView cardTag;

  @NonNull
  public final ShimmerFrameLayout shimmer;

  private BrandPlaceholderBinding(@NonNull ShimmerFrameLayout rootView,
      @NonNull AppCompatImageView cardTag, @NonNull ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.cardTag = cardTag;
    this.shimmer = shimmer;
  }

  @Override
  @NonNull
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandPlaceholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of the parent,
    // while parent still supplies layout params; addView attaches it only on request, so parent
    // must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.brand_horizontal_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandPlaceholderBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cardTag;
      AppCompatImageView cardTag = (AppCompatImageView) rootView.findViewById(id);
      if (cardTag == null) {
        break missingId;
      }

      // The shimmer is the root itself, taken by cast and not by lookup, so a root of another type
      // fails here with ClassCastException.
      ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;

      return new BrandPlaceholderBinding((ShimmerFrameLayout) rootView, cardTag, shimmer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
