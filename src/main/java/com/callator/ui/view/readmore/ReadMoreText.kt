package com.callator.ui.view.readmore

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

/**
 * Puts text on a plain TextView the read-more way: text longer than [TRIM_LENGTH] characters is
 * cut and ends with a "Read more" link that shows the whole text.
 */
class ReadMoreText(context: Context) {

    fun setup(): ReadMoreText = this

    fun bind(textView: TextView, text: String?) {
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.text = trim(text) { textView.text = text }
    }

    companion object {
        const val TRIM_LENGTH = 150
        const val READ_MORE = "Read more"

        /** The text cut to TRIM_LENGTH characters plus a "Read more" link running onReadMore; shorter text unchanged. */
        fun trim(text: CharSequence?, onReadMore: (View) -> Unit): CharSequence? {
            if (text == null || text.length <= TRIM_LENGTH) return text
            val trimmed = SpannableStringBuilder(text.subSequence(0, TRIM_LENGTH)).append("... ")
            val start = trimmed.length
            trimmed.append(READ_MORE)
            trimmed.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) = onReadMore(widget)
            }, start, trimmed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            return trimmed
        }
    }
}
