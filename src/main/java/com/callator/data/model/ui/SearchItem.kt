package com.callator.data.model.ui

/**
 * A search word; isRecent marks one the user searched before.
 */
class SearchItem(
    var name: String,
    var isRecent: Boolean
)
