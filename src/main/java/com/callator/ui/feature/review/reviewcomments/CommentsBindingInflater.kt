/*
 * Supplies the comments screen's view binding by inflating CommentsActivityBinding from whatever
 * LayoutInflater it is given.
 */
package com.callator.ui.feature.review.reviewcomments

import android.view.LayoutInflater
import com.callator.binding.CommentsActivityBinding

internal object CommentsBindingInflater : (LayoutInflater) -> CommentsActivityBinding {
    override fun invoke(inflater: LayoutInflater): CommentsActivityBinding {
        return CommentsActivityBinding.inflate(inflater)

    }
}
