package com.callator.util.ui

import android.graphics.drawable.GradientDrawable

//class which keeps the color passed to GradientDrawable
class ColorTrackingDrawable : GradientDrawable() {
    /**
     * Holds the value most recently passed to setColor; starts at 0 until setColor runs.
     */
    private var color = 0
    override fun setColor(color: Int) {
        super.setColor(color)
        // Assigned after super.setColor, so it always matches the color last applied.
        this.color = color
    }
}
