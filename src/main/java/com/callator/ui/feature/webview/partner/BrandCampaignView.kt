/*
 * View callbacks that BrandCampaignPresenter uses to set a title and then reveal the content.
 */
package com.callator.ui.feature.webview.partner

interface BrandCampaignView {
    fun setTitle(title: String)
    fun showContent()
}
