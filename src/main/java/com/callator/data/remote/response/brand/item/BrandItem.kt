/*
 * Wraps a Brand as a TypedItem whose item type is always 100.
 */
package com.callator.data.remote.response.brand.item

import com.callator.adapter.TypedItem
import com.callator.data.model.brand.Brand

class BrandItem(val brand : Brand) : TypedItem {
    override fun getItemType(): Int {
        return 100
    }
}
