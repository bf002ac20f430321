/*
 * Binds activity_write_review, a CoordinatorLayout screen with a rating bar, a review text input,
 * a photo picker row with its RecyclerView, an add-image button, a post button and several texts,
 * plus included brand header and toolbar layouts. bind resolves twelve ids in a fixed order and
 * throws for the first one missing. The constructor stores each view and copies five of them into
 * second field names, so each pair refers to one object. It also looks up outletHeader itself, and
 * that id is not among those bind checks.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class WriteReviewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppCompatImageView addImage;
  /** Same view as addImage, under the name the screen reads. */
  public final AppCompatImageView addPhoto;

  @NonNull
  public final BrandItemBinding brandHeader;

  @NonNull
  public final AppCompatTextView descriptionText;

  @NonNull
  public final LinearLayout photoPicker;

  @NonNull
  public final AppCompatButton postReviewButton;
  /** Same view as postReviewButton, under the name the screen reads. */
  public final AppCompatButton submitButton;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final RecyclerView recycler;
  /** Same view as recycler, under the name the screen reads. */
  public final RecyclerView photoList;

  @NonNull
  public final AppCompatEditText reviewInput;
  /** Same view as reviewInput, under the name the screen reads. */
  public final AppCompatEditText review;

  @NonNull
  public final AppCompatTextView reviewDescText;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarView;
  /** Same view as toolbarView, under the name the screen reads. */
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  @NonNull
  public final AppCompatTextView uploadHeaderDesc;

  /** Read by the screen under this name; looked up when the binding is made. */
  public final OutletHeaderBinding outletHeader;

  private WriteReviewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppCompatImageView addImage, @NonNull BrandItemBinding brandHeader,
      @NonNull AppCompatTextView descriptionText, @NonNull LinearLayout photoPicker,
      @NonNull AppCompatButton postReviewButton, @NonNull AppCompatRatingBar ratingBar,
      @NonNull RecyclerView recycler, @NonNull AppCompatEditText reviewInput,
      @NonNull AppCompatTextView reviewDescText, @NonNull AppCompatTextView titleText,
      @NonNull LayoutToolbarFontScrollBinding toolbarView,
      @NonNull AppCompatTextView uploadHeaderDesc) {
    this.rootView = rootView;
    this.addImage = addImage;
    // Each alias is read from the field assigned just before it. So addPhoto == addImage,
    // submitButton == postReviewButton, photoList == recycler, review == reviewInput and
    // toolbarBinding == toolbarView for every instance.
    this.addPhoto = this.addImage;
    this.brandHeader = brandHeader;
    this.descriptionText = descriptionText;
    this.photoPicker = photoPicker;
    this.postReviewButton = postReviewButton;
    this.submitButton = this.postReviewButton;
    this.ratingBar = ratingBar;
    this.recycler = recycler;
    this.photoList = this.recycler;
    this.reviewInput = reviewInput;
    this.review = this.reviewInput;
    this.reviewDescText = reviewDescText;
    this.titleText = titleText;
    this.toolbarView = toolbarView;
    this.toolbarBinding = this.toolbarView;
    this.uploadHeaderDesc = uploadHeaderDesc;
    // Unlike the other children, this lookup runs in the constructor and not in bind. It is
    // outside the missing-id check, and whatever findViewById returns goes straight to
    // OutletHeaderBinding.bind.
    this.outletHeader = OutletHeaderBinding.bind(rootView.findViewById(R.id.outletHeader));
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WriteReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Screen-root form: the parent is null and nothing is attached, so addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WriteReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root is returned; parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_write_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WriteReviewBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching. A null result breaks out with id naming that view,
    // and the code after the block builds the message from it.
    missingId: {
      id = R.id.addImage;
      AppCompatImageView addImage = rootView.findViewById(id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.brandHeader;
      // brandHeader is an included layout, so it is found as a plain View and then wrapped in its
      // own binding.
      View brandHeader = rootView.findViewById(id);
      if (brandHeader == null) {
        break missingId;
      }
      // Built right after its view is found, so any failure inside BrandItemBinding.bind happens
      // before description is checked.
      BrandItemBinding binding_brandHeader = BrandItemBinding.bind(brandHeader);

      id = R.id.description;
      AppCompatTextView descriptionText = rootView.findViewById(id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.photoPicker;
      // The picker is a LinearLayout; the RecyclerView bound under recycler is a separate lookup.
      LinearLayout photoPicker = rootView.findViewById(id);
      if (photoPicker == null) {
        break missingId;
      }

      id = R.id.postReview;
      AppCompatButton postReviewButton = rootView.findViewById(id);
      if (postReviewButton == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = rootView.findViewById(id);
      if (recycler == null) {
        break missingId;
      }

      id = R.id.review;
      // The view with id review is stored as reviewInput. The field named review is only the alias
      // set in the constructor, and both hold the same EditText.
      AppCompatEditText reviewInput = rootView.findViewById(id);
      if (reviewInput == null) {
        break missingId;
      }

      id = R.id.reviewDesc;
      AppCompatTextView reviewDescText = rootView.findViewById(id);
      if (reviewDescText == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbarView;
      View toolbarView = rootView.findViewById(id);
      if (toolbarView == null) {
        break missingId;
      }
      // The toolbar include is wrapped in LayoutToolbarFontScrollBinding and later stored as both
      // toolbarView and toolbarBinding.
      LayoutToolbarFontScrollBinding binding_toolbarView = LayoutToolbarFontScrollBinding.bind(toolbarView);

      id = R.id.uploadHeaderDesc;
      AppCompatTextView uploadHeaderDesc = rootView.findViewById(id);
      if (uploadHeaderDesc == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameters. brandHeader and toolbarView are
      // passed as their wrapping bindings, and the root must be a CoordinatorLayout or this cast
      // throws.
      return new WriteReviewBinding((CoordinatorLayout) rootView, addImage, binding_brandHeader,
          descriptionText, photoPicker, postReviewButton, ratingBar, recycler, reviewInput,
          reviewDescText, titleText, binding_toolbarView, uploadHeaderDesc);
    }
    // Only reached through break; getResourceName turns the failing id into its package:type/name
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
