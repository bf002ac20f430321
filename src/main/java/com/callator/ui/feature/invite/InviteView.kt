/*
 * Callbacks the invite presenter uses to drive its screen's list, loader and errors.
 */
package com.callator.ui.feature.invite

import com.callator.data.remote.feed.referral.ReferralInfo

interface InviteView {
    fun setupRecycler()
    fun hideLoading()
    fun showLoading()
    fun showError(message: String)
    fun showInvite(invite: ReferralInfo)
}
