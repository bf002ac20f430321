/*
 * Shows a brand's rating header and a paged list of its reviews. It acts as the view side of a
 * ReviewPresenter that onCreate builds after injection and feeds with the launching intent. The
 * presenter's results come back through the overridden ReviewView callbacks, which fill the
 * header, rebuild the list and toggle spinners. Paging is driven by a NestedScrollView listener
 * that increments currentPage while it is below pageCount. showRatingHeader must run before
 * setupList, because the adapter is built from brandData.
 */
package com.callator.ui.feature.seeallmodule.seeallreview

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.ReviewSeeAllBinding
import com.callator.cashback.CashbackViews
import com.callator.cashback.LoaderDialog
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Rating
import com.callator.data.model.user.User
import com.callator.helpers.network.NetworkUtils
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.ui.feature.seeallmodule.seeallreview.reviewadapter.ReviewAdapter
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.util.ViewUtils

class SeeAllReviewActivity : BaseActivity<ReviewSeeAllBinding>(
    R.layout.activity_review_see_all,
    { ReviewSeeAllBinding.inflate(it) }
), ReviewView {

    private lateinit var adapter: ReviewAdapter
    lateinit var repository: AppRepository
    lateinit var presenter: ReviewPresenter
    // Page most recently requested. loadReviews reuses it as is, so a reload loads whatever page
    // this holds rather than resetting to 1.
    var currentPage = 1
    // Becomes true once a scroll-triggered page load starts. From then on the loading callbacks
    // switch the small paging footer instead of the full-screen loader.
    private var loadingMore = false
    // Last page number reported through showReviewsPage. Until that first arrives it stays 1,
    // which blocks any scroll paging.
    var pageCount = 1
        private set
    private var layoutManager: LinearLayoutManager? = null
    private var isBookmarked = false
    // Set only by showRatingHeader and handed to ReviewAdapter in setupList. Reading it earlier
    // throws UninitializedPropertyAccessException.
    private lateinit var brandData: Brand

    override fun onSetupHook() {}

    // Writes the returned helpful state and count into the row at position, redraws only that row,
    // then logs the toggle. The two event calls differ only in the last boolean, which is true
    // when the review's author id equals the signed-in user's id converted to Int.
    override fun showLikeStatus(isHelpful: Boolean, helpfulCount: Int, position: Int) {

        adapter.allReviewsAdapter.reviews!![position].isHelpful = isHelpful
        adapter.allReviewsAdapter.reviews!![position].helpfulCount = helpfulCount
        adapter.allReviewsAdapter.notifyItemChanged(position)

        // The author id is forced with !!, so a review without a user throws here.
        if (OwnershipHelper.areEqual(
                adapter.allReviewsAdapter.reviews!![position].user?.id!!,
                User.user.id.toInt()
            )
        ) {
            AppEvents.trackHelpfulToggle(
                presenter.brand.name,
                presenter.brand.id,
                isHelpful,
                "review",
                adapter.allReviewsAdapter.reviews!![position].id,
                adapter.allReviewsAdapter.reviews!![position].message,
                adapter.allReviewsAdapter.reviews!![position].helpfulCount,
                presenter.rating.ratingCount,
                presenter.rating.reviewCount,
                adapter.allReviewsAdapter.reviews!![position].user?.id,
                adapter.allReviewsAdapter.reviews!![position].user?.handle,
                adapter.allReviewsAdapter.reviews!![position].rating,
                presenter.brand.rating,
                true, true,
                screenInfo.screenName, screenInfo.redirectedFrom
            )
        } else {
            AppEvents.trackHelpfulToggle(
                presenter.brand.name,
                presenter.brand.id,
                isHelpful,
                "review",
                adapter.allReviewsAdapter.reviews!![position].id,
                adapter.allReviewsAdapter.reviews!![position].message,
                adapter.allReviewsAdapter.reviews!![position].helpfulCount,
                presenter.rating.ratingCount,
                presenter.rating.reviewCount,
                adapter.allReviewsAdapter.reviews!![position].user?.id,
                adapter.allReviewsAdapter.reviews!![position].user?.handle,
                adapter.allReviewsAdapter.reviews!![position].rating,
                presenter.brand.rating,
                true, false,
                screenInfo.screenName, screenInfo.redirectedFrom
            )
        }
    }

    override fun showDeleteLoading() {
        LoaderDialog.show(this)
    }

    override fun showRatingHeader(ratings: Rating, brand: Brand) {
        brandData = brand
        ImageLoader.loadRoundedImage(
            vB?.brandHeader?.brandImage!!,
            brand.logo, 10,
            ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image)
        )

        vB?.brandHeader?.brandName?.text = brand.name

        // The score is formatted only when ViewUtils.isPositive accepts it; otherwise a dash is
        // shown. A null brand rating throws at the !!.
        if (ViewUtils.isPositive(brand.rating!!)) {
            vB?.brandHeader?.brandRating?.text =
                CoordinateFormatter.formatDecimal(brand.rating.toString()).toString()
        } else {
            vB?.brandHeader?.brandRating?.text = "-"
        }

        // Every argument is forced with !!, so a brand with no online cashback, or a header
        // missing any of these views, throws before the button visibility is set.
        CashbackViews.bindCashbackWithPrevious(
            brand.online?.cashback!!,
            vB?.brandHeader?.previousCashback!!,
            vB?.brandHeader?.currentCashback!!,
            vB?.brandHeader?.cashbackLayout!!,
            vB?.brandHeader?.previousCashbackLayout!!
        )

        if (brand.online?.cashback?.isShowing == true) {
            vB?.brandHeader?.cashbackButton?.visibility = View.VISIBLE
        } else {
            vB?.brandHeader?.cashbackButton?.visibility = View.GONE
        }

        // The button is disabled at once and re-enabled later by enableDelayed, so rapid repeat
        // taps cannot open tracking twice.
        vB?.brandHeader?.cashbackButton?.setOnClickListener { button ->
            button.isEnabled = false
            ViewUtils.enableDelayed(button)
            CashbackViews.trackBrand(this, brand)
        }
    }

    override fun setupList() {
        adapter =
            ReviewAdapter(
                this@SeeAllReviewActivity, presenter.items,
                brandData
            )
        layoutManager = LinearLayoutManager(
            this@SeeAllReviewActivity,
            RecyclerView.VERTICAL, false
        )
        vB?.recycler?.layoutManager = layoutManager
        vB?.recycler?.adapter = adapter

        // The list sits inside a NestedScrollView, so the end is detected on the outer scroll. The
        // check fires when scrollY reaches the last child's height minus the viewport height, and
        // only while scrolling down. For example, 3000 px of content in a 1000 px viewport
        // triggers at scrollY 2000 or more.
        vB?.nestedScroll?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
                if (v.getChildAt(v.childCount - 1) != null && scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    val totalItemCount = layoutManager!!.itemCount
                    // The first visible position plus the number of laid-out children approximates
                    // one past the last shown row. For example, first visible 0 with 20 children
                    // out of 20 items gives 20 >= 20, which passes the test.
                    val lastVisibleItem =
                        layoutManager!!.childCount + layoutManager!!.findFirstVisibleItemPosition()
                    if (lastVisibleItem >= totalItemCount) {
                        //LOAD
                        if (NetworkUtils.isNetworkAvailable()) {
                            // Stops paging past the last page; currentPage is incremented before
                            // the request is made.
                            if (currentPage < pageCount) {
                                currentPage++
                                loadingMore = true
                                presenter.loadReviews(currentPage)
                            }
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                }
            })
    }

    // The branch must match showReviewsPage's counterpart: loadingMore picks the footer for later
    // pages and the full loader for the first one.
    override fun hideReviewsLoading() {
        if (loadingMore) {
            vB?.pagingLoading?.root?.visibility = View.GONE
        } else {
            vB?.loaderLayout?.loader?.visibility = View.INVISIBLE
        }
    }

    override fun showReviewsLoading() {
        if (loadingMore) {
            vB?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            vB?.loaderLayout?.loader?.visibility = View.VISIBLE
        }
    }

    // The toast is always shown. The retry panel appears only when the list is empty, so a failed
    // later page keeps the reviews already shown.
    override fun showError(message: String) {
        Toast.makeText(this@SeeAllReviewActivity, message, Toast.LENGTH_LONG).show()
        if (presenter.items.isEmpty()) {
            vB?.retryLayout?.retryText?.text = message
            vB?.retryLayout?.retryIcon?.setImageDrawable(
                resources.getDrawable(R.drawable.ic_api_error)
            )
            vB?.retryLayout?.retryContainer?.visibility = View.VISIBLE
        }
    }

    // The adapter is redrawn from presenter.items, which the presenter shares with ReviewAdapter.
    // The page limit is then updated for the next scroll check.
    override fun showReviewsPage(lastPage: Int) {
        adapter.notifyDataSetChanged()
        pageCount = lastPage
    }

    override fun setupToolbar() {
        setSupportActionBar(vB?.toolbarView?.toolbar)
        if (supportActionBar != null) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        }
    }

    // Clears the shared item list and hides the retry panel before requesting currentPage, so the
    // new results replace the old ones instead of being appended. When offline, showError is
    // called instead, which shows the retry panel because the list is still empty.
    fun loadReviews() {
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.items.clear()
            vB?.retryLayout?.retryContainer?.visibility = View.GONE
            adapter.notifyDataSetChanged()
            presenter.loadReviews(currentPage)
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    // Injection must come first, because the presenter takes the lateinit repository. The screen
    // name is set before any event can read screenInfo.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.instance.appComponent
            .inject(this)

        screenInfo.screenName = "rate & review"
        presenter = ReviewPresenter(this, repository)

        // Load from Intent
        presenter.loadFromIntent(intent)

        // API Call
        loadReviews()
    }

    // The bookmark tap only flips the local flag and swaps the icon; nothing is sent to the
    // presenter.
    override fun bindClickListeners() {
        vB?.brandHeader?.bookmark?.setOnClickListener {
            if (isBookmarked) {
                isBookmarked = false
                vB?.brandHeader?.bookmark?.setImageResource(R.drawable.ic_card_bookmark_empty)
            } else {
                isBookmarked = true
                vB?.brandHeader?.bookmark?.setImageResource(R.drawable.ic_bookmark_fill)
            }
        }

        vB?.retryLayout?.retryButton?.setOnClickListener { button ->
            button.isEnabled = false
            ViewUtils.enableDelayed(button)
            loadReviews()
        }

        // When the screen was opened from brand detail, this tap goes back to it instead of
        // stacking a second copy.
        vB?.brandHeader?.container?.setOnClickListener { button ->
            button.isEnabled = false
            ViewUtils.enableDelayed(button)
            if (presenter.isComingFromBrandDetail) {
                onBackPressed()
            } else {
                AppNavigator.openBrandDetail(
                    this@SeeAllReviewActivity,
                    presenter.brand.id,
                    "", screenInfo
                )
            }
        }
    }

    override fun hideDeleteLoading() {
        LoaderDialog.hide(this)
    }

    // Asks for the brand detail screen to refresh before leaving this screen.
    override fun onReviewDeleted() {
        AnalyticsTracker.refreshBrandDetail()
        onBackPressed()
    }

    // Any type other than "review" is logged as a comment report.
    override fun showReportSuccess(message: String, type: String) {
        if (type == "review") {
            AppEvents
                .trackReported("review", screenInfo.screenName, screenInfo.redirectedFrom)
        } else {
            AppEvents
                .trackReported("comment", screenInfo.screenName, screenInfo.redirectedFrom)
        }
        ViewUtils.showSnackbar(vB?.brandHeader?.brandName!!,
            message
        )
    }
}
