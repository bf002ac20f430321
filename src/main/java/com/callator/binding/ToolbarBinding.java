/*
 * Concrete data binding for a layout whose only mapped view is a Toolbar. The constructor collects
 * that view, hands it to LayoutToolbarTransparentBinding, and marks the binding dirty. A single
 * dirtyFlags value guarded by the object's lock records whether a rebind is pending. The layout
 * has no variables or observable fields, so executing bindings only clears the flag.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ToolbarBinding extends LayoutToolbarTransparentBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = null;

    /**
     * -1 sets every bit, so a freshly built binding reports pending bindings until the first
     * executeBindings clears it.
     */
    private long dirtyFlags = -1L;

    public ToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings scans root and returns an array with one slot; includes and viewsWithIds
        // being null means no included layouts or extra id-only views are collected.
        this (bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, includes, viewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The layout has no expressions to evaluate, so running the bindings only clears the
            // pending state.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The flag is set under the lock before requestRebind, so the scheduled pass sees the
            // binding as dirty.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    private ToolbarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
        // Slot 0 of the mapped array is cast to Toolbar; the cast throws if that view is not a
        // Toolbar.
        super(bindingComponent, root, 0
                , (Toolbar) bindings[0]
        );
        // The tag used for mapping is cleared from the toolbar, and setRootTag marks the root as
        // owned by this binding.
        this.toolbar.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Reports success for any variable id without storing anything, since the layout declares
        // none.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
