/*
 * Binds review entries from a shared list into rows of the wall's RecyclerView, and hands network
 * actions and navigation to the owning WallFragment. onCreateViewHolder builds holders only for
 * view type 2. onBindViewHolder casts the entry to Review, and the holder's bind runs
 * populateReview, updateLikeState and setClickListeners in that order. Click handlers change the
 * Review objects held in data (isHelpful, the brand's bookmark flag) before calling the fragment's
 * presenter, so the list also holds the rows' UI state. Rows with photos get a new PhotosAdapter
 * on every bind.
 */
package com.callator.ui.feature.homemodule.home.wall

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.adapter.TypedEntry
import com.callator.binding.WallReviewItemBinding
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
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
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.PhotosAdapter

/**
 * data is exposed and indexed directly, so any entry whose itemType is 2 must also be a Review, or
 * the cast in onBindViewHolder throws a ClassCastException.
 */
class ReviewWallAdapter(
    private val wallFragment: WallFragment,
    val data: ArrayList<TypedEntry>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Declared inner so that bind can reach wallFragment and the adapter's private helpers.
     */
    inner class ReviewViewHolder(
        private val binding: WallReviewItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Listeners are set again on every bind, so they always capture the item most recently
         * bound to this row. position is the index at bind time, and that index is what the
         * presenter later receives.
         */
        fun bind(holder: ReviewViewHolder, item: Review, position: Int) {
            populateReview(holder, item, binding)
            updateLikeState(item, binding)
            setClickListeners(item, binding, position)

        }
    }

    /**
     * The id is the row index (row 3 gets id 3), so an id names a slot in the list, not a
     * particular review.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * The view type comes straight from the entry's itemType, which ties the list contents to the
     * single case in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any itemType other than 2 reaches the else branch and throws IllegalArgumentException
        // while the holder is created.
        return when (viewType) {
            // Review item
            2 -> {
                // attachToRoot is false because RecyclerView adds the row view itself; parent is
                // passed only so the layout params resolve.
                val binding = WallReviewItemBinding.inflate(
                    LayoutInflater.from(wallFragment.ctx),
                    parent,
                    false
                )
                ReviewViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val item = data[position]
        // Only type 2 holders are bound; any other type never gets past onCreateViewHolder.
        if (holder.itemViewType == 2) {
            (holder as ReviewViewHolder).bind(holder, item as Review, position)
        }
    }

    private fun setClickListeners(
        review: Review,
        binding: WallReviewItemBinding,
        position: Int
    ) {


        // The flag is flipped locally before the network check, so it stays flipped even when
        // offline and no request is sent. Both branches send the same toggleHelpful call with id
        // and position. The icon and colour only change when the row is rebound and
        // updateLikeState runs.
        binding.helpfulLayout.setOnClickListener {

            if (review.isHelpful == true) {
                review.isHelpful = false
                if (NetworkUtils.isNetworkAvailable()) {
                    wallFragment.presenter.toggleHelpful(review.id, position)
                } else {
                    NetworkUtils.showNoInternetToast()
                }

            } else {
                review.isHelpful = true
                if (NetworkUtils.isNetworkAvailable()) {
                    wallFragment.presenter.toggleHelpful(review.id, position)
                } else {
                    NetworkUtils.showNoInternetToast()
                }
            }
        }

        // Tapping the comments area opens the review's comments screen with an empty string and
        // two false flags.
        binding.layoutComments.setOnClickListener {
            AppNavigator.openReviewCommentsFromFragment(
                wallFragment, review.id, "", false, false, wallFragment.baseInfo
            )
        }

        binding.overflowIcon.setOnClickListener {
            // The !! throws a NullPointerException if the review has no user or the user has no
            // id. Ownership decides which popup menu is shown.
            val userId: Int = review.user?.id!!
            if (OwnershipHelper.areEqual(userId, User.user.id.toInt())) {
                showOwnReviewMenu(review, binding.overflowIcon)
            } else {
                showOtherReviewMenu(review, binding.overflowIcon)
            }
        }

        // Helpful / Comment counts — only if count ≠ 0
        binding.totalHelpful.setOnClickListener {
            // With a count of 0 the tap does nothing; any other count opens the list of helpful
            // marks.
            if (review.helpfulCount != 0)
                AppNavigator.openReviewHelpfulFromFragment(
                    wallFragment,
                    review.id,
                    false,
                    wallFragment.baseInfo
                )
        }
        binding.totalComments.setOnClickListener {
            // Same rule as the helpful count: 0 comments means no navigation.
            if (review.commentCount != 0)
                AppNavigator.openReviewCommentsFromFragment(
                    wallFragment,
                    review.id,
                    "",
                    false,
                    false,
                    wallFragment.baseInfo
                )
        }
        // "Read more" on the comment text leads to the same comments screen as the comments area.
        binding.comment.setOnClickReadMore {
            AppNavigator.openReviewCommentsFromFragment(
                wallFragment,
                review.id,
                "",
                false,
                false,
                wallFragment.baseInfo
            )
        }

        // The own-profile path casts ctx to HomeActivity, which throws if the fragment's context
        // is any other class. Other users open their profile with the review's user object.
        binding.profileImage.setOnClickListener {
            val userId: Int = review.user?.id!!
            if (OwnershipHelper.areEqual(userId, User.user.id.toInt())) {
                AppNavigator.openMyProfileFromFragment(
                    wallFragment,
                    wallFragment.baseInfo.screenName,
                    wallFragment.ctx as HomeActivity
                )
            } else {
                AppNavigator.openOtherProfileFromFragment(
                    wallFragment,
                    review.user,
                    wallFragment.baseInfo.screenName
                )
            }
        }
        // The user's name behaves exactly like the profile image.
        binding.userName.setOnClickListener {
            val userId: Int = review.user?.id!!
            if (OwnershipHelper.areEqual(userId, User.user.id.toInt())) {
                AppNavigator.openMyProfileFromFragment(
                    wallFragment,
                    wallFragment.baseInfo.screenName,
                    wallFragment.ctx as HomeActivity
                )
            } else {
                AppNavigator.openOtherProfileFromFragment(
                    wallFragment,
                    review.user,
                    wallFragment.baseInfo.screenName
                )
            }
        }

        // The view is disabled at once and re-enabled later by ClickDebouncer, so rapid taps open
        // one brand screen rather than several. The brand id may be null when passed on.
        binding.brandHeader.brandImage.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.ClickDebouncer.enableDelayed(view)
            AppNavigator.openBrandDetailFromFragment(
                wallFragment,
                review.brand?.id,
                "",
                wallFragment.baseInfo
            )
        }
        binding.brandHeader.brandName.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.ClickDebouncer.enableDelayed(view)
            AppNavigator.openBrandDetailFromFragment(
                wallFragment,
                review.brand?.id,
                "",
                wallFragment.baseInfo
            )
        }
        // Disabling and vibrating come first, then the bookmark flag is inverted in place before
        // followBrand is called. review.brand!! throws if the review has no brand. The icon is
        // only redrawn by populateReview on the next bind.
        binding.brandHeader.bookmark.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.ClickDebouncer.enableDelayed(view)
            ViewUtils.vibrate()
            review.brand!!.isBookmarked = !review.brand!!.isBookmarked
            wallFragment.presenter.followBrand(
                review.brand,
                wallFragment.baseInfo.screenName,
                wallFragment.baseInfo.redirectedFrom
            )
        }
    }

    /**
     * Lays photos out in a 5-column vertical grid. Nested scrolling is off so the outer wall list
     * handles scrolling, and up to 20 photo views are cached.
     */
    private fun setupPhotosRecycler(view: RecyclerView) {
        view.layoutManager = GridLayoutManager(wallFragment.ctx, 5, GridLayoutManager.VERTICAL, false)
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        view.setItemViewCacheSize(20)
    }

    /**
     * isHelpful selects the filled like icon with azul text, or the normal icon with warm_grey
     * text.
     */
    private fun updateLikeState(review: Review, binding: WallReviewItemBinding) {
        if (review.isHelpful) {
            binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon)
            binding.helpfulText.setTextColor(
                ContextCompat.getColor(
                    wallFragment.ctx,
                    R.color.azul
                )
            )
        } else {
            binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon_normal)
            binding.helpfulText.setTextColor(
                ContextCompat.getColor(
                    wallFragment.ctx,
                    R.color.warm_grey
                )
            )
        }
    }

    /**
     * Runs on every bind of a row with photos, so the layout manager is set again and a new
     * PhotosAdapter replaces the previous one each time.
     */
    private fun bindPhotos(review: Review, binding: WallReviewItemBinding) {
        binding.photosRecycler.visibility = View.VISIBLE
        setupPhotosRecycler(binding.photosRecycler)
        val photosAdapter =
            PhotosAdapter(wallFragment.baseInfo.screenName, wallFragment.ctx, review)

        // Photos use stable item ids
        photosAdapter.setHasStableIds(true)

        binding.photosRecycler.adapter = photosAdapter
    }

    /**
     * The menu for the user's own review only reacts to share; other item ids fall through.
     */
    private fun showOwnReviewMenu(review: Review, view: View) {
        val popup = PopupMenu(wallFragment.ctx, view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_wall_my_review, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.shareReview -> {
                    ShareHelper.shareText(
                        true,
                        wallFragment.baseInfo.redirectedFrom,
                        wallFragment.baseInfo.screenName,
                        wallFragment.ctx,
                        "Review Share",
                        review.shareUrl,
                        review.shareMsg,
                        "review",
                        ""
                    )
                }
            }
            // Returning false tells PopupMenu the click was not consumed; the share has already
            // run by then.
            false
        }
        popup.show()
    }

    /**
     * The menu for other users' reviews offers report and share.
     */
    private fun showOtherReviewMenu(review: Review, view: View) {
        val popup = PopupMenu(wallFragment.ctx, view)
        val inflater: MenuInflater = popup.menuInflater
        inflater.inflate(R.menu.menu_review, popup.menu)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {

                // The report action reports the review by its id. When offline it only
                // shows a toast.
                R.id.reportReview -> {
                    if (NetworkUtils.isNetworkAvailable()) {

                        wallFragment.presenter.reportReview(
                            review.id
                        )
                    } else {
                        NetworkUtils.showNoInternetToast()
                    }
                }

                // Share works the same way as in the own-review menu.
                R.id.shareReview -> {
                    ShareHelper.shareText(
                        true,
                        wallFragment.baseInfo.redirectedFrom,
                        wallFragment.baseInfo.screenName,
                        wallFragment.ctx,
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
        popup.show()
    }

    private fun populateReview(
        holder: ReviewViewHolder,
        review: Review,
        binding: WallReviewItemBinding
    ) {
        // photos!! throws if the list is null; an empty list hides the photo grid further down.
        val hasPhotos = review.photos!!.size > 0
        val context = wallFragment.ctx

        binding.reviewAt.text = review.wallMessage

        // Brand header
        binding.brandHeader.bookmark.visibility = View.VISIBLE


        binding.brandHeader.brandName.text = review.brand?.name

        // Ratings that fail isPositive show a dash. Otherwise the rating's string form goes
        // through formatDecimal.
        if (ViewUtils.ClickDebouncer.isPositive(review.brand?.rating)) {
            binding.brandHeader.brandRating.text =
                CoordinateFormatter.formatDecimal(review.brand?.rating.toString())
        } else {
            binding.brandHeader.brandRating.text = "-"
        }


        ImageLoader.loadRoundedImage(
            binding.brandHeader.brandImage,
            review.brand?.logo,
            10,
            ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image)
        )

        // The chained !! throws if the brand, its online data or its cashback is missing, so every
        // review on the wall needs cashback data to bind.
        CashbackViews.bindCashbackWithPrevious(
            review.brand?.online?.cashback!!,
            binding.brandHeader.previousCashback,
            binding.brandHeader.currentCashback,
            binding.brandHeader.cashbackLayout,
            binding.brandHeader.previousCashbackLayout
        )
        // Main review layout
        binding.bottomReviewLayout.visibility = View.VISIBLE
        ImageLoader.loadRoundedImage(
            binding.profileImage,
            review.user?.profileImage,
            10,
            ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image)
        )
        // String concatenation turns a null handle into "@null" rather than failing.
        binding.handle.text = "@" + review.user?.handle
        binding.userName.text = review.user?.name

        binding.tagLayout.badgeName.text = review.user?.badge?.name

        // The tag background, text color and icon tint all derive from the badge id.
        binding.tagLayout.container.background =
            BadgeResources.getBadgeTag(context, review.user?.badge?.id)

        binding.tagLayout.badgeName.setTextColor(
            BadgeResources.getBadgeColor(
                context,
                review.user?.badge?.id
            )
        )

        ImageViewCompat.setImageTintList(
            binding.tagLayout.badgeImage,
            ColorStateList.valueOf(BadgeResources.getBadgeColor(context, review.user?.badge?.id))
        )
  
        // The review's own rating is shown in the same decimal format as the brand rating.
        binding.rating.text = CoordinateFormatter.formatDecimal(review.rating.toString())

        // Only an exact empty string hides the comment. A null message does not equal "", so the
        // view stays visible.
        if (review.message == "") {
            binding.comment.visibility = View.GONE
        } else {
            binding.comment.visibility = View.VISIBLE
            binding.comment.text = review.message
        }

        // The bookmark icon is set from the flag, so a toggle made in the click handler shows up
        // here on the next bind.
        if (review.brand?.isBookmarked == true) {
            binding.brandHeader.bookmark.setImageResource(R.drawable.ic_bookmark_fill)
        } else {
            binding.brandHeader.bookmark.setImageResource(R.drawable.ic_card_bookmark_empty)
        }
        // createdAt!! throws if the review has no creation time.
        binding.timeText.text = DateUtils.timeAgo(review.createdAt!!)
        // Counts are formatted by intToString with a fixed English suffix, for example 0 gives "0
        // Helpful" after conversion.
        binding.totalHelpful.text = CoordinateFormatter.intToString(review.helpfulCount) + " Helpful"
        binding.totalComments.text = CoordinateFormatter.intToString(review.commentCount) + " Comments"

        // The else branch must hide the grid, because a recycled row may still show photos from a
        // review it displayed earlier.
        if (hasPhotos) {
            bindPhotos(review, binding)
        } else {
            binding.photosRecycler.visibility = View.GONE

        }


    }
}
