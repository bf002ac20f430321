/*
 * Handles the result of one brand's bookmark toggle request. On success it copies the server's
 * bookmarked flag into the brand and logs a follow-toggle event for a "brand" item. On any failure
 * it resets the view's favorite icon from the brand's stored flag and shows the message as a
 * toast.
 */
package com.callator.ui.feature.brandmodule.branddetail

import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.model.brand.Brand
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse
import org.json.JSONObject
import com.callator.helpers.network.NetworkUtils

internal class BookmarkCallback(private val brand: Brand, private val screenName: String, private val redirectedFrom: String, private val presenter: BrandDetailPresenter) : TypedCallback<BookmarkResponse> {

    override fun onSuccess(response: BookmarkResponse, tag: String?) {
        // Only this path changes isBookmarked, so each error handler below restores the view to
        // the last state the server confirmed. The !! throws when the response has no data or no
        // flag.
        brand.isBookmarked = response.data?.bookmarked!!
        //event wish list toggled
        AppEvents.trackFollowToggle(
            response.data?.bookmarked!!,
            "",
            "brand",
            brand.id,
            brand.name,
            screenName,
            redirectedFrom
        )
    }

    override fun onError(message: String) {
        presenter.view.setFavorite(brand.isBookmarked)
        NetworkUtils.showToast(message)
    }

    override fun onErrorCode(message: String, code: Int) {
        presenter.view.setFavorite(brand.isBookmarked)
        NetworkUtils.showToast(message)
    }

    override fun onJsonResponse(errors: JSONObject, message: String) {
        presenter.view.setFavorite(brand.isBookmarked)
        NetworkUtils.showToast(message)
    }
}
