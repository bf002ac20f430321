/*
 * Handles a tap on a OneSignal notification by handing it to PushHandler, with the application
 * instance as context. When the payload carries additional data, that JSON is flattened to a
 * string map, packed into a PushModel and passed to openPushActivity; otherwise only the title and
 * body go to trackTitleAndOpen. A null title becomes an empty string on both paths.
 */
package com.callator.push.onesignal

import com.onesignal.OSNotificationOpenResult
import com.onesignal.OneSignal
import com.callator.App
import com.callator.push.PushModel
import com.callator.push.PushHandler
import com.callator.util.CoordinateFormatter

class NotificationOpenedHandler : OneSignal.NotificationOpenedHandler {

    private fun buildPushModel(title: String, message: String, dataBody: Map<String, String>): PushModel {
        val icon = if (dataBody["icon"] != null) dataBody["icon"].toString() else ""
        val description = if (dataBody["description"] != null) dataBody["description"].toString() else ""
        val imageUrl = if (dataBody["image"] != null) dataBody["image"].toString() else ""
        // Only type is left null when its key is missing; every other field falls back to an empty
        // string, and the source argument is always "push".
        val type = dataBody["type"]
        val id = if (dataBody["id"] != null) dataBody["id"].toString() else ""
        val slug = if (dataBody["slug"] != null) dataBody["slug"].toString() else ""
        val handle = if (dataBody["handle"] != null) dataBody["handle"].toString() else ""
        val url = if (dataBody["url"] != null) dataBody["url"].toString() else ""
        return PushModel(title, message, icon, description, imageUrl, type, id, slug, handle, url, "push")
    }

    override fun notificationOpened(result: OSNotificationOpenResult) {
        if (result.notification.payload.additionalData != null) {
            val dataBody = CoordinateFormatter.jsonObjectToMap(result.notification.payload.additionalData)
            PushHandler.openPushActivity(App.getInstance(), buildPushModel(result.notification.payload.title ?: "", result.notification.payload.body, dataBody))
        } else {
            PushHandler.trackTitleAndOpen(App.getInstance(), result.notification.payload.title ?: "", result.notification.payload.body)
        }
    }
}
