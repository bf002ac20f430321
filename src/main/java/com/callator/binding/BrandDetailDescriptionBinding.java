/*
 * Wraps an inflated brand description layout in typed references. inflate turns the layout into
 * views and hands the root to bind, which finds each required child, wraps the included header in
 * its own SectionHeaderBinding, and builds the immutable holder. The root must be a LinearLayout,
 * because bind casts it and exposes it twice, as the root and as content. A missing child ends in
 * a NullPointerException that names its resource.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandDetailDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final AppCompatTextView text;

  private BrandDetailDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding header, @NonNull LinearLayout content,
      @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandDetailDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind always sees the layout's own root. Attaching happens
    // separately below and only when asked, so parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.brand_detail_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandDetailDescriptionBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and keeps its id for the error message.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // Views inside the included header are checked by SectionHeaderBinding.bind, which may throw on its
      // own.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      // No lookup happens here because content is the root itself, so this step can't fail and
      // never reaches the missing-id path.
      LinearLayout content = (LinearLayout) rootView;

      id = R.id.text;
      AppCompatTextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new BrandDetailDescriptionBinding((LinearLayout) rootView, binding_header, content,
          text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
