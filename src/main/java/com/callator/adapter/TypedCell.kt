package com.callator.adapter

/** Cell that reports its view type. */
interface TypedCell {
    /** Type identifier of this cell. */
    val itemType: Int
}
