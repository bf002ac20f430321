/*
 * Data-binding implementation of the level card layout. The public constructor collects the
 * layout's views into an eleven-slot array with mapBindings, and the private one hands those slots
 * to the superclass and marks everything dirty. The dirty flags only track whether a rebind is
 * pending. executeBindings clears them and forwards to the included binding, while
 * hasPendingBindings and invalidateAll check or reset both this binding and that included one.
 */
package com.callator.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.disrupt.callator.R;

public class LevelProgressBinding extends LayoutLevelCardBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Slot 1 holds a layout_tag_level include whose binding goes into slot 2. The size 11
        // matches the slot count given to mapBindings.
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(1, new String[]{"layout_tag_level"}, new int[]{2}, new int[]{R.layout.layout_tag_level});
        // Maps each view id to its slot in the bindings array. For example, R.id.currentPoint
        // lands in slot 3 and reaches the superclass as bindings[3].
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.currentPoint, 3);
        viewIdMap.put(R.id.pointsExpiry, 4);
        viewIdMap.put(R.id.level, 5);
        viewIdMap.put(R.id.progress, 6);
        viewIdMap.put(R.id.startingPoint, 7);
        viewIdMap.put(R.id.endingPoint, 8);
        viewIdMap.put(R.id.nextLevelInfo, 9);
        viewIdMap.put(R.id.allLevels, 10);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Starts at -1, with all bits set, so a new binding counts as pending before the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;

    public LevelProgressBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 11, includes, viewIdMap));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the include is bound, so an invalidateAll
            // arriving during that work sets them again and is not lost.
            dirtyFlags = 0;
        }
        ViewDataBinding.executeBindingsOn(levelCardInclude);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0)
                return true;
        }
        if (levelCardInclude.hasPendingBindings())
            return true;
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Value 2 is the only flag this class sets. Any nonzero value makes hasPendingBindings
            // report true until executeBindings clears it.
            dirtyFlags = 2;
        }
        levelCardInclude.invalidateAll();
        requestRebind();
    }

    private LevelProgressBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 1
                , (androidx.appcompat.widget.AppCompatTextView) bindings[10]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (android.widget.ProgressBar) bindings[6]
                , (android.widget.LinearLayout) bindings[0]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[7]
                , (com.callator.binding.SingleTextBinding) bindings[2]
        );
        // Slot 1 is the layout element holding the include and is kept only here. Slot 0 goes to
        // the superclass instead.
        rootLayout = (LinearLayout) bindings[1];
        // Tags are cleared after mapBindings has used them to locate views, so they don't stay on
        // the view hierarchy.
        rootLayout.setTag(null);
        container.setTag(null);
        // Links the included binding to this one as its container.
        setContainedBinding(levelCardInclude);
        setRootTag(view);
        // Called last, once every field and tag is set, so the first rebind it schedules sees a
        // complete binding.
        invalidateAll();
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
