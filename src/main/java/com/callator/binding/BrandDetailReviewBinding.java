/*
 * Binds the brand detail review section, a LinearLayout root holding a section header layout and a
 * list. bind wraps the header through SectionHeaderBinding before it looks for the list, and it
 * reuses the root as container, so container and getRoot return the same object.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.disrupt.callator.R;

public final class BrandDetailReviewBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final SectionHeaderBinding header;

  public final RecyclerView recycler;

  public final LinearLayout container;

  private BrandDetailReviewBinding(LinearLayout rootView, SectionHeaderBinding header,
                                   RecyclerView recycler, LinearLayout container) {
    this.rootView = rootView;
    this.header = header;
    this.recycler = recycler;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static BrandDetailReviewBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                 boolean attachToParent) {
    View root = inflater.inflate(R.layout.brand_detail_my_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BrandDetailReviewBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      // This runs before the recycler lookup, so a missing view inside the header throws from
      // SectionHeaderBinding.bind even when the list is also absent.
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // No lookup is needed because container is the root itself, so it takes no part in the
      // missing-id check.
      LinearLayout container = (LinearLayout) rootView;

      return new BrandDetailReviewBinding((LinearLayout) rootView, binding_header, recycler,
              container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
