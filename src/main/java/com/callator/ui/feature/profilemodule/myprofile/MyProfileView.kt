/*
 * Screen callbacks MyProfileActivity implements, passing itself to MyProfilePresenter.
 */
package com.callator.ui.feature.profilemodule.myprofile

interface MyProfileView {
    fun loadProfile()
    fun showLoading()
    fun hideLoading()
    fun setupRecyclerView()
    fun updateProfileViews()
}
