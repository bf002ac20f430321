/*
 * Collects typed references for activity_general_webview: a toolbar include, a progress bar, a web
 * view, a list, a loading include and an empty-state include. inflate always routes through bind,
 * which checks six ids in order and binds the three includes as they are found. It builds the
 * instance only when none is missing. Two public fields are aliases, so the class exposes eight
 * view fields backed by six lookups.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.disrupt.callator.R;

/**
 * View binding for activity_general_webview. Every view is required; bind fails on the first one absent.
 */
public final class ActivityGeneralWebviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarBinding;

  /**
   * Same binding as toolbarBinding, assigned from the one constructor argument.
   */
  @NonNull
  public final LayoutToolbarFontScrollBinding toolbarLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LoadingIndicatorBinding loading;

  @NonNull
  public final EmptyStateBinding emptyState;

  /**
   * Alias of emptyState: both fields point to the binding made from the emptyState view, and
   * nothing is looked up under an emptyLayout id.
   */
  @NonNull
  public final EmptyStateBinding emptyLayout;

  private ActivityGeneralWebviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutToolbarFontScrollBinding toolbarBinding,
      @NonNull ProgressBar progressBar,
      @NonNull WebView webView,
      @NonNull RecyclerView recyclerView,
      @NonNull LoadingIndicatorBinding loading,
      @NonNull EmptyStateBinding emptyState) {
    this.rootView = rootView;
    this.toolbarBinding = toolbarBinding;
    this.toolbarLayout = toolbarBinding;
    this.progressBar = progressBar;
    this.webView = webView;
    this.recyclerView = recyclerView;
    this.loading = loading;
    this.emptyState = emptyState;
    this.emptyLayout = emptyState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGeneralWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null when not attaching. With attachToParent true it must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_general_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGeneralWebviewBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every null lookup into a jump to the throw below. id keeps the
    // failed id, so the message names it.
    missingId: {
      id = R.id.toolbarBinding;
      View toolbarBinding = rootView.findViewById(id);
      if (toolbarBinding == null) {
        break missingId;
      }
      LayoutToolbarFontScrollBinding binding_toolbarBinding = LayoutToolbarFontScrollBinding.bind(toolbarBinding);

      id = R.id.progressBar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      // Found by id and cast to WebView on assignment. A different view class under this id throws
      // ClassCastException rather than the missing-view error.
      WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.loading;
      View loading = rootView.findViewById(id);
      if (loading == null) {
        break missingId;
      }
      // Included layouts are bound on the spot, so their own checks run before the empty-state
      // lookup.
      LoadingIndicatorBinding binding_loading = LoadingIndicatorBinding.bind(loading);

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      // Requires the layout root to be a RelativeLayout.
      return new ActivityGeneralWebviewBinding((RelativeLayout) rootView, binding_toolbarBinding,
          progressBar, webView, recyclerView, binding_loading, binding_emptyState);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
