/*
 * Binds one review item row from the my_all_reviews_item layout. inflate creates the row without
 * attaching it, optionally adds it to a parent, then calls bind. bind resolves every required
 * child by id, wraps the brand header in its own BrandItemBinding, and throws a
 * NullPointerException naming the first id it cannot find. The root must be a LinearLayout, and it
 * is exposed both through getRoot and the rootLayout field.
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
import androidx.recyclerview.widget.RecyclerView;

import com.disrupt.callator.R;
import com.callator.ui.view.ReadMoreTextView;

import androidx.viewbinding.ViewBinding;

public final class MyAllReviewsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout helpfulLayout;

  @NonNull
  public final LinearLayout bottomReviewLayout;

  @NonNull
  public final BrandItemBinding brandHeader;

  @NonNull
  public final ReadMoreTextView comment;

  @NonNull
  public final AppCompatTextView editReview;

  @NonNull
  public final AppCompatImageView helpfulIcon;

  @NonNull
  public final LinearLayout layoutComments;

  @NonNull
  public final AppCompatTextView pictureCount;

  @NonNull
  public final AppCompatTextView rating;

  /**
   * Not a child view: bind sets it to the root itself, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView photosRecycler;

  @NonNull
  public final AppCompatTextView totalComments;

  @NonNull
  public final AppCompatTextView totalHelpful;

  @NonNull
  public final AppCompatTextView txtHelpful;

  private MyAllReviewsItemBinding(@NonNull LinearLayout root, @NonNull LinearLayout helpfulLayout,
      @NonNull LinearLayout bottomReviewLayout, @NonNull BrandItemBinding brandHeader,
      @NonNull ReadMoreTextView comment, @NonNull AppCompatTextView editReview,
      @NonNull AppCompatImageView helpfulIcon, @NonNull LinearLayout layoutComments,
      @NonNull AppCompatTextView pictureCount, @NonNull AppCompatTextView rating,
      @NonNull LinearLayout rootLayout, @NonNull RecyclerView photosRecycler,
      @NonNull AppCompatTextView totalComments, @NonNull AppCompatTextView totalHelpful,
      @NonNull AppCompatTextView txtHelpful) {
    this.root = root;
    this.helpfulLayout = helpfulLayout;
    this.bottomReviewLayout = bottomReviewLayout;
    this.brandHeader = brandHeader;
    this.comment = comment;
    this.editReview = editReview;
    this.helpfulIcon = helpfulIcon;
    this.layoutComments = layoutComments;
    this.pictureCount = pictureCount;
    this.rating = rating;
    this.rootLayout = rootLayout;
    this.photosRecycler = photosRecycler;
    this.totalComments = totalComments;
    this.totalHelpful = totalHelpful;
    this.txtHelpful = txtHelpful;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static MyAllReviewsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the parent's layout params on the row while bind
    // receives the row itself. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.my_all_reviews_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAllReviewsItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order, and the block is left at the first null. id then still holds
    // that lookup's id, so the exception names only the first missing view. A row lacking rating
    // gives a message ending in id/rating even if later views are missing too.
    missingId: {
      // Some field names differ from their ids: helpfulLayout comes from LayoutHelpful,
      // bottomReviewLayout from bottomReview, and photosRecycler from rvPhotos.
      id = R.id.LayoutHelpful;
      LinearLayout helpfulLayout = rootView.findViewById(id);
      if (helpfulLayout == null) {
        break missingId;
      }

      id = R.id.bottomReview;
      LinearLayout bottomReviewLayout = rootView.findViewById(id);
      if (bottomReviewLayout == null) {
        break missingId;
      }

      id = R.id.brandHeader;
      View brandHeader = rootView.findViewById(id);
      if (brandHeader == null) {
        break missingId;
      }
      // Runs only after the header view is known to be non-null, so the nested bind always
      // receives a real view.
      BrandItemBinding binding_brandHeader = BrandItemBinding.bind(brandHeader);

      id = R.id.comment;
      ReadMoreTextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.editReview;
      AppCompatTextView editReview = rootView.findViewById(id);
      if (editReview == null) {
        break missingId;
      }

      id = R.id.helpfulIcon;
      AppCompatImageView helpfulIcon = rootView.findViewById(id);
      if (helpfulIcon == null) {
        break missingId;
      }

      id = R.id.layoutComments;
      LinearLayout layoutComments = rootView.findViewById(id);
      if (layoutComments == null) {
        break missingId;
      }

      id = R.id.pictureCount;
      AppCompatTextView pictureCount = rootView.findViewById(id);
      if (pictureCount == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      // Takes the root by cast, with no lookup and no change to id, so this step cannot break out
      // the way the others can.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rvPhotos;
      RecyclerView photosRecycler = rootView.findViewById(id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.totalComments;
      AppCompatTextView totalComments = rootView.findViewById(id);
      if (totalComments == null) {
        break missingId;
      }

      id = R.id.totalHelpful;
      AppCompatTextView totalHelpful = rootView.findViewById(id);
      if (totalHelpful == null) {
        break missingId;
      }

      id = R.id.txtHelpful;
      AppCompatTextView txtHelpful = rootView.findViewById(id);
      if (txtHelpful == null) {
        break missingId;
      }

      return new MyAllReviewsItemBinding((LinearLayout) rootView, helpfulLayout, bottomReviewLayout,
          binding_brandHeader, comment, editReview, helpfulIcon, layoutComments, pictureCount,
          rating, rootLayout, photosRecycler, totalComments, totalHelpful, txtHelpful);
    }
    // getResourceName turns the numeric id into the form package:id/entry so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
