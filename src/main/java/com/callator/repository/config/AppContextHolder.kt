package com.callator.repository.config

import android.content.Context

/**
 * Holds a single [Context] reference supplied at construction time.
 */
class AppContextHolder(private val context: Context)
