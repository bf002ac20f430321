/*
 * Gives typed access to the views of the partner toolbar layout, whose root is an AppBarLayout.
 * inflate creates the layout unattached, adds it to the parent only when attachToParent is true,
 * and then hands the root to bind. bind looks up all six views in a fixed order. It builds the
 * binding only if each one is found; otherwise it throws with the resource name of the first ID
 * that was missing.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * View binding for layout_partner_toolbar. Every view is required; bind fails on the first one absent.
 */
public final class PartnerToolbarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView screenTitleView;

  @NonNull
  public final LinearLayout layoutCashback;

  @NonNull
  public final AppCompatTextView oldCashBack;

  @NonNull
  public final AppCompatTextView newCashBack;

  private PartnerToolbarBinding(@NonNull AppBarLayout rootView,
      @NonNull Toolbar toolbar,
      @NonNull AppCompatImageView closeButton,
      @NonNull AppCompatTextView screenTitleView,
      @NonNull LinearLayout layoutCashback,
      @NonNull AppCompatTextView oldCashBack,
      @NonNull AppCompatTextView newCashBack) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.closeButton = closeButton;
    this.screenTitleView = screenTitleView;
    this.layoutCashback = layoutCashback;
    this.oldCashBack = oldCashBack;
    this.newCashBack = newCashBack;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnerToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartnerToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the returned view is the AppBarLayout root rather than the
    // parent; addView then attaches it if requested.
    View root = inflater.inflate(R.layout.layout_partner_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartnerToolbarBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id still set, so the throw below reports the
    // resource name of that view.
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.closeButton;
      AppCompatImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.screenTitleView;
      AppCompatTextView screenTitleView = rootView.findViewById(id);
      if (screenTitleView == null) {
        break missingId;
      }

      id = R.id.layoutCashback;
      LinearLayout layoutCashback = rootView.findViewById(id);
      if (layoutCashback == null) {
        break missingId;
      }

      id = R.id.oldCashBack;
      AppCompatTextView oldCashBack = rootView.findViewById(id);
      if (oldCashBack == null) {
        break missingId;
      }

      id = R.id.newCashBack;
      AppCompatTextView newCashBack = rootView.findViewById(id);
      if (newCashBack == null) {
        break missingId;
      }

      // rootView must be the layout's AppBarLayout root; the cast throws for any other view type.
      return new PartnerToolbarBinding((AppBarLayout) rootView, toolbar, closeButton,
          screenTitleView, layoutCashback, oldCashBack, newCashBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
