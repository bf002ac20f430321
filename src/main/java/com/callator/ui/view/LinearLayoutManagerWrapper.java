/*
 * A LinearLayoutManager whose layout pass catches an IndexOutOfBoundsException thrown by the base
 * implementation and logs it instead of letting it propagate.
 */
package com.callator.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callator.util.Logger;

public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * The exception is swallowed and only a fixed message is logged, so this layout pass simply
     * ends where it was thrown and the caller sees a normal return.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Log the layout crash instead of letting it propagate
            Logger.holder.log("Crash","Brand RecyclerView Crash");
        }
    }

}
