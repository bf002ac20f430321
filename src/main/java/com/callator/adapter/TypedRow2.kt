package com.callator.adapter

/** Row that reports its view type. */
interface TypedRow2 {
    /** Type identifier of this row. */
    val itemType: Int
}
