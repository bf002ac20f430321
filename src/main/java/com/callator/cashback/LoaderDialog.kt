/*
 * Shows and hides a single shared loading dialog built from dialog_loader. The dialog is held in a
 * companion field, so every activity shares the same instance. show does nothing while that field
 * is set, and only hide clears it.
 */
package com.callator.cashback

import android.app.Activity
import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.disrupt.callator.R
import com.callator.util.Logger

class LoaderDialog {
    companion object {
        private var loaderDialog: AlertDialog? = null

        fun hide(activity: Activity) {
            // When the activity is finishing, only the reference is dropped, not dismissed, so a
            // later show can build a new dialog.
            if (!activity.isFinishing) {
                try {
                    if (loaderDialog != null) {
                        loaderDialog!!.dismiss()
                        loaderDialog = null
                    }
                } catch (e: Exception) {
                    Logger.log("LoaderUtil", e.message.toString())
                }
            } else {
                loaderDialog = null
            }
        }

        fun show(activity: Activity) {
            if (!activity.isFinishing && loaderDialog == null) {
                val alertDialogBuilder =
                    AlertDialog.Builder(
                        activity,
                        R.style.CustomAlertDialogTheme
                    )
                alertDialogBuilder.setView(View.inflate(activity, R.layout.dialog_loader, null))
                loaderDialog = alertDialogBuilder.show()
                // It cannot be cancelled, so back presses and outside taps leave it up; only hide
                // removes it.
                loaderDialog!!.setCancelable(false)
                // The transparent background and zero dim show just the inflated layout, without
                // darkening the screen behind it.
                loaderDialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                loaderDialog!!.window!!.setDimAmount(0f)
            }
        }
    }
}
