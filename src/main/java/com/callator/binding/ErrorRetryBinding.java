/*
 * A data-binding subclass of RetryLayoutBinding. It maps the retry layout's views into five slots
 * and passes them to the superclass constructor. It declares no variables and no observed fields,
 * so executing its bindings applies nothing. mDirtyFlags records only whether a rebind is pending:
 * invalidateAll sets it and schedules a rebind, executeBindings clears it, and hasPendingBindings
 * reports it.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public class ErrorRetryBinding extends RetryLayoutBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These IDs fill slots 1 to 4 of the bindings array. Slot 0 is not listed here, and its
        // view is passed up as the container.
        sViewsWithIds.put(R.id.errorImage, 1);
        sViewsWithIds.put(R.id.whoops, 2);
        sViewsWithIds.put(R.id.error, 3);
        sViewsWithIds.put(R.id.retry, 4);
    }

    /**
     * Starts at -1, so a newly built binding reports pending bindings until executeBindings runs
     * for the first time.
     */
    private long mDirtyFlags = -1L;

    public ErrorRetryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        // Reads and writes of mDirtyFlags are all guarded by this object's lock, so a rebind
        // request and an execution cannot interleave on the flag.
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    private ErrorRetryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] bindings) {
        // The 0 tells ViewDataBinding that there are no observable fields to track, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0
                , (AppCompatTextView) bindings[3]
                , (AppCompatImageView) bindings[1]
                , (AppCompatButton) bindings[4]
                , (LinearLayout) bindings[0]
                , (AppCompatTextView) bindings[2]
        );
        // Clears the container's tag once mapping is done. setRootTag then associates the root
        // with this binding.
        this.retryContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Accepts any variable ID and value without storing anything, and reports each one as
        // handled.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
