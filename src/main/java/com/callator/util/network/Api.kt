package com.callator.util.network

import java.net.URI

/**
 * Endpoints the app calls before it holds a session, so the header interceptor sends them no
 * bearer token.
 */
class Api {
    companion object {
        private val unprotectedPaths = listOf("oauth/token", "app-settings", "server-time", "cities")

        /** True when the request path (query left out) ends with one of the unprotected endpoints. */
        fun IsUnprotectedUrl(url: String): Boolean {
            val path = URI(url).path ?: return false
            return unprotectedPaths.any { path.endsWith("/$it") }
        }
    }
}
