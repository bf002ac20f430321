/*
 * Shows a paged list of check-ins that a MyCheckinPresenter loads into its shared `checkins` list,
 * which the CheckinAdapter renders directly. onCreate injects the repository, builds the
 * presenter, lets it read the intent and then loads page 1. Later pages are requested when a
 * downward drag reaches the list's end, and swipe-to-refresh or the retry button clears everything
 * and starts again from page 1. The presenter calls back through setPageCount,
 * showLoading/hideLoading, showEmptyMessage and refreshItem, while currentPage and pageCount here
 * decide whether another page exists.
 */
package com.callator.ui.feature.profile.mycheckin

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracking.events.AnalyticsTracker
import com.callator.core.adapter.checkin.CheckinAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfaceBookmarkOutlet
import com.callator.binding.ActivityMyCheckinBinding
import com.callator.helper.AppLogger
import com.callator.helper.loading.LoadingHelper
import com.callator.helper.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class MyCheckinActivity :
    BaseActivity<ActivityMyCheckinBinding>(R.layout.activity_my_checkin, ActivityMyCheckinBinding::inflate),
    MyCheckinView, InterfaceBookmarkOutlet {

    /**
     * Filled by appComponent.inject in onCreate, which must run before the presenter is
     * constructed with it.
     */
    @Inject
    lateinit var repository: Repository
    private lateinit var presenter: MyCheckinPresenter
    private lateinit var adapter: CheckinAdapter
    /**
     * Set when a drag begins and cleared as soon as the end of the list is reached, so each drag
     * can request at most one page.
     */
    private var canLoadMore = false
    /**
     * Chooses the loader style in show/hideLoading: true for next-page loads (inline view in the
     * layout), false for refreshes (LoadingDialogHelper dialog).
     */
    private var inlineLoading = false
    private var scrollState: Int = 0
    private var layoutManager: LinearLayoutManager? = null
    /**
     * 1-based number of the last requested page; pageCount is the total the presenter reports
     * through setPageCount.
     */
    private var currentPage = 1
    private var pageCount = 1

    fun getCurrentPage(): Int {
        return currentPage
    }

    fun getPageCount(): Int {
        return pageCount
    }

    fun setCurrentPage(currentPage: Int) {
        this.currentPage = currentPage
    }

    override fun bindListeners() {
        tbinding?.layoutEmpty?.btnRetry?.setOnClickListener { reloadCheckins() }
    }

    override fun setupToolbar() {
        setSupportActionBar(tbinding?.layoutToolbar?.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }
    }

    override fun setupRecyclerView() {
        // The adapter holds the presenter's own checkins list, so the list changes on screen only
        // through edits to that list followed by a notify call.
        adapter =
            CheckinAdapter(this, presenter.checkins, this)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        tbinding?.rvCheckins?.layoutManager = layoutManager
        tbinding?.rvCheckins?.addItemDecoration(SpacingItemDecoration(36 * 50))
        tbinding?.rvCheckins?.adapter = adapter
        tbinding?.rvCheckins?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val firstVisibleItemPosition =
                    layoutManager?.findFirstVisibleItemPosition()
                // Load the next page once the user has scrolled down to the end of the list
                if (dy > 0 && canLoadMore && firstVisibleItemPosition!! + visibleItemCount!! == totalItemCount) {
                    // Cleared before the network and page checks, so even an offline or last-page
                    // result needs a fresh drag to try again.
                    canLoadMore = false
                    if (NetworkUtil.checkInternet()) {
                        // With currentPage 3 and pageCount 3 nothing is requested and the page
                        // number stays 3.
                        if (currentPage < pageCount) {
                            currentPage++
                            presenter.setRefreshMode(false)
                            inlineLoading = true
                            // The presenter's source, read from the intent in handleIntent, picks
                            // which loader is used.
                            if (presenter.source == "profile") {
                                presenter.loadProfileCheckins(currentPage)
                            } else {
                                presenter.loadCheckins(currentPage)
                            }
                        }
                    } else {
                        NetworkUtil.showNoInternetMessage()
                    }
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Only the transition into dragging re-arms loading; flings and settling do not.
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }
        })

        tbinding?.swipeRefresh?.setOnRefreshListener {
            // A refresh uses the dialog loader alongside the swipe spinner; the spinner is stopped
            // later in setPageCount or showEmptyMessage.
            presenter.setRefreshMode(true)
            inlineLoading = false
            tbinding?.swipeRefresh?.let { it.isRefreshing = true }
            reloadCheckins()
        }
    }

    override fun hideLoading() {
        if (inlineLoading) {
            if (tbinding?.layoutLoading != null) {
                tbinding?.layoutLoading?.root?.visibility = View.GONE
            }
        } else {
            LoadingHelper.LoadingDialogHelper.hide(this@MyCheckinActivity)
        }
    }

    override fun showLoading() {
        if (inlineLoading) {
            if (tbinding?.layoutLoading != null) {
                tbinding?.layoutLoading?.root?.visibility = View.VISIBLE
            }
        } else {
            LoadingHelper.LoadingDialogHelper.show(this@MyCheckinActivity)
        }
    }

    fun showEmptyMessage(message: String) {
        // Resetting to 1/1 stops further page requests from scrolling; the message appears only
        // when nothing is loaded, so a failure after earlier pages keeps the existing rows
        // visible.
        currentPage = 1
        pageCount = 1

        if (presenter.checkins.isEmpty()) {
            tbinding?.layoutEmpty?.tvMessage?.text = message
            tbinding?.layoutEmpty?.llEmpty?.visibility = View.VISIBLE
        }
        if (tbinding?.swipeRefresh?.isRefreshing!!) {
            tbinding?.swipeRefresh?.isRefreshing = false
        }
    }

    /**
     * Called after a page arrives: redraws the whole list from the shared checkins, stops the
     * refresh spinner and stores the total used by the scroll check.
     */
    override fun setPageCount(pageCount: Int) {
        adapter.notifyDataSetChanged()
        if (tbinding?.swipeRefresh?.isRefreshing!!) {
            tbinding?.swipeRefresh?.isRefreshing = false
        }
        this.pageCount = pageCount
    }

    fun reloadCheckins() {
        if (NetworkUtil.checkInternet()) {
            // The shared list is emptied and paging reset before page 1 is loaded, so fresh
            // results are not appended to stale rows; this touches the adapter, so
            // setupRecyclerView must have run first.
            presenter.checkins.clear()
            adapter.notifyDataSetChanged()
            tbinding?.layoutEmpty?.llEmpty?.visibility = View.GONE
            currentPage = 1
            pageCount = 1
            if (presenter.source == "profile") {
                presenter.loadProfileCheckins(currentPage)
            } else {
                presenter.loadCheckins(currentPage)
            }
        } else {
            NetworkUtil.showNoInternetMessage()
            showEmptyMessage(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun setTitle(title: String) {
        supportActionBar?.let { it.title = title }
    }

    override fun refreshItem(position: Int) {
        // The whole checkins list is passed as the change payload for that row.
        adapter.notifyItemChanged(position, presenter.checkins)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        // redirectedFrom and screenName feed the lifecycle logs and the screen-view tracking in
        // onResume.
        redirectedFrom = intent.getStringExtra("redirected_from")
        screenName = "checkins"
        AppLogger.log("lifecycle-onCreate", "MyCheckinActivity|${redirectedFrom} -> ${screenName}|")
        presenter = MyCheckinPresenter(this@MyCheckinActivity, repository)
        // Must precede reloadCheckins, since the source it sets decides which load call runs.
        presenter.handleIntent(intent)
        reloadCheckins()
    }

    override fun onPostBind() {
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "MyCheckinActivity|${redirectedFrom} -> ${screenName}|")
        AnalyticsTracker.trackScreenView(screenName, redirectedFrom)
    }

    override fun onToggleBookmark(itemId: Int, position: Int) {
        if (NetworkUtil.checkInternet()) {
            presenter.toggleBookmark(itemId, position)
        } else {
            NetworkUtil.showNoInternetMessage()
            // Going offline here also resets paging to page 1 through showEmptyMessage.
            showEmptyMessage(resources.getString(R.string.no_internet_connection))
        }
    }
}
