/*
 * Binds an inflated view with a RelativeLayout root, a zoomable PhotoView with id image, and a
 * text with id views. bind checks image and then views, and throws a NullPointerException naming
 * the first id missing.
 */
package com.callator.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Binds a PhotoView and a views text on a RelativeLayout root. Callers supply the inflated view.
 */
public final class PhotoViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final PhotoView image;

  @NonNull
  public final AppCompatTextView viewsText;

  private PhotoViewItemBinding(@NonNull RelativeLayout rootView, @NonNull PhotoView image,
      @NonNull AppCompatTextView viewsText) {
    this.rootView = rootView;
    this.image = image;
    this.viewsText = viewsText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoViewItemBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break means the id last assigned was not found.
    missingId: {
      id = R.id.image;
      PhotoView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The fully qualified R here is the same class as the imported one.
      id = com.disrupt.callator.R.id.views;
      AppCompatTextView viewsText = rootView.findViewById(id);
      if (viewsText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a RelativeLayout, even when both children
      // were found.
      return new PhotoViewItemBinding((RelativeLayout) rootView, image, viewsText);
    }
    // getResourceName gives the package:type/name form of the failing id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
