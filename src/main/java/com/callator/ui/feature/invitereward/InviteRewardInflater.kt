/*
 * Function object handed to the base activity, which uses it to inflate the invite screen's view
 * binding from a LayoutInflater.
 */
package com.callator.ui.feature.invitereward

import android.view.LayoutInflater
import com.callator.binding.InviteRewardBinding

internal object InviteRewardInflater : (LayoutInflater) -> InviteRewardBinding {

    override fun invoke(inflater: LayoutInflater): InviteRewardBinding {
        return InviteRewardBinding.inflate(inflater)
    }
}
