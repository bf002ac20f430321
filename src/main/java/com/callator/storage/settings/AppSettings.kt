package com.callator.storage.settings

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.callator.App

/**
 * Facade for application-level [SharedPreferences] storage.
 *
 * All values are kept in the preferences file named after the application
 * package. Writes use [android.content.SharedPreferences.Editor.apply].
 */
class AppSettings {
    /**
     * Reads and writes persistent application settings.
     */
    companion object Prefs {

        /**
         * Resolves the application-scoped [SharedPreferences] instance.
         */
        private val preferences: SharedPreferences
            get() = App.getInstance().getSharedPreferences(App.PACKAGE_NAME, Context.MODE_PRIVATE)

        /**
         * Stores [value] under [key].
         *
         * @param key   Storage key.
         * @param value String value to persist.
         */
        private fun putString(key: String, value: String) {
            // edit { } calls apply(): the new value is visible to reads on this instance at once,
            // while the disk write runs in the background and a write failure is not reported to
            // the caller.
            preferences.edit { putString(key, value) }
        }

        /**
         * Retrieves the persisted [String] for [key], returning [defaultValue]
         * when the key is absent or its stored value is empty or equal to `"null"`.
         *
         * @param key          Storage key.
         * @param defaultValue Fallback value when the key is not set or is invalid.
         * @return The stored string, or [defaultValue].
         */
        private fun getString(key: String, defaultValue: String): String {
            // The platform getter returns a nullable String, so null is handled on the next line;
            // a key that holds a non-string value makes this throw ClassCastException.
            val value = preferences.getString(key, defaultValue)
            // An empty or literal "null" stored value reads as defaultValue, so storing "" cannot
            // be told apart from an absent key. For example, after appSettings = "", the getter
            // returns SettingsDefaults.defaultConfig, not "".
            return if (value.isNullOrEmpty() || value == "null") defaultValue else value
        }

        /**
         * Stores [value] under [key]; [value] must not be null.
         *
         * @param key   Storage key.
         * @param value Boolean value to persist.
         */
        private fun putBoolean(key: String, value: Boolean?) {
            // value!! throws NullPointerException for null; the throw happens inside the edit
            // block before apply() is reached, so the previously stored value stays unchanged.
            preferences.edit { putBoolean(key, value!!) }
        }

        /**
         * Stores [value] under [key].
         *
         * @param key   Storage key.
         * @param value Float value to persist.
         */
        private fun putFloat(key: String, value: Float) {
            // Only "5007" and "5008" are written through here; each key must keep one type, or the
            // matching getter throws.
            preferences.edit { putFloat(key, value) }
        }

        /**
         * Retrieves the persisted [Boolean] for [key], falling back to
         * [defaultValue] when the key has never been set.
         *
         * @param key          Storage key.
         * @param defaultValue Fallback value when the key is absent; must not be null.
         * @return The stored boolean, or [defaultValue].
         */
        private fun getBoolean(key: String, defaultValue: Boolean?): Boolean {
            // defaultValue!! throws NullPointerException on null before any read; every caller in
            // this object passes a literal, so for them it never throws.
            return preferences.getBoolean(key, defaultValue!!)
        }

        /**
         * Stores [value] under [key].
         *
         * @param key   Storage key.
         * @param value Int value to persist.
         */
        private fun putInt(key: String, value: Int) {
            // Only "5000" is written as Int here; writing it with another type would make getInt
            // throw ClassCastException.
            preferences.edit { putInt(key, value) }
        }

        /**
         * Retrieves the persisted [Float] for [key], falling back to
         * [defaultValue] when the key has never been set.
         *
         * @param key          Storage key.
         * @param defaultValue Fallback value when the key is absent.
         * @return The stored float, or [defaultValue].
         */
        private fun getFloat(key: String, defaultValue: Float): Float {
            // Throws ClassCastException if the key was stored with a different type, so "5007" and
            // "5008" must only ever be written through putFloat.
            return preferences.getFloat(key, defaultValue)
        }

        /**
         * Retrieves the persisted [Int] for [key], falling back to
         * [defaultValue] when the key has never been set.
         *
         * @param key          Storage key.
         * @param defaultValue Fallback value when the key is absent.
         * @return The stored integer, or [defaultValue].
         */
        private fun getInt(key: String, defaultValue: Int): Int {
            // For sessionCount a stored -1 cannot be told apart from an absent key, because -1 is
            // also its default.
            return preferences.getInt(key, defaultValue)
        }

        /** Whether a user session is currently active. */
        var isLoggedIn: Boolean
            get() = getBoolean("5002", false)
            set(value) = putBoolean("5002", value)

        /** Stores the application version string. */
        fun setVersion(version: String) {
            // Written under "5001"; no getter in this object reads it back.
            putString("5001", version)
        }

        /** Stored session counter; `-1` when never set. */
        var sessionCount: Int
            get() = getInt("5000", -1)
            set(value) = run {
                // run { } only wraps the call, and the setter returns Unit either way.
                putInt("5000", value)
            }

        /** The OAuth token; empty when absent. */
        var oauth: String
            get() = getString("5003", "")
            set(value) = putString("5003", value)

        /** The stored user; empty when absent. */
        var user: String
            get() = getString("5005", "")
            set(value) = putString("5005", value)

        /** The stored language; empty when absent. */
        var language: String
            get() = getString("5006", "")
            set(value) = putString("5006", value)

        /** The stored token; empty when absent. */
        var token: String
            get() = getString("5012", "")
            set(value) = putString("5012", value)

        /** Stored app settings; defaults to [SettingsDefaults.defaultConfig]. */
        var appSettings: String
            get() = getString("5021", SettingsDefaults.defaultConfig)
            set(value) = putString("5021", value)

        /** Stored user settings; defaults to [SettingsDefaults.defaultPopup]. */
        var userSettings: String
            get() = getString("5036", SettingsDefaults.defaultPopup)
            set(value) = putString("5036", value)

        /** Persisted search string. */
        var search: String
            get() = getString("5009", "")
            set(value) = putString("5009", value)

        /** The cached locale. */
        var cachedLocale: String
            get() = getString("5039", "")
            set(value) = putString("5039", value)

        /** Whether chat functionality is enabled. */
        var isChatEnabled: Boolean
            get() = getBoolean("5010", false)
            set(value) = putBoolean("5010", value)

        /** The last screen. */
        var lastScreen: String
            get() = getString("5038", "")
            set(value) = putString("5038", value)

        /** The session id; empty when absent. */
        var sessionId: String
            get() = getString("5018", "")
            set(value) = putString("5018", value)

        /** Message shown to a banned user; empty when absent. */
        var banUserMessage: String
            get() = getString("5040", "")
            set(value) = putString("5040", value)

        /** The device alias; empty when absent. */
        var deviceAlias: String
            get() = getString("5019", "")
            set(value) = putString("5019", value)

        /** Whether a banner has been dismissed. */
        var isBannerDismissed: Boolean
            get() = getBoolean("5023", false)
            set(value) = putBoolean("5023", value)

        /** Whether a review prompt has been shown. */
        var isReviewPrompted: Boolean
            get() = getBoolean("5027", false)
            set(value) = putBoolean("5027", value)

        /** Whether the microphone permission flag is set. */
        val isMicrophonePermissionEnabled: Boolean
            get() = getBoolean("5033", false)

        /** Stores the microphone permission flag; [value] must not be null. */
        fun setMicrophonePermissionEnabled(value: Boolean?) {
            // Passes null through to putBoolean, which throws and leaves the stored flag
            // unchanged.
            putBoolean("5033", value)
        }

        /** Whether notifications are enabled. */
        val isNotificationsEnabled: Boolean
            get() = getBoolean("5020", false)

        /** Stores whether notifications are enabled; [value] must not be null. */
        fun setNotificationsEnabled(value: Boolean?) {
            putBoolean("5020", value)
        }

        /** Stores whether a rating prompt has been shown. */
        fun setRatingShown(value: Boolean) {
            // "5025" is only written here; no getter in this object reads it.
            putBoolean("5025", value)
        }

        /** Persisted float value; `0` when never set. */
        var initialScale: Float
            get() = getFloat("5007", 0f)
            set(value) = putFloat("5007", value)

        /** Persisted zoom scale; `0` when never set. */
        var zoomScale: Float
            get() = getFloat("5008", 0f)
            set(value) = putFloat("5008", value)

        /** Whether sound is enabled. */
        var isSoundEnabled: Boolean
            get() = getBoolean("5034", false)
            set(value) = putBoolean("5034", value)

        /** Whether location is enabled. */
        var isLocationEnabled: Boolean
            get() = getBoolean("5032", false)
            set(value) = putBoolean("5032", value)

        /** Whether ads are enabled. */
        var isAdsEnabled: Boolean
            get() = getBoolean("5011", false)
            set(value) = putBoolean("5011", value)

        /** Stored popups; empty when absent. */
        var popups: String
            get() = getString("5024", "")
            set(value) = putString("5024", value)

        /** The push player identifier. */
        var playerId: String
            get() = getString("5014", "")
            set(value) = putString("5014", value)

        /** Whether analytics is enabled. */
        var isAnalyticsEnabled: Boolean
            get() = getBoolean("5015", false)
            set(value) = putBoolean("5015", value)

        /** Whether this is the first run; `true` when never set. */
        val isFirstRun: Boolean
            get() = getBoolean("5016", true)

        /** Stores the first-run flag; [value] must not be null. */
        fun setFirstRun(value: Boolean?) {
            // Until this stores false, isFirstRun stays true, because true is also its default
            // when "5016" is absent. A null value throws and writes nothing.
            putBoolean("5016", value)
        }

        /** Stored push model; empty when absent. */
        var pushModel: String
            get() = getString("5013", "")
            set(value) = putString("5013", value)

        /** The refresh token; empty when absent. */
        var refreshToken: String
            get() = getString("5017", "")
            set(value) = putString("5017", value)

        /** The Urban Airship channel identifier. */
        var urbanAirshipChannelId: String
            get() = getString("5047", "")
            set(value) = putString("5047", value)

        /** The AppsFlyer UID. */
        var appsFlyerUid: String
            get() = getString("5046", "")
            set(value) = putString("5046", value)

        /** Whether the app has been rated. */
        val isRated: Boolean
            get() = getBoolean("5042", false)

        /** Stores whether the app has been rated; [value] must not be null. */
        fun setRated(value: Boolean?) {
            putBoolean("5042", value)
        }

        /** Whether onboarding is done. */
        val isOnboardingDone: Boolean
            get() = getBoolean("5048", false)

        /** Stores whether onboarding is done; [value] must not be null. */
        fun setOnboardingDone(value: Boolean?) {
            putBoolean("5048", value)
        }

        /** Whether the user opted in to the newsletter. */
        var isNewsletterOptIn: Boolean
            get() = getBoolean("5045", false)
            set(value) = putBoolean("5045", value)

        /** Whether the user opted in to push notifications. */
        var isPushOptIn: Boolean
            get() = getBoolean("5044", false)
            set(value) = putBoolean("5044", value)

        /** Whether the tutorial has been seen; `true` when never set. */
        var isTutorialSeen: Boolean
            get() = getBoolean("5037", true)
            set(value) = putBoolean("5037", value)

        /** Whether debug mode is enabled. */
        var isDebugEnabled: Boolean
            get() = getBoolean("5022", false)
            set(value) = putBoolean("5022", value)

        /** Whether dark mode is enabled. */
        var isDarkModeEnabled: Boolean
            get() = getBoolean("5041", false)
            set(value) = putBoolean("5041", value)

        /** Whether the camera is enabled. */
        var isCameraEnabled: Boolean
            get() = getBoolean("5026", false)
            set(value) = putBoolean("5026", value)

        /** Stores that the city was set from the detected location. */
        fun setCitySelected(value: Boolean) {
            putBoolean("5028", value)
        }

        /** Stores that the city was picked by hand from the city list. */
        fun setCityManuallySelected(value: Boolean) {
            putBoolean("5029", value)
        }

        /** Whether the user has answered the push guide's feedback question. */
        fun isPushGuideFeedbackGiven(): Boolean = getBoolean("5030", false)

        fun setPushGuideFeedbackGiven(value: Boolean) {
            putBoolean("5030", value)
        }

        /** Whether the brand detail tutorial has been completed. */
        fun isTutorialDone(): Boolean = getBoolean("5031", false)

        fun setTutorialDone(value: Boolean) {
            putBoolean("5031", value)
        }

        /** Stores that the home coach mark has been shown and dismissed. */
        fun putIsHomeCoachMarkVisible(value: Boolean) {
            putBoolean("5035", value)
        }
    }
}
