/*
 * Plain holder for a list of SearchItem entries, with no JSON annotations.
 */
package com.callator.data.remote.search

import com.callator.data.model.ui.SearchItem

class RecentSearches(
    val recentSearchList: ArrayList<SearchItem>
)
