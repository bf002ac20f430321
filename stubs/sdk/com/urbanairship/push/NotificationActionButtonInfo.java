// Stand-in for Airship's com.urbanairship.push.NotificationActionButtonInfo (urbanairship-core is not served by the registry).
package com.urbanairship.push;

/** The action button a user tapped on a notification. */
public class NotificationActionButtonInfo {
    private final String buttonId;

    public NotificationActionButtonInfo(String buttonId) { this.buttonId = buttonId; }

    public String getButtonId() { return buttonId; }
}
