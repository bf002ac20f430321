package com.callator.adapter

/** Element that reports its view type. */
interface TypedElement {
    /** Type identifier of this element. */
    fun getItemType(): Int
}
