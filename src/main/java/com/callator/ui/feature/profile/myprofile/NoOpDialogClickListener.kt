/*
 * Dialog click listener that does nothing, used for the logout dialog's cancel button.
 */
package com.callator.ui.feature.profile.myprofile

import android.content.DialogInterface

internal object NoOpDialogClickListener : DialogInterface.OnClickListener {
  override fun onClick(dialog: DialogInterface?, which: Int) {}
}
