/*
 * Wraps an already-inflated view tree whose root is a LinearLayout. bind finds the addToWallet
 * button and the image by id and stores them in final fields, and callers pass in a root they
 * inflated themselves.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class AddToWalletBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton addToWallet;

  @NonNull
  public final AppCompatImageView image;

  @NonNull
  public final LinearLayout layout;

  private AddToWalletBinding(@NonNull LinearLayout rootView, @NonNull AppCompatButton addToWallet,
      @NonNull AppCompatImageView image, @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.addToWallet = addToWallet;
    this.image = image;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToWalletBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out with the id of the missing view.
    int id;
    // Lookups run in field order and stop at the first miss. If both views are absent, the
    // exception names addToWallet.
    missingId: {
      id = R.id.addToWallet;
      AppCompatButton addToWallet = rootView.findViewById(id);
      if (addToWallet == null) {
        break missingId;
      }

      id = R.id.image;
      AppCompatImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // The layout field is not looked up: it is the root itself cast, so layout and getRoot()
      // return the same object. A root of any other type throws ClassCastException here.
      LinearLayout layout = (LinearLayout) rootView;

      return new AddToWalletBinding((LinearLayout) rootView, addToWallet, image, layout);
    }
    // Reached only through a break, so id still holds the lookup that returned null.
    // getResourceName turns it into a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
