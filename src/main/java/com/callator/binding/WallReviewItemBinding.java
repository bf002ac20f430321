/*
 * Binds one review card of the wall feed from the wall_item_review layout. inflate creates the
 * card without attaching it, adds it to a parent on request, and passes it to bind. bind resolves
 * twenty child views in a fixed order, and two of them, the brand header and the tag layout, get
 * their own nested bindings. The first lookup that returns null ends the search with a
 * NullPointerException naming that id.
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

public final class WallReviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout helpfulLayout;

  @NonNull
  public final LinearLayout bottomReviewLayout;

  /**
   * Nested binding for the brand header, built by BrandItemBinding.bind from the header view found
   * in bind.
   */
  @NonNull
  public final BrandItemBinding brandHeader;

  @NonNull
  public final ReadMoreTextView comment;

  @NonNull
  public final AppCompatTextView commentCount;

  @NonNull
  public final AppCompatTextView handle;

  @NonNull
  public final AppCompatImageView helpfulIcon;

  @NonNull
  public final LinearLayout layoutComments;

  @NonNull
  public final AppCompatTextView userName;

  @NonNull
  public final AppCompatImageView overflowIcon;

  @NonNull
  public final AppCompatTextView pictureCount;

  @NonNull
  public final AppCompatImageView profileImage;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final AppCompatTextView reviewAt;

  @NonNull
  public final RecyclerView photosRecycler;

  /**
   * Nested binding built by BadgeViewBinding.bind from the view with id tagLayout.
   */
  @NonNull
  public final BadgeViewBinding tagLayout;

  @NonNull
  public final AppCompatTextView timeText;

  @NonNull
  public final AppCompatTextView totalComments;

  @NonNull
  public final AppCompatTextView totalHelpful;

  @NonNull
  public final AppCompatTextView helpfulText;

  private WallReviewItemBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout helpfulLayout, @NonNull LinearLayout bottomReviewLayout,
      @NonNull BrandItemBinding brandHeader, @NonNull ReadMoreTextView comment,
      @NonNull AppCompatTextView commentCount, @NonNull AppCompatTextView handle,
      @NonNull AppCompatImageView helpfulIcon, @NonNull LinearLayout layoutComments,
      @NonNull AppCompatTextView userName, @NonNull AppCompatImageView overflowIcon,
      @NonNull AppCompatTextView pictureCount, @NonNull AppCompatImageView profileImage,
      @NonNull AppCompatTextView rating, @NonNull AppCompatTextView reviewAt,
      @NonNull RecyclerView photosRecycler, @NonNull BadgeViewBinding tagLayout,
      @NonNull AppCompatTextView timeText, @NonNull AppCompatTextView totalComments,
      @NonNull AppCompatTextView totalHelpful, @NonNull AppCompatTextView helpfulText) {
    this.rootView = rootView;
    this.helpfulLayout = helpfulLayout;
    this.bottomReviewLayout = bottomReviewLayout;
    this.brandHeader = brandHeader;
    this.comment = comment;
    this.commentCount = commentCount;
    this.handle = handle;
    this.helpfulIcon = helpfulIcon;
    this.layoutComments = layoutComments;
    this.userName = userName;
    this.overflowIcon = overflowIcon;
    this.pictureCount = pictureCount;
    this.profileImage = profileImage;
    this.rating = rating;
    this.reviewAt = reviewAt;
    this.photosRecycler = photosRecycler;
    this.tagLayout = tagLayout;
    this.timeText = timeText;
    this.totalComments = totalComments;
    this.totalHelpful = totalHelpful;
    this.helpfulText = helpfulText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WallReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach set to false lets the parent supply layout params while bind only ever sees the card.
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.wall_item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WallReviewItemBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that lookup, so only the first missing
    // view is reported. A card missing both handle and time reports handle, because handle is
    // looked up earlier.
    missingId: {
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
      BrandItemBinding binding_brandHeader = BrandItemBinding.bind(brandHeader);

      id = R.id.comment;
      ReadMoreTextView comment = rootView.findViewById(id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.commentCount;
      AppCompatTextView commentCount = rootView.findViewById(id);
      if (commentCount == null) {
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

      // Several fields take different names from their ids: userName from name, overflowIcon from
      // overFlowIcon, timeText from time, helpfulText from txtHelpful, helpfulLayout from
      // LayoutHelpful, and photosRecycler from rvPhotos.
      id = R.id.name;
      AppCompatTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.overFlowIcon;
      AppCompatImageView overflowIcon = rootView.findViewById(id);
      if (overflowIcon == null) {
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

      id = R.id.reviewAt;
      AppCompatTextView reviewAt = rootView.findViewById(id);
      if (reviewAt == null) {
        break missingId;
      }

      id = R.id.rvPhotos;
      RecyclerView photosRecycler = rootView.findViewById(id);
      if (photosRecycler == null) {
        break missingId;
      }

      id = R.id.tagLayout;
      View tagLayout = rootView.findViewById(id);
      if (tagLayout == null) {
        break missingId;
      }
      // Runs only once the tag view is known to be non-null, so the nested bind always receives a
      // real view.
      BadgeViewBinding binding_tagLayout = BadgeViewBinding.bind(tagLayout);

      id = R.id.time;
      AppCompatTextView timeText = rootView.findViewById(id);
      if (timeText == null) {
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
      AppCompatTextView helpfulText = rootView.findViewById(id);
      if (helpfulText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, not the field names. Swapping two of
      // the same type, such as rating and reviewAt, would compile but bind the wrong views.
      return new WallReviewItemBinding((LinearLayout) rootView, helpfulLayout, bottomReviewLayout,
          binding_brandHeader, comment, commentCount, handle, helpfulIcon, layoutComments, userName,
          overflowIcon, pictureCount, profileImage, rating, reviewAt, photosRecycler,
          binding_tagLayout, timeText, totalComments, totalHelpful, helpfulText);
    }
    // The message reads "Missing required view with ID: " followed by the package:id/entry form of
    // the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
