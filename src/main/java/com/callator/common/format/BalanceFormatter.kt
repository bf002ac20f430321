package com.callator.common.format

import com.callator.data.model.user.User

/**
 * Text of the user's cashback balance for the home toolbar, from the cached profile.
 */
object BalanceFormatter {
    fun getBalanceText(): String = "Rs ${User.getUserProfile().cashBack.balance.toInt()}"
}
