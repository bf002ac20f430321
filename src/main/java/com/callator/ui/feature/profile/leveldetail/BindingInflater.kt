/*
 * Supplies the base activity with a function that inflates the level-detail view binding.
 */
package com.callator.ui.feature.profile.leveldetail

import android.view.LayoutInflater
import com.callator.binding.ActivityLevelBinding

internal object BindingInflater : (LayoutInflater) -> ActivityLevelBinding {
    override fun invoke(inflater: LayoutInflater): ActivityLevelBinding =
        ActivityLevelBinding.inflate(inflater)
}
