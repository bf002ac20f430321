/*
 * Routes incoming push payloads to analytics, notifications or screens; the object keeps no state,
 * so its calls need no set order. Received pushes go to AppEvents: PushModel payloads use
 * trackPushReceived, and plain title and message pushes use trackBasicPushReceived. Click handlers
 * record the click with the login flag from AppSettings and then start the splash screen. Screens
 * open through intents built by AppNavigator and started from the given Context, while
 * PushNotifier posts notifications that carry such an intent.
 */
package com.callator.push

import android.content.Context
import com.callator.analytics.events.AppEvents
import com.callator.storage.settings.AppSettings
import com.callator.push.firebase.PushNotifier
import com.callator.util.AppNavigator

/**
 * Handles push payloads: records them through [AppEvents], shows them through
 * [PushNotifier] or starts the matching screen.
 */
object PushHandler {
    /**
     * Builds the same intent as openPushActivity and showPushNotification.
     */
    fun startPushActivity(context: Context, pushModel: PushModel) {
        context.startActivity(
            AppNavigator.createPushIntent(
                context, true, pushModel,
                "is_intent_push_clicked",
                "push"
            )
        )
    }

    fun trackPushAndOpen(context: Context, pushModel: PushModel) {
        // The title is recorded as empty, and a null pushMessage is recorded as the text "null".
        AppEvents.trackBasicPushClicked("", pushModel.pushMessage.toString(), AppSettings.isLoggedIn)
        context.startActivity(AppNavigator.createSplashIntent(context, "push"))
    }

    fun trackAirshipPushReceived(push: PushModel) {
        AppEvents.trackPushReceived(push)
    }

    fun trackAirshipBasicPushReceived(title: String, message: String) {
        AppEvents.trackBasicPushReceived(title, message)
    }

    fun showPushNotification(context: Context, pushModel: PushModel) {
        // This intent is not started here; it is handed to PushNotifier together with the
        // payload's text, icon and image.
        val intent = AppNavigator.createPushIntent(
            context, true, pushModel,
            "is_intent_push_clicked", "push"
        )
        // A new notifier is created on each call.
        val notifier = PushNotifier(context)
        notifier.showRichNotification(
            pushModel.pushTitle,
            pushModel.pushMessage,
            pushModel.pushDescription,
            pushModel.pushIcon,
            pushModel.pushImage,
            intent
        )
    }

    fun trackFirebasePushReceived(push: PushModel) {
        AppEvents.trackPushReceived(push)
    }

    fun trackFirebaseBasicPushReceived(message: String) {
        // Records with an empty title, so this matches trackOneSignalBasicPushReceived("", message).
        AppEvents.trackBasicPushReceived("", message)
    }

    fun showMessageNotification(context: Context, message: String) {
        // Message-only pushes use the splash push intent, which carries the message.
        val intent = AppNavigator.createSplashPushIntent(context, message, "push")
        val notifier = PushNotifier(context)
        notifier.showNotification(intent, message)
    }

    fun openPushActivity(context: Context, pushModel: PushModel) {
        context.startActivity(
            AppNavigator.createPushIntent(
                context, true, pushModel,
                "is_intent_push_clicked",
                "push"
            )
        )
    }

    fun trackTitleAndOpen(context: Context, title: String, message: String) {
        // Unlike trackPushAndOpen, this records the title it is given.
        AppEvents.trackBasicPushClicked(title, message, AppSettings.isLoggedIn)
        context.startActivity(AppNavigator.createSplashIntent(context, "push"))
    }

    fun trackOneSignalPushReceived(push: PushModel) {
        AppEvents.trackPushReceived(push)
    }

    fun trackOneSignalBasicPushReceived(title: String, message: String) {
        AppEvents.trackBasicPushReceived(title, message)
    }
}
