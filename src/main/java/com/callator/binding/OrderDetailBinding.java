/*
 * Wraps the order detail layout and exposes seven of its children: a LinearLayout container, an
 * image view, four text views and a plain View. Callers inflate the layout or pass an existing
 * root to bind. bind searches for the seven ids in declaration order and constructs the binding
 * only after all are found. The fields are final, so each binding stays tied to one view tree.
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
 * View binding for layout_order_detail. Every view is required; bind fails on the first one absent.
 */
public final class OrderDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout orderCard;

  @NonNull
  public final AppCompatImageView circle;

  @NonNull
  public final AppCompatTextView orderId;

  @NonNull
  public final AppCompatTextView orderDate;

  @NonNull
  public final AppCompatTextView grandTotalLabel;

  @NonNull
  public final AppCompatTextView footerLabel;

  /**
   * Typed as plain View, so only View methods are available without a cast; bind accepts whatever
   * view carries this id, whatever its class.
   */
  @NonNull
  public final View rightLine;

  /**
   * Arguments are matched by position and the four text views share a type, so the argument order
   * in bind must follow this list exactly or fields would point at the wrong views.
   */
  private OrderDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout orderCard,
      @NonNull AppCompatImageView circle,
      @NonNull AppCompatTextView orderId,
      @NonNull AppCompatTextView orderDate,
      @NonNull AppCompatTextView grandTotalLabel,
      @NonNull AppCompatTextView footerLabel,
      @NonNull View rightLine) {
    this.rootView = rootView;
    this.orderCard = orderCard;
    this.circle = circle;
    this.orderId = orderId;
    this.orderDate = orderDate;
    this.grandTotalLabel = grandTotalLabel;
    this.footerLabel = footerLabel;
    this.rightLine = rightLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root rather than the parent; the separate
    // addView keeps that true even when attachToParent is set.
    View root = inflater.inflate(R.layout.layout_order_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup searches rootView and all of its descendants, so these views may sit at any
      // depth under the root.
      id = R.id.orderCard;
      LinearLayout orderCard = rootView.findViewById(id);
      if (orderCard == null) {
        break missingId;
      }

      id = R.id.circle;
      AppCompatImageView circle = rootView.findViewById(id);
      if (circle == null) {
        break missingId;
      }

      id = R.id.orderId;
      AppCompatTextView orderId = rootView.findViewById(id);
      if (orderId == null) {
        break missingId;
      }

      id = R.id.orderDate;
      AppCompatTextView orderDate = rootView.findViewById(id);
      if (orderDate == null) {
        break missingId;
      }

      id = R.id.grandTotalLabel;
      AppCompatTextView grandTotalLabel = rootView.findViewById(id);
      if (grandTotalLabel == null) {
        break missingId;
      }

      id = R.id.footerLabel;
      AppCompatTextView footerLabel = rootView.findViewById(id);
      if (footerLabel == null) {
        break missingId;
      }

      // rightLine is looked up last, so when it is missing every other lookup has already run and
      // its result is discarded.
      id = R.id.rightLine;
      View rightLine = rootView.findViewById(id);
      if (rightLine == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException rather
      // than the missing-view exception below.
      return new OrderDetailBinding((LinearLayout) rootView, orderCard, circle, orderId, orderDate,
          grandTotalLabel, footerLabel, rightLine);
    }
    // The message combines a fixed prefix with the resource name of the first missing id, for
    // example package:id/rightLine when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
