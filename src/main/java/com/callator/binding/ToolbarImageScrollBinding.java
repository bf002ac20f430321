/*
 * Abstract data-binding base for layout_toolbar_image_scroll, exposing a toolbar, a logo, a title,
 * a toolbar image and an earn-cash text. bind resolves through the default DataBindingComponent
 * and calls ViewDataBinding.bind with this layout id. That lets the data binding library pick the
 * concrete subclass for the layout, and the result is then cast to this type. The subclass
 * supplies the view references through the protected constructor.
 */
package com.callator.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public abstract class ToolbarImageScrollBinding extends ViewDataBinding {
    public final AppCompatTextView earnCash;
    public final AppCompatImageView logo;
    public final AppCompatTextView title;
    public final Toolbar toolbar;
    public final AppCompatImageView toolbarImage;

    /**
     * i is passed to ViewDataBinding as the number of observed local fields. The subclass in this
     * package passes 0.
     */
    protected ToolbarImageScrollBinding(Object obj, View view, int i, AppCompatTextView appCompatTextView, AppCompatImageView appCompatImageView, AppCompatTextView appCompatTextView2, Toolbar toolbar, AppCompatImageView appCompatImageView2) {
        super(obj, view, i);
        this.earnCash = appCompatTextView;
        this.logo = appCompatImageView;
        this.title = appCompatTextView2;
        this.toolbar = toolbar;
        this.toolbarImage = appCompatImageView2;
    }

    @Deprecated
    public static ToolbarImageScrollBinding bindWithComponent(View view, Object obj) {
        // ViewDataBinding.bind chooses the binding by the layout id given here. The result is cast
        // to this abstract type.
        return (ToolbarImageScrollBinding) ViewDataBinding.bind(obj, view, R.layout.layout_toolbar_image_scroll);
    }

    public static ToolbarImageScrollBinding bind(View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }
}
