/*
 * Abstract data-binding base that stores the toolbar handed to its constructor. A subclass
 * resolves the Toolbar view and passes it up alongside the component, root and local field count.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarActivityBinding2 extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected ToolbarActivityBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      Toolbar toolbar) {
    // The superclass is initialised before the toolbar field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
