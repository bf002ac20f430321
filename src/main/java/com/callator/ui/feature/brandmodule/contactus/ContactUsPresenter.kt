/*
 * Sends the contact form through the repository and reports the outcome to the view. sendFeedback
 * shows progress before the request, and each callback hides it again before reporting.
 */
package com.callator.ui.feature.brandmodule.contactus

import android.content.Intent
import com.callator.callback.TypedCallback
import com.callator.data.remote.error.ErrorResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import org.json.JSONObject

/**
 * Posts the contact-us form (POST contact-us) and hands the server's message back to the view.
 */
class ContactUsPresenter(private val view: ContactUsView, private val repository: AppRepository?) {

    /** The screen reads its own "redirected_from" extra; no other extra is used. */
    fun handleIntent(intent: Intent) {
    }

    /**
     * subject and message are passed to the repository unchanged.
     */
    fun sendFeedback(subject: String, message: String) {
        view.showProgress()
        repository?.contactUs(subject, message, object : TypedCallback<ErrorResponse> {
            override fun onSuccess(value: ErrorResponse, message: String?) {
                view.hideProgress()
                // Uses the message in the response body first, then the callback's message, and an
                // empty string when both are null.
                view.onFeedbackSent(value.body?.message ?: message.orEmpty())
            }

            // All error paths behave alike: progress is hidden and only the message is shown as a
            // toast. Error codes and JSON error details are not shown.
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
}
