/*
 * Reads the reward parcelable from the intent's bundle and passes it to the view. A missing bundle
 * or extra passes null.
 */
package com.callator.ui.feature.reviewmodule.successpost

import android.content.Intent
import com.callator.data.remote.api.response.RewardsSummary
import com.callator.repository.AppRepository

class SuccessPostPresenter(private val view: SuccessPostView, private val repository: AppRepository?) {
    fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_success_post")
        val reward: RewardsSummary? = bundle?.getParcelable("parcelable_reward")

        view.showReward(reward)
    }
}
