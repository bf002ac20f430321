package com.callator.adapter

/** Callback triggered by simple action events. */
interface ActionListener {
    /** Called when the action is triggered. */
    fun onActionTriggered()
}
