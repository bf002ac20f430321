/*
 * Gathers device and install facts: Play Services availability, brand and model, whether a package
 * is installed, whether this is a first install, and a call-to-action string from app settings,
 * plus a word counter. Each method is a standalone static call with no shared state, and the
 * package checks turn a NameNotFoundException into a boolean instead of throwing.
 */
package com.callator.cashback

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.callator.App
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import com.urbanairship.UAirship

class DeviceInfo {
    companion object {
        fun isGooglePlayServicesAvailable(context: Context): Boolean {
            val googleAPI: GoogleApiAvailability = GoogleApiAvailability.getInstance()
            val result: Int = googleAPI.isGooglePlayServicesAvailable(context)
            return result == ConnectionResult.SUCCESS
        }

        // A word is a run of letters ended by a non-letter or by the last character
        fun countWords(s: String): Int {
            // Trace for "hi there": the space ends "hi" (count 1), and the final 'e', being the
            // last character, counts "there" directly, giving 2; "a" gives 1 and an empty string
            // gives 0.
            val lastWordLastCharIndex = s.length - 1
            var isWord = false
            var words = 0
            for (i in 0 until s.length) {
                if (Character.isLetter(s[i]) && i != lastWordLastCharIndex) {
                    isWord = true
                } else if (!Character.isLetter(s[i]) && isWord) {
                    words++
                    isWord = false
                } else if (Character.isLetter(s[i]) && i == lastWordLastCharIndex) {
                    words++
                }
            }
            return words
        }

        fun getBrand(): String {
            return Build.BRAND
        }

        fun getModel(): String? {
            return Build.MODEL
        }

        fun getReferralButtonCta(): String {
           // The !! throws a NullPointerException when the settings convert to null or carry no
           // referral CTA.
           return CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.referralButtonCta!!
        }

        fun isPackageInstalled(packageName: String): Boolean {
            val pm = UAirship.getPackageManager()
            return try {
                // Only whether getPackageInfo throws matters; the returned info is discarded.
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }

        fun isFreshInstall(): Boolean {
            return try {
                // An install that was never updated has equal first-install and last-update times;
                // the package info is fetched twice for the comparison.
                App.INSTANCE.packageManager.getPackageInfo(
                    App.PACKAGE_NAME, 0
                ).firstInstallTime == App.INSTANCE.packageManager.getPackageInfo(
                    App.PACKAGE_NAME, 0
                ).lastUpdateTime
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
                // If the app's own package cannot be found, the install is treated as fresh.
                true
            }
        }
    }
}
