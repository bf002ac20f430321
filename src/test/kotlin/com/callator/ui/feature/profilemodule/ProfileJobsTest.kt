/*
 * Drives the profile screen of the signed-in user and every screen it opens through Robolectric,
 * starting each test from the home screen's toolbar avatar and checking both what the UI shows and
 * what the server holds afterwards. The private helpers form one path: lay measures the window
 * tall, find and texts walk the view tree for shown TextViews, and tap climbs from a matched text
 * to a clickable ancestor and then takes the started screen from AppHost.follow. confirm presses
 * the positive button of the latest dialog and settles, so a follow toggle or a logout finishes
 * before the test asserts. The companion object starts one server for the whole class.
 */
package com.callator.ui.feature.profilemodule

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.callator.AppHost
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.ui.feature.brandmodule.contactus.ContactUsActivity
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivity
import com.callator.ui.feature.webview.general.GeneralWebViewActivity
import com.callator.ui.feature.webview.pushguide.PushGuideWebViewActivity
import com.callator.util.CoordinateFormatter
import org.robolectric.shadows.ShadowBuild
import java.net.HttpURLConnection
import java.net.URL
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.profilemodule.aboutus.AboutUsActivity
import com.callator.ui.feature.profilemodule.connection.ConnectionActivity
import com.callator.ui.feature.profilemodule.editprofile.EditProfileActivity
import com.callator.ui.feature.profilemodule.leveldetail.LevelDetailActivity
import com.callator.ui.feature.profilemodule.mybookmark.MyBookmarkActivity
import com.callator.ui.feature.profilemodule.mylevel.MyLevelActivity
import com.callator.ui.feature.profilemodule.myprofile.MyProfileActivity
import com.callator.ui.feature.profilemodule.otherprofile.OtherProfileActivity
import com.callator.util.AppNavigator
import com.disrupt.callator.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Profile and social screens, reached as ayesha from home's avatar, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class ProfileJobsTest {

    /**
     * JUnit runs BeforeClass and AfterClass only on static methods, so they sit in a companion
     * object with JvmStatic, and every test in the class shares one running server.
     */
    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /**
     * Each call opens home through AppHost and then goes to the profile through the avatar.
     */
    private fun profile(): MyProfileActivity = avatar(AppHost.home())

    private fun avatar(home: Activity): MyProfileActivity {
        home.findViewById<View>(R.id.toolbarImage).performClick()
        // The cast throws ClassCastException if the avatar started any other screen, which fails
        // the test at once.
        return AppHost.follow(home) as MyProfileActivity
    }

    /** Lays the screen out tall enough that every list row exists. */
    private fun Activity.lay(): View = window.decorView.apply {
        // The EXACTLY height of 20000 px gives a RecyclerView room to bind every row, not only the
        // rows that fit a phone screen, so find can reach rows far down a list.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
    }

    /**
     * Only TextViews with isShown are kept, and isShown is false if the view or any ancestor is
     * not VISIBLE, so hidden labels never match; the walk is depth-first in child order.
     */
    private fun texts(v: View): List<String> = if (v is TextView && v.isShown) listOf(v.text.toString())
        else if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) } else emptyList()

    /** The first shown text starting with [text]. */
    private fun find(v: View, text: String): TextView? = if (v is TextView && v.isShown && v.text.startsWith(text)) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) } else null

    /** The list row showing [text]. */
    private fun row(list: View, text: String): View {
        // The failure message lists every shown text, so a broken test shows what the screen held
        // instead of only the text it missed.
        var v: View = find(list, text) ?: throw AssertionError("no '$text' in " + texts(list))
        // The climb stops at the direct child of a RecyclerView, so the matched text has to sit
        // inside a list row.
        while (v.parent !is RecyclerView) v = v.parent as View
        return v
    }

    /** Taps the view showing [text] (or its clickable parent) and starts the screen it asks for. */
    private fun Activity.tap(text: String): Activity? {
        // lay runs again on every tap, so rows bound since the previous layout can be found; the
        // second lay call only builds the failure message.
        var v: View = find(lay(), text) ?: throw AssertionError("no '$text' in " + texts(lay()))
        // A text label often has no listener of its own, so the climb goes up to the first
        // ancestor that has one, for example a whole row.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        return AppHost.follow(this)
    }

    private fun Activity.menu(id: Int): Activity? {
        // The Robolectric shadow sends the menu item with this id to the activity as if it were
        // selected, so toolbar actions work without a real toolbar.
        shadowOf(this).clickMenuItem(id)
        return AppHost.follow(this)
    }

    private fun confirm() {
        // Screens show either an AppCompat or a platform AlertDialog, and the two classes expose
        // getButton separately, so both are handled.
        val d = ShadowDialog.getLatestDialog()
        (if (d is AlertDialog) d.getButton(DialogInterface.BUTTON_POSITIVE) else (d as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE)).performClick()
        // Settling after the press lets whatever the positive button started finish before the
        // caller asserts.
        AppHost.settle()
    }

    /**
     * The layout pass runs first so each fragment has a view; callers destructure the first two
     * fragment views in manager order as the followers tab and the following tab.
     */
    private fun ConnectionActivity.tabs() = lay().let { supportFragmentManager.fragments.map { it.requireView() } }

    @Test
    fun myProfileRowsOpenTheirScreensThenLevelAndLevelDetail() {
        val me = profile()
        // The latest dialog, whichever screen showed it, must not still be showing once the
        // profile is open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("@ayesha", me.findViewById<TextView>(R.id.handle).text.toString())
        // Each label ends with "(" because the row shows a count after it; the profile activity
        // stays usable after every tap, so the rows are checked one after another from the same
        // screen.
        assertTrue(me.tap("Brands You Follow (") is MyBookmarkActivity)
        assertTrue(me.tap("Reviews (") is MyReviewActivity)
        assertTrue(me.tap("Followers (") is ConnectionActivity)
        assertTrue(me.tap("Following (") is ConnectionActivity)
        assertTrue(me.tap("Invited Friends (") is InvitedFriendsActivity)
        assertTrue(me.menu(R.id.menuActionEdit) is EditProfileActivity)
        assertTrue(me.menu(R.id.menuActionAbout) is AboutUsActivity)
        // The level badge is clicked directly because it is found by id rather than by text.
        me.findViewById<View>(R.id.level).performClick()
        val level = AppHost.follow(me) as MyLevelActivity
        assertTrue(texts(level.lay()).containsAll(listOf("Complete your profile", "Review a brand you bought from")))
        level.findViewById<View>(R.id.allLevels).performClick()
        val detail = AppHost.follow(level) as LevelDetailActivity
        // The close action is expected to finish the level detail screen and nothing else.
        shadowOf(detail).clickMenuItem(R.id.menuActionClose)
        assertTrue(detail.isFinishing)
    }

    @Test
    fun logoutRevokesTheTokenEndsTheSessionAndReturnsToOnboarding() {
        val me = profile()
        // The access token is read before logout so that the old token can still be tried against
        // the server afterwards.
        val token = CoordinateFormatter.jsonToOAuth(AppSettings.oauth).accessToken
        shadowOf(me).clickMenuItem(R.id.menuActionLogout)
        confirm()
        assertFalse(AppSettings.isLoggedIn)
        assertTrue(AppHost.follow(me) is OnBoardingActivity)
        // A raw request to the users endpoint with the old bearer token must get 401, which proves
        // the token was revoked on the server and not only cleared on the device.
        val c = URL(AppHost.server.baseUrl() + "users").openConnection() as HttpURLConnection
        c.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(401, c.responseCode)
    }

    @Test
    fun followersAndFollowingForSelfAndAnotherUserWithFollowToggles() {
        val mine = profile().tap("Followers (") as ConnectionActivity
        val (followers, following) = mine.tabs()
        assertTrue(texts(followers).containsAll(listOf("Bilal Ahmed", "Sana Malik")))
        // Only texts ending in the two surnames are kept, so other labels in the following tab
        // don't count, and sorting makes the check independent of row order.
        assertEquals(listOf("Bilal Ahmed", "Sana Malik"), texts(following).filter { it.endsWith("Malik") || it.endsWith("Ahmed") }.sorted())
        val follow = row(followers, "Bilal Ahmed").findViewById<TextView>(R.id.follow)
        follow.performClick()
        // Unfollowing asks for confirmation while following again does not, so confirm follows
        // only the first click and plain settle follows the second.
        confirm()
        assertEquals("Follow", follow.text.toString())
        follow.performClick()
        AppHost.settle()
        assertEquals("Following", follow.text.toString())
        val bilal = mine.tap("Bilal Ahmed") as OtherProfileActivity
        // The user passed to the other profile is read back from the starting intent's bundle so
        // that connection screen can be opened for that user directly, with tab index 0.
        val user = bilal.intent.getBundleExtra("bundle_other_user")!!.getParcelable<ReviewUser>("parcelable_user")!!
        AppNavigator.openConnection(bilal, 0, user, "other profile")
        val (hisFollowers, hisFollowing) = (AppHost.follow(bilal) as ConnectionActivity).tabs()
        assertTrue(texts(hisFollowers).containsAll(listOf("@ayesha", "Sana Malik")))
        assertTrue(texts(hisFollowing).containsAll(listOf("@ayesha", "Sana Malik")))
    }

    @Test
    fun otherProfileFollowTogglesAndReportIsSent() {
        val bilal = (profile().tap("Following (") as ConnectionActivity).tap("Bilal Ahmed") as OtherProfileActivity
        val follow = bilal.findViewById<TextView>(R.id.follow)
        // The user is reached from the following list, so the button starts as "Following"; the
        // unfollow then re-follow pair ends in the same state as at the start.
        assertEquals("Following", follow.text.toString())
        follow.performClick()
        confirm()
        assertEquals("Follow", follow.text.toString())
        follow.performClick()
        AppHost.settle()
        assertEquals("Following", follow.text.toString())
        shadowOf(bilal).clickMenuItem(R.id.menuActionReport)
        AppHost.settle()
        // Reporting shows a toast rather than starting a screen, so the latest toast text is the
        // proof.
        assertEquals("Thanks for reporting. We will look into it.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun editProfileChecksThenSavesAndTheProfileShowsIt() {
        val me = profile()
        val edit = me.menu(R.id.menuActionEdit) as EditProfileActivity
        val name = edit.findViewById<EditText>(R.id.name)
        val save = edit.findViewById<View>(R.id.update)
        // An empty name shows the length error and turns save off, so both the message and the
        // disabled button are checked.
        name.setText("")
        assertEquals(edit.getString(R.string.validation_register_name_length), edit.findViewById<TextView>(R.id.errorName).text.toString())
        assertFalse(save.isEnabled)
        edit.findViewById<EditText>(R.id.number).setText("+92300")
        // A short number such as "+92300" shows the number error; the 13-character number that
        // follows clears it.
        assertTrue(edit.findViewById<View>(R.id.errorNumber).isShown)
        edit.findViewById<EditText>(R.id.number).setText("+923001112233")
        name.setText("Ayesha Siddiqui")
        edit.findViewById<View>(R.id.male).performClick()
        // Save becomes enabled only once name, number and gender are all set.
        assertTrue(save.isEnabled)
        save.performClick()
        AppHost.settle()
        assertTrue(edit.isFinishing)
        // Pausing and resuming the profile makes it show the saved user again, since it was
        // created before the edit.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(me); callActivityOnResume(me) }
        assertEquals("Ayesha Siddiqui", me.findViewById<TextView>(R.id.name).text.toString())
        // The male choice is stored as gender "m".
        assertEquals("m", User.getUserProfile().gender)
    }

    @Test
    fun bookmarksOwnAndAnotherUsersAndUnbookmarkRemovesTheBrand() {
        val me = profile()
        val mine = me.tap("Brands You Follow (") as MyBookmarkActivity
        // Of these five brands, the signed-in user follows the first three and the other user
        // follows the last two; sorting makes the comparison ignore row order.
        val brands = listOf("Stride Shoes", "Spice Route Kitchen", "Glow Lab", "Threadline", "SkyHop Flights")
        assertEquals(brands.take(3).sorted(), texts(mine.lay()).filter { it in brands }.sorted())
        row(mine.lay(), "Glow Lab").findViewById<View>(R.id.bookmark).performClick()
        confirm()
        // Unbookmarking the third brand and confirming leaves only the first two on the list.
        assertEquals(brands.take(2).sorted(), texts(mine.lay()).filter { it in brands }.sorted())
        val sana = (me.tap("Following (") as ConnectionActivity).tap("Sana Malik") as OtherProfileActivity
        // On another user's profile the row reads "Brands Follow (", not "Brands You Follow (".
        val hers = sana.tap("Brands Follow (") as MyBookmarkActivity
        assertEquals(brands.takeLast(2).sorted(), texts(hers.lay()).filter { it in brands }.sorted())
    }

    @Test
    fun aboutOpensItsPagesAndDeleteAccountEndsTheSession() {
        // This test runs as a different account, so it signs in itself instead of using profile().
        AppHost.signIn("omar@example.com", "password4")
        // The device brand is set before the app launches, so every screen sees it from the start.
        ShadowBuild.setBrand("Xiaomi")
        // The app is launched, its splash clip is finished, home is followed and then the avatar
        // and the about menu item are used.
        val about = avatar(AppHost.follow(AppHost.launch().also { AppHost.finishClip(it) })!!).menu(R.id.menuActionAbout) as AboutUsActivity
        assertTrue(about.tap("Contact Us") is ContactUsActivity)
        // Each legal page must load a URL ending in its own path; lastLoadedUrl comes from the
        // Robolectric WebView shadow.
        for ((page, path) in listOf("Terms & Conditions" to "/p/terms-condition", "Privacy & Policy" to "/p/privacy-policy", "FAQ's" to "/p/faqs")) {
            val web = about.tap(page) as GeneralWebViewActivity
            assertTrue(shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl.endsWith(path))
        }
        assertTrue(about.tap("Get Important Updates") is PushGuideWebViewActivity)
        // The delete-account link is a ClickableSpan inside the text, and clicking the TextView
        // would not hit the span, so the first span's onClick is invoked directly.
        about.findViewById<TextView>(R.id.accountDelete).let { t ->
            (t.text as Spanned).getSpans(0, t.text.length, ClickableSpan::class.java)[0].onClick(t)
        }
        confirm()
        assertEquals("Your Account has been deleted.", ShadowToast.getTextOfLatestToast())
        assertFalse(AppSettings.isLoggedIn)
        // After deletion the session is gone and the next screen is onboarding, just as after
        // logout.
        assertTrue(AppHost.follow(about) is OnBoardingActivity)
    }
}
