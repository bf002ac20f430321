package com.callator.ui.feature.invite

import com.callator.data.remote.feed.referral.ReferralInfo

/**
 * Callbacks the presenter uses to drive the invite screen.
 */
interface InviteView {
    fun setupRecycler()
    fun showLoading()
    fun hideLoading()
    fun showError(message: String)
    fun showInvite(invite: ReferralInfo)
}
