package com.callator.ui.view

import android.content.Context
import android.view.animation.Interpolator
import android.widget.Scroller

/**
 * Pager scroller whose scroll durations are stretched by a factor (2.0 scrolls twice as slowly).
 */
class FixedSpeedScroller(context: Context, interpolator: Interpolator?) : Scroller(context, interpolator) {

    private var factor = 1.0

    fun setScrollDurationFactor(factor: Double) {
        this.factor = factor
    }

    override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
        super.startScroll(startX, startY, dx, dy, (duration * factor).toInt())
    }
}
