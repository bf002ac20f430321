// Stand-in for the OneSignal push SDK (3.x API; the served 3.16.1 needs the old android.support libraries and crashes here): a subscription change listener.
package com.onesignal;

public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
