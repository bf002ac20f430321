/*
 * Resets the stored login state kept in AppSettings and the cached user profile, then sends the
 * user to an entry screen in a new task. clearAuthTokens only blanks three token fields and does
 * not navigate. clearUserSession and logout both clear the login flag, oauth value, popups,
 * profile and prompt flags. They differ in what they clear around that core and in where they
 * restart.
 */
package com.callator.util

import android.app.Activity
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BaseInfo
import com.callator.data.model.user.User
import com.callator.storage.settings.AppSettings
import com.callator.shortcut.ShortcutHelper

class AccountHelper {

    companion object SessionManager {

        /**
         * Leaves isLoggedIn and the profile untouched, so callers wanting a full sign-out use one
         * of the methods below.
         */
        fun clearAuthTokens() {
            AppSettings.refreshToken = ""
            AppSettings.deviceAlias = ""
            AppSettings.sessionId = ""
        }

        /**
         * Clear user session
         */
        fun clearUserSession() {
            AppSettings.isLoggedIn = false
            AppSettings.oauth = ""
            User.getUserProfile().reset()
            AppSettings.popups = ""
            AppSettings.setRatingShown(false)
            AppSettings.isCameraEnabled = false
            AppSettings.isReviewPrompted = false
            AppSettings.isBannerDismissed = false
            AppSettings.isPushOptIn = false
            // Restarts at splash in a fresh task with placeholder base info, so later navigation
            // does not see the previous user's values.
            val baseModel = BaseInfo("none", "", "none", "none", "none", "none")
            AppNavigator.openSplashFresh(baseModel)
        }

        /**
         * Unlike clearUserSession, this also removes the activity's shortcuts and keeps the
         * current activity's base info instead of placeholders.
         */
        fun logout(ctx: Activity) {
            ShortcutHelper.removeAllShortcuts(ctx)
            AppSettings.isLoggedIn = false
            AppSettings.oauth = ""
            AppSettings.popups = ""
            User.getUserProfile().reset()
            AppSettings.setRatingShown(false)
            AppSettings.isCameraEnabled = false
            AppSettings.isReviewPrompted = false
            AppSettings.isPushOptIn = false
            AppSettings.isBannerDismissed = false
            // The cast throws ClassCastException unless ctx is a BaseActivity. Navigation comes
            // after every reset, so the new task starts logged out.
            AppNavigator.openOnBoardingNewTask(ctx, (ctx as BaseActivity<*>).baseInfo)
        }

    }

}
