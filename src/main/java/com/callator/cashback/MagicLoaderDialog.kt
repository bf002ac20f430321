/*
 * Shows and hides a single shared, non-cancelable dialog built from dialog_magic_loader, using the
 * default dialog theme. The dialog is kept in a companion field, so all callers share one
 * instance. show is ignored while that field is set, and hide clears it. After the dialog is
 * shown, its window is resized to a fixed 250 dp square.
 */
package com.callator.cashback

import android.app.Activity
import android.app.AlertDialog
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import com.disrupt.callator.R
import com.callator.util.Logger
import com.callator.util.ViewUtils

class MagicLoaderDialog {
    companion object {
        private var magicLoaderDialog: AlertDialog? = null

        fun hide(activity: Activity) {
            // `activity` is used here only for the isFinishing check. If the activity is
            // finishing, the reference is simply dropped so the next show starts fresh.
            if (!activity.isFinishing) {
                try {
                    if (magicLoaderDialog != null) {
                        magicLoaderDialog!!.dismiss()
                        magicLoaderDialog = null
                    }
                } catch (e: Exception) {
                    Logger.log("LoaderUtil", e.message.toString())
                }
            } else {
                magicLoaderDialog = null
            }
        }

        fun show(activity: Activity) {
            if (!activity.isFinishing && magicLoaderDialog == null) {
                val alertDialogBuilder =
                    AlertDialog.Builder(
                        activity
                    )
                alertDialogBuilder.setView(View.inflate(activity, R.layout.dialog_magic_loader, null))
                magicLoaderDialog = alertDialogBuilder.show()
                // Back presses and outside taps do not close it; only hide does.
                magicLoaderDialog!!.setCancelable(false)
                val metric = DisplayMetrics()
                activity.windowManager.defaultDisplay.getMetrics(metric)
                val lp = WindowManager.LayoutParams()
                // The shown window's current attributes are copied first, so that only width and
                // height change.
                lp.copyFrom(magicLoaderDialog?.window?.attributes)
                lp.width = ViewUtils.dpToPx(250.0F)
                lp.height = ViewUtils.dpToPx(250.0F)
                // This is assigned after show(), so the window is already displayed and the new
                // 250 dp size applies to it.
                magicLoaderDialog?.window?.attributes = lp
            }
        }
    }
}
