/*
 * Supplies one shared dialog button listener whose click does nothing, for buttons that only
 * dismiss.
 */
package com.callator.ui.feature.profilemodule.otherprofile

import android.content.DialogInterface

internal class NoOpDialogClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {}

    companion object {
        val INSTANCE = NoOpDialogClickListener()
    }
}
