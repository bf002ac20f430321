/*
 * Binds the brand_bookmark layout, a card with images, text views and several clickable
 * LinearLayout rows, to thirteen typed child fields under a RelativeLayout root. inflate creates
 * the view tree and hands it to bind. bind checks every child id in a fixed, nested order and
 * builds the object only when all thirteen are present. Otherwise it throws, naming the first id
 * it did not find.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandBookmarkBinding implements ViewBinding {
  /**
   * Outer view returned by getRoot, separate from the child field named root.
   */
  private final RelativeLayout rootView;

  public final AppCompatTextView addToWallet;

  public final LinearLayout bookmark;

  public final AppCompatImageView cardTag;

  /**
   * A child RelativeLayout found under R.id.cardView; it is not the outer rootView, though both
   * have the same type.
   */
  public final RelativeLayout cardView;

  public final AppCompatImageView image;

  /**
   * Found under R.id.img_bookmark; the id is written in snake case, unlike the field name.
   */
  public final AppCompatImageView imgBookmark;

  public final LinearLayout layoutCashback;

  public final AppCompatTextView name;

  public final AppCompatTextView newCashBack;

  public final AppCompatTextView oldCashBack;

  public final AppCompatTextView rating;

  /**
   * Child found under R.id.root inside this layout, not the view returned by getRoot.
   */
  public final LinearLayout root;

  public final LinearLayout share;

  private BrandBookmarkBinding(RelativeLayout rootView, AppCompatTextView addToWallet,
      LinearLayout bookmark, AppCompatImageView cardTag, RelativeLayout cardView,
      AppCompatImageView image, AppCompatImageView imgBookmark, LinearLayout layoutCashback,
      AppCompatTextView name, AppCompatTextView newCashBack, AppCompatTextView oldCashBack,
      AppCompatTextView rating, LinearLayout root, LinearLayout share) {
    this.rootView = rootView;
    this.addToWallet = addToWallet;
    this.bookmark = bookmark;
    this.cardTag = cardTag;
    this.cardView = cardView;
    this.image = image;
    this.imgBookmark = imgBookmark;
    this.layoutCashback = layoutCashback;
    this.name = name;
    this.newCashBack = newCashBack;
    this.oldCashBack = oldCashBack;
    this.rating = rating;
    this.root = root;
    this.share = share;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Thirteen lookups run in declaration order, each nested inside the previous success, with i
   * tracking the current id. Example: if every view through newCashBack exists but oldCashBack
   * does not, i holds R.id.oldCashBack and the exception names it.
   */
  public static BrandBookmarkBinding bind(View rootView) {
    int i;
    i = R.id.addToWallet;
    AppCompatTextView addToWallet = (AppCompatTextView) rootView.findViewById(i);
    if (addToWallet != null) {
      i = R.id.bookmark;
      LinearLayout bookmark = (LinearLayout) rootView.findViewById(i);
      if (bookmark != null) {
        i = R.id.cardTag;
        AppCompatImageView cardTag = (AppCompatImageView) rootView.findViewById(i);
        if (cardTag != null) {
          i = R.id.cardView;
          RelativeLayout cardView = (RelativeLayout) rootView.findViewById(i);
          if (cardView != null) {
            i = R.id.image;
            AppCompatImageView image = (AppCompatImageView) rootView.findViewById(i);
            if (image != null) {
              i = R.id.img_bookmark;
              AppCompatImageView imgBookmark = (AppCompatImageView) rootView.findViewById(i);
              if (imgBookmark != null) {
                i = R.id.layoutCashback;
                LinearLayout layoutCashback = (LinearLayout) rootView.findViewById(i);
                if (layoutCashback != null) {
                  i = R.id.name;
                  AppCompatTextView name = (AppCompatTextView) rootView.findViewById(i);
                  if (name != null) {
                    i = R.id.newCashBack;
                    AppCompatTextView newCashBack = (AppCompatTextView) rootView.findViewById(i);
                    if (newCashBack != null) {
                      i = R.id.oldCashBack;
                      AppCompatTextView oldCashBack = (AppCompatTextView) rootView.findViewById(i);
                      if (oldCashBack != null) {
                        i = R.id.rating;
                        AppCompatTextView rating = (AppCompatTextView) rootView.findViewById(i);
                        if (rating != null) {
                          i = R.id.root;
                          LinearLayout root = (LinearLayout) rootView.findViewById(i);
                          if (root != null) {
                            i = R.id.share;
                            LinearLayout share = (LinearLayout) rootView.findViewById(i);
                            if (share != null) {
                              // All thirteen children were found; the cast requires the layout
                              // root to be a RelativeLayout.
                              return new BrandBookmarkBinding((RelativeLayout) rootView, addToWallet, bookmark, cardTag, cardView, image, imgBookmark, layoutCashback, name, newCashBack, oldCashBack, rating, root, share);
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
    // Turns the failed id into its resource name so the message points at the exact view absent
    // from the layout.
    String missingId = rootView.getResources().getResourceName(i);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static BrandBookmarkBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToParent false while still passing parent keeps parent's layout
    // parameters. The explicit addView below means parent must be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.brand_bookmark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
