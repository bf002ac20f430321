/*
 * Callbacks the presenter uses to drive progress and list display.
 */
package com.callator.ui.feature.profilemodule.aboutus

interface AboutUsView {
    fun showProgress()
    fun hideProgress()
    fun onItemsLoaded()
    fun setupRecyclerView()
}
