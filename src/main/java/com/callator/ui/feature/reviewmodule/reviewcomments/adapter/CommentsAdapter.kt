/*
 * Displays a review's comments in a RecyclerView and sends row actions back to
 * ReviewCommentsActivity. onCreateViewHolder inflates a BrandCommentBinding for each row.
 * onBindViewHolder first fills the views through bindComment, then attaches listeners through
 * bindClickListeners on the same holder. Taps either navigate through AppNavigator or call the
 * activity's presenter to toggle helpful, report or delete, passing the review id, the comment id
 * and the bound position. The comments list and review are public vars, and the list must be
 * non-null whenever the RecyclerView asks for its size or binds a row.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments.adapter

import android.content.res.ColorStateList
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.BrandCommentBinding
import com.callator.data.model.review.Comments
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.cashback.BadgeResources
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils

/**
 * context is the owning activity, used as an Android context and for its presenter and baseInfo.
 * review supplies the id sent with report and delete requests.
 */
class CommentsAdapter(
    private val context: ReviewCommentsActivity,
    var comments: ArrayList<Comments>?,
    var review: Review
) : RecyclerView.Adapter<CommentsAdapter.CommentViewHolder>() {


    inner class CommentViewHolder(private val binding: BrandCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Listeners are set again on every bind, so a recycled holder never keeps callbacks for an
         * earlier comment. Each closure captures item and position as they were at bind time.
         */
        fun bindClickListeners(holder: CommentViewHolder, item: Comments, position: Int) {

            binding.overFlowIcon.setOnClickListener {

                // The author of a comment gets the delete menu, everyone else the report menu
                if (item.user?.id == User.user.id) {
                    showOwnCommentMenu(item, binding.overFlowIcon, position)
                } else {
                    showOtherUserMenu(item, binding.overFlowIcon)
                }
            }

            // The list of helpful users opens only when the count is at least one; with
            // helpfulCount 0 the tap does nothing.
            binding.helpfulCount.setOnClickListener {
                if (item.helpfulCount > 0) {
                    AppNavigator.openReviewHelpful(context, item.id, true, context.baseInfo)
                }
            }

            // Toggling goes to the presenter with the bind-time position. This listener does not
            // recolour the label itself; the colour follows isHelpful the next time bindComment
            // runs for the row.
            binding.userHelpful.setOnClickListener {
                context.presenter.toggleCommentHelpful(item.id, position)
            }

            // Opens the viewer's own profile when the author id matches the signed-in user's id
            // converted to Int, and otherwise the author's profile. Both paths need item.user and
            // its id to be non-null, or the !! throws.
            binding. profileImage.setOnClickListener {
                if (
                    OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt())) {
                    AppNavigator.openMyProfile(context, "comment")
                } else {
                    AppNavigator.openOtherProfile(context, item.user!!, "comment")
                }
            }

            // Same routing as the profile image, so the avatar and the name lead to the same
            // screen.
            binding.name.setOnClickListener {
                if (
                    OwnershipHelper.areEqual(item.user?.id!!, User.user.id.toInt())) {
                    AppNavigator.openMyProfile(context, "comment")
                } else {
                    AppNavigator.openOtherProfile(context, item.user!!, "comment")
                }
            }

        }

        /**
         * Asks for confirmation before the presenter deletes the comment. On OK the network is
         * checked first; when offline only a toast is shown and nothing is deleted. Cancel closes
         * the dialog and does nothing else.
         */
        private fun showDeleteCommentDialog(reviewId: Int, commentId: Int, position: Int) {

            val dialog: AlertDialog =
                AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
                    .setMessage("Are you sure you want to delete this comment?")
                    .setPositiveButton(
                        android.R.string.ok
                    ) { _, _ ->
                        if (NetworkUtils.isNetworkAvailable()) {
                            context.presenter.deleteComment(reviewId, commentId, position)
                        }else{
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                    .setNegativeButton(
                        android.R.string.cancel
                    ) { _, _ -> }
                    .show()

            // The message view can only be found after show() has built the dialog, so the text
            // size is set here, at 16dp.
            dialog.findViewById<AppCompatTextView>(android.R.id.message)!!.setTextSize(
                TypedValue.COMPLEX_UNIT_DIP,
                16f
            )


        }

        /**
         * Report menu for comments by other users. A report goes through the presenter with the
         * adapter's review id, and only when the network is available.
         */
        private fun showOtherUserMenu(comment: Comments, view: View) {
            val popup = PopupMenu(context, view)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_comments, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.reportComment -> {
                        if (NetworkUtils.isNetworkAvailable()) {
                            context.presenter.reportComment(review.id, comment.id)
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }

                }
                false
            }
            popup.show()
        }


        /**
         * Menu for the viewer's own comment. Choosing delete does not delete at once; it opens the
         * confirmation dialog and carries the row position through to the presenter.
         */
        private fun showOwnCommentMenu(comment: Comments, view: View, position: Int) {
            val popup = PopupMenu(context, view)
            val inflater: MenuInflater = popup.menuInflater
            inflater.inflate(R.menu.menu_user_comment, popup.menu)
            popup.setOnMenuItemClickListener { item ->

                when (item.itemId) {
                    R.id.deleteComment -> {
                        showDeleteCommentDialog(review.id, comment.id, position)

                    }
                }
                false
            }
            popup.show()
        }

        /**
         * Every field is set on every bind, so values from a previously bound comment are always
         * overwritten.
         */
        fun bindComment(holder: CommentViewHolder, item: Comments, position: Int) {


            ImageLoader.loadRoundedImage(
                binding.profileImage,
                item.user?.profileImage,
                radius = 10,
                placeholder =
                ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image)
            )


            // Visibility and background are set without a condition, so every row in this adapter
            // gets the reply area and the user card background.
            binding.layoutReply.visibility = View.VISIBLE
            binding.parentLayout.setBackgroundResource(R.drawable.drawable_user_card_comment)

            binding.name.text = item.user?.name
            binding.handle.visibility = View.VISIBLE
            binding.handle.text = "@${item.user?.handle}"
            binding.tagLayout.badgeName.text = item.user?.badge?.name
            // The badge colour is looked up by badge id. A comment without a user, or a user
            // without a badge, makes the !! throw, so every bound comment needs both.
            binding.tagLayout.badgeName.setTextColor(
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
            binding.desc.text = item.comment
            binding.helpfulCount.text =
                "${CoordinateFormatter.intToString(item.helpfulCount)} Helpful"
            binding.time.text = DateUtils.timeAgo(item.createdAt)

            // The helpful toggle is azul when the viewer has marked this comment helpful and
            // warm_grey otherwise.
            if (item.isHelpful) {
                binding.userHelpful.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.azul
                    )
                )
            } else {
                binding.userHelpful.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.warm_grey
                    )
                )
            }

            // The badge icon is tinted with the same badge colour as the badge name, so icon and
            // label match.
            ImageViewCompat.setImageTintList(
                binding.tagLayout.badgeImage,
                ColorStateList.valueOf(
                    BadgeResources.getBadgeColor(
                        context,
                        item.user!!.badge?.id!!
                    )
                )
            )

        }
    }

    override fun onBindViewHolder(holder: CommentViewHolder, position: Int) {
        // If comments is null, the safe call yields null and the cast throws. Views are filled
        // before listeners are attached.
        val item = comments?.get(position) as Comments
        holder.bindComment(holder, item, position)
        holder.bindClickListeners(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommentViewHolder {
        val view = BrandCommentBinding.inflate(LayoutInflater.from(context), parent, false)
        return CommentViewHolder(view)

    }

    override fun getItemCount(): Int {
        // Requires comments to be non-null; an empty list shows no rows.
        return comments!!.size
    }

}
