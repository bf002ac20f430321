/*
 * Concrete data binding for the cashback toolbar, with no variables or observed fields.
 * Construction maps the layout's views into a seven-slot array, hands slots 1 to 6 to the parent's
 * fields and keeps slot 0 as the app bar root. It then sets the dirty flag and requests a rebind,
 * and executeBindings only clears that flag.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;
import com.google.android.material.appbar.AppBarLayout;

public class CashbackToolbarBindingImpl extends CashbackToolbarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array; e.g. newCashBack goes to slot 6,
        // which the private constructor casts to AppCompatTextView for the newCashBack field.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.backArrow, 2);
        sViewsWithIds.put(R.id.toolbarTitle, 3);
        sViewsWithIds.put(R.id.layoutCashback, 4);
        sViewsWithIds.put(R.id.oldCashBack, 5);
        sViewsWithIds.put(R.id.newCashBack, 6);
    }
    /**
     * Starts with all bits set, so any check before invalidateAll runs reports pending bindings;
     * invalidateAll then sets it to 1.
     */
    private long dirtyFlags = -1L;
    private final AppBarLayout appBar;

    public CashbackToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The count 7 covers the root at slot 0 plus the six ids above; sIncludes is null because
        // the layout has no included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private CashbackToolbarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
            );
        this.appBar = (com.google.android.material.appbar.AppBarLayout) bindings[0];
        this.appBar.setTag(null);
        // setRootTag records this binding on the root view so it can later be retrieved from that
        // view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound from variables, so executing only resets the dirty flag, under the same
        // lock that hasPendingBindings and invalidateAll use.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 1;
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
