/*
 * Gives typed access to the views of the outlet header layout, so callers reach them without their
 * own lookups. inflate always builds the layout unattached, adds it to the parent afterwards only
 * when asked, and then passes the new root to bind. bind looks up each of the fourteen views by ID
 * in a fixed order. The constructor runs only after every lookup has succeeded, so every public
 * field is non-null. getRoot returns the LinearLayout that bind obtained by casting the view it
 * was given.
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

/**
 * View binding for layout_outlet_header. Every view is required; bind fails on the first one absent.
 */
public final class OutletHeaderBinding implements ViewBinding {
  /**
   * The root of the inflated layout. It is private and reached only through getRoot, which is the
   * one method the ViewBinding interface asks for.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView IBrandImage;

  @NonNull
  public final AppCompatTextView brandName;

  @NonNull
  public final AppCompatTextView outletLocation;

  @NonNull
  public final AppCompatTextView outletRating;

  @NonNull
  public final AppCompatImageView bookmark;

  @NonNull
  public final AppCompatTextView viewOutlet;

  @NonNull
  public final AppCompatImageView IBookmark;

  @NonNull
  public final AppCompatTextView IBrandName;

  @NonNull
  public final AppCompatTextView ILocation;

  @NonNull
  public final AppCompatTextView IOutletDetail;

  @NonNull
  public final AppCompatTextView IRating;

  @NonNull
  public final LinearLayout brandLayout;

  @NonNull
  public final AppCompatTextView location;

  @NonNull
  public final AppCompatTextView ratingText;

  /**
   * Private, so instances come only from bind, which passes views it has already checked are
   * non-null.
   */
  private OutletHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView IBrandImage,
      @NonNull AppCompatTextView brandName,
      @NonNull AppCompatTextView outletLocation,
      @NonNull AppCompatTextView outletRating,
      @NonNull AppCompatImageView bookmark,
      @NonNull AppCompatTextView viewOutlet,
      @NonNull AppCompatImageView IBookmark,
      @NonNull AppCompatTextView IBrandName,
      @NonNull AppCompatTextView ILocation,
      @NonNull AppCompatTextView IOutletDetail,
      @NonNull AppCompatTextView IRating,
      @NonNull LinearLayout brandLayout,
      @NonNull AppCompatTextView location,
      @NonNull AppCompatTextView ratingText) {
    this.rootView = rootView;
    this.IBrandImage = IBrandImage;
    this.brandName = brandName;
    this.outletLocation = outletLocation;
    this.outletRating = outletRating;
    this.bookmark = bookmark;
    this.viewOutlet = viewOutlet;
    this.IBookmark = IBookmark;
    this.IBrandName = IBrandName;
    this.ILocation = ILocation;
    this.IOutletDetail = IOutletDetail;
    this.IRating = IRating;
    this.brandLayout = brandLayout;
    this.location = location;
    this.ratingText = ratingText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OutletHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params generated by a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OutletHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because LayoutInflater would return the parent instead of
    // the layout when attaching. addView below does the attaching, so bind always receives the
    // layout's own root.
    View root = inflater.inflate(R.layout.layout_outlet_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OutletHeaderBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Any lookup that returns null breaks out of this labeled block, skipping the constructor and
    // falling through to the throw. The error names only the first missing ID in this order, even
    // if later ones are missing too.
    missingId: {
      id = R.id.IBrandImage;
      AppCompatImageView IBrandImage = rootView.findViewById(id);
      if (IBrandImage == null) {
        break missingId;
      }

      id = R.id.brandName;
      AppCompatTextView brandName = rootView.findViewById(id);
      if (brandName == null) {
        break missingId;
      }

      id = R.id.outletLocation;
      AppCompatTextView outletLocation = rootView.findViewById(id);
      if (outletLocation == null) {
        break missingId;
      }

      id = R.id.outletRating;
      AppCompatTextView outletRating = rootView.findViewById(id);
      if (outletRating == null) {
        break missingId;
      }

      id = R.id.bookmark;
      AppCompatImageView bookmark = rootView.findViewById(id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.viewOutlet;
      AppCompatTextView viewOutlet = rootView.findViewById(id);
      if (viewOutlet == null) {
        break missingId;
      }

      id = R.id.IBookmark;
      AppCompatImageView IBookmark = rootView.findViewById(id);
      if (IBookmark == null) {
        break missingId;
      }

      id = R.id.IBrandName;
      AppCompatTextView IBrandName = rootView.findViewById(id);
      if (IBrandName == null) {
        break missingId;
      }

      id = R.id.ILocation;
      AppCompatTextView ILocation = rootView.findViewById(id);
      if (ILocation == null) {
        break missingId;
      }

      id = R.id.IOutletDetail;
      AppCompatTextView IOutletDetail = rootView.findViewById(id);
      if (IOutletDetail == null) {
        break missingId;
      }

      id = R.id.IRating;
      AppCompatTextView IRating = rootView.findViewById(id);
      if (IRating == null) {
        break missingId;
      }

      id = R.id.brandLayout;
      LinearLayout brandLayout = rootView.findViewById(id);
      if (brandLayout == null) {
        break missingId;
      }

      id = R.id.location;
      AppCompatTextView location = rootView.findViewById(id);
      if (location == null) {
        break missingId;
      }

      id = R.id.ratingText;
      AppCompatTextView ratingText = rootView.findViewById(id);
      if (ratingText == null) {
        break missingId;
      }

      // The cast requires that the view given to bind is the layout's LinearLayout root; any other
      // view type throws ClassCastException here.
      return new OutletHeaderBinding((LinearLayout) rootView, IBrandImage, brandName,
          outletLocation, outletRating, bookmark, viewOutlet, IBookmark, IBrandName, ILocation,
          IOutletDetail, IRating, brandLayout, location, ratingText);
    }
    // Turns the numeric ID into its resource name, in the form package:id/name, so the exception
    // says which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
