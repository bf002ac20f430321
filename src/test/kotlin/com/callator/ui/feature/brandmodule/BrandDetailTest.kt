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

/** Brand detail as the app opens it from home, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class BrandDetailTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private fun signedIn() = AppHost.signIn()

    private fun brand(from: Activity, id: Int, slug: String): BrandDetailActivity {
        AppNavigator.openBrandDetail(from, id, slug, (from as com.callator.base.fragment.BaseActivity<*>).baseInfo)
        return AppHost.follow(from) as BrandDetailActivity
    }

    private fun BrandDetailActivity.layout() = findViewById<RecyclerView>(R.id.recycler).apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1080, 20000)
    }

    private fun BrandDetailActivity.cashbackRow() = layout().findViewHolderForAdapterPosition(presenter.cashbackIndex)!!.itemView

    @Test
    fun brandDetailShowsTheSeededBrandAndBookmarkTogglesOnTheServer() {
        val from = signedIn()
        val detail = brand(from, 1, "threadline")
        assertEquals("Threadline", detail.presenter.brand.name)
        assertEquals(detail.getString(R.string.follow), detail.cashbackRow().findViewById<TextView>(R.id.followText).text)
        detail.cashbackRow().findViewById<View>(R.id.follow).performClick()
        AppHost.settle()
        assertTrue(detail.presenter.brand.isBookmarked)
        assertTrue(brand(from, 1, "threadline").presenter.brand.isBookmarked)
        detail.cashbackRow().findViewById<View>(R.id.follow).performClick()
        AppHost.settle()
        assertFalse(brand(from, 1, "threadline").presenter.brand.isBookmarked)
    }

    @Test
    fun visitStoreActivatesCashbackThenOpensTheStore() {
        val detail = brand(signedIn(), 1, "threadline")
        detail.cashbackRow().findViewById<View>(R.id.btnGetCashback).performClick()
        val animation = AppHost.follow(detail) as CashbackAnimationActivity
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        val store = shadowOf(animation).nextStartedActivity
        assertEquals(AppHost.server.baseUrl().substringBefore("/v4/") + "/go/threadline", store.data.toString())
    }
}
