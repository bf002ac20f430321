/*
 * Displays an outlet's brand logo and name plus a location line, on a layout that BaseActivity
 * inflates through BindingInflater. onCreate injects the repository and reads the required origin
 * extra. It then builds SuggestEditPresenter with this activity as its SuggestEditView and hands
 * it the launching intent. An outlet reaches the screen through showOutlet. The close button and
 * the toolbar's up arrow both finish the activity.
 */
package com.callator.ui.feature.outletdetail.suggestedit

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.callator.App
import com.callator.data.model.Outlet
import com.callator.tracking.analytics.Analytics
import com.callator.repository.Repository
import com.callator.binding.ActivitySuggestEditBinding
import com.callator.base.fragment.BaseActivity
import com.callator.util.AppLogger
import com.callator.util.ImageLoader
import javax.inject.Inject

class SuggestEditActivity : BaseActivity<ActivitySuggestEditBinding>(
    R.layout.activity_suggest_edit,
    BindingInflater
), SuggestEditView {
    /**
     * Set by the component injection in onCreate; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: SuggestEditPresenter

    override fun setupListeners() {
        viewBinding?.closeButton?.setOnClickListener { finish() }
    }

    override fun setupToolbar() {
        val toolbar = viewBinding?.toolbarLayout?.toolbar
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun showOutlet(outlet: Outlet) {
        // The outlet must carry a brand, or the non-null assertion throws.
        loadLogo(outlet.brand!!.logo)
        viewBinding?.brandName?.text = outlet.brand!!.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the presenter is built, since the presenter receives the lateinit
        // repository.
        App.getInstance().component().injectSuggestEdit(this)
        // The extra is required: if it is absent the assertion throws, and its value feeds both
        // the log lines and the analytics call.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        AppLogger.log("lifecycle-onCreate", "SuggestEditActivity|$redirectedFrom -> $screenName|")
        presenter = SuggestEditPresenter(this, repository)
        presenter.handleIntent(intent)

        showLocation()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "SuggestEditActivity|$redirectedFrom -> $screenName|")
        Analytics.AnalyticsTracker.trackScreen(screenName, redirectedFrom)
    }

    override fun hideProgress() {
    }

    override fun onEmptyState() {
    }

    fun showLocation(){
        viewBinding?.location?.address?.visibility = View.VISIBLE
        viewBinding?.location?.address?.text = "DHA Phase 1, Karachi."

    }

    fun loadLogo(url: String?) {
        // The image view must be bound, or the assertion throws; the placeholder drawable is
        // passed along with a possibly null url.
        ImageLoader.load(
            viewBinding?.image!!,
            url,
            ContextCompat.getDrawable(this, R.drawable.collection_detail_placeholder)
        )
    }
}
