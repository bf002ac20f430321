/*
 * Lets the presenter ask its screen to build tabs from a list.
 */
package com.callator.ui.feature.profilemodule.connection

import com.callator.data.model.ui.Tab

interface ConnectionView {
  fun showTabs(data: ArrayList<Tab>, position: Int)
}
