/*
 * Abstract data binding base for layout_loader that exposes its Lottie animation view; the
 * generated implementation class supplies the behaviour.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.disrupt.callator.R;

public abstract class LoaderBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView loader;

  protected LoaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView loader) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loader = loader;
  }

  public static LoaderBinding bind(@NonNull View view) {
    // Binds through the library's default binding component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoaderBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to LoaderBinding, so the view must come from R.layout.layout_loader.
    return (LoaderBinding)bind(component, view, R.layout.layout_loader);
  }
}
