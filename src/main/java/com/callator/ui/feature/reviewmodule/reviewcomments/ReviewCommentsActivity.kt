/*
 * Shows one review with its brand header, photos and a paged list of comments, and lets the user
 * post, delete, report, share and mark items helpful. Startup and button events go to
 * ReviewCommentsPresenter, which calls back through the ReviewCommentsView methods here
 * (showBrandAndReview, setupCommentsList, updateCommentsPage and the rest) to fill the views. The
 * review and brand fields are lateinit and are set only by showBrandAndReview, so
 * setupCommentsList and every click handler that reads them need that callback to have run first.
 * Paging state lives in currentPage, totalPages and isLoadMoreRequested, which the scroll
 * listener, updateCommentsPage, refreshComments and showError all share. A local broadcast
 * receiver, registered in onCreate and removed in onDestroy, re-renders the special brands
 * countdown.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.CommentsActivityBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Comments
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.cashback.BadgeResources
import com.callator.cashback.CashbackViews
import com.callator.cashback.LoaderDialog
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.CommentsAdapter
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.PhotosAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

/**
 * Activity for one review and its comments. Comment edits below change presenter.comments and then
 * notify the adapter that was built from that list, so each list change must be paired with the
 * matching notify call.
 */
class ReviewCommentsActivity :
    BaseActivity<CommentsActivityBinding>(
        R.layout.activity_comments,
        CommentsActivityBinding::inflate
    ),
    ReviewCommentsView {

    /**
     * Created in setupCommentsList. Any callback that notifies it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: CommentsAdapter
    /**
     * Used by the scroll listener to read visible positions. It stays null until setupCommentsList
     * runs, and the !! reads in the listener would throw before that.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Built in onCreate after injection, because the presenter is handed the injected repository.
     */
    lateinit var presenter: ReviewCommentsPresenter
    @Inject
    lateinit var repository: AppRepository
    /**
     * Set only in showBrandAndReview. Click handlers, menus and setupCommentsList read it, so they
     * fail with UninitializedPropertyAccessException if used before that callback.
     */
    private lateinit var review: Review
    /**
     * Set with review in showBrandAndReview. The cashback button and the edit-review menu item
     * both read it.
     */
    private lateinit var brand: Brand
    /**
     * The special brands end date from showSpecialBrandsDetail. It is kept so the broadcast
     * receiver can redraw the countdown without asking the presenter again. An empty value hides
     * the countdown.
     */
    private var specialBrandsTitle = ""
    /**
     * Label text placed before the remaining time in the timer view. When it is empty, only the
     * remaining time is shown.
     */
    private var specialBrandsCount = ""


    /**
     * Fires on the local "lbm_timer_special_brands" action and redraws the countdown from the two
     * cached fields, so it does nothing visible until showSpecialBrandsDetail has stored an end
     * date.
     */
    private val updateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            updateSpecialBrandsView()
        }
    }

    /**
     * Order matters. Injection fills repository, the presenter is then built with it, and
     * handleIntent runs last so that every view callback it triggers finds presenter already
     * assigned.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerUpdateReceiver()
        // Passed as the screen name to navigation, sharing and every analytics event sent from
        // this screen.
        screenInfo.screenName = "comment"
        presenter = ReviewCommentsPresenter(this, repository)
        presenter.handleIntent(intent)


    }

    /**
     * Drops the local broadcast registration made in onCreate so the manager no longer holds this
     * activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterUpdateReceiver()
    }

    /**
     * Uses the toolbar from the binding as the action bar and turns on its up arrow.
     */
    override fun setupToolbar() {
        setSupportActionBar(vB?.toolbarView?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }


    /**
     * Wires every tap on the screen. The handlers read review, brand and presenter state at tap
     * time, not when they are attached.
     */
    override fun setupClickListeners() {
        // Shows the owner menu (edit, delete, share) when the review author is the signed-in user,
        // otherwise the report/share menu. The author comes from presenter.userFromApi when opened
        // from reviews, else from review.user.
        vB?.overFlow?.setOnClickListener { v: View? ->
            if (presenter.comingFromReviews) {
                // Compares the author id with the signed-in user's id converted with toInt. A null
                // author id throws here because of the !!.
                if (OwnershipHelper.areEqual(
                        presenter.userFromApi.id!!,
                        User.user.id.toInt()
                    )
                ) {
                    showMyReviewMenu(vB?.overFlow!!, review)
                } else {
                    showPopupMenu(vB?.overFlow!!)
                }
            } else {
                if (OwnershipHelper.areEqual(
                        review.user?.id!!,
                        User.user.id.toInt()
                    )
                ) {
                    showMyReviewMenu(vB?.overFlow!!, review)
                } else {
                    showPopupMenu(vB?.overFlow!!)
                }
            }


        }

        // Opens the list of helpful voters only when the count is above zero. updateLikeStatus
        // keeps review.helpfulCount current, so a count that drops to 0 makes this tap do nothing.
        vB?.totalHelpful?.setOnClickListener { v: View? ->
            if (review.helpfulCount > 0) {
                AppNavigator.openReviewHelpful(this, review.id, false, screenInfo)
            }
        }

        // Empty input gives "Please write something". Non-empty input is then checked against the
        // configured minimum before anything is sent.
        vB?.send?.setOnClickListener { v: View? ->
            if (vB?.comment?.text!!.length > 0) {

                // The app config is parsed from the stored settings on every tap, so a changed
                // commentMinCharacterLimit takes effect without restarting the screen.
                val appConfig = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
                // The limit is exclusive. With a limit of 10, a 10-character comment is rejected
                // and an 11-character one is posted. The !! throws if the settings cannot be
                // parsed.
                if (vB?.comment?.text!!.length <= appConfig?.commentMinCharacterLimit!!) {
                    Toast.makeText(
                        this,
                        "Comment length should be greater than " + appConfig!!.commentMinCharacterLimit,
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Sends the raw field text. The field is cleared only later, in
                    // onCommentPosted, after a successful post.
                    presenter.postComment(
                        screenInfo.redirectedFrom,
                        review.id,
                        vB?.comment?.text.toString()
                    )
                }

            } else {
                Toast.makeText(this, "Please write something", Toast.LENGTH_SHORT).show()
            }

        }
        // Tapping the comments area focuses the input and opens the keyboard on it.
        vB?.layoutComments?.setOnClickListener { v: View? ->
            vB?.comment?.requestFocus()
            ViewUtils.ClickDebouncer.showKeyboard(vB?.comment)
        }

        // Disables the button right away and re-enables it after a delay, so a double tap cannot
        // start tracking the brand twice.
        vB?.cashbackHeader?.cashbackButton?.setOnClickListener { v ->
            v.isEnabled = false
            ViewUtils.ClickDebouncer.enableDelayed(v)
            CashbackViews.trackBrand(
                this,
                brand
            )
        }

        // Debounced the same way as the cashback button. It then opens brand detail, or goes back
        // when this screen was opened from brand detail.
        vB?.cashbackHeader?.container?.setOnClickListener { view ->

            view.isEnabled = false
            ViewUtils.ClickDebouncer.enableDelayed(view)

            // Push and the default case both open brand detail for presenter.brand. Only the
            // brand-detail origin uses onBackPressed instead of opening it again.
            if (presenter.comingFromPush) {
                AppNavigator.openBrandDetail(
                    this,
                    presenter.brand.id,
                    "",
                    screenInfo
                )
            } else if (presenter.comingFromBrandDetail) {
                onBackPressed()
            } else {
                AppNavigator.openBrandDetail(
                    this,
                    presenter.brand.id,
                    "",
                    screenInfo
                )
            }
        }

        // Toggling helpful on the review needs a connection. The result comes back through
        // updateLikeStatus.
        vB?.helpfulLayout?.setOnClickListener { v ->
            if (NetworkUtils.isNetworkAvailable()) {
                presenter.toggleReviewHelpful(review.id)
            } else {
                NetworkUtils.showNoInternetToast()

                // Offline, besides the toast, showError hides the comments container and clears
                // isLoadMoreRequested.
                showError(resources.getString(R.string.no_internet_connection))
            }

        }

        // Opens the user's own profile when they wrote the review, otherwise the author's profile.
        // The author source follows the same comingFromReviews rule as the overflow menu.
        vB?.profileImage?.setOnClickListener { v: View? ->
            if (presenter.comingFromReviews) {
                if (OwnershipHelper.areEqual(
                        presenter.userFromApi.id!!,
                        User.user.id.toInt()
                    )
                ) {
                    AppNavigator.openMyProfile(this, screenInfo.screenName)
                } else {
                    AppNavigator.openOtherProfile(
                        this,
                        presenter.userFromApi,
                        screenInfo.screenName
                    )
                }
            } else {
                if (OwnershipHelper.areEqual(
                        review.user?.id!!,
                        User.user.id.toInt()
                    )
                ) {
                    AppNavigator.openMyProfile(this, screenInfo.screenName)
                } else {
                    AppNavigator.openOtherProfile(
                        this,
                        review.user!!,
                        screenInfo.screenName
                    )
                }
            }
        }

        // Same profile routing as the profile image, so a tap on the name and a tap on the picture
        // lead to the same place.
        vB?.userName?.setOnClickListener { v: View? ->
            if (presenter.comingFromReviews) {
                if (OwnershipHelper.areEqual(
                        presenter.userFromApi.id!!,
                        User.user.id.toInt()
                    )
                ) {
                    AppNavigator.openMyProfile(this, screenInfo.screenName)
                } else {
                    AppNavigator.openOtherProfile(
                        this,
                        presenter.userFromApi,
                        screenInfo.screenName
                    )
                }
            } else {
                if (OwnershipHelper.areEqual(
                        review.user?.id!!,
                        User.user.id.toInt()
                    )
                ) {
                    AppNavigator.openMyProfile(this, screenInfo.screenName)
                } else {
                    AppNavigator.openOtherProfile(
                        this,
                        review.user!!,
                        screenInfo.screenName
                    )
                }
            }
        }
    }

    /**
     * Stores brand and review for the rest of the activity, binds the author block from the chosen
     * user source, then fills the brand header and photos. It must run before setupCommentsList
     * and before any tap that reads review or brand.
     */
    override fun showBrandAndReview(_brand: Brand, review: Review) {

        brand = _brand
        this.review = review
        if (presenter.comingFromReviews) {
            bindReviewDetailsWithUser(review, presenter.userFromApi)
            trackReviewView(presenter.comingFromReviews)
        } else {
            bindReviewDetails(review)
            trackReviewView(false)
        }
        // Rounded brand logo with radius 10 and the profile placeholder drawable. The !! throws if
        // the binding is gone.
        ImageLoader.loadRoundedImage(
            vB?.cashbackHeader?.brandImage!!,
            brand.logo,
            10,
            ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image)
        )
        vB?.cashbackHeader?.brandName?.text = brand.name
        // A brand rating that is not positive, such as 0, shows "-" instead of a formatted number.
        // A null rating throws on the !!.
        if (ViewUtils.ClickDebouncer.isPositive(brand.rating!!)) {
            vB?.cashbackHeader?.brandRating?.text =
                CoordinateFormatter.formatDecimal(brand.rating.toString()).toString()
        } else {
            vB?.cashbackHeader?.brandRating?.text = "-"
        }

        // Fills current and previous cashback from brand.online.cashback. A brand without online
        // cashback data throws on the !!.
        CashbackViews.bindCashbackWithPrevious(
            brand.online?.cashback!!,
            vB?.cashbackHeader?.previousCashback!!,
            vB?.cashbackHeader?.currentCashback!!,
            vB?.cashbackHeader?.cashbackLayout!!,
            vB?.cashbackHeader?.previousCashbackLayout!!
        )

        // Only an explicit false hides the button. A null isShowing leaves it visible.
        if (brand.online?.cashback?.isShowing == false)
            vB?.cashbackHeader?.cashbackButton!!.visibility = View.GONE
        else
            vB?.cashbackHeader?.cashbackButton!!.visibility = View.VISIBLE

        // The photo grid is shown only when the list is non-empty. A null photo list throws on the
        // !!.
        if (review.photos?.size!! > 0) {
            showPhotos(review)
        }
    }

    /**
     * Builds the comments list and the infinite-scroll trigger. It reads review for the adapter,
     * so showBrandAndReview must have run. The decoration guard keeps repeated calls from stacking
     * spacing.
     */
    override fun setupCommentsList() {
        // The list sits inside a NestedScrollView, so paging is driven by the outer scroll, not by
        // the RecyclerView. For example, with content 3000px tall and a 1800px viewport, the
        // trigger needs scrollY ≥ 1200 while moving down.
        vB?.nestedScroll?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
            // Check if user has scrolled to the bottom and scroll down
            if (v.getChildAt(v.childCount - 1) != null &&
                scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight &&
                scrollY > oldScrollY
            ) {
                // Counts come from the list's layout manager. When the visible rows plus the first
                // visible index reach the item count, the last loaded comment is on screen.
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val firstVisibleItem = layoutManager?.findFirstVisibleItemPosition()
                // Load the next page once the last comment is visible
                if (visibleItemCount!! + firstVisibleItem!! >= totalItemCount!!) {
                    // Example: with currentPage 1 and totalPages 3, this requests page 2 and sets
                    // isLoadMoreRequested. Further scroll events are ignored until
                    // updateCommentsPage moves currentPage to 2, or until showError clears the
                    // flag.
                    if (NetworkUtils.isNetworkAvailable()) {
                        // currentPage never goes past totalPages, which is set by
                        // updateCommentsPage and reset to 1 by refreshComments.
                        if (!isLoadMoreRequested && currentPage < totalPages) {
                            canLoadMore = false
                            isLoadMoreRequested = true
                            presenter.loadComments(currentPage + 1)
                        }
                    } else {
                        NetworkUtils.showNoInternetToast()
                    }

                }

            }
        })


        // The adapter is built from the presenter's list and the review. Later changes to
        // presenter.comments become visible only after a notify call on this adapter.
        adapter = CommentsAdapter(this, presenter.comments, review)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // A vertical linear layout manager, also read by the scroll listener above.
        vB?.recycler?.layoutManager = layoutManager
        vB?.recycler?.adapter = adapter
        (vB?.recycler?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations =
            false
        // Adds spacing only when none is attached, so calling setupCommentsList again does not
        // stack decorations.
        if (vB?.recycler?.itemDecorationCount == 0) {
            vB?.recycler?.addItemDecoration(SpacingItemDecoration(1604))
        }
    }

    /**
     * Removes the comment at position from the shared list, updates the total and refreshes the
     * other screens. A position outside the list throws IndexOutOfBoundsException from removeAt.
     */
    override fun onCommentDeleted(message: String, position: Int) {
        ViewUtils.showSnackbar(vB?.userCommentCount!!, message)
        presenter.comments.removeAt(position)
        adapter.notifyItemRemoved(position)
        // Rebinds the rows after the removed one so they pick up their shifted positions.
        adapter.notifyItemRangeChanged(position, presenter.comments.size)
        // The header count is kept locally rather than reloaded. A total of 5 becomes 4 and is
        // shown as "User Comments (4)".
        presenter.total -= 1
        vB?.userCommentCount?.text = "User Comments (" + presenter.total + ")"

        // Asks the my-reviews and brand-detail screens to refresh, since their comment counts have
        // changed.
        AnalyticsTracker.refreshMyReviews()
        AnalyticsTracker.refreshBrandDetail()
    }

    /**
     * Inserts the new comment at the top. Its text comes from the input field, so the field must
     * still hold that text here, which is why it is cleared only after the insert.
     */
    override fun onCommentPosted(commentsData: Comments) {
        presenter.comments.add(
            0,
            Comments(
                commentsData.id,
                vB?.comment?.text.toString(),
                commentsData.createdAt,
                commentsData.helpfulCount,
                commentsData.isHelpful,
                commentsData.user
            )
        )
        // Clears the input and hides the keyboard only after the insert, which read the field.
        vB?.comment?.text?.clear()
        ViewUtils.ClickDebouncer.hideKeyboard(vB?.comment)
        // A full refresh because every existing row moves down by one.
        adapter.notifyDataSetChanged()
        // Scrolls back to the comment count header, where the new comment now sits at the top of
        // the list.
        vB?.nestedScroll?.smoothScrollTo(0, vB?.userCommentCount?.top!!)
        presenter.total += 1
        vB?.userCommentCount?.text = "User Comments (" + presenter.total + ")"
    }

    /**
     * Called when a page of comments has been loaded into presenter.comments. It shows the list,
     * records totalPages and moves currentPage forward only when the load came from the scroll
     * trigger.
     */
    override fun updateCommentsPage(totalPages: Int) {
        vB?.linearParent?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
        this.totalPages = totalPages
        // The first load from refreshComments does not set the flag, so currentPage stays 1. A
        // scroll-triggered page 2 sets it and moves currentPage from 1 to 2.
        if (isLoadMoreRequested) {
            currentPage += 1
            isLoadMoreRequested = false
        }
        vB?.userCommentCount?.text = "User Comments (" + presenter.total + ")"
    }

    /**
     * Logs whether a review or a comment was reported, then shows the server message. Any type
     * other than "review" is logged as "comment".
     */
    override fun showReportSuccess(message: String, type: String) {
        if (type == "review") {
            AppEvents.trackReported(
                "review",
                screenInfo.screenName,
                screenInfo.redirectedFrom
            )

        } else {
            AppEvents.trackReported(
                "comment",
                screenInfo.screenName,
                screenInfo.redirectedFrom
            )
        }
        ViewUtils.showSnackbar(vB?.userCommentCount!!, message)
    }

    /**
     * Sends one review-viewed event. The branch picks "self" or "other" by comparing the author
     * with the signed-in user, and takes the author from userFromApi when opened from reviews,
     * else from review.user. The other arguments are the same in every branch.
     */
    private fun trackReviewView(fromReviewScreen: Boolean) {
        // Computed once and reused in all four branches. A null photo list throws here because of
        // the !!.
        val hasPhotos = presenter.review.photos!!.size != 0
        if (fromReviewScreen) {
            if (OwnershipHelper.areEqual(
                    presenter.userFromApi.id!!,
                    User.user.id.toInt()
                )
            ) {
                AppEvents.trackReviewViewed(
                    helpfulCount = presenter.review.helpfulCount,
                    commentCount = presenter.review.commentCount,
                    type = "self",
                    averageRating = presenter.brand.rating,
                    brandName = presenter.brand.name,
                    brandId = presenter.brand.id,
                    reviewedUserId = presenter.userFromApi.id,
                    reviewedUserName = presenter.userFromApi.handle,
                    reviewRating = presenter.review.rating,
                    screenName = screenInfo.screenName,
                    isAlreadyLoggedIn = hasPhotos,
                    wordCount = presenter.review.photos!!.size,
                    redirectedFrom = screenInfo.redirectedFrom,
                )

            } else {
                AppEvents.trackReviewViewed(
                    helpfulCount = presenter.review.helpfulCount,
                    commentCount = presenter.review.commentCount,
                    type = "other",
                    averageRating = presenter.brand.rating,
                    brandName = presenter.brand.name,
                    brandId = presenter.brand.id,
                    reviewedUserId = presenter.userFromApi.id,
                    reviewedUserName = presenter.userFromApi.handle,
                    reviewRating = presenter.review.rating,
                    screenName = screenInfo.screenName,
                    isAlreadyLoggedIn = hasPhotos,
                    wordCount = presenter.review.photos!!.size,
                    redirectedFrom = screenInfo.redirectedFrom,
                )
            }
        } else {
            if (OwnershipHelper.areEqual(
                    presenter.review.user?.id!!,
                    User.user.id.toInt()
                )
            ) {
                AppEvents.trackReviewViewed(
                    helpfulCount = presenter.review.helpfulCount,
                    commentCount = presenter.review.commentCount,
                    type = "self",
                    averageRating = presenter.brand.rating,
                    brandName = presenter.brand.name,
                    brandId = presenter.brand.id,
                    reviewedUserId = presenter.review.user?.id,
                    reviewedUserName = presenter.review.user?.handle,
                    reviewRating = presenter.review.rating,
                    screenName = screenInfo.screenName,
                    isAlreadyLoggedIn = hasPhotos,
                    wordCount = presenter.review.photos!!.size,
                    redirectedFrom = screenInfo.redirectedFrom,
                )
            } else {
                AppEvents.trackReviewViewed(
                    helpfulCount = presenter.review.helpfulCount,
                    commentCount = presenter.review.commentCount,
                    type = "other",
                    averageRating = presenter.brand.rating,
                    brandName = presenter.brand.name,
                    brandId = presenter.brand.id,
                    reviewedUserId = presenter.review.user?.id,
                    reviewedUserName = presenter.review.user?.handle,
                    reviewRating = presenter.review.rating,
                    screenName = screenInfo.screenName,
                    isAlreadyLoggedIn = hasPhotos,
                    wordCount = presenter.review.photos!!.size,
                    redirectedFrom = screenInfo.redirectedFrom,
                )
            }
        }

    }

    /**
     * After the presenter deletes the review, asks the related screens to refresh and then leaves,
     * since there is nothing left to show.
     */
    override fun onReviewDeleted() {

        AnalyticsTracker.refreshMyReviews()
        AnalyticsTracker.refreshBrandDetail()
        onBackPressed()
    }

    /**
     * Display review photos in grid
     */
    private fun showPhotos(review: Review) {
        // Shows the grid, configures it, then attaches a fresh PhotosAdapter with stable ids,
        // which it needs to keep the right item across rebinds.
        vB?.rvPhotos?.visibility = View.VISIBLE
        setupRecyclerView(vB?.rvPhotos!!)

        val adapter = PhotosAdapter(
            screenInfo.screenName,
            this, review
        )

        adapter.setHasStableIds(true)

        vB?.rvPhotos?.adapter = adapter
    }

    /**
     * Sets up the RecyclerView with a five-column GridLayoutManager.
     *
     * @param recyclerView The RecyclerView to setup.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        // Five columns in a vertical grid. Nested scrolling is off so the grid moves with the
        // outer scroll view, and up to 20 off-screen photo views are cached.
        recyclerView.layoutManager = GridLayoutManager(this, 5, GridLayoutManager.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.setHasFixedSize(true)
        recyclerView.setItemViewCacheSize(20)
    }

    /**
     * Reloads comments from page 1. It hides the list, empties the shared list and resets all
     * paging state before requesting page 1. Offline, it only shows the toast and error state and
     * leaves the current list alone.
     */
    override fun refreshComments() {
        if (NetworkUtils.isNetworkAvailable()) {
            vB?.linearParent?.visibility = View.GONE
            presenter.comments.clear()
            vB?.nestedScroll?.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            // Resets paging, so the next updateCommentsPage (flag cleared) keeps currentPage at 1
            // and replaces totalPages.
            currentPage = 1
            totalPages = 1
            isLoadMoreRequested = false
            presenter.loadComments(currentPage)
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * Pages are 1-based. currentPage is the last page loaded.
     */
    var currentPage = 1
    /**
     * Last known page count from updateCommentsPage. Loading more stops once currentPage reaches
     * it.
     */
    var totalPages = 1
    private var canLoadMore: Boolean = false
    /**
     * True while a scroll-triggered page request is in flight. It blocks duplicate requests, and
     * is cleared by updateCommentsPage, refreshComments or showError.
     */
    private var isLoadMoreRequested: Boolean = false

    /**
     * Menu for reviews by someone else. Report goes through the presenter, and the result comes
     * back in showReportSuccess. Share sends the review's share URL and message.
     */
    fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_review, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.reportReview -> {
                    presenter.reportReview(review.id)
                }

                R.id.shareReview -> {
                    // Handle share action
                    ShareHelper.shareText(
                        shouldTrack = true,
                        screenName = screenInfo.screenName,
                        redirectedFrom = screenInfo.redirectedFrom,
                        context = this,
                        title = "Review Share",
                        actionUrl = review.shareUrl,
                        message = review.shareMsg,
                        type = "review",
                        source = ""
                    )
                }
            }
            // Returning false reports the click as not consumed. The action has already run above.
            false
        }
        popupMenu.show()
    }


    /**
     * Asks for confirmation before deleting. The delete request runs only on OK and only when
     * online, and a successful delete ends in onReviewDeleted.
     */
    private fun showDeleteDialog(review: Review, position: Int) {
        val message = "Are you sure you want to delete this review?"
        // The dialog is shown before its message view is looked up, because the view exists only
        // once the dialog has been shown.
        val alertDialog = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (NetworkUtils.isNetworkAvailable()) {
                    presenter.deleteReview(review.id)
                } else {
                    NetworkUtils.showNoInternetToast()
                }
            }
            .setNegativeButton(android.R.string.cancel) { _, _ -> }
            .show()

        // Change the text size of the dialog message
        val messageTextView = alertDialog.findViewById<AppCompatTextView>(android.R.id.message)!!
        messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }


    /**
     * Menu for the signed-in user's own review: edit opens the write-review screen for this brand,
     * delete asks for confirmation, share matches the other menu.
     */
    private fun showMyReviewMenu(imageView: View, review: Review) {
        val popupMenu = PopupMenu(this, imageView)
        val inflater = popupMenu.menuInflater
        inflater.inflate(R.menu.menu_my_review, popupMenu.menu)

        popupMenu.setOnMenuItemClickListener { item: MenuItem? ->

            when (item!!.itemId) {
                R.id.editReview -> {
                    // Handle edit review action
                    AppNavigator.openWriteReview(this, brand.id, "", false, screenInfo)
                }

                R.id.deleteReview -> {
                    // Goes through the confirmation dialog rather than deleting at once.
                    showDeleteDialog(review, 0)

                }

                R.id.shareReview -> {
                    // Handle share action
                    ShareHelper.shareText(
                        shouldTrack = true,
                        screenName = screenInfo.screenName,
                        redirectedFrom = screenInfo.redirectedFrom,
                        context = this,
                        title = "Review Share",
                        actionUrl = review.shareUrl,
                        message = review.shareMsg,
                        type = "review",
                        source = ""
                    )
                }
            }
            false
        }
        popupMenu.show()
    }

    /**
     * Applies a helpful toggle on one comment. The count and flag are set on the adapter's item,
     * that one row is redrawn, and an event with the updated values is logged.
     */
    override fun updateHelpfulVote(liked: Boolean, helpfulCount: Int, position: Int) {
        // Updated in place. With change animations turned off in setupCommentsList,
        // notifyItemChanged redraws the row without a cross-fade.
        adapter.comments?.get(position)?.helpfulCount = helpfulCount
        adapter.comments?.get(position)?.isHelpful = liked
        adapter.notifyItemChanged(position)
        val comment = adapter.comments?.get(position)

        // The comment is read after the update, so the logged helpfulCount is the new value. A
        // comment with no user id throws on the !! in isUser.
        AppEvents.trackHelpfulToggle(
            // ── Brand ──────────────────────────────
            brandName = presenter.brand.name,
            brandId = presenter.brand.id,

            // ── Action ─────────────────────────────
            isHelpful = liked,

            // ── Review/Comment ─────────────────────
            helpfulType = "comment",
            id = comment?.id,
            text = comment?.comment,
            helpfulCount = comment?.helpfulCount,
            // ── Context ────────────────────────────
            ratingCount = presenter.brand.ratingCount,
            reviewCount = presenter.brand.reviewCount,
            reviewedUserId = comment?.user?.id,
            reviewedUserName = comment?.user?.handle,
            reviewRating = review.rating,
            averageRating = presenter.brand.rating,

            // ── Ownership ──────────────────────────
            isReview = false,
            isUser = OwnershipHelper.areEqual(
                comment?.user?.id!!,
                User.user.id.toInt()
            ),

            // ── Navigation ─────────────────────────
            screenName = screenInfo.screenName,
            redirectedFrom = screenInfo.redirectedFrom
        )


    }

    /**
     * Applies a helpful toggle on the review itself. It updates the stored count, the label, and
     * the icon and color for both states, then logs the change.
     */
    override fun updateLikeStatus(liked: Boolean, helpfulCount: Int) {
        // Keeps the stored review in step, so the voter-list tap checks the new count.
        review.helpfulCount = helpfulCount
        vB?.totalHelpful?.text =
            CoordinateFormatter.intToString(helpfulCount).toString() + " Helpful"
        if (liked) {
            vB?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon)
            vB?.txtHelpful?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.azul
                )
            )
        } else {
            vB?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon_normal)
            vB?.txtHelpful?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.warm_grey
                )
            )
        }

        AppEvents.trackHelpfulToggle(
            // ── Brand ──────────────────────────────
            brandName = presenter.brand.name,
            brandId = presenter.brand.id,

            // ── Action ─────────────────────────────
            isHelpful = liked,

            // ── Review/Comment ─────────────────────
            helpfulType = "review",
            id = review.id,
            text = review.message,
            helpfulCount = presenter.review.helpfulCount,
            // ── Context ────────────────────────────
            ratingCount = presenter.brand.ratingCount,
            reviewCount = presenter.brand.reviewCount,
            reviewedUserId = review.user?.id,
            reviewedUserName = review.user?.handle,
            reviewRating = review.rating,
            averageRating = presenter.brand.rating,

            // ── Ownership ──────────────────────────
            isReview = true,
            isUser = OwnershipHelper.areEqual(
                review.user?.id!!,
                User.user.id.toInt()
            ),

            // ── Navigation ─────────────────────────
            screenName = screenInfo.screenName,
            redirectedFrom = screenInfo.redirectedFrom
        )
    }

    /**
     * Binds the author block from review.user, plus the first comment as a brand response card
     * when it is not from a regular user. A missing user badge id throws on the !!.
     */
    fun bindReviewDetails(review: Review) {

        // Only the liked state is styled here. When isHelpful is false the icon and color stay as
        // they are in the layout.
        if (review.isHelpful) {
            vB?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon)
            vB?.txtHelpful?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.azul
                )
            )
        }
        ImageLoader.loadRoundedImage(
            vB?.profileImage!!,
            review.user?.profileImage,
            10,
            ContextCompat.getDrawable(
                this,
                R.drawable.placeholder_profile_image
            )
        )

        vB?.userName?.text = review.user?.name
        vB?.handle?.text = "@" + review.user?.handle
        vB?.tagLayout?.badgeName?.text = review.user?.badge?.name
        vB?.tagLayout?.badgeName?.setTextColor(
            BadgeResources.getBadgeColor(
                this,
                review.user?.badge?.id!!
            )
        )
        vB?.tagLayout?.container?.background =
            BadgeResources.getBadgeTag(
                this,
                review.user?.badge?.id!!
            )
        ImageViewCompat.setImageTintList(
            vB?.tagLayout?.badgeImage!!,
            ColorStateList.valueOf(BadgeResources.getBadgeColor(this, review.user?.badge?.id!!))
        )
        // An empty message hides the text view. Any other value, including null, makes it visible.
        if (review.message == "") vB?.message?.visibility = View.GONE else {
            vB?.message?.visibility = View.VISIBLE
            vB?.message?.text = review.message
        }

        vB?.totalHelpful?.text =
            CoordinateFormatter.intToString(review.helpfulCount).toString() + " Helpful"
        vB?.totalComments?.text =
            CoordinateFormatter.intToString(review.commentCount).toString() + " Comments"
        vB?.dateTime?.text = DateUtils.timeAgo(review.createdAt!!)
        vB?.rating?.text = CoordinateFormatter.formatDecimal(review.rating.toString()).toString()

        // A null comments list throws here. An empty one leaves the brand card as the layout has
        // it.
        if (review.comments!!.size > 0) {
            val brand = review.comments!![0]
            // Any userType other than "user", including null, counts as a brand reply and fills
            // the brand card from the first comment. A "user" author hides the card.
            if (brand.user?.userType != "user") {
                vB?.brandRoot?.visibility = View.VISIBLE
                ImageLoader.loadRoundedImage(
                    vB?.brandImage!!,
                    review.comments!![0].user?.profileImage,
                    10,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.placeholder_profile_image
                    )
                )
                vB?.brandName?.text = review.comments!![0].user?.name
                vB?.brandHandle?.visibility = View.GONE
                vB?.brandMessage?.text = review.comments!![0].comment
                vB?.brandBadgeName?.text = "Brand Response"
                vB?.brandBadImage?.visibility = View.GONE
                vB?.brandTime?.text = DateUtils.timeAgo(review.comments!![0].createdAt)

                vB?.brandBadgeName?.setTextColor(
                    BadgeResources.getBadgeColor(
                        this,
                        review.comments!![0].user?.badge?.id!!
                    )
                )
                vB?.overFlowIcon?.visibility = View.GONE
                vB?.brandRoot?.setBackgroundResource(R.drawable.drawable_brand_card_comment)
                vB?.brandBadgeName?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.badge_tag_brand_response
                    )
                )
                vB?.brandBadgeName?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.smoke_black
                    )
                )
                review.comments!![0]
            } else {
                vB?.brandRoot?.visibility = View.GONE
            }
        }
    }

    /**
     * Binds the same views as bindReviewDetails, but the name, handle, picture and badge come from
     * userFromApi. It is used when the screen was opened from reviews.
     */
    fun bindReviewDetailsWithUser(review: Review, userFromApi: ReviewUser) {

        // As in bindReviewDetails, only the liked state is styled. A not-helpful review keeps the
        // layout defaults.
        if (review.isHelpful) {
            vB?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon)
            vB?.txtHelpful?.setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.azul
                )
            )
        }
        ImageLoader.loadRoundedImage(
            vB?.profileImage!!,
            userFromApi.profileImage,
            10,
            ContextCompat.getDrawable(
                this,
                R.drawable.placeholder_profile_image
            )
        )

        vB?.userName?.text = userFromApi.name
        vB?.handle?.text = "@" + userFromApi.handle
        vB?.tagLayout?.badgeName?.text = userFromApi.badge?.name
        vB?.tagLayout?.badgeName?.setTextColor(
            BadgeResources.getBadgeColor(
                this,
                userFromApi.badge?.id!!
            )
        )
        vB?.tagLayout?.container?.background =
            BadgeResources.getBadgeTag(
                this,
                userFromApi.badge?.id!!
            )
        ImageViewCompat.setImageTintList(
            vB?.tagLayout?.badgeImage!!,
            ColorStateList.valueOf(BadgeResources.getBadgeColor(this, userFromApi.badge?.id!!))
        )
        // Same message rule as bindReviewDetails: only an empty string hides it.
        if (review.message == "") vB?.message?.visibility = View.GONE else {
            vB?.message?.visibility = View.VISIBLE
            vB?.message?.text = review.message
        }

        vB?.totalHelpful?.text =
            CoordinateFormatter.intToString(review.helpfulCount).toString() + " Helpful"
        vB?.totalComments?.text =
            CoordinateFormatter.intToString(review.commentCount).toString() + " Comments"
        vB?.dateTime?.text = DateUtils.timeAgo(review.createdAt!!)
        vB?.rating?.text = CoordinateFormatter.formatDecimal(review.rating.toString()).toString()

        // Same brand response card rule: the first comment is shown as a brand reply unless its
        // author's userType is "user".
        if (review.comments!!.size > 0) {
            val brand = review.comments!![0]
            if (brand.user?.userType != "user") {
                vB?.brandRoot?.visibility = View.VISIBLE
                ImageLoader.loadRoundedImage(
                    vB?.brandImage!!,
                    review.comments!![0].user?.profileImage,
                    10,
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.placeholder_profile_image
                    )
                )
                vB?.brandName?.text = review.comments!![0].user?.name
                vB?.brandHandle?.visibility = View.GONE
                vB?.brandMessage?.text = review.comments!![0].comment
                vB?.brandBadgeName?.text = "Brand Response"
                vB?.brandBadImage?.visibility = View.GONE
                vB?.brandTime?.text = DateUtils.timeAgo(review.comments!![0].createdAt)

                vB?.brandBadgeName?.setTextColor(
                    BadgeResources.getBadgeColor(
                        this,
                        review.comments!![0].user?.badge?.id!!
                    )
                )
                vB?.overFlowIcon?.visibility = View.GONE
                vB?.brandRoot?.setBackgroundResource(R.drawable.drawable_brand_card_comment)
                vB?.brandBadgeName?.setBackgroundDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.badge_tag_brand_response
                    )
                )
                vB?.brandBadgeName?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.smoke_black
                    )
                )
                review.comments!![0]
            } else {
                vB?.brandRoot?.visibility = View.GONE
            }
        }
    }


    /**
     * Hides the comments container and clears isLoadMoreRequested, so a failed page load does not
     * block the next scroll from trying again.
     */
    override fun showError(message: String) {
        vB?.commentsContainer?.visibility = View.GONE
        isLoadMoreRequested = false
    }

    /**
     * Shows the inline loader. hideProgress uses INVISIBLE, which keeps the loader's layout space,
     * rather than GONE.
     */
    override fun showProgress() {
        vB?.loaderLayout?.loader?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        vB?.loaderLayout?.loader?.visibility = View.INVISIBLE
    }

    /**
     * The scroll content starts hidden until showReviewContent, or until refreshComments, makes it
     * visible.
     */
    override fun initViews() {
        vB?.nestedScroll?.visibility = View.GONE
    }

    /**
     * Uses the shared LoaderDialog, separate from the inline loader toggled by showProgress and
     * hideProgress.
     */
    override fun showLoading() {
        LoaderDialog.show(this)
    }

    override fun hideLoading() {
        LoaderDialog.hide(this)
    }

    override fun initViews2() {
    }

    /**
     * Reveals the content hidden by initViews.
     */
    override fun showReviewContent() {
        vB?.nestedScroll?.visibility = View.VISIBLE
    }

    /**
     * Listens on the local broadcast manager for the special brands timer action, which drives
     * updateSpecialBrandsView.
     */
    private fun registerUpdateReceiver() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(updateReceiver, IntentFilter("lbm_timer_special_brands"))
    }

    private fun unregisterUpdateReceiver() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(updateReceiver)
    }

    /**
     * Stores the end date and label when an end date exists and draws the countdown at once. A
     * null or empty end date hides the section, and the cached values stay as they were.
     */
    override fun showSpecialBrandsDetail(specialBrandsDetail: CashbackPeriod) {
        if (!specialBrandsDetail.endDate.isNullOrEmpty()) {
            specialBrandsTitle = specialBrandsDetail.endDate!!
            specialBrandsCount = specialBrandsDetail.endDateText.toString()
            updateSpecialBrandsView()
        } else {
            vB?.specialBrandsRoot?.visibility = View.GONE
        }
    }

    /**
     * Draws the countdown from the cached fields. It is called on the first detail and on every
     * timer broadcast. The section is hidden when no end date is stored or when the formatted
     * remaining time is empty.
     */
    fun updateSpecialBrandsView() {
        if (specialBrandsTitle.length > 0) {
            vB?.specialBrandsRoot?.visibility = View.VISIBLE
            val remainingTime =
                DateUtils.formatDaysLeft(specialBrandsTitle, screenInfo.screenName)
            // A non-empty label is joined with one space, so label "A" and remaining text "B" show
            // as "A B". An empty label shows the remaining text alone.
            if (remainingTime.length > 0) {
                if (specialBrandsCount.length > 0)
                    vB?.timer?.text = specialBrandsCount + " " + remainingTime
                else
                    vB?.timer?.text = remainingTime
            } else
                vB?.specialBrandsRoot?.visibility = View.GONE
        } else
            vB?.specialBrandsRoot?.visibility = View.GONE
    }
}
