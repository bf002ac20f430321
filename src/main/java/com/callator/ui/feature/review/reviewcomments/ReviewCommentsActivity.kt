package com.callator.ui.feature.review.reviewcomments

import android.content.res.ColorStateList
import android.os.Bundle
import android.util.TypedValue
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.tracker.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.Outlet
import com.callator.data.model.review.Comments
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.data.remote.model.user.ApiUser
import com.callator.binding.CommentsBinding
import com.callator.helper.AppLogger
import com.callator.helper.ConfigHelper
import com.callator.helper.DateFormatter
import com.callator.helper.DealNavigation
import com.callator.helper.ImageLoader
import com.callator.helper.RefreshManager
import com.callator.helper.ShareHelper
import com.callator.helper.UserIdUtil
import com.callator.helper.ViewUtils
import com.callator.helper.network.NetworkUtil
import com.callator.helper.view.AuthLoader
import com.callator.helper.view.BadgeBackgrounds
import com.callator.repository.Repository
import com.callator.repository.cache.prefs.Preferences
import com.callator.ui.feature.review.reviewcomments.adapter.CommentsAdapter
import com.callator.ui.feature.review.reviewcomments.adapter.ReviewPhotosAdapter
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class ReviewCommentsActivity : BaseActivity<CommentsBinding>(
    R.layout.activity_comments,
    CommentsBinding::inflate
), ReviewCommentsView {

    @Inject
    lateinit var repository: Repository

    lateinit var presenter: ReviewCommentsPresenter

    private lateinit var adapter: CommentsAdapter
    private var isBookmarked: Boolean = false
    private var isLoadingMore: Boolean = false
    private var isLoading: Boolean = false

    private var layoutManager: LinearLayoutManager? = null
    /**
     * review, outlet and rating are assigned only in showReviewDetails. Every listener and menu
     * action that reads them assumes that call has already happened.
     */
    private lateinit var review: Review
    private lateinit var outlet: Outlet
    private lateinit var rating: Rating
    /**
     * page can be set from outside; totalPages can only be set inside this class, by the paging
     * and refresh code.
     */
    var page: Int = 1
    var totalPages: Int = 1
        private set

    override fun setupToolbar() {
        val guideToolbar = viewBinding?.toolbar?.toolbar
        setSupportActionBar(guideToolbar)
        supportActionBar?.s(true)
    }

    private fun setupPhotosGrid(photosRecyclerView: RecyclerView) {
        // Five columns. Nested scrolling is turned off so the grid moves with the outer scroll
        // view instead of scrolling on its own.
        photosRecyclerView.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
        photosRecyclerView.isNestedScrollingEnabled = false
        photosRecyclerView.setHasFixedSize(true)
        photosRecyclerView.setItemViewCacheSize(20)
    }

    /**
     * Tags the event "self" when the review's author matches User.user, and "other" otherwise.
     * When the argument is true, the author id and name come from presenter.profile(); otherwise
     * they come from review.user.
     */
    private fun logReviewView(isCurrentLoggedInUser: Boolean) {
        // Throws if photos is null. The photo count is also sent in every event below, including
        // when it is zero.
        val hasPhotos = presenter.review().photos!!.size != 0
        if (isCurrentLoggedInUser) {
            if (UserIdUtil.isSameUser(presenter.profile().id!!, User.user.id)) {
                AnalyticsTracker.trackReviewViewed(
                    presenter.review().helpfulCount,
                    presenter.review().commentCount,
                    "self",
                    presenter.brandOf().rating,
                    presenter.brandOf().brand?.name,
                    presenter.brandOf().brand?.id,
                    presenter.brandOf().id,
                    presenter.brandOf().locationName,
                    presenter.profile().id,
                    presenter.profile().userName,
                    presenter.review().rating,
                    screenName,
                    hasPhotos,
                    presenter.review().photos!!.size,
                    redirectedFrom
                )
            } else {
                AnalyticsTracker.trackReviewViewed(
                    presenter.review().helpfulCount,
                    presenter.review().commentCount,
                    "other",
                    presenter.brandOf().rating,
                    presenter.brandOf().brand?.name,
                    presenter.brandOf().brand?.id,
                    presenter.brandOf().id,
                    presenter.brandOf().locationName,
                    presenter.profile().id,
                    presenter.profile().userName,
                    presenter.review().rating,
                    screenName,
                    hasPhotos,
                    presenter.review().photos!!.size,
                    redirectedFrom
                )
            }
        } else {
            if (UserIdUtil.isSameUser(presenter.review().user?.id!!, User.user.id)) {
                AnalyticsTracker.trackReviewViewed(
                    presenter.review().helpfulCount,
                    presenter.review().commentCount,
                    "self",
                    presenter.brandOf().rating,
                    presenter.brandOf().brand?.name,
                    presenter.brandOf().brand?.id,
                    presenter.brandOf().id,
                    presenter.brandOf().locationName,
                    presenter.review().user?.id,
                    presenter.review().user?.userName,
                    presenter.review().rating,
                    screenName,
                    hasPhotos,
                    presenter.review().photos!!.size,
                    redirectedFrom
                )
            } else {
                AnalyticsTracker.trackReviewViewed(
                    presenter.review().helpfulCount,
                    presenter.review().commentCount,
                    "other",
                    presenter.brandOf().rating,
                    presenter.brandOf().brand?.name,
                    presenter.brandOf().brand?.id,
                    presenter.brandOf().id,
                    presenter.brandOf().locationName,
                    presenter.review().user?.id,
                    presenter.review().user?.userName,
                    presenter.review().rating,
                    screenName,
                    hasPhotos,
                    presenter.review().photos!!.size,
                    redirectedFrom
                )
            }
        }

    }

    private fun bindReviewPhotos(review: Review) {
        viewBinding?.rvPhotos?.visibility = View.VISIBLE
        val photosRecyclerView = viewBinding?.rvPhotos!!
        setupPhotosGrid(photosRecyclerView)
        val adapter =
            ReviewPhotosAdapter(
                screenName,
                this@ReviewCommentsActivity,
                review
            )
        // With stable ids, the adapter has to give each photo a distinct id.
        adapter.setHasStableIds(true)
        viewBinding?.rvPhotos?.adapter = adapter
    }

    override fun setListeners() {
        viewBinding?.overFlow?.setOnClickListener {
            // Chooses between the own-review menu (edit, share, delete) and the general menu
            // (report, share). When isLoggedIn is true the author id comes from
            // presenter.profile(); otherwise it comes from review.user. The profile and user name
            // listeners and logReviewView use the same split.
            if (presenter.isLoggedIn()) {
                if (UserIdUtil.isSameUser(presenter.profile().id!!, User.user.id)) {
                    showMyReviewMenu(viewBinding?.overFlow!!, review)
                } else {
                    showPopupMenu(viewBinding?.overFlow!!)
                }
            } else {
                if (UserIdUtil.isSameUser(review.user?.id!!, User.user.id)) {
                    showMyReviewMenu(viewBinding?.overFlow!!, review)
                } else {
                    showPopupMenu(viewBinding?.overFlow!!)
                }
            }
        }

        viewBinding?.helpfulCount?.setOnClickListener {
            // The helpful-users screen opens only when at least one user has marked the review
            // helpful.
            if (review.helpfulCount > 0)
                DealNavigation.openHelpfulUsers(this, review.id, "reviews", screenName)
        }

        viewBinding?.sendComment?.setOnClickListener {
            if (viewBinding?.comment?.text!!.isNotEmpty()) {
                val config = ConfigHelper.getConfig(Preferences.configPrefs())
                // The text must be strictly longer than minCommentLength. With a minimum of 10, a
                // 10-character comment is rejected and an 11-character one is sent. If no config
                // is stored, the !! throws.
                if (viewBinding?.comment?.text!!.length <= config?.minCommentLength!!) {
                    Toast.makeText(
                        this,
                        "Comment length should be greater than ${config.minCommentLength}",
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    presenter.comment(redirectedFrom, review.id, viewBinding?.comment?.text.toString())
                }
            } else
                Toast.makeText(this, "Please write something", Toast.LENGTH_SHORT).show()
        }

        viewBinding?.commentBox?.setOnClickListener {
            viewBinding?.comment?.requestFocus()
            ViewUtils.openKeyboard(viewBinding?.comment)
        }

        viewBinding?.outletHeader?.bookmark?.setOnClickListener {
            if (isBookmarked) {
                isBookmarked = false
                viewBinding?.outletHeader?.bookmark?.setImageResource(R.drawable.ic_card_bookmark_empty)
            } else {
                isBookmarked = true
                viewBinding?.outletHeader?.bookmark?.setImageResource(R.drawable.ic_bookmark_fill)
            }
        }

        viewBinding?.outletHeader?.viewOutlet?.setOnClickListener {
            // The button is disabled at once so repeated taps cannot open the outlet more than
            // once before finish() closes this screen.
            it.isEnabled = false
            ViewUtils.disableButton(it)
            // A published review always opens the outlet. An unpublished one only closes this
            // screen when isOwner is true, and opens the outlet otherwise. Every path ends in
            // finish().
            if (presenter.isPublished()) {
                DealNavigation.openOutlet(
                    this,
                    presenter.brandOf().id,
                    presenter.brandOf().brand!!.id,
                    "",
                    screenName
                )
                finish()
            } else {
                if (presenter.isOwner()) {
                    finish()
                } else {
                    DealNavigation.openOutlet(
                        this,
                        presenter.brandOf().id,
                        presenter.brandOf().brand!!.id,
                        "",
                        screenName
                    )
                    finish()
                }
            }
        }

        // Uses review.id, so it depends on showReviewDetails having run; review is lateinit and
        // reading it earlier throws.
        viewBinding?.retry?.setOnClickListener {
            if (NetworkUtil.checkInternet()) {
                presenter.loadReview(review.id)
            } else {
                NetworkUtil.notifyNoInternet()
                showError(resources.getString(R.string.no_internet_connection))
            }
        }

        viewBinding?.profileImage?.setOnClickListener {
            if (presenter.isLoggedIn()) {
                if (UserIdUtil.isSameUser(presenter.profile().id!!, User.user.id)) {
                    DealNavigation.openMyProfile(this, screenName)
                } else {
                    DealNavigation.openUserProfile(this, presenter.profile(), screenName)
                }
            } else {
                if (UserIdUtil.isSameUser(review.user?.id!!, User.user.id)) {
                    DealNavigation.openMyProfile(this, screenName)
                } else {
                    DealNavigation.openUserProfile(
                        this,
                        review.user!!,
                        screenName
                    )
                }
            }
        }

        viewBinding?.userName?.setOnClickListener {
            if (presenter.isLoggedIn()) {
                if (UserIdUtil.isSameUser(presenter.profile().id!!, User.user.id)) {
                    DealNavigation.openMyProfile(this, screenName)
                } else {
                    DealNavigation.openUserProfile(this, presenter.profile(), screenName)
                }
            } else {
                if (UserIdUtil.isSameUser(review.user?.id!!, User.user.id)) {
                    DealNavigation.openMyProfile(this, screenName)
                } else {
                    DealNavigation.openUserProfile(
                        this,
                        review.user!!,
                        screenName
                    )
                }
            }
        }
    }

    override fun setupViews() {

    }


    /**
     * Fills the header from review.user. bindReviewWithUser does the same with an ApiUser. Both
     * throw if the user has no badge id.
     */
    fun bindReview(review: Review) {
        // Only the liked state is applied here; onHelpfulToggled sets both the liked and the
        // unliked look.
        if (review.isHelpful) {
            viewBinding?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon)
            viewBinding?.helpfulText?.setTextColor(ContextCompat.getColor(this, R.color.azul))
        }

        ImageLoader.loadRoundedImage(
            viewBinding?.profileImage!!,
            review.user?.imageUrl,
            10,
            ContextCompat.getDrawable(
                this,
                R.drawable.placeholder_profile_image
            )
        )

        viewBinding?.userName?.text = review.user?.fullName
        viewBinding?.userHandle?.text = "@${review.user?.userName}"

        viewBinding?.badgeLayout?.badgeName?.text = review.user?.badge?.name
        viewBinding?.badgeLayout?.badgeName?.setTextColor(
            BadgeBackgrounds.getBadgeColor(
                this,
                review.user?.badge?.id!!
            )
        )

        viewBinding?.badgeLayout?.badgeBackground?.background =
            BadgeBackgrounds.getBadgeBackground(
                this,
                review.user?.badge?.id!!
            )
        ImageViewCompat.setImageTintList(
            viewBinding?.badgeLayout?.badgeIcon!!,
            ColorStateList.valueOf(
                BadgeBackgrounds.getBadgeColor(
                    this,
                    review.user?.badge?.id!!
                )
            )
        )

        if (review.message == "")
            viewBinding?.reviewMessage?.visibility = View.GONE
        else {
            viewBinding?.reviewMessage?.visibility = View.VISIBLE
            viewBinding?.reviewMessage?.text = review.message
        }
        viewBinding?.helpfulCount?.text = "${ConfigHelper.formatCount(review.helpfulCount)} Helpful"
        viewBinding?.commentCount?.text = "${ConfigHelper.formatCount(review.commentCount)} Comments"
        viewBinding?.reviewDate?.text = DateFormatter.formatDate(review.createdAt!!)
        viewBinding?.reviewRating?.text =
            ConfigHelper.formatRating(review.rating.toString()).toString()

        // Throws if comments is null. Only the first comment is examined, and an empty list leaves
        // the brand layout untouched.
        if (review.comments?.size!! > 0) {
            // A first comment not written by a user is shown as the brand's response
            if (review.comments!![0].user?.type != "user") {
                viewBinding?.brandCommentLayout?.visibility = View.VISIBLE
                ImageLoader.loadRoundedImage(
                    viewBinding?.brandImage!!,
                    review.comments!![0].user?.imageUrl,
                    10,
                    ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image)
                )
                viewBinding?.brandName?.text = review.comments!![0].user?.fullName
                viewBinding?.brandSubtitle?.visibility = View.GONE
                viewBinding?.brandComment?.text = review.comments!![0].comment
                viewBinding?.brandResponseTag?.text = "Brand Response"
                viewBinding?.brandCommentMenu?.visibility = View.GONE
                viewBinding?.brandCommentDate?.text =
                    DateFormatter.formatDate(review.comments!![0].createdAt)
                viewBinding?.brandResponseTag?.setTextColor(
                    BadgeBackgrounds.getBadgeColor(
                        this,
                        review.comments!![0].user?.badge?.id!!
                    )
                )
                viewBinding?.brandCommentIcon?.visibility = View.GONE
                viewBinding?.brandCommentLayout?.setBackgroundResource(R.drawable.drawable_brand_card_comment)
                viewBinding?.brandResponseTag?.setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.badge_tag_brand_response)
                )
                viewBinding?.brandResponseTag?.setTextColor(ContextCompat.getColor(this, R.color.smoke_black))

                val firstComment = review.comments!![0]
            } else {
                viewBinding?.brandCommentLayout?.visibility = View.GONE
            }
        }
    }

    /**
     * Same layout as bindReview, except that the profile image, names and badge come from
     * userFromApi instead of review.user.
     */
    fun bindReviewWithUser(review: Review, userFromApi: ApiUser) {
        if (review.isHelpful) {
            viewBinding?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon)
            viewBinding?.helpfulText?.setTextColor(ContextCompat.getColor(this, R.color.azul))
        }

        ImageLoader.loadRoundedImage(
            viewBinding?.profileImage!!,
            userFromApi.imageUrl,
            10,
            ContextCompat.getDrawable(
                this,
                R.drawable.placeholder_profile_image
            )
        )

        viewBinding?.userName?.text = userFromApi.fullName
        viewBinding?.userHandle?.text = "@${userFromApi.userName}"

        viewBinding?.badgeLayout?.badgeName?.text = userFromApi.badge?.name
        viewBinding?.badgeLayout?.badgeName?.setTextColor(
            BadgeBackgrounds.getBadgeColor(
                this,
                userFromApi.badge?.id!!
            )
        )

        viewBinding?.badgeLayout?.badgeBackground?.background =
            BadgeBackgrounds.getBadgeBackground(
                this,
                userFromApi.badge?.id!!
            )
        ImageViewCompat.setImageTintList(
            viewBinding?.badgeLayout?.badgeIcon!!,
            ColorStateList.valueOf(
                BadgeBackgrounds.getBadgeColor(
                    this,
                    userFromApi.badge?.id!!
                )
            )
        )

        if (review.message == "")
            viewBinding?.reviewMessage?.visibility = View.GONE
        else {
            viewBinding?.reviewMessage?.visibility = View.VISIBLE
            viewBinding?.reviewMessage?.text = review.message
        }
        viewBinding?.helpfulCount?.text = "${ConfigHelper.formatCount(review.helpfulCount)} Helpful"
        viewBinding?.commentCount?.text = "${ConfigHelper.formatCount(review.commentCount)} Comments"
        viewBinding?.reviewDate?.text = DateFormatter.formatDate(review.createdAt!!)
        viewBinding?.reviewRating?.text =
            ConfigHelper.formatRating(review.rating.toString()).toString()

        // Throws if comments is null. Only the first comment can become the brand response.
        if (review.comments?.size!! > 0) {
            // A first comment not written by a user is shown as the brand's response
            if (review.comments!![0].user?.type != "user") {
                viewBinding?.brandCommentLayout?.visibility = View.VISIBLE
                ImageLoader.loadRoundedImage(
                    viewBinding?.brandImage!!,
                    review.comments!![0].user?.imageUrl,
                    10,
                    ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image)
                )
                viewBinding?.brandName?.text = review.comments!![0].user?.fullName
                viewBinding?.brandSubtitle?.visibility = View.GONE
                viewBinding?.brandComment?.text = review.comments!![0].comment
                viewBinding?.brandResponseTag?.text = "Brand Response"
                viewBinding?.brandCommentMenu?.visibility = View.GONE
                viewBinding?.brandCommentDate?.text =
                    DateFormatter.formatDate(review.comments!![0].createdAt)
                viewBinding?.brandResponseTag?.setTextColor(
                    BadgeBackgrounds.getBadgeColor(
                        this,
                        review.comments!![0].user?.badge?.id!!
                    )
                )
                viewBinding?.brandCommentIcon?.visibility = View.GONE
                viewBinding?.brandCommentLayout?.setBackgroundResource(R.drawable.drawable_brand_card_comment)
                viewBinding?.brandResponseTag?.setBackgroundDrawable(
                    ContextCompat.getDrawable(this, R.drawable.badge_tag_brand_response)
                )
                viewBinding?.brandResponseTag?.setTextColor(ContextCompat.getColor(this, R.color.smoke_black))

                val firstComment = review.comments!![0]
            } else {
                viewBinding?.brandCommentLayout?.visibility = View.GONE
            }
        }
    }

    override fun showProgress() {
        viewBinding?.scrollView?.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        viewBinding?.scrollView?.visibility = View.GONE
    }

    override fun showAuthDialog() {
        AuthLoader.show(this)
    }

    override fun dismissAuthDialog() {
        AuthLoader.dismiss(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to happen before the presenter is built, since the presenter is given
        // repository.
        App.getInstance().appComponent.inject(this)
        // The intent must carry "redirected_from"; without it the !! throws during onCreate.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        type = "comment"
        AppLogger.log("lifecycle-onCreate", "ReviewCommentsActivity|$redirectedFrom -> $screenName|")
        presenter = ReviewCommentsPresenter(
            this,
            repository
        )

        // Called last, once the presenter exists.
        presenter.handleIntent(intent)
    }

    /**
     * The new comment's text is read back from the input box rather than from commentsData, so the
     * clear() below must stay after this insert or the comment would be added with empty text.
     * Inserting at index 0 puts the newest comment at the top of the list.
     */
    override fun onCommentAdded(commentsData: Comments) {
        presenter.comments().add(
            0,
            Comments(
                commentsData.id,
                viewBinding?.comment?.text.toString(),
                commentsData.createdAt,
                commentsData.helpfulCount,
                commentsData.isHelpful,
                commentsData.user
            )
        )

        // Runs only after the insert above has read the text; moving it earlier would store an
        // empty comment.
        viewBinding?.comment?.text?.clear()
        ViewUtils.closeKeyboard(viewBinding?.comment)
        adapter.notifyDataSetChanged()
        viewBinding?.scrollView?.N(0, viewBinding?.userCommentCount?.top!!)
        // Raised by one locally; the header text below uses this same value so both stay in step.
        val commentCount = presenter.commentCount() + 1
        presenter.setCommentCount(commentCount)

        viewBinding?.userCommentCount?.text = "User Comments ($commentCount)"
    }

    /**
     * The type "review" is tracked as a review post; any other value is tracked as a comment.
     */
    override fun onCommentPosted(message: String, type: String) {
        when (type) {
            "review" -> AnalyticsTracker.trackContentPosted(
                "review",
                screenName,
                redirectedFrom
            )
            else -> AnalyticsTracker.trackContentPosted(
                "comment",
                screenName,
                redirectedFrom
            )
        }


        ViewUtils.showSnackBar(viewBinding?.userCommentCount!!, message)
    }

    /**
     * Paging is driven by the outer NestedScrollView, because the comment list is laid out inside
     * it rather than scrolling on its own.
     */
    override fun setupCommentsList() {
        // Loads the next page of comments once the scroll view reaches its end
        viewBinding?.scrollView?.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v, _, scrollY, _, oldScrollY ->
                if (v.getChildAt(v.childCount - 1) != null) {
                    // Fires only once the scroll view reaches its end while moving down. For
                    // example, with a last child 2400 px tall in an 800 px view, this holds for
                    // scrollY of 1600 or more, and only when scrollY grew since the last event.
                    if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight &&
                        scrollY > oldScrollY
                    ) {
                        val visibleItemCount = layoutManager?.J()
                        val totalItemCount = layoutManager?.Y()
                        val firstVisibleItem = layoutManager?.Z1()
                        if (visibleItemCount!! + firstVisibleItem!! >= totalItemCount!!) {
                            if (NetworkUtil.checkInternet()) {
                                // Pages run from 1 to totalPages. With totalPages = 3, scrolling
                                // requests page 2 and then page 3, and after that no further
                                // requests are made. The page number is raised before the request
                                // is sent.
                                if (page < totalPages) {
                                    page += 1
                                    isLoading = false
                                    isLoadingMore = true
                                    presenter.loadComments(page)
                                }
                            } else {
                                NetworkUtil.notifyNoInternet()
                            }
                        }
                    }
                }
            })

        adapter = CommentsAdapter(this, presenter.comments(), review)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        viewBinding?.rvComments?.layoutManager = layoutManager
        viewBinding?.rvComments?.adapter = adapter
        (viewBinding?.rvComments?.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The guard stops the spacing from being added again each time this method runs.
        if (viewBinding?.rvComments?.itemDecorationCount == 0) {
            viewBinding?.rvComments?.h(SpacingItemDecoration(1604))
        }
    }

    override fun refreshComments() {
        if (NetworkUtil.checkInternet()) {
            // The list is cleared and the adapter notified before the reload, so the old comments
            // are never shown with the new ones.
            viewBinding?.commentsLayout?.visibility = View.GONE

            presenter.comments().clear()
            viewBinding?.scrollView?.visibility = View.VISIBLE
            adapter.notifyDataSetChanged()
            // Both counters go back to 1 so the scroll listener cannot ask for a later page until
            // onCommentsLoaded sets totalPages again.
            page = 1
            totalPages = 1
            presenter.loadComments(1)
        } else {
            NetworkUtil.notifyNoInternet()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onCommentsLoaded(total: Int) {
        viewBinding?.commentsLayout?.visibility = View.VISIBLE
        adapter.notifyDataSetChanged()
        // This is the bound for the scroll paging above; until it arrives, totalPages stays 1 and
        // no further page is requested.
        totalPages = total
        viewBinding?.userCommentCount?.text = "User Comments (${presenter.commentCount()})"
    }

    /**
     * Both reviews and profile are flagged as changed before this screen closes. onCommentDeleted
     * sets the same two flags.
     */
    override fun onReviewDeleted() {
        RefreshManager.markReviewsChanged()
        RefreshManager.markProfileChanged()

        finish()
    }

    /**
     * The home button closes this screen; the item is still passed on to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showLoader() {
        viewBinding?.loading?.loader?.visibility = View.VISIBLE
    }

    override fun hideLoader() {
        viewBinding?.loading?.loader?.visibility = View.INVISIBLE
    }

    override fun showError(message: String) {
        viewBinding?.errorLayout?.visibility = View.GONE
    }

    fun showPopupMenu(view: View) {
        val popupMenu = PopupMenu(this, view)
        val popUpInflater: MenuInflater = popupMenu.menuInflater
        popUpInflater.inflate(R.menu.menu_review, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.reportReview ->
                    presenter.report(review.id)
                R.id.shareReview -> {
                    ShareHelper.share(
                        true,
                        redirectedFrom,
                        screenName,
                        this,
                        "Review Share",
                        review.shareUrl,
                        review.shareMsg,
                        "review",
                        ""
                    )
                }
            }
            false
        }
        popupMenu.d()
    }

    private fun showMyReviewMenu(view: View, selectedReview: Review) {
        val popupMenu = PopupMenu(this, view)
        val popUpInflater: MenuInflater = popupMenu.menuInflater
        popUpInflater.inflate(R.menu.menu_my_review, popupMenu.menu)
        popupMenu.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.editReview ->
                    DealNavigation.openEditReview(this, outlet.id, "", screenName, false)
                R.id.shareReview -> {
                    ShareHelper.share(
                        true,
                        redirectedFrom,
                        screenName,
                        this,
                        "Review Share",
                        selectedReview.shareUrl,
                        selectedReview.shareMsg,
                        "review",
                        ""
                    )
                }
                R.id.deleteReview -> openDeleteDialog(selectedReview, 0)
            }
            false
        }
        popupMenu.d()
    }

    /**
     * The review is deleted only after the user confirms and only with a connection; otherwise
     * only the no-internet notice is shown.
     */
    private fun openDeleteDialog(selectedReview: Review, position: Int) {
        val builder = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)

        builder.h("Are you sure you want to delete this review?")
        builder.l(android.R.string.ok) { _, _ ->
            if (NetworkUtil.checkInternet()) {
                presenter.deleteReview(selectedReview.id)
            } else {
                NetworkUtil.notifyNoInternet()
            }
        }
        builder.i(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }

        builder.show().also {
            // Looked up after show(), because the dialog's message view does not exist before the
            // dialog is shown.
            val messageText = it.findViewById<View>(android.R.id.message)!!
            (messageText as AppCompatTextView).setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "ReviewCommentsActivity|$redirectedFrom -> $screenName|")
        AnalyticsTracker.trackScreenViewed(
            screenName,
            redirectedFrom
        )
    }

    override fun showReviewDetails(_outlet: Outlet, review: Review, ratings: Rating) {
        // The lateinit fields are set before anything else, because the bind and log calls below
        // and all later listeners read them.
        this.outlet = _outlet
        this.review = review
        this.rating = ratings
        if (presenter.isLoggedIn()) {
            bindReviewWithUser(review, presenter.profile())
            // Inside this branch isLoggedIn is true, so this call always takes the profile-based
            // path of logReviewView.
            logReviewView(presenter.isLoggedIn())

        } else {
            bindReview(review)
            logReviewView(false)
        }

        ImageLoader.loadRoundedImage(
            viewBinding?.outletHeader?.IBrandImage!!,
            outlet.brand?.logo,
            10,
            ContextCompat.getDrawable(this, R.drawable.placeholder_profile_image)
        )
        viewBinding?.outletHeader?.brandName?.text = outlet.brand?.name
        // A rating that fails isValidRating is shown as "-" instead of a number. The !! throws if
        // the outlet has no rating.
        if (ViewUtils.isValidRating(outlet.rating!!))
            viewBinding?.outletHeader?.outletRating?.text =
                ConfigHelper.formatRating(outlet.rating.toString()).toString()
        else viewBinding?.outletHeader?.outletRating?.text = "-"
        viewBinding?.outletHeader?.outletLocation?.text = outlet.locationName
        // The photo grid is set up only when there is at least one photo. The !! throws if photos
        // is null.
        if (this.review.photos?.size!! > 0)
            bindReviewPhotos(this.review)
    }

    /**
     * The count comes from the callback and replaces the stored one. The last boolean before
     * screenName records whether the review's author is the current user.
     */
    override fun onHelpfulToggled(isFavorite: Boolean, likeCount: Int) {
        review.helpfulCount = likeCount
        viewBinding?.helpfulCount?.text = "${ConfigHelper.formatCount(likeCount)} Helpful"
        if (isFavorite) {
            viewBinding?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon)
            viewBinding?.helpfulText?.setTextColor(ContextCompat.getColor(this, R.color.azul))
        } else {
            viewBinding?.helpfulIcon?.setImageResource(R.drawable.ic_like_icon_normal)
            viewBinding?.helpfulText?.setTextColor(ContextCompat.getColor(this, R.color.warm_grey))
        }
        if (UserIdUtil.isSameUser(review.user?.id!!, User.user.id)) {
            AnalyticsTracker.trackHelpfulToggled(
                presenter.brandOf().brand?.name,
                presenter.brandOf().brand?.id,
                isFavorite,
                "review",
                review.id,
                review.message,
                presenter.brandOf().locationName,
                presenter.review().helpfulCount,
                presenter.ratings().ratingCount,
                presenter.ratings().reviewCount,
                review.user?.id,
                review.user?.userName,
                review.rating,
                presenter.brandOf().rating,
                presenter.brandOf().id,
                true,
                true,
                screenName,
                redirectedFrom
            )
        } else {
            AnalyticsTracker.trackHelpfulToggled(
                presenter.brandOf().brand?.name,
                presenter.brandOf().brand?.id,
                isFavorite,
                "review",
                review.id,
                review.message,
                presenter.brandOf().locationName,
                presenter.review().helpfulCount,
                presenter.ratings().ratingCount,
                presenter.ratings().reviewCount,
                review.user?.id,
                review.user?.userName,
                review.rating,
                presenter.brandOf().rating,
                presenter.brandOf().id,
                true,
                false,
                screenName,
                redirectedFrom
            )
        }

    }

    /**
     * position must be a valid index into the adapter's list. The item is updated and refreshed
     * before tracking, so the event carries the new helpful count.
     */
    override fun onCommentHelpfulToggled(
        isFavorite: Boolean,
        likeCount: Int,
        position: Int
    ) {
        adapter.comments()?.get(position)?.helpfulCount = likeCount
        adapter.comments()?.get(position)?.isHelpful = isFavorite
        adapter.i(position)
        // Throws if the comment has no user id. As in onHelpfulToggled, the last boolean before
        // screenName records whether that comment's author is the current user.
        if (UserIdUtil.isSameUser(adapter.comments()?.get(position)?.user?.id!!, User.user.id)) {
            AnalyticsTracker.trackHelpfulToggled(
                presenter.brandOf().brand?.name,
                presenter.brandOf().brand?.id,
                isFavorite,
                "comment",
                adapter.comments()?.get(position)?.id,
                adapter.comments()?.get(position)?.comment,
                presenter.brandOf().locationName,
                adapter.comments()?.get(position)?.helpfulCount,
                presenter.ratings().ratingCount,
                presenter.ratings().reviewCount,
                adapter.comments()?.get(position)?.user?.id,
                adapter.comments()?.get(position)?.user?.userName,
                review.rating,
                presenter.brandOf().rating,
                presenter.brandOf().id,
                false,
                true,
                screenName,
                redirectedFrom
            )
        } else {
            AnalyticsTracker.trackHelpfulToggled(
                presenter.brandOf().brand?.name,
                presenter.brandOf().brand?.id,
                isFavorite,
                "comment",
                adapter.comments()?.get(position)?.id,
                adapter.comments()?.get(position)?.comment,
                presenter.brandOf().locationName,
                adapter.comments()?.get(position)?.helpfulCount,
                presenter.ratings().ratingCount,
                presenter.ratings().reviewCount,
                adapter.comments()?.get(position)?.user?.id,
                adapter.comments()?.get(position)?.user?.userName,
                review.rating,
                presenter.brandOf().rating,
                presenter.brandOf().id,
                false,
                false,
                screenName,
                redirectedFrom
            )
        }

    }


    override fun onCommentDeleted(message: String, position: Int) {
        ViewUtils.showSnackBar(
            viewBinding?.userCommentCount!!,
            message
        )
        // The presenter's list shrinks first, so the size passed two lines down is already the
        // count after removal. For example, deleting one of 5 comments passes 4.
        presenter.comments().removeAt(position)
        adapter.l(position)
        adapter.k(position, presenter.comments().size)

        // The count is adjusted locally by one instead of being reloaded; onCommentAdded does the
        // same in the other direction.
        val commentCount = presenter.commentCount() - 1
        presenter.setCommentCount(commentCount)

        viewBinding?.userCommentCount?.text = "User Comments ($commentCount)"

        RefreshManager.markReviewsChanged()
        RefreshManager.markProfileChanged()
    }

}
