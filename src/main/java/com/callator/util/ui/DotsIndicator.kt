/*
 * Keeps a row of small oval views in step with one ViewPager. setViewPager moves both listeners
 * from the old pager to the new one and rebuilds the row, an adapter swap rebuilds it again, and a
 * page selection only recolours the existing dots. select relies on every child carrying the
 * GradientDrawable that buildDots gave it.
 */
package com.callator.util.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R

/**
 * One dot per page of the pager given to setViewPager, the current page's dot in azul. The pager
 * may get its adapter after setViewPager; the dots follow adapter and page changes.
 */
open class DotsIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var pager: ViewPager? = null

    private val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
        override fun onPageSelected(position: Int) = select(position)
    }

    private val adapterListener = ViewPager.OnAdapterChangeListener { _, _, _ -> buildDots() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setViewPager(viewPager: ViewPager?) {
        // The old listeners come off first, so a replaced pager no longer rebuilds or recolours
        // this row.
        pager?.removeOnPageChangeListener(pageListener)
        pager?.removeOnAdapterChangeListener(adapterListener)
        pager = viewPager
        viewPager?.addOnPageChangeListener(pageListener)
        viewPager?.addOnAdapterChangeListener(adapterListener)
        buildDots()
    }

    private fun buildDots() {
        removeAllViews()
        val count = pager?.adapter?.count ?: 0
        // This is 8 dp in pixels: at density 2.0 a dot is 16 px across, with 8 px margins on each
        // side.
        val size = (8 * resources.displayMetrics.density).toInt()
        for (i in 0 until count) {
            val dot = View(context)
            val params = LayoutParams(size, size)
            params.setMargins(size / 2, 0, size / 2, 0)
            dot.layoutParams = params
            dot.background = GradientDrawable().apply { shape = GradientDrawable.OVAL }
            addView(dot)
        }
        // With no pager or no adapter the count is 0, so no dots are built and select loops over
        // nothing.
        select(pager?.currentItem ?: 0)
    }

    /**
     * A position past the last dot leaves every dot warm grey.
     */
    private fun select(position: Int) {
        for (i in 0 until childCount) {
            val color = if (i == position) R.color.azul else R.color.warm_grey
            (getChildAt(i).background as GradientDrawable).setColor(ContextCompat.getColor(context, color))
        }
    }
}
