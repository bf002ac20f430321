/*
 * Receives Firebase Cloud Messaging pushes and token refreshes for the app. Each incoming message
 * is logged and handed to Airship first. It is then routed by its data keys: AppsFlyer
 * uninstall-tracking and "custom" payloads are dropped, and "mp_message" payloads are unpacked
 * from a JSON "data" string. Other payloads without an Airship alert become either a plain-text or
 * a structured notification through PushHandler. A new token is saved to Preferences and passed to
 * AppsFlyer and Airship, and for a registered profile it may be sent to the backend through the
 * injected repository, whose result RegistrationCallback records.
 */
package com.callator.service.firebase

import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.callator.App
import com.callator.analytics.events.Analytics
import com.callator.data.model.user.User
import com.callator.data.remote.api.response.token.ApiResponse
import com.callator.push.PushHandler
import com.callator.push.PushMessage
import com.callator.repository.Repository
import com.callator.repository.callback.ResponseCallback
import com.callator.repository.local.prefs.Preferences
import com.callator.util.AppLogger
import com.callator.util.ConfigHelper
import com.callator.util.session.AuthSession
import org.json.JSONException
import org.json.JSONObject
import javax.inject.Inject

class MyInstanceIDListenerService : FirebaseMessagingService() {

    /**
     * Injected only inside onNewToken, so registerDeviceToken must not run before that injection
     * or the lateinit access throws.
     */
    @Inject
    lateinit var repository: Repository

    private fun registerDeviceToken() {
        // Sends the token only when no session is logged in and a token has been saved; otherwise
        // nothing is sent and no callback fires.
        if (!AuthSession.isLoggedIn() && Preferences.deviceToken().isNotEmpty()) {
            repository.registerDevice(Preferences.deviceToken(), RegistrationCallback())
        }
    }

    /**
     * Every failure callback is empty, so a failed registration leaves the registered flag and the
     * profile token untouched.
     */
    class RegistrationCallback : ResponseCallback<ApiResponse> {
        override fun onValidationError(errors: JSONObject, message: String) {}
        override fun onNetworkError(message: String) {}
        override fun onServerError(message: String) {}
        override fun onStatusError(message: String, status: Int) {}
        override fun onSuccess(response: ApiResponse) {
            val user = User.getUserProfile()
            user.deviceToken = Preferences.deviceToken()
            Analytics.trackRegistration()
            Preferences.setRegistered(true)
        }
    }

    /**
     * Optional keys that are absent become empty strings, while title, message and type pass
     * through as null, and the source is fixed to "push". For example {"title":"Hi","type":"deal"}
     * gives an empty icon, description, image, id, slug, handle and url.
     */
    private fun buildPushMessage(data: Map<String, String>): PushMessage {
        return PushMessage(
            data["title"],
            data["message"],
            if (data["icon"] != null) data["icon"].toString() else "",
            if (data["description"] != null) data["description"].toString() else "",
            if (data["image"] != null) data["image"].toString() else "",
            data["type"],
            if (data["id"] != null) data["id"].toString() else "",
            if (data["slug"] != null) data["slug"].toString() else "",
            if (data["handle"] != null) data["handle"].toString() else "",
            if (data["url"] != null) data["url"].toString() else "",
            "push",
        )
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        AppLogger.log(
            "-push-onMessageReceived",
            ":"  + remoteMessage.data.toString(),
        )
        AppLogger.log(
            "-push-onMessageReceived",
            ":"  + remoteMessage.data["ALERT"],
        )

        com.urbanairship.push.fcm.AirshipFirebaseIntegration.processMessageSync(
            App.getInstance(),
            remoteMessage,
        )

        // AppsFlyer uninstall-tracking and custom payloads are not shown as notifications
        if (remoteMessage.data.containsKey("af-uinstall-tracking")) {}
        else if (remoteMessage.data.containsKey("custom")) {}
        else if (remoteMessage.data.containsKey("mp_message")) {
            // A "data" value that is not valid JSON throws JSONException, which is caught here, so
            // the message is neither tracked nor shown.
            try {
                val data = remoteMessage.data["data"]
                if (data != null) {
                    val dataJSONObject = JSONObject(data)
                    val pushMessage = buildPushMessage(ConfigHelper.jsonToMap(dataJSONObject))
                    PushHandler.trackPush(pushMessage)
                    PushHandler.notifyPush(applicationContext, pushMessage)
                } else {
                    // The map holds "mp_message" here, so getValue always finds it. Its value is
                    // shown as plain text.
                    val value = remoteMessage.data.getValue("mp_message")
                    PushHandler.trackTextPush(value)
                    PushHandler.notifyText(applicationContext, value)
                }
            } catch (e: JSONException) {
            }
        } else if (!remoteMessage.data.containsKey("com.urbanairship.push.ALERT")) {
            // Reached only when no earlier key matched and Airship did not mark an alert; an empty
            // data map means a notification-only message, so its body is shown as text.
            if (remoteMessage.data.isEmpty()) {
                val message = remoteMessage.notification?.body.toString()
                PushHandler.trackTextPush(message)
                PushHandler.notifyText(applicationContext, message)
            } else {
                val pushMessage = buildPushMessage(remoteMessage.data)
                PushHandler.trackPush(pushMessage)
                PushHandler.notifyPush(applicationContext, pushMessage)
            }
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        AppLogger.log("PUSH-TOKEN", token)
        Preferences.saveDeviceToken(token)

        // Injection happens here, before registerDeviceToken below reads the repository.
        App.getInstance().appComponent().inject(this)
        AppsFlyerLib.getInstance().updateServerUninstallToken(App.getInstance(), token)

        com.urbanairship.push.fcm.AirshipFirebaseIntegration.processNewToken(App.getInstance())

        val user = User.getUserProfile()
        if (user.isRegister) {
            registerDeviceToken()
        }
    }
}
