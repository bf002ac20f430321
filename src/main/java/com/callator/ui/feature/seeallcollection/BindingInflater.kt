/*
 * Supplies the inflation function the base activity uses to create the SeeAllBrandBinding from a
 * LayoutInflater.
 */
package com.callator.ui.feature.seeallcollection

import android.view.LayoutInflater
import com.callator.binding.SeeAllBrandBinding

internal object BindingInflater : (LayoutInflater) -> SeeAllBrandBinding {
    override fun invoke(inflater: LayoutInflater): SeeAllBrandBinding {
        return SeeAllBrandBinding.inflate(inflater)
    }
}
