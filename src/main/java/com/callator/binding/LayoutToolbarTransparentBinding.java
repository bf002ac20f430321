/*
 * Data binding class for the layout_toolbar_transparent layout, holding its Toolbar. The class is
 * abstract, so bind gets the actual instance from ViewDataBinding.bind for that layout id and
 * casts it. The one-argument overload supplies DataBindingUtil's default binding component.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class LayoutToolbarTransparentBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected LayoutToolbarTransparentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public static LayoutToolbarTransparentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutToolbarTransparentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutToolbarTransparentBinding) ViewDataBinding.bind(component, view, R.layout.layout_toolbar_transparent);
  }
}
