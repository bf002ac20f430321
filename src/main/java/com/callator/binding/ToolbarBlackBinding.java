/*
 * Base type for a data-binding toolbar layout. It stores the Toolbar view and offers static bind
 * methods that have the data-binding library create the concrete binding for layout_toolbar_black
 * and cast the result.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class ToolbarBlackBinding extends ViewDataBinding {
  @NonNull
  public final Toolbar toolbar;

  protected ToolbarBlackBinding(@Nullable Object _bindingComponent, @NonNull View _root,
      int _localFieldCount, @NonNull Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarBlackBinding bind(@NonNull View view) {
    // Uses the app-wide default component, which is null when none has been set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ToolbarBlackBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
    return (ToolbarBlackBinding)bind(bindingComponent, view, R.layout.layout_toolbar_black);
  }
}
