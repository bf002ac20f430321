/*
 * Fills a rewards level progress bar and its three labels from rewards.points, which must be
 * non-null or the !! calls throw.
 */
package com.callator.cashback

import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import com.callator.data.remote.api.response.RewardsSummary

class RewardsProgressBinder {
    companion object {
        fun bind(
            progress: ProgressBar, rewards: RewardsSummary,
            startingPoint: AppCompatTextView, endingPoint: AppCompatTextView, nextLevelInfo : AppCompatTextView
        ) {
            endingPoint.text = "${rewards.points!!.ending} Points"
            startingPoint.text = "${rewards.points!!.starting} Points"
            // For example, ending 500 and current 300 gives "You need 200 more points".
            nextLevelInfo.text = "You need ${rewards.points!!.ending - rewards.points!!.current} more points to " +
                    "get to the next level"
            // This is the percentage of the level range covered: starting 100, ending 500 and
            // current 300 give (200 / 400) * 100 = 50.
            progress.progress =
                (((rewards.points!!.current.toDouble() - rewards.points!!.starting) /
                        (rewards.points!!.ending.toDouble() - rewards.points!!.starting)) * 100).toInt()
        }
    }
}
