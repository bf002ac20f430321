/*
 * Wraps ActivityCategoryBinding.inflate as the LayoutInflater-to-binding function that
 * CategoryActivity passes to BaseActivity.
 */
package com.callator.ui.feature.category

import android.view.LayoutInflater
import com.callator.binding.ActivityCategoryBinding

internal object CategoryActivityInflater : (LayoutInflater) -> ActivityCategoryBinding {
    override fun invoke(inflater: LayoutInflater): ActivityCategoryBinding {
        return ActivityCategoryBinding.inflate(inflater)
    }
}
