/*
 * Wraps a brand item view that has already been inflated; there is no inflate method, so callers
 * build the view and pass its root to bind. bind looks up each child by id, treats the root itself
 * as the container and hands all of them to the private constructor. A child that cannot be found
 * ends bind with a NullPointerException naming its resource id.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatImageView bookmark;

  @NonNull
  public final AppCompatImageView brandImage;

  @NonNull
  public final AppCompatTextView brandName;

  @NonNull
  public final AppCompatTextView brandRating;

  @NonNull
  public final AppCompatTextView brandTime;

  /**
   * This view is not looked up by id. bind sets it to the root view itself, so container and
   * getRoot return the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout container;

  /**
   * This field is found under the id btnGetCashback.
   */
  @NonNull
  public final AppCompatButton cashbackButton;

  @NonNull
  public final LinearLayout cashbackLayout;

  @NonNull
  public final AppCompatTextView currentCashback;

  @NonNull
  public final AppCompatTextView previousCashback;

  /**
   * This field is found under the id previousCashbackRoot.
   */
  @NonNull
  public final LinearLayout previousCashbackLayout;

  @NonNull
  public final AppCompatImageView ratingImage;

  /**
   * Although declared last, overflow is passed sixth to the constructor, straight after brandTime.
   */
  @NonNull
  public final AppCompatImageView overflow;

  /**
   * Several parameters share a type, so the argument order in bind must match this parameter list
   * exactly. A swap would still compile but would put views under the wrong fields.
   */
  private BrandItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView bookmark,
      @NonNull AppCompatImageView brandImage, @NonNull AppCompatTextView brandName,
      @NonNull AppCompatTextView brandRating, @NonNull AppCompatTextView brandTime,
      @NonNull AppCompatImageView overflow, @NonNull RelativeLayout container,
      @NonNull AppCompatButton cashbackButton, @NonNull LinearLayout cashbackLayout,
      @NonNull AppCompatTextView currentCashback, @NonNull AppCompatTextView previousCashback,
      @NonNull LinearLayout previousCashbackLayout, @NonNull AppCompatImageView ratingImage) {
    this.rootView = rootView;
    this.bookmark = bookmark;
    this.brandImage = brandImage;
    this.brandName = brandName;
    this.brandRating = brandRating;
    this.brandTime = brandTime;
    this.overflow = overflow;
    this.container = container;
    this.cashbackButton = cashbackButton;
    this.cashbackLayout = cashbackLayout;
    this.currentCashback = currentCashback;
    this.previousCashback = previousCashback;
    this.previousCashbackLayout = previousCashbackLayout;
    this.ratingImage = ratingImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order written and break out at the first null, leaving id set to that
    // view's id for the message.
    missingId: {
      id = R.id.IBookmark;
      AppCompatImageView bookmark = rootView.findViewById(R.id.IBookmark);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.IBrandImage;
      AppCompatImageView brandImage = rootView.findViewById(R.id.IBrandImage);
      if (brandImage == null) {
        break missingId;
      }

      id = R.id.IBrandName;
      AppCompatTextView brandName = rootView.findViewById(R.id.IBrandName);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.IBrandRating;
      AppCompatTextView brandRating = rootView.findViewById(R.id.IBrandRating);
      if (brandRating == null) {
        break missingId;
      }

      id = R.id.IBrandTime;
      AppCompatTextView brandTime = rootView.findViewById(R.id.IBrandTime);
      if (brandTime == null) {
        break missingId;
      }

      id = R.id.IOverflow;
      AppCompatImageView overflow = rootView.findViewById(R.id.IOverflow);
      if (overflow == null) {
        break missingId;
      }

      // No null check is needed here, because rootView was already used for the lookups above. The
      // cast throws ClassCastException if the item's top element is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.btnGetCashback;
      AppCompatButton cashbackButton = rootView.findViewById(R.id.btnGetCashback);
      if (cashbackButton == null) {
        break missingId;
      }

      id = R.id.cashbackLayout;
      LinearLayout cashbackLayout = rootView.findViewById(R.id.cashbackLayout);
      if (cashbackLayout == null) {
        break missingId;
      }

      id = R.id.currentCashback;
      AppCompatTextView currentCashback = rootView.findViewById(R.id.currentCashback);
      if (currentCashback == null) {
        break missingId;
      }

      id = R.id.previousCashback;
      AppCompatTextView previousCashback = rootView.findViewById(R.id.previousCashback);
      if (previousCashback == null) {
        break missingId;
      }

      id = R.id.previousCashbackRoot;
      LinearLayout previousCashbackLayout = rootView.findViewById(R.id.previousCashbackRoot);
      if (previousCashbackLayout == null) {
        break missingId;
      }

      id = R.id.ratingImage;
      AppCompatImageView ratingImage = rootView.findViewById(R.id.ratingImage);
      if (ratingImage == null) {
        break missingId;
      }

      // rootView and container are the same object, cast twice. The other arguments follow the
      // constructor's order, with overflow ahead of container.
      return new BrandItemBinding((RelativeLayout) rootView, bookmark, brandImage, brandName,
          brandRating, brandTime, overflow, container, cashbackButton, cashbackLayout,
          currentCashback, previousCashback, previousCashbackLayout, ratingImage);
    }
    // getResourceName gives the full resource name. For example, if the five lookups before
    // IOverflow succeeded and IOverflow returned null, the message ends with id/IOverflow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
