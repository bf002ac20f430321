/*
 * Callbacks through which ActiveFriendsPresenter drives list setup, loaders, errors, paging limits
 * and single-row follow updates.
 */
package com.callator.ui.feature.profilemodule.invitefriend.active

interface ActiveFriendsView {
    fun setupList()
    fun hideLoading()
    fun showLoading()
    fun showError(error: String)
    fun updateLastPage(lastPage: Int)
    fun onDataChanged()
    fun updateItemStatus(isFollowing: Boolean, followersCount: Int)

}
