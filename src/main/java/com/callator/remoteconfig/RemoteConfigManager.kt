/*
 * Wraps Firebase Remote Config. fetchConfig sets a minimum fetch interval and starts an
 * asynchronous fetch-and-activate whose result is only logged, and getRemoteValue reads the active
 * string for a key. getHomeSectionVariant builds an A/B key from a page name and a section type,
 * accepts only "new", "old" or "hide", and maps anything else to "none".
 */
package com.callator.remoteconfig

import android.util.Log
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.callator.util.Logger

object RemoteConfigManager {

    fun fetchConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // 3600 * 12 is 43200 seconds, which allows at most one server fetch every twelve hours.
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600 * 12.toLong())
            .build()
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Fetched values become active only when this task completes; reads made before that see
        // the values that were active earlier.
        remoteConfig.fetchAndActivate().addOnCompleteListener { task ->
            onConfigFetched(task)
        }
    }

    private fun onConfigFetched(task: Task<*>) {
        if (task.isSuccessful) {
            Log.d(
                "TAG",
                "Config params updated: Success"
            )
        } else {
            Log.d(
                "TAG",
                "Config params updated: Fail"
            )
        }
    }

    fun getRemoteValue(key: String): String {
        val value=FirebaseRemoteConfig.getInstance().getString(key)
        Logger.log("Remote Config Fetch Value",value)
        return value
    }


    // pageName - key fo the home screen
    // sectionType - identifier for home screen sections
    // values: new,old,hide
    fun getHomeSectionVariant(pageName: String?, sectionType: String?): String {
        var version = "none"
        // A null or empty pageName or sectionType skips the lookup entirely and yields "none".
        if (pageName != null && pageName.isNotEmpty() && sectionType != null && sectionType.isNotEmpty()) {
            // Dashes in sectionType become underscores, so pageName "home" with sectionType
            // "top-brands" reads the key "abHomeSection__home__top_brands".
            val newVar = getRemoteValue(
                "abHomeSection__" + pageName + "__" + sectionType.replace(
                    "-",
                    "_"
                )
            )
            when (newVar) {
                "new", "old", "hide" -> {
                    version = newVar
                }
                else -> {
                    version = "none"
                }
            }
        }
        return version
    }

}
