/*
 * Wraps android.util.Log so that verbose, debug and info output is written only in debug builds,
 * while error always logs. log and d forward to debug.
 */
package com.callator.util

import android.util.Log
import com.disrupt.callator.BuildConfig

class Logger {

    companion object LogHolder {

        /**
         * Returns the companion object itself, the same object as the two fields below.
         */
        val logHolder: LogHolder get() = this

        /** The same holder under the names Java callers use. */
        @JvmField val Companion: LogHolder = this
        @JvmField val holder: LogHolder = this

        fun verbose(tag: String, msg: String) {
            if (BuildConfig.DEBUG) {
                Log.v(tag, msg)
            }
        }

        fun debug(tag: String, msg: String) {
            if (BuildConfig.DEBUG) {
                Log.d(tag, msg)
            }
        }

        fun error(tag: String, msg: String) {
            Log.e(tag, msg)
        }

        fun info(tag: String, msg: String) {
            if (BuildConfig.DEBUG) {
                Log.i(tag, msg)
            }
        }

        fun log(tag: String, msg: String) {
            debug(tag, msg)
        }

        fun d(tag: String, msg: String) = debug(tag, msg)
    }

}
