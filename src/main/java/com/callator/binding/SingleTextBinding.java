/*
 * Base for a data binding over a layout with one text view: a subclass passes that view to the
 * constructor, which stores it alongside the arguments forwarded to ViewDataBinding.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class SingleTextBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView text;

  protected SingleTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.text = text;
  }
}
