/*
 * Opens brand detail screens from a signed-in start and checks bookmarking, visiting the store,
 * redirect types, sharing a campaign, marking a review helpful, the write-review row and the
 * contact form. Each test reaches the screen through AppNavigator.openBrandDetail and follows the
 * activity it starts. The main list is laid out tall so rows can be fetched by the adapter
 * positions that the presenter's items and cashbackIndex give. Server-side effects are confirmed
 * by opening the same brand again and reading the new presenter's state.
 */
package com.callator.ui.feature.brandmodule

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.callator.AppHost
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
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
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.junit.Assert.assertFalse
import android.os.Looper
import java.time.Duration
import com.callator.ui.feature.cashbackanimation.CashbackAnimationActivity
import android.content.Intent
import android.webkit.WebView
import com.callator.data.remote.review.item.ReviewListItem
import com.callator.ui.feature.brandmodule.contactus.ContactUsActivity
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity
import com.callator.ui.feature.reviewmodule.writereview.WriteReviewActivity
import org.robolectric.shadows.ShadowToast

/** Brand detail as the app opens it from home, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class BrandDetailTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private fun signedIn() = AppHost.signIn()

    /**
     * Passes along the source screen's baseInfo, so from must be a BaseActivity, and the cast
     * fails for any other Activity.
     */
    private fun brand(from: Activity, id: Int, slug: String): BrandDetailActivity {
        AppNavigator.openBrandDetail(from, id, slug, (from as com.callator.base.fragment.BaseActivity<*>).baseInfo)
        return AppHost.follow(from) as BrandDetailActivity
    }

    /**
     * Measured onto a tall page so every row gets a view holder. findViewHolderForAdapterPosition
     * returns null for rows that were not laid out.
     */
    private fun BrandDetailActivity.layout() = findViewById<RecyclerView>(R.id.recycler).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 20000)
    }

    /**
     * The !! throws if the row at cashbackIndex was not bound.
     */
    private fun BrandDetailActivity.cashbackRow() = layout().findViewHolderForAdapterPosition(presenter.cashbackIndex)!!.itemView

    /** The first card of the horizontal list in the brand detail row of this view type. */
    private fun BrandDetailActivity.card(type: Int) = layout().findViewHolderForAdapterPosition(presenter.items.indexOfFirst { it.getItemType() == type })!!
        .itemView.findViewById<RecyclerView>(R.id.recycler).findViewHolderForAdapterPosition(0)!!.itemView

    /**
     * Pressing Get Cashback starts the animation screen. Ten seconds of main-looper time let that
     * screen start the store, and the store intent is returned.
     */
    private fun visitStore(detail: BrandDetailActivity): Intent {
        detail.cashbackRow().findViewById<View>(R.id.btnGetCashback).performClick()
        val animation = AppHost.follow(detail) as CashbackAnimationActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        return shadowOf(animation).nextStartedActivity
    }

    /**
     * Follow toggles the brand's bookmark on the server: a freshly opened copy of the brand shows
     * the same state after each click.
     */
    @Test
    fun brandDetailShowsTheSeededBrandAndBookmarkTogglesOnTheServer() {
        val from = signedIn()
        val detail = brand(from, 1, "threadline")
        assertEquals("Threadline", detail.presenter.brand.name)
        // Not bookmarked at first, so the label shows the follow string.
        assertEquals(detail.getString(R.string.follow), detail.cashbackRow().findViewById<TextView>(R.id.followText).text)
        detail.cashbackRow().findViewById<View>(R.id.follow).performClick()
        AppHost.settle()
        assertTrue(detail.presenter.brand.isBookmarked)
        assertTrue(brand(from, 1, "threadline").presenter.brand.isBookmarked)
        detail.cashbackRow().findViewById<View>(R.id.follow).performClick()
        AppHost.settle()
        assertFalse(brand(from, 1, "threadline").presenter.brand.isBookmarked)
    }

    /**
     * Brand 1 opens its store at the server's go path followed by its slug.
     */
    @Test
    fun visitStoreActivatesCashbackThenOpensTheStore() {
        val detail = brand(signedIn(), 1, "threadline")
        assertEquals(AppHost.server.baseUrl().substringBefore("/v4/") + "/go/threadline", visitStore(detail).data.toString())
    }

    /**
     * Brand 2 leaves the app through a view intent. Brand 3 opens the partner web view, which
     * loads the same go path and registers AndroidBridge for JavaScript.
     */
    @Test
    fun redirectTypeOpensTheBrowserOrThePartnerWebViewWithTheBridge() {
        val from = signedIn()
        val go = AppHost.server.baseUrl().substringBefore("/v4/") + "/go/"
        val external = visitStore(brand(from, 2, "mardana-wear"))
        assertEquals(Intent.ACTION_VIEW to go + "mardana-wear", external.action to external.data.toString())
        val inApp = visitStore(brand(from, 3, "stride-shoes"))
        assertEquals(PartnerWebViewActivity::class.java.name, inApp.component!!.className)
        // The partner screen is built from the returned intent so that its web view can be
        // inspected.
        val web = Robolectric.buildActivity(PartnerWebViewActivity::class.java, inApp).setup().get().findViewById<WebView>(R.id.webview)
        assertEquals(go + "stride-shoes", shadowOf(web).lastLoadedUrl)
        assertTrue(shadowOf(web).getJavascriptInterface("AndroidBridge") != null)
    }

    /**
     * Sharing the first campaign card starts a chooser containing the campaign link. Pressing
     * helpful on the first review leaves it unmarked with a count of 2, and a fresh load agrees.
     * The write-review row opens the review editor.
     */
    @Test
    fun campaignShareLikeAndRateFromTheBrandRows() {
        val detail = brand(signedIn(), 1, "threadline")
        detail.card(231).findViewById<View>(R.id.share).performClick()
        AppHost.settle()
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertTrue(chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/s/campaign/1"))
        detail.card(170).findViewById<View>(R.id.LayoutHelpful).performClick()
        AppHost.settle()
        val review = (detail.presenter.items.first { it.getItemType() == 170 } as ReviewListItem).reviews[0]
        assertEquals(false to 2, review.isHelpful to review.helpfulCount)
        // Opening a second copy of the brand from the detail screen shows that the server kept the
        // change.
        assertFalse((brand(detail, 1, "threadline").presenter.items.first { it.getItemType() == 170 } as ReviewListItem).reviews[0].isHelpful)
        detail.layout().findViewHolderForAdapterPosition(detail.presenter.items.indexOfFirst { it.getItemType() == 180 })!!.itemView.performClick()
        assertEquals(WriteReviewActivity::class.java.name, shadowOf(detail).nextStartedActivity.component!!.className)
    }

    /**
     * An empty submit is refused with a toast. Once the camera permission is granted and a capture
     * activity exists, taking a photo adds one image. A filled submit then posts, shows the
     * confirmation toast and finishes the screen.
     */
    @Test
    fun contactUsRefusesAnEmptyFormShowsATakenPhotoThenPostsAndConfirms() {
        val detail = brand(signedIn(), 1, "threadline")
        shadowOf(detail).clickMenuItem(R.id.menu_action_contact_us)
        val contact = AppHost.follow(detail) as ContactUsActivity
        contact.findViewById<View>(R.id.submit).performClick()
        assertEquals("Please Enter your feedback", ShadowToast.getTextOfLatestToast())
        val camera = android.content.ComponentName("camera", "Camera")
        shadowOf(contact.application).grantPermissions(android.Manifest.permission.CAMERA)
        shadowOf(contact.packageManager).addActivityIfNotPresent(camera)
        shadowOf(contact.packageManager).addIntentFilterForActivity(camera, android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        contact.findViewById<View>(R.id.addImage).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 0, 0)
        // Delivers RESULT_OK, with an empty data intent, to the capture request that the dialog's
        // first option started.
        shadowOf(contact).receiveResult(shadowOf(contact).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        AppHost.settle()
        // One child means exactly one image row is shown.
        assertEquals(1, contact.findViewById<RecyclerView>(R.id.recycler).childCount)
        contact.findViewById<EditText>(R.id.message).setText("Please add more stores in Lahore")
        contact.findViewById<View>(R.id.submit).performClick()
        AppHost.settle()
        assertEquals("Thanks for reaching out. We will reply by email.", ShadowToast.getTextOfLatestToast())
        assertTrue(contact.isFinishing)
    }
}
