/*
 * Receives Firebase push messages and token refreshes, and turns them into local notifications and
 * a backend token registration. onMessageReceived hands every message to Airship first, then picks
 * one branch from the data keys. Some branches show nothing. The others build a PushModel or plain
 * text, log it through PushHandler's tracking calls, and then show it. onNewToken stores the token
 * in AppSettings, injects the repository and forwards the token to AppsFlyer and Airship. For
 * registered users it also calls userMeta. On success, TokenRegistrationCallback copies the token
 * onto the user profile and turns notifications on.
 */
package com.callator.push.firebase

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.data.model.user.User
import com.callator.data.remote.feed.wrapper.JsonDataResponse
import com.callator.push.PushModel
import com.callator.push.PushHandler
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.cashback.DebugUtils
import com.urbanairship.push.fcm.AirshipFirebaseIntegration
import javax.inject.Inject
import org.json.JSONException
import org.json.JSONObject

class MyInstanceIDListenerService : FirebaseMessagingService() {
    /**
     * Filled only by the inject call in onNewToken, so updateUserMeta, which runs after that call,
     * is the only code that may read it.
     */
    @Inject
    lateinit var repository: AppRepository
    override fun onMessageReceived(message: RemoteMessage) {
        Logger.debug("-push-onMessageReceived", ":" + message.data)
        Logger.debug("-push-onMessageReceived", ":" + message.data.get("ALERT"))
        // Runs before the key checks, so Airship sees every message, including those that return
        // early or fall into an empty branch.
        AirshipFirebaseIntegration.processMessageSync(App.getInstance(), message)
        // Keys are tested in this order, so a message carrying both "custom" and "mp_message"
        // takes the empty "custom" branch and shows nothing.
        if (message.data.containsKey("af-uinstall-tracking")) {
            return
        } else if (message.data.containsKey("custom")) {
            // Custom payloads are not handled here
        } else if (message.data.containsKey("mp_message")) {
            val jsonData = message.data["data"]
            if (jsonData != null) {
                try {
                    // Malformed JSON throws here and is swallowed below, so that message is
                    // neither tracked nor shown.
                    val jsonObject = JSONObject(jsonData)
                    // The parsed object is turned into a map so buildNotification reads the same
                    // keys as the plain-data branch at the end.
                    val pushModelRet = buildNotification(CoordinateFormatter.jsonObjectToMap(jsonObject))
                    PushHandler.trackFirebasePushReceived(pushModelRet)

                    PushHandler.showPushNotification(applicationContext, pushModelRet)
                } catch (ignore: JSONException) {

                }
            } else {
                // No "data" key here, so the value under "mp_message" is used
                // as the text. It is present because this branch checks for "mp_message".
                val notificationMsg = message.data.getValue("mp_message")
                PushHandler.trackFirebaseBasicPushReceived(notificationMsg)

                PushHandler.showMessageNotification(applicationContext, notificationMsg)
            }
        } else if (message.data.containsKey("com.urbanairship.push.ALERT")) {
            // Airship alerts are not handled here
        } else if (message.data.isEmpty()) {
            // When there is no notification or no body, toString on the null yields the text
            // "null", which is then tracked and shown.
            val notificationMsg = message.notification?.body.toString()
            PushHandler.trackFirebaseBasicPushReceived(notificationMsg)

            PushHandler.showMessageNotification(applicationContext, notificationMsg)
        } else {
            // Any other non-empty data map is used directly; for example {"title":"Hi","type":"x"}
            // gives title "Hi", message null, icon "" and redirectedFrom "push".
            val pushModel = buildNotification(message.data)
            PushHandler.trackFirebasePushReceived(pushModel)

            PushHandler.showPushNotification(applicationContext, pushModel)
        }
    }

    /**
     * Title, message and type stay null when absent; every other field falls back to "".
     * redirectedFrom is always "push".
     */
    private fun buildNotification(data: Map<String, String>): PushModel {
        return PushModel(
                pushTitle = data["title"],
                pushMessage = data["message"],
                pushIcon = data["icon"] ?: "",
                pushDescription = data["description"] ?: "",
                pushImage = data["image"] ?: "",
                type = data["type"],
                id = data["id"] ?: "",
                slug = data["slug"] ?: "",
                handle = data["handle"] ?: "",
                url = data["url"] ?: "",
                redirectedFrom = "push"
        )
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        Logger.debug("PUSH-TOKEN", newToken)
        // Saved before the backend call because updateUserMeta and the success callback read
        // AppSettings.token, not this parameter.
        AppSettings.token = newToken
        App.getInstance().appComponent.inject(this)
        AppsFlyerLib.getInstance().updateServerUninstallToken(App.getInstance(), newToken)
        AirshipFirebaseIntegration.processNewToken(App.getInstance())

        // Unregistered users keep the new token only in local settings and the third-party SDKs.
        if (User.getUserProfile().isRegister) {
            updateUserMeta()
        }
    }

    private fun updateUserMeta() {
        // On the debug backend the token is never sent, and the profile token and notification
        // setting stay unchanged.
        if (DebugUtils.isDebugBackend()) {
            return
        }

        // Only the token carries a value; the other three string arguments are empty.
        repository.userMeta(AppSettings.token, "", "", "", TokenRegistrationCallback())
    }

    /**
     * Only onSuccess changes state. The three failure callbacks only log, so a failed call leaves
     * the profile's old deviceToken and the notification setting as they were.
     */
    class TokenRegistrationCallback : TypedCallback<JsonDataResponse> {
        override fun onSuccess(response: JsonDataResponse, message: String?) {
            Logger.debug("API-LOGS apiUserMeta", "onSuccess: " + "MyInstanceIDListenerService")
            val userProfile = User.getUserProfile()
            userProfile.deviceToken = AppSettings.token
            AppEvents.registerDeviceToken()
            AppSettings.setNotificationsEnabled(true)
        }

        override fun onError(message: String) {
            Logger.debug("API-LOGS apiUserMeta", "onNetworkError: " + "MyInstanceIDListenerService")
        }

        override fun onJsonResponse(errorResponse: JSONObject, message: String) {
            Logger.debug("API-LOGS apiUserMeta", "onValidationError: " + "MyInstanceIDListenerService")
        }

        override fun onErrorCode(msg: String, errorCode: Int) {
            Logger.debug("API-LOGS apiUserMeta", "onError: " + "MyInstanceIDListenerService")
        }
    }
}
