package com.callator

import android.app.Application
import android.os.Build
import com.disrupt.callator.BuildConfig

/**
 * The application: the process-wide context and the app's version facts, reached statically
 * from everywhere through the companion.
 */
class App : Application() {

    override fun onCreate() {
        super.onCreate()
        app = this
    }

    companion object {
        /** Package name, also the name of the app's preference file. */
        const val PACKAGE_NAME = BuildConfig.APPLICATION_ID

        private lateinit var app: App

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
