/*
 * Shows a brand's reviews as RecyclerView rows and wires each row's taps to navigation, sharing
 * and presenter calls on the hosting BrandDetailActivity. onCreateViewHolder inflates one row
 * binding. onBindViewHolder then runs bindReview, updateHelpfulState and bindClickListeners on
 * that holder, in that order. The public reviews list and brand are read at bind and tap time, so
 * whoever replaces them changes what later binds and menu actions see. A helpful tap changes the
 * Review object in place before calling the presenter, so the next bind of that position reads the
 * new flag.
 */
package com.callator.ui.feature.brandmodule.branddetail.review

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.BrandReviewItemBinding
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.PhotosAdapter
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.util.ShareHelper
import com.callator.cashback.BadgeResources
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils

/**
 * redirectedFrom is passed only to the share calls, while screenName also goes to profile
 * navigation and the photo adapter. reviews must be non-null before RecyclerView asks for the item
 * count, because it is read with !! in getItemCount and onBindViewHolder.
 */
class BrandReviewAdapter(
    private val redirectedFrom: String,
    private val screenName: String,
    private val activity: BrandDetailActivity,
    var reviews: ArrayList<Review>?,
    var brand: Brand
) :
    RecyclerView.Adapter<BrandReviewAdapter.ReviewViewHolder>() {

    /**
     * Photo thumbnails are laid out in a vertical grid five columns wide, so seven photos fill one
     * row of five and a second row of two. Nested scrolling is turned off so the outer review list
     * keeps the scroll gestures. The item view cache of 20 keeps up to that many thumbnail views
     * bound off screen.
     */
    private fun configureRecyclerView(recycler: RecyclerView) {
        recycler.layoutManager = GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false)
        recycler.isNestedScrollingEnabled = false
        recycler.setHasFixedSize(true)
        recycler.setItemViewCacheSize(20)
    }

    override fun getItemCount(): Int {
        return reviews!!.size
    }

    /**
     * An item's id is its index, so id 3 means whatever review currently sits at position 3.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    // Every position gets its own view type
    override fun getItemViewType(position: Int): Int {
        // Because the view type equals the position, RecyclerView pools holders per type, so a
        // holder made for row 4 is only reused for row 4.
        return position
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val item = reviews!![position]
        // bindReview fills the content and updateHelpfulState sets the like styling. Click
        // listeners are attached last, capturing this item and position.
        holder.bindReview(holder, item)
        holder.updateHelpfulState(item)
        holder.bindClickListeners(item, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ReviewViewHolder {
        // The row is inflated with the activity's inflater and attachToRoot set to false, because
        // RecyclerView adds the view to the parent itself.
        val binding = BrandReviewItemBinding.inflate(LayoutInflater.from(activity), parent, false)
        return ReviewViewHolder(binding)
    }

    inner class ReviewViewHolder(private val binding: BrandReviewItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindClickListeners(item: Review, position: Int) {
            binding.helpfulLayout.setOnClickListener {
                // isHelpful is nullable, and comparing with == true treats null like false, so the
                // first tap on a review with no flag marks it helpful.
                if (item.isHelpful == true) {
                    item.isHelpful = false
                    activity.presenter.toggleHelpful(item.id, position, false)
                } else {
                    item.isHelpful = true
                    activity.presenter.toggleHelpful(item.id, position, false)
                }
            }

            binding.commentsLayout.setOnClickListener {
                AppNavigator.openReviewComments(
                    activity,
                    item.id,
                    "",
                    true,
                    false,
                    activity.baseInfo
                )
            }
            binding.overflowIcon.setOnClickListener {
                // The author's user id is compared with the signed-in user's id converted to Int.
                // A match opens the own-review menu with edit, delete and share. Any other author
                // gets the menu with report and share. item.user must be non-null here because of
                // the !!.
                if (OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt())) {
                    showOwnReviewMenu(item, binding.overflowIcon)
                } else {
                    showOtherReviewMenu(item, binding.overflowIcon)
                }
            }
            binding.totalHelpful.setOnClickListener {
                // A zero helpful count makes this tap do nothing, so the list of helpful users
                // only opens when there is at least one.
                if (item.helpfulCount != 0) AppNavigator.openReviewHelpful(
                    activity,
                    item.id,
                    false,
                    activity.baseInfo
                )
            }
            binding.totalComments.setOnClickListener {
                if (item.commentCount != 0) AppNavigator.openReviewComments(
                    activity,
                    item.id,
                    "",
                    true,
                    false,
                    activity.baseInfo
                )
            }
            // Read-more on the message text opens the same comments screen as the comments button.
            binding.comment.setOnClickReadMore {
                AppNavigator.openReviewComments(
                    activity,
                    item.id,
                    "",
                    true,
                    false,
                    activity.baseInfo
                )
            }

            binding.profileImage.setOnClickListener {
                // This uses the same ownership check as the overflow menu. Tapping your own photo
                // opens the own-profile screen, while another author's user object is passed to
                // the other-profile screen.
                if (OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt()))
                    AppNavigator.openMyProfile(activity, screenName)
                else AppNavigator.openOtherProfile(activity, item.user!!, screenName)
            }
            binding.name.setOnClickListener {
                if (OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt()))
                    AppNavigator.openMyProfile(activity, screenName)
                else AppNavigator.openOtherProfile(activity, item.user!!, screenName)
            }
        }

        /**
         * Each branch sets both the icon and the text colour, so a rebind after a toggle fully
         * replaces the previous styling.
         */
        fun updateHelpfulState(item: Review) {
            if (item.isHelpful == true) {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon)
                binding.helpfulText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.azul
                    )
                )
            } else {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon_normal)
                binding.helpfulText.setTextColor(
                    ContextCompat.getColor(
                        activity,
                        R.color.warm_grey
                    )
                )
            }
        }

        fun bindReview(holder: ReviewViewHolder, item: Review) {

            // The profile picture is loaded with corner rounding of 10, and the placeholder
            // drawable is shown until an image arrives.
            ImageLoader.loadRoundedImage(
                binding.profileImage,
                item.user?.profileImage,
                10,
                ContextCompat.getDrawable(activity, R.drawable.placeholder_profile_image)
            )

            binding.handle.text = "@${item.user?.handle}"
            binding.name.text = item.user?.name
            binding.tagLayout.badgeName.text = item.user?.badge?.name

            // The background, text colour and icon tint all come from the same badge id, so the
            // three parts of the tag stay matched.
            binding.tagLayout.container.setBackground(
                BadgeResources.getBadgeTag(activity, item.user?.badge?.id)
            )
            binding.tagLayout.badgeName.setTextColor(
                BadgeResources.getBadgeColor(activity, item.user?.badge?.id)
            )
            ImageViewCompat.setImageTintList(
                binding.tagLayout.badgeImage,
                ColorStateList.valueOf(
                    BadgeResources.getBadgeColor(activity, item.user?.badge?.id)
                )
            )

            // The rating is turned into a string first, then passed to formatDecimal for display.
            binding.rating.text = CoordinateFormatter.formatDecimal(item.rating.toString())
            // Only an empty string hides the message. Any other value makes the view visible
            // again, which matters when a holder is rebound.
            if (item.message == "") {
                binding.comment.visibility = View.GONE
            } else {
                binding.comment.visibility = View.VISIBLE
                binding.comment.text = item.message
            }

            binding.time.text = DateUtils.timeAgo(item.createdAt!!)
            // Each label is the formatted count followed by a fixed suffix, for example the
            // helpful count joined with " Helpful".
            binding.totalHelpful.text = CoordinateFormatter.intToString(item.helpfulCount) + " Helpful"
            binding.totalComments.text = CoordinateFormatter.intToString(item.commentCount) + " Comments"


            // photos is dereferenced with !!, so it must be non-null. An empty list hides the
            // photo grid, and any photos set it up.
            val photoCount = item.photos!!.size
            if (photoCount > 0) {
                setupPhotos(item)
            } else {
                binding.photosRecycler.visibility = View.GONE
            }
            binding.bottomReview.visibility = View.VISIBLE
        }

        /**
         * A new PhotosAdapter is built for the review on every bind. Stable ids are enabled before
         * it is attached, because RecyclerView rejects setHasStableIds once an adapter has
         * observers.
         */
        private fun setupPhotos(review: Review) {
            binding.photosRecycler.visibility = View.VISIBLE
            configureRecyclerView(binding.photosRecycler)
            val photosAdapter = PhotosAdapter(screenName, activity, review)
            photosAdapter.setHasStableIds(true)
            binding.photosRecycler.adapter = photosAdapter
        }

        private fun showDeleteConfirmation(review: Review) {
            val builder = AlertDialog.Builder(
                activity,
                R.style.CustomAlertDialogTheme
            )

            // The OK button checks connectivity before asking the presenter to delete. Without a
            // connection it only shows the no-internet toast. Cancel just dismisses the dialog.
            builder.setMessage("Are you sure you want to delete this review?")
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    if (NetworkUtils.isNetworkAvailable()) {
                        activity.presenter.deleteReview(review.id)
                    } else NetworkUtils.showNoInternetToast()
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                }
                .show()
        }

        private fun showOwnReviewMenu(review: Review, view: View) {
            val popup = PopupMenu(activity, view)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_my_review, popup.menu)

            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Delete Review
                    R.id.deleteReview -> showDeleteConfirmation(review)
                    // Edit opens the write-review screen with the adapter's brand id, not the
                    // review's id.
                    R.id.editReview -> AppNavigator.openWriteReview(
                        activity,
                        brand.id,
                        "",
                        true,
                        activity.baseInfo
                    )

                    // Share Review
                    R.id.shareReview -> ShareHelper.shareText(
                        true,
                        redirectedFrom,
                        screenName,
                        activity,
                        "Review Share",
                        review.shareUrl,
                        review.shareMsg, "review", ""
                    )
                }
                // The listener returns false after handling the chosen item, so the click is
                // reported as not consumed.
                false
            }
            popup.show()
        }

        private fun showOtherReviewMenu(review: Review, view: View) {
            val popup = PopupMenu(activity, view)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_review, popup.menu)

            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    // Report
                    R.id.reportReview -> {
                        // Reporting sends the activity's baseInfo and the review id to the
                        // presenter, but only when a network is available. Otherwise it shows the
                        // no-internet toast.
                        if (NetworkUtils.isNetworkAvailable())
                            activity.presenter.reportReview(
                                activity.baseInfo,
                                review.id
                            )
                        else NetworkUtils.showNoInternetToast()
                    }
                    // Share
                    R.id.shareReview -> ShareHelper.shareText(
                        true,
                        redirectedFrom,
                        screenName,
                        activity,
                        "Review Share",
                        review.shareUrl,
                        review.shareMsg, "review", ""
                    )
                }
                false
            }
            popup.show()
        }
    }
}
