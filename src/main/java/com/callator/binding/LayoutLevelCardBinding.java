/*
 * Data-binding class for the layout_level_card layout. It holds level and points texts, a progress
 * bar with its text and percentage, a container, a caption and an included single-text binding. It
 * is abstract: the instance callers get comes from ViewDataBinding.bind, which matches the view to
 * the binding registered for layout_level_card. Subclasses pass every view to the protected
 * constructor, which stores them in final fields.
 */
package com.callator.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class LayoutLevelCardBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView currentLevel;

  @NonNull
  public final AppCompatTextView nextLevel;

  @NonNull
  public final AppCompatTextView points;

  @NonNull
  public final AppCompatTextView pointsLabel;

  @NonNull
  public final AppCompatTextView progressText;

  @NonNull
  public final AppCompatTextView percentText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AppCompatTextView caption;

  /**
   * Binding for an included layout rather than a plain view; its children are reached through this
   * object.
   */
  @NonNull
  public final SingleTextBinding levelCardInclude;

  /**
   * _localFieldCount is forwarded to ViewDataBinding, which uses it to size its tracking of
   * observed fields; the remaining arguments are stored as they arrive.
   */
  protected LayoutLevelCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView currentLevel, AppCompatTextView nextLevel, AppCompatTextView points,
      AppCompatTextView pointsLabel, AppCompatTextView progressText, AppCompatTextView percentText,
      ProgressBar progressBar, LinearLayout container, AppCompatTextView caption,
      SingleTextBinding levelCardInclude) {
    super(_bindingComponent, _root, _localFieldCount);
    this.currentLevel = currentLevel;
    this.nextLevel = nextLevel;
    this.points = points;
    this.pointsLabel = pointsLabel;
    this.progressText = progressText;
    this.percentText = percentText;
    this.progressBar = progressBar;
    this.container = container;
    this.caption = caption;
    this.levelCardInclude = levelCardInclude;
  }

  @NonNull
  public static LayoutLevelCardBinding bind(@NonNull View view) {
    // Uses the app-wide default binding component, so callers need not supply one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutLevelCardBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding.bind resolves the binding for layout_level_card on this view. The result is
    // cast, so a view from any other layout fails here.
    return (LayoutLevelCardBinding) ViewDataBinding.bind(component, view, R.layout.layout_level_card);
  }
}
