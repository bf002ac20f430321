/*
 * Supplies the suggest-edit screen's base activity with a function that inflates its view binding
 * from a LayoutInflater.
 */
package com.callator.ui.feature.outletdetail.suggestedit

import android.view.LayoutInflater
import com.callator.binding.ActivitySuggestEditBinding

object BindingInflater : (LayoutInflater) -> ActivitySuggestEditBinding {
    override fun invoke(mLayoutInflater: LayoutInflater)
    : ActivitySuggestEditBinding = ActivitySuggestEditBinding.inflate(mLayoutInflater)
}
