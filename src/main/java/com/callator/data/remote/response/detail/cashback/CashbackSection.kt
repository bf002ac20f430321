/*
 * Bundles a cashback model with its education text and optional extra text as one typed adapter
 * row.
 */
package com.callator.data.remote.response.detail.cashback

import com.callator.adapter.TypedItem
import com.callator.data.model.cashback.Cashback

class CashbackSection(
        val cashback: Cashback,
        val cashbackEducationText: String,
        val extraText: String?)
    :
    TypedItem {

    override fun getItemType(): Int {
        return 130
    }
}
