/*
 * Callbacks the presenter drives for loading, fetched review data, edit mode and submit results.
 */
package com.callator.ui.feature.reviewmodule.writereview

import com.callator.data.remote.api.response.RewardsSummary

interface WriteReviewView {
    fun showReviewData()
    fun showEditState()
    fun showLoading()
    fun hideLoading()
    fun showSubmitSuccess(rewardsSummary: RewardsSummary, message: String)
}
