/*
 * Binds the review summary item: five progress bars, a rating bar and the rating, review, title
 * and total texts, all under a LinearLayout root that also serves as container. inflate builds the
 * layout and bind resolves the ten child views in a fixed order, jumping to a single exception
 * site at the first one absent. Construction happens only after every lookup succeeds, so all
 * public fields of a built binding are non-null and container is the same object as getRoot.
 */
package com.callator.binding;

import androidx.viewbinding.ViewBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.disrupt.callator.R;

public final class ReviewItemBinding implements ViewBinding {

  private final LinearLayout rootView;

  /**
   * The five progress bars are looked up in the order Five, Four, One, Three, Two, not in numeric
   * order.
   */
  public final ProgressBar progressFive;

  public final ProgressBar progressFour;

  public final ProgressBar progressOne;

  public final ProgressBar progressThree;

  public final ProgressBar progressTwo;

  public final AppCompatTextView ratingCount;

  public final AppCompatRatingBar ratingStar;

  public final AppCompatTextView reviewCount;

  public final LinearLayout container;

  public final AppCompatTextView title;

  public final AppCompatTextView totalRating;

  private ReviewItemBinding(LinearLayout rootView, ProgressBar progressFive,
                            ProgressBar progressFour, ProgressBar progressOne,
                            ProgressBar progressThree, ProgressBar progressTwo,
                            AppCompatTextView ratingCount, AppCompatRatingBar ratingStar,
                            AppCompatTextView reviewCount, LinearLayout container,
                            AppCompatTextView title, AppCompatTextView totalRating) {
    this.rootView = rootView;
    this.progressFive = progressFive;
    this.progressFour = progressFour;
    this.progressOne = progressOne;
    this.progressThree = progressThree;
    this.progressTwo = progressTwo;
    this.ratingCount = ratingCount;
    this.ratingStar = ratingStar;
    this.reviewCount = reviewCount;
    this.container = container;
    this.title = title;
    this.totalRating = totalRating;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ReviewItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                          boolean attachToParent) {
    View root = inflater.inflate(R.layout.review_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order decides which id the exception names: with progressOne and ratingStar both
   * absent, id is R.id.progressOne at the break, so ratingStar is never checked and only
   * progressOne is reported.
   */
  public static ReviewItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.progressFive;
      ProgressBar progressFive = rootView.findViewById(id);
      if (progressFive == null) {
        break missingId;
      }

      id = R.id.progressFour;
      ProgressBar progressFour = rootView.findViewById(id);
      if (progressFour == null) {
        break missingId;
      }

      id = R.id.progressOne;
      ProgressBar progressOne = rootView.findViewById(id);
      if (progressOne == null) {
        break missingId;
      }

      id = R.id.progressThree;
      ProgressBar progressThree = rootView.findViewById(id);
      if (progressThree == null) {
        break missingId;
      }

      id = R.id.progressTwo;
      ProgressBar progressTwo = rootView.findViewById(id);
      if (progressTwo == null) {
        break missingId;
      }

      id = R.id.ratingCount;
      AppCompatTextView ratingCount = rootView.findViewById(id);
      if (ratingCount == null) {
        break missingId;
      }

      id = R.id.ratingStar;
      AppCompatRatingBar ratingStar = rootView.findViewById(id);
      if (ratingStar == null) {
        break missingId;
      }

      id = R.id.reviewCount;
      AppCompatTextView reviewCount = rootView.findViewById(id);
      if (reviewCount == null) {
        break missingId;
      }

      // Sits between lookups but performs none, so it can never trigger the break; it reuses the
      // root view as the container field.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.title;
      AppCompatTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.totalRating;
      AppCompatTextView totalRating = rootView.findViewById(id);
      if (totalRating == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once through container, so both refer to
      // one LinearLayout.
      return new ReviewItemBinding((LinearLayout) rootView, progressFive, progressFour, progressOne,
              progressThree, progressTwo, ratingCount, ratingStar, reviewCount, container, title,
              totalRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
