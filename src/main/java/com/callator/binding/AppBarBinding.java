/*
 * Data binding class for a layout whose root is an AppBarLayout holding a Toolbar. The public
 * constructor maps the layout's views into a two-slot array, passes the toolbar to
 * ToolbarActivityBinding and keeps slot 0 as the app bar. No variables or observable fields are
 * bound, so a rebind only clears the dirty flag.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

/**
 * @see ToolbarActivityBinding
 */
public class AppBarBinding extends ToolbarActivityBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @NonNull
    private static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // mapBindings fills slot 1 with the view whose id is R.id.toolbar; the constructor reads
        // slot 0 as the AppBarLayout.
        viewsWithIds.put(R.id.toolbar, 1);
    }

    // views
    @NonNull
    private final AppBarLayout appBar;

    public AppBarBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includes, viewsWithIds));
    }
    private AppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Toolbar) bindings[1]
        );
        this.appBar = (AppBarLayout) bindings[0];
        this.appBar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
            return;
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
            // Bit 0 marks the binding stale, and requestRebind schedules executeBindings, which
            // just resets the flags to 0.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    // dirty flag
    private long dirtyFlags = -1L;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
