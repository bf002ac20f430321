package com.callator.adapter

/** Cell that reports its view type. */
interface TypedCell2 {
    /** Type identifier of this cell. */
    fun getItemType(): Int
}
