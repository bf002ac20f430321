/*
 * A broadcast receiver whose onReceive does nothing with any broadcast.
 */
package com.callator.ui.feature.seeallbrandcampaign

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RefreshReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
    }
}
