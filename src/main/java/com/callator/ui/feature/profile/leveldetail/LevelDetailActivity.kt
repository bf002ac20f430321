/*
 * Shows the level detail screen, which closes from its toolbar menu. onCreate injects the
 * repository, records the referrer and screen for tracking, then gives the repository and
 * launching intent to a presenter before calling refresh. Every finish plays a custom exit
 * animation.
 */
package com.callator.ui.feature.profile.leveldetail

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.data.Repository
import com.callator.binding.ActivityLevelBinding
import com.callator.tracking.analytics.Analytics
import com.callator.util.AppLogger
import javax.inject.Inject

class LevelDetailActivity
    : BaseActivity<ActivityLevelBinding>(R.layout.activity_level, BindingInflater), LevelDetailView {

    // Filled in by injectLevelDetail in onCreate. Reading it before that throws.
    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: LevelDetailPresenter

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarBinding?.toolbar)
        // There is no up arrow. The menu's close item is the way out.
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        // Must run before the presenter is built, which reads the repository.
        App.getInstance().component.injectLevelDetail(this)

        setRedirectedFrom(intent.getStringExtra("redirected_from"))

        trackScreen("level detail")

        AppLogger.log("lifecycle-onCreate",
            "LevelDetailActivity|${getScreenName()} -> ${getScreenPath()}|")

        presenter = LevelDetailPresenter(this, repository)
        presenter.start(intent)

        refresh()
    }

    override fun initViews() {
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // This menu supplies the menuActionClose item handled in onOptionsItemSelected.
        menuInflater.inflate(R.menu.menu_invite, menu)
        return true
    }

    fun refresh() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menuActionClose)
            finish()

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {

        super.onResume()

        AppLogger.log("lifecycle-onResume",
            "LevelDetailActivity|${getScreenName()} -> ${getScreenPath()}|")

        Analytics.logScreenView(getScreenPath(), getScreenName())
    }



    override fun onLoadStarted() {

    }

    override fun onLoadFinished() {

    }

    override fun finish() {
        super.finish()
        // Because finish is overridden, every exit from this screen, including the close item,
        // uses these transition animations.
        this.overridePendingTransition(R.anim.stay, R.anim.slide_in_down)
    }

    override fun initData() {

    }
}
