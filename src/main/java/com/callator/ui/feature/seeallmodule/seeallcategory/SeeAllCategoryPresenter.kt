/*
 * Loads categories through AppRepository.seeAllCategories for a special-brands id taken from the
 * launching intent, and reports the outcome to a SeeAllCategoryView. handleIntent must run first,
 * because it sets the id and has the view build its list on the shared categories list. Each
 * successful load appends the response sections to that list, so callers clear it before loading.
 */
package com.callator.ui.feature.seeallmodule.seeallcategory

import android.content.Intent
import com.callator.data.remote.category.seeall.SeeAllCategoryData
import com.callator.data.remote.category.seeall.SeeAllCategoryResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import org.json.JSONObject

class SeeAllCategoryPresenter(
    private val view: SeeAllCategoryView,
    private val repository: AppRepository?
) {

    /**
     * The same instance is shown by the activity's adapter; this class only appends to it.
     */
    val categories: ArrayList<SeeAllCategoryData> = ArrayList()
    /**
     * Stays empty when the intent has no bundle or key, and is sent to the repository as it is.
     */
    private var specialBrandsId: String = ""

    fun loadCategories(isRefresh: Boolean) {
        // Only non-refresh loads open the loader dialog, though success and error call hideLoading
        // either way.
        if (!isRefresh) {
            view.showLoading()
        }

        repository?.seeAllCategories(
            specialBrandsId,
            object : TypedCallback<SeeAllCategoryResponse> {
                override fun onSuccess(response: SeeAllCategoryResponse, message: String?) {
                    view.hideLoading()
                    categories.addAll(response.sections)
                    // The size is checked after appending, so an empty response still shows the
                    // list if earlier items remain in it.
                    if (categories.size > 0) {
                        view.showCategories()
                    } else {
                        view.showMessage("No Data")
                    }
                }

                override fun onErrorCode(message: String, errCode: Int) {
                    view.hideLoading()
                    view.showMessage(message)
                    NetworkUtils.showToast(message)
                }

                override fun onError(message: String) {
                    view.hideLoading()
                    view.showMessage(message)
                    NetworkUtils.showToast(message)
                }

                // This callback only shows a toast and makes no view call.
                override fun onJsonResponse(errors: JSONObject, message: String) {
                    NetworkUtils.showToast(message)
                }
            }
        )
    }

    fun handleIntent(intent: Intent) {
        // Reads the bundle "bundle_see_all" and its "special_brands_id" string, which defaults to
        // "".
        val bundle = intent.getBundleExtra("bundle_see_all")
        if (bundle != null) {
            specialBrandsId = bundle.getString(
                "special_brands_id",
                ""
            )
        }
        view.initList()
    }
}
