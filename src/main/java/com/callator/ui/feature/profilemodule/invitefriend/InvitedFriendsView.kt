/*
 * Lets the invited-friends presenter ask its screen to refresh.
 */
package com.callator.ui.feature.profilemodule.invitefriend

interface InvitedFriendsView {
    fun refresh()
}
