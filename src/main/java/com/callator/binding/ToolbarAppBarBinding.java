/*
 * A data-binding class for a toolbar layout whose root is an AppBarLayout and which binds no
 * variables. The constructor maps the layout's views into two slots, passes the Toolbar slot to
 * ToolbarBlackBinding, and then requests a rebind. executeBindings only clears the dirty flag.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

public class ToolbarAppBarBinding extends ToolbarBlackBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps R.id.toolbar to slot 1 of the array that mapBindings fills; the constructor reads slot
     * 0 as the AppBarLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
    }

    private final AppBarLayout appBar;

    public ToolbarAppBarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ToolbarAppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {

        super(bindingComponent, root, 0, (Toolbar) bindings[1]);

        this.appBar = (AppBarLayout) bindings[0];
        // Clears the app bar's tag once mapping has read the views.
        this.appBar.setTag(null);
        
        setRootTag(root);
        this.invalidateAll();
    }
    /**
     * Starts at -1, so a binding is pending. invalidateAll sets it to 1, and executeBindings
     * resets it to 0, which hasPendingBindings reports as nothing pending.
     */
    private long mDirtyFlags = -1L;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }


    @Override
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
