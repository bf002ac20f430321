/*
 * Drives a collection screen: it works out which collection to show from the launching intent,
 * fetches the collection's details when needed, then pages through its sections and reports the
 * results to the view. handleIntent is the entry point. A push launch fetches the collection by
 * slug or id, while a normal launch reads a parcelled collection, and both paths end by calling
 * view.loadFirstPage(). loadBrands reads collectionId and collection, so one of those paths must
 * have set them first; each page it loads is appended to brands and updates lastPage.
 */
package com.callator.ui.feature.collection

import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.data.model.Collections
import com.callator.data.remote.response.collection.CollectionSection
import com.callator.data.remote.response.collection.CollectionResponse
import com.callator.data.remote.response.collection.CollectionsResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import org.json.JSONArray
import org.json.JSONObject
import java.util.ArrayList

class CollectionPresenter(
    private val view: CollectionView,
    private val repository: AppRepository?
) {

    /**
     * Holds the sections from every page loaded by loadBrands; nothing in this class clears it, so
     * page 2's items land after page 1's.
     */
    val brands = ArrayList<CollectionSection>()
    /**
     * Set only on push launches, from the bundle.
     */
    var slug = ""
        private set
    var comingFromPush = false
        private set
    /**
     * Id sent to collectionPagination; set from the bundle in handleIntent and replaced by the
     * fetched collection's id after a slug lookup.
     */
    var collectionId: Int = 0

    /**
     * Last page number from the most recent successful page response; it is 1 until a page has
     * loaded.
     */
    var lastPage = 1

    var collection = Collections()


    /**
     * Fetches collection details by slug or by the id in string form. On success it stores the
     * collection, overwrites collectionId, updates the title and asks the view to load the first
     * page.
     */
    fun loadCollectionBySlug(idSlug: String) {
        view.showLoading()
        repository?.collectionDetail(
            idSlug,
            object : TypedCallback<CollectionsResponse> {
                override fun onError(message: String) {
                    view.hideLoading()
                    view.showError(message)
                    NetworkUtils.showToast(message)

                }

                // A validation response only shows a toast; unlike onError and onErrorCode, it
                // puts no error state on the view.
                override fun onJsonResponse(errors: JSONObject, message: String) {
                    view.hideLoading()
                    NetworkUtils.showToast(message)

                }

                override fun onSuccess(data: CollectionsResponse, message: String?) {
                    // The response payload must be non-null, or this line throws.
                    collection = data.data!!
                    collectionId = collection.id
                    view.showTitle(collection.name)
                    view.onCollectionLoaded(collection)
                    view.loadFirstPage()


                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideLoading()
                    view.showError(message)
                    NetworkUtils.showToast(message)

                }

            }
        )
    }


    /**
     * Requests one page of 20 sections for collectionId. When isRefresh is true the loading
     * indicator is not shown, but every outcome still calls hideLoading.
     */
    fun loadBrands(redirectedFrom: String, isRefresh: Boolean, page: Int, redirectedSection:String) {
        this.let {
            if (!isRefresh) {
                view.showLoading()
            }
            repository?.collectionPagination(
                collectionId,
                "20",
                CoordinateFormatter.intToString(page),
                object : TypedCallback<CollectionResponse> {
                    override fun onError(message: String) {
                        view.hideLoading()
                        view.showError(message)
                        NetworkUtils.showToast(message)
                    }

                    override fun onJsonResponse(errors: JSONObject, message: String) {
                        view.hideLoading()
                        NetworkUtils.showToast(message)
                    }

                    override fun onSuccess(data: CollectionResponse, message: String?) {
                        view.hideLoading()
                        // Appends rather than replaces: 20 items from page 1 plus 20 from page 2
                        // leave 40 in the list.
                        brands.addAll(data.data?.items!!)
                        AppEvents.trackOutletListViewed(
                            collection.name!!,
                            "collection",
                            collectionId,
                            0,
                            "",
                            page, JSONArray(), JSONArray(), 0, false,
                            "outlet listing",
                            redirectedFrom,
                            redirectedSection
                        )
                        lastPage = data.data?.pagination!!.lastPage.toInt()
                        // Checks the whole list rather than this page. An empty first page gives
                        // "No Data", but an empty later page still calls onDataLoaded because
                        // earlier pages filled brands.
                        if (brands.size > 0)
                            view.onDataLoaded(lastPage)
                        else
                            view.showError("No Data")
                    }

                    override fun onErrorCode(message: String, code: Int) {
                        view.hideLoading()
                        view.showError(message)
                        NetworkUtils.showToast(message)
                    }

                }
            )
        }
    }


    /**
     * Reads the bundle_collection extra, which must be present; its push flag decides between
     * fetching the collection and using the parcelled copy.
     */
    fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_collection")
        collectionId = bundle!!.getInt("id")
        if (bundle.getBoolean("is_coming_from_push")) {
            comingFromPush = true
            view.showTitle("") //initial title before loading fthe page
            slug = bundle.getString("slug")!!
            // A non-empty slug is used as the lookup key; otherwise the numeric id, converted with
            // CoordinateFormatter.intToString, is sent in its place.
            if (slug != "") {
                loadCollectionBySlug(slug)
            } else
                loadCollectionBySlug(CoordinateFormatter.intToString(collectionId))
        } else {
            // Non-push launches must carry a parcelled collection, which is shown without any
            // network call.
            collection = bundle.getParcelable<Collections>("parcelable_collection")!!
            view.showTitle(collection.name) //initial title before loading fthe page
            view.onCollectionLoaded(collection!!)
            view.loadFirstPage()
        }
    }


}
