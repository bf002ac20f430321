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
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Category detail, sub-category grid and collection detail as their pushes open them, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class CategoryCollectionTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private fun signedIn() = AppHost.signIn()

    private fun push(type: String, id: String, slug: String) = signedIn().let {
        PushRouter.handlePush("push", it, PushModel(type = type, id = id, slug = slug))
        AppHost.follow(it)!!
    }

    private fun RecyclerView.rows() = adapter!!.itemCount

    @Test
    fun categoryPushShowsTheCategorySections() {
        val category = push("category", "1", "fashion") as CategoryDetailActivity
        assertTrue(category.findViewById<RecyclerView>(R.id.recycler).rows() > 1)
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
}
