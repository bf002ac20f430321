/*
 * Reports to Firebase Crashlytics. It tags reports with the current profile's id, email and name,
 * and records API errors and failures as non-fatal exceptions, adding the URL and, for errors, the
 * response code as custom keys.
 */
package com.callator.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.callator.data.model.user.User

class AnalyticsHelper {
    companion object {
        fun logCrashlyticsUser() {
            if (User.getUserProfile().id != 0) {
                FirebaseCrashlytics.getInstance().setUserId(CoordinateFormatter.intToString(User.getUserProfile().id!!))
                FirebaseCrashlytics.getInstance().setCustomKey("Email", User.getUserProfile().email)
                FirebaseCrashlytics.getInstance().setCustomKey("Username", User.getUserProfile().name)
            }
        }

        fun logApiError(msg: String, i: Int, apiURL: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.log("API $msg")
            // Crashlytics custom keys stay set for the session, so this code and URL also appear
            // on later reports until they are overwritten.
            crashlytics.setCustomKey("Response Code: ", i)
            crashlytics.setCustomKey("API URL: ", apiURL)
            crashlytics.recordException(Exception("logErrorApi -> $msg"))
        }


        fun logApiFailure(msg: String, apiURL: String) {
            val crashlytics = FirebaseCrashlytics.getInstance()
            crashlytics.setCustomKey("API URL: ", apiURL)
            crashlytics.recordException(Exception("logErrorFailure -> $msg"))
        }


    }
}
