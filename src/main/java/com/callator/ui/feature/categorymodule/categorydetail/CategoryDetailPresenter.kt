/*
 * Runs the category detail screen: it reads the category id or slug from the launching intent,
 * fetches the category's sections, and turns them into typed rows in `sections` for the view to
 * render. Incoming section items are first filtered into `displayItems`, then walked in order;
 * each known type becomes one row, and a header item also fills the title and sends analytics. A
 * pagination item with a fetch URL stores that URL in `nextPageToken` and starts the paged brand
 * request, whose pages collect in `brands`. `readCategoryIntent` should run before the loads,
 * because `specialBrandsId` is sent with both requests. Every request goes through the nullable
 * repository with a safe call, so a null repository makes no request and no callback fires.
 */
package com.callator.ui.feature.categorymodule.categorydetail

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BrandCampaign
import com.callator.data.model.Invite
import com.callator.data.model.brand.Brand
import com.callator.data.model.category.Category
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.home.invite.InviteData
import com.callator.data.remote.listing.ListingDataResponse
import com.callator.data.remote.response.category.section.SectionItem
import com.callator.data.remote.response.category.section.SectionListResponse
import com.callator.repository.AppRepository
import com.callator.adapter.TypedRow
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.filter.SortOptions
import com.callator.filter.SortSpinnerController
import com.callator.helpers.network.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject

class CategoryDetailPresenter(
    private val view: CategoryDetailView,
    private val repository: AppRepository?
) {

    // ---- Pagination / state ----
    var paginationIndex = 0
    /**
     * Empty until a pagination section with a non-empty fetch URL is processed, and passed as the
     * first argument of every brand page request.
     */
    var nextPageToken = ""
    /**
     * Starts at 1 and is overwritten from the pagination block of each successful brand response
     * before it is handed to `view.showPage`.
     */
    var lastPage = 1
    /**
     * Taken from the header section's category and reused as the category id in every analytics
     * event, including those sent by `loadBrands`.
     */
    var categoryId = 0
    var categoryName = ""
    /**
     * Only `readCategoryIntent` writes this: it holds the numeric id as text, or the slug when the
     * screen was opened from a push with a non-empty slug.
     */
    var categoryIdOrSlug = ""
        private set
    /**
     * Sent with both the category detail and the brand page requests; when the extra is absent,
     * the default passed to `getString` is an empty string.
     */
    private var specialBrandsId = ""
    /**
     * Holds the sort state; if its `categoryFilter.sortList` is non-empty, those selections are
     * used, otherwise the default sorts are used.
     */
    val filterHelper = SortSpinnerController()

    // ---- UI data ----
    val sections = ArrayList<TypedRow>()
    /**
     * Section items that passed the type filter, in server order; `paginationIndex` stores a
     * position in this list.
     */
    val displayItems = ArrayList<SectionItem>()
    /**
     * Brands from all pages loaded so far, appended page by page; cleared only when a new category
     * detail response arrives over existing data.
     */
    val brands = ArrayList<Brand>()

    // ---- Parse incoming intent extras ----
    fun readCategoryIntent(intent: Intent) {
        // When the intent has no such bundle, nothing is read and `setupList` is not called.
        intent.getBundleExtra("bundle_category")?.let { bundle ->
            categoryIdOrSlug = bundle.getInt("id").toString()
            specialBrandsId = bundle.getString("special_brands_id", "").toString()
            val isComingFromPush = bundle.getBoolean("is_coming_from_push")
            // Example: id 12 with slug "shoes" gives "shoes" when `is_coming_from_push` is true
            // and "12" when it is false or the slug is empty.
            if (isComingFromPush && !bundle.getString("slug").isNullOrEmpty()) {
                categoryIdOrSlug = bundle.getString("slug")!!
            }
            // Called only after the id, slug and special brands id are set, so list setup can rely
            // on them.
            view.setupList()
        }
    }

    // diffUtil calculation without calling notifyChange
    private class NoOpListUpdateCallback : ListUpdateCallback {
        /**
         * Every callback is empty, so dispatching a diff result here changes no adapter.
         */
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }

    fun appendBrands(newList: ArrayList<Brand>) {
        // The diff compares the incoming page with the brands already held, and it runs before the
        // append so it sees the old contents. Its result goes to the no-op callback, so the list
        // itself changes only through `addAll`.
        val diffResult = DiffUtil.calculateDiff(FilterDiffCallback(newList, brands))
        brands.addAll(newList)
        diffResult.dispatchUpdatesTo(NoOpListUpdateCallback())
    }

    // ---- Load category detail page ----
    fun loadCategoryDetail(
        ctx: Context,
        idSlug: String,
        isRefresh: Boolean,
        isReload: Boolean,
        screenName: String,
        redirectedFrom: String,
        redirectedSection: String
    ) {
        // A reload skips the loader, but every callback path still calls `hideLoader`.
        if (!isReload) view.showLoader()

        // The request uses the `idSlug` argument, not `categoryIdOrSlug`, together with the
        // special brands id from the intent.
        repository?.categoryDetail(idSlug, specialBrandsId, object : TypedCallback<SectionListResponse> {
            // All three failure paths do the same three steps: hide the loader, show the error in
            // the view and show a toast. The `errors` object and the `code` argument are not read.
            override fun onError(message: String) {
                view.hideLoader()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideLoader()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoader()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: SectionListResponse, requestTag: String?) {
                // All three lists are reset whenever displayItems or sections already hold
                // entries, so a refresh starts from the new response rather than stacking on the
                // old one.
                if (displayItems.size > 0 || sections.size > 0) {
                    displayItems.clear()
                    sections.clear()
                    brands.clear()
                }

                // `filterDisplayItems` only appends, so the clearing step above it is what keeps
                // items from an earlier response from being processed again.
                filterDisplayItems(response.sections)

                val totalSize = displayItems.size
                if (totalSize > 0) {
                    // Rows are added to `sections` in the same order as `displayItems`, so the
                    // screen follows the server's section order.
                    for (i in 0 until totalSize) {
                        when (displayItems[i].type) {
                            "header" -> {
                                // If the items do not convert to a `Category`, the title, campaign
                                // info, ids and analytics for this header are all skipped.
                                val category = CoordinateFormatter.convertToType(displayItems[i].items, Category::class.java) as Category?
                                category?.let { cat ->
                                    (ctx as BaseActivity<*>).getToolbarView().setScreenTitle(cat.name.toString())
                                    val name = cat.name ?: ""
                                    val desc = cat.description ?: ""
                                    val img = cat.image ?: ""
                                    view.showCampaignInfo(name, desc, img)
                                    // `categoryId` and `categoryName` are set here, which comes
                                    // before any brand request in the same response, so later
                                    // brand events carry them.
                                    categoryId = cat.id
                                    categoryName = cat.name ?: ""

                                    // Analytics
                                    if (!isReload) {
                                        // On a first load, only index 0 of the selected default
                                        // sort keys is reported, so the default sort list must
                                        // give at least one selected key.
                                        val sortArray = JSONArray()
                                        sortArray.put(filterHelper.getSelectedSortKeys(SortOptions.getDefaultSorts())[0])
                                        // `sections.size` is read while the header is processed,
                                        // so it counts only rows added before the header; when the
                                        // header comes first, it is 0.
                                        AppEvents.trackOutletListViewed(
                                            categoryName, "category", categoryId, 0, "", 1,
                                            JSONArray(), sortArray, sections.size, true,
                                            "category detail", redirectedFrom, redirectedSection
                                        )
                                    } else {
                                        // On a reload, every selected entry of the current sort
                                        // list is reported, in list order, instead of the default.
                                        val sortArray = JSONArray()
                                        for (sIndex in 0 until filterHelper.categoryFilter.sortList.size) {
                                            val s = filterHelper.categoryFilter.sortList[sIndex]
                                            if (s.isSelected) sortArray.put(s.key)
                                        }
                                        AppEvents.trackOutletListViewed(
                                            categoryName, "category", categoryId, 0, "", 1,
                                            JSONArray(), sortArray, sections.size, true,
                                            "category detail", redirectedFrom, redirectedSection
                                        )
                                    }
                                }
                            }

                            "invite" -> {
                                // A failed conversion gives null, and then no invite row is added.
                                val invite = CoordinateFormatter.convertToType(displayItems[i].items, Invite::class.java) as Invite?
                                invite?.let { addInviteSection(
                                    displayItems[i].title,
                                    displayItems[i].subTitle,
                                    displayItems[i].endpoint,
                                    displayItems[i].seeAllShown,
                                    displayItems[i].subType,
                                    it)
                                }
                            }

                            "brand_campaign" -> {
                                // The converted value is cast to an `ArrayList`; a null result
                                // skips the section entirely.
                                val elems = CoordinateFormatter.convertToType(displayItems[i].items, BrandCampaign::class.java)
                                elems?.let {
                                    addBrandCampaignSection(
                                        displayItems[i].title,
                                        displayItems[i].subTitle,
                                        displayItems[i].endpoint,
                                        displayItems[i].seeAllShown,
                                        displayItems[i].subType,
                                        it as ArrayList<BrandCampaign>
                                    )
                                }
                            }

                            "brand" -> {
                                val elems = CoordinateFormatter.convertToType(displayItems[i].items, Brand::class.java)
                                elems?.let {
                                    addBrandSection(
                                        displayItems[i].title,
                                        displayItems[i].subTitle,
                                        displayItems[i].endpoint,
                                        displayItems[i].seeAllShown,
                                        displayItems[i].subType,
                                        it as ArrayList<Brand>
                                    )
                                }
                            }

                            "sub_category" -> {
                                val elems = CoordinateFormatter.convertToType(displayItems[i].items, Category::class.java)
                                elems?.let {
                                    addCategorySection(
                                        displayItems[i].title,
                                        displayItems[i].subTitle,
                                        displayItems[i].endpoint,
                                        displayItems[i].seeAllShown,
                                        displayItems[i].subType,
                                        it as ArrayList<Category>
                                    )
                                }
                            }

                            "pagination" -> {
                                // A pagination item without a fetch URL, or with an empty one,
                                // adds no row and starts no request.
                                val fetchUrl = displayItems[i].fetchUrl
                                if (fetchUrl != null && fetchUrl.isNotEmpty()) {
                                    paginationIndex = i
                                    nextPageToken = fetchUrl
                                    // A placeholder row is added first, so the brand list has a
                                    // slot in `sections` before the asynchronous brand page
                                    // arrives.
                                    addPlaceholderSection(
                                        displayItems[i].title,
                                        displayItems[i].subTitle,
                                        displayItems[i].endpoint,
                                        displayItems[i].seeAllShown,
                                        "brand_category_pagination"
                                    )
                                    if (filterHelper.categoryFilter.sortList.size > 0) {
                                        // The page is always 1, and `isInitialLoad` is false, so
                                        // the loader is shown again. Each qualifying pagination
                                        // item replaces the token and sends its own request.
                                        loadBrands(false, 1, filterHelper.getSelectedSortKeys(filterHelper.categoryFilter.sortList), redirectedFrom, redirectedSection)
                                    } else {
                                        loadBrands(false, 1, filterHelper.getSelectedSortKeys(SortOptions.getDefaultSorts()), redirectedFrom, redirectedSection)
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs after the loop, before any brand page started above has returned, so brands
                // can appear after the sections are shown.
                view.showSections()
                view.hideLoader()
            }
        })
    }

    // ---- Load brands (paged) ----
    fun loadBrands(isInitialLoad: Boolean, page: Int, sortValue: ArrayList<String>, redirectedFrom: String, redirectedSection: String) {
        // An initial load skips the loader; all response paths still hide it.
        if (!isInitialLoad) view.showLoader()
        // The arguments, in order: the stored fetch URL, the special brands id, an empty string,
        // the sort keys, a page size of "20", and the page number as text.
        repository?.seeAllBrands(
            nextPageToken,
            specialBrandsId,
            "",
            sortValue,
            "20",
            CoordinateFormatter.intToString(page),
            object : TypedCallback<BrandResponse> {
                override fun onError(message: String) {
                    view.hideLoader()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideLoader()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                // Unlike the other two failure paths, this one shows only a toast and does not
                // call `showError`.
                override fun onJsonResponse(errors: JSONObject, message: String) {
                    view.hideLoader()
                    NetworkUtils.showToast(message)
                }

                override fun onSuccess(response: BrandResponse, requestTag: String?) {
                    view.hideLoader()
                    // Page 1 is added directly and later pages go through `appendBrands`; both add
                    // to the existing list rather than replacing it.
                    if (page == 1) {
                        brands.addAll(response.data?.items!!)
                    } else {
                        appendBrands(response.data?.items!!)
                    }
                    val sortArray = JSONArray()
                    sortValue.forEach { sortArray.put(it) }
                    // The reported page is `page + 1`, so brand page 1 is logged as 2, following
                    // the page 1 event sent for the header.
                    AppEvents.trackOutletListViewed(
                        categoryName, "category", categoryId, 0, "", page + 1,
                        JSONArray(), sortArray, sections.size, true,
                        "category detail", redirectedFrom, redirectedSection
                    )

                    // `lastPage` comes from the response, and `showPage` receives it after the
                    // brands have been stored.
                    lastPage = response.data?.pagination!!.lastPage
                    view.showPage(lastPage)
                }
            }
        )
    }

    fun shareCampaign(brandCampaign: BrandCampaign) {
        // Only the failure paths below hide this loader.
        view.showMagicLoader()
        // If the campaign has no brand, the safe call gives null, and `toString()` sends the text
        // "null" as the brand id.
        repository?.share("campaign", brandCampaign.id.toString(), brandCampaign.brand?.id.toString(), object : TypedCallback<ListingDataResponse> {
            override fun onError(message: String) {
                view.hideMagicLoader()
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideMagicLoader()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideMagicLoader()
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: ListingDataResponse, requestTag: String?) {
                // Passes the response data together with the campaign that was shared.
                view.openCampaign(response.data!!, brandCampaign)
            }
        })
    }

    // ---- Helpers ----
    fun filterDisplayItems(data: ArrayList<SectionItem>) {
        // Keeps the input order and drops unknown types. Example: header, banner, brand gives
        // header, brand. Items are appended to `displayItems` without clearing it first.
        for (item in data) {
            when (item.type) {
                "header",
                "invite",
                "brand_campaign",
                "brand",
                "sub_category",
                "pagination" -> displayItems.add(item)
            }
        }
    }

    private fun addPlaceholderSection(title: String?, subTitle: String?, endpoint: String?, isSeeAllShown: Boolean, subType: String?) {
        // Unlike the other helpers, this header gets two extra arguments: "placeholder" and an
        // empty string.
        val header = Header(title, subTitle, isSeeAllShown, endpoint, subType, "placeholder", "")
        // The empty brand list marks this row as one whose brands arrive later through
        // `loadBrands`.
        val brandData = BrandData(ArrayList(), header, null)
        sections.add(brandData)
    }

    private fun addBrandSection(title: String?, subTitle: String?, endpoint: String?, isSeeAllShown: Boolean, subType: String?, brandList: ArrayList<Brand>) {
        // Each add helper appends exactly one row to `sections`, so the order of calls sets the
        // row order.
        val header = Header(title, subTitle, isSeeAllShown, endpoint, subType)
        val brandData = BrandData(brandList, header, null)
        sections.add(brandData)
    }

    private fun addBrandCampaignSection(title: String?, subTitle: String?, endpoint: String?, isSeeAllShown: Boolean, subType: String?, brandCampaignList: ArrayList<BrandCampaign>) {
        val header = Header(title, subTitle, isSeeAllShown, endpoint, subType)
        val brandCampaignData = BrandCampaignData(brandCampaignList, null, header)
        sections.add(brandCampaignData)
    }

    private fun addCategorySection(title: String?, subTitle: String?, endpoint: String?, isSeeAllShown: Boolean, subType: String?, categoryList: ArrayList<Category>) {
        val header = Header(title, subTitle, isSeeAllShown, endpoint, subType)
        val categoryData = CategoryData(categoryList, header)
        sections.add(categoryData)
    }

    private fun addInviteSection(title: String?, subTitle: String?, endpoint: String?, isSeeAllShown: Boolean, subType: String?, invite: Invite) {
        val header = Header(title, subTitle, isSeeAllShown, endpoint, subType)
        // The subtitle is passed twice: once inside the header and once as its own argument to
        // `InviteData`.
        val inviteInfoData = InviteData(invite, header, subTitle)
        sections.add(inviteInfoData)
    }
}
