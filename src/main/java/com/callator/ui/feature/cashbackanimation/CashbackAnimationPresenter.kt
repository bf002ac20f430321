/*
 * Reads a brand campaign from the launching Intent and sends that campaign's brand id to the
 * repository to activate cashback. Call readCampaignFromIntent before fetchCashback, because
 * fetchCashback reads the lateinit campaign that only readCampaignFromIntent sets.
 */
package com.callator.ui.feature.cashbackanimation

import android.content.Intent
import com.callator.callback.TypedCallback
import com.callator.data.model.BrandCampaign
import com.callator.data.remote.response.cashback.info.CashbackInfoResponse
import com.callator.repository.AppRepository
import org.json.JSONObject

class CashbackAnimationPresenter(
    private val view : CashbackAnimationView,
    private val repository: AppRepository?
) {
    /**
     * Only readCampaignFromIntent assigns this, so reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var brandCampaign: BrandCampaign

    fun fetchCashback(){
        // With a null repository nothing is sent. A campaign whose brand or brand id is null
        // throws at the !! before any request is made.
        repository?.cashbackActivate(brandCampaign.brand?.id!!,
            object : TypedCallback<CashbackInfoResponse> {
                override fun onSuccess(result: CashbackInfoResponse, message: String?) {

                }

                override fun onError(error: String) {

                }

                override fun onErrorCode(error: String, code: Int) {

                }

                override fun onJsonResponse(result: JSONObject, message: String) {

                }

            })
    }

    fun readCampaignFromIntent(intent: Intent){
        val brandCampaignIntent = intent.getBundleExtra("bundle_cashback_animation")
        // A missing bundle or campaign fails the cast below
        brandCampaign = brandCampaignIntent?.getParcelable<BrandCampaign>("parcelable_brand_campaign") as BrandCampaign
    }
}
