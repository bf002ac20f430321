/*
 * Binds a similar-brands section: a LinearLayout root holding an included section header and a
 * RecyclerView. inflate builds the view tree and passes it to bind. bind looks up each child by
 * id, wraps the header in its own binding, and throws naming the first id it cannot find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandDetailSimilarBrandBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout similarBrandLayout;

  private BrandDetailSimilarBrandBinding(@NonNull LinearLayout rootView,
      @NonNull SectionHeaderBinding header, @NonNull RecyclerView recycler,
      @NonNull LinearLayout similarBrandLayout) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
    this.similarBrandLayout = similarBrandLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandDetailSimilarBrandBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so parent only supplies layout params and the attaching is done
    // by addView below. Passing attachToParent true with a null parent fails there.
    View root = inflater.inflate(R.layout.brand_detail_similar_brand, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandDetailSimilarBrandBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the exception below with its id.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // The header is an included layout, so it gets its own binding over the found view instead
      // of a raw view field.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // No lookup here: this field is the root itself, so it and getRoot() return the same
      // LinearLayout.
      LinearLayout similarBrandLayout = (LinearLayout) rootView;

      return new BrandDetailSimilarBrandBinding((LinearLayout) rootView, binding_header, recycler,
          similarBrandLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
