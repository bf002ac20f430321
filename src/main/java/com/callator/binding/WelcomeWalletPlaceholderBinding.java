/*
 * Binds the welcome_wallet_placeholder layout, whose root is a ShimmerFrameLayout, and exposes
 * that root as the shimmer field. inflate creates the view and passes it to bind.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class WelcomeWalletPlaceholderBinding implements ViewBinding {
  private final ShimmerFrameLayout rootView;

  /**
   * Same object as rootView; no child lookup is made.
   */
  public final ShimmerFrameLayout shimmer;

  private WelcomeWalletPlaceholderBinding(ShimmerFrameLayout rootView,
      ShimmerFrameLayout shimmer) {
    this.rootView = rootView;
    this.shimmer = shimmer;
  }

  @Override
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  public static WelcomeWalletPlaceholderBinding bind(View rootView) {
    // With no child lookups to fail, this check is the only guard against null; casting null
    // succeeds, so without it a binding with a null root would be built.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ShimmerFrameLayout shimmer = (ShimmerFrameLayout) rootView;
    return new WelcomeWalletPlaceholderBinding((ShimmerFrameLayout) rootView, shimmer);
  }

  public static WelcomeWalletPlaceholderBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // parent supplies layout parameters; the view is attached below only when attachToParent is
    // true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.welcome_wallet_placeholder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
