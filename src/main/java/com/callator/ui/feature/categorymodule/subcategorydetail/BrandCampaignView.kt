/*
 * Loads a subcategory's brand list from the repository one page at a time, keeps the pages
 * gathered so far, and reports each result to SubCategoryDetailView. readIntentExtras runs first:
 * it sets subCategoryId from the launch bundle and asks the view to build its list. fetchBrands
 * then asks for 20 items per page, adds them to brands, updates the screen title, header and
 * analytics, and passes lastPage to the view. Every failure path hides progress, shows the view's
 * error state and a toast.
 */
package com.callator.ui.feature.categorymodule.subcategorydetail

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.brand.Brand
import com.callator.data.remote.response.category.subcategory.SubCategoryResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject

/**
 * Owns the brand-list data state and the paginated fetch for SubCategoryDetailView.
 */
class BrandCampaignView(
    private val view: SubCategoryDetailView,
    private val repository: AppRepository?
) {

    /**
     * Grows with each successful fetch. Page 1 is added directly and later pages go through
     * appendBrands.
     */
    val brands = ArrayList<Brand>()
    /**
     * Stays at 1 until the first successful response replaces it.
     */
    var lastPage = 1
    /**
     * Holds the numeric id as text, or the push slug when one is given. Other classes can read it,
     * but only this class sets it.
     */
    var subCategoryId = ""
        private set

    private var slug = ""
    private var categoryId = ""

    // ──────────────────────────────────────────────────────────────────────────
    // Intent extras
    // ──────────────────────────────────────────────────────────────────────────

    fun readIntentExtras(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_sub_category")
        if (bundle != null) {
            // Bundle.getInt returns 0 when "id" is absent, so a bundle without an id yields "0".
            subCategoryId = bundle.getInt("id").toString()
            if (bundle.getBoolean("is_coming_from_push")) {
                // Push launches must carry a "slug" string, or the !! throws. An empty slug keeps
                // the numeric id.
                val s = bundle.getString("slug")!!
                if (s != "") subCategoryId = s
            }
            // The list is set up only when the bundle exists. Without one, nothing is prepared.
            view.setupList()
        }
    }

    // ──────────────────────────────────────────────────────────────────────────
    // Network fetch
    // ──────────────────────────────────────────────────────────────────────────

    fun fetchBrands(
        ctx: Context,
        idSlug: String,
        isRefresh: Boolean,
        page: Int,
        redirectedFrom: String,
        redirectedSection: String
    ) {
        // A refresh does not show the progress indicator, but every callback still calls
        // hideProgress.
        if (!isRefresh) {
            view.showProgress()
        }

        // The page size is fixed at "20", and the page number is sent as text.
        repository?.subCategoryDetail(idSlug, "20", CoordinateFormatter.intToString(page), object : TypedCallback<SubCategoryResponse> {
            override fun onSuccess(response: SubCategoryResponse, message: String?) {
                view.hideProgress()
                // ctx must be a BaseActivity or the toolbar cast throws. The !! on image also
                // throws if subCategory or its image is missing.
                val subCategory = response.data?.detail?.subCategory
                    // Set toolbar title
                    (ctx as BaseActivity<*>).getAppToolbar().apply {
                        setScreenTitle(subCategory?.name.toString())
                    }

                view.showHeader(subCategory?.name, subCategory?.image!!)

                // Both branches require items to be non-null.
                if (page == 1)
                    brands.addAll(response.data?.items!!)
                else
                    appendBrands(response.data?.items!!)

                // Analytics
                AppEvents.trackOutletListViewed(
                    subCategory.name.toString(), "sub category",
                    subCategory.id, response.data?.detail!!.category!!.id,
                    response.data?.detail!!.category!!.name.toString(),
                    page, JSONArray(), JSONArray(),
                    brands.size, true, "subcategory detail", redirectedFrom, redirectedSection
                )

                // Stores the last page from pagination, not the page just fetched. For example,
                // fetching page 2 of 5 leaves lastPage at 5.
                this@BrandCampaignView.lastPage = response.data?.pagination!!.lastPage.toInt()
                // The view gets the total page count to decide whether more pages can be
                // requested.
                view.onDataLoaded(this@BrandCampaignView.lastPage)
            }

            // The numeric code is not used, so server error codes are handled the same way as
            // plain errors.
            override fun onErrorCode(message: String, code: Int) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onError(message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            // Field errors show the view's error state and a toast, like the other failures.
            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }
        })
    }

    // ──────────────────────────────────────────────────────────────────────────
    // List mutations
    // ──────────────────────────────────────────────────────────────────────────

    fun appendBrands(newList: ArrayList<Brand>) {
        // The diff is computed before newList is added, so it compares the new page against the
        // list as it stood before.
        val diffUtilCallback = FilterDiffCallback(newList, brands)
        val result = DiffUtil.calculateDiff(diffUtilCallback)
        this.brands.addAll(newList)
        // The updates go to a callback that ignores them, so nothing is notified here. The view
        // learns of new data through onDataLoaded.
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {}
            override fun onRemoved(position: Int, count: Int) {}
            override fun onMoved(fromPosition: Int, toPosition: Int) {}
            override fun onChanged(position: Int, count: Int, payload: Any?) {}
        })
    }
}
