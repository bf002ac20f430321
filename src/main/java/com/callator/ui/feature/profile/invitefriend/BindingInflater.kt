/*
 * Supplies the base activity with a function that inflates the invited-friends view binding from a
 * LayoutInflater.
 */
package com.callator.ui.feature.profile.invitefriend

import android.view.LayoutInflater
import com.callator.binding.InvitedFriendsActivityBinding

internal object BindingInflater : (LayoutInflater) -> InvitedFriendsActivityBinding {
    override fun invoke(inflater: LayoutInflater): InvitedFriendsActivityBinding =
        InvitedFriendsActivityBinding.inflate(inflater)
}
