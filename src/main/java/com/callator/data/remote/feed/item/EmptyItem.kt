/*
 * Field-less TypedRow2 row whose only content is the fixed itemType 1700.
 */
package com.callator.data.remote.feed.item

import com.callator.adapter.TypedRow2

class EmptyItem : TypedRow2 {
    override val itemType: Int
        get() = 1700
}
