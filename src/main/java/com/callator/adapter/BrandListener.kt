package com.callator.adapter

import com.callator.data.model.brand.Brand

/** Listener for brand selection events. */
interface BrandListener {
    /** Called when a brand at [position] is selected. */
    fun onBrandSelected(brand: Brand, position: Int)
}
