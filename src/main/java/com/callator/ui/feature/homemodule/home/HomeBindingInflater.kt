/*
 * Supplies the home activity's view binding by inflating ActivityHomeBinding from a LayoutInflater
 * for BaseActivity.
 */
package com.callator.ui.feature.homemodule.home

import android.view.LayoutInflater
import com.callator.binding.ActivityHomeBinding

internal object HomeBindingInflater : (LayoutInflater) -> ActivityHomeBinding {
    override fun invoke(inflater: LayoutInflater): ActivityHomeBinding =
        ActivityHomeBinding.inflate(inflater)
}
