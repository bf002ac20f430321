package com.callator.ui.feature.brandmodule.branddetail

import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.model.BaseInfo
import com.callator.data.remote.error.ErrorResponse
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

/**
 * Handles the report-review response. On success it logs a "review" reported event with the screen
 * context from info, then shows the server message. Failures only show a toast.
 */
internal class ReviewPostCallback(private val info: BaseInfo, private val presenter: BrandDetailPresenter) : TypedCallback<ErrorResponse> {

    override fun onSuccess(response: ErrorResponse, tag: String?) {
        //event reported
        AppEvents.trackReported(
            "review",
            info.screenName,
            info.redirectedFrom,
            info.redirectedSection
        )

        presenter.view.showSnackbar(response.body?.message!!)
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
}
