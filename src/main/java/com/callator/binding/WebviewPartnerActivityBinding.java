/*
 * Binds the activity_webview_partner layout: a LinearLayout root with an included retry layout, an
 * included toolbar, a loading ProgressBar, a SwipeRefreshLayout and a WebView. inflate, with or
 * without a parent, leads to bind. bind resolves each view in a fixed order and wraps the two
 * included layouts in their own bindings. If any id is missing, it throws naming the first one.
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

public final class WebviewPartnerActivityBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Binding for the included retry layout, found under the id layout_retry.
   */
  public final RetryLayoutBinding retryLayout;

  /**
   * Binding for the included toolbar, found under the id layout_toolbar.
   */
  public final CashbackToolbarBinding toolbarLayout;

  public final ProgressBar loading;

  public final SwipeRefreshLayout swipeRefresh;

  public final WebView webView;

  private WebviewPartnerActivityBinding(@NonNull LinearLayout rootView,
      @NonNull RetryLayoutBinding retryLayout, @NonNull CashbackToolbarBinding toolbarLayout,
      @NonNull ProgressBar loading, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.retryLayout = retryLayout;
    this.toolbarLayout = toolbarLayout;
    this.loading = loading;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewPartnerActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, as when the result becomes an activity's content view; the
    // root's layout_ attributes are not applied without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewPartnerActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach, so bind receives the layout's own root rather than
    // parent.
    View root = inflater.inflate(R.layout.activity_webview_partner, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewPartnerActivityBinding bind(@NonNull View rootView) {
    // When the block is left early, id holds the view that was not found.
    int id;
    // Order is layout_retry, layout_toolbar, loading, swipeRefresh, webview; for example, with
    // both loading and webview absent the error names loading.
    missingId: {
      id = R.id.layout_retry;
      View layoutRetry = rootView.findViewById(id);
      if (layoutRetry == null) {
        break missingId;
      }
      // The retry layout is bound before the toolbar is searched, so a failure inside
      // RetryLayoutBinding.bind surfaces first and passes straight out.
      RetryLayoutBinding binding_layoutRetry = RetryLayoutBinding.bind(layoutRetry);

      id = R.id.layout_toolbar;
      View layoutToolbar = rootView.findViewById(id);
      if (layoutToolbar == null) {
        break missingId;
      }
      // Same for the toolbar: its binding is built as soon as its root view is found.
      CashbackToolbarBinding binding_layoutToolbar = CashbackToolbarBinding.bind(layoutToolbar);

      id = R.id.loading;
      ProgressBar loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The resource id is webview in lower case; the field holding it is webView.
      id = R.id.webview;
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast requires a LinearLayout root.
      return new WebviewPartnerActivityBinding((LinearLayout) rootView, binding_layoutRetry,
          binding_layoutToolbar, loading, swipeRefresh, webView);
    }
    // The numeric id becomes its resource name for the message, so a failed bind never returns a
    // partial binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
