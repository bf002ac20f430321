/*
 * Drives a screen that lists one special brand collection: it picks a request endpoint from the
 * launch intent, fetches the collection's sections, keeps only the section types it knows, and
 * turns each one into a typed row in `sections` for the view. A header section does not become a
 * row; it fills the screen title, the share fields and the brand info. A pagination section adds a
 * placeholder row, stores its fetch URL in `paginationUrl` and starts `loadBrands`, which collects
 * brand pages into `brands`. `loadFromIntent` must run before `loadSpecialBrands` so that
 * `endpoint` is set. Every result and error goes back through the `view` callbacks.
 */
package com.callator.ui.feature.seeallmodule.seeallspecialbrands

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.App
import com.callator.adapter.TypedRow
import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.model.BrandCampaign
import com.callator.data.model.Invite
import com.callator.data.model.brand.Brand
import com.callator.data.model.category.Category
import com.callator.data.model.specialbrands.SeeAllSpecialBrands
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.featured.list.FeaturedItem
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.home.invite.InviteData
import com.callator.data.remote.home.items.HomeSectionItemsResponse
import com.callator.data.remote.listing.ListingDataResponse
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import org.json.JSONArray
import org.json.JSONObject

/**
 * Every request goes through `api?.`, so when `api` is null no request is sent and none of the
 * callbacks below run.
 */
class SeeAllSpecialBrandsPresenter(private val view: SpecialBrandsView, private val api: AppRepository?) {
    /**
     * Rows in the order their sections appear in `responseItems`; each reload clears and rebuilds
     * them.
     */
    val sections: ArrayList<TypedRow> = arrayListOf()
    /**
     * Sections from the latest response whose type is one of the six handled kinds, kept in
     * response order.
     */
    val responseItems: ArrayList<FeaturedItem> = arrayListOf()
    /**
     * Brands gathered across paged loads, with later pages appended after earlier ones.
     */
    val brands: ArrayList<Brand> = arrayListOf()
    /**
     * Empty until a pagination section with a non-empty `fetchUrl` is handled; `loadBrands` sends
     * its requests to this URL.
     */
    var paginationUrl: String = ""
    /**
     * Taken from the last brand page's pagination data and passed to `view.showPage`.
     */
    var lastPage = 1
    /**
     * The header's name, or "" when the name is null; both analytics events use it as their title.
     */
    var title: String = ""
    var seeAllId: String = ""
    var shareMessage: String? = ""
    var shareUrl: String? = ""
    var shareImage: String? = ""
    /**
     * Index into `responseItems`, not `sections`, because headers add no row. With header, brand,
     * pagination it is 2, while the placeholder row is `sections[1]`.
     */
    var pageIndex = 0

    /**
     * Null until `loadFromIntent` finds the bundle, and null again if the settings or their slug
     * template are missing.
     */
    private var endpoint: String? = null

    /**
     * A non-empty `slug` takes priority over the `endpoint` extra; it replaces "{slug}" in the
     * settings template, so slug "summer" turns ".../{slug}" into ".../summer". With no bundle
     * nothing changes and `setupList` is not called.
     */
    fun loadFromIntent(intent: Intent) {
        val arg = intent.getBundleExtra("bundle_see_all")
        if (arg != null) {
            if (arg.getString("slug") != null && arg.getString("slug") != "") {
                // The endpoint comes from the settings template with the slug filled in
                endpoint = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.apiSlugSpecialBrands?.replace("{slug}", arg.getString("slug")!!)
            } else {
                endpoint = arg.getString("endpoint")
            }
            view.setupList()
        }
    }

    /**
     * The diff is computed before `addAll`, so it compares the old `brands` with `newList`. Its
     * updates go to `EmptyDiffCallback`, so the only lasting effect is that `newList` is appended.
     */
    fun appendBrands(newList: ArrayList<Brand>) {
        val diffResult = DiffUtil.calculateDiff(FilterDiffCallback(newList, brands))
        brands.addAll(newList)
        diffResult.dispatchUpdatesTo(EmptyDiffCallback())
    }

    // Receives the diff updates without forwarding them anywhere
    class EmptyDiffCallback : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {
        }

        override fun onRemoved(position: Int, count: Int) {
        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {
        }

    }

    /**
     * Requests one page of 20 brands from `paginationUrl`. When `refresh` is true no loader is
     * shown, but `hideLoading` still runs on every outcome.
     */
    fun loadBrands(refresh: Boolean, page: Int, redirectedFrom: String, redirectedSection: String) {
        if (!refresh) view.showLoading()
        api?.seeAllBrands(paginationUrl, "", "", arrayListOf(), "20", CoordinateFormatter.intToString(page), object : TypedCallback<BrandResponse> {
            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            // Unlike the two error callbacks above, this one shows only a toast and does not call
            // `view.showError`.
            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: BrandResponse, message: String?) {
                view.hideLoading()
                val brandsList = response.data?.items
                // Page 1 is added directly and later pages go through `appendBrands`. Both add to
                // the end, so the list is only emptied by the reset in `loadSpecialBrands`.
                if (page == 1) {
                    brands.addAll(brandsList!!)
                } else {
                    appendBrands(brandsList!!)
                }

                // Reports `page + 1` as the page number, so a first-page load is logged as 2,
                // while the header event below logs 1.
                AppEvents.trackOutletListViewed(
                    title,
                    "section",
                    0,
                    0,
                    "",
                    page + 1,
                    JSONArray(),
                    JSONArray(),
                    response.data?.items!!.size,
                    true,
                    "outlet listing",
                    redirectedFrom,
                    redirectedSection
                )

                // The server's `lastPage` value is converted to an Int, so "3" becomes 3 before it
                // reaches `view.showPage`.
                lastPage = response.data?.pagination!!.lastPage?.toInt()!!
                view.showPage(lastPage)
            }
        })
    }

    /**
     * Fetches the sections from `endpoint`. As in `loadBrands`, `refresh` only controls whether
     * the loader is shown first.
     */
    fun loadSpecialBrands(ctx: Context, reload: Boolean, screenName: String, redirectedFrom: String, redirectedSection: String, refresh: Boolean) {
        if (!refresh) view.showLoading()
        api?.seeAllSpecialBrands(endpoint, object : TypedCallback<HomeSectionItemsResponse> {

            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: HomeSectionItemsResponse, message: String?) {
                // A reload wipes the previous state when either list holds entries, so the new
                // rows never stack on top of an earlier response.
                if (responseItems.size > 0 || sections.size > 0) {
                    sections.clear()
                    responseItems.clear()
                    brands.clear()
                }

                // `filterResponseItems` appends to `responseItems`, which was emptied just above
                // when it held anything.
                filterResponseItems(response.sections)

                val size: Int = responseItems.size
                // When no handled section remains, the server message is shown as a long toast and
                // the screen closes. The cast means the view must be a `BaseActivity` here.
                if (size <= 0) {
                    Toast.makeText(App.instance, message, Toast.LENGTH_LONG).show()
                    (view as BaseActivity<*>).onBackPressed()
                } else {
                    for (i in 0..responseItems.size - 1) {
                        // Rows are added in response order, so the screen follows the server's
                        // section order.
                        when (responseItems[i].type) {
                            "header" -> {
                                val data = CoordinateFormatter.convertToType(responseItems[i].items, SeeAllSpecialBrands::class.java) as SeeAllSpecialBrands?
                                if (data != null) {
                                    seeAllId = data.id.toString()
                                    shareMessage = data.shareMsg
                                    shareImage = data.shareImage
                                    shareUrl = data.shareUrl

                                    view.showBrandInfo(data.name, data.description, data.image, data.endDate, data.backgroundColor, data.endDateText)

                                    title = if (data.name == null) "" else data.name

                                    // The item count here is the size of the full
                                    // `response.sections`, which can include types that the filter
                                    // dropped.
                                    AppEvents.trackOutletListViewed(
                                        title,
                                        "section",
                                        0,
                                        0,
                                        "",
                                        1,
                                        JSONArray(),
                                        JSONArray(),
                                        response.sections.size,
                                        true,
                                        "outlet listing",
                                        redirectedFrom,
                                        redirectedSection
                                    )
                                }
                            }
                            "brand" -> {// with data
                                // A null conversion result skips the section without adding a row;
                                // the same holds for the three branches below.
                                val data = CoordinateFormatter.convertToType(responseItems[i].items, Brand::class.java) as java.util.ArrayList<Brand>?
                                if (data != null) {
                                    addBrandItem(responseItems[i].title, responseItems[i].subTitle, responseItems[i].endpoint, responseItems[i].seeAllShown, responseItems[i].subType, data)
                                }
                            }
                            "brand_campaign" -> {// with data
                                val data = CoordinateFormatter.convertToType(responseItems[i].items, BrandCampaign::class.java) as java.util.ArrayList<BrandCampaign>?
                                if (data != null) {
                                    addCampaignItem(responseItems[i].title, responseItems[i].subTitle, responseItems[i].endpoint, responseItems[i].seeAllShown, responseItems[i].subType, data)
                                }
                            }
                            "category" -> {// with data
                                val data = CoordinateFormatter.convertToType(responseItems[i].items, Category::class.java) as java.util.ArrayList<Category>?
                                if (data != null) {
                                    addCategoryItem(responseItems[i].title, responseItems[i].subTitle, responseItems[i].endpoint, responseItems[i].seeAllShown, responseItems[i].subType, data)
                                }
                            }
                            "invite" -> {// with data
                                val data = CoordinateFormatter.convertToType(responseItems[i].items, Invite::class.java) as Invite?
                                if (data != null) {
                                    addInviteItem(responseItems[i].title, responseItems[i].subTitle, responseItems[i].endpoint, responseItems[i].seeAllShown, responseItems[i].subType, data)
                                }
                            }
                            "pagination" -> {// with data
                                // A pagination section without a usable URL adds no row and starts
                                // no request.
                                val fetchUrl = responseItems[i].fetchUrl
                                if (fetchUrl != null && fetchUrl.isNotEmpty()) {
                                    // If several pagination sections qualify, each one overwrites
                                    // `pageIndex` and `paginationUrl` and starts its own page-1
                                    // request.
                                    pageIndex = i
                                    paginationUrl = fetchUrl
                                    // The placeholder keeps the brand list's position among the
                                    // rows until the brand pages arrive.
                                    addPlaceholderItem(responseItems[i].title, responseItems[i].subTitle, responseItems[i].endpoint, responseItems[i].seeAllShown, "brand_category_pagination")
                                    loadBrands(false, 1, redirectedFrom, redirectedSection)
                                }
                            }
                        }
                    }
                    // Runs after every section has been handled: it shows the rows, hides the
                    // loader and passes on the activity's current refreshing state.
                    view.showSections()
                    view.hideLoading()
                    view.setRefreshing(BaseActivity.isRefreshing())
                }
            }
        })
    }

    fun shareCampaign(brandCampaign: BrandCampaign) {
        // Every failure goes back through view.hideMagicLoader. Success requires response.data
        // to be non-null.
        view.showMagicLoader()
        // When the campaign has no brand, `brand?.id.toString()` produces the text "null", and
        // that text is what gets sent.
        api?.share("campaign", brandCampaign.id.toString(), brandCampaign.brand?.id.toString(), object : TypedCallback<ListingDataResponse> {

            override fun onError(message: String) {
                view.hideMagicLoader()
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideMagicLoader()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideMagicLoader()
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: ListingDataResponse, message: String?) {
                view.showCampaign(response.data!!, brandCampaign)
            }
        })
    }

    /**
     * Keeps the six handled types in order and drops the rest. For example, types header, banner,
     * brand give header and brand. Matches add to `responseItems` without clearing it, and an
     * empty input returns at once.
     */
    fun filterResponseItems(data: ArrayList<FeaturedItem>) {
        val size: Int = data.size
        if (size <= 0) return
        for (i in 0..size - 1) {
            when (data[i].type) {
                "header" -> {
                    responseItems.add(data[i])
                }
                "category" -> {
                    responseItems.add(data[i])
                }
                "invite" -> {
                    responseItems.add(data[i])
                }
                "brand" -> {
                    responseItems.add(data[i])
                }
                "brand_campaign" -> {
                    responseItems.add(data[i])
                }
                "pagination" -> {
                    responseItems.add(data[i])
                }
            }
        }
    }

    private fun addBrandItem(
        title: String?, subTitle: String?, endpoint: String?, seeAllShown: Boolean, subType: String?, list: ArrayList<Brand>
    ) {
        // The third constructor argument is always null for brand rows built here.
        sections.add(BrandData(list, Header(title, subTitle, seeAllShown, endpoint, subType), null))
    }

    private fun addCampaignItem(
        title: String?, subTitle: String?, endpoint: String?, seeAllShown: Boolean, subType: String?, list: ArrayList<BrandCampaign>
    ) {
        // The argument order differs from `BrandData`: null comes second and the header comes
        // last.
        sections.add(BrandCampaignData(list, null, Header(title, subTitle, seeAllShown, endpoint, subType)))
    }

    private fun addCategoryItem(
        title: String?, subTitle: String?, endpoint: String?, seeAllShown: Boolean, subType: String?, list: ArrayList<Category>
    ) {
        sections.add(CategoryData(list, Header(title, subTitle, seeAllShown, endpoint, subType)))
    }

    private fun addInviteItem(
        title: String?, subTitle: String?, endpoint: String?, seeAllShown: Boolean, subType: String?, invite: Invite
    ) {
        // The subtitle is passed twice: once inside the header and once as the row's own third
        // argument.
        sections.add(InviteData(invite, Header(title, subTitle, seeAllShown, endpoint, subType), subTitle))
    }

    private fun addPlaceholderItem(
        title: String?, subTitle: String?, endpoint: String?, seeAllShown: Boolean, subType: String?
    ) {
        // An empty brand list with the extra header arguments "placeholder" and "" marks this row
        // as the placeholder that `loadSpecialBrands` adds for a pagination section.
        sections.add(BrandData(arrayListOf(), Header(title, subTitle, seeAllShown, endpoint, subType, "placeholder", ""), null))
    }

}
