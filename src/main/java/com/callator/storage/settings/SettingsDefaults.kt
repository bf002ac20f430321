package com.callator.storage.settings

import com.callator.data.model.popup.InAppWebviewPopup
import com.callator.data.remote.config.AppConfig
import com.callator.util.CoordinateFormatter

/**
 * Default string values computed once at class initialization.
 *
 * [AppSettings] returns these when no value is stored yet.
 */
object SettingsDefaults {
    /** Default for the stored app settings, built from a default [AppConfig]. */
    val defaultConfig: String = CoordinateFormatter.toJsonAppSettings(AppConfig())

    /** Default for the stored user settings, built from an [InAppWebviewPopup] with empty fields. */
    val defaultPopup: String = CoordinateFormatter.inAppWebviewPopupToJson(InAppWebviewPopup("", "", "", ""))
}
