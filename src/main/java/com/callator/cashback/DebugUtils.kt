/*
 * Reports whether the app runs against a debug backend by combining a compile-time backend name
 * check with the debuggable flag from the application info.
 */
package com.callator.cashback

import android.content.pm.ApplicationInfo
import com.callator.App

class DebugUtils {
    companion object {

        /**
         * Any exception while reading the flags counts as not debuggable.
         */
        private val isDebuggable: Boolean
            get() = try {
                (App.INSTANCE.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }

        // The build's backend name is compiled in as the constant "production"
        fun isDebugBackend(): Boolean {
            return ("production" == "backendProduction" || "production" == "backendStaging") && isDebuggable
        }

    }
}
