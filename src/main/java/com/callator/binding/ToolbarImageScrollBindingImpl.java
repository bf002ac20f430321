/*
 * Concrete binding for layout_toolbar_image_scroll. mapBindings walks the inflated tree into a
 * six-slot array: slot 0 holds the AppBarLayout root, and slots 1 to 5 hold the views listed in
 * sViewsWithIds. The base constructor receives those five views in its own parameter order.
 * dirtyFlags records whether a rebind is pending. invalidateAll sets it and schedules a rebind,
 * executeBindings clears it, and both run under the instance lock. The class declares no variables
 * or observed fields, so executeBindings only resets the flag.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

public class ToolbarImageScrollBindingImpl extends ToolbarImageScrollBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Ids here are looked up by mapBindings, and each value is the array slot the view is stored
     * in. Slot 0 is left for the root.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private final AppBarLayout appBarLayout;
    /**
     * Read and written only inside synchronized(this). A nonzero value means bindings are pending.
     */
    private long dirtyFlags;

    // Maps view ids to their index in the bindings array.
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.logo, 2);
        sViewsWithIds.put(R.id.title, 3);
        sViewsWithIds.put(R.id.toolbarImage, 4);
        sViewsWithIds.put(R.id.earnCash, 5);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting any bit makes hasPendingBindings return true until executeBindings runs and
            // resets it to 0.
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    public ToolbarImageScrollBindingImpl(DataBindingComponent component, View view) {
        // 6 is the array size: the root in slot 0 plus the five mapped ids in slots 1 to 5.
        this(component, view, ViewDataBinding.mapBindings(component, view, 6, includedLayouts, sViewsWithIds));
    }

    private ToolbarImageScrollBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // The array slots are reordered to match the base constructor. For example, slot 5
        // (earnCash) is the first view argument, and slot 1 (toolbar) is the fourth.
        super(component, view, 0, (AppCompatTextView) bindings[5], (AppCompatImageView) bindings[2], (AppCompatTextView) bindings[3], (Toolbar) bindings[1], (AppCompatImageView) bindings[4]);
        this.dirtyFlags = -1L;
        this.appBarLayout = (AppBarLayout) bindings[0];
        // Clears the tag the view carried for mapping, and setRootTag then records this binding on
        // the root view.
        this.appBarLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The variable is not stored. Every call reports success whatever the id.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never triggers a rebind.
        return false;
    }
}
