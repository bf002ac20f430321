package com.callator.data.model

import com.callator.data.remote.response.BaseResponse
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedRow

class CardSeeAll : BaseResponse(), TypedRow, TypedCell2 {

    // View type used by the list adapters
    override fun getItemType(): Int {
        // Must stay distinct from BrandCampaign's 63 so the adapter picks the right cell.
        return 64
    }

}
