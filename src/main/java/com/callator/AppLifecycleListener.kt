/*
 * Lifecycle observer whose ON_START handler reports the app moving to the foreground to
 * AnalyticsTracker, for whichever lifecycle it is registered with.
 */
package com.callator

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.callator.util.AnalyticsTracker

class AppLifecycleListener : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        AnalyticsTracker.appInForeground()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
    }

}
