/*
 * Exposes the six child views of a horizontal row layout: an image, a cashback container, and the
 * name, newCashBack, oldCashBack and rating texts. inflate creates the row and optionally attaches
 * it, then always delegates to bind. bind resolves every child by id and refuses to build the
 * object unless all of them are present, so every public field is non-null after construction.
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
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandHorizontalTwoLinerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView image;

  /**
   * A LinearLayout found by its own id inside the root. It is distinct from the root even though
   * both are LinearLayouts.
   */
  @NonNull
  public final LinearLayout layoutCashback;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView newCashBack;

  @NonNull
  public final AppCompatTextView oldCashBack;

  @NonNull
  public final AppCompatTextView rating;

  private BrandHorizontalTwoLinerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView image, @NonNull LinearLayout layoutCashback,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView newCashBack,
      @NonNull AppCompatTextView oldCashBack, @NonNull AppCompatTextView rating) {
    this.rootView = rootView;
    this.image = image;
    this.layoutCashback = layoutCashback;
    this.name = name;
    this.newCashBack = newCashBack;
    this.oldCashBack = oldCashBack;
    this.rating = rating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandHorizontalTwoLinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is never attached during inflation, so bind always receives the row's own root. When
    // attachToParent is true, parent must be non-null for addView below.
    View root = inflater.inflate(R.layout.brand_horizontal_two_liner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandHorizontalTwoLinerBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Each id is assigned to id before its lookup, so on failure id names the view that is
    // missing. Order is image, layoutCashback, name, newCashBack, oldCashBack, rating. If name and
    // rating are both absent, the message names name.
    missingId: {
      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layoutCashback;
      LinearLayout layoutCashback = rootView.findViewById(id);
      if (layoutCashback == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.newCashBack;
      AppCompatTextView newCashBack = rootView.findViewById(id);
      if (newCashBack == null) {
        break missingId;
      }

      id = R.id.oldCashBack;
      AppCompatTextView oldCashBack = rootView.findViewById(id);
      if (oldCashBack == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a LinearLayout but
      // holds all six ids fails with ClassCastException, not the missing-view exception.
      return new BrandHorizontalTwoLinerBinding((LinearLayout) rootView, image, layoutCashback,
          name, newCashBack, oldCashBack, rating);
    }
    // getResourceName gives the full package:type/entry form. For example, a missing rating yields
    // a message ending in id/rating.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
