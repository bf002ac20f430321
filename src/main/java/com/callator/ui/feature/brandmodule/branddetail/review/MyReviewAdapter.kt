/*
 * Shows a list of reviews as rows on the brand detail screen. onBindViewHolder fills each row
 * through bindReview and then attaches its tap handlers through bindClickListeners. Taps either
 * open screens through AppNavigator or call the host activity's presenter to toggle helpful or
 * delete a review. The overflow menu offers edit, delete behind a confirmation dialog and a
 * network check, and share. Photos appear in a nested five-column grid backed by a new
 * PhotosAdapter on each bind. The reviews list is declared nullable, but item count and binding
 * both require it to be non-null.
 */
package com.callator.ui.feature.brandmodule.branddetail.review

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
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
 * context is the concrete BrandDetailActivity because rows reach its presenter and baseInfo, so
 * this adapter works only inside that activity.
 */
class MyReviewAdapter(private val redirectedFrom: String, private val screenName: String, private val context: BrandDetailActivity,
                      val reviews: ArrayList<Review>?, private val brand: Brand)
    : RecyclerView.Adapter<MyReviewAdapter.MyReviewViewHolder>() {

    private fun setupPhotoRecycler(photosRecycler: RecyclerView) {
        // Five columns, vertical: a review with 7 photos lays out as one row of 5 and a second row
        // of 2.
        val layoutManager = GridLayoutManager(context, 5, RecyclerView.VERTICAL, false)
        photosRecycler.layoutManager = layoutManager
        // The inner grid does not scroll on its own; it grows to its content inside the outer
        // list.
        photosRecycler.isNestedScrollingEnabled = false
        photosRecycler.setHasFixedSize(true)
        photosRecycler.setItemViewCacheSize(20)
    }

    override fun onBindViewHolder(holder: MyReviewViewHolder, position: Int) {
        // review Item
        val reviewData = reviews?.get(position) as Review

        // Content is bound before listeners, and both run on every bind, so a reused holder gets
        // this position's review.
        holder.bindReview(holder, reviewData)

        holder.bindClickListeners(holder, reviewData, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyReviewViewHolder {
        val binding = BrandReviewItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return MyReviewViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Throws if reviews is null; an empty list shows no rows.
        return reviews!!.size
    }

    override fun getItemId(position: Int): Long {
        // Ids equal positions, so an id follows the row slot, not the review.
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Each position is its own view type, so a holder made for one position is never reused at
        // another; three reviews give types 0, 1 and 2.
        return position
    }

    inner class MyReviewViewHolder(private val binding: BrandReviewItemBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind, replacing earlier ones, and they capture this
         * bind's item and position.
         */
        fun bindClickListeners(holder: MyReviewViewHolder, item: Review, position: Int) {
            binding.helpfulLayout.setOnClickListener {
                // Flips the flag on the shared Review object at once; the icon and color are
                // redrawn only when bindReview runs again.
                if (item.isHelpful) {
                    item.isHelpful = false
                    context.presenter.toggleHelpful(item.id, position, true)
                } else {
                    item.isHelpful = true
                    context.presenter.toggleHelpful(item.id, position, true)
                }
            }

            binding.commentsLayout.setOnClickListener {
                AppNavigator.openReviewComments(context, item.id, "", true, false, context.baseInfo)
            }

            binding.overflowIcon.setOnClickListener {
                showOverflowMenu(item, binding.overflowIcon)
            }

            binding.totalHelpful.setOnClickListener {
                // With zero helpful votes the count text does nothing on tap.
                if (item.helpfulCount != 0) {
                    AppNavigator.openReviewHelpful(context, item.id, false, context.baseInfo)
                }
            }

            binding.totalComments.setOnClickListener {
                // Same zero guard as the helpful count: with no comments the count text is inert.
                if (item.commentCount != 0) {
                    AppNavigator.openReviewComments(context, item.id, "", true, false, context.baseInfo)
                }
            }

            // Read-more, the comments area and a non-zero comment count all open the same comments
            // screen.
            binding.comment.setOnClickReadMore(View.OnClickListener {
                AppNavigator.openReviewComments(context, item.id, "", true, false, context.baseInfo)
            })

            binding.profileImage.setOnClickListener {
                // item.user and its id must be non-null, or !! throws on tap. The current
                // user's id is compared as an Int.
                if (OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt())) {
                    AppNavigator.openMyProfile(context, screenName)
                } else {
                    AppNavigator.openOtherProfile(context, item.user!!, screenName)
                }
            }
            binding.name.setOnClickListener {
                // Same ownership check as the profile image: the user's own review opens their
                // profile; any other opens that author's profile.
                if (OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt())) {
                    AppNavigator.openMyProfile(context, screenName)
                } else {
                    AppNavigator.openOtherProfile(context, item.user!!, screenName)
                }
            }
        }

        fun bindHelpful(holder: MyReviewViewHolder, item: Review) {
            // Helpful reviews get the filled icon and azul text; all others get the normal icon
            // and warm_grey text.
            if (item.isHelpful) {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon)
                binding.helpfulText.setTextColor(ContextCompat.getColor(context, R.color.azul))
            } else {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon_normal)
                binding.helpfulText.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
            }
        }

        fun bindPhotos(holder: MyReviewViewHolder, review: Review) {
            // Set back to visible because an earlier bind of this holder may have hidden the grid
            // for a review without photos.
            binding.photosRecycler.visibility = View.VISIBLE
            setupPhotoRecycler(binding.photosRecycler)
            val adapter = PhotosAdapter(screenName, context, review)
            adapter.setHasStableIds(true)
            binding.photosRecycler.adapter = adapter
        }

        fun showDeleteDialog(review: Review) {
            val dialog = AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
                    .setMessage("Are you sure you want to delete this review?")
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        if (NetworkUtils.isNetworkAvailable()) {
                            // The network is checked only when OK is pressed; offline, a toast is
                            // shown and nothing is sent.
                            context.presenter.deleteReview(review.id)
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                    .setNegativeButton(android.R.string.cancel) { _, _ ->
                    }
                    .show()

            // Looked up only after show(), when the dialog's views exist; it throws if the message
            // view is absent.
            val textView = dialog.findViewById<AppCompatTextView>(android.R.id.message)!!
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        fun showOverflowMenu(review: Review, v: View) {
            val popup = PopupMenu(context, v)
            val inflater = popup.menuInflater
            inflater.inflate(R.menu.menu_my_review, popup.menu)

            popup.setOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.editReview -> {
                        // Opens the write-review screen by brand id, not by review id.
                        AppNavigator.openWriteReview(context, brand.id, "", false, context.baseInfo)
                    }
                    R.id.deleteReview -> {
                        showDeleteDialog(review)
                    }
                    R.id.shareReview -> {
                        // Shares the review's own shareUrl and shareMsg, tagged with this
                        // adapter's redirectedFrom and screenName.
                        ShareHelper.shareText(true, redirectedFrom, screenName, context, "Review Share", review.shareUrl, review.shareMsg,
                                "review", "")
                    }
                }
                false
            }

            popup.show()
        }


        fun bindReview(holder: MyReviewViewHolder, item: Review) {
            ImageLoader.loadRoundedImage(binding.profileImage, item.user?.profileImage, 10,
                    ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image))
            // A review without a user shows "@null", because string templates print null as text.
            binding.handle.text = "@${item.user?.handle}"
            binding.name.text = item.user?.name
            binding.tagLayout.badgeName.text = item.user?.badge?.name
            // The same id drives text color, background and icon tint.
            val badgeId = item.user?.badge?.id
            binding.tagLayout.badgeName.setTextColor(BadgeResources.getBadgeColor(context, badgeId))
            binding.tagLayout.container.background = BadgeResources.getBadgeTag(context, badgeId)
            ImageViewCompat.setImageTintList(binding.tagLayout.badgeImage, ColorStateList.valueOf(BadgeResources.getBadgeColor(context, badgeId)))
            // The numeric rating is turned into a string before formatDecimal formats it.
            binding.rating.text = CoordinateFormatter.formatDecimal(item.rating.toString())
            // Only an exactly empty message hides the comment view; whitespace-only text is still
            // shown.
            if (item.message == "") {
                binding.comment.visibility = View.GONE
            } else {
                binding.comment.visibility = View.VISIBLE
                binding.comment.text = item.message
            }
            // createdAt must be non-null, or binding the row throws.
            binding.time.text = DateUtils.timeAgo(item.createdAt!!)
            // The label text is appended to the formatted count, for example a count of 3 followed
            // by " Helpful".
            binding.totalHelpful.text = (CoordinateFormatter.intToString(item.helpfulCount)) + " Helpful"
            binding.totalComments.text = (CoordinateFormatter.intToString(item.commentCount)) + " Comments"

            binding.bottomReview.visibility = View.VISIBLE

            bindHelpful(holder, item)

            // photos must be non-null, or this throws; an empty list hides the grid instead of
            // binding it.
            if (item.photos?.size!! > 0) {
                bindPhotos(holder, item)
            } else {
                binding.photosRecycler.visibility = View.GONE
            }

        }
    }
}
