/*
 * Inflates ActivityReviewHelpfulBinding for the helpful listing screen; ReviewHelpfulActivity
 * hands it to BaseActivity as its binding factory.
 */
package com.callator.ui.feature.review.reviewhelpful

import android.view.LayoutInflater
import com.callator.binding.ActivityReviewHelpfulBinding

internal object HelpfulBindingInflater : (LayoutInflater) -> ActivityReviewHelpfulBinding {
    override fun invoke(inflater: LayoutInflater): ActivityReviewHelpfulBinding {
        return ActivityReviewHelpfulBinding.inflate(inflater)

    }
}
