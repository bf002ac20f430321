/*
 * Gives typed access to the activity_webview_no_toolbar layout: a toolbar binding for the view
 * with id layout_toolbar, a progress bar and a WebView. inflate turns the layout into views and
 * calls bind. bind fails with a NullPointerException naming the first required id it cannot find.
 * Otherwise it wraps the views in a new instance whose getRoot returns the top RelativeLayout.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

public final class ActivityWebviewNoToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field comes from the id layout_toolbar, which bind requires to be present in this layout
   * too.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding toolbar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final WebView webview;

  private ActivityWebviewNoToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbar, @NonNull ProgressBar loading,
      @NonNull WebView webview) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.loading = loading;
    this.webview = webview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewNoToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewNoToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false in this call so that inflate returns the inflated root and not parent.
    // bind then receives that root, and attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_webview_no_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewNoToolbarBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id still set to it. For example, a missing loading view
    // leaves id equal to R.id.loading for the message below.
    missingId: {
      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(R.id.layout_toolbar);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The included layout's own children are checked by LayoutToolbarFontScrollBinding.bind,
      // after its top view has passed the null check.
      LayoutToolbarFontScrollBinding binding_toolbar = LayoutToolbarFontScrollBinding.bind(layoutToolbar);

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(R.id.loading);
      if (loading == null) {
        break missingId;
      }

      id = R.id.webview;
      WebView webview = rootView.findViewById(R.id.webview);
      if (webview == null) {
        break missingId;
      }

      // The cast assumes a RelativeLayout at the top of the layout; any other type throws
      // ClassCastException.
      return new ActivityWebviewNoToolbarBinding((RelativeLayout) rootView, binding_toolbar,
          loading, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
