package com.callator.ui.feature.profile.invitefriend

import android.view.LayoutInflater
import com.callator.databinding.ActivityInvitedFriendsBinding

/**
 * Lets BaseActivity inflate this screen's view binding from a LayoutInflater.
 */
internal object BindingInflater : (LayoutInflater) -> ActivityInvitedFriendsBinding {
    override fun invoke(inflater: LayoutInflater): ActivityInvitedFriendsBinding =
        ActivityInvitedFriendsBinding.inflate(inflater)
}
