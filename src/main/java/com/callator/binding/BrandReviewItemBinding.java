/*
 * Gives typed access to the children of the brand_detail_item_review layout: a LinearLayout root
 * holding text, image, layout and list children plus a nested badge binding. inflate inflates the
 * layout without attaching it, optionally adds it to parent, and delegates to bind. bind looks up
 * eighteen required children one by one and wraps the tagLayout child in a BadgeViewBinding. It
 * then either builds the binding from all of them or throws, naming the first one not found.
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
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.callator.ui.view.ReadMoreTextView;

public final class BrandReviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout helpfulLayout;

  @NonNull
  public final LinearLayout bottomReview;

  /**
   * Typed as ReadMoreTextView, so the layout's comment view must be of that class; any other view
   * class there makes the assignment in bind throw ClassCastException.
   */
  @NonNull
  public final ReadMoreTextView comment;

  @NonNull
  public final AppCompatTextView commentCount;

  @NonNull
  public final AppCompatTextView handle;

  @NonNull
  public final AppCompatImageView helpfulIcon;

  @NonNull
  public final LinearLayout commentsLayout;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatImageView overflowIcon;

  @NonNull
  public final AppCompatTextView pictureCount;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final RecyclerView photosRecycler;

  /**
   * Not a view but a nested binding, built by BadgeViewBinding.bind over the tagLayout child.
   */
  @NonNull
  public final BadgeViewBinding tagLayout;

  @NonNull
  public final AppCompatTextView time;

  @NonNull
  public final AppCompatTextView totalComments;

  @NonNull
  public final AppCompatTextView totalHelpful;

  @NonNull
  public final AppCompatTextView helpfulText;

  private BrandReviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout helpfulLayout, @NonNull LinearLayout bottomReview,
      @NonNull ReadMoreTextView comment, @NonNull AppCompatTextView commentCount,
      @NonNull AppCompatTextView handle, @NonNull AppCompatImageView helpfulIcon,
      @NonNull LinearLayout commentsLayout, @NonNull AppCompatTextView name,
      @NonNull AppCompatImageView overflowIcon, @NonNull AppCompatTextView pictureCount,
      @NonNull AppCompatImageView profileImage, @NonNull AppCompatTextView rating,
      @NonNull RecyclerView photosRecycler, @NonNull BadgeViewBinding tagLayout,
      @NonNull AppCompatTextView time, @NonNull AppCompatTextView totalComments,
      @NonNull AppCompatTextView totalHelpful, @NonNull AppCompatTextView helpfulText) {
    this.rootView = rootView;
    this.helpfulLayout = helpfulLayout;
    this.bottomReview = bottomReview;
    this.comment = comment;
    this.commentCount = commentCount;
    this.handle = handle;
    this.helpfulIcon = helpfulIcon;
    this.commentsLayout = commentsLayout;
    this.name = name;
    this.overflowIcon = overflowIcon;
    this.pictureCount = pictureCount;
    this.profileImage = profileImage;
    this.rating = rating;
    this.photosRecycler = photosRecycler;
    this.tagLayout = tagLayout;
    this.time = time;
    this.totalComments = totalComments;
    this.totalHelpful = totalHelpful;
    this.helpfulText = helpfulText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout that was passed to bind, which is the freshly inflated root when
    // the binding comes from inflate.
    return rootView;
  }

  @NonNull
  public static BrandReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means bind always gets the inflated root rather than
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.brand_detail_item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandReviewItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Checks run in the order written, so if both handle and time are absent, the exception names
    // handle, the earlier lookup.
    missingId: {
      // Field names and layout ids differ in places: this field reads R.id.LayoutHelpful, and
      // commentsLayout, overflowIcon, photosRecycler and helpfulText read layoutComments,
      // overFlowIcon, rvPhotos and txtHelpful.
      LinearLayout helpfulLayout = rootView.findViewById(R.id.LayoutHelpful);
      if (helpfulLayout == null) {
        id = R.id.LayoutHelpful;
        break missingId;
      }
      LinearLayout bottomReview = rootView.findViewById(R.id.bottomReview);
      if (bottomReview == null) {
        id = R.id.bottomReview;
        break missingId;
      }
      ReadMoreTextView comment = rootView.findViewById(R.id.comment);
      if (comment == null) {
        id = R.id.comment;
        break missingId;
      }
      AppCompatTextView commentCount = rootView.findViewById(R.id.commentCount);
      if (commentCount == null) {
        id = R.id.commentCount;
        break missingId;
      }
      AppCompatTextView handle = rootView.findViewById(R.id.handle);
      if (handle == null) {
        id = R.id.handle;
        break missingId;
      }
      AppCompatImageView helpfulIcon = rootView.findViewById(R.id.helpfulIcon);
      if (helpfulIcon == null) {
        id = R.id.helpfulIcon;
        break missingId;
      }
      LinearLayout commentsLayout = rootView.findViewById(R.id.layoutComments);
      if (commentsLayout == null) {
        id = R.id.layoutComments;
        break missingId;
      }
      AppCompatTextView name = rootView.findViewById(R.id.name);
      if (name == null) {
        id = R.id.name;
        break missingId;
      }
      AppCompatImageView overflowIcon = rootView.findViewById(R.id.overFlowIcon);
      if (overflowIcon == null) {
        id = R.id.overFlowIcon;
        break missingId;
      }
      AppCompatTextView pictureCount = rootView.findViewById(R.id.pictureCount);
      if (pictureCount == null) {
        id = R.id.pictureCount;
        break missingId;
      }
      AppCompatImageView profileImage = rootView.findViewById(R.id.profileImage);
      if (profileImage == null) {
        id = R.id.profileImage;
        break missingId;
      }
      AppCompatTextView rating = rootView.findViewById(R.id.rating);
      if (rating == null) {
        id = R.id.rating;
        break missingId;
      }
      RecyclerView photosRecycler = rootView.findViewById(R.id.rvPhotos);
      if (photosRecycler == null) {
        id = R.id.rvPhotos;
        break missingId;
      }
      View tagLayout = rootView.findViewById(R.id.tagLayout);
      if (tagLayout == null) {
        id = R.id.tagLayout;
        break missingId;
      }
      // The badge binding is created only once the tagLayout child is confirmed present, and
      // before the remaining four lookups, so it is built even if one of those then fails.
      BadgeViewBinding binding_tagLayout = BadgeViewBinding.bind(tagLayout);
      AppCompatTextView time = rootView.findViewById(R.id.time);
      if (time == null) {
        id = R.id.time;
        break missingId;
      }
      AppCompatTextView totalComments = rootView.findViewById(R.id.totalComments);
      if (totalComments == null) {
        id = R.id.totalComments;
        break missingId;
      }
      AppCompatTextView totalHelpful = rootView.findViewById(R.id.totalHelpful);
      if (totalHelpful == null) {
        id = R.id.totalHelpful;
        break missingId;
      }
      AppCompatTextView helpfulText = rootView.findViewById(R.id.txtHelpful);
      if (helpfulText == null) {
        id = R.id.txtHelpful;
        break missingId;
      }
      // The root is cast to LinearLayout only here, after all eighteen lookups succeed; a
      // differently typed root therefore fails with ClassCastException rather than with the
      // missing-view message.
      return new BrandReviewItemBinding((LinearLayout) rootView, helpfulLayout, bottomReview,
          comment, commentCount, handle, helpfulIcon, commentsLayout, name, overflowIcon,
          pictureCount, profileImage, rating, photosRecycler, binding_tagLayout, time, totalComments,
          totalHelpful, helpfulText);
    }
    // getResourceName turns the numeric id into its resource name so the message identifies the
    // view; the failure is raised as a NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
