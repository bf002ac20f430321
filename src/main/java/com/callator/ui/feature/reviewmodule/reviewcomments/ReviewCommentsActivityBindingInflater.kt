/*
 * Function object that inflates CommentsActivityBinding, usable wherever a (LayoutInflater) ->
 * CommentsActivityBinding factory is expected.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments

import android.view.LayoutInflater
import com.callator.binding.CommentsActivityBinding

internal object ReviewCommentsActivityBindingInflater : (LayoutInflater) -> CommentsActivityBinding {
    override fun invoke(inflater: LayoutInflater) =
            CommentsActivityBinding.inflate(inflater)
}
