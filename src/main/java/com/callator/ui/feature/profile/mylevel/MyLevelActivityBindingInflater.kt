/*
 * Supplies the inflate function that MyLevelActivity hands to BaseActivity to build its view
 * binding.
 */
package com.callator.ui.feature.profile.mylevel

import android.view.LayoutInflater
import com.callator.binding.ActivityMyLevelBinding

internal object MyLevelActivityBindingInflater {
    fun inflate(layoutInflater: LayoutInflater): ActivityMyLevelBinding {
        return ActivityMyLevelBinding.inflate(layoutInflater)
    }
}
