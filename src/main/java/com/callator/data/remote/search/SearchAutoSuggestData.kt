package com.callator.data.remote.search

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.Pagination

/**
 * Suggestion items with pagination. pagination is private, so code outside the class cannot read
 * it directly.
 */
data class SearchAutoSuggestData(
    @SerializedName("items")
    val items: ArrayList<SearchSuggestion>,
    @SerializedName("pagination")
    private val pagination: Pagination?
)
