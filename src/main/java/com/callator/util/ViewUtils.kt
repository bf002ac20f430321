/*
 * Collects view helpers that get system services and display metrics from the application
 * instance. They cover delayed re-enabling of a view, the soft keyboard, dp conversions, snackbar
 * and toast messages, and a short vibration.
 */
package com.callator.util

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Vibrator
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import com.callator.App

class ViewUtils {

    companion object ClickDebouncer {

        /**
         * Handler() binds to the calling thread's Looper, so call this from a thread that has one.
         * The view is enabled again after one second.
         */
        fun enableDelayed(view: View) {
            Handler().postDelayed({ enableView(view) }, 1000L)
        }

        private fun enableView(view: View) {
            view.isEnabled = true
        }


        fun hideKeyboard(view: View?) {
            val imm = App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view?.windowToken, 0)
        }


        /**
         * Used to scale particular dp value to the dp based on the device
         */
        fun scaleToDisplay(dp: Int): Int {
            // Uses the physical horizontal dpi, not the density bucket: at 320 xdpi, 10 dp gives
            // round(10 * 320 / 160) = 20.
            return Math.round(dp * (App.instance.resources.displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT))
        }

        /**
         * Return true if value is greater than zero
         */
        fun isPositive(value: Float?): Boolean {
            // Both null and zero give false.
            return value != null && value > 0
        }

        fun dpToPx(dp: Float): Int {
            val density = App.instance.resources.displayMetrics.density
            // Adding 0.5 before truncating rounds to the nearest value: 10 dp at density 2.75
            // gives 27.5 + 0.5, which becomes 28.
            return (dp * density + 0.5f).toInt()
        }

        fun showKeyboard(view: View?) {
            // The !! throws if the service lookup returns null.
            val imm = App.instance.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm!!.showSoftInput(view, 0)
        }

        fun showSnackbar(view: View, message: String) {
            val snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
            snackbar.show()
        }

        fun showToast(context: Activity, message: String) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }

        fun vibrate() {
            val v = App.instance.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // Vibrate for 300 milliseconds
            v.vibrate(300)
        }
    }

}
