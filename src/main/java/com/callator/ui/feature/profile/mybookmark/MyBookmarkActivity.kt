/*
 * Shows a paged, pull-to-refresh list of bookmarked check-ins that MyBookmarkPresenter loads from
 * the repository, either as the user's own bookmarks or as an outlet's, depending on the
 * "redirected_from" extra. onCreate builds the presenter, sets up the toolbar, list and click
 * listeners, then calls refresh to load page 1. The adapter is built from presenter.checkins, so
 * the presenter fills or clears that list and the activity then notifies the adapter. The activity
 * keeps page and totalPages itself, and the presenter reports back through onDataLoaded,
 * showEmptyMessage and the loading callbacks. A local broadcast reloads the list for as long as
 * the activity is alive.
 */
package com.callator.ui.feature.profile.mybookmark

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracking.AnalyticsTracker
import com.callator.core.adapter.bookmark.BookmarkAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.interfaces.InterfaceBookmarkOutlet
import com.callator.binding.ActivityMyCheckinBinding
import com.callator.helper.AppLogger
import com.callator.helper.EndlessScrollListener
import com.callator.helper.loading.LoadingHelper
import com.callator.helper.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class MyBookmarkActivity :
    BaseActivity<ActivityMyCheckinBinding>(
        R.layout.activity_my_checkin,
        { ActivityMyCheckinBinding.inflate(it) }
    ),
    MyBookmarkView,
    InterfaceBookmarkOutlet {

    @Inject
    lateinit var repository: Repository

    // Assigned in onCreate before setupRecyclerView runs, because that method reads
    // presenter.checkins and a lateinit read before assignment throws.
    private lateinit var presenter: MyBookmarkPresenter

    private lateinit var adapter: BookmarkAdapter

    // true while a further page is loading: the inline loader is used instead of the dialog
    private var refreshing = false

    private var layoutManager: LinearLayoutManager? = null

    // Page most recently requested; refresh and showEmptyMessage reset it to 1, and endless scroll
    // raises it by one.
    var page = 1
    // Set from onDataLoaded. With totalPages 3, scrolling from page 2 requests page 3, after which
    // 3 < 3 fails and no further page is requested.
    var totalPages = 1

    override fun onSetupViews() {
    }

    override fun bindClickListeners() {
        getBinding()?.emptyLayout?.btnRefresh?.setOnClickListener { refresh() }
    }

    fun showContainer() {
        getBinding()?.rvCheckins?.visibility = View.VISIBLE
    }

    override fun setupToolbar() {
        setSupportActionBar(getBinding()?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupRecyclerView() {
        val checkins = presenter.checkins
        // The activity is passed twice, as context and as the InterfaceBookmarkOutlet callback
        // that receives onToggleBookmark.
        adapter = BookmarkAdapter(this, checkins, "bookmark", this)
        layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        getBinding()?.rvCheckins?.layoutManager = layoutManager
        getBinding()?.rvCheckins?.addItemDecoration(
            SpacingItemDecoration(
                1800
            )
        )

        getBinding()?.rvCheckins?.adapter = adapter
        // layoutManager was assigned just above, so the non-null assertion holds here.
        getBinding()?.rvCheckins?.addOnScrollListener(
            object : EndlessScrollListener(layoutManager!!) {
                override fun onLoadMore() {
                    if (page < totalPages) {
                        page += 1
                        presenter.setViewedAll(false)
                        // Makes showLoading and hideLoading use the inline loader at the list
                        // bottom instead of the blocking dialog.
                        refreshing = true
                        if (redirectedFrom() == "profile") {
                            presenter.getMyBookmarks(page)
                        } else {
                            presenter.getOutletBookmarks(page)
                        }
                    }
                }
            })
        getBinding()?.srlCheckins?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {

                // A swipe reloads from page 1, so refreshing is cleared and the dialog path is
                // used. The swipe spinner stays on until onDataLoaded or showEmptyMessage turns it
                // off.
                presenter.setViewedAll(true)

                refreshing = false
                showContainer()
                getBinding()?.srlCheckins?.isRefreshing = true
                refresh()
            }
        })
    }

    override fun hideLoading() {
        if (refreshing) {
            getBinding()?.loadingLayout?.root?.visibility = View.GONE
        } else
            LoadingHelper.LoadingDialogHelper.hide(this)
    }

    override fun showLoading() {
        if (refreshing) {
            getBinding()?.loadingLayout?.root?.visibility = View.VISIBLE
        } else
            LoadingHelper.LoadingDialogHelper.show(this)
    }

    // Resets paging so endless scroll stops asking for pages. The message appears only when the
    // list is empty, so an offline bookmark toggle leaves loaded items visible.
    override fun showEmptyMessage(message: String) {
        page = 1
        totalPages = 1
        if (presenter.checkins.isEmpty()) {
            getBinding()?.emptyLayout?.txtError?.text = message
            getBinding()?.emptyLayout?.layoutEmpty?.visibility = View.VISIBLE
        }
        // The non-null assertion throws if the binding is unavailable.
        if (getBinding()?.srlCheckins?.isRefreshing!!) {
            getBinding()?.srlCheckins?.isRefreshing = false
        }
    }

    // The list has already been filled by the presenter; total replaces totalPages only after the
    // adapter is notified.
    override fun onDataLoaded(total: Int) {
        adapter.notifyDataSetChanged()
        if (getBinding()?.srlCheckins?.isRefreshing!!) {
            getBinding()?.srlCheckins?.isRefreshing = false
        }
        totalPages = total
    }

    // Online, the list is cleared and the adapter notified before paging resets and page 1 is
    // requested. Offline, nothing is cleared and only the empty message path runs.
    override fun refresh() {
        if (NetworkUtil.checkInternet()) {

            refreshing = false
            presenter.checkins.clear()
            adapter.notifyDataSetChanged()
            getBinding()?.emptyLayout?.layoutEmpty?.visibility = View.GONE
            page = 1
            totalPages = 1
            if (presenter.redirectedFrom() == "profile") {
                presenter.getMyBookmarks(page)
            } else {
                presenter.getOutletBookmarks(page)
            }
        } else {
            NetworkUtil.handleNoInternet()
            showEmptyMessage(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }

    // Passes the checkins list as the change payload for that row.
    override fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position, presenter.checkins)
    }

    override fun closeScreen() {
        finish()
    }

    // The order matters: injection must come before the presenter is built with the repository,
    // and the redirect source must be set before refresh picks which bookmarks to load.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().getAppComponent().inject(this)
        val redirectedFrom = intent.getStringExtra("redirected_from")
        setRedirectedFrom(redirectedFrom)
        setViewType("bookmarks")
        AppLogger.log(
            "lifecycle-onCreate",
            "MyBookmarkActivity|${redirectedFrom()} -> ${viewType()}|"
        )
        presenter = MyBookmarkPresenter(this, repository)
        presenter.getData(intent)

        setupToolbar()
        setupRecyclerView()
        bindClickListeners()
        refresh()

        // Paired with the unregister in onDestroy, so broadcasts are received from creation until
        // destruction, including while paused.
        registerRefreshReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume",
            "MyBookmarkActivity|${redirectedFrom()} -> ${viewType()}|"
        )
        AnalyticsTracker.logScreenView(viewType(), redirectedFrom())
    }

    // The presenter receives the redirect source together with the row position and check-in id.
    // Offline, the same empty-message handling as refresh is used.
    override fun onToggleBookmark(position: Int, checkinId: Int) {
        if (NetworkUtil.checkInternet()) {
            presenter.toggleBookmark(redirectedFrom(), position, checkinId)
        } else {
            NetworkUtil.handleNoInternet()
            showEmptyMessage(resources.getString(R.string.no_internet_connection))
        }
    }

    // Any intent matching the "lbm_refresh_my_bookmarks" filter reloads the list from page 1.
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            refresh()
        }
    }

    private fun registerRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver,
            IntentFilter("lbm_refresh_my_bookmarks")
        )
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(refreshReceiver)
    }
}
