/*
 * Drives the brand detail screen: it resolves the brand key from the launch intent, fetches the
 * brand through AppRepository, and builds the `items` list of typed sections that the view
 * renders. After the detail response, a second request for ratings adds the review sections and
 * may log a brand-viewed analytics event. The other public methods pass user actions (delete,
 * report, helpful, share, bookmark) to the repository and relay each result to the view, showing a
 * toast on failure. Call readIntentExtras before loadBrand so that queryParam is set, and let
 * bindBrand assign brandId before the ratings request reads it.
 */
package com.callator.ui.feature.brandmodule.branddetail

import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.adapter.TypedItem
import com.callator.callback.TypedCallback
import com.callator.data.model.BaseInfo
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Rate
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.error.ErrorResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.listing.ListingDataResponse
import com.callator.data.remote.response.detail.brand.BrandDetailResponse
import com.callator.data.remote.response.detail.brand.cashback.CashbackHeaderSection
import com.callator.data.remote.response.detail.brand.similar.SimilarBrandSection
import com.callator.data.remote.response.detail.brand.text.BrandTextSection
import com.callator.data.remote.response.detail.cashback.CashbackSection
import com.callator.data.remote.response.brand.item.BrandItem
import com.callator.data.remote.review.detail.ReviewDetailData
import com.callator.data.remote.review.detail.ReviewDetailResponse
import com.callator.data.remote.review.item.RatingItem
import com.callator.data.remote.review.item.ReviewItem
import com.callator.data.remote.review.item.ReviewListItem
import com.callator.repository.AppRepository
import org.json.JSONArray
import org.json.JSONObject

class BrandDetailPresenter(internal val view: BrandDetailView, private val api: AppRepository?) {

    /**
     * Copied from the loaded brand in bindBrand and used as the key of the ratings request, so it
     * has to be assigned before loadBrandRatings runs.
     */
    private var brandId: Int = 0
    var pending: Boolean = false
    /**
     * Set to true when the ratings response carries a user on myReview, and to false after a
     * successful delete. Its value is captured when the Rate item is built.
     */
    var canRate: Boolean = false
    /**
     * These are fixed insertion slots for items.add(index, ...). ArrayList throws
     * IndexOutOfBoundsException when the index is larger than the current size. These slots
     * therefore work only when sections are inserted in ascending order into a list that already
     * holds the earlier slots.
     */
    val cashbackIndex = 1
    private val extraSectionIndex = 2
    private val termsIndex = 3
    private val featuresIndex = 4
    private val categoryIndex = 5
    private val headerIndex = 6
    private val ratingIndex = 7
    private val bookmarkIndex = 8
    private val campaignIndex = 9
    private val descriptionIndex = 10
    private var brandIndex = 0
    var items: ArrayList<TypedItem> = ArrayList()
    var brand: Brand = Brand()
    var brandKey: String = ""

    /**
     * Starts as an empty string and is then replaced by the bundle's query_param, which may be
     * null.
     */
    private var queryParam: String? = ""

    private fun addBrandHeader() {
        items.add(brandIndex, BrandItem(brand))
    }

    private fun addRateSection(ratingCount: Int) {
        items.add(Rate(Header("Rate This Brand", "", false, "", ""), canRate, ratingCount))
    }

    private fun addRatingItem(ratings: Rating) {
        items.add(RatingItem(ratings))
    }

    /**
     * The boolean passed to Header is true when the total count exceeds the number of reviews
     * loaded. For example, a count of 12 with 5 items gives "All Reviews (12)" and true. Every !!
     * here throws if reviews, ratings or myReview is missing.
     */
    private fun addReviewsSection(detail: ReviewDetailData?) {
        val count = detail?.reviews!!.count
        items.add(ReviewListItem(detail.ratings!!, detail.reviews!!.items!!, detail.myReview!!, Header("All Reviews (" + count + ")", "", count > detail.reviews!!.items!!.size, "", "")))
    }

    private fun addYourReview(review: Review) {
        items.add(ReviewItem(review, Header("Your Review", "", false, "", "")).apply {
            this.review = review
        })
    }

    /**
     * Replaces brand with the response details and fills slots 0 to 5 in order: header, cashback,
     * extra section, terms, features, categories. The ratings request is started before these
     * inserts, and its success handler appends more sections.
     */
    private fun bindBrand(info: BaseInfo, response: BrandDetailResponse, skipTracking: Boolean) {
        pending = false
        brand = response.data!!.details!!
        brandId = brand.id

        loadBrandRatings(info,skipTracking)
        addBrandHeader()
        addCashbackItem(response)
        addExtraSection(response)
        addCashbackTerms()
        addFeaturesSection(response)
        addCategories(response)

        view.refresh()
        view.setupAdapter()
        // The city context message and the special brands detail are shown only when the brand's
        // online data contains them.
        brand.online?.cityContextMessage?.let { view.showMessage(it.toString()) }
        brand.online?.cashback?.specialBrandsDetail?.let { view.showSpecialBrandsDetail(it) }
        view.hideLoader()
    }

    /**
     * When there are no brand campaigns, an empty SimilarBrandSection with a blank header goes
     * into slot 2 instead. This keeps the later inserts at indices 3 to 5 within the list size.
     */
    private fun addExtraSection(response: BrandDetailResponse) {
        response.data!!.brandCampaigns?.let { section ->
            section.header = Header(section.title, section.subTitle, false, "", "")
            items.add(extraSectionIndex, section)
        } ?: items.add(extraSectionIndex, SimilarBrandSection().apply { header = Header("", "", false, "", "") })
    }

    /**
     * Uses the same placeholder as addExtraSection, so slot 4 is filled before addCategories
     * inserts at 5.
     */
    private fun addFeaturesSection(response: BrandDetailResponse) {
        response.data!!.similarCashbackBrands?.let { section ->
            section.header = Header(section.title, section.subTitle, false, "", "")
            items.add(featuresIndex, section)
        } ?: items.add(featuresIndex, SimilarBrandSection().apply { header = Header("", "", false, "", "") })
    }

    /**
     * The !! on cashback throws when the brand has no online cashback data; addCashbackItem
     * depends on it in the same way.
     */
    private fun addCashbackTerms() {
        items.add(termsIndex, CashbackHeaderSection(brand.online?.cashback!!.description, Header("Cashback Terms", "", false, "", "")))
    }

    /**
     * The header tolerates a missing relatedCategories through safe calls, but section!! then
     * throws, so this section requires it.
     */
    private fun addCategories(response: BrandDetailResponse) {
        val section = response.data!!.relatedCategories
        val header = Header(section?.title, section?.subTitle, false, "", "")
        items.add(categoryIndex, CategoryData(section!!.items, header))
    }

    /**
     * Runs after the ratings callback has appended four items. Together with the six from
     * bindBrand the list then holds ten entries, so descriptionIndex 10 places this section at the
     * end.
     */
    private fun addDescriptionSection() {
        items.add(descriptionIndex, BrandTextSection(brand.description, Header("Brand Description", "", false, "", "")))
    }

    /**
     * A missing education text becomes the string "null" through toString(), while a missing
     * webview title falls back to an empty string.
     */
    private fun addCashbackItem(response: BrandDetailResponse) {
        items.add(
            cashbackIndex,
            CashbackSection(
                brand.online?.cashback!!,
                response.data?.cashbackEducationText.toString(),
                response.data?.cashbackEducationWebviewTitle ?: ""
            )
        )

    }

    /**
     * getInt returns 0 when "id" is absent, so an id of 0 switches to the "slug" value. If the
     * bundle itself is absent, the key becomes the string "null", which is not "0".
     */
    fun readIntentExtras(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_brand")
        brandKey = bundle?.getInt("id").toString()
        if (brandKey == "0")
            brandKey = bundle?.getString("slug").toString()

        queryParam = bundle?.getString("query_param")
        view.setupList()
    }

    /**
     * Rate items built after a successful delete get canRate false. An existing Rate item keeps the
     * value it was built with.
     */
    fun deleteReview(reviewId: Int) {
        view.showLoader()
        api?.deleteReview(reviewId, object : TypedCallback<ErrorResponse> {
            override fun onSuccess(response: ErrorResponse, tag: String?) {
                canRate = false
                view.hideLoader()
                view.reloadBrand(false)
                view.showSnackbar(response.body?.message!!)
            }

            override fun onError(message: String) {
                view.hideLoader()
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideLoader()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoader()
                NetworkUtils.showToast(message)
            }
        })
    }

    /**
     * With idSlug "42" and queryParam "ref=home" the URL is "brands/42?ref=home". An empty
     * queryParam still appends a bare "?".
     */
    fun loadBrand(info: BaseInfo, idSlug: String, skipTracking: Boolean) {
        view.showLoader()
        pending = false
        var url = "brands/$idSlug"
        if (queryParam != null)
            url = "$url?$queryParam"
        api?.brandDetail(url, object : TypedCallback<BrandDetailResponse> {
            // bindBrand hides the loader itself; only the failure handlers below hide it here.
            override fun onSuccess(response: BrandDetailResponse, tag: String?) {
                bindBrand(info, response, skipTracking)
            }

            override fun onError(message: String) {
                NetworkUtils.showToast(message)
                view.hideLoader()
            }

            override fun onErrorCode(message: String, code: Int) {
                NetworkUtils.showToast(message)
                view.hideLoader()
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                NetworkUtils.showToast(message)
                view.hideLoader()
            }
        })
    }

    fun loadBrandRatings(info: BaseInfo, skipTracking: Boolean) {
        api?.ratingReviews(brandId, object : TypedCallback<ReviewDetailResponse> {
            override fun onSuccess(response: ReviewDetailResponse, tag: String?) {
                // The !! calls throw if the response lacks detail or myReview. canRate is only
                // ever raised here, never lowered.
                if (response.detail!!.myReview!!.user != null)
                    canRate = true
                addRatingItem(response.detail?.ratings!!)
                addReviewsSection(response.detail)
                addRateSection(response.detail?.ratings!!.ratingCount)
                addYourReview(response.detail!!.myReview!!)
                addDescriptionSection()
                view.refreshList()
                // Tracking is skipped when the caller passes skipTracking, so a reload can rebuild
                // the list without logging another view event.
                if (!skipTracking) {
                    //event brand detail viewed
                    val categoryIds = JSONArray()
                    val categoryTypes = JSONArray()
                    val subcategoryIds = JSONArray()
                    val subcategoryTypes = JSONArray()
                    val categoryCount = brand.category!!.size
                    if (categoryCount > 0){
                        for(i in brand.category!!.indices){
                            val subcategoryCount = brand.category!![i].subcategories.size
                            if (subcategoryCount > 0){
                                for(j in brand.category!![i].subcategories.indices){
                                    subcategoryIds.put(brand.category!![i].subcategories[j].id)
                                    subcategoryTypes.put(brand.category!![i].subcategories[j].name)
                                }
                            }
                            categoryIds.put(brand.category!![i].id)
                            categoryTypes.put(brand.category!![i].name)
                        }
                    }
                    // The rated flag comes from the view, not from canRate. The cashback, discount
                    // type and offerSelected values use !!, so the event call throws if any of
                    // them is missing.
                    AppEvents.trackBrandDetailViewed(
                        brand.name ,
                        brand.id ,
                        brand.type ,
                        response.detail?.ratings!!.averageRating ,
                        response.detail?.ratings!!.ratingCount ,
                        response.detail?.ratings!!.reviewCount ,
                        categoryIds ,
                        categoryTypes ,
                        subcategoryIds ,
                        subcategoryTypes ,
                        brand.businessCategory?.id ,
                        brand.businessCategory?.name ,
                        brand.isBookmarked ,
                        view.isRated(),
                        response.detail?.myReview!!.rating ,
                        brand.online?.cashback?.currentCashback!! ,
                        brand.online?.cashback?.discountType!! ,
                        brand.offerSelected!! ,
                        info
                    )
                }
            }

            override fun onError(message: String) {
                NetworkUtils.showToast(message)
                view.hideLoader()
            }

            override fun onErrorCode(message: String, code: Int) {
                NetworkUtils.showToast(message)
                view.hideLoader()
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                NetworkUtils.showToast(message)
                view.hideLoader()
            }
        })
    }

    fun reportReview(info: BaseInfo, reviewId: Int) {
        // The report response is handled by the shared ReviewPostCallback rather than an inline
        // callback.
        api?.reportReview(reviewId, ReviewPostCallback(info, this))
    }

    /**
     * position and isMyReview are not used here; they are passed through to updateHelpful with the
     * like state.
     */
    fun toggleHelpful(reviewId: Int, position: Int, isMyReview: Boolean) {
        api?.toggleReviewHelpful(reviewId, object : TypedCallback<LikeResponse> {
            override fun onSuccess(response: LikeResponse, tag: String?) {
                view.updateHelpful(response.data?.liked!!, response.data?.likeCount!!, position, isMyReview)
            }

            override fun onError(message: String) {
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                NetworkUtils.showToast(message)
            }
        })
    }

    fun shareCampaign(brandCampaign: BrandCampaign) {
        view.showProgress()
        // The brand id falls back to the string "null" when the campaign has no brand. On success,
        // the returned listing data and the original campaign go to the view.
        api?.share("campaign", brandCampaign.id.toString(), brandCampaign.brand?.id.toString(), object : TypedCallback<ListingDataResponse> {
            override fun onSuccess(response: ListingDataResponse, tag: String?) {
                view.showCampaign(response.data!!, brandCampaign)
            }

            override fun onError(message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideProgress()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)
            }
        })
    }

    fun toggleBookmark(brand: Brand?, screenName: String, redirectedFrom: String) {
        // The !! throws on a null brand. The callback keeps this brand instance and writes the
        // confirmed bookmark state back into it.
        api?.toggleBookmark(brand!!.id, BookmarkCallback(brand, screenName, redirectedFrom, this))
    }
}
