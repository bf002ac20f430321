/*
 * Holds a referral list and a page counter for the invited-friends screen; loading does not read
 * the intent and only asks the view to refresh.
 */
package com.callator.ui.feature.profilemodule.invitefriend

import android.content.Intent
import com.callator.data.remote.dto.user.ReviewUser
import java.util.ArrayList

class InvitedFriendsPresenter(private var view: InvitedFriendsView) {
    private var referrals = ArrayList<ReviewUser>()
    private var pageCount = 1

    fun loadReferrals(intent: Intent) {
        view.refresh()
    }
}
