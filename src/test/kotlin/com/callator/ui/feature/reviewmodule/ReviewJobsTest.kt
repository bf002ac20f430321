/*
 * Runs the review features through Robolectric, covering comment threads, writing and editing
 * reviews, the review wall, helpful lists, a brand's all-reviews screen and per-user review lists,
 * and checks each UI action against what the server then returns. Most tests sign in and relaunch
 * through signedIn, open a screen directly with AppNavigator, and take the screen that was started
 * from AppHost.follow. server() sends requests with the current OAuth token, or posts a form, so
 * that server state can be read without the UI. popup and pick reach PopupMenu items through the
 * window manager's views, ok answers the latest dialog, and waitFor advances the main looper until
 * a condition holds.
 */
package com.callator.ui.feature.reviewmodule

import android.app.Activity
import android.view.View
import android.os.Looper
import android.provider.MediaStore
import android.view.MenuItem
import android.widget.ListView
import android.widget.ProgressBar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivity
import com.callator.ui.feature.reviewmodule.photopreview.PhotoPreviewActivity
import com.callator.ui.feature.reviewmodule.reviewhelpful.ReviewHelpfulActivity
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity
import org.junit.Assert.assertFalse
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWindowManagerImpl
import java.time.Duration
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
        /**
         * One server runs for the whole class; JUnit needs these hooks static, hence JvmStatic in
         * the companion object.
         */
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /** Signs ayesha in and starts the app again; its splash then opens the screens. */
    private fun signedIn(): Activity = AppHost.signIn().let { AppHost.launch().also { AppHost.finishClip(it) } }

    /** What the server answers ayesha for [path]; with [form], posted as another device of hers would. */
    private fun server(path: String, form: String? = null): String {
        val c = URL(AppHost.server.baseUrl() + path).openConnection() as HttpURLConnection
        // The token is read from AppSettings on every call, so the request always uses the session
        // that is current at that moment.
        c.setRequestProperty("Authorization", "Bearer " + com.callator.util.CoordinateFormatter.jsonToOAuth(AppSettings.oauth).accessToken)
        c.setRequestProperty("Accept", "application/json")
        // Setting doOutput makes HttpURLConnection send a POST, with the form bytes written as the
        // body before the response is read.
        if (form != null) c.apply { doOutput = true }.outputStream.use { it.write(form.toByteArray()) }
        // Reading inputStream throws IOException on an error status, so a failed request fails the
        // test instead of returning an error body.
        return c.inputStream.bufferedReader().readText()
    }

    /**
     * Unlike a visibility-checking walk, this collects every TextView, hidden or empty, so callers
     * filter out empty strings where that matters.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else if (v is android.view.ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /** Lays [v] out on a tall screen, so a list binds every row. */
    private fun <T : View> lay(v: T): T = v.apply {
        // AT_MOST lets the view take only the height it needs, up to 20000 px, and layout then
        // uses that measured height, so a list binds every row without extra empty space.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, measuredHeight)
    }

    /** The row of [list] that shows [text]. */
    private fun row(list: RecyclerView, text: String): View =
        (0 until lay(list).childCount).map { list.getChildAt(it) }.first { r -> texts(r).any { it.contains(text) } }

    /**
     * The search is depth-first and includes the view itself, so the first match in child order is
     * returned, or null if there is none.
     */
    private fun <T> find(v: View, c: Class<T>): T? = if (c.isInstance(v)) c.cast(v)
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), c) } }

    /** The items of the popup menu [a] showed last. */
    private fun popup(a: Activity) = Shadow.extract<ShadowWindowManagerImpl>(a.windowManager).views.reversed().firstNotNullOf { find(it, ListView::class.java) }

    /** Picks [id] in the popup menu [a] showed last. */
    private fun pick(a: Activity, id: Int) {
        // popup has to be read before the item is picked, because it looks at the views the window
        // manager currently holds, newest first.
        val list = popup(a)
        // The adapter position is found by matching each MenuItem's id; first throws if the menu
        // lacks that id, and the item is clicked with a null view because only the position
        // matters.
        list.performItemClick(null, (0 until list.adapter.count).first { (list.adapter.getItem(it) as MenuItem).itemId == id }, 0)
        AppHost.settle()
    }

    /** Answers OK in the dialog shown last. */
    private fun ok() {
        // android.R.id.button1 is the positive button in an AlertDialog's layout, so the press
        // means OK without knowing the dialog's class.
        ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.button1).performClick()
        AppHost.settle()
    }

    /** Lets replies land and the clock run on until [done], for at most ten rounds. */
    private fun waitFor(done: () -> Boolean) = repeat(10) {
        // A round whose condition is already met does nothing; after ten rounds the helper returns
        // quietly, so the caller's next assertion is what fails.
        if (!done()) AppHost.settle().also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
    }

    /**
     * Shared by the wall, the thread, the photo viewer and the user review lists; some show it as
     * a toast and others put it in the view tree.
     */
    private val reported = "Thanks for reporting. We will look into it."

    @Test
    fun commentPostedOnAReviewThreadShowsInTheListAndOnTheServer() {
        val home = signedIn()
        // Review 3 is opened directly, and its thread must show the seeded text about the missing
        // charger.
        AppNavigator.openReviewComments(home, 3, "", false, false, BaseInfo())
        val thread = AppHost.follow(home) as ReviewCommentsActivity
        assertTrue(texts(thread.window.decorView).any { it.contains("charger was missing") })
        thread.findViewById<View>(R.id.send).performClick()
        // An empty comment is refused with a toast, and nothing is sent.
        assertEquals("Please write something", ShadowToast.getTextOfLatestToast())
        thread.findViewById<EditText>(R.id.comment).setText("Same happened to me last month")
        thread.findViewById<View>(R.id.send).performClick()
        AppHost.settle()
        val list = thread.findViewById<RecyclerView>(R.id.recycler)
        assertTrue(texts(list).contains("Same happened to me last month"))
        // The comment has to appear both in the list and in the server's comment list for review
        // 3.
        assertTrue(server("reviews/3/comments").contains("Same happened to me last month"))
    }

    @Test
    fun usersCommentsShowTheirAuthorsNotABrandResponse() {
        val start = signedIn()
        AppNavigator.openReviewComments(start, 1, "", false, false, BaseInfo())
        val thread = AppHost.follow(start) as ReviewCommentsActivity
        // Empty strings are dropped because this texts walk also returns blank and hidden
        // TextViews.
        val shown = texts(lay(thread.window.decorView)).filter { it.isNotEmpty() }
        assertTrue(shown.containsAll(listOf("Bilal Ahmed", "@bilal", "Trying this tonight, thanks!")))
        // Comments by users carry their names and handles, and no brand-response label may appear.
        assertFalse("Brand Response" in shown)
    }

    @Test
    fun writeReviewRefusesShortTextAndEditsTheUsersReview() {
        val start = signedIn()
        AppNavigator.openWriteReview(start, 5, "", false, BaseInfo())
        val write = AppHost.follow(start) as WriteReviewActivity
        // The form opens prefilled with the user's existing review, which is why the post below
        // counts as an edit.
        assertTrue(write.findViewById<EditText>(R.id.review).text.contains("mutton karahi"))
        write.findViewById<EditText>(R.id.review).setText("Too short")
        write.findViewById<View>(R.id.postReview).performClick()
        AppHost.settle()
        // Text that is too short is refused with a toast, and the server copy of review 1 stays
        // unchanged.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Review length should be greater than"))
        assertTrue(server("reviews/1").contains("mutton karahi"))

        write.findViewById<EditText>(R.id.review).setText("Karahi was cold this time and the naan was missing.")
        write.findViewById<View>(R.id.postReview).performClick()
        AppHost.settle()
        // The edit toast, the new text on the server and the screen finishing all have to hold
        // together.
        assertEquals("Edit Successfully", ShadowToast.getTextOfLatestToast())
        assertTrue(server("reviews/1").contains("naan was missing"))
        assertTrue(write.isFinishing)
    }

    @Test
    fun newReviewPostsAndTheSuccessScreenFollows() {
        val start = signedIn()
        AppNavigator.openWriteReview(start, 2, "", false, BaseInfo())
        val write = AppHost.follow(start) as WriteReviewActivity
        // The rating is set before posting so the new review has a score as well as text.
        write.findViewById<RatingBar>(R.id.rating).rating = 4f
        write.findViewById<EditText>(R.id.review).setText("Kurtas fit well and the cotton stays soft after washing.")
        write.findViewById<View>(R.id.postReview).performClick()
        AppHost.settle()
        assertEquals("Review Successfully Posted", ShadowToast.getTextOfLatestToast())
        assertTrue(server("brands/2/reviews").contains("cotton stays soft"))
        // After a successful post the success screen is the next one started.
        assertTrue(AppHost.follow(write) is SuccessPostActivity)
    }

    @Test
    fun reviewWallShowsNewerReviewsAndItsRowsLikeReportBookmarkAndOpen() {
        // This test uses home from AppHost instead of signedIn and reaches the wall through the
        // bottom navigation.
        val home = AppHost.home()
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_wall
        AppHost.settle()
        val wall = home.supportFragmentManager.fragments.first { it is WallFragment } as WallFragment
        // The wall loads its reviews asynchronously, so the test waits on the presenter's list
        // before looking for rows.
        waitFor { wall.presenter.reviews.isNotEmpty() }
        val list = wall.requireView().findViewById<RecyclerView>(R.id.recycler)
        val biryani = row(list, "Biryani was tasty")
        biryani.findViewById<View>(R.id.LayoutHelpful).performClick()
        biryani.findViewById<View>(R.id.IBookmark).performClick()
        AppHost.settle()
        // Tapping helpful and bookmark each reach the server: review 7 is liked and its brand
        // shows among the bookmarks.
        assertTrue(server("reviews/7").contains("\"is_liked\":true"))
        assertTrue(server("users/bookmarks").contains("Biryani Bazaar"))
        // The row is looked up again for each action because the list may have rebound after the
        // earlier clicks.
        row(list, "Biryani was tasty").findViewById<View>(R.id.overFlowIcon).performClick()
        pick(home, R.id.reportReview)
        assertEquals(reported, ShadowToast.getTextOfLatestToast())
        for ((id, screen) in listOf(R.id.layoutComments to "ReviewCommentsActivity", R.id.name to "OtherProfileActivity", R.id.IBrandName to "BrandDetailActivity")) {
            row(list, "Biryani was tasty").findViewById<View>(id).performClick()
            // nextStartedActivity removes the intent it returns, so each loop round sees only the
            // screen its own click started.
            assertTrue(shadowOf(home).nextStartedActivity.component!!.className.endsWith(screen))
        }
        // A review posted after the wall loaded comes with the next poll, and the banner puts it on top.
        server("reviews", "brand_id=7&rating=5&comment=The+chocolate+cake+was+moist+and+arrived+on+time.")
        // The clock moves on by 61 seconds before waiting on the banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        val banner = wall.requireView().findViewById<View>(R.id.newPosts)
        waitFor { banner.visibility == View.VISIBLE }
        banner.performClick()
        AppHost.settle()
        // After the banner is pressed, the list is laid out again and its first row must hold the
        // newly posted review.
        assertTrue(texts(lay(list).getChildAt(0)).any { it.contains("chocolate cake") })
    }

    @Test
    fun threadLikesDeletesOwnCommentReportsTheReviewAndOpensThePhotoViewer() {
        val start = signedIn()
        AppNavigator.openReviewComments(start, 3, "", false, false, BaseInfo())
        val thread = AppHost.follow(start) as ReviewCommentsActivity
        val list = thread.findViewById<RecyclerView>(R.id.recycler)
        // The review header's helpful and the comment's helpful are separate likes, checked on two
        // endpoints below.
        thread.findViewById<View>(R.id.LayoutHelpful).performClick()
        row(list, "check the box").findViewById<View>(R.id.userHelpful).performClick()
        AppHost.settle()
        assertTrue(server("reviews/3").contains("\"is_liked\":true"))
        assertTrue(server("comments/3/helpfuls").contains("ayesha"))
        row(list, "check the box").findViewById<View>(R.id.overFlowIcon).performClick()
        // Deleting a comment asks for confirmation, and the comment must then be gone from both
        // the list and the server.
        pick(thread, R.id.deleteComment)
        ok()
        assertFalse(texts(lay(list)).any { it.contains("check the box") })
        assertFalse(server("reviews/3/comments").contains("check the box"))
        // The screen's own overflow, not a row's, opens the review's menu.
        thread.findViewById<View>(R.id.overFlow).performClick()
        pick(thread, R.id.reportReview)
        // On this screen the report message appears in the view tree rather than as a toast.
        assertTrue(texts(thread.window.decorView).contains(reported))

        // Opening the second photo must start the viewer at that page; the pager is then moved to
        // the first page before the menu actions.
        lay(thread.findViewById<RecyclerView>(R.id.rvPhotos)).getChildAt(1).performClick()
        val viewer = AppHost.follow(thread) as PhotoPreviewActivity
        val pager = viewer.findViewById<ViewPager>(R.id.pager)
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        shadowOf(viewer).clickMenuItem(R.id.menu_action_report)
        AppHost.settle()
        assertTrue(texts(viewer.window.decorView).contains(reported))
        shadowOf(viewer).clickMenuItem(R.id.menu_action_save)
        AppHost.settle()
        // Saving writes through the content resolver, and the Robolectric shadow records an insert
        // into external images.
        assertTrue(shadowOf(viewer.contentResolver).insertStatements.any { it.uri == MediaStore.Images.Media.EXTERNAL_CONTENT_URI })
    }

    @Test
    fun threadReportsACommentListsWhoFoundItHelpfulWithFollowTogglesAndDeletesOwnReview() {
        val start = signedIn()
        AppNavigator.openReviewComments(start, 1, "", false, false, BaseInfo())
        val thread = AppHost.follow(start) as ReviewCommentsActivity
        // Comments have their own report item, separate from the review report.
        row(thread.findViewById(R.id.recycler), "Trying this tonight").findViewById<View>(R.id.overFlowIcon).performClick()
        pick(thread, R.id.reportComment)
        assertTrue(texts(thread.window.decorView).contains(reported))
        // The helpful total opens the list of users who marked the review helpful.
        thread.findViewById<View>(R.id.totalHelpful).performClick()
        val helpful = AppHost.follow(thread) as ReviewHelpfulActivity
        // A lambda looks the row up afresh on every call because the list rebinds after each
        // follow change.
        val bilal = { row(helpful.findViewById(R.id.recycler), "Bilal Ahmed").findViewById<TextView>(R.id.follow) }
        assertTrue(texts(lay(helpful.findViewById<RecyclerView>(R.id.recycler))).any { it.contains("Sana Malik") })
        assertEquals("Following", bilal().text)
        bilal().performClick()
        // Unfollowing needs the dialog's OK; following again below does not, so only settle
        // follows it.
        ok()
        assertEquals("Follow", bilal().text)
        assertTrue(server("users/bilal").contains("\"is_following\":false"))
        bilal().performClick()
        AppHost.settle()
        assertTrue(server("users/bilal").contains("\"is_following\":true"))

        // Review 8 belongs to the signed-in user, so its menu offers delete, and deleting finishes
        // the thread screen.
        AppNavigator.openReviewComments(start, 8, "", false, false, BaseInfo())
        val own = AppHost.follow(start) as ReviewCommentsActivity
        own.findViewById<View>(R.id.overFlow).performClick()
        pick(own, R.id.deleteReview)
        ok()
        assertTrue(own.isFinishing)
        assertFalse(server("users/reviews").contains("running shoes"))
    }

    @Test
    fun allReviewsOfABrandShowTheBreakdownFilterHelpfulReportAndDelete() {
        val start = signedIn()
        // A 5-star review is posted first so the brand has exactly two reviews for the breakdown
        // below.
        server("reviews", "brand_id=9&rating=5&comment=Fast+delivery+and+the+phone+works+perfectly+so+far.")
        AppNavigator.openBrandDetail(start, 9, "", BaseInfo())
        val detail = AppHost.follow(start)!!
        lay(detail.findViewById<RecyclerView>(R.id.recycler)).findViewById<View>(R.id.seeMoreLayout).performClick()
        val all = AppHost.follow(detail) as SeeAllReviewActivity
        val list = lay(all.findViewById<RecyclerView>(R.id.recycler))
        // With two reviews, one of 3 and one of 5 stars, each bar is 1 of 2, so 50.
        assertEquals(50, list.findViewById<ProgressBar>(R.id.progressThree).progress)
        assertEquals(50, list.findViewById<ProgressBar>(R.id.progressFive).progress)
        assertTrue(texts(list).contains("All Reviews (2)"))
        list.findViewById<View>(R.id.filter).performClick()
        // Item 1 of the filter popup must read "Most recent" before it is picked.
        popup(all).apply { assertEquals("Most recent", adapter.getItem(1).toString()) }.performItemClick(null, 1, 0)
        // The reviews sit in a RecyclerView nested inside a row of the outer list, so rows are
        // then searched in that inner list.
        val reviews = find(row(list, "charger was missing"), RecyclerView::class.java)!!
        row(reviews, "charger was missing").findViewById<View>(R.id.overFlowIcon).performClick()
        pick(all, R.id.reportReview)
        assertTrue(texts(all.window.decorView).contains(reported))
        row(reviews, "Fast delivery").findViewById<View>(R.id.LayoutHelpful).performClick()
        AppHost.settle()
        // The newly posted review has one like and no comments, and is marked liked for the
        // signed-in user.
        assertTrue(server("brands/9/reviews").contains("\"like_count\":1,\"comment_count\":0,\"is_liked\":true"))
        row(reviews, "Fast delivery").findViewById<View>(R.id.overFlowIcon).performClick()
        pick(all, R.id.deleteReview)
        ok()
        // Deleting a review from this screen finishes it.
        assertTrue(all.isFinishing)
        assertFalse(server("brands/9/reviews").contains("Fast delivery"))
    }

    @Test
    fun myReviewsAndAnotherUsersReviewsLikeDeleteAndReport() {
        val start = signedIn()
        // Opened with source "profile", the list offers delete on the user's own reviews.
        AppNavigator.openMyReviews(start, ReviewUser().apply { id = 1; handle = "ayesha" }, "profile")
        val mine = AppHost.follow(start) as MyReviewActivity
        val list = mine.findViewById<RecyclerView>(R.id.recycler)
        row(list, "vitamin C serum").findViewById<View>(R.id.IOverflow).performClick()
        pick(mine, R.id.deleteReview)
        ok()
        assertFalse(texts(lay(list)).any { it.contains("vitamin C serum") })
        assertFalse(server("users/reviews").contains("vitamin C serum"))

        AppNavigator.openMyReviews(start, ReviewUser().apply { id = 2; handle = "bilal" }, "other profile")
        val theirs = AppHost.follow(start) as MyReviewActivity
        val other = theirs.findViewById<RecyclerView>(R.id.recycler)
        // Another user's list must not hold the signed-in user's review.
        assertFalse(texts(lay(other)).any { it.contains("mutton karahi") })
        row(other, "birthday cake").findViewById<View>(R.id.LayoutHelpful).performClick()
        AppHost.settle()
        // is_liked is expected to be false after the tap, so the tap is checked as undoing an
        // existing like.
        assertTrue(server("reviews/6").contains("\"is_liked\":false"))
        row(other, "birthday cake").findViewById<View>(R.id.IOverflow).performClick()
        pick(theirs, R.id.reportReview)
        assertTrue(texts(theirs.window.decorView).contains(reported))
    }
}
