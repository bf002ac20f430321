/*
 * Checks the wallet tab, the invite screen, the invited-friends lists and the cashback share popup
 * by driving real screens from Home and reading views, dialogs and started intents. Lists are laid
 * out on a 1080 by 20000 page so every row is bound, and rows are then found by their visible
 * text. Tapping climbs from a text view to the nearest clickable ancestor and settles afterwards.
 * Expected amounts, names and links come from the shared server's seeded data, with links built
 * from the host part of its base URL.
 */
package com.callator.ui.feature

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import com.callator.AppHost
import com.callator.coachmark.CoachMarkManager
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment
import com.callator.ui.feature.invite.InviteRewardActivity
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity
import com.callator.ui.feature.profilemodule.invitefriend.active.ActiveFriendsFragment
import com.callator.ui.feature.profilemodule.invitefriend.inactive.ReferralListingFragment
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity
import com.disrupt.callator.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Wallet tab, invite & earn, invited friends and sharing, as ayesha from the app's start. */
@RunWith(RobolectricTestRunner::class)
class WalletInviteTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /**
     * Everything before /v4/ in the server's base URL. It is lazy so it is read only after the
     * server has started.
     */
    private val host by lazy { AppHost.server.baseUrl().substringBefore("/v4/") }

    /**
     * Returns v and all its descendants depth first, each parent before its children.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Only shown TextViews are counted, so hidden labels never appear in the lists compared below.
     */
    private fun texts(v: View) = views(v).filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Lays [v] out on a tall page, so a list makes a row for every item. */
    private fun laidOut(v: View) = v.apply {
        // With AT_MOST 20000, the list can grow as tall as its content up to that height, so a
        // RecyclerView binds a row for every item rather than a screenful.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 20000)
    }

    /** Taps the row that shows [text]: the nearest view around it that takes clicks. */
    private fun tap(root: View, text: String) {
        // first() throws if no TextView shows exactly this text.
        var v: View = views(root).first { it is TextView && it.text.toString() == text }
        // Climbs parents until one has a click listener. The cast fails if the climb passes the
        // top of the hierarchy without finding one.
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
        AppHost.settle()
    }

    /**
     * Works whether the activity started a chooser, whose target sits in EXTRA_INTENT, or started
     * the send intent directly.
     */
    private fun sharedText(from: Activity): String? {
        val sent = shadowOf(from).nextStartedActivity
        return (sent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: sent).getStringExtra(Intent.EXTRA_TEXT)
    }

    /**
     * The wallet shows the seeded amounts, its coach mark is dismissed by a touch, and each of the
     * three rows opens its cashback page in the no-toolbar web view.
     */
    @Test
    fun walletTabShowsTheBalanceAndEachRowOpensItsCashbackPage() {
        val home = AppHost.home()
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_wallet
        AppHost.settle()
        val wallet = home.supportFragmentManager.fragments.first { it is WalletFragment }.requireView()
        // The balance is split across two views, one for the whole part and one for the decimals.
        assertEquals(listOf("629", ".00", "650.00", "779.00"), listOf(R.id.balance, R.id.floatingValue,
            R.id.txtPendingCashback, R.id.txtEarnedLifetime).map { wallet.findViewById<TextView>(it).text.toString() })
        // The wallet's coach mark shows once: a touch dismisses it and marks it seen.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        assertTrue(CoachMarkManager.isShowing)
        CoachMarkManager.showCaseView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1f, 1f, 0))
        // The seen state is read from AppSettings.isCameraEnabled, checked together with the mark
        // being gone.
        assertTrue(AppSettings.isCameraEnabled && !CoachMarkManager.isShowing)
        for ((row, page) in listOf(R.id.withDrawCash to "cashback", R.id.pendingCashbackLayout to "cashback/pending",
                R.id.earnedLifetimeLayout to "cashback/history")) {
            wallet.findViewById<View>(row).performClick()
            // Each click is followed before the next one, so every check reads the web view that
            // its own row opened.
            val web = AppHost.follow(home) as NoToolbarWebViewActivity
            assertEquals("$host/webview/$page", shadowOf(web.findViewById<WebView>(R.id.webview)).lastLoadedUrl)
        }
    }

    /**
     * The invite list shows the referral card and FAQ. The share button sends the invite sentence
     * with the link, then a blank line and the link again.
     */
    @Test
    fun inviteFromTheHomeTitleShowsTheReferralCardAndFaqAndSharesTheLink() {
        val home = AppHost.home()
        home.findViewById<View>(R.id.earnCash).performClick()
        val invite = AppHost.follow(home) as InviteRewardActivity
        val shown = texts(laidOut(invite.findViewById(R.id.recycler)))
        // The amount, the link and the wording all come from the seeded referral data.
        assertTrue(shown.containsAll(listOf("Invite friends, earn Rs. 250 each", "$host/invite/ayesha",
            "Share your link with friends.", "You get Rs. 250 when their first order is confirmed.")))
        invite.findViewById<View>(R.id.more).performClick()
        assertEquals("Join me and get cashback on every order: $host/invite/ayesha\n\n$host/invite/ayesha", sharedText(invite))
    }

    /**
     * Opens the profile from Home's toolbar image, then taps the Invited Friends row, whose count
     * of 4 comes from the seeded user.
     */
    private fun invitedFriends(): InvitedFriendsActivity {
        val home = AppHost.home()
        home.findViewById<View>(R.id.toolbarImage).performClick()
        val profile = AppHost.follow(home)!!
        tap(laidOut(profile.findViewById(R.id.recycler)), "Invited Friends (4)")
        return AppHost.follow(profile) as InvitedFriendsActivity
    }

    /**
     * Each tab lists two friends in the server's order. Follow sets following with a follower
     * count of 1, and Following undoes it only after confirmation.
     */
    @Test
    fun invitedFriendsListsBothTabsAndFollowToggles() {
        val friends = invitedFriends()
        val active = friends.supportFragmentManager.fragments.first { it is ActiveFriendsFragment } as ActiveFriendsFragment
        val inactive = friends.supportFragmentManager.fragments.first { it is ReferralListingFragment } as ReferralListingFragment
        assertEquals(listOf("Omar Farooq", "Bilal Ahmed"), active.presenter.data.map { it.name })
        assertEquals(listOf("Nida Qureshi", "Hamza Raza"), inactive.presenter.users.map { it.name })
        val list = laidOut(active.requireView().findViewById(R.id.recycler))
        tap(list, "Follow")
        assertEquals(listOf(true, 1), active.presenter.data[0].let { listOf(it.isFollowing, it.followerCount) })
        views(list).filter { it is TextView && it.text == "Following" }.first().performClick()
        // The unfollow happens only after the dialog's positive button is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        AppHost.settle()
        assertEquals(listOf(false, 0), active.presenter.data[0].let { listOf(it.isFollowing, it.followerCount) })
    }

    /**
     * Activate reinvites one inactive friend and turns that friend's button into Sent. After a
     * reload, both friends are activated on the server, and clicking the banner dims it to half
     * opacity.
     */
    @Test
    fun reinvitingOneAndAllChangesTheInactiveList() {
        val inactive = invitedFriends().supportFragmentManager.fragments.first { it is ReferralListingFragment } as ReferralListingFragment
        val list = laidOut(inactive.requireView().findViewById(R.id.recycler))
        assertEquals(listOf("Sent", "Activate"), texts(list).filter { it == "Sent" || it == "Activate" })
        tap(list, "Activate")
        // Laid out again so the list rebinds rows after the change.
        assertEquals(listOf("Sent", "Sent"), texts(laidOut(list)).filter { it == "Sent" || it == "Activate" })
        // Reloading from the server shows that the change was stored, not only redrawn.
        inactive.loadReferrals()
        AppHost.settle()
        assertEquals(listOf(true, true), inactive.presenter.users.map { it.activated })
        inactive.requireView().findViewById<View>(R.id.banner).performClick()
        AppHost.settle()
        assertEquals(0.5f, inactive.requireView().findViewById<View>(R.id.banner).alpha)
    }

    /**
     * The popup appears on the first sign-in against a server, so a fresh server is started. Its
     * more button shares the invite, the whatsapp button starts that app's package, and the
     * facebook button starts FacebookActivity.
     */
    @Test
    fun cashbackPopupSharesToFacebookWhatsappAndMore() {
        AppHost.stopServer()
        AppHost.startServer() // a fresh server: the first sign-in of the class took the popups
        val home = AppHost.home()
        val popup = ShadowDialog.getLatestDialog()
        popup.findViewById<View>(R.id.more).performClick()
        // Only the ending is fixed: a blank line followed by the invite link.
        assertTrue(sharedText(home)!!.endsWith("\n\n$host/invite/ayesha"))
        popup.findViewById<View>(R.id.whatsapp).performClick()
        assertEquals("com.whatsapp", shadowOf(home).nextStartedActivity.`package`)
        shadowOf(home.application).grantPermissions(android.Manifest.permission.INTERNET) // granted at install on a device
        popup.findViewById<View>(R.id.facebook).performClick()
        assertEquals("com.facebook.FacebookActivity", shadowOf(home).nextStartedActivity.component?.className)
    }
}
