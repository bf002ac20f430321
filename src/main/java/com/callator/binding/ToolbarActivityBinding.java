/*
 * Abstract data-binding base for a layout containing a Toolbar; subclasses pass the binding
 * component, root view and local field count straight to ViewDataBinding and supply the toolbar,
 * held in a final field.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarActivityBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected ToolbarActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
