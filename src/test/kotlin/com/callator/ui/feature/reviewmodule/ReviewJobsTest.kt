package com.callator.ui.feature.reviewmodule

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callator.AppHost
import com.callator.data.model.BaseInfo
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivity
import com.callator.ui.feature.reviewmodule.writereview.WriteReviewActivity
import com.callator.ui.feature.reviewmodule.successpost.SuccessPostActivity
import com.callator.util.AppNavigator
import com.disrupt.callator.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.HttpURLConnection
import java.net.URL

/** The review jobs, run from the app's start as ayesha against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ReviewJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /** Signs ayesha in and starts the app again; its splash then opens the screens. */
    private fun signedIn(): Activity = AppHost.signIn().let { AppHost.launch().also { AppHost.finishClip(it) } }

    /** What the server answers ayesha for [path]. */
    private fun serverGet(path: String): String {
        val c = URL(AppHost.server.baseUrl() + path).openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer " + com.callator.util.CoordinateFormatter.jsonToOAuth(AppSettings.oauth).accessToken)
        c.setRequestProperty("Accept", "application/json")
        return c.inputStream.bufferedReader().readText()
    }

    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    @Test
    fun commentPostedOnAReviewThreadShowsInTheListAndOnTheServer() {
        val home = signedIn()
        AppNavigator.openReviewComments(home, 3, "", false, false, BaseInfo())
        val thread = AppHost.follow(home) as ReviewCommentsActivity
        assertTrue(texts(thread.window.decorView).any { it.contains("charger was missing") })
        thread.findViewById<View>(R.id.send).performClick()
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast())
        thread.findViewById<EditText>(R.id.comment).setText("Same happened to me last month")
        thread.findViewById<View>(R.id.send).performClick()
        AppHost.settle()
        val list = thread.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(texts(list).contains("Same happened to me last month"))
        assertTrue(serverGet("reviews/3/comments").contains("Same happened to me last month"))
    }

    @Test
    fun writeReviewRefusesShortTextAndEditsTheUsersReview() {
        val start = signedIn()
        AppNavigator.openWriteReview(start, 5, "", false, BaseInfo())
        val write = AppHost.follow(start) as WriteReviewActivity
        assertTrue(write.findViewById<EditText>(R.id.review).text.contains("mutton karahi"))
        write.findViewById<EditText>(R.id.review).setText("Too short")
        write.findViewById<View>(R.id.postReview).performClick()
        AppHost.settle()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Review length should be greater than"))
        assertTrue(serverGet("reviews/1").contains("mutton karahi"))

        write.findViewById<EditText>(R.id.review).setText("Karahi was cold this time and the naan was missing.")
        write.findViewById<View>(R.id.postReview).performClick()
        AppHost.settle()
        assertEquals("Edit Successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(serverGet("reviews/1").contains("naan was missing"))
        assertTrue(write.isFinishing)
    }

    @Test
    fun newReviewPostsAndTheSuccessScreenFollows() {
        val start = signedIn()
        AppNavigator.openWriteReview(start, 2, "", false, BaseInfo())
        val write = AppHost.follow(start) as WriteReviewActivity
        write.findViewById<RatingBar>(R.id.rating).rating = 4f
        write.findViewById<EditText>(R.id.review).setText("Kurtas fit well and the cotton stays soft after washing.")
        write.findViewById<View>(R.id.postReview).performClick()
        AppHost.settle()
        assertEquals("Review Successfully Posted", ShadowToast.getTextOfLatestToast())
        assertTrue(serverGet("brands/2/reviews").contains("cotton stays soft"))
        assertTrue(AppHost.follow(write) is SuccessPostActivity)
    }
}
