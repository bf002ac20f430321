/*
 * Reports each OneSignal notification as it arrives. It logs the title, then, if the payload has
 * additional data, converts that data to a string map, builds a PushModel and passes it to
 * PushHandler.trackOneSignalPushReceived; otherwise it passes just the title and body to
 * trackOneSignalBasicPushReceived. A null title is replaced by an empty string, and nothing in
 * this class opens a screen.
 */
package com.callator.push.onesignal

import com.onesignal.OSNotification
import com.onesignal.OneSignal
import com.callator.push.PushModel
import com.callator.push.PushHandler
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger

class NotificationReceivedHandler : OneSignal.NotificationReceivedHandler {

    /**
     * Same mapping as NotificationOpenedHandler.buildPushModel, so a new payload key must be added
     * in both to keep received and opened pushes alike; absent keys become "", except type, which
     * stays null.
     */
    private fun buildPushModel(title: String, message: String, dataBody: Map<String, String>): PushModel {
        val icon = if (dataBody["icon"] != null) dataBody["icon"].toString() else ""
        val description = if (dataBody["description"] != null) dataBody["description"].toString() else ""
        val imageUrl = if (dataBody["image"] != null) dataBody["image"].toString() else ""
        val type = dataBody["type"]
        val id = if (dataBody["id"] != null) dataBody["id"].toString() else ""
        val slug = if (dataBody["slug"] != null) dataBody["slug"].toString() else ""
        val handle = if (dataBody["handle"] != null) dataBody["handle"].toString() else ""
        val url = if (dataBody["url"] != null) dataBody["url"].toString() else ""
        return PushModel(title, message, icon, description, imageUrl, type, id, slug, handle, url, "push")
    }

    override fun notificationReceived(notification: OSNotification) {
        Logger.debug("OneSignal", "notificationReceived " + notification.payload.title)

        if (notification.payload.additionalData != null) {
            val dataBody = CoordinateFormatter.jsonObjectToMap(notification.payload.additionalData)
            PushHandler.trackOneSignalPushReceived(buildPushModel(notification.payload.title ?: "", notification.payload.body, dataBody))
        } else {
            PushHandler.trackOneSignalBasicPushReceived(notification.payload.title ?: "", notification.payload.body)
        }
    }
}
