package com.callator.ui.feature.citypopup

import android.view.LayoutInflater
import com.callator.databinding.ActivityCityPopupBinding

/**
 * Gives BaseActivity a way to inflate the popup binding from a LayoutInflater.
 */
internal object CityPopupActivityInflater : (LayoutInflater) -> ActivityCityPopupBinding {
    override fun invoke(inflater: LayoutInflater): ActivityCityPopupBinding {
        return ActivityCityPopupBinding.inflate(inflater)
    }
}
