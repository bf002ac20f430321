package com.callator

import android.app.Application
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import com.callator.di.ActivityInjector
import com.callator.di.DaggerAppComponent
import com.callator.di.module.AppContextModule
import com.callator.di.module.NetworkModule
import com.disrupt.callator.BuildConfig
import com.callator.push.onesignal.NotificationOpenedHandler
import com.callator.push.onesignal.NotificationReceivedHandler
import com.callator.remoteconfig.RemoteConfigManager
import com.google.firebase.analytics.FirebaseAnalytics
import com.mixpanel.android.mpmetrics.MixpanelAPI
import com.onesignal.OneSignal

/**
 * The application: the process-wide context and the app's version facts, reached statically
 * from everywhere through the companion.
 */
class App : Application() {

    /** The DI graph; screens call inject(this) on it. */
    @get:JvmName("appComponent")
    lateinit var appComponent: ActivityInjector
        private set

    fun getAppComponent(): ActivityInjector = appComponent

    val applicationComponent: ActivityInjector
        get() = appComponent

    val appComponentN: ActivityInjector
        get() = appComponent

    override fun onCreate() {
        super.onCreate()
        app = this
        // The base URL is BuildConfig's unless the system property names another (the start
        // command and tests point it at the replacement server).
        val baseUrl = System.getProperty("callator.baseUrl") ?: BuildConfig.BASE_URL
        appComponent = DaggerAppComponent.builder()
            .setApiModule(AppContextModule(this))
            .setAppModule(NetworkModule(baseUrl))
            .build()
        ProcessLifecycleOwner.get().lifecycle.addObserver(AppLifecycleListener())
        OneSignal.startInit(this)
            .setNotificationOpenedHandler(NotificationOpenedHandler())
            .setNotificationReceivedHandler(NotificationReceivedHandler())
            .init()
        RemoteConfigManager.fetchConfig()
    }

    companion object {
        /** Package name, also the name of the app's preference file. */
        const val PACKAGE_NAME = BuildConfig.APPLICATION_ID

        private const val MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN"

        private lateinit var app: App

        /** Mixpanel keeps one instance per token, so every call returns the same one. */
        val mixpanel: MixpanelAPI
            get() = MixpanelAPI.getInstance(app, MIXPANEL_TOKEN)

        val firebaseAnalytics: FirebaseAnalytics
            get() = FirebaseAnalytics.getInstance(app)

        @JvmStatic
        fun getInstance(): App = app

        val instance: App
            @JvmName("instance") get() = app

        val INSTANCE: App
            get() = app

        @JvmStatic
        fun getVersionName(): String = BuildConfig.VERSION_NAME

        val versionName: String
            @JvmName("versionName") get() = BuildConfig.VERSION_NAME

        @JvmStatic
        fun getVersionCode(): Int = BuildConfig.VERSION_CODE

        val versionCode: Int
            @JvmName("versionCode") get() = BuildConfig.VERSION_CODE

        fun getAppVersion(): String = BuildConfig.VERSION_NAME

        @JvmStatic
        val sdkVersion: Int
            get() = Build.VERSION.SDK_INT
    }
}
