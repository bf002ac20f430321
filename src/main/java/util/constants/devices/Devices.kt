@file:JvmName("Devices")
package util.constants.devices

/**
 * Device brands whose battery management stops push delivery; their users are shown how to allow
 * it.
 */
val PUSH_GUIDE_DEVICES = arrayListOf(
    "xiaomi", "redmi", "poco", "oppo", "realme", "vivo", "huawei", "honor", "oneplus", "meizu", "asus", "nokia", "samsung"
)

/**
 * Emails of the accounts whose web views may be debugged; none unless the app settings name some.
 */
val WEBVIEW_DEBUGGABLE_DEVICES = arrayListOf<String>()
