/*
 * Collects what the brand detail payload carries under data: the brand itself, three list sections
 * for similar brands, campaigns and related categories, and two education texts. Every field is
 * nullable and starts as null, so any key the server leaves out simply stays null.
 */
package com.callator.data.remote.response.detail.brand

import com.google.gson.annotations.SerializedName
import com.callator.data.model.brand.Brand
import com.callator.data.remote.response.detail.brand.campaign.BrandCampaignSection
import com.callator.data.remote.response.detail.brand.category.CategorySection
import com.callator.data.remote.response.detail.brand.similar.SimilarBrandSection

class BrandDetail {

    @SerializedName("details")
    val details: Brand? = null

    @SerializedName("similar_cashback_brands")
    val similarCashbackBrands: SimilarBrandSection? = null

    @SerializedName("brand_campaigns")
    val brandCampaigns: BrandCampaignSection? = null

    @SerializedName("related_categories")
    val relatedCategories: CategorySection? = null

    @SerializedName("cashback_education_text")
    val cashbackEducationText: String? = null

    @SerializedName("cashback_education_webview_title")
    val cashbackEducationWebviewTitle: String? = null
}
