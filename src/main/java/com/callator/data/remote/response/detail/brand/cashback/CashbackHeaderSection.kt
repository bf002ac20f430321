/*
 * Pairs a header with its text as one typed adapter row, also inheriting the response envelope
 * fields.
 */
package com.callator.data.remote.response.detail.brand.cashback

import com.callator.adapter.TypedItem
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class CashbackHeaderSection(
    val text: String?,
    val header: Header)
    :
    BaseResponse(),
    TypedItem {

    override fun getItemType(): Int {
        return 200
    }
}
