package com.callator.data.model.ui

/**
 * One pager tab: its id (the list type its page shows) and its title.
 */
class Tab(
    var id: Int,
    var name: String
)
