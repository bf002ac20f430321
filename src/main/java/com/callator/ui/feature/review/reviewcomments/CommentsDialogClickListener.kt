/*
 * Dialog click listener whose onClick ignores both the dialog and the pressed button.
 */
package com.callator.ui.feature.review.reviewcomments

import android.content.DialogInterface

internal object CommentsDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
    }
}
