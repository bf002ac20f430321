package com.callator.util

import android.app.Activity
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BaseInfo
import com.callator.data.model.user.User
import com.callator.storage.settings.AppSettings
import com.callator.shortcut.ShortcutHelper

class AccountHelper {

    companion object {

        /**
         * Blanks the refresh token, device alias and session id only. Login flag, oauth and
         * profile stay as they are.
         */
        fun clearAuthTokens() {
            AppSettings.setRefreshToken("")
            AppSettings.setDeviceAlias("")
            AppSettings.setSessionId("")
        }

        /**
         * Clear user session
         */
        fun clearUserSession() {
            AppSettings.setLoggedIn(false)
            AppSettings.setOauth("")
            User.getUserProfile().reset()
            AppSettings.setPopups("")
            AppSettings.setRatingShown(false)
            AppSettings.setCameraEnabled(false)
            AppSettings.setReviewPrompted(false)
            AppSettings.setBannerDismissed(false)
            AppSettings.setPushOptIn(false)
            // Saves placeholder base info so later navigation does not see the previous user's
            // values.
            val baseModel = BaseInfo("none", "", "none", "none", "none", "none")
            AppNavigator.saveBaseInfo(baseModel)
        }

        fun logout(ctx: Activity) {
            // Shortcuts are removed before the session flags are cleared.
            ShortcutHelper.removeShortcuts(ctx)
            AppSettings.setLoggedIn(false)
            AppSettings.setOauth("")
            AppSettings.setPopups("")
            User.getUserProfile().reset()
            AppSettings.setRatingShown(false)
            AppSettings.setCameraEnabled(false)
            AppSettings.setReviewPrompted(false)
            AppSettings.setPushOptIn(false)
            AppSettings.setBannerDismissed(false)
            // The cast throws ClassCastException unless ctx is a BaseActivity. Base info is not
            // reset here; the activity's current one is passed on.
            AppNavigator.navigateAfterLogout(ctx, (ctx as BaseActivity).baseInfo)
        }

    }

}
