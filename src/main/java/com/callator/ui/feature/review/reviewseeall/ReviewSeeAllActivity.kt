/*
 * Shows every review of one outlet in a list that loads more pages on scroll, acting as the
 * ReviewSeeAllView for ReviewSeeAllPresenter. onCreate injects the repository, builds the
 * presenter, lets it read the intent, then calls refreshReviews to ask for currentPage. The
 * presenter's review list is the same list object given to the adapter, so clearing it or changing
 * an item only shows on screen after the adapter is notified. The refreshing flag, set before each
 * request, decides which loading indicator showLoading and hideLoading switch. adapter and
 * outletData are lateinit, so showOutletDetails must run before setupList, and setupList before
 * anything that touches adapter.
 */
package com.callator.ui.feature.review.reviewseeall

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.Outlet
import com.callator.data.model.review.Rating
import com.callator.data.model.user.User
import com.callator.binding.ReviewSeeAllBinding
import com.callator.repository.Repository
import com.callator.ui.feature.review.reviewseeall.adapter.ReviewAdapter
import com.callator.utils.AnalyticsTracker
import com.callator.utils.AppLogger
import com.callator.utils.ConfigHelper
import com.callator.utils.DealNavigation
import com.callator.utils.ImageLoader
import com.callator.utils.SnackbarHelper
import com.callator.utils.UserUtil
import com.callator.utils.network.NetworkUtil
import com.callator.utils.view.LoadingHelper

class ReviewSeeAllActivity : BaseActivity<ReviewSeeAllBinding>(R.layout.activity_review_see_all, { ReviewSeeAllBinding.inflate(it) }),
    ReviewSeeAllView {

    // Filled by the inject call in onCreate, then handed to the presenter, so it must not be read
    // before that call.
    lateinit var repository: Repository
    lateinit var presenter: ReviewSeeAllPresenter
    private lateinit var adapter: ReviewAdapter
    // Only switches the bookmark icon here; nothing else in this class reads it.
    private var bookmarked = false
    // True while a scroll-triggered next page loads, which shows the small load-more view; false
    // for a full refresh, which shows the main progress indicator.
    private var refreshing = false
    var currentPage = 1
    // Starts at 1, so no further page is requested until setLastPage reports more pages.
    var lastPage = 1
        private set
    private var layoutManager: LinearLayoutManager? = null
    private lateinit var outletData: Outlet

    override fun setClickListeners() {
        viewBinding?.outletHeader?.IBookmark?.setOnClickListener {
            if (bookmarked) {
                bookmarked = false
                viewBinding?.outletHeader?.IBookmark?.setImageResource(R.drawable.ic_card_bookmark_empty)
            } else {
                bookmarked = true
                viewBinding?.outletHeader?.IBookmark?.setImageResource(R.drawable.ic_bookmark_fill)
            }
        }

        // The button is disabled before reloading so repeated taps in quick succession don't start
        // several reloads; the view is then passed to SnackbarHelper.enableLater.
        viewBinding?.errorLayout?.btnRetry?.setOnClickListener {
            it.isEnabled = false
            SnackbarHelper.enableLater(it)
            refreshReviews()
        }

        viewBinding?.outletHeader?.IOutletDetail?.setOnClickListener {
            it.isEnabled = false
            SnackbarHelper.enableLater(it)
            // When this screen was opened from the outlet, finishing returns to that outlet
            // instead of opening another copy of it.
            if (presenter.isOpenedFromOutlet()) {
                finish()
            } else {
                // brand!! throws if the outlet has no brand.
                DealNavigation.openOutlet(
                    this, presenter.getOutlet().id, presenter.getOutlet().brand!!.id,
                    "", screen_name
                )
            }

        }
    }

    override fun initViews() {}


    override fun showEmptyState() {
        LoadingHelper.show(this)
    }


    // The toast always shows; the full error layout appears only when no reviews are loaded, so a
    // failed next-page load leaves the list already shown in place.
    override fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        if (presenter.getReviewList().isEmpty()) {
            viewBinding?.errorLayout?.tvErrorMessage?.text = message
            viewBinding?.errorLayout?.ivError?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            viewBinding?.errorLayout?.errorContainer?.visibility = View.VISIBLE
        }
    }

    // Refresh the list and store the last page
    override fun setLastPage(lastPage: Int) {
        adapter.notifyDataSetChanged()
        this.lastPage = lastPage
    }

    override fun hideEmptyState() {
        LoadingHelper.hide(this)
    }

    override fun setupList() {
        adapter = ReviewAdapter(this,presenter.getReviewList(),outletData,presenter.getRating())
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        viewBinding?.rvReviews?.layoutManager = layoutManager
        viewBinding?.rvReviews?.adapter = adapter
        // The RecyclerView sits inside a NestedScrollView, so paging listens to the outer scroll:
        // with content 3000 px tall in a 1000 px viewport, it fires only once scrollY reaches 2000
        // and the user is scrolling down.
        viewBinding?.scrollView?.setOnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            if (v.getChildAt(v.childCount - 1) != null) {
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    val visibleItemCount = layoutManager!!.childCount
                    val totalItemCount = layoutManager!!.itemCount
                    val pastVisibleItems = layoutManager!!.findFirstVisibleItemPosition()
                    // Example: 10 items, first visible at 0 and 10 children laid out gives 10 >=
                    // 10, so the end of the list counts as reached.
                    if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                        if (NetworkUtil.checkInternet()) {
                            if (currentPage < lastPage) {
                                // The page advances before the request; with currentPage 2 and
                                // lastPage 3 it loads page 3, after which the check stops further
                                // loads.
                                currentPage++
                                refreshing = true
                                presenter.loadReviews(currentPage)
                            }
                        } else {
                            NetworkUtil.showNoInternetToast()
                        }
                    }
                }
            }
        }

    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbarLayout?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun refreshReviews() {
        if (NetworkUtil.checkInternet()) {
            // This is the list the adapter shows, so clearing it and notifying the adapter empties
            // the screen before the new request.
            presenter.getReviewList().clear()
            viewBinding?.errorLayout?.errorContainer?.visibility = View.GONE
            adapter.notifyDataSetChanged()
            // Marks this as a full load, so showLoading uses the main progress indicator rather
            // than the load-more view.
            refreshing = false
            presenter.loadReviews(currentPage)
        } else {
            // Offline, the user gets the no-internet toast and also goes through showError, which
            // repeats the message as a toast and shows the error layout if nothing is loaded.
            NetworkUtil.showNoInternetToast()
            val string = resources.getString(R.string.no_internet_connection)
            showError(string)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        // Home finishes the screen but still passes the item on to the superclass.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().getAppComponent().inject(this)
        redirected_from = intent.getStringExtra("redirected_from")
        screen_name = "rate & review"
        AppLogger.log(
            "lifecycle-onCreate",
            "ReviewSeeAllActivity|$redirected_from -> $screen_name|"
        )
        // Built only after injection, since it needs the repository, and readIntent runs before
        // refreshReviews so the presenter already knows its outlet when loading starts.
        presenter = ReviewSeeAllPresenter(this, repository)
        presenter.readIntent(intent)
        refreshReviews()
    }

    // Set outlet details
    override fun showOutletDetails(ratings: Rating, outlet: Outlet) {
        // Kept for setupList, which hands it to the adapter.
        this.outletData = outlet
        ImageLoader.loadRounded(
            viewBinding?.outletHeader?.IBrandImage!!,
            outlet.brand?.logo,
            10,
            ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image)
        )
        viewBinding?.outletHeader?.IBrandName?.text = outlet.brand?.name
        // outlet.rating!! throws if the outlet has no rating; otherwise SnackbarHelper.isRated
        // decides between the formatted rating and a dash.
        if (SnackbarHelper.isRated(outlet.rating!!)) viewBinding?.outletHeader?.IRating?.setText(
            ConfigHelper.formatRating(
                outlet.rating.toString()
            ).toString()
        ) else viewBinding?.outletHeader?.IRating?.text = "-"
        viewBinding?.outletHeader?.ILocation?.text = outlet.locationName
    }

    // Logs the posted review or comment and shows the message
    override fun showOutletName(message: String, type: String) {
        // Any type other than "review" is tracked as a comment.
        if (type == "review") {
            Analytics.trackPost(
                "review",
                screen_name,
                redirected_from
            )
        } else {
            Analytics.trackPost(
                "comment",
                screen_name,
                redirected_from
            )
        }
        // The brand name view serves as the snackbar's anchor and must be present.
        SnackbarHelper.show(viewBinding?.outletHeader?.IBrandName!!, message)
    }

    override fun showLoading() {
        if (refreshing) viewBinding?.loadMore?.root?.visibility = View.VISIBLE else viewBinding?.loader?.progressIndicator?.visibility =
            View.VISIBLE
    }

    override fun hideLoading() {
        // The main indicator becomes INVISIBLE, keeping its layout space, while the load-more view
        // becomes GONE.
        if (refreshing) viewBinding?.loadMore?.root?.visibility = View.GONE else viewBinding?.loader?.progressIndicator?.visibility =
            View.INVISIBLE
    }

    // Sets helpful state for review being tapped
    override fun onHelpfulUpdated(helpfulState: Boolean, helpfulCount: Int, index: Int) {
        // index refers to the nested reviews adapter's list; the !! throws if that list is null.
        val review = adapter.getReviewsAdapter().getReviews()!![index]
        review.helpful = helpfulState
        review.helpfulCount = helpfulCount
        adapter.getReviewsAdapter().notifyItemChanged(index)
        Analytics.trackHelpful(
            presenter.getOutlet().brand?.name,
            presenter.getOutlet().brand?.id,
            helpfulState,
            "review",
            review.id,
            review.message,
            presenter.getOutlet().locationName,
            review.helpfulCount,
            presenter.getRating().ratingCount,
            presenter.getRating().reviewCount,
            review.user?.getUserId(),
            review.user?.getName(),
            review.rating,
            presenter.getOutlet().rating,
            presenter.getOutlet().id,
            true,
            UserUtil.isSameUser(review.user?.getUserId()!!, User.user.id),
            screen_name,
            redirected_from
        )
    }

    override fun closeScreen() {
        // Pending analytics are flushed before the activity finishes.
        AnalyticsTracker.flush()
        finish()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume",
            "ReviewSeeAllActivity|$redirected_from -> $screen_name|"
        )
        // Runs on every resume, so returning to this screen logs another screen view.
        Analytics.trackScreenView(
            screen_name, redirected_from
        )
    }

}
