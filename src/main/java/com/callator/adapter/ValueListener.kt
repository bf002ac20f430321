package com.callator.adapter

/** Listener for value change events. */
interface ValueListener {
    /** Called with a value and its [index]. */
    fun onValueChanged(value: String, index: Int)
}
