/*
 * Loads a paged list of brands for a "see all" screen and keeps the combined pages in memory.
 * readIntent reads the launch bundle to fill the endpoint, the filter ids and the section, and
 * loadBrands sends whatever those fields hold, so readIntent has to run first. Each reply goes
 * through one anonymous TypedCallback, which updates the shared brands list and lastPage and then
 * tells the view. Errors and empty pages end in toasts or in closing the screen.
 */
package com.callator.ui.feature.seeallmodule.seeallbrand

import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.brand.Brand
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject

class SeeAllBrandPresenter(
        private val view: SeeAllBrandView,
        private val service: AppRepository?
) {

    /**
     * Holds every page loaded so far; page 1 is added as it comes and later pages go through
     * appendBrands.
     */
    val brands: ArrayList<Brand> = ArrayList()
    /**
     * Starts at 1 and is replaced by the pagination lastPage of each non-empty reply, then passed
     * to showResults.
     */
    var lastPage = 1
    private var endpointUrl: String? = null
    /**
     * Stays empty for slug launches, because only the non-slug branch of readIntent sets it.
     */
    private var specialBrandsId: String = ""
    private var categoryId: String = ""

    /**
     * Either "brands" for a slug launch or the bundle's name extra, and it is sent as the section
     * of the listing analytics event.
     */
    var section: String = ""
        private set


    /**
     * The callback checks the requested page and writes lastPage through
     * this@SeeAllBrandPresenter.
     */
    fun loadBrands(redirectedFrom: String, reload: Boolean, page: Int, redirectedSection: String) {
        // On a reload no progress indicator is shown here, but the callbacks still call
        // hideProgress.
        if (!reload) {
            view.showProgress()

        }
        // Asks for pages of 20 items, with the page number turned to a string; with a null service
        // no request is sent and no callback runs.
        service?.seeAllBrands(
                endpointUrl,
                specialBrandsId,
                categoryId,
                ArrayList(),
                "20",
                CoordinateFormatter.intToString(page),
                object : TypedCallback<BrandResponse> {
                    /**
                     * Called when the request fails.
                     *
                     * @param errMessage Error message of the failed request
                     */
                    override fun onError(errMessage: String) {
                        view.hideProgress()
                        view.showError(errMessage)
                        NetworkUtils.showToast(errMessage)
                    }

                    // Closes the screen through onBackPressed, which only works if the view is a
                    // BaseActivity, or the cast throws.
                    override fun onErrorCode(errMessage: String, errorCode: Int) {
                        (view as BaseActivity<*>).onBackPressed()
                    }

                    override fun onJsonResponse(errors: JSONObject, errMessage: String) {
                        view.hideProgress()
                        NetworkUtils.showToast(errMessage)
                    }

                    override fun onSuccess(response: BrandResponse, msg: String?) {
                        view.hideProgress()
                        // Both the items list and pagination are forced with !!, so a reply
                        // missing either one throws here.
                        val size = response.`data`?.items!!.size
                        // An empty page closes the screen, even when it is not the first page.
                        if (size > 0) {
                            if (page == 1) {
                                brands.addAll(response.`data`?.items!!)
                            } else {
                                appendBrands(response.`data`?.items!!)
                            }

                            AppEvents.trackOutletListViewed(section, "section", 0, 0, "",
                                    page, JSONArray(), JSONArray(), size, true, "outlet listing", redirectedFrom, redirectedSection)

                            this@SeeAllBrandPresenter.lastPage =
                                    response.`data`?.pagination!!.lastPage
                            view.showResults(this@SeeAllBrandPresenter.lastPage)
                        } else {
                            (view as BaseActivity<*>).onBackPressed()
                        }
                    }
                }
        )
    }

    fun readIntent(intent: Intent) {
        val extras = intent.getBundleExtra("bundle_see_all")
        if (extras != null) {
            // A non-empty slug builds the endpoint from the apiSlugBrands template in the stored
            // settings by putting the slug in place of "{slug}", and it leaves the title as it is.
            if (extras.getString("slug") != null && extras.getString("slug") != "") {
                section = "brands"
                val saveConfig = AppSettings.appSettings
                val config = CoordinateFormatter.jsonToAppSettings(saveConfig)
                endpointUrl = config?.apiSlugBrands?.replace("{slug}", extras.getString("slug")!!)
            } else {
                // toString turns a missing name into the text "null", and that text becomes the
                // title and the section.
                section = extras.getString("name").toString()
                view.setActionBarTitle(section)
                specialBrandsId = extras.getString("special_brands_id", "")
                categoryId = extras.getString("category_id", "")
                endpointUrl = extras.getString("endpoint")

            }
            // Runs only when the bundle is present, so with no bundle the list is never set up.
            view.setupList()
        }
    }

    fun appendBrands(newList: ArrayList<Brand>) {
        // The diff is computed against brands before the new items are added; in the other order
        // both lists would already hold the new items.
        val diffResult = DiffUtil
                .calculateDiff(FilterDiffCallback(newList, brands))
        brands.addAll(newList)
        diffResult.dispatchUpdatesTo(
        object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {

            }

            override fun onRemoved(position: Int, count: Int) {

            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {

            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {

            }
        })
    }
}
