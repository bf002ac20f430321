/*
 * Decides whether a visible, attached view shows at least a given percentage of its area on
 * screen, by comparing its global visible rectangle with its full size.
 */
package com.callator.util;

import android.graphics.Rect;
import android.view.View;

public class VisibilityChecker {
    /**
     * Reused, and overwritten by every check.
     */
    private final Rect visibleRect = new Rect();

    private boolean isEnoughVisible(View view, int minPercentage) {
        boolean hasVisibleRect = view.getGlobalVisibleRect(visibleRect);
        if (!hasVisibleRect)
            return false;
        // Areas are longs so that large views cannot overflow. Example: a 200x100 view with
        // 100x100 visible gives 10000*100 >= 50*20000 at 50%, so it passes. A zero-sized view
        // fails.
        long visibleArea = (long) visibleRect.height() * visibleRect.width();
        long totalArea = (long) view.getHeight() * view.getWidth();
        if (totalArea > 0 && visibleArea * 100L >= minPercentage * totalArea)
            return true;
        return false;
    }

    public boolean isViewVisible(View parentView, View view, int minPercentage) {
        // A view with no parent always fails.
        return ((view != null) && (view.getVisibility() == View.VISIBLE) && (view.getParent() != null) && ((isEnoughVisible(view, minPercentage))));
    }

}
