/*
 * Sends start straight to the view's coming-soon dialog; neither the intent nor the repository is
 * read.
 */
package com.callator.ui.feature.homemodule.citypopup

import android.content.Intent
import com.callator.repository.AppRepository

class CityPopupPresenter(
    private val view: CityPopupView, private val repository: AppRepository?) {

    fun start(intent: Intent){
        view.showComingSoon()
    }
}
