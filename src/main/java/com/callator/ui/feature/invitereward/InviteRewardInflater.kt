package com.callator.ui.feature.invitereward

import android.view.LayoutInflater
import com.callator.databinding.InviteRewardActivityBinding

/**
 * Builds the view binding for the BaseActivity constructor. It holds no state, so one shared
 * object is enough.
 */
internal object InviteRewardInflater : (LayoutInflater) -> InviteRewardActivityBinding {

    override fun invoke(inflater: LayoutInflater): InviteRewardActivityBinding {
        return InviteRewardActivityBinding.inflate(inflater)
    }
}
