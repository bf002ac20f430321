package com.callator.adapter

/** Listener for index or position change events. */
interface IndexListener {
    /** Called with a source and a target index. */
    fun onItemMoved(fromIndex: Int, toIndex: Int)
}
