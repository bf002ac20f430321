package com.callator.ui.view

import android.content.Context
import android.text.method.LinkMovementMethod
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import com.callator.ui.view.readmore.ReadMoreText

/**
 * A TextView that cuts long text and ends it with a "Read more" link (see ReadMoreText). The link
 * runs the listener given to setOnClickReadMore.
 */
open class ReadMoreTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    // setText runs from the TextView constructor too, before these are initialised; until then it
    // shows the text as given, and the init block below applies it again.
    protected var fullText: CharSequence? = null
    protected var expanded = false
    private var readMoreListener: View.OnClickListener? = null
    private var ready = true

    init {
        setText(text)
    }

    fun setOnClickReadMore(listener: View.OnClickListener) {
        readMoreListener = listener
    }

    protected open fun onReadMore(view: View) {
        readMoreListener?.onClick(view)
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        fullText = text
        val shown = if (expanded || !ready) text else ReadMoreText.trim(text) { onReadMore(it) }
        if (shown !== text) movementMethod = LinkMovementMethod.getInstance()
        super.setText(shown, if (shown !== text) BufferType.SPANNABLE else type)
    }
}
