/*
 * Data binding implementation for a RelativeLayout screen that includes a toolbar layout and a
 * retry layout and holds a ProgressBar and a WebView. It extends ActivityWebviewPushGuideBinding
 * and hands those views to it. Pending state is its own dirty flags plus whatever the two included
 * bindings hold. invalidateAll, hasPendingBindings and executeBindings each handle the local flags
 * and then forward to includedBottomBar and includedTopBar.
 */
package com.callator.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public class WebViewBinding extends ActivityWebviewPushGuideBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are five slots: 0 is the root, 1 and 2 are the included toolbar and retry layouts,
        // and 3 and 4 are the views with ids loading and webview. The includes are registered
        // under slot 0 as their parent.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, 
            new String[] {"layout_toolbar", "layout_retry"},
            new int[] {1, 2},
            new int[] {R.layout.layout_toolbar,
                R.layout.layout_retry});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loading, 3);
        sViewsWithIds.put(R.id.webview, 4);
    }
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public WebViewBinding(@NonNull androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the five-slot array from the inflated tree using the two tables above;
        // the private constructor then reads it slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WebViewBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the local field count given to ViewDataBinding. The casts take slots 3, 2, 1
        // and 4 in the order the superclass constructor accepts them.
        super(bindingComponent, root, 2
            , (android.widget.ProgressBar) bindings[3]
            , (com.callator.binding.RetryLayoutBinding) bindings[2]
            , (com.callator.binding.ToolbarBinding2) bindings[1]
            , (android.webkit.WebView) bindings[4]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Both included bindings are registered with this parent before invalidateAll runs,
        // because invalidateAll calls into them.
        setContainedBinding(this.includedTopBar);
        setContainedBinding(this.includedBottomBar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Invalidating the children as well means that the next rebind refreshes the included
        // layouts too.
        includedBottomBar.invalidateAll();
        includedTopBar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True if this binding or either included binding still has work that has not been
            // flushed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (includedBottomBar.hasPendingBindings()) {
            return true;
        }
        if (includedTopBar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id and value are reported as set; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so the switch is empty and no change is reported.
        switch (localFieldId) {
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Clears its own flags and then flushes the two included bindings; this binding has no
        // expressions of its own.
        executeBindingsOn(includedBottomBar);
        executeBindingsOn(includedTopBar);
    }
    /**
     * Starts with all bits set; the constructor's invalidateAll overwrites it.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
