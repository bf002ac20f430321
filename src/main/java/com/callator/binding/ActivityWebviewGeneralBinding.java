/*
 * Gives typed access to the activity_webview_general layout: a toolbar from an included layout, a
 * progress bar and a WebView under a RelativeLayout root. inflate builds the tree and passes its
 * root to bind. bind checks each required view by id and then calls the private constructor. A
 * missing view throws a NullPointerException carrying the id's resource name.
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

public final class ActivityWebviewGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This field is bound from the view with id layout_toolbar, so the field name differs from the
   * id.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding toolbar;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final WebView webview;

  private ActivityWebviewGeneralBinding(@NonNull RelativeLayout rootView,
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
  public static ActivityWebviewGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only, and false makes inflate return the layout's root. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_webview_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewGeneralBinding bind(@NonNull View rootView) {
    int id;
    // id records the lookup in progress, so after a break the message names the first absent view
    // in the order written.
    missingId: {
      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(R.id.layout_toolbar);
      if (layoutToolbar == null) {
        break missingId;
      }
      // This call runs only after the null check above, and it applies
      // LayoutToolbarFontScrollBinding's own checks to the children of the included layout.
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

      // The cast requires a RelativeLayout at the top of the layout, otherwise it throws
      // ClassCastException.
      return new ActivityWebviewGeneralBinding((RelativeLayout) rootView, binding_toolbar, loading,
          webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
