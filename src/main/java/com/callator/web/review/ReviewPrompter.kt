/*
 * Asks Google Play's in-app review API for a review flow. If the request succeeds, it logs a
 * screen-view event and launches the review dialog over the given activity. Nothing happens when
 * the network is unavailable or the activity is finishing, and a failed request is dropped without
 * any notice.
 */
package com.callator.web.review

import android.app.Activity
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.Task
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BaseInfo
import com.callator.helpers.network.NetworkUtils

class ReviewPrompter {
    companion object {
        fun requestInAppReview(activity: Activity) {
            if (NetworkUtils.isNetworkAvailable() && !activity.isFinishing) {
                var reviewInfo: ReviewInfo? = null
                val manager = ReviewManagerFactory.create(activity)
                val request = manager.requestReviewFlow()
                request.addOnCompleteListener { task ->
                    if (task.isSuccessful) {
                        // The activity must be a BaseActivity, because its screen name and title
                        // feed the analytics event; any other Activity would fail this cast.
                        val baseActivity = activity as BaseActivity<*>
                        val baseInfo = BaseInfo(
                            baseActivity.baseInfo.screenName,
                            "rating popup",
                            "none",
                            "none",
                            baseActivity.baseInfo.screenTitle,
                            "none"
                        )
                        // The event is tracked before the dialog is launched, so it is recorded
                        // even when Play decides not to show the dialog.
                        AppEvents.trackScreenViewed(
                            baseInfo,
                            "${ReviewPrompter::class.simpleName}",
                           "showInAppReview (Popup)"
                        )
                        reviewInfo = task.result
                        reviewInfo?.let {
                            val flow = manager.launchReviewFlow(activity, it)
                            flow.addOnCompleteListener {
                                onReviewFlowFinished(it)
                            }
                        }
                    } else {
                        reviewInfo = null
                    }
                }
            }
        }

        private fun onReviewFlowFinished(task: Task<Void>) {

        }
    }
}
