/*
 * Abstract data binding base that keeps a Toolbar reference and passes the component, root and
 * local field count on to ViewDataBinding.
 */
package com.callator.binding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarBinding2 extends ViewDataBinding {
  public final Toolbar toolbar;

  protected ToolbarBinding2(Object _bindingComponent,View _root,int _localFieldCount
      ,Toolbar toolbar
  ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }
}
