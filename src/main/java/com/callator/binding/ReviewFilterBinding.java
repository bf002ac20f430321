/*
 * Binds the review filter row, a LinearLayout holding a header text and a filter icon. inflate
 * builds the row and bind looks up the header first and the icon second, throwing with the first
 * missing id, so a returned binding always holds both views.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.disrupt.callator.R;

public final class ReviewFilterBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final AppCompatTextView allReviewsHeader;

  public final AppCompatImageView filter;

  private ReviewFilterBinding(LinearLayout rootView, AppCompatTextView allReviewsHeader,
                              AppCompatImageView filter) {
    this.rootView = rootView;
    this.allReviewsHeader = allReviewsHeader;
    this.filter = filter;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument inflate exists, so callers always choose the parent and whether to
   * attach.
   */
  public static ReviewFilterBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                            boolean attachToParent) {
    View root = inflater.inflate(R.layout.review_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ReviewFilterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.allReviewsHeader;
      AppCompatTextView allReviewsHeader = rootView.findViewById(id);
      if (allReviewsHeader == null) {
        break missingId;
      }

      id = R.id.filter;
      AppCompatImageView filter = rootView.findViewById(id);
      if (filter == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException, and only
      // after both lookups have succeeded.
      return new ReviewFilterBinding((LinearLayout) rootView, allReviewsHeader, filter);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
