// Stand-in for the AppsFlyer attribution SDK (the served 6.13.0 calls its license-verification module, which is not served, and crashes here): the outcome of a logged event.
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {
    void onSuccess();

    void onError(int errorCode, String errorDesc);
}
