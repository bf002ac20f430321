/*
 * Shows a review's comments inside SeeAllReviewActivity, styling each row either as a user comment
 * with a badge or as a brand response. Rows are bound in two steps: views through bindComment,
 * then listeners through bindClickListeners. Each position reports its own index as both item id
 * and view type. RecyclerView therefore keeps a separate holder pool for each position, and a
 * holder is only rebound to the row it was created for. Taps navigate through AppNavigator to the
 * full comments screen or to a profile.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments.adapter

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.ReviewCommentsBinding
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Comments
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.cashback.BadgeResources
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils

/**
 * comments must be non-null for counting and binding. review supplies the id used to open the
 * comments screen.
 */
class SeeAllCommentsAdapter(
    val context: SeeAllReviewActivity,
    private val comments: ArrayList<Comments>?,
    var review: Review,
    private var brand: Brand
) : RecyclerView.Adapter<SeeAllCommentsAdapter.SeeAllCommentViewHolder>() {

    /**
     * Stable ids come from getItemId, which returns the position itself.
     */
    init {
        setHasStableIds(true)
    }

    inner class SeeAllCommentViewHolder(private val binding: ReviewCommentsBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {

        fun bindClickListeners(holder: SeeAllCommentViewHolder, item: Comments, position: Int) {

            // Every row wires the same menu here; brand rows hide the icon in bindComment, so only
            // user rows can open it.
            binding.overFlowIcon.setOnClickListener {
                showCommentMenu(item, binding.overFlowIcon)
            }

            // Tapping the comment text opens the full comments screen for the adapter's review,
            // not for this single comment.
            binding.comment.setOnClickListener {
                AppNavigator.openReviewComments(context, review.id, "",true, false, context.baseInfo)
            }
            binding. profileImage.setOnClickListener {
                // A comment without an author id ignores the tap. Otherwise the author is compared
                // with the signed-in user's id as Int to choose the own or other profile, tagged
                // with the source "rate & review".
                val authorId = item.user?.id ?: return@setOnClickListener
                if (
                    OwnershipHelper.areEqual(authorId, User.user.id.toInt())) {
                    AppNavigator.openMyProfile(context, "rate & review")
                } else {
                    AppNavigator.openOtherProfile(context, item.user!!, "rate & review")
                }
            }

            // Same routing as the avatar.
            binding.name.setOnClickListener {
                val authorId = item.user?.id ?: return@setOnClickListener
                if (
                    OwnershipHelper.areEqual(authorId, User.user.id.toInt())) {
                    AppNavigator.openMyProfile(context, "rate & review")
                } else {
                    AppNavigator.openOtherProfile(context, item.user!!, "rate & review")
                }
            }

        }

        /**
         * Built from the same menu resource as the report menu in CommentsAdapter.
         */
        private fun showCommentMenu(comment: Comments, view: View) {
            val popup = PopupMenu(context, view)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_comments, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.reportComment -> {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                }
                false
            }
            popup.show()
        }

        fun bindComment(holder: SeeAllCommentViewHolder, item: Comments, position: Int) {

            // Comments by users carry their badge; any other author is shown as a brand response
            if (item.user?.userType.equals("user")) {

                // The test is false when user or userType is null, because equals on a null
                // String? returns false. Such comments also take the brand branch below.
                binding.root.setBackgroundResource(R.drawable.drawable_user_card_comment)
                ImageLoader.loadRoundedImage(
                    binding.profileImage,
                    item.user?.profileImage,
                    radius = 10,
                    placeholder =
                    ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image)
                )


                binding.name.text = item.user?.name
                binding.handle.visibility = View.VISIBLE
                binding.handle.text = "@${item.user?.handle}"
                binding.comment.text = item.comment
                binding. tagLayout.badgeName.text = item.user?.badge?.name
                // Badge colour, tag and icon tint all need a badge id; a user-type author without
                // a badge makes the !! throw.
                binding. tagLayout.badgeName.setTextColor(
                    item.user?.badge?.id?.let {
                        BadgeResources.getBadgeColor(
                            context,
                            it
                        )
                    }!!
                )
                binding.tagLayout.container.setBackground(
                    BadgeResources.getBadgeTag(
                        context,
                        item.user!!.badge?.id!!
                    )
                )
                binding. time.text = DateUtils.timeAgo(item.createdAt)

                // The icon tint uses the same colour as the badge name.
                ImageViewCompat.setImageTintList(
                    binding.tagLayout.badgeImage,
                    ColorStateList.valueOf(
                        BadgeResources.getBadgeColor(context, item.user!!.badge?.id!!)
                    )
                )

            } else {

                // The user branch does not make the badge icon or overflow icon visible again.
                // Because each position has its own view type, a holder hidden here is only
                // rebound to this same position.
                binding.handle.visibility = View.GONE
                binding.root.setBackgroundResource(R.drawable.drawable_brand_card_comment)
                ImageLoader.loadRoundedImage(
                    binding.profileImage,
                    item.user?.profileImage,
                    radius = 10,
                    placeholder =
                    ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image)
                )

                binding. name.text = item.user?.name
                binding. handle.text = "@${item.user?.handle}"
                binding. comment.text = item.comment
                // Brand rows use a fixed label, the brand-response tag drawable and a fixed text
                // colour instead of badge lookups, so they need no badge id.
                binding.tagLayout.badgeName.text = "Brand Response"
               binding.tagLayout.badgeImage.visibility = View.GONE
                binding.tagLayout.container.setBackgroundDrawable(
                    ContextCompat.getDrawable(context, R.drawable.badge_tag_brand_response)
                )
                binding.tagLayout.badgeName.setTextColor(
                    ContextCompat.getColor(context,
                        R.color.smoke_black
                    ))

                binding. overFlowIcon.visibility = View.GONE
                binding.time.text = DateUtils.timeAgo(item.createdAt)

            }

        }
    }

    override fun onBindViewHolder(holder: SeeAllCommentViewHolder, position: Int) {
        // If comments is null, the safe call yields null and the cast throws. Views are filled
        // before listeners are attached.
        val item = comments?.get(position) as Comments
        holder.bindComment(holder, item, position)
        holder.bindClickListeners(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SeeAllCommentViewHolder {
        val view = ReviewCommentsBinding.inflate(LayoutInflater.from(context), parent, false)
        return SeeAllCommentViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Requires comments to be non-null; an empty list shows no rows.
        return comments!!.size
    }

    /**
     * Ids follow positions: the row at index 4 has id 4, whatever comment it holds.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * With a distinct view type per position (0, 1, 2, …), RecyclerView's recycled pool never
     * hands a holder from one position to another.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

}
