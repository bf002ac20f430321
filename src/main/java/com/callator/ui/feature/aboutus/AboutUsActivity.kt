package com.callator.ui.feature.aboutus

import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.binding.AboutUsBinding
import com.callator.repository.Repository
import com.callator.ui.feature.aboutus.adapter.AboutUsAdapter
import com.callator.util.AppLogger
import javax.inject.Inject

/**
 * Shows the presenter's about-us entries in a vertical list with dividers. The loading hooks do
 * nothing here.
 */
class AboutUsActivity :
    BaseActivity<AboutUsBinding>(R.layout.activity_about_us, { AboutUsBinding.inflate(it) }),
    AboutUsView {

    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: AboutUsPresenter
    private lateinit var adapter: AboutUsAdapter

    override fun bindViews() {
    }

    override fun bindListeners() {
    }

    override fun setupToolbar() {
        val toolbar = binding()?.toolbarBinding?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.s(true)
    }

    override fun setupList() {
        val list = presenter.getAboutUsList()
        adapter = AboutUsAdapter(this, list)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding()?.recyclerView?.layoutManager = layoutManager
        val o = layoutManager.p2()
        binding()?.recyclerView
            ?.h(DividerItemDecoration(this, o))
        binding()?.recyclerView?.adapter = adapter
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the presenter is built, since the presenter takes the injected
        // repository.
        App.getInstance().appComponent().inject(this)
        // Null when the extra is absent, which the log lines print as "null".
        redirectedFrom = intent.getStringExtra("redirected_from")
        screenName = "about us"

        AppLogger.log(
            "lifecycle-onCreate",
            "AboutUsActivity" + "|" + redirectedFrom + " -> " + screenName + "|",
        )
        presenter = AboutUsPresenter(this, repository)
        presenter.start()
        presenter.handleIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Home closes the screen, yet the item still reaches super.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume",
            "AboutUsActivity" + "|" + redirectedFrom + " -> " + screenName + "|",
        )
        // Runs on every resume, so returning to this screen records another view.
        Analytics.trackScreenView(screenName, redirectedFrom)
    }
}
