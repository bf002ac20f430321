/*
 * Callbacks the connection presenter drives: progress, errors, paged list updates, list setup and
 * follow-state results.
 */
package com.callator.ui.feature.profilemodule.connection.follow

interface ConnectionView {
    fun showProgress()
    fun hideProgress()
    fun showError(message: String)

    fun showPage(page: Int)
    fun setupList()

    fun showFollowState(isFollowing: Boolean, followerCount: Int, actionType: Int)
}
