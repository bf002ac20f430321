/*
 * Wraps the generated layout binding's inflate call so it can be passed as a function reference.
 */
package com.callator.ui.feature.dealdetail

import android.view.LayoutInflater
import com.callator.binding.ActivityDealDetailBinding

internal object BindingInflater {

    fun inflate(inflater: LayoutInflater) : ActivityDealDetailBinding {
        return ActivityDealDetailBinding.inflate(inflater)

    }
}
