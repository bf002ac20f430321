package com.callator.util.network

import com.callator.helpers.network.NetworkUtils

/** The network check and its toast under the names the review screens import; NetworkUtils does the work. */
object NetworkUtil {
    fun isInternetConnected(): Boolean = NetworkUtils.isNetworkAvailable()

    fun messageNetworkNotConnected() = NetworkUtils.showNoInternetToast()
}

fun isInternetConnected(): Boolean = NetworkUtils.isNetworkAvailable()

fun showNoInternetToast() = NetworkUtils.showNoInternetToast()
