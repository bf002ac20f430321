package com.callator.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View

/** A ReadMoreTextView whose "Read more" link shows the whole text in place. */
class ReadMoreTextExpandable @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ReadMoreTextView(context, attrs) {

    override fun onReadMore(view: View) {
        expanded = true
        text = fullText
    }
}
