package com.callator.adapter

/** Item that reports its view type. */
interface TypedItem2 {
    /** Type identifier of this item. */
    val itemType: Int
}
