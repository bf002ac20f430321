/*
 * Shows a paged list of reviews, loaded through MyReviewPresenter either as the user's own reviews
 * (opened from "profile") or as general reviews. The activity keeps the paging counters and
 * loading flags. The presenter holds the pages list that the adapter renders. Fetch results come
 * back through the MyReviewView callbacks (setTotalPages, finishRefresh, showEmptyState,
 * showLoadError, showMessage). onCreate must inject dependencies, build the presenter and hand it
 * the intent before the first reloadReviews, and a local broadcast can force a full reload at any
 * time.
 */
package com.callator.ui.feature.review.myreview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracking.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.binding.MyReviewsBinding
import com.callator.repository.Repository
import com.callator.ui.feature.review.myreview.adapter.ReviewAdapter
import com.callator.util.ui.SpacingItemDecoration
import com.callator.utils.AppLogger
import com.callator.utils.dialog.LoadingDialogHelper
import com.callator.utils.network.NetworkUtil
import com.callator.utils.snackbar.SnackbarHelper
import javax.inject.Inject

class MyReviewActivity : BaseActivity<MyReviewsBinding>(R.layout.activity_my_reviews, MyReviewsBinding::inflate),
    MyReviewView {

    /**
     * Filled by the inject call in onCreate, which runs before the presenter is built with it.
     */
    @Inject
    lateinit var repository: Repository

    /**
     * setupViews reads presenter.pages, so it relies on this being assigned first.
     */
    lateinit var presenter: MyReviewPresenter
    private lateinit var adapter: ReviewAdapter

    /**
     * Pages are 1-based; another page is requested only while currentPage < totalPages, and both
     * reloadReviews and showEmptyState reset the pair to 1.
     */
    var currentPage: Int = 1
    var totalPages: Int = 1
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Set when a drag starts and cleared once the bottom is reached, so one drag triggers at most
     * one page request.
     */
    private var userScrolled: Boolean = false
    /**
     * True for scroll pagination and false for the first load or a swipe refresh; showContent and
     * hideContent use it to choose the inline footer progress over the full-screen loading dialog.
     */
    private var loadingMore = false
    private var savedScrollState = 0

    override fun onAfterBinding() {}

    override fun initClickListeners() {
        binding?.empty?.btnRetry?.setOnClickListener {
            reloadReviews()
        }
    }

    override fun onHelpfulChanged(
        helpful: Boolean,
        helpfulCount: Int,
        position: Int,
        fromAPICall: Boolean
    ) {
        // Index position is used on both adapter.namesList and presenter.pages, so the two must
        // hold the same items in the same order; the item is changed in place, then the list is
        // redrawn.
        adapter.namesList!![position].helpful = helpful
        adapter.namesList!![position].helpfulCount = helpfulCount
        adapter.notifyDataSetChanged()

        // The two tracking calls differ only in isCurrentPostCreated, which is true when the
        // screen was opened from the profile.
        if (getSource() == "profile") {
            AnalyticsTracker.trackHelpFulClickEvent(
                brand = presenter.pages[position].brand?.name,
                brandId = presenter.pages[position].brand?.id,
                helpful = helpful,
                itemType = "review",
                reviewId = presenter.pages[position].id,
                reviewText = presenter.pages[position].message,
                locationName = presenter.pages[position].outlet?.locationName,
                helpfulCount = presenter.pages[position].helpfulCount,
                ratingCount = presenter.pages[position].outlet?.ratingCount,
                reviewCount = presenter.pages[position].outlet?.reviewCount,
                proId = presenter.userSession.proId,
                phoneNumber = presenter.userSession.phoneNumber,
                reviewRating = presenter.pages[position].rating,
                storeRating = presenter.pages[position].outlet?.rating,
                locationId = presenter.pages[position].outlet?.id,
                isLocationPageReviews = true,
                isCurrentPostCreated = true,
                currentScreenName = getScreenName(),
                previousScreenName = getSource(),
            )
        } else {
            AnalyticsTracker.trackHelpFulClickEvent(
                brand = presenter.pages[position].brand?.name,
                brandId = presenter.pages[position].brand?.id,
                helpful = helpful,
                itemType = "review",
                reviewId = presenter.pages[position].id,
                reviewText = presenter.pages[position].message,
                locationName = presenter.pages[position].outlet?.locationName,
                helpfulCount = presenter.pages[position].helpfulCount,
                ratingCount = presenter.pages[position].outlet?.ratingCount,
                reviewCount = presenter.pages[position].outlet?.reviewCount,
                proId = presenter.userSession.proId,
                phoneNumber = presenter.userSession.phoneNumber,
                reviewRating = presenter.pages[position].rating,
                storeRating = presenter.pages[position].outlet?.rating,
                locationId = presenter.pages[position].outlet?.id,
                isLocationPageReviews = true,
                isCurrentPostCreated = false,
                currentScreenName = getScreenName(),
                previousScreenName = getSource(),
            )
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupViews() {
        // The adapter is built once from presenter.pages; later fetches only notify it rather than
        // replacing it.
        adapter = ReviewAdapter(this, presenter.pages)

        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recyclerView?.layoutManager = layoutManager
        binding?.recyclerView?.adapter = adapter

        (binding?.recyclerView?.itemAnimator as SimpleItemAnimator).setSupportsChangeAnimations(false)

        // The guard keeps the spacing decoration from stacking if setupViews runs again on the
        // same list.
        if (binding?.recyclerView?.itemDecorationCount == 0) {
            binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(1604))
        }

        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (savedScrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Only the move into the dragging state marks a user scroll; programmatic
                    // scrolls do not set the flag.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) userScrolled = true
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val pastVisibleItems = layoutManager?.findFirstVisibleItemPosition()

                // Load the next page once the user has scrolled down to the last item
                if (dy > 0) {
                    if (userScrolled) {
                        // With first visible index 7 and 3 visible children out of 10 items, 7 + 3
                        // == 10, so the last item is on screen.
                        if (pastVisibleItems!! + visibleItemCount!! == totalItemCount) {
                            userScrolled = false
                            if (NetworkUtil.checkInternet()) {
                                // With currentPage 2 of 3 this requests page 3; at page 3 of 3
                                // nothing more is fetched.
                                if (currentPage < totalPages) {
                                    currentPage++
                                    presenter.setRefreshing(false)
                                    loadingMore = true
                                    // The same redirect check as in reloadReviews picks between
                                    // the user's own reviews and general reviews.
                                    if (presenter.redirectedFrom == "profile")
                                        presenter.fetchMyReviews(
                                            currentPage
                                        )
                                    else
                                        presenter.fetchReviews(
                                            currentPage
                                        )
                                }
                            } else
                                NetworkUtil.showNoInternetMessage()
                        }
                    }
                }
            }
        })

        binding?.swipeRefreshLayout?.setOnRefreshListener(object :
            SwipeRefreshLayout.OnRefreshListener {
            // Clears loadingMore so the reload shows the full-screen dialog, and keeps the spinner
            // running until finishRefresh or showEmptyState stops it.
            override fun onRefresh() {
                presenter.setRefreshing(true)
                loadingMore = false
                binding?.swipeRefreshLayout?.setRefreshing(true)
                reloadReviews()
            }
        })

    }

    /**
     * Hides whichever progress view showContent showed, based on the same flag.
     */
    override fun hideContent() {
        if (loadingMore)
            binding?.layProgress?.root?.visibility = View.GONE
        else
            LoadingDialogHelper.hideLoading(this)
    }

    override fun showContent() {
        if (loadingMore)
            binding?.layProgress?.root?.visibility = View.VISIBLE
        else
            LoadingDialogHelper.showLoading(this)
    }

    /**
     * Resetting the counters stops further page requests. The empty view appears only when nothing
     * is loaded, so a failed later page keeps the items already shown.
     */
    override fun showEmptyState(message: String) {
        currentPage = 1
        totalPages = 1
        if (presenter.pages.isEmpty()) {
            binding?.empty?.tvMessage?.text = message
            binding?.empty?.llEmpty?.visibility = View.VISIBLE
        }
        // The non-null assertion throws if the binding is gone when this callback arrives.
        if (binding?.swipeRefreshLayout?.isRefreshing!!) {
            binding?.swipeRefreshLayout?.setRefreshing(false)
        }
    }

    /**
     * Shows the list again after reloadReviews hid it.
     */
    override fun setTotalPages(totalPages: Int) {
        this.totalPages = totalPages
        binding?.recyclerView?.visibility = View.VISIBLE
    }

    override fun finishRefresh() {
        // Redraws the whole list after the presenter has changed pages, then stops any
        // swipe-refresh spinner.
        adapter.notifyDataSetChanged()
        if (binding?.swipeRefreshLayout?.isRefreshing!!) {
            binding?.swipeRefreshLayout?.setRefreshing(false)
        }
    }

    /**
     * Clears the loaded items and starts again from page 1. When offline, no fetch is made and the
     * empty view shows the no-connection message.
     */
    override fun reloadReviews() {
        if (NetworkUtil.checkInternet()) {
            presenter.pages.clear()
            binding?.recyclerView?.visibility = View.GONE
            binding?.empty?.llEmpty?.visibility = View.GONE
            currentPage = 1
            totalPages = 1
            if (presenter.redirectedFrom == "profile")
                presenter.fetchMyReviews(currentPage)
            else
                presenter.fetchReviews(currentPage)
        } else {
            NetworkUtil.showNoInternetMessage()
            showEmptyState(resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * A load error restarts from page 1 and also shows the message in a snackbar.
     */
    override fun showLoadError(message: String) {
        reloadReviews()
        SnackbarHelper.showSnackbar(binding?.swipeRefreshLayout!!, message)
    }

    override fun setToolbarTitle(title: String) {
        getSupportActionBar()?.setTitle(title)
    }

    /**
     * The order matters: inject, then set the source the presenter branches on, then build the
     * presenter and pass it the intent before the first reload.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        val intent = intent
        // The redirected_from extra becomes the source used for analytics and for choosing which
        // reviews to fetch.
        setSource(intent.getStringExtra("redirected_from"))
        setScreenName("reviews")
        AppLogger.log("lifecycle-onCreate", "MyReviewActivity|${getSource()} -> ${getScreenName()}|")
        presenter = MyReviewPresenter(this, repository)
        presenter.handleIntent(intent)
        registerRefreshReceiver()
        reloadReviews()
    }

    /**
     * Any local broadcast with action lbm_refresh_my_reviews triggers a full reload; it pairs with
     * the unregister call in onDestroy.
     */
    private fun registerRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver,
            IntentFilter("lbm_refresh_my_reviews")
        )
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    /**
     * This property is set when the activity is constructed, so it already exists when onCreate
     * registers it.
     */
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            reloadReviews()
        }
    }

    /**
     * The up button closes the screen; the event is still passed to the superclass.
     */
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
        AppLogger.log("lifecycle-onResume", "MyReviewActivity|${getSource()} -> ${getScreenName()}|")
        // Runs on every resume, so a screen view is logged each time the user returns to this
        // screen.
        AnalyticsTracker.trackScreenViewEvent(screenName = getScreenName(), previousScreenName = getSource())
    }

    override fun showMessage(message: String) {
        // Each message shown is logged as a display event before the snackbar appears.
        AnalyticsTracker.trackDisplayMessageEvent(type = "review", currentScreenName = getScreenName(), previousScreenName = getSource())
        SnackbarHelper.showSnackbar(binding?.swipeRefreshLayout!!, message)
    }

}
