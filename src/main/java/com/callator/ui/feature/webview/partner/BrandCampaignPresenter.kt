package com.callator.ui.feature.webview.partner

import android.content.Intent
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.model.cashback.Cashback
import com.callator.repository.AppRepository

class BrandCampaignPresenter(private val view: BrandCampaignView, private val tracker: AppRepository?) {

    var url = ""
        private set
    lateinit var brand: Brand
    lateinit var cashback: Cashback
    lateinit var brandCampaign: BrandCampaign

    fun readIntent(intent: Intent) {
        // All values come from the "bundle_web_view" bundle extra.
        val bundle = intent.getBundleExtra("bundle_web_view")
        // A missing bundle or "url" key gives an empty string.
        url = bundle?.getString("url") ?: ""
        // The !! throws if the bundle or brand is missing; past this line bundle is known
        // non-null, so later reads skip "?.".
        brand = bundle?.getParcelable("parcelable_brand")!!
        cashback = bundle.getParcelable("parcelable_cashback")!!
        brandCampaign = bundle.getParcelable("parcelable_brand_campaign")!!
        // The title is set before showContent, and a missing title shows as empty.
        view.setTitle(bundle.getString("title") ?: "")
        view.showContent()
    }

}
