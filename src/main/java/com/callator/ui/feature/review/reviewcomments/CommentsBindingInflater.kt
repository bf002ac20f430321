package com.callator.ui.feature.review.reviewcomments

import android.view.LayoutInflater
import com.callator.databinding.ActivityCommentsBinding

/**
 * Binding factory handed where a (LayoutInflater) -> binding function is expected.
 */
internal object CommentsBindingInflater : (LayoutInflater) -> ActivityCommentsBinding {
    override fun invoke(inflater: LayoutInflater): ActivityCommentsBinding {
        return ActivityCommentsBinding.inflate(inflater)

    }
}
