/*
 * Shows a paged three-column grid of collections, loaded through a presenter that holds the list
 * and reports back through the view callbacks. reload clears the list and asks for page 1, and
 * showResults records the page count. Scrolling to the last item during a drag requests the next
 * page until that count is reached. showError resets paging and shows a retry state only when
 * nothing is loaded, and a local broadcast closes the screen.
 */
package com.callator.ui.feature.seeallcollection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracking.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.binding.SeeAllBrandBinding
import com.callator.helper.AppLogger
import com.callator.helper.network.NetworkUtil
import com.callator.repository.Repository
import com.callator.ui.feature.seeallcollection.adapter.CollectionAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllCollectionActivity :
    BaseActivity<SeeAllBrandBinding>(
        R.layout.activity_see_all_brand,
        BindingInflater
    ), SeeAllCollectionView {

    /**
     * Filled by the app component in onCreate; it must be injected before the presenter is built
     * from it.
     */
    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: SeeAllCollectionPresenter
    private lateinit var adapter: CollectionAdapter

    /**
     * Set by swipe refresh and passed as entireCache on reload; it is cleared only when a further
     * page is requested, so a retry after a swipe refresh still passes true.
     */
    private var forceRefresh = false
    /**
     * Armed when a drag starts and cleared once the end-of-list check fires, so one drag triggers
     * at most one page request.
     */
    private var canLoadMore = false
    private var mLayoutManager: GridLayoutManager? = null
    /**
     * Held at 0, which differs from the dragging state, so every change into dragging arms
     * canLoadMore.
     */
    private val scrollState = 0
    var currentPage = 1
    /**
     * Comes from showResults; while currentPage is below it, reaching the end of the list requests
     * another page.
     */
    var totalPages = 1
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().appComponent.inject(this)

        // Both extras must be present; a missing one makes the !! throw during onCreate.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        redirectedFromSection = intent.getStringExtra("redirected_from_section")!!
        currentScreen = "collection listing"

        AppLogger.log(
            "lifecycle-onCreate",
            "SeeAllCollectionActivity|$redirectedFrom -> $currentScreen|"
        )
        presenter = SeeAllCollectionPresenter(this, repository)
        presenter.handleIntent(intent)

        reload()

        // Registered here and removed in onDestroy, so the screen listens for the finish broadcast
        // for its whole lifetime.
        registerReceiver()
    }

    override fun onResume() {
        super.onResume()

        AppLogger.log(
            "lifecycle-onResume",
            "SeeAllCollectionActivity|$redirectedFrom -> $currentScreen|"
        )

        Analytics.AnalyticsTracker2.trackScreenView(currentScreen, redirectedFrom, redirectedFromSection)
    }

    override fun onDestroy() {
        super.onDestroy()

        unregisterReceiver()
    }

    // setup listeners
    override fun setupListeners() {
        getBinding()?.emptyState?.retryButton?.setOnClickListener { reload() }
    }

    // setup toolbar
    override fun setupToolbar() {
        setSupportActionBar(getBinding()?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // setup recycler view / list
    override fun setupRecyclerView() {
        adapter = CollectionAdapter(this, presenter.getCollections())
        mLayoutManager = GridLayoutManager(this, 3)

        getBinding()?.recyclerView?.layoutManager = mLayoutManager
        getBinding()?.recyclerView?.addItemDecoration(SpacingItemDecoration(1300))
        getBinding()?.recyclerView?.adapter = adapter
        getBinding()?.recyclerView?.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING && newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    canLoadMore = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = mLayoutManager?.childCount
                val totalItemCount = mLayoutManager?.itemCount
                val firstVisibileItem = mLayoutManager?.findFirstVisibleItemPosition()

                if (dy > 0 && canLoadMore) {
                    // Fires only when the last item is on screen, e.g. first visible position 12
                    // plus 9 visible children equals 21 items.
                    if (firstVisibileItem!! + visibleItemCount!! == totalItemCount) {
                        canLoadMore = false

                        if (NetworkUtil.checkInternet()) {
                            // With currentPage 1 and totalPages 3 this asks for page 2; on the
                            // last page nothing is loaded.
                            if (currentPage < totalPages) {
                                currentPage++
                                forceRefresh = false
                                presenter.loadCollections(entireCache = false, page = currentPage)
                            }
                        } else {
                            NetworkUtil.showNoInternetMessage()
                        }
                    }
                }
            }
        })

        // Makes the next reload pass entireCache as true and keeps the spinner on until
        // showResults or showError turns it off.
        getBinding()?.swipeRefresh?.setOnRefreshListener {
            forceRefresh = true
            getBinding()?.swipeRefresh?.isRefreshing = true
            reload()
        }
    }

    override fun hideLoading() {
        getBinding()?.loading?.indicator?.visibility = View.GONE
    }

    override fun showLoading() {
        getBinding()?.loading?.indicator?.visibility = View.VISIBLE
    }

    override fun showError(msg: String) {
        // Resetting both counters to 1 stops further page requests until a later showResults sets
        // a new total.
        currentPage = 1
        totalPages = 1

        // The error view appears only when nothing is loaded; with items already listed, only the
        // refresh spinner is stopped.
        if (presenter.getCollections().isEmpty()) {
            getBinding()?.emptyState?.messageText?.text = msg
            getBinding()?.emptyState?.container?.visibility = View.VISIBLE
            getBinding()?.emptyState?.imageView?.setImageDrawable(
                resources.getDrawable(R.drawable.ic_api_error)
            )
            getBinding()?.emptyState?.retryButton?.text = getString(R.string.refresh)
        }

        if (getBinding()?.swipeRefresh?.isRefreshing!!) {
            getBinding()?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun showResults(totalPage: Int) {
        if (getBinding()?.swipeRefresh?.isRefreshing!!) {
            getBinding()?.swipeRefresh?.isRefreshing = false
        }

        // Shows the grid again after reload hid it, and stores totalPage as the limit for the
        // scroll listener's page requests.
        getBinding()?.recyclerView?.visibility = View.VISIBLE

        totalPages = totalPage
    }

    /**
     * Restarts from page 1 by clearing the presenter's list, hiding the grid until showResults and
     * resetting paging. When offline it goes to showError instead, which shows the retry state
     * only if the list is empty.
     */
    fun reload() {
        if (NetworkUtil.checkInternet()) {
            getBinding()?.emptyState?.container?.visibility = View.GONE

            presenter.getCollections().clear()
            getBinding()?.recyclerView?.visibility = View.GONE

            currentPage = 1
            totalPages = 1

            presenter.loadCollections(entireCache = forceRefresh, page = 1)
        } else {
            NetworkUtil.showNoInternetMessage()
            val msg = resources.getString(R.string.no_internet_connection)
            showError(msg)
        }
    }

    override fun onContentReady() {}

    // handle toolbar up navigation
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the activity, and the item is still passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }

        return super.onOptionsItemSelected(item)
    }

    private val finishReceiver: FinishReceiver = FinishReceiver()

    private fun registerReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(finishReceiver, IntentFilter("lbm_search_icon_clicked"))
    }

    private fun unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver)
    }

    /**
     * Any broadcast with the search icon action closes this screen.
     */
    private inner class FinishReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }
}
