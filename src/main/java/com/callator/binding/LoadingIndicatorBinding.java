/*
 * Wraps the loading-indicator layout: a FrameLayout root and six ProgressBar children, each kept
 * in its own field. inflate produces the tree and forwards it to bind. bind checks the six ids in
 * a fixed order and constructs the binding only when every one resolves, handing the views by
 * position to the private constructor.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for layout_loading_indicator. Every view is required; bind fails on the first one absent.
 */
public final class LoadingIndicatorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * All six fields share the ProgressBar type, so the types do not tell them apart; the only link
   * between a field and its view is the id looked up for it in bind.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final ProgressBar indicator;

  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final ProgressBar progressIndicator;

  /**
   * Parameters are matched by position and all share one type, so the argument order in bind must
   * match this list; swapping two would compile and bind the wrong views.
   */
  private LoadingIndicatorBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar progressBar,
      @NonNull ProgressBar loadingView,
      @NonNull ProgressBar pbLoading,
      @NonNull ProgressBar indicator,
      @NonNull ProgressBar loadingIndicator,
      @NonNull ProgressBar progressIndicator) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.loadingView = loadingView;
    this.pbLoading = pbLoading;
    this.indicator = indicator;
    this.loadingIndicator = loadingIndicator;
    this.progressIndicator = progressIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form has no parent, so the root is neither attached nor given layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_loading_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingIndicatorBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup order decides which id is reported: with progressBar present and loadingView
      // missing, id is R.id.loadingView at the break, and the remaining four ids are never
      // searched.
      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.loadingView;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.indicator;
      ProgressBar indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.loadingIndicator;
      ProgressBar loadingIndicator = rootView.findViewById(id);
      if (loadingIndicator == null) {
        break missingId;
      }

      id = R.id.progressIndicator;
      ProgressBar progressIndicator = rootView.findViewById(id);
      if (progressIndicator == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new LoadingIndicatorBinding((FrameLayout) rootView, progressBar, loadingView,
          pbLoading, indicator, loadingIndicator, progressIndicator);
    }
    // The NullPointerException carries the resolved resource name, so the failing id is readable
    // in the stack trace without looking up R values.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
