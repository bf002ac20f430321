/*
 * Shows a highlight over one target view after a delay and, when the user dismisses it, logs the
 * close and updates settings according to a numeric type. scheduleCoachMark logs the view event
 * and loads the font at once, then posts showCoachMark to a Handler; showCoachMark builds the
 * ShowCaseView, stores it in the companion fields and shows it. The companion state is shared
 * process-wide, so each new coach mark overwrites the previous builder and view references, and
 * isShowing stays true from show until dismissal.
 */
package com.callator.coachmark

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.view.View
import androidx.core.content.res.ResourcesCompat
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker

class CoachMarkManager {

    companion object {
        lateinit var showCaseView: ShowCaseView
        lateinit var builder: ShowCaseView.ShowCaseBuilder
        var isShowing: Boolean = false
        var isViewInitialized: Boolean = false

        fun scheduleCoachMark(activity: Context, desc: String, targetView: View, coachMarkType:Int, isMoreCoachMark:Boolean, postDelay:Long, screenName: String, redirectedFrom: String) {
            AppEvents.trackCoachmarkViewed(screenName, redirectedFrom)
            val typeFace = ResourcesCompat.getFont(activity, R.font.roboto_regular)!!
            // The no-argument Handler uses the calling thread's Looper, so this must run on a
            // thread that has one; the view event above is logged even if the coach mark never
            // appears.
            Handler().postDelayed({
                showCoachMark(activity, desc, typeFace, targetView, screenName, redirectedFrom, coachMarkType, isMoreCoachMark)
            }, postDelay)
        }

        private fun showCoachMark(activity: Context, desc: String, typeFace: Typeface, targetView: View, screenName: String, redirectedFrom: String, coachMarkType:Int, isMoreCoachMark:Boolean) {
            builder = ShowCaseView.ShowCaseBuilder(activity)
                    .setContentText(desc)
                    .setGravity(Gravity.center)
                    .setContentTypeFace(typeFace)
                    .setTargetView(targetView)
                    .setDismissType(DismissType.anywhere)
                    .setContentTextSize(18)
                    .setGuideListener(object : GuideListener {
                        // Any coachMarkType other than 1, 2 or 3 only clears isShowing and logs
                        // the close.
                        override fun onDismiss(view: View?) {
                            isShowing = false
                            AppEvents.trackButtonClicked("coachmark close", screenName, redirectedFrom)
                            // 1: home, 2: wallet amount, 3: brand order now
                            when (coachMarkType) {
                                1 -> {
                                    AppSettings.putIsHomeCoachMarkVisible(true)
                                    AnalyticsTracker.showPushGuidePopup()
                                }
                                2 -> {
                                    AnalyticsTracker.showInAppReview()
                                    AppSettings.isCameraEnabled = true
                                }
                                3 -> {
                                    AppSettings.isReviewPrompted = true
                                }
                            }
                        }
                    })
            showCaseView = builder.build()
            // Set before show so callers can test it before touching the lateinit showCaseView.
            isViewInitialized = true
            showCaseView.show()
            isShowing = true
        }
    }


}
