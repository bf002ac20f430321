/*
 * Wraps CityPopupBinding.inflate as the LayoutInflater-to-binding function that CityPopupActivity
 * passes to BaseActivity.
 */
package com.callator.ui.feature.citypopup

import android.view.LayoutInflater
import com.callator.binding.CityPopupBinding

internal object CityPopupActivityInflater : (LayoutInflater) -> CityPopupBinding {
    override fun invoke(inflater: LayoutInflater): CityPopupBinding {
        return CityPopupBinding.inflate(inflater)
    }
}
