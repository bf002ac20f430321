/*
 * Holds typed references to the children of the brand_detail_item_rate layout, whose root is a
 * LinearLayout. inflate inflates the layout without attaching it, adds the root to parent itself
 * when asked, and hands the root to bind. bind looks up each required child in a fixed order and
 * throws, naming the first one absent; the header child is wrapped in a SectionHeaderBinding.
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

public final class BrandRateItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final AppCompatTextView rateDesc;

  @NonNull
  public final AppCompatImageView rateImage;

  /**
   * Not a child: bind fills this with the root view itself, so this field and getRoot return the
   * same LinearLayout.
   */
  @NonNull
  public final LinearLayout container;

  private BrandRateItemBinding(@NonNull LinearLayout rootView, @NonNull SectionHeaderBinding header,
      @NonNull AppCompatTextView rateDesc, @NonNull AppCompatImageView rateImage,
      @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.header = header;
    this.rateDesc = rateDesc;
    this.rateImage = rateImage;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandRateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, so bind always receives the new root rather than parent;
    // when attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    View root = inflater.inflate(R.layout.brand_detail_item_rate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandRateItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      View header = rootView.findViewById(R.id.header);
      if (header == null) {
        id = R.id.header;
        break missingId;
      }
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);
      AppCompatTextView rateDesc = rootView.findViewById(R.id.rateDesc);
      if (rateDesc == null) {
        id = R.id.rateDesc;
        break missingId;
      }
      AppCompatImageView rateImage = rootView.findViewById(R.id.rateImage);
      if (rateImage == null) {
        id = R.id.rateImage;
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here, but
      // only after all three lookups have succeeded.
      LinearLayout container = (LinearLayout) rootView;

      return new BrandRateItemBinding((LinearLayout) rootView, binding_header, rateDesc, rateImage,
          container);
    }
    // Reached only through a break, with id holding the first missing view; for example, a layout
    // that has header but lacks rateDesc yields a message ending in the rateDesc resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
