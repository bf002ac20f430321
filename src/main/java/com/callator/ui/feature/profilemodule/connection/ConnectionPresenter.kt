/*
 * Reads the gallery bundle from the launching intent and stores the user and the starting tab. It
 * then hands its own tabs list to the view to fill.
 */
package com.callator.ui.feature.profilemodule.connection

import android.content.Intent
import com.callator.data.model.ui.Tab
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.repository.AppRepository

class ConnectionPresenter(
  private val view: ConnectionView,
  private val repository: AppRepository?
) {
  lateinit var userFromApi: ReviewUser
  val tabs = ArrayList<Tab>()
  var actionType = 0
    private set

  fun readIntent(intent: Intent) {
    val extras = intent.getBundleExtra("bundle_gallery")
    // A missing bundle or user throws.
    val id = extras?.getInt("id")!!
    actionType = extras.getInt("user_action_type")
    userFromApi = extras.getParcelable("parcelable_user")!!
    view.showTabs(tabs, id)
  }
}
