package com.callator.ui.view

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView that cuts text longer than [TRIM_LENGTH] characters and ends it with a "Read more"
 * link. The link runs the listener given to setOnClickReadMore.
 */
open class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // setText runs from the TextView constructor too, before these are initialised; it copes with
    // them unset.
    protected var fullText: CharSequence? = null
    protected var expanded = false
    private var readMoreListener: View.OnClickListener? = null

    fun setOnClickReadMore(listener: View.OnClickListener) {
        readMoreListener = listener
    }

    protected open fun onReadMore(view: View) {
        readMoreListener?.onClick(view)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        fullText = text
        if (expanded || text == null || text.length <= TRIM_LENGTH) {
            super.setText(text, type)
            return
        }
        val trimmed = SpannableStringBuilder(text.subSequence(0, TRIM_LENGTH)).append("... ")
        val start = trimmed.length
        trimmed.append(READ_MORE)
        trimmed.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onReadMore(widget)
        }, start, trimmed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        movementMethod = LinkMovementMethod.getInstance()
        super.setText(trimmed, BufferType.SPANNABLE)
    }

    companion object {
        const val TRIM_LENGTH = 150
        const val READ_MORE = "Read more"
    }
}
