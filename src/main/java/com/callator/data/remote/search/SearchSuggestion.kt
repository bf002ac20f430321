/*
 * One suggestion. slug is private with no accessor here, so only name is readable.
 */
package com.callator.data.remote.search

import com.google.gson.annotations.SerializedName

class SearchSuggestion {
    @SerializedName("slug")
    private val slug: String? = null

    @SerializedName("name")
    val name: String? = null
}
