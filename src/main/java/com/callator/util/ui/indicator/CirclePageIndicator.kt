package com.callator.util.ui.indicator

import android.content.Context
import android.util.AttributeSet
import com.callator.util.ui.DotsIndicator

/** Page dots under the name the feature-banner layout uses; the work is DotsIndicator's. */
class CirclePageIndicator @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : DotsIndicator(context, attrs)
