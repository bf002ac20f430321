/*
 * Routes an incoming Intent to push handling by checking its marker extras in a fixed order: push
 * click, deep link, app shortcut, then a push saved earlier. Each marked intent carries its
 * PushModel inside the "bundle_push_model" bundle, which goes to PushRouter.handlePush with a
 * screen name naming where it came from. A push clicked while logged out is saved as JSON in
 * AppSettings unless its type is "url". The final branch replays that saved push on a later call
 * and then clears it. Callers read the outcome through pushModel and isComingFromProfile, which
 * only this class can set.
 */
package com.callator.ui.feature.homemodule.home

import android.content.Context
import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.push.PushModel
import com.callator.push.PushRouter
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ShareHelper

/**
 * Handles incoming intents: push clicks, deep links, app shortcuts and a stored push model.
 */
class HomeIntentHandler(
    private val view: HomeView,
    private val store: AppRepository?,
    private val context: Context
) {

    /**
     * Starts as an empty PushModel and is replaced only by a branch that finds a model.
     */
    var pushModel = PushModel()
        private set

    /**
     * Becomes true only when the intent has no marker extra and no push is saved; nothing here
     * sets it back to false.
     */
    var isComingFromProfile = false
        private set

    fun handleIntent(intent: Intent) {
        val appSettings = AppSettings.Prefs

        if (intent.hasExtra("is_intent_push_clicked")) {
            val bundle = intent.getBundleExtra("bundle_push_model")
            // Precondition: an intent with the marker extra must carry the parcelable under this
            // bundle, or the !! throws.
            pushModel = bundle?.getParcelable("parcelable_push_model")!!
            if (appSettings.isLoggedIn) {
                AppEvents.trackPushClicked(pushModel, appSettings.isLoggedIn)
                PushRouter.handlePush(
                    screenName = "push",
                    context = context,
                    pushModel = pushModel
                )
            } else {
                // A non-url push is saved and the user is sent to splash with the original bundle,
                // so the last branch can replay it after login. A url push opens in the browser
                // right away and the activity backs out, which requires context to be a
                // HomeActivity.
                if (pushModel.type != "url") {
                    // Keep the push until the user is logged in
                    appSettings.pushModel = CoordinateFormatter.pushModelToJson(pushModel)
                    AppNavigator.openSplashFromPush(
                        context, bundle!!, "home"
                    )
                } else {
                    ShareHelper.openBrowser(context, pushModel.url.toString())
                    (context as HomeActivity).onBackPressed()
                }
            }
        } else if (intent.hasExtra("is_intent_deep_link")) {
            val bundle = intent.getBundleExtra("bundle_push_model")
            pushModel = bundle?.getParcelable("parcelable_push_model")!!
            PushRouter.handlePush(
                screenName = "deeplink",
                context = context,
                pushModel = pushModel
            )
        } else if (intent.hasExtra("is_intent_app_shortcut")) {
            val bundle = intent.getBundleExtra("bundle_push_model")
            pushModel = bundle?.getParcelable("parcelable_push_model")!!
            PushRouter.handlePush(
                screenName = "app shortcut",
                context = context,
                pushModel = pushModel
            )
        } else {
            // An empty string means no saved push. A saved model must have redirectedFrom set,
            // because it becomes the screen name.
            if (appSettings.pushModel.isNotEmpty()) {
                pushModel = CoordinateFormatter.jsonToPushModel(appSettings.pushModel)!!
                PushRouter.handlePush(
                    screenName = pushModel.redirectedFrom!!,
                    context = context,
                    pushModel = pushModel
                )
                // Cleared after routing so the next intent does not route the same push again.
                appSettings.pushModel = ""
            } else if (intent.hasExtra("is_coming_from_profile")) {
                isComingFromProfile = true
            }
        }
    }
}
