/*
 * Callback through which the success presenter hands its reward to the activity.
 */
package com.callator.ui.feature.reviewmodule.successpost

import com.callator.data.remote.api.response.RewardsSummary

interface SuccessPostView {
    fun showReward(reward: RewardsSummary?)
}
