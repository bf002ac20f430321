/*
 * Screen side of the contact form: progress display and the success message.
 */
package com.callator.ui.feature.brandmodule.contactus

interface ContactUsView {
    fun onFeedbackSent(apiMessage: String)
    fun showProgress()
    fun hideProgress()
}
