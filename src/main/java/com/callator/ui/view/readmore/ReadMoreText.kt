package com.callator.ui.view.readmore

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.disrupt.callator.R

/**
 * Shows a text cut after trimLength characters with a "Read more" link; the link puts the whole
 * text in place.
 */
class ReadMoreText(private val context: Context) {

    private var trimLength = 200
    private var label = "Read more"

    fun setup(trimLength: Int = 200, label: String = "Read more"): ReadMoreText {
        this.trimLength = trimLength
        this.label = label
        return this
    }

    fun bind(view: TextView, text: String?) {
        if (text == null || text.length <= trimLength) {
            view.text = text
            return
        }
        val trimmed = SpannableStringBuilder(text.substring(0, trimLength)).append("... ")
        val start = trimmed.length
        trimmed.append(label)
        trimmed.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                view.text = text
            }
        }, start, trimmed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        trimmed.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.coral)), start, trimmed.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.movementMethod = LinkMovementMethod.getInstance()
        view.text = trimmed
    }
}
