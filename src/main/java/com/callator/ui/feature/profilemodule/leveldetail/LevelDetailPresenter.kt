/*
 * Takes the launching intent and, without reading it, immediately tells the view the level is
 * ready.
 */
package com.callator.ui.feature.profilemodule.leveldetail

import android.content.Intent
import com.callator.repository.AppRepository

class LevelDetailPresenter ( private val view: LevelDetailView, private val repository: AppRepository?) {

    fun handleIntent(intent: Intent) {

        view.onLevelReady()

    }
}
