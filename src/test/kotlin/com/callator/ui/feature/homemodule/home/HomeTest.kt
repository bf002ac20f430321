package com.callator.ui.feature.homemodule.home

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.view.inputmethod.EditorInfo
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.homemodule.home.search.SearchFragment
import com.callator.AppHost
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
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

/** The home shell, dashboard and search, reached as a signed-in user from the app's start. */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private fun texts(v: View, out: MutableList<String> = mutableListOf()): List<String> {
        if (v is TextView && v.isShown) out += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private val home by lazy { AppHost.home() }

    @Test
    fun dashboardShowsTheCitySectionsInServerOrderAndTheBalance() {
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
            nav.selectedItemId = item
            AppHost.settle()
            val visible = home.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(tab), visible.map { it.javaClass })
        }
    }

    @Test
    fun searchSuggestsBrandsThenListsTheResults() {
        home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId = R.id.navigation_search
        AppHost.settle()
        val search = home.supportFragmentManager.fragments.first { it is SearchFragment }.requireView()
        val bar = search.findViewById<EditText>(R.id.searchBar)
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("Please search first", ShadowToast.getTextOfLatestToast())
        bar.setText("thr")
        AppHost.settle()
        assertTrue("Threadline" in texts(search.findViewById(R.id.recycler)))
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        AppHost.settle()
        assertTrue("Threadline" in texts(search.findViewById(R.id.gridRecycler)))
    }
}
