package com.callator.ui.feature.seeallcollection

import android.view.LayoutInflater
import com.callator.databinding.ActivitySeeAllBrandBinding

/**
 * A stateless singleton, so every activity instance shares it to inflate its binding.
 */
internal object BindingInflater : (LayoutInflater) -> ActivitySeeAllBrandBinding {
    override fun invoke(inflater: LayoutInflater): ActivitySeeAllBrandBinding {
        return ActivitySeeAllBrandBinding.inflate(inflater)
    }
}
