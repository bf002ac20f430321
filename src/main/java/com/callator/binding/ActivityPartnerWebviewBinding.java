/*
 * Gives typed access to activity_partner_webview: a partner toolbar include, a progress bar, a
 * swipe-refresh container, a web view and an empty-state include. inflate always hands off to
 * bind, which checks five ids in order and binds the two includes. It then either builds the
 * instance or throws a NullPointerException naming the first missing id.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_partner_webview. Every view is required; bind fails on the first one absent.
 */
public final class ActivityPartnerWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Uses PartnerToolbarBinding rather than the LayoutToolbarFontScrollBinding that the other
   * screens use, so the include under layoutToolbar is read through that type.
   */
  @NonNull
  public final PartnerToolbarBinding layoutToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final WebView webView;

  @NonNull
  public final EmptyStateBinding emptyState;

  private ActivityPartnerWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull PartnerToolbarBinding layoutToolbar,
      @NonNull ProgressBar progressBar,
      @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull WebView webView,
      @NonNull EmptyStateBinding emptyState) {
    this.rootView = rootView;
    this.layoutToolbar = layoutToolbar;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
    this.emptyState = emptyState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPartnerWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPartnerWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; an attach on request needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_partner_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPartnerWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups break here to the throw, with id set to the absent view.
    missingId: {
      id = R.id.layoutToolbar;
      View layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // The toolbar include is bound before the remaining lookups run.
      PartnerToolbarBinding binding_layoutToolbar = PartnerToolbarBinding.bind(layoutToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webView;
      // Cast to WebView on assignment; any other class under this id throws ClassCastException.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      // The root must be a LinearLayout, or the cast fails.
      return new ActivityPartnerWebviewBinding((LinearLayout) rootView, binding_layoutToolbar,
          progressBar, swipeRefresh, webView, binding_emptyState);
    }
    // Converts the id to its resource name, so the message identifies the view rather than a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
