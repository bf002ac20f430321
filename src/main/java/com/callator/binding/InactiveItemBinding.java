/*
 * Wraps the view tree of the inactive-item layout in a holder with typed references to its three
 * required children and its RelativeLayout root. The inflate method builds the tree from the
 * layout resource, optionally attaches it to a parent, and calls bind. The bind method looks up
 * the children by id, stops at the first absent one, and throws with its resource name. The root
 * is kept both as rootView and as container.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * A view binding for inactive_item.xml.
 * This class provides a direct reference to views within R.layout.inactive_item.
 * Using this class is an alternative to findViewById.
 */
public final class InactiveItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView activate;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final AppCompatTextView name;

  /**
   * The parameter order (activate, image, name, container) differs from the field order. Callers
   * must follow the parameters, not the field declarations.
   */
  private InactiveItemBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView activate, @NonNull AppCompatImageView image,
      @NonNull AppCompatTextView name, @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.activate = activate;
    this.container = container;
    this.image = image;
    this.name = name;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InactiveItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false, and attachment happens by hand. If attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.inactive_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InactiveItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.activate;
      AppCompatTextView activate = rootView.findViewById(id);
      if (activate == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      // This cast throws a ClassCastException if the root is not a RelativeLayout.
      RelativeLayout container = (RelativeLayout) rootView;

      // The same root is passed twice, first as rootView and last as container.
      return new InactiveItemBinding(container, activate, image, name, container);
    }
    // Only a break reaches this line. For example, if activate and name are both absent, the
    // message names activate, because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
