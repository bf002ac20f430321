package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

/**
 * A view binding for layout_toolbar_font_scroll.xml.
 * This class provides a direct reference to views within R.layout.layout_toolbar_font_scroll.
 * Using this class is an alternative to findViewById.
 */
public abstract class LayoutToolbarFontScrollBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  /**
   * Subclasses pass in the toolbar already found; the superclass keeps the root view and local
   * field count.
   */
  protected LayoutToolbarFontScrollBinding(Object _bindingComponent, View _root, int _localFieldCount,
      @NonNull Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public static LayoutToolbarFontScrollBinding bind(@NonNull View view) {
    // Falls back to the app-wide default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutToolbarFontScrollBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Resolves the binding through this layout id; the cast assumes what comes back is this type.
    return (LayoutToolbarFontScrollBinding) ViewDataBinding.bind(component, view, R.layout.layout_toolbar_font_scroll);
  }
}
