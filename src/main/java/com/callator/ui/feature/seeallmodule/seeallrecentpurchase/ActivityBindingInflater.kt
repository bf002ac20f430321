/*
 * Supplies the recent purchases screen binding as a function value, so it can be passed to the
 * base activity constructor.
 */
package com.callator.ui.feature.seeallmodule.seeallrecentpurchase

import android.view.LayoutInflater
import com.callator.binding.ActivityRecentPurchasesBinding

internal object ActivityBindingInflater :
    (LayoutInflater) -> ActivityRecentPurchasesBinding {

    override fun invoke(inflater: LayoutInflater) = ActivityRecentPurchasesBinding.inflate(inflater)
}
