/*
 * Popup settings read from JSON: three boolean switches that default to false when absent, an
 * optional InAppWebviewPopup and a private refer type.
 */
package com.callator.data.remote.popup

import com.google.gson.annotations.SerializedName
import com.callator.data.model.popup.InAppWebviewPopup
import com.callator.data.remote.response.BaseResponse

class PopupConfig : BaseResponse() {
    @SerializedName("show_popup")
    val showPopup: Boolean = false

    @SerializedName("show_city_popup")
    val showCityPopup: Boolean = false

    @SerializedName("show_spin_the_wheel")
    val showSpinTheWheel: Boolean = false

    @SerializedName("webview_partner_popup")
    val webviewPartnerPopup: InAppWebviewPopup? = null

    /**
     * Private, so no code outside this class can read referType.
     */
    @SerializedName("refer_type")
    private val referType: String? = null
}
