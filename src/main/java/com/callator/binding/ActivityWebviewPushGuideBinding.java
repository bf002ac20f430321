/*
 * Declares the data-binding class for the activity_webview_push_guide layout, exposing the
 * progress bar, the web view and two included bar bindings. Its inflate methods create the layout
 * through ViewDataBinding.inflateInternal. Because the class is abstract, the object returned is a
 * concrete subclass supplied by the data-binding runtime's mapper for that layout.
 */
package com.callator.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class ActivityWebviewPushGuideBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RetryLayoutBinding includedTopBar;

  @NonNull
  public final ToolbarBinding2 includedBottomBar;

  @NonNull
  public final WebView webView;

  protected ActivityWebviewPushGuideBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar progressBar, RetryLayoutBinding includedTopBar,
      ToolbarBinding2 includedBottomBar, WebView webView) {
    // _localFieldCount tells the base class how many observable fields it must track for change
    // listeners.
    super(_bindingComponent, _root, _localFieldCount);
    this.progressBar = progressBar;
    this.includedTopBar = includedTopBar;
    this.includedBottomBar = includedBottomBar;
    this.webView = webView;
  }

  @NonNull
  public static ActivityWebviewPushGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes the app-wide default component, which stays null unless one was set through
    // DataBindingUtil.setDefaultComponent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static ActivityWebviewPushGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a parent
    // and the caller must add it to a window or view itself.
    return ViewDataBinding.inflateInternal(inflater, R.layout.activity_webview_push_guide, null, false, component);
  }

  
}
