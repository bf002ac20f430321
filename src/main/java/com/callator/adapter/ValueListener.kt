package com.callator.adapter

/** Listener for follow-button taps in a user list. */
interface ValueListener {
    /** Called when the follow button of the user with [handle], at [position], is tapped. */
    fun onToggleFollow(handle: String, position: Int)
}
