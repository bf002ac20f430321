/*
 * Gives typed access to the views of one brand collection card. inflate builds
 * R.layout.brand_collection_secondary and hands the root to bind. bind looks up thirteen required
 * views by id in a fixed order; the first absent one ends the search and is named in a
 * NullPointerException. The private constructor is called only after all thirteen are found, so
 * each public field holds a view from the same tree. The root must be a FrameLayout, because bind
 * casts it.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandCollectionSecondaryBinding implements ViewBinding {
  /**
   * Returned by getRoot. This is the inflated top view, unlike the inner views parentRoot and
   * root, which are looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatTextView addToWallet;

  @NonNull
  public final LinearLayout bookmark;

  @NonNull
  public final AppCompatImageView bookmarkIcon;

  @NonNull
  public final AppCompatImageView cardTag;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayout layoutCashback;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final AppCompatTextView newCashBack;

  @NonNull
  public final AppCompatTextView oldCashBack;

  @NonNull
  public final RelativeLayout parentRoot;

  @NonNull
  public final AppCompatTextView rating;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final LinearLayout share;

  /**
   * Private, so instances come only from bind, where every argument has passed a null check.
   */
  private BrandCollectionSecondaryBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatTextView addToWallet, @NonNull LinearLayout bookmark,
      @NonNull AppCompatImageView bookmarkIcon, @NonNull AppCompatImageView cardTag,
      @NonNull AppCompatImageView image, @NonNull LinearLayout layoutCashback,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView newCashBack,
      @NonNull AppCompatTextView oldCashBack, @NonNull RelativeLayout parentRoot,
      @NonNull AppCompatTextView rating, @NonNull LinearLayout root, @NonNull LinearLayout share) {
    this.rootView = rootView;
    this.addToWallet = addToWallet;
    this.bookmark = bookmark;
    this.bookmarkIcon = bookmarkIcon;
    this.cardTag = cardTag;
    this.image = image;
    this.layoutCashback = layoutCashback;
    this.name = name;
    this.newCashBack = newCashBack;
    this.oldCashBack = oldCashBack;
    this.parentRoot = parentRoot;
    this.rating = rating;
    this.root = root;
    this.share = share;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Only the three-argument form exists here, so callers always choose a parent and whether to
   * attach. When attachToParent is true, parent must be non-null, since addView is called on it.
   */
  @NonNull
  public static BrandCollectionSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false but with the real parent lets the inflater derive the
    // root's layout params from that parent; attaching is done separately just below.
    View root = inflater.inflate(R.layout.brand_collection_secondary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandCollectionSecondaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one failure exit: any null check breaks out with id still naming the
    // view being looked for.
    missingId: {
      id = R.id.addToWallet;
      AppCompatTextView addToWallet = rootView.findViewById(id);
      if (addToWallet == null) {
        break missingId;
      }

      id = R.id.bookmark;
      LinearLayout bookmark = rootView.findViewById(id);
      if (bookmark == null) {
        break missingId;
      }

      id = R.id.bookmarkIcon;
      AppCompatImageView bookmarkIcon = rootView.findViewById(id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = R.id.cardTag;
      AppCompatImageView cardTag = rootView.findViewById(id);
      if (cardTag == null) {
        break missingId;
      }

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

      id = R.id.parentRoot;
      RelativeLayout parentRoot = rootView.findViewById(id);
      if (parentRoot == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      // This root is a child found by id, not the layout's top view, and it is a different field
      // from rootView.
      id = R.id.root;
      LinearLayout root = rootView.findViewById(id);
      if (root == null) {
        break missingId;
      }

      id = R.id.share;
      LinearLayout share = rootView.findViewById(id);
      if (share == null) {
        break missingId;
      }

      // The cast succeeds only for a FrameLayout root; otherwise a ClassCastException is thrown
      // instead of the missing-view error.
      return new BrandCollectionSecondaryBinding((FrameLayout) rootView, addToWallet, bookmark,
          bookmarkIcon, cardTag, image, layoutCashback, name, newCashBack, oldCashBack, parentRoot,
          rating, root, share);
    }
    // For example, a layout lacking rating reaches here with id equal to R.id.rating, and the
    // message ends in ":id/rating". The views after it in the order, root and share, are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
