/*
 * Shows a list of reviews in a RecyclerView, one card per Review, for MyReviewActivity.
 * onCreateViewHolder inflates the same item layout for every position, and onBindViewHolder fills
 * it through bindReview and then attaches taps through bindClickListeners. Tap handlers open other
 * screens through AppNavigator, share through ShareHelper, or call the activity's presenter to
 * like, report or delete, with each presenter call guarded by a connectivity check. The overflow
 * button picks an owner menu (share, edit, delete) or a visitor menu (share, report) by comparing
 * the presenter's user id with the id from User.user.
 */
package com.callator.ui.feature.profilemodule.myreview.adapter

import android.content.DialogInterface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.binding.MyAllReviewsItemBinding
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.util.AppNavigator
import com.callator.util.ViewUtils.ClickDebouncer
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.OwnershipHelper
import com.callator.util.ShareHelper
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivity
import com.callator.ui.feature.reviewmodule.reviewcomments.adapter.PhotosAdapter

/**
 * The getter of reviews is renamed on the JVM to reviewList so that it does not clash with the
 * explicit getReviews() function below, which would otherwise compile to the same JVM signature.
 * The list is kept by reference and must be non-null once the RecyclerView asks for items.
 */
class ReviewAdapter(
    private val activity: MyReviewActivity,
    @get:JvmName("reviewList") val reviews: ArrayList<Review>?
) : RecyclerView.Adapter<ReviewAdapter.ReviewViewHolder>() {

    /**
     * The holder is inner so that it can reach the adapter's activity, and through it the
     * presenter and baseInfo, as well as configureRecyclerView.
     */
    inner class ReviewViewHolder(private val binding: MyAllReviewsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        // ── Binding (called on every bind) ───────────────────────────────────

        fun bindReview(holder: ReviewViewHolder, item: Review) {
            // The overflow button is made visible again on every bind, so its state never depends
            // on what a recycled holder showed before.
            binding.brandHeader.overflow.visibility = View.VISIBLE

            ImageLoader.loadRoundedImage(
                binding.brandHeader.brandImage,
                item.brand?.logo,
                radius = 10,
                placeholder = ContextCompat.getDrawable(activity, R.drawable.placeholder_profile_image)
            )
            binding.brandHeader.brandName.text = item.brand?.name
            binding.brandHeader.brandTime.visibility = View.VISIBLE
            // createdAt must be non-null, because the !! throws before timeAgo runs.
            binding.brandHeader.brandTime.text = DateUtils.timeAgo(item.createdAt!!)
            // When brand is null, the safe call gives null, and toString turns that into the text
            // "null", which is then passed to formatDecimal.
            binding.brandHeader.brandRating.text =
                CoordinateFormatter.formatDecimal(item.brand?.rating.toString())
            binding.rating.text =
                CoordinateFormatter.formatDecimal(item.rating.toString())

            // The like icon and colour come only from item.isHelpful, so rebinding the item shows
            // whatever the flag holds at that moment.
            bindLikeState(holder, item)

            // Only an exact empty string hides the comment view. Any other value, including null,
            // keeps it visible and assigns the value as its text.
            if (item.message == "") binding.comment.visibility = View.GONE else {
                binding.comment.visibility = View.VISIBLE
                binding.comment.text = item.message
            }

            // Each counter shows the formatted number followed by a fixed English suffix.
            binding.totalHelpful.text =
                CoordinateFormatter.intToString(item.helpfulCount).plus(" Helpful")
            binding.totalComments.text =
                CoordinateFormatter.intToString(item.commentCount).plus(" Comments")

            // photos must be non-null, because !! throws on a null list. An empty list hides the
            // photo grid, and any other size builds a new grid.
            if (item.photos?.size!! > 0) {
                bindPhotos(holder, item)
            } else {
                binding.photosRecycler.visibility = View.GONE
            }
        }

        fun bindLikeState(holder: ReviewViewHolder, item: Review) {
            // Helpful items get the filled icon in azul, and all others get the normal icon in
            // warm_grey.
            if (item.isHelpful) {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon)
                binding.txtHelpful.setTextColor(ContextCompat.getColor(activity, R.color.azul))
            } else {
                binding.helpfulIcon.setImageResource(R.drawable.ic_like_icon_normal)
                binding.txtHelpful.setTextColor(ContextCompat.getColor(activity, R.color.warm_grey))
            }
        }

        fun bindPhotos(holder: ReviewViewHolder, review: Review) {
            binding.photosRecycler.visibility = View.VISIBLE
            // A new GridLayoutManager and a new PhotosAdapter are created on every bind, so no
            // photo state carries over from an earlier review.
            configureRecyclerView(binding.photosRecycler)
            val adapter = PhotosAdapter(
                activity.baseInfo.screenName,
                activity,
                review
            )
            // This asks the photo adapter to report stable ids, and it takes effect before the
            // adapter is attached.
            adapter.setHasStableIds(true)
            binding.photosRecycler.adapter = adapter
        }

        // ── Click bindings (called on every bind) ────────────────────────────

        fun bindClickListeners(holder: ReviewViewHolder, item: Review, position: Int) {
            // Every listener is set again on every bind, which replaces the one from the holder's
            // previous item. Each lambda keeps the item and position passed in for this bind.
            binding.brandHeader.overflow.setOnClickListener { view ->
                onOverflowClick(holder, item, view)
            }
            binding.helpfulLayout.setOnClickListener { view ->
                onHelpfulLayoutClick(item, this@ReviewAdapter, position, view)
            }
            binding.totalHelpful.setOnClickListener { view ->
                onHelpfulCountClick(item, this@ReviewAdapter, view)
            }
            binding.totalComments.setOnClickListener { view ->
                onCommentCountClick(item, this@ReviewAdapter, view)
            }
            binding.layoutComments.setOnClickListener { view ->
                onCommentsLayoutClick(this@ReviewAdapter, item, view)
            }
            binding.comment.setOnClickReadMore { view ->
                onReadMoreClick(this@ReviewAdapter, item, view)
            }
            binding.brandHeader.brandImage.setOnClickListener { view ->
                onBrandLogoClick(this@ReviewAdapter, item, view)
            }
            binding.brandHeader.brandName.setOnClickListener { view ->
                onBrandNameClick(this@ReviewAdapter, item, view)
            }
        }

        // ── Menu & dialog helpers (called on demand) ─────────────────────────

        fun showReviewMenu(review: Review, view: View) {
            // The popup is anchored to the given view and inflates the visitor menu, and its item
            // taps go to onReviewMenuItemClick.
            PopupMenu(activity, view).apply {
                menuInflater.inflate(R.menu.menu_review, menu)
                setOnMenuItemClickListener { item ->
                    onReviewMenuItemClick(this@ReviewAdapter, review, item)
                }
                show()
            }
        }

        fun showMyReviewMenu(view: View, review: Review) {
            // This does the same as showReviewMenu with the owner menu, and it passes this holder
            // along so the delete item can open its dialog.
            PopupMenu(activity, view).apply {
                menuInflater.inflate(R.menu.menu_my_review, menu)
                setOnMenuItemClickListener { item ->
                    onMyReviewMenuItemClick(this@ReviewAdapter, review, this@ReviewViewHolder, item)
                }
                show()
            }
        }

        fun showDeleteDialog(review: Review) {
            // Nothing is deleted until the positive button is pressed, and then onDeleteConfirmed
            // sends the request.
            val dialog = AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme)
                .setMessage("Are you sure you want to delete this review?")
                .setPositiveButton(android.R.string.ok) { di, i ->
                    onDeleteConfirmed(review, di, i)
                }
                .setNegativeButton(android.R.string.cancel) { di, i ->
                    onDeleteCancelled(di, i)
                }
                .show()
            // The message view can only be looked up after show(), because the dialog's content is
            // created by then. The !! requires that it exists.
            val textView = dialog.findViewById<View>(android.R.id.message)!! as AppCompatTextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
        }

        // ── Private handlers ─────────────────────────────────────────────────

        private fun onOverflowClick(
            holder: ReviewViewHolder,
            item: Review,
            view: View
        ) {
            // The two ids decide the menu. userFromApi.id must be non-null, and User.user.id is
            // converted to Int before OwnershipHelper.areEqual compares them.
            val isOwner = OwnershipHelper.areEqual(
                activity.presenter.userFromApi.id!!,
                User.user.id.toInt()
            )
            // Both menus are anchored to the overflow button of this holder's binding.
            if (isOwner) showMyReviewMenu(binding.brandHeader.overflow, item)
            else showReviewMenu(item, binding.brandHeader.overflow)
        }

        private fun onHelpfulLayoutClick(
            item: Review,
            adapter: ReviewAdapter,
            position: Int,
            view: View
        ) {
            // The local isHelpful flag is flipped before the connectivity check. The presenter
            // receives the review id and the bound position for the request.
            if (item.isHelpful) {
                item.isHelpful = false
                if (NetworkUtils.isNetworkAvailable())
                    adapter.activity.presenter.toggleLike(item.id, position, true)
                else NetworkUtils.showNoInternetToast()
            } else {
                item.isHelpful = true
                if (NetworkUtils.isNetworkAvailable())
                    adapter.activity.presenter.toggleLike(item.id, position, true)
                else NetworkUtils.showNoInternetToast()
            }
        }

        private fun onHelpfulCountClick(
            item: Review,
            adapter: ReviewAdapter,
            view: View
        ) {
            // The view is disabled before anything else, so repeated taps are ignored until it is
            // enabled again, and ClickDebouncer.enableDelayed is given the view for that. The view
            // is disabled even when the count is zero and nothing opens.
            view.isEnabled = false
            ClickDebouncer.enableDelayed(view)
            // The helpful list opens only when helpfulCount is non-zero. For example, a count of 0
            // does nothing beyond the disable step.
            if (item.helpfulCount != 0)
                AppNavigator.openReviewHelpful(
                    adapter.activity,
                    item.id,
                    isComingFromComment = false,
                    adapter.activity.baseInfo
                )
        }

        private fun onCommentCountClick(
            item: Review,
            adapter: ReviewAdapter,
            view: View
        ) {
            view.isEnabled = false
            ClickDebouncer.enableDelayed(view)
            // The comments screen opens from the counter only when commentCount is non-zero.
            if (item.commentCount != 0)
                AppNavigator.openReviewComments(
                    adapter.activity,
                    item.id,
                    "",
                    isComingFromBrandDetail = false,
                    isComingFromReviews = true,
                    adapter.activity.baseInfo
                )
        }

        private fun onCommentsLayoutClick(
            adapter: ReviewAdapter,
            item: Review,
            view: View
        ) {
            view.isEnabled = false
            ClickDebouncer.enableDelayed(view)
            // Unlike the counter, the comments layout opens the comments screen whatever the count
            // is.
            AppNavigator.openReviewComments(
                adapter.activity,
                item.id,
                "",
                isComingFromBrandDetail = false,
                isComingFromReviews = true,
                adapter.activity.baseInfo
            )
        }

        private fun onReadMoreClick(
            adapter: ReviewAdapter,
            item: Review,
            view: View
        ) {
            // The read-more tap opens the same comments screen without disabling the view first.
            AppNavigator.openReviewComments(
                adapter.activity,
                item.id,
                "",
                isComingFromBrandDetail = false,
                isComingFromReviews = true,
                adapter.activity.baseInfo
            )
        }

        private fun onBrandLogoClick(
            adapter: ReviewAdapter,
            item: Review,
            view: View
        ) {
            view.isEnabled = false
            ClickDebouncer.enableDelayed(view)
            // brand must be non-null, because brand?.id!! throws otherwise.
            AppNavigator.openBrandDetail(
                adapter.activity,
                item.brand?.id!!,
                "",
                adapter.activity.baseInfo,
            )
        }

        private fun onBrandNameClick(
            adapter: ReviewAdapter,
            item: Review,
            view: View
        ) {
            view.isEnabled = false
            ClickDebouncer.enableDelayed(view)
            AppNavigator.openBrandDetail(
                adapter.activity,
                item.brand?.id!!,
                "",
                adapter.activity.baseInfo,
            )
        }

        private fun onDeleteConfirmed(
            review: Review,
            di: DialogInterface,
            i: Int
        ) {
            // Deletion is only requested while a network is available, and otherwise a no-internet
            // toast is shown.
            if (NetworkUtils.isNetworkAvailable())
                activity.presenter.deleteReview(review.id)
            else NetworkUtils.showNoInternetToast()
        }

        /**
         * This is empty because AlertDialog already dismisses itself when a button is clicked.
         */
        private fun onDeleteCancelled(di: DialogInterface, i: Int) {}

        private fun onReviewMenuItemClick(
            adapter: ReviewAdapter,
            review: Review,
            item: MenuItem
        ): Boolean {
            // Ids other than share and report fall through and do nothing.
            when (item.itemId) {
                R.id.shareReview -> {
                    ShareHelper.shareText(
                        shouldTrack = true,
                        redirectedFrom = adapter.activity.baseInfo.redirectedFrom,
                        screenName = adapter.activity.baseInfo.screenName,
                        context = adapter.activity,
                        title = "Review Share",
                        actionUrl = review.shareUrl,
                        message = review.shareMsg,
                        type = "review",
                        source = ""
                    )
                }
                R.id.reportReview -> {
                    if (NetworkUtils.isNetworkAvailable()) {
                        adapter.activity.presenter.reportReview(review.id)
                    } else {
                        NetworkUtils.showNoInternetToast()
                    }
                }
            }
            // false is returned after acting on the item, which tells PopupMenu that the click was
            // not consumed.
            return false
        }

        private fun onMyReviewMenuItemClick(
            adapter: ReviewAdapter,
            review: Review,
            holder: ReviewViewHolder,
            item: MenuItem
        ): Boolean {
            when (item.itemId) {
                R.id.shareReview -> {
                    ShareHelper.shareText(
                        shouldTrack = true,
                        redirectedFrom = adapter.activity.baseInfo.redirectedFrom,
                        screenName = adapter.activity.baseInfo.screenName,
                        context = adapter.activity,
                        title = "Review Share",
                        actionUrl = review.shareUrl,
                        message = review.shareMsg,
                        type = "review",
                        source = ""
                    )
                }
                // Delete does not act at once but goes through the confirmation dialog.
                R.id.deleteReview -> holder.showDeleteDialog(review)
                // Edit opens the write-review screen for this review's brand, so brand must be
                // non-null.
                R.id.editReview -> AppNavigator.openWriteReview(
                    adapter.activity,
                    review.brand!!.id,
                    "",
                    false,
                    adapter.activity.baseInfo
                )
            }
            return false
        }
    }

    init {
        // Stable ids are turned on in init, before any observer is attached, and they pair with
        // getItemId returning the position.
        setHasStableIds(true)
    }

    private fun configureRecyclerView(view: RecyclerView) {
        // The photo grid has 5 columns and grows vertically. For example, 7 photos fill one full
        // row of 5 and then a row of 2.
        view.layoutManager = GridLayoutManager(activity, 5, GridLayoutManager.VERTICAL, false)
        // Nested scrolling is turned off so that the photo grid does not scroll separately inside
        // the outer review list.
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        // Up to 20 off-screen photo views are kept before being recycled.
        view.setItemViewCacheSize(20)
    }

    override fun getItemViewType(position: Int): Int {
        // Each position gets its own view type. For example, position 7 has type 7, so a holder
        // made for one position is only reused for that same position, even though
        // onCreateViewHolder inflates the same layout for every type.
        return position
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, so an item's id changes if it moves to another index.
        return position.toLong()
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        // reviews must be non-null and hold at least position + 1 entries. Data is bound first,
        // and then the listeners capture this item and position.
        val item = reviews!![position]
        holder.bindReview(holder, item)
        holder.bindClickListeners(holder, item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val inflater = LayoutInflater.from(activity)
        val binding = MyAllReviewsItemBinding.inflate(inflater, parent, false)
        return ReviewViewHolder(binding)
    }

    /**
     * A null list makes !! throw here, so the list must be set before the RecyclerView asks for a
     * count.
     */
    override fun getItemCount(): Int = reviews!!.size

    fun getReviews(): ArrayList<Review>? {
        // This returns the same list instance the adapter reads from, so changes made through it
        // show up once the adapter is notified.
        return reviews
    }
}
