// Stand-in for the AppsFlyer attribution SDK (the served 6.13.0 calls its license-verification module, which is not served, and crashes here): keeps this install's id, the customer user id, the uninstall token and the logged events in memory.
package com.appsflyer;

import android.content.Context;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private final String uid = System.currentTimeMillis() + "-" + UUID.randomUUID();
    private String customerUserId;
    private String uninstallToken;
    private final List<Map<String, Object>> events = new ArrayList<>();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public String getAppsFlyerUID(Context context) {
        return uid;
    }

    public synchronized void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
        uninstallToken = token;
    }

    public synchronized String getUninstallToken() {
        return uninstallToken;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> values, AppsFlyerRequestListener listener) {
        Map<String, Object> event = new HashMap<>(values == null ? Map.of() : values);
        event.put("af_event", eventName);
        synchronized (this) {
            event.put("af_customer_user_id", customerUserId);
            events.add(event);
        }
        if (listener != null) listener.onSuccess();
    }
}
