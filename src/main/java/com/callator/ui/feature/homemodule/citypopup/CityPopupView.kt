/*
 * Callback the popup presenter uses to show the coming-soon dialog.
 */
package com.callator.ui.feature.homemodule.citypopup

interface CityPopupView {
    fun showComingSoon()
}
