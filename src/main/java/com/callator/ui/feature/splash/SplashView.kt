/*
 * Callbacks the splash activity implements for app state, link handling and routing.
 */
package com.callator.ui.feature.splash

import android.content.Intent

interface SplashView {
    fun setupAppLinks(intent: Intent)
    fun setupAppState()
    fun checkVersionAndRoute(screenName: String)
    fun setupFacebookLinks(intent: Intent)
}
