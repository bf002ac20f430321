/*
 * Tests the signed-in home screen: dashboard sections and balance, bottom-navigation tabs and how
 * they behave after recreation, taps that start other screens, the user's popups, the offline
 * retry path and search. Most tests use one home activity built lazily by AppHost.home() on first
 * use; JUnit makes a new instance for each test, so no home is shared between tests. texts and
 * views flatten view trees, tapTarget climbs from a label to something clickable, and opens clicks
 * a view and names the screen it started. Tests that need once-per-server state restart the shared
 * server before touching home.
 */
package com.callator.ui.feature.homemodule.home

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.homemodule.home.search.SearchFragment
import com.callator.AppHost
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.util.ui.media.VideoViewActivity
import com.disrupt.callator.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The home shell, dashboard and search, reached as a signed-in user from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /**
     * Pre-order walk that appends only TextViews whose isShown is true, so hidden text is skipped;
     * every recursive call appends to the same out list.
     */
    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Every view in the subtree, v first, in pre-order; unlike texts, it keeps hidden views too.
     */
    private fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    private val home by lazy { AppHost.home() }

    /** The day's spin and the user's popups are handed out once per server. */
    private fun freshServer() {
        AppHost.stopServer()
        AppHost.startServer()
    }

    /** Taps [v] and gives the simple name of the screen it started. */
    private fun opens(v: View): String? {
        v.performClick()
        // nextStartedActivity removes the intent it returns from the shadow's queue. The class
        // name is cut after its last dot, for example a.b.FooActivity gives FooActivity; the
        // result is null when nothing was started.
        return shadowOf(home).nextStartedActivity?.component?.className?.substringAfterLast('.')
    }

    /** The clickable view that holds, or stands beside, the text [t] on the dashboard. */
    private fun tapTarget(t: String): View {
        // Finds the first view in the dashboard recycler whose text is exactly t, then climbs: at
        // each step it takes the parent's first child that has a click listener, or the parent
        // itself if none has one, until the current view is clickable. Throws if no view shows t.
        var v: View = views(home.findViewById(R.id.recycler)).first { it is TextView && it.text.toString() == t }
        while (!v.hasOnClickListeners()) {
            val p = v.parent as ViewGroup
            v = (0 until p.childCount).map(p::getChildAt).firstOrNull { it.hasOnClickListeners() } ?: p
        }
        return v
    }

    @Test
    fun dashboardShowsTheCitySectionsInServerOrderAndTheBalance() {
        // Only the listed titles are kept, in the order they appear, so the assertion checks their
        // relative order and ignores other text between them; only rows already laid out are read.
        val shown = texts(home.findViewById(R.id.recycler))
        val titles = listOf("Welcome back, Ayesha", "Categories", "Ending soon", "Recommended for you", "Collections",
            "Rate your recent purchases", "New on the app", "Invite friends")
        assertEquals(titles, shown.filter { it in titles })
        assertEquals("Rs 629", home.findViewById<TextView>(R.id.earnCash).text.toString())
    }

    @Test
    fun bottomNavigationSwitchesTabs() {
        val nav = home.findViewById<BottomNavigationView>(R.id.navigationView)
        for ((item, tab) in listOf(R.id.navigation_wall to WallFragment::class.java,
                R.id.navigation_search to SearchFragment::class.java, R.id.navigation_home to DashboardFragment::class.java)) {
            // Checking that exactly one fragment is visible proves the previous tab was hidden,
            // not just that the new one was shown.
            nav.selectedItemId = item
            AppHost.settle()
            val visible = home.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(tab), visible.map { it.javaClass })
        }
    }

    @Test
    fun afterTheScreenTurnsHomeShowsAndTabsSwitchWithoutCopies() {
        AppHost.signIn()
        // Builds HomeActivity from the intent the launch activity started after its clip, instead
        // of using AppHost.home, so this test holds the ActivityController and can call recreate
        // on it.
        val turned = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(AppHost.launch().also { AppHost.finishClip(it) }).nextStartedActivity).setup()
        AppHost.settle()
        fun visible() = turned.get().supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        turned.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_wall
        AppHost.settle()
        // Recreated while the wall tab is selected; afterwards only the dashboard is visible, so
        // the selected tab is not carried over.
        turned.recreate()
        AppHost.settle()
        assertEquals(listOf(DashboardFragment::class.java), visible())
        for ((item, tab) in listOf(R.id.navigation_search to SearchFragment::class.java, R.id.navigation_wall to WallFragment::class.java)) {
            turned.get().findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = item
            AppHost.settle()
            assertEquals(listOf(tab), visible())
        }
        // After every tab has been visited, 3 fragments in total means recreation left no extra
        // copies behind.
        assertEquals(3, turned.get().supportFragmentManager.fragments.size)
    }

    @Test
    fun toolbarSpinButtonAndSectionTapsOpenTheirScreens() {
        freshServer()
        // Drains the intents left from building home, so each opens() call reads only what its own
        // click started.
        while (shadowOf(home).nextStartedActivity != null) Unit
        val root = home.binding!!.root as ViewGroup
        // The spin button is taken as the last AppCompatImageView directly under the binding root.
        val spin = (0 until root.childCount).map(root::getChildAt).last { it is AppCompatImageView }
        assertTrue(spin.isShown)
        assertEquals("InviteRewardActivity", opens(home.findViewById(R.id.earnCash)))
        assertEquals("MyProfileActivity", opens(home.findViewById(R.id.toolbarImage)))
        spin.performClick()
        val web = shadowOf(home).nextStartedActivity
        // The spin opens a web screen whose address sits under url in the bundle_web_view bundle
        // extra.
        assertTrue(web.getBundleExtra("bundle_web_view")!!.getString("url")!!.endsWith("/webview/spin-the-wheel"))
        val recycler = home.findViewById<ViewGroup>(R.id.recycler)
        // Sections fetched on their own load as the dashboard scrolls to them.
        val scroll = home.findViewById<NestedScrollView>(R.id.nestedScroll)
        // Steps through the content height 300 pixels at a time, idling the main looper after each
        // step so each position is handled before the next.
        for (y in 0..scroll.getChildAt(0).height step 300) { scroll.scrollTo(0, y); shadowOf(Looper.getMainLooper()).idle() }
        AppHost.settle()
        // Takes the last brand row in the tree and scrolls it to its final item, so that item is
        // bound.
        val brands = views(recycler).last { it.id == R.id.rvBrand } as androidx.recyclerview.widget.RecyclerView
        brands.scrollToPosition(brands.adapter!!.itemCount - 1)
        AppHost.settle()
        // After that scroll, the last clickable view inside the brand list is its trailing see-all
        // item.
        val seeAllBrands = views(brands).last { it.hasOnClickListeners() }
        for ((view, screen) in listOf(tapTarget("Fashion") to "CategoryDetailActivity", tapTarget("Threadline") to "BrandDetailActivity",
                recycler.findViewById<View>(R.id.banner) to "BrandDetailActivity", recycler.findViewById<View>(R.id.rootCard) to "CashbackAnimationActivity",
                views(recycler.findViewById(R.id.rv_collection)).first { it.hasOnClickListeners() } to "CollectionActivity",
                views(recycler).first { it.id == R.id.see_all && it.isShown } to "SeeAllCollectionActivity",
                views(recycler.findViewById(R.id.rv_recent_purchase)).first { it.hasOnClickListeners() } to "WriteReviewActivity",
                seeAllBrands to "SeeAllBrandActivity", recycler.findViewById<View>(R.id.inviteImage) to "InviteRewardActivity"))
            // Every click must start the named screen; opens consumes each intent, so one result
            // cannot carry over to the next check.
            assertEquals(screen, opens(view))
        // The button belongs to the dashboard tab only.
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_search
        AppHost.settle()
        // The same spin view is checked again after switching to search, so the check is on that
        // view's visibility.
        assertFalse(spin.isShown)
    }

    @Test
    fun specialBrandsSeeAllOpensTheirLanding() {
        val recycler = home.findViewById<ViewGroup>(R.id.recycler)
        // Picks the brand row whose parent shows Summer Sale, then scrolls it to its end so its
        // last clickable item exists.
        val brands = views(recycler).first { it.id == R.id.rvBrand && "Summer Sale" in texts(it.parent as View) } as RecyclerView
        brands.scrollToPosition(brands.adapter!!.itemCount - 1)
        AppHost.settle()
        views(brands).last { it.hasOnClickListeners() }.performClick()
        val landing = AppHost.follow(home) as SeeAllSpecialBrandsActivity
        assertEquals("Summer Sale", landing.binding!!.title.text.toString())
        assertTrue(landing.findViewById<RecyclerView>(R.id.recycler).adapter!!.itemCount > 0)
    }

    @Test
    fun educationCardOpensTheVideoPlayer() {
        AppHost.signIn("omar@example.com", "password4")
        // Signs in as a different user, then follows the launch activity after its clip straight
        // to home, building it here instead of through the shared home.
        val home = AppHost.follow(AppHost.launch().also { AppHost.finishClip(it) }) as HomeActivity
        home.findViewById<View>(R.id.videoImage).performClick()
        val player = shadowOf(home).nextStartedActivity
        assertEquals(VideoViewActivity::class.java.name, player.component!!.className)
        assertTrue(player.getStringExtra("video_url")!!.endsWith("/media/how-to-use.mp4"))
    }

    @Test
    fun theUsersPopupsShowOneAfterAnother() {
        freshServer()
        // Touching the lazy home builds it, which brings up the popups.
        home
        // Reads the latest dialog while it is showing, takes its title from popupTitle or, failing
        // that, referralTitle, then cancels it and settles so the next one can appear; the
        // sequence ends at the first null, once no dialog is showing.
        val titles = generateSequence { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.map { d ->
            (d.findViewById<TextView>(R.id.popupTitle) ?: d.findViewById(R.id.referralTitle)).text.toString().also { d.cancel(); AppHost.settle() }
        }.toList()
        assertEquals(listOf("Cashback confirmed", "Cashback on its way", "Your friend joined!"), titles)
    }

    @Test
    fun failedLoadShowsRetryThenRetryAndPullToRefreshReload() {
        AppHost.signIn()
        val splash = AppHost.launch().also { AppHost.finishClip(it) }
        val net = shadowOf(splash.getSystemService(ConnectivityManager::class.java))
        val online = splash.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // Keeps the current network info, then clears it before home is built, so home's first
        // load runs with no connection; the kept value is restored before retry.
        net.setActiveNetworkInfo(null)
        val home = AppHost.follow(splash) as HomeActivity
        val retry = home.findViewById<View>(R.id.retryLayout)
        val recycler = home.findViewById<View>(R.id.recycler)
        assertTrue(retry.isShown)
        assertEquals(home.getString(R.string.no_internet_connection), home.findViewById<TextView>(R.id.error).text.toString())
        net.setActiveNetworkInfo(online)
        home.findViewById<View>(R.id.retry).performClick()
        AppHost.settle()
        assertFalse(retry.isShown)
        assertTrue("Categories" in texts(recycler))
        // Reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh directly,
        // as a pull would. The recycler is hidden straight away and shows Categories again only
        // after settle lets the reload finish.
        val pull = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (pull.get(home.findViewById(R.id.swipeRefresh)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        assertFalse(recycler.isShown)
        AppHost.settle()
        assertTrue("Categories" in texts(recycler))
    }

    @Test
    fun searchSuggestsBrandsThenListsTheResults() {
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_search
        AppHost.settle()
        val search = home.supportFragmentManager.fragments.first { it is SearchFragment }.requireView()
        val bar = search.findViewById<EditText>(R.id.searchBar)
        // An empty bar only shows a toast and starts no search.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("Please search first", ShadowToast.getTextOfLatestToast())
        bar.setText("thr")
        AppHost.settle()
        // Typed text fills the suggestion list in recycler; the search action then fills
        // gridRecycler with results.
        assertTrue("Threadline" in texts(search.findViewById(R.id.recycler)))
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.settle()
        assertTrue("Threadline" in texts(search.findViewById(R.id.gridRecycler)))
        // Clearing the bar lists the recent searches; one tap searches again.
        bar.setText("")
        AppHost.settle()
        val recent = search.findViewById<ViewGroup>(R.id.recycler).getChildAt(0)
        assertEquals(listOf("thr"), texts(recent))
        // The row shows only the text thr and has its recent icon visible; tapping it puts thr
        // back in the bar and runs the search again.
        assertTrue(recent.findViewById<View>(R.id.recent).isShown)
        recent.performClick()
        AppHost.settle()
        assertEquals("thr", bar.text.toString())
        assertTrue("Threadline" in texts(search.findViewById(R.id.gridRecycler)))
    }
}
