/*
 * Runs a see-all screen of brand campaigns: it reads the launching intent, fetches filter options,
 * then the section list, then paged campaign items, and keeps the results in lists a view reads. A
 * normal load runs parseIntent first, then loadFilters, which calls loadSections, which calls
 * loadCampaigns for page 1 once a pagination section supplies nextPageUrl. The lists (sections,
 * paginationData, campaigns, filters) are vals that are only cleared and refilled, and
 * SelectedFilters.filters is global state read alongside them. Each list request drives progress,
 * content and error states on the view, and each successful list load reports an AppEvents
 * analytics event.
 */
package com.callator.ui.feature.seeallmodule.seeallbrandcampaign

import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.adapter.TypedRow
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.data.model.BrandCampaign
import com.callator.data.model.filter.FilterModel
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.data.remote.home.brandcampaign.BrandCampaignResponse
import com.callator.data.remote.listing.ListingDataResponse
import com.callator.data.remote.home.section.HomeSection
import com.callator.data.remote.home.section.HomeSectionListResponse
import com.callator.data.remote.home.section.HomeSectionsResponse
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.filter.SelectedFilters
import com.callator.filter.SortOptions
import com.callator.filter.SortSpinnerController
import com.callator.helpers.network.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds the screen's mutable state between callbacks. When repository is null, every request call
 * is skipped, and the progress step before it still runs.
 */
class BrandCampaignPresenter {
    /**
     * Set by parseIntent, either from the app settings slug template or from the bundle's
     * "endpoint" string. It stays null when neither yields a value, and it is passed unchanged to
     * seeAllBrandCampaign.
     */
    private var endpointUrl: String? = null
    /**
     * Despite its name, this holds the sum of all option counts from the last loadFilters
     * response. For example, counts 3 and 5 give 8, which becomes the count of the "All Deals"
     * entry.
     */
    var filterOffset: Int = 0
    /**
     * Rows for the list, appended in response order: one row per parsed campaign section and one
     * placeholder row per pagination section that has a fetch URL.
     */
    val sections = ArrayList<TypedRow>()
    /**
     * Only the "brand_campaign" and "pagination" sections of the latest sections response, kept in
     * their original order.
     */
    val paginationData = ArrayList<HomeSection>()
    /**
     * Stays 1 until a campaign page response sets it, and it is then pushed to the view as the
     * page count.
     */
    var lastPage: Int = 1
    var title: String = ""
    /**
     * Taken from the last pagination section with a non-empty fetchUrl and used as the URL for
     * every loadCampaigns request. It is an empty string until one arrives.
     */
    var nextPageUrl: String = ""
    /**
     * When the response had more than one option, index 0 is a synthetic "All Deals" entry with id
     * -1, followed by the real options in response order.
     */
    val filters = ArrayList<FilterModel>()
    /**
     * Both ids default to empty and are filled only on the non-slug intent path. They are sent
     * with the section, filter and pagination requests and with SortOptions lookups.
     */
    var specialBrandsId: String = ""
    var categoryId: String = ""
    /**
     * Campaign items from the pagination endpoint. Page 1 is added directly, and later pages go
     * through appendCampaigns.
     */
    val campaigns = ArrayList<BrandCampaign>()
    val sortHelper = SortSpinnerController()

    /**
     * Fetches the sections, rebuilds paginationData and sections, logs the list-viewed event, and
     * starts the page-1 campaign load for each pagination section. When shouldLoadListing is true,
     * no progress is shown here, and sort and filter values come from sortHelper and
     * SelectedFilters instead of the SortOptions defaults.
     */
    fun loadSections(
        redirectedFrom: String,
        shouldLoadListing: Boolean,
        redirectedSection: String
    ) {
        if (!shouldLoadListing) {
            view.showProgress()
        }

        repository?.seeAllBrandCampaign(
            endpointUrl,
            specialBrandsId,
            categoryId,
            object : TypedCallback<HomeSectionsResponse> {

                override fun onSuccess(
                    response: HomeSectionsResponse,
                    message: String?
                ) {
                    // Previous results are dropped when either list already holds data. On a
                    // first load nothing is cleared, so collectPaginationData below fills empty
                    // lists.
                    if (paginationData.size > 0 || sections.size > 0) {
                        paginationData.clear()
                        sections.clear()
                        campaigns.clear()
                    }

                    // Appends to paginationData, so the clearing just above is what prevents
                    // sections from an earlier response from staying in the list.
                    collectPaginationData(response.sections)

                    // A count of zero takes the else branch, which casts view to BaseActivity and
                    // presses back. That branch needs the view to be a BaseActivity.
                    val sectionCount = paginationData.size
                    if (sectionCount > 0) {
                        if (!shouldLoadListing) {
                            // This branch reads index 0 of the selected sort keys and the first
                            // filter's name, if loadFilters produced any. It expects at least one
                            // sort option to be selected.
                            AppEvents.trackBrandCampaignListViewed(
                                title, 1, sectionCount,
                                JSONArray(
                                    listOf(
                                        sortHelper.getSelectedSortKeys(
                                            SortOptions.getSortOptions(
                                                specialBrandsId,
                                                categoryId
                                            )
                                        )[0]
                                    )
                                ),
                                JSONArray(filters.take(1).map { it.name }),
                                "brand campaign listing",
                                redirectedFrom,
                                redirectedSection
                            )
                        } else {
                            // Sort keys are every selected entry of
                            // sortHelper.categoryFilter.sortList. Filter names come from
                            // SelectedFilters when it is non-empty; otherwise the first entry of
                            // filters is used, which is "All Deals" when two or more options came
                            // back.
                            AppEvents.trackBrandCampaignListViewed(
                                title, 1, sectionCount,
                                JSONArray(
                                    sortHelper.categoryFilter.sortList.filter { it.isSelected }
                                        .map { it.key }),
                                if (SelectedFilters.filters.size > 0) JSONArray(
                                    SelectedFilters.filters.map { it.name }) else JSONArray(
                                    filters.take(1).map { it.name }
                                ),
                                "brand campaign listing",
                                redirectedFrom,
                                redirectedSection
                            )
                        }

                        // Walks paginationData in order, so when several pagination sections have
                        // URLs, the last one's URL stays in nextPageUrl.
                        for (i in 0..(sectionCount - 1)) {
                            val homeSection = paginationData.get(i)
                            val type = homeSection.type
                            val fetchUrl = homeSection.fetchUrl

                            if (type.equals("brand_campaign")) {
                                // Turns the raw items into BrandCampaign objects. A null result
                                // skips the section entirely, and no row is added for it.
                                val parsedCampaigns =
                                    CoordinateFormatter.convertToType(
                                        homeSection.items,
                                        BrandCampaign::class.java
                                    )
                                if (parsedCampaigns != null) {
                                    addCampaignSection(
                                        homeSection.title, homeSection.subTitle,
                                        homeSection.endpoint, homeSection.seeAllShown,
                                        homeSection.subType, parsedCampaigns as ArrayList<BrandCampaign>
                                    )
                                }
                            } else if (type.equals("pagination")) {
                                // A pagination section with a null or empty fetchUrl adds nothing
                                // and triggers no campaign load.
                                if (fetchUrl != null && fetchUrl.length > 0) {
                                    nextPageUrl = fetchUrl

                                    // A row with an empty campaign list is added where paged items
                                    // are meant to appear. Its header carries the type
                                    // "campaign_see_all_pagination".
                                    addPlaceholderSection(
                                        homeSection.title,
                                        homeSection.subTitle,
                                        homeSection.endpoint,
                                        homeSection.seeAllShown,
                                        "campaign_see_all_pagination"
                                    )

                                    // Every call here passes false for firstLoad, so loadCampaigns
                                    // shows progress again before its request.
                                    if (shouldLoadListing) {
                                        if (SelectedFilters.filters.size > 0) {
                                            loadCampaigns(
                                                false,
                                                1,
                                                SelectedFilters.filters.map { it.id } as ArrayList<Int>,
                                                sortHelper.getSelectedSortKeys(sortHelper.categoryFilter.sortList),
                                                redirectedFrom,
                                                redirectedSection
                                            )
                                        } else {
                                            // getFilterIds includes the -1 id of "All Deals"
                                            // whenever filters starts with it.
                                            loadCampaigns(
                                                false,
                                                1,
                                                getFilterIds(),
                                                sortHelper.getSelectedSortKeys(
                                                    sortHelper.categoryFilter.sortList
                                                ),
                                                redirectedFrom,
                                                redirectedSection
                                            )
                                        }
                                    } else {
                                        // More than one entry means filters begins with "All
                                        // Deals", so an empty id list is sent. For example, [All
                                        // Deals(-1), A(4), B(7)] sends [], while [A(4)] goes to
                                        // the else branch and sends [4].
                                        if (filters.size > 1) {
                                            loadCampaigns(
                                                false, 1, ArrayList(),
                                                sortHelper.getSelectedSortKeys(
                                                    SortOptions.getSortOptions(
                                                        specialBrandsId, categoryId
                                                    )
                                                ), redirectedFrom, redirectedSection
                                            )
                                        } else {
                                            loadCampaigns(
                                                false, 1, getFilterIds(),
                                                sortHelper.getSelectedSortKeys(
                                                    SortOptions.getSortOptions(
                                                        specialBrandsId,
                                                        categoryId
                                                    )
                                                ),
                                                redirectedFrom, redirectedSection
                                            )
                                        }
                                    }
                                }
                            }
                        }
                        // The content is shown once all sections have been processed. Any campaign
                        // page requested above completes later, in its own callback.
                        view.showContent()
                        view.hideProgress()
                    } else {
                        (view as BaseActivity<*>).onBackPressed()
                    }
                }

                // A failure hides progress and shows the message both inline and as a toast.
                override fun onError(message: String) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                // A JSON response only hides progress and toasts the message; showError is not
                // called on this path.
                override fun onJsonResponse(
                    json: JSONObject,
                    message: String
                ) {
                    view.hideProgress()
                    NetworkUtils.showToast(message)
                }
            })
    }

    /**
     * Collects the ids of filters in their list order. An empty filters list gives the empty range
     * 0..-1, so an empty list is returned.
     */
    private fun getFilterIds(): ArrayList<Int> {
        val filterIds = ArrayList<Int>()
        for (i in 0..(filters.size - 1)) {
            filterIds.add(filters.get(i).id)
        }
        return filterIds
    }


    /**
     * Fetches the filter options for the current brand and category ids, rebuilds filters from
     * them, and then always calls loadSections with the same arguments on success.
     */
    fun loadFilters(
        redirectedFrom: String,
        shouldLoadListing: Boolean,
        redirectedSection: String
    ) {
        if (!shouldLoadListing) {
            view.showProgress()
        }

        repository?.seeAllBrandCampaignCategoryFilter(
            specialBrandsId, categoryId,
            object : TypedCallback<HomeSectionListResponse> {

                override fun onSuccess(
                    response: HomeSectionListResponse,
                    message: String?
                ) {
                    // The sum is reset before it is rebuilt, so repeated calls do not add onto an
                    // earlier total.
                    filterOffset = 0
                    // User selections in SelectedFilters survive only when shouldLoadListing is
                    // true.
                    if (!shouldLoadListing) {
                        SelectedFilters.filters.clear()
                    }
                    filters.clear()
                    // Total count across all options, shown on the "All Deals" entry
                    for (j in 0..(response.sections.size - 1)) {
                        // A section with a null count throws here, before any filters are added.
                        filterOffset += response.sections.get(j).count!!
                    }

                    // A single option gets no "All Deals" entry, so filters then holds just that
                    // option.
                    if (response.sections.size > 1) {
                        filters.add(
                            FilterModel(
                                -1, "All Deals", filterOffset,
                                true
                            )
                        )
                    }
                    // A null id or count throws. A null name becomes the string "null" through
                    // toString.
                    for (i in 0..(response.sections.size - 1)) {
                        filters.add(
                            FilterModel(
                                response.sections.get(i).id!!,
                                response.sections.get(i).name.toString(),
                                response.sections.get(i).count!!, true
                            )
                        )
                    }

                    // Sections are requested only after filters are filled, because loadSections
                    // reports the first filter's name.
                    loadSections(redirectedFrom, shouldLoadListing, redirectedSection)
                }

                override fun onError(message: String) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onJsonResponse(
                    json: JSONObject,
                    message: String
                ) {
                    view.hideProgress()
                    NetworkUtils.showToast(message)
                }
            })
    }

    /**
     * Requests one page of campaigns from nextPageUrl with the given filter ids and sort keys. On
     * success it stores the items, logs the page view and updates lastPage.
     */
    fun loadCampaigns(
        firstLoad: Boolean,
        page: Int,
        filterValue: ArrayList<Int>,
        sortValue: ArrayList<String>,
        redirectedFrom: String, redirectedSection: String
    ) {
        if (!firstLoad) {
            view.showProgress()
        }

        // Ten items are requested per page. The page number is formatted by
        // CoordinateFormatter.intToString.
        repository?.seeAllBrandCampaignPagination(
            nextPageUrl, specialBrandsId, categoryId,
            filterValue,
            sortValue,
            "10",
            CoordinateFormatter.intToString(page),
            object : TypedCallback<BrandCampaignResponse> {

                // Progress is hidden first, so a later throw from a missing field still leaves the
                // progress hidden.
                override fun onSuccess(
                    response: BrandCampaignResponse,
                    message: String?
                ) {
                    view.hideProgress()
                    // Page 1 is appended without clearing. Earlier items are dropped only by
                    // loadSections, and only when it already held data.
                    if (page == 1) {
                        // Missing data or items throws a NullPointerException.
                        campaigns.addAll(response.data?.items!!)
                    } else {
                        appendCampaigns(response.data?.items!!)
                    }

                    // The event reports page + 1 as its page number, so page 1 is logged as 2,
                    // along with the number of items in this response.
                    AppEvents
                        .trackBrandCampaignListViewed(
                            title, page + 1, response.data?.items?.size!!,
                            JSONArray(sortValue),
                            if (SelectedFilters.filters.size > 0)
                                JSONArray(SelectedFilters.filters.map { it.name })
                            else
                                JSONArray(filters.take(1).map { it.name }),
                            "brand campaign listing",
                            redirectedFrom, redirectedSection
                        )

                    // lastPage is set to the response's last page, not the page just requested. A
                    // missing pagination or lastPage throws.
                    this@BrandCampaignPresenter.lastPage =
                        response.data?.pagination!!.lastPage!!
                    // The view receives the last page reported by the server, which can be larger
                    // than the page just loaded.
                    view.setPageCount(this@BrandCampaignPresenter.lastPage)
                }

                override fun onError(message: String) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onJsonResponse(
                    json: JSONObject,
                    message: String
                ) {
                    view.hideProgress()
                    NetworkUtils.showToast(message)
                }
            })
    }

    /**
     * Requests share data for the campaign, using its id and its brand's id as strings. A null
     * brand sends the string "null".
     */
    fun shareCampaign(brandCampaign: BrandCampaign) {
        // The magic loader is shown while the share data loads. Every failure path then hides
        // it again.
        view.showMagicLoader()
        repository?.share(
            "campaign", brandCampaign.id.toString(),
            brandCampaign.brand?.id.toString(),
            object : TypedCallback<ListingDataResponse> {

                override fun onSuccess(
                    response: ListingDataResponse,
                    message: String?
                ) {
                    // On success the loader is left for the view to handle, and a missing data
                    // field throws.
                    view.showCampaign(response.data!!, brandCampaign)
                }

                override fun onError(message: String) {
                    view.hideMagicLoader()
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideMagicLoader()
                    NetworkUtils.showToast(message)
                }

                override fun onJsonResponse(
                    json: JSONObject,
                    message: String
                ) {
                    view.hideMagicLoader()
                    NetworkUtils.showToast(message)
                }
            })
    }


    /**
     * Wraps one parsed campaign section in a BrandCampaignData row whose header takes the
     * section's subType as its type.
     */
    private fun addCampaignSection(
        title: String?,
        subTitle: String?,
        endpoint: String?,
        isSeeAllShown: Boolean,
        type: String?, campaigns: ArrayList<BrandCampaign>
    ) {
        val header = Header(title, subTitle, isSeeAllShown, endpoint, type)
        val section = BrandCampaignData(campaigns, null, header)
        sections.add(section)
    }

    /**
     * Adds a row with no campaigns and a header built with the extra "placeholder" and empty
     * string arguments, marking where the paged campaigns go.
     */
    private fun addPlaceholderSection(
        title: String?,
        subTitle: String?,
        endpoint: String?,
        isSeeAllShown: Boolean,
        type: String?
    ) {
        val header = Header(
            title,
            subTitle,
            isSeeAllShown,
            endpoint,
            type,
            "placeholder",
            ""
        )

        val list = ArrayList<BrandCampaign>()
        val section =
            BrandCampaignData(list, null, header)

        sections.add(section)
    }

    /**
     * The diff between newList and the current campaigns is computed before the new items are
     * added. Every item of newList is then appended, whatever the diff says, so duplicates are
     * kept.
     */
    fun appendCampaigns(newList: java.util.ArrayList<BrandCampaign>) {
        val diffCallback = FilterDiffCallback(newList, campaigns)
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        campaigns.addAll(newList)

        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}

            override fun onMoved(fromPosition: Int, toPosition: Int) {}

            override fun onChanged(position: Int, count: Int, payload: Any?) {}

            override fun onRemoved(position: Int, count: Int) {}
        })

    }

    // Keeps only the campaign and pagination sections of the response
    fun collectPaginationData(data: ArrayList<HomeSection>) {
        for (section in data) {
            if (section.type == "brand_campaign" || section.type == "pagination") {
                paginationData.add(section)
            }
        }
    }


    /**
     * Fills title, the ids and endpointUrl from the "bundle_see_all" extra, then calls setupList.
     * A missing bundle leaves the defaults in place and skips setupList.
     */
    fun parseIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_see_all")
        if (bundle != null) {
            // A non-empty slug fixes the title to "Campaigns" and builds the endpoint by replacing
            // "{slug}" in the app settings template, leaving both ids empty. A missing settings
            // object or template leaves endpointUrl null.
            if (bundle.getString("slug") != null && !bundle.getString("slug").equals("")) {
                title = "Campaigns"
                view.setActionBarTitle("Campaigns")
                val parsedAppConfig =
                    CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
                endpointUrl = parsedAppConfig?.apiSlugCampaigns?.replace(
                    "{slug}",
                    bundle.getString("slug")!!
                )
            } else {
                // A missing name becomes the title "null", and missing ids default to empty
                // strings.
                title = bundle.getString("name").toString()
                specialBrandsId = bundle.getString("special_brands_id", "")
                categoryId = bundle.getString("category_id", "")
                view.setActionBarTitle(title)

                endpointUrl = bundle.getString("endpoint")
            }
            // Runs after the title and endpoint are set, on both paths.
            view.setupList()
        }
    }

    /**
     * Both are assigned once in the constructor and used by every request callback.
     */
    private val view: SeeAllBrandCampaignView
    private val repository: AppRepository?

    constructor(view: SeeAllBrandCampaignView, repository: AppRepository?) {
        this.view = view
        this.repository = repository
    }
}
