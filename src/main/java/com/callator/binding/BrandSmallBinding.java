/*
 * Binds the brand_horizontal_small layout to typed fields: a RelativeLayout root holding a tag
 * image, a brand image, a name, a rating and a cashback row with old and new values. inflate
 * builds the tree from the layout and passes it to bind, which resolves every child by ID in a
 * fixed order and stops at the first one absent. Callers read the public fields after either
 * method returns, and getRoot() yields the RelativeLayout.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class BrandSmallBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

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
  public final AppCompatTextView rating;

  @NonNull
  public final LinearLayout rootLayout;

  private BrandSmallBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView cardTag,
      @NonNull AppCompatImageView image, @NonNull LinearLayout layoutCashback,
      @NonNull AppCompatTextView name, @NonNull AppCompatTextView newCashBack,
      @NonNull AppCompatTextView oldCashBack, @NonNull AppCompatTextView rating,
      @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.cardTag = cardTag;
    this.image = image;
    this.layoutCashback = layoutCashback;
    this.name = name;
    this.newCashBack = newCashBack;
    this.oldCashBack = oldCashBack;
    this.rating = rating;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrandSmallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout root, not the parent, comes back; the addView below attaches
    // it only when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.brand_horizontal_small, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrandSmallBinding bind(@NonNull View rootView) {
    // id holds the current lookup so a missing view can be reported by name.
    int id;
    // Each step stores the ID in id before searching, so a null result breaks out with id naming
    // exactly that view; for example, if R.id.name is absent, cardTag, image and layoutCashback
    // succeed and the error names name.
    missingId: {
      id = R.id.cardTag;
      AppCompatImageView cardTag = (AppCompatImageView) rootView.findViewById(id);
      if (cardTag == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = (AppCompatImageView) rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.layoutCashback;
      LinearLayout layoutCashback = (LinearLayout) rootView.findViewById(id);
      if (layoutCashback == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = (AppCompatTextView) rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.newCashBack;
      AppCompatTextView newCashBack = (AppCompatTextView) rootView.findViewById(id);
      if (newCashBack == null) {
        break missingId;
      }

      id = R.id.oldCashBack;
      AppCompatTextView oldCashBack = (AppCompatTextView) rootView.findViewById(id);
      if (oldCashBack == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatTextView rating = (AppCompatTextView) rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }

      // The LinearLayout with ID root is exposed as rootLayout, a different object from rootView,
      // which is the RelativeLayout passed in.
      id = R.id.root;
      LinearLayout rootLayout = (LinearLayout) rootView.findViewById(id);
      if (rootLayout == null) {
        break missingId;
      }

      return new BrandSmallBinding((RelativeLayout) rootView, cardTag, image, layoutCashback, name,
          newCashBack, oldCashBack, rating, rootLayout);
    }
    // Reached only through a break; getResourceName renders the failing ID as its full
    // package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
