/*
 * Shows a paged list of reviews with pull-to-refresh, using a presenter that owns the review list
 * and makes the load calls. onCreate injects the repository, builds the presenter with this
 * activity as its view, lets it parse the intent, registers a local refresh receiver and starts
 * the first fetch. The view-interface overrides apply the presenter's results to the screen.
 * currentPage and totalPages are shared by fetchReviews, the scroll listener, onReviewDeleted and
 * showEmptyMessage, and every full reload resets both to 1. isLoadingMore decides whether progress
 * shows as the inline paging footer or as a blocking dialog.
 */
package com.callator.ui.feature.profilemodule.myreview

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.MyReviewsBinding
import com.callator.base.fragment.BaseActivity
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.ui.feature.profilemodule.myreview.adapter.ReviewAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class MyReviewActivity : BaseActivity<MyReviewsBinding>(
    layoutId = R.layout.activity_my_reviews,
    bindingFactory = { MyReviewsBinding.inflate(it) }
), MyReviewView {

    @Inject
    lateinit var repository: AppRepository

    lateinit var presenter: MyReviewPresenter
    private lateinit var adapter: ReviewAdapter
    // Set when a new drag starts and cleared once the end-of-list check passes, so one drag
    // gesture asks for at most one more page.
    private var canLoadMore = false
    // True while a next-page request is running; it routes show/hideProgress to the paging footer,
    // and hideProgress or a pull-to-refresh clears it.
    private var isLoadingMore = false
    private var lastScrollState = 0
    private var layoutManager: LinearLayoutManager? = null
    // Page last requested, starting at 1; only the scroll listener increments it.
    var currentPage = 1
    // Set through setTotalPages; a further page is requested only while currentPage < totalPages.
    private var totalPages = 1

    // Any local broadcast with action "lbm_refresh_my_reviews" reloads the list from page 1.
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            fetchReviews()
        }
    }

    private fun registerRefreshReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_my_reviews"))
    }

    private fun unregisterRefreshReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    // Injection must run before the presenter is built from repository, and parseIntent must run
    // before fetchReviews, which branches on presenter.redirectedFrom. The launching intent must
    // carry a "redirected_from" extra, or the !! throws.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "reviews"
        presenter = MyReviewPresenter(this, repository)
        presenter.parseIntent(intent)

        registerRefreshReceiver()

        fetchReviews()
    }

    // Matches the registration in onCreate so the receiver stops getting broadcasts once the
    // activity is gone.
    override fun onDestroy() {
        super.onDestroy()
        unregisterRefreshReceiver()
    }

    override fun setupToolbar() {
        setSupportActionBar(vB?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onViewBound() {
    }

    override fun setupClickListeners() {
        vB?.retryLayout?.retryButton?.setOnClickListener {
            fetchReviews()
        }
    }

    override fun setTitle(title: String) {
        supportActionBar?.title = title
    }



    // Writes the new helpful state and count into the adapter's item and redraws the whole list,
    // then logs the toggle with that review's data from presenter.reviews, so position must be a
    // valid index in both lists.
    override fun updateReviewHelpful(helpful: Boolean, helpfulCount: Int, position: Int, flag: Boolean) {
        adapter.reviews!![position].isHelpful = helpful
        adapter.reviews!![position].helpfulCount = helpfulCount
        adapter.notifyDataSetChanged()
        // Event - Helpful Clicked
        //analytics event
        if (baseInfo.redirectedFrom == "profile") {
            AppEvents.trackHelpfulToggle(
                brandName = presenter.reviews[position].brand?.name,
                brandId = presenter.reviews[position].brand?.id,
                isHelpful = helpful,
                helpfulType = "review",
                id = presenter.reviews[position].id,
                text = presenter.reviews[position].message,
                helpfulCount = presenter.reviews[position].helpfulCount,
                ratingCount = presenter.reviews[position].brand?.ratingCount,
                reviewCount = presenter.reviews[position].brand?.reviewCount,
                reviewedUserId = presenter.userFromApi.id,
                reviewedUserName = presenter.userFromApi.handle,
                reviewRating = presenter.reviews[position].rating,
                averageRating = presenter.reviews[position].brand?.rating,
                isReview = true,
                isUser = true,
                screenName = baseInfo.screenName,
                redirectedFrom = baseInfo.redirectedFrom
            )
        } else {
            AppEvents.trackHelpfulToggle(
                brandName = presenter.reviews[position].brand?.name,
                brandId = presenter.reviews[position].brand?.id,
                isHelpful = helpful,
                helpfulType = "review",
                id = presenter.reviews[position].id,
                text = presenter.reviews[position].message,
                helpfulCount = presenter.reviews[position].helpfulCount,
                ratingCount = presenter.reviews[position].brand?.ratingCount,
                reviewCount = presenter.reviews[position].brand?.reviewCount,
                reviewedUserId = presenter.userFromApi.id,
                reviewedUserName = presenter.userFromApi.handle,
                reviewRating = presenter.reviews[position].rating,
                averageRating = presenter.reviews[position].brand?.rating,
                isReview = true,
                isUser = false,
                screenName = baseInfo.screenName,
                redirectedFrom = baseInfo.redirectedFrom
            )

        }
    }

    // The adapter is lateinit, so this must run before stopRefreshing or updateReviewHelpful use
    // it. Change animations are turned off so updated rows redraw in place without the cross-fade.
    override fun setupList() {
        adapter = ReviewAdapter(this, presenter.reviews)
        layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(
                this,
                RecyclerView.VERTICAL,
                false
            )
        vB?.recycler?.layoutManager = layoutManager
        vB?.recycler?.adapter = adapter
        (vB?.recycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Adds the spacing only when no decoration is present, so a second setupList call does not
        // stack the spacing.
        if (vB?.recycler?.itemDecorationCount == 0) {
            vB?.recycler?.addItemDecoration(
                SpacingItemDecoration(1604)
            )
        }
        vB?.recycler?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (lastScrollState != RecyclerView.SCROLL_STATE_DRAGGING
                    && newState == RecyclerView.SCROLL_STATE_DRAGGING
                ) {
                    canLoadMore = true
                }
            }

            // Asks for the next page on a downward scroll once the last item is visible. For
            // example, with 20 items and last visible position 19, 19 + 1 == 20, so page
            // currentPage + 1 is requested if it is at most totalPages.
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount: Int? = layoutManager?.childCount
                val totalItemCount: Int? = layoutManager?.itemCount
                val lastVisibleItem: Int? = layoutManager?.findLastVisibleItemPosition()

                if (dy > 0) {
                    //check for scroll down
                    if (canLoadMore) {
                        if (lastVisibleItem!! + 1 == totalItemCount) {
                            //now we can get more list items
                            canLoadMore = false
                            // canLoadMore is already cleared, so going offline costs this drag its
                            // chance to load and only a new drag will retry.
                            if (NetworkUtils.isNetworkAvailable()) {
                                if (currentPage < totalPages) {
                                    currentPage++
                                    presenter.refreshing = false
                                    isLoadingMore = true
                                    if (presenter.redirectedFrom == "profile") {
                                        presenter.loadReviews(currentPage)
                                    } else {
                                        presenter.loadUserReviews(
                                            currentPage
                                        )
                                    }
                                }
                            } else {
                                NetworkUtils.showNoInternetToast()
                            }
                        }
                    }
                }

            }
        })

        // Clears isLoadingMore so progress for the full reload shows as the dialog instead of the
        // footer.
        vB?.swipeRefresh?.setOnRefreshListener {
            presenter.refreshing = true
            isLoadingMore = false
            vB?.swipeRefresh?.isRefreshing = true
            fetchReviews()
        }
    }

    // Undoes whichever indicator showProgress chose, then ends paging mode.
    override fun hideProgress() {
        if (isLoadingMore) {
            vB?.pagingLoading?.root?.visibility = View.GONE
            isLoadingMore = false
        } else {
            LoaderDialog.hide(this)
        }
    }

    override fun showProgress() {
        if (isLoadingMore) {
            vB?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(this)
        }
    }
    
    // Resets paging, and shows the retry message only when nothing is listed, so items already on
    // screen stay visible.
    fun showEmptyMessage(message: String) {
        currentPage = 1
        totalPages = 1
        if (presenter.reviews.isEmpty()) {
            vB?.retryLayout?.retryText?.text = message
            vB?.retryLayout?.retryContainer?.visibility = View.VISIBLE
        }
        if (vB?.swipeRefresh?.isRefreshing!!) {
            vB?.swipeRefresh?.isRefreshing = false
        }
    }

    // Shows the list again after fetchReviews hid it for the reload.
    override fun setTotalPages(pages: Int) {
        totalPages = pages
        vB?.recycler?.visibility = View.VISIBLE
    }

    override fun stopRefreshing() {
        adapter.notifyDataSetChanged()
        if (vB?.swipeRefresh?.isRefreshing!!) {
            vB?.swipeRefresh?.isRefreshing = false
        }
    }

    // Reloads from page 1 after clearing the list, but leaves the list visible, unlike
    // fetchReviews.
    override fun onReviewDeleted(message: String) {
        presenter.reviews.clear()
        currentPage = 1
        totalPages = 1
        if (presenter.redirectedFrom == "profile") {
            presenter.loadReviews(currentPage)
        } else {
            presenter.loadUserReviews(currentPage)
        }
        ViewUtils.ClickDebouncer.showSnackbar(vB?.swipeRefresh!!, message)
    }

    // Records the error for analytics before showing the same text in a snackbar.
    override fun showLoadError(message: String) {
        AppEvents.trackError(message, 0, "review", baseInfo.screenName, baseInfo.redirectedFrom)
        ViewUtils.ClickDebouncer.showSnackbar(vB?.swipeRefresh!!, message)
    }

    override fun showMessage(message: String) {
        ViewUtils.ClickDebouncer.showSnackbar(vB?.swipeRefresh!!, message)
    }

    // Does a full reload: it clears the reviews, hides the list and retry panel, resets paging and
    // requests page 1 from the loader chosen by presenter.redirectedFrom. When offline it shows a
    // toast and the retry panel instead and keeps the current list.
    fun fetchReviews() {
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.reviews.clear()
            vB?.recycler?.visibility = View.GONE
            vB?.retryLayout?.retryContainer?.visibility = View.GONE
            currentPage = 1
            totalPages = 1
            if (presenter.redirectedFrom == "profile") {
                presenter.loadReviews(currentPage)
            } else {
                presenter.loadUserReviews(currentPage)
            }
        } else {
            NetworkUtils.showNoInternetToast()
            val noInternetConnection = resources.getString(R.string.no_internet_connection)
            showEmptyMessage(noInternetConnection)
        }
    }
}
