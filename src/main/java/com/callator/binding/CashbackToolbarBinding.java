/*
 * Declares the data-binding type for the cashback toolbar layout, exposing its back arrow, title,
 * toolbar and old and new cashback texts as fields that a concrete subclass fills. The static bind
 * methods go through ViewDataBinding.bind with this layout id and cast the result to this type.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class CashbackToolbarBinding extends ViewDataBinding {
  public final AppCompatImageView backArrow;

  public final LinearLayout layoutCashback;

  public final AppCompatTextView newCashBack;

  public final AppCompatTextView oldCashBack;

  public final Toolbar toolbar;

  public final AppCompatTextView toolbarTitle;

  /**
   * Fields are set once here from views the subclass has already resolved; _localFieldCount is
   * passed through to ViewDataBinding unchanged.
   */
  protected CashbackToolbarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView backArrow, LinearLayout layoutCashback, AppCompatTextView newCashBack,
      AppCompatTextView oldCashBack, Toolbar toolbar, AppCompatTextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backArrow = backArrow;
    this.layoutCashback = layoutCashback;
    this.newCashBack = newCashBack;
    this.oldCashBack = oldCashBack;
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  public static CashbackToolbarBinding bind(View view) {
    // Same as the two-argument form, using the default component from DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CashbackToolbarBinding bind(View view, Object component) {
    // The layout id given here decides which binding the library builds, so the cast holds only
    // for a view inflated from layout_toolbar_cashback.
    return (CashbackToolbarBinding)ViewDataBinding.bind(component, view, R.layout.layout_toolbar_cashback);
  }
}
