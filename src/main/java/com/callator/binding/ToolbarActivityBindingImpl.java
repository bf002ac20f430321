/*
 * Concrete data binding for a layout rooted at an AppBarLayout that holds a toolbar. The public
 * constructor lets mapBindings walk the root into a two-slot array. The private constructor casts
 * slot 0 to the AppBarLayout and slot 1 to the Toolbar, then tags the root and marks everything
 * dirty. No variables or observable fields exist, so a rebind only clears the dirty flag.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

public class ToolbarActivityBindingImpl extends ToolbarActivityBinding2 {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the toolbar id to array slot 1, which is how mapBindings knows where to store that
     * view.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
    }
    // views
    @NonNull
    private final AppBarLayout appBarLayout;

    /**
     * Starts as all bits set so the binding counts as pending before invalidateAll runs.
     * invalidateAll sets it to 1, and executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ToolbarActivityBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes the array: slot 0 for the root and slot 1 for the toolbar entry
        // registered above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ToolbarActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared, which matches onFieldChange below returning false for
        // every call.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.Toolbar) bindings[1]
        );
        this.appBarLayout = (com.google.android.material.appbar.AppBarLayout) bindings[0];
        // The tag is cleared once mapping has used it. setRootTag then stores this binding on the
        // root so it can be retrieved from the view later.
        this.appBarLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables to apply, executing bindings only resets the flag, so
            // hasPendingBindings turns false afterwards.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a non-zero value under the lock before asking for a rebind, so
            // hasPendingBindings reports true until executeBindings runs.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
