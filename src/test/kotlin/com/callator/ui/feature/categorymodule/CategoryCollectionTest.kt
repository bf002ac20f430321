/*
 * Drives category, sub-category, collection and see-all screens by handing a PushModel to
 * PushRouter.handlePush from a signed-in activity, then checking the activity that AppHost.follow
 * returns for that origin. The companion starts the AppHost server once before every test in the
 * class and stops it after them all, so all tests share one server and its data. Small helpers
 * flatten view trees, count adapter rows and lay a RecyclerView out at a very large size, so that
 * views inside rows can be found and clicked. AppHost.settle sits between an action and the
 * assertions that depend on it.
 */
package com.callator.ui.feature.categorymodule

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.callator.AppHost
import com.callator.push.PushModel
import com.callator.push.PushRouter
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.ui.feature.collection.CollectionActivity
import com.callator.ui.feature.categorymodule.subcategorydetail.SubCategoryDetailActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.disrupt.callator.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import android.app.Activity
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callator.filter.SelectedFilters
import com.callator.helpers.date.TimerHelper
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity
import java.time.Duration
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import android.view.ViewGroup
import androidx.core.view.children
import com.callator.util.AppNavigator
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.ui.feature.seeallmodule.seeallcategory.SeeAllCategoryActivity
import com.callator.ui.feature.seeallmodule.seeallcollection.SeeAllCollectionActivity
import com.callator.ui.feature.seeallmodule.seeallrecentpurchase.SeeAllRecentPurchaseActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity

/** Category detail, sub-category grid and collection detail as their pushes open them, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class CategoryCollectionTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private fun signedIn() = AppHost.signIn()

    /**
     * Signs in, routes a push of the given type, id and slug with the signed-in activity as
     * origin, and returns whatever AppHost.follow gives for that origin; the !! fails the test at
     * once if that is null.
     */
    private fun push(type: String, id: String, slug: String) = signedIn().let {
        PushRouter.handlePush("push", it, PushModel(type = type, id = id, slug = slug))
        AppHost.follow(it)!!
    }

    /**
     * Counts adapter items, not laid-out children, so rows that are off-screen or never bound
     * still count; the !! fails when the list has no adapter.
     */
    private fun RecyclerView.rows() = adapter!!.itemCount

    /**
     * Pre-order walk: the view itself, then each child's whole subtree in child order; being a
     * lazy Sequence, first { } stops at the first match without visiting the rest.
     */
    private fun View.all(): Sequence<View> = sequenceOf(this) + ((this as? ViewGroup)?.children?.flatMap { it.all() } ?: emptySequence())

    private fun Activity.list() = findViewById<RecyclerView>(R.id.recycler)

    /**
     * Measures exactly 20000 wide and at most 20000 high, then lays out in that box, so the
     * RecyclerView binds as many rows as fit instead of only those in the small test window;
     * without it, views in lower rows do not exist to be found. apply returns the same list, so
     * calls can chain.
     */
    private fun RecyclerView.wide() = apply {
        measure(View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 20000, 20000)
    }

    @Test
    fun categoryPushShowsTheCategorySections() {
        val category = push("category", "1", "fashion") as CategoryDetailActivity
        assertFalse(category.isFinishing)
        assertTrue(category.list().rows() > 1)
        // The share button sits inside a row, so the list is widened before searching; the click
        // should start a chooser, read from the shadow's queue of started intents.
        category.list().wide().all().first { it.id == R.id.share }.performClick()
        AppHost.settle()
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(category).nextStartedActivity.action)
    }

    @Test
    fun collectionPushShowsItsTitleAndBrands() {
        val collection = push("collection", "1", "weekend-essentials") as CollectionActivity
        assertEquals("Weekend Essentials", collection.supportActionBar!!.title)
        assertTrue(collection.findViewById<RecyclerView>(R.id.recycler).rows() > 0)
    }

    @Test
    fun subCategoryPushShowsItsBrandGrid() {
        val grid = push("sub_category", "11", "womens-clothing") as SubCategoryDetailActivity
        assertTrue(grid.findViewById<RecyclerView>(R.id.recycler).rows() > 0)
    }

    @Test
    fun seeAllPushesShowBrandsCampaignsSpecialBrandsAndItsCategories() {
        val from = signedIn()
        // All opens start from the one signed-in activity; the id is always empty and the slug
        // names the list, either all or a special-brands slug.
        fun open(type: String, slug: String) = PushRouter.handlePush("push", from, PushModel(type = type, id = "", slug = slug)).let { AppHost.follow(from)!! }
        assertTrue(open("brands", "all").list().rows() > 0)
        assertTrue(open("campaigns", "all").list().rows() > 0)
        val special = open("special_brands", "summer-sale") as SeeAllSpecialBrandsActivity
        assertTrue(special.list().rows() > 0)
        assertEquals("Summer Sale", special.binding!!.title.text.toString())
        assertTrue(special.binding!!.timer.text.isNotEmpty())
        // Opens the categories see-all directly through AppNavigator with the landing's own
        // baseInfo and seeAllId, starting from the special-brands activity so follow(special)
        // picks it up.
        AppNavigator.openSeeAllCategories(special, special.baseInfo, special.presenter.seeAllId)
        assertTrue((AppHost.follow(special) as SeeAllCategoryActivity).list().rows() > 0)
    }

    @Test
    fun dashboardSeeAllOpensAllCollectionsAndTheRecentPurchases() {
        val home = AppHost.home()
        // Takes the dashboard fragment's recycler and widens it, so both the collections and the
        // recent-purchase sections are laid out and searchable.
        val dashboard = home.supportFragmentManager.fragments.first { it is DashboardFragment }.requireView().findViewById<RecyclerView>(R.id.recycler).wide()
        (dashboard.all().first { it.id == R.id.rv_collection }.parent as View).findViewById<View>(R.id.see_all).performClick()
        // The see-all button shares a parent with rv_collection and must list exactly 3 rows. The
        // recent-purchase list is then scrolled to its last item and laid out again, so that
        // item's view exists to be clicked.
        assertEquals(3, (AppHost.follow(home) as SeeAllCollectionActivity).list().rows())
        (dashboard.all().first { it.id == R.id.rv_recent_purchase } as RecyclerView).let { it.scrollToPosition(it.adapter!!.itemCount - 1); dashboard.wide(); it.getChildAt(it.childCount - 1).performClick() }
        // Four purchases on four days: a date divider above each.
        assertEquals(8, (AppHost.follow(home) as SeeAllRecentPurchaseActivity).list().rows())
    }

    @Test
    fun allCampaignsPageFilterAndDropTheExpiredCard() {
        val from = signedIn()
        PushRouter.handlePush("push", from, PushModel(type = "campaigns", id = "", slug = "all"))
        val list = AppHost.follow(from) as SeeAllBrandCampaignActivity
        // Lays the NestedScrollView out as a 1080x1920 screen and scrolls far past its content
        // (the scroll is clamped to the end), then settles so any page the scroll asks for has
        // loaded.
        fun scrollToEnd() = list.findViewById<NestedScrollView>(R.id.nestedScroll).run {
            measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            layout(0, 0, 1080, 1920)
            scrollTo(0, 100000)
            AppHost.settle()
        }
        // The first page holds 10 campaigns; one scroll to the end brings the total to 11, and
        // after a second scroll currentPage reads 2.
        assertEquals(10, list.presenter.campaigns.size)
        scrollToEnd()
        assertEquals(11, list.presenter.campaigns.size)
        scrollToEnd()
        assertEquals(2, list.currentPage)
        // Campaign 9 ends within a day: once the shared timer passes its end, its card goes.
        TimerHelper.tLastTime = System.currentTimeMillis() + Duration.ofHours(36).toMillis()
        // tLastTime now lies 36 hours ahead. The list is laid out again before settling, so the
        // cards are bound under that time: 11 campaigns become 10 and id 9 is gone.
        LocalBroadcastManager.getInstance(list).sendBroadcast(Intent("lbm_timer_brand_campaign_card"))
        list.list().wide()
        AppHost.settle()
        assertEquals(listOf(10, false), listOf(list.presenter.campaigns.size, list.presenter.campaigns.any { it.id == 9 }))
        // Puts the shared timer back to now, so the filter step and later tests see current time.
        TimerHelper.tLastTime = System.currentTimeMillis()
        // SelectedFilters.filters is global: the Fashion filter is added, the sorting-refresh
        // broadcast reloads, and the set is cleared before the assertion, so a failure cannot
        // leave the filter behind for other tests. The ids are sorted because only the set of
        // results is checked.
        SelectedFilters.filters.add(list.presenter.filters.first { it.name == "Fashion" })
        LocalBroadcastManager.getInstance(list).sendBroadcast(Intent("lbm_refresh_see_all_campaign_by_sorting"))
        AppHost.settle()
        SelectedFilters.filters.clear()
        assertEquals(listOf(1, 2), list.presenter.campaigns.map { it.id }.sorted())
    }
}
