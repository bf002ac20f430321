/*
 * Fetches the Play Install Referrer, extracts campaign values from it and keeps them in
 * companion-level fields for the life of the process. connectInstallReferrer starts a client only
 * when a network is available. The listener then reads the referrer details, stores the formatted
 * install-begin and click timestamps, calls initializeData to fill the utm fields, reports
 * everything through AppEvents and ends the connection in every outcome. initializeData also
 * copies the five values into AppSettings entries, but only into entries that are still empty.
 * Setters let other code overwrite the shared fields at any time.
 */
package com.callator.referrer

import androidx.appcompat.app.AppCompatActivity
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.HttpUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsHelper
import com.callator.util.Logger
import java.io.UnsupportedEncodingException

class InstallReferrerHelper {
    companion object ReferrerCompanion {
        /**
         * Process-wide mutable state written by the listener, by initializeData and by the
         * setters. An empty string means no value has been stored yet.
         */
        private var utmSource = ""
        private var utmMedium = ""
        private var utmCampaign = ""
        private var utmTerm = ""
        private var utmContent = ""
        private var referrerClickTimestamp = ""
        private var installBeginTimestamp = ""

        class InstallReferrerListener(private val client: InstallReferrerClient) : InstallReferrerStateListener {
            override fun onInstallReferrerSetupFinished(responseCode: Int) {
                when (responseCode) {
                    InstallReferrerClient.InstallReferrerResponse.OK -> {
                        // Connection established.
                        val response: ReferrerDetails
                        try {
                            // Reading the details can throw. The catch logs the message with the
                            // response code, and finally ends the connection on both paths.
                            response = client.installReferrer
                            val referrer = response.installReferrer
                            val referrerClickTimestamp = response.referrerClickTimestampSeconds
                            val installBeginTimestampSeconds = response.installBeginTimestampSeconds
                            val appVersion = App.getAppVersion()

                            // The install-begin time is always stored, formatted from seconds. If
                            // formatTimestamp returns null, the !! throws into the catch, which
                            // skips initializeData and the event.
                            ReferrerCompanion.setInstallBeginTimestamp(DateUtils.formatTimestamp(installBeginTimestampSeconds)!!)

                            // A zero or negative click time leaves the stored click timestamp
                            // unchanged, which is empty by default.
                            if  (referrerClickTimestamp > 0) {
                                // referrer click Timestamp
                                ReferrerCompanion.setReferrerClickTimestamp(DateUtils.formatTimestamp(referrerClickTimestamp)!!)
                            }


                            // This runs before the event call so that the utm fields passed to it
                            // come from this referrer.
                            initializeData(referrer)

                            // App install Source Received
                            AppEvents.trackInstallSourceReceived(referrer,
                                ReferrerCompanion.getReferrerClickTimestamp(), ReferrerCompanion.getInstallBeginTimestamp(), utmSource,
                                utmMedium, utmCampaign, utmTerm, utmContent, appVersion)

                        } catch (e: Exception) {
                            AnalyticsHelper.logApiError(e.message.toString(), responseCode, "Play Referrer API")
                        } finally {
                            client.endConnection()
                        }
                    }
                    else -> client.endConnection()
                }
            }

            // Problem with providing the connection
            override fun onInstallReferrerServiceDisconnected() {
                // Try to reconnect
                client.startConnection(this)
            }
        }

        /**
         * Classifies the referrer by substring checks in a fixed order. If utm_source is present,
         * all five utm values are parsed from the query string. Otherwise the first match among
         * gclid, gbraid, wbraid, fbclid and mskclid sets only source and medium, for example
         * "gclid=xyz" gives "google" and "cpc". Fields a branch does not set keep their previous
         * values, and a referrer matching nothing changes no field.
         */
        @Throws(UnsupportedEncodingException::class)
        fun initializeData(referrer: String) {

            Logger.log("Splash->startReferrerAPI", referrer)

            if (referrer.contains("utm_source")) {

            val utmValues = HttpUtils.parseQueryParams(referrer)

            // A parameter missing from the parsed map becomes an empty string and overwrites any
            // earlier value.
            utmSource = utmValues["utm_source"]?.toString() ?: ""
            utmCampaign = utmValues["utm_campaign"]?.toString() ?: ""
            utmMedium = utmValues["utm_medium"]?.toString() ?: ""
            utmTerm = utmValues["utm_term"]?.toString() ?: ""
            utmContent = utmValues["utm_content"]?.toString() ?: ""

            } else if (referrer.contains("gclid")) {
                // Google
                utmSource = "google"
                utmMedium = "cpc"
            } else if (referrer.contains("gbraid")) {
                // Google
                utmSource = "google"
                utmMedium = "cpc"
            } else if (referrer.contains("wbraid")) {
                // Google
                utmSource = "google"
                utmMedium = "cpc"
            } else if (referrer.contains("fbclid")) {
                // Facebook
                utmSource = "facebook"
                utmMedium = "cpc"
            } else if (referrer.contains("mskclid")) {
                // Microsoft
                utmSource = "bing "
                utmMedium = "cpc"
            }

            Logger.log("Splash->startReferrerAPI", "utmSource: $utmSource utmCampaign: $utmCampaign utmMedium: $utmMedium utmTerm: $utmTerm utmContent: $utmContent")

            // Only fill settings that are still empty
            if (AppSettings.refreshToken.isEmpty())
                // Each value goes to its own AppSettings entry. Once an entry holds non-empty
                // text, later calls leave it as it is.
                AppSettings.refreshToken = utmSource

            if (AppSettings.sessionId.isEmpty())
                AppSettings.sessionId = utmMedium

            if (AppSettings.deviceAlias.isEmpty())
                AppSettings.deviceAlias = utmCampaign

            if (AppSettings.lastScreen.isEmpty())
                AppSettings.lastScreen = utmTerm

            if (AppSettings.cachedLocale.isEmpty())
            AppSettings.cachedLocale = utmContent

        }

        // Connect Referrer API
        fun connectInstallReferrer(activity: AppCompatActivity) {

            var isConnected = false

            if (NetworkUtils.isNetworkAvailable()) isConnected = true

            // With no network, or with the activity already finishing, no client is created and
            // nothing is fetched, and a later call can try again.
            if (isConnected && !activity.isFinishing) {
                val referrerClient = InstallReferrerClient.newBuilder(activity).build()
                // The listener keeps the client so that it can read the details, end the
                // connection, and restart it with itself as listener after a disconnect.
                referrerClient.startConnection(InstallReferrerListener(referrerClient))
            }
        }

        /**
         * These accessors read or replace the shared values, and a later referrer callback may
         * overwrite them again.
         */
        fun getUtmSource() = utmSource

        fun setUtmSource(source: String) {
            utmSource = source
        }

        fun getUtmMedium() = utmMedium

        fun setUtmMedium(medium: String) {
            utmMedium = medium
        }

        fun getUtmCampaign() = utmCampaign

        fun setUtmCampaign(campaign: String) {
            utmCampaign = campaign
        }

        fun getUtmTerm() = utmTerm

        fun setUtmTerm(term: String) {
            utmTerm = term
        }

        fun getUtmContent() = utmContent

        fun setUtmContent(content: String) {
            utmContent = content
        }

        fun getReferrerClickTimestamp() = referrerClickTimestamp
        fun getInstallBeginTimestamp() = installBeginTimestamp

        fun setReferrerClickTimestamp(value: String) {
            referrerClickTimestamp = value
        }

        fun setInstallBeginTimestamp(value: String) {
            installBeginTimestamp = value
        }
    }
}
