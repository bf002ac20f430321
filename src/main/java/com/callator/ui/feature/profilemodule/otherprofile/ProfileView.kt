/*
 * Operations the profile presenter calls on its screen: loading indicator, list clearing, header,
 * user details, follow updates and push flow.
 */
package com.callator.ui.feature.profilemodule.otherprofile

import com.callator.data.remote.dto.user.ReviewUser

interface ProfileView {
    fun clearList()
    fun showContent()
    fun hideLoading()
    fun showLoading()
    fun showMessage(message: String)
    fun showProfileHeader()
    fun showUser(user: ReviewUser)
    fun updateFollowStatus(following: Boolean, followerCount: Int)
    fun showPushFlow()
}
