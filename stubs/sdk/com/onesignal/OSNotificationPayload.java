// Stand-in for the OneSignal push SDK (3.x API; the served 3.16.1 needs the old android.support libraries and crashes here): a notification's title, body and data.
package com.onesignal;

import org.json.JSONObject;

public class OSNotificationPayload {
    public String title;
    public String body;
    public JSONObject additionalData;
}
