/*
 * Wraps the view tree of the brand-detail recent-reviews layout in a holder with one typed field
 * per required child, so callers never have to look views up by id. The inflate method builds the
 * tree from the layout resource, optionally attaches it to a parent, and passes the root to bind.
 * The bind method finds each child by id, wraps the header view in its own SectionHeaderBinding,
 * and builds the holder. The root LinearLayout is stored twice, as rootView and as contentLayout.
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

/**
 * A view binding for brand_detail_recent_reviews.xml.
 * This class provides a direct reference to views within R.layout.brand_detail_recent_reviews.
 * Using this class is an alternative to findViewById.
 */
public final class BrandDetailRecentReviewsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final SectionHeaderBinding header;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final LinearLayout seeMoreLayout;

  private BrandDetailRecentReviewsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull SectionHeaderBinding header,
      @NonNull RecyclerView recycler, @NonNull LinearLayout seeMoreLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.header = header;
    this.recycler = recycler;
    this.seeMoreLayout = seeMoreLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandDetailRecentReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always passed false, so the parent only supplies layout params and attaching
    // happens by hand below. If attachToParent is true, parent must be non-null or addView throws
    // a NullPointerException.
    View root = inflater.inflate(R.layout.brand_detail_recent_reviews, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandDetailRecentReviewsBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.header;
      View header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }
      SectionHeaderBinding binding_header = SectionHeaderBinding.bind(header);

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      // The root itself acts as contentLayout. This cast throws a ClassCastException if the view
      // passed to bind is not a LinearLayout.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.seeMoreLayout;
      LinearLayout seeMoreLayout = rootView.findViewById(id);
      if (seeMoreLayout == null) {
        break missingId;
      }

      return new BrandDetailRecentReviewsBinding(contentLayout, contentLayout,
          binding_header, recycler, seeMoreLayout);
    }
    // This point is reached only through a break, with id holding the first missing view in lookup
    // order. For example, if both header and recycler are absent, the message names header,
    // because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
