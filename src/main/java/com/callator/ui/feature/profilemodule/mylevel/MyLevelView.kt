/*
 * Screen callbacks, implemented by MyLevelActivity, for showing loading, the level list, an empty
 * message and rewards.
 */
package com.callator.ui.feature.profilemodule.mylevel

import com.callator.data.remote.api.response.RewardsSummary

interface MyLevelView {

    fun showLevels()

    fun hideLoading()

    fun showLoading()

    fun showEmptyMessage(message: String)

    fun refreshList()

    fun showRewards(rewards: RewardsSummary)

}
