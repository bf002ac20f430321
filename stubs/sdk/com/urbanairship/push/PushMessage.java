// Stand-in for Airship's com.urbanairship.push.PushMessage (urbanairship-core is not served by the registry).
package com.urbanairship.push;

import android.os.Bundle;

import java.util.Map;

/** An Airship push: its payload, read by key. */
public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_TITLE = "com.urbanairship.title";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) { this.pushBundle = pushBundle; }

    public PushMessage(Map<String, String> data) {
        pushBundle = new Bundle();
        for (Map.Entry<String, String> e : data.entrySet()) pushBundle.putString(e.getKey(), e.getValue());
    }

    public boolean containsKey(String key) { return pushBundle.containsKey(key); }

    public String getExtra(String key) { return pushBundle.getString(key); }

    public String getAlert() { return pushBundle.getString(EXTRA_ALERT); }

    public String getTitle() { return pushBundle.getString(EXTRA_TITLE); }

    public Bundle getPushBundle() { return new Bundle(pushBundle); }
}
