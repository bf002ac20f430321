/*
 * Shows each review of the reviews list as a row of a RecyclerView inside SeeAllReviewActivity,
 * and sends the row's actions back to that activity's presenter or to AppNavigator and
 * ShareHelper. For each position, onBindViewHolder first fills the row through bindReview, which
 * in turn sets up the helpful state, the comments strip and the photo grid, and then attaches the
 * click listeners through bindClickListeners. Delete, report and helpful toggles go through
 * context.presenter. The brand passed in is used for the edit screen and for the nested comments
 * adapter. The adapter-wide currentHelpfulCount is shared by every row.
 */
package com.callator.ui.feature.seeallmodule.seeallreview.reviewadapter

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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.ReviewItemCommentBinding
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.PhotosAdapter
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.SeeAllCommentsAdapter
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.util.ShareHelper
import com.callator.cashback.BadgeResources
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils

/**
 * The list must be non-null while the adapter is attached, since getItemCount and onBindViewHolder
 * both fail on a null list.
 */
class AllReviewsAdapter(
    private val context: SeeAllReviewActivity,
    var reviews: ArrayList<Review>?,
    private var brand : Brand
) :
    RecyclerView.Adapter<AllReviewsAdapter.ReviewViewHolder>() {
    /**
     * Holds one count for the whole adapter: each bindReview overwrites it with that row's
     * helpfulCount, and each helpful click raises or lowers it by one.
     */
    private var currentHelpfulCount: Int = 0
    /**
     * Lays out a row's photos as a vertical grid of 5 columns; with 7 photos, that is a row of 5
     * above a row of 2.
     */
    private fun setupRecyclerView(rv: RecyclerView) {

        rv.setLayoutManager(
            GridLayoutManager(
                context, 5,
                GridLayoutManager.VERTICAL, false
            )
        )
        // Nested scrolling is off so the photo grid does not scroll on its own inside the outer
        // review list.
        rv.isNestedScrollingEnabled = false
        rv.setHasFixedSize(true)
        rv.setItemViewCacheSize(20)
    }
    /**
     * Deletion runs only when the user confirms and the device reports a network; otherwise the
     * user sees the no-internet toast.
     */
    private fun showDeleteDialog(
        model: Review,
        position: Int
    ) {
        val alertDialog =
            AlertDialog.Builder(context, R.style.CustomAlertDialogTheme)
                .setMessage("Are you sure you want to delete this review?")
                .setPositiveButton(
                    android.R.string.ok
                ) { dialog, whichButton ->
                    if (NetworkUtils.isNetworkAvailable())
                        context.presenter.deleteReview(model.id)
                    else {
                        NetworkUtils.showNoInternetToast()
                    }

                }
                .setNegativeButton(
                    android.R.string.cancel
                ) { dialog, whichButton ->

                }
                .show()
        // The message view exists only once show() has built the dialog, so this lookup must
        // follow show(). The !! and the cast throw if the view is missing or has another type.
        val textView: AppCompatTextView = alertDialog.findViewById<View>(android.R.id.message)!! as AppCompatTextView
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,16f)
    }

    /**
     * Binding must come before the listeners, because the listeners read the same item and
     * position that bindReview has just shown.
     */
    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        val item= reviews?.get(position) as Review
        holder.bindReview(holder,item,position)
        holder.bindClickListeners(holder,item,position)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val itemBinding = ReviewItemCommentBinding.inflate(LayoutInflater.from(context),parent,false)
        return ReviewViewHolder(itemBinding)
    }

    /**
     * Inner class, so its methods can reach the adapter's context, reviews, brand and
     * currentHelpfulCount.
     */
    inner class ReviewViewHolder(private val binding: ReviewItemCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bindClickListeners(holder: ReviewViewHolder, item: Review, position: Int) {
            // Flips isHelpful on the local item and asks the presenter to toggle it on the server.
            // The icon and text colour change only when the row is bound again, because
            // updateHelpfulState runs from bindReview.
            binding.helpfulLayout.setOnClickListener {
                if (item.isHelpful) {
                    item.isHelpful=false
                    this@AllReviewsAdapter.currentHelpfulCount--
                    context.presenter.toggleHelpful(item.id,position)

                } else {
                    item.isHelpful=true
                    this@AllReviewsAdapter.currentHelpfulCount++
                    context.presenter.toggleHelpful(item.id,position)
                }

            }
            binding.overFlowIcon.setOnClickListener {
                // OwnershipHelper.areEqual, given the author's id and the signed-in user's id,
                // chooses between the own-review menu and the general one. A review with no user
                // or user id throws at the !!.
                if(OwnershipHelper.areEqual(item.user?.id!!,User.user.id.toInt())){
                    showMyReviewMenu(binding.overFlowIcon,item)
                }else
                    showReviewMenu(binding.overFlowIcon,item)
            }
            binding.totalHelpful.setOnClickListener {
                // The helpful list opens only when at least one user marked the review helpful;
                // with a count of 0 the tap does nothing.
                if (item.helpfulCount > 0)
                    AppNavigator.openReviewHelpful(
                        context,
                        item.id,false,context.baseInfo
                    )
            }
            binding.totalComments.setOnClickListener {
                if (item.commentCount > 0 )
                    AppNavigator.openReviewComments(
                        context,
                        item.id,"",false,false,context.baseInfo
                    )
            }
            // Unlike the comment count, this area opens the comments screen even when there are no
            // comments.
            binding.layoutComments.setOnClickListener {

                AppNavigator.openReviewComments(
                    context,
                    item.id,"",false,false,context.baseInfo
                )
            }
            binding.profileImage.setOnClickListener {
                if(OwnershipHelper.areEqual(item.user?.id!!,User.user.id.toInt())){
                    AppNavigator.openMyProfile(
                        context,
                        context.baseInfo.screenName)
                }else
                    AppNavigator.openOtherProfile(
                        context,
                        item.user!!,
                        context.baseInfo.screenName)
            }
            binding.name.setOnClickListener {
                if(OwnershipHelper.areEqual(item.user?.id!!,User.user.id.toInt())){
                    AppNavigator.openMyProfile(
                        context,
                        context.baseInfo.screenName)
                }else
                    AppNavigator.openOtherProfile(
                        context,
                        item.user!!,
                        context.baseInfo.screenName)
            }
        }

        /**
         * Shows the filled icon in azul for a helpful review, and otherwise the normal icon in
         * warm_grey.
         */
        fun updateHelpfulState(holder:ReviewViewHolder,item: Review) {
            if (item.isHelpful) {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon)
                binding.txtHelpful.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.azul
                    )
                )
            } else {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon_normal)
                binding.txtHelpful.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.warm_grey
                    )
                )
            }
        }

        fun bindPhotos(
            holder: ReviewViewHolder,
            review: Review
        ) {
            binding.rvPhotos.visibility = View.VISIBLE
            // Each bind attaches a new PhotosAdapter. setHasStableIds must come before setAdapter,
            // because RecyclerView rejects the change once the adapter has an observer.
            setupRecyclerView(binding.rvPhotos)
            val adapter =
                PhotosAdapter(context.baseInfo.screenName,context, review)
            adapter.setHasStableIds(true)
            binding.rvPhotos.setAdapter(adapter)
        }
        fun bindComments(
            holder: ReviewViewHolder,
            position: Int,
            review: Review
        ) {
            val layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            binding.recycler.layoutManager = layoutManager
            // Reads the comments from the list at this position, not from the review parameter,
            // and throws if they are null.
            val noOfComments = reviews?.get(position)?.comments?.size!!
            if (noOfComments > 0) {
                // Attaches a comments adapter only when there are comments: with 3 comments, a
                // SeeAllCommentsAdapter over those 3 is set, and with 0 none is set.
                val adapter = SeeAllCommentsAdapter(
                    context, reviews!![position].comments,review,brand
                )
                binding.recycler.adapter = adapter
            }
        }

        fun showMyReviewMenu(view: View, review: Review) {

            // Edit opens the write-review screen for the adapter's brand, and delete asks for
            // confirmation first.
            val popup = PopupMenu(context,view)
            popup.menuInflater.inflate(R.menu.menu_my_review, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {
                    R.id.editReview -> {
                        AppNavigator.openWriteReview(context,brand.id,"",false,context.baseInfo)
                    }
                    R.id.deleteReview -> {
                        showDeleteDialog(review,0)
                    }
                    R.id.shareReview->{
                        ShareHelper.shareText(true,
                            context.baseInfo.redirectedFrom,
                            context.baseInfo.screenName, context,"Review Share",
                            review.shareUrl,review.shareMsg,
                            "review",
                            "")
                    }
                }
                // Returns false, so the menu click is reported as not consumed.
                false
            }
            popup.show()
        }
        fun showReviewMenu(view: View, review: Review) {
            val popup = PopupMenu(context,view)
            popup.menuInflater.inflate(R.menu.menu_review, popup.menu)
            popup.setOnMenuItemClickListener { item ->
                when (item.itemId) {

                    R.id.reportReview -> {
                        // Reports the review through the presenter straight away, with no
                        // confirmation dialog.
                        context.presenter.reportReview(review.id)
                    }
                    R.id.shareReview->{
                        ShareHelper.shareText(true,
                            context.baseInfo.redirectedFrom,
                            context.baseInfo.screenName, context,"Review Share",
                            review.shareUrl,review.shareMsg,
                            "review",
                            "")
                    }
                }
                false
            }
            popup.show()
        }

        fun bindReview(holder: ReviewViewHolder, item: Review, position: Int) {
            ImageLoader.loadRoundedImage(binding.profileImage,
                item.user?.profileImage,
                10,
                ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image))
            // Overwrites the shared count with this row's value, so it holds the count of
            // whichever row was bound last.
            this@AllReviewsAdapter.currentHelpfulCount = item.helpfulCount
            binding.name.setText(item.user?.name)
            binding.handle.setText("@" + item.user?.handle)
            binding.rating.setText(CoordinateFormatter.formatDecimal(item.rating.toString()))
            // Only an exact empty message hides the text view; any other value is shown.
            if (item.message == "")
                binding.message.visibility = View.GONE
            else {
                binding.message.visibility = View.VISIBLE
                binding.message.setText(item.message)
            }
            binding.time.setText(DateUtils.timeAgo(item.createdAt!!))
            val tagName=item.user?.badge?.name
            val badgeId=item.user?.badge?.id
                // The badge name, text colour, background and icon tint all come from the author's
                // badge, looked up through BadgeResources by badge id.
                binding.tagLayout.badgeName.text = tagName
                binding.tagLayout.badgeName.setTextColor(
                    BadgeResources.getBadgeColor(
                        context,badgeId))
                binding.tagLayout.container.background =
                    BadgeResources.getBadgeTag(context, badgeId)
                ImageViewCompat.setImageTintList(
                    binding.tagLayout.badgeImage, ColorStateList.valueOf(
                        BadgeResources.getBadgeColor(
                            context,
                            badgeId
                        )
                    ))
        // Each count label is CoordinateFormatter.intToString of the count followed by its word.
        binding.totalHelpful.text =
            CoordinateFormatter.intToString(item.helpfulCount) + " Helpful"
        binding.totalComments.text =
            CoordinateFormatter.intToString(item.commentCount) + " Comments"
            updateHelpfulState(holder, item)
            bindComments(holder,position,item)

            // Tapping "read more" on a long message opens the full comments screen, the same as
            // tapping the comments area.
            binding.message.setOnClickReadMore {
                AppNavigator.openReviewComments(context,item.id,"",false,false,context.baseInfo)
            }
            // The else branch hides the photo grid, so a row without photos does not show one. A
            // null photo list throws at the !!.
            if(item.photos!!.size>0){
                bindPhotos(holder,item)
            }else{
                binding.rvPhotos.visibility=View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        return reviews!!.size
    }
    /**
     * An item's id is its position, so the id stays with the slot rather than with the review.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getItemViewType(position: Int): Int {
        // Every position is its own view type: position 7 has type 7. RecyclerView pools holders
        // by type, so a holder is reused only for the position it was created for.
        return position
    }
}
