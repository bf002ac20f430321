package com.callator.ui.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * Review text shown collapsed to a few lines with an ellipsis; a tap on it goes to the full text
 * through the listener set with setOnClickReadMore.
 */
class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val collapsedLines = 4

    init {
        maxLines = collapsedLines
        ellipsize = TextUtils.TruncateAt.END
    }

    fun setOnClickReadMore(listener: View.OnClickListener) {
        setOnClickListener(listener)
    }
}
