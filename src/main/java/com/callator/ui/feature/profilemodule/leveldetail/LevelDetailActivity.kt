package com.callator.ui.feature.profilemodule.leveldetail

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityLevelBinding
import com.callator.repository.AppRepository
import javax.inject.Inject

class LevelDetailActivity : BaseActivity<ActivityLevelBinding>(
    R.layout.activity_level, ActivityLevelBinding::inflate
), LevelDetailView {

    @Inject
    lateinit var repository: AppRepository
    private lateinit var presenter: LevelDetailPresenter
 
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Dependency Injection
        App.getInstance().appComponent.inject(this)

        // The !! throws when the extra is missing, so every caller must pass "redirected_from".
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "level detail"

        // Initialize Presenter
        presenter = LevelDetailPresenter(this, repository)

        // Logic
        presenter.handleIntent(intent)
        loadContent()
    }

    override fun setupToolbar() {
        val toolbar: Toolbar? = binding?.topbar?.toolbar
        setSupportActionBar(toolbar)
        // Passes false, where the bookmark screen passes true to the same call.
        supportActionBar?.t(false)
    }

    fun loadContent() {

    }

    /**
     * Returning true makes the menu from menu_level show in the toolbar.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_level, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Close goes through onBackPressed, so it leaves the screen like the back key does.
            R.id.menuActionClose -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun finish() {
        // super.finish() runs first, then the exit animation is set, so every way out uses the
        // same transition.
        super.finish()
        overridePendingTransition(R.anim.stay, R.anim.slide_in_down)
    }

    override fun setupViews() {

    }

    override fun setupClickListeners() {

    }

    override fun onLevelReady() {

    }


}
