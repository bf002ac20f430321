/*
 * Declares the typed views of the layout_retry data-binding layout, a text, icon, button,
 * container and message, as an abstract ViewDataBinding. The data-binding library supplies the
 * concrete subclass. Both bind overloads end in ViewDataBinding's bind with the layout id, and the
 * result is cast to this type.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class RetryLayoutBinding extends ViewDataBinding {
  public final AppCompatTextView retryText;

  public final AppCompatImageView retryIcon;

  public final AppCompatButton retryButton;

  public final LinearLayout retryContainer;

  public final AppCompatTextView retryMessage;

  /**
   * The binding component, root view and local field count go to ViewDataBinding before the five
   * view fields are stored.
   */
  protected RetryLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView retryText, AppCompatImageView retryIcon, AppCompatButton retryButton,
      LinearLayout retryContainer, AppCompatTextView retryMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.retryText = retryText;
    this.retryIcon = retryIcon;
    this.retryButton = retryButton;
    this.retryContainer = retryContainer;
    this.retryMessage = retryMessage;
  }

  /**
   * Uses the default binding component set on DataBindingUtil, which is null unless one was set.
   */
  public static RetryLayoutBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RetryLayoutBinding bind(View view, Object component) {
    // Passing R.layout.layout_retry lets the library choose the generated class for that layout;
    // the cast relies on it returning a RetryLayoutBinding.
    return (RetryLayoutBinding) bind(component, view, R.layout.layout_retry);
  }
}
