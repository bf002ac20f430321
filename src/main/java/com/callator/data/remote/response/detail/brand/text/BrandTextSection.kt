/*
 * Pairs a header with a text block as one typed adapter row, with the response envelope fields
 * inherited.
 */
package com.callator.data.remote.response.detail.brand.text

import com.callator.adapter.TypedItem
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class BrandTextSection(

        val text: String?,
        val header: Header) : BaseResponse(), TypedItem {

    override fun getItemType(): Int {
        return 210
    }
}
