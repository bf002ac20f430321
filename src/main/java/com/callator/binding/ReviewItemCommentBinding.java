/*
 * Wraps the view tree of a review item layout in a holder with typed references to its nineteen
 * required children, one of which is a nested BadgeViewBinding. The inflate method builds the tree
 * from the layout resource, optionally attaches it to a parent, and calls bind. The bind method
 * looks up each child by id in a fixed order. The first absent child ends the search with a
 * NullPointerException naming its resource. Otherwise the cast root and every child go to the
 * private constructor, and getRoot returns that root.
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

/**
 * A view binding for review_item_comment.xml.
 * This class provides a direct reference to views within R.layout.review_item_comment.
 * Using this class is an alternative to findViewById.
 */
public final class ReviewItemCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout bottomReview;

  @NonNull
  public final AppCompatTextView editReview;

  @NonNull
  public final AppCompatTextView handle;

  /**
   * This field is filled from the view whose id is LayoutHelpful; the field name and the id name
   * differ.
   */
  @NonNull
  public final LinearLayout helpfulLayout;

  @NonNull
  public final AppCompatImageView helpfulIcon;

  @NonNull
  public final LinearLayout layoutComments;

  /**
   * This field has the type ReadMoreTextView, so the view under id message must be of that type or
   * the assignment in bind fails.
   */
  @NonNull
  public final ReadMoreTextView message;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatImageView overFlowIcon;

  @NonNull
  public final AppCompatTextView pictureCount;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final RecyclerView rvPhotos;

  /**
   * A nested binding built from the view with id tagLayout, giving access to that included
   * layout's children.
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
  public final AppCompatTextView txtHelpful;

  /**
   * The parameter order puts helpfulLayout second, ahead of bottomReview, unlike the field order.
   * Callers must follow the parameters, and same-typed arguments swapped by mistake would still
   * compile.
   */
  private ReviewItemCommentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout helpfulLayout, @NonNull LinearLayout bottomReview,
      @NonNull AppCompatTextView editReview, @NonNull AppCompatTextView handle,
      @NonNull AppCompatImageView helpfulIcon, @NonNull LinearLayout layoutComments,
      @NonNull ReadMoreTextView message, @NonNull AppCompatTextView name,
      @NonNull AppCompatImageView overFlowIcon, @NonNull AppCompatTextView pictureCount,
      @NonNull AppCompatImageView profileImage, @NonNull AppCompatTextView rating,
      @NonNull RecyclerView recycler, @NonNull RecyclerView rvPhotos,
      @NonNull BadgeViewBinding tagLayout, @NonNull AppCompatTextView time,
      @NonNull AppCompatTextView totalComments, @NonNull AppCompatTextView totalHelpful,
      @NonNull AppCompatTextView txtHelpful) {
    this.rootView = rootView;
    this.bottomReview = bottomReview;
    this.editReview = editReview;
    this.handle = handle;
    this.helpfulLayout = helpfulLayout;
    this.helpfulIcon = helpfulIcon;
    this.layoutComments = layoutComments;
    this.message = message;
    this.name = name;
    this.overFlowIcon = overFlowIcon;
    this.pictureCount = pictureCount;
    this.profileImage = profileImage;
    this.rating = rating;
    this.recycler = recycler;
    this.rvPhotos = rvPhotos;
    this.tagLayout = tagLayout;
    this.time = time;
    this.totalComments = totalComments;
    this.totalHelpful = totalHelpful;
    this.txtHelpful = txtHelpful;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewItemCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false, so parent only supplies layout params. When
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.review_item_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewItemCommentBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      // The lookup starts with the LayoutHelpful id, so a layout missing several views reports
      // this one first.
      id = R.id.LayoutHelpful;
      LinearLayout helpfulLayout = rootView.findViewById(id);
      if (helpfulLayout == null) {
        break missingId;
      }

      id = R.id.bottomReview;
      LinearLayout bottomReview = rootView.findViewById(id);
      if (bottomReview == null) {
        break missingId;
      }

      id = R.id.editReview;
      AppCompatTextView editReview = rootView.findViewById(id);
      if (editReview == null) {
        break missingId;
      }

      id = R.id.handle;
      AppCompatTextView handle = rootView.findViewById(id);
      if (handle == null) {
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

      id = R.id.message;
      // The generic findViewById casts to the declared type on assignment. A view under this id
      // that is not a ReadMoreTextView throws a ClassCastException instead of reaching the
      // missing-view path.
      ReadMoreTextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.overFlowIcon;
      AppCompatImageView overFlowIcon = rootView.findViewById(id);
      if (overFlowIcon == null) {
        break missingId;
      }

      id = R.id.pictureCount;
      AppCompatTextView pictureCount = rootView.findViewById(id);
      if (pictureCount == null) {
        break missingId;
      }

      id = R.id.profileImage;
      AppCompatImageView profileImage = rootView.findViewById(id);
      if (profileImage == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      RecyclerView rvPhotos = rootView.findViewById(id);
      if (rvPhotos == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      View tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }
      // The view is null-checked before it is wrapped. Any children missing inside the badge
      // layout are handled by BadgeViewBinding.bind.
      BadgeViewBinding binding_tagLayout = BadgeViewBinding.bind(tagLayout);

      id = R.id.time;
      AppCompatTextView time = rootView.findViewById(id);
      if (time == null) {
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

      // The root is cast inline, and this throws a ClassCastException if it is not a LinearLayout,
      // even after all lookups have succeeded.
      return new ReviewItemCommentBinding((LinearLayout) rootView, helpfulLayout, bottomReview,
          editReview, handle, helpfulIcon, layoutComments, message, name, overFlowIcon,
          pictureCount, profileImage, rating, recycler, rvPhotos, binding_tagLayout, time,
          totalComments, totalHelpful, txtHelpful);
    }
    // Only a break reaches this line. For example, if both rating and time are absent, the message
    // names rating, because it is checked earlier.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
