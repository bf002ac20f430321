/*
 * Drives a reviews screen built from typed rows. Each TypedRow's itemType selects one of four view
 * holders, which onCreateViewHolder inflates and onBindViewHolder fills with the matching row. The
 * rating row turns its breakdown counts into bar percentages. The review-list row hosts a nested
 * vertical list backed by AllReviewsAdapter. The rate row opens the write-review screen for the
 * brand, and the filter row opens a popup menu. The adapter keeps the last bound review-list
 * adapter and position in mutable fields, so both reflect whichever review-list row was bound most
 * recently.
 */
package com.callator.ui.feature.seeallmodule.seeallreview.reviewadapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.disrupt.callator.R
import com.callator.adapter.TypedRow
import com.callator.binding.BrandRateItemBinding
import com.callator.binding.ReviewDetailBinding
import com.callator.binding.ReviewFilterBinding
import com.callator.binding.ReviewItemBinding
import com.callator.binding.SectionHeaderBinding
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.AllReviews
import com.callator.data.model.review.Rate
import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.review.item.RatingItem
import com.callator.data.remote.review.item.ReviewListItem
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter

/**
 * data is read by index on every count, type and bind call, so it must stay in step with any
 * notify calls the owner makes; brand is read when a row is bound or clicked, not when the adapter
 * is built.
 */
class ReviewAdapter(private val context: SeeAllReviewActivity, private val data:ArrayList<TypedRow>, var brand: Brand)  : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned only in bindReviews, so reading it before a review-list row has been bound throws
     * UninitializedPropertyAccessException.
     */
    lateinit var allReviewsAdapter:AllReviewsAdapter

    private fun setupRecyclerView(recycler: RecyclerView) {
        recycler.layoutManager = LinearLayoutManager(context,LinearLayoutManager.VERTICAL, false)
        // With nested scrolling off, the inner list moves with the outer list instead of scrolling
        // on its own.
        recycler.isNestedScrollingEnabled = false
        recycler.setHasFixedSize(true)
        recycler.setItemViewCacheSize(20)
    }

    private fun bindHeaderViews(header: Header, sectionBinding: SectionHeaderBinding) {
        sectionBinding.title.text = header.title
        // isSeeAllShown is nullable, and the !! throws NullPointerException when a header arrives
        // without it.
        if (!header.isSeeAllShown!!) {
            sectionBinding.seeAll.visibility = View.GONE
        } else {
            sectionBinding.seeAll.visibility = View.VISIBLE
        }

        // Only an exact empty string hides the description; a null subTitle does not equal "", so
        // the view is shown with null text.
        if (header.subTitle == "") {
            sectionBinding.description.visibility = View.GONE
        } else {
            sectionBinding.description.visibility = View.VISIBLE
            sectionBinding.description.text = header.subTitle
        }
    }
    /**
     * Overwritten by each bindReviews call with that row's adapter position.
     */
    var position = 0

    inner class RatingViewHolder(private val bind: ReviewItemBinding) :
        RecyclerView.ViewHolder(bind.container) {

        fun bindRating(ratingData: RatingItem) {
            bind.totalRating.text =
                CoordinateFormatter.formatDecimal(ratingData.ratings.averageRating)
            bind.ratingCount.text =
                CoordinateFormatter.intToString(ratingData.ratings.ratingCount)
            bind.reviewCount.text =
                CoordinateFormatter.intToString(ratingData.ratings.reviewCount)

            bind.ratingStar.rating = ratingData.ratings.averageRating
            val total = 100.0
            // Each bar is its star count as a percentage of ratingCount, then truncated by toInt.
            // For example, 10 of 40 gives 25.0, so the bar shows 25, and 2 of 3 gives 66.67, which
            // becomes 66. A zero ratingCount makes the division yield Infinity, or NaN for a zero
            // star count, which toInt turns into Int.MAX_VALUE or 0.
            val progressOne = ((ratingData.ratings.ratingBreakDown!!.progressOne.toDouble()/ratingData.ratings.ratingCount)*(total))
            val progressTwo = ((ratingData.ratings.ratingBreakDown!!.progressTwo.toDouble()/ratingData.ratings.ratingCount)*(total))
            val progressThree = ((ratingData.ratings.ratingBreakDown!!.progressThree.toDouble()/ratingData.ratings.ratingCount)*(total))
            val progressFour = ((ratingData.ratings.ratingBreakDown!!.progressFour.toDouble()/ratingData.ratings.ratingCount)*(total))
            val progressFive = ((ratingData.ratings.ratingBreakDown!!.progressFive.toDouble()/ratingData.ratings.ratingCount)*(total))
            bind.progressOne.progress =  progressOne.toInt()
            bind.progressTwo.progress =  progressTwo.toInt()
            bind.progressThree.progress =  progressThree.toInt()
            bind.progressFour.progress =  progressFour.toInt()
            bind.progressFive.progress =  progressFive.toInt()
        }
    }


    inner class HeaderViewHolder(private val bind: BrandRateItemBinding) : RecyclerView.ViewHolder(bind.container){

        fun bindRateHeader(header: Header){
            bindHeaderViews(header, bind.header)
            // The string resource is parsed as HTML in legacy mode, so markup inside it renders as
            // styled text.
            bind.rateDesc.text = HtmlCompat.fromHtml(context.getString(R.string.rate_this_brand), HtmlCompat.FROM_HTML_MODE_LEGACY)
            bind.rateImage.visibility = View.GONE
            // brand.id is read when the click happens, so a brand reassigned after binding is the
            // one used.
            bind.container.setOnClickListener { AppNavigator.openWriteReview(context, brand.id,"",false,context.baseInfo) }
        }
    }

    inner class AllReviewsViewHolder(private val bind: ReviewFilterBinding) : RecyclerView.ViewHolder(bind.root){

        fun bindAllReviews(allReviews:AllReviews){
            // Built from reviewsCount, so a count of 12 shows "All Reviews (12)".
            bind.allReviewsHeader.text =  "All Reviews (${allReviews.reviewsCount})"
            bind.filter.setOnClickListener{ showFilterMenu(bind.filter) }
        }
    }

    inner class ReviewListViewHolder(private val bind: ReviewDetailBinding) : RecyclerView.ViewHolder(bind.root){
        
        fun bindReviews(data:ArrayList<Review>,position:Int){
            // Writes to the outer adapter's field, which any later review-list bind replaces.
            this@ReviewAdapter.position = position
            setupRecyclerView(bind.recycler)
            // A fresh inner adapter is created on every bind, and the shared field then points to
            // it.
            allReviewsAdapter = AllReviewsAdapter(context, data, brand)
            bind.recycler.adapter = allReviewsAdapter
        }
    }


    fun showFilterMenu(view: View) {
        val popup = PopupMenu(context, view)
        val menuInflater = popup.menuInflater
        // Fills the popup from the menu resource and anchors it to the tapped view.
        menuInflater.inflate(R.menu.menu_review_most_relevant, popup.menu)
        popup.show()
    }



    override fun getItemCount() = data.size


    /**
     * The returned type must be one of the four codes handled in onCreateViewHolder, or inflation
     * throws.
     */
    override fun getItemViewType(position: Int): Int {
        val currentItem = data[position]
        return currentItem.itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val currentItem = data[position]
        // 160: rating summary, 170: review list, 180: rate call to action, 1606: review filter
        when (holder.itemViewType) {
            // The casts assume each itemType always comes with its matching row class; a mismatch
            // throws ClassCastException.
            160 ->(holder as RatingViewHolder).bindRating(currentItem as RatingItem)
            170 ->(holder as ReviewListViewHolder).bindReviews((currentItem as ReviewListItem).reviews,position)
            180 ->(holder as HeaderViewHolder).bindRateHeader((currentItem as Rate).header)
            1606 ->(holder as AllReviewsViewHolder).bindAllReviews((currentItem as AllReviews))
            else -> { }
        }
    }

    /**
     * Each view type maps to one binding and holder pair; an unknown type throws
     * IllegalArgumentException.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            160 -> {
                val view = ReviewItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent, false
                 )
                holder = RatingViewHolder(view)
            }
            170 -> {
                val view = ReviewDetailBinding.inflate(
                    LayoutInflater.from(context),
                    parent, false
                )
                holder = ReviewListViewHolder(view)
            }
            180 -> {
                val view = BrandRateItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent, false
                )
                holder = HeaderViewHolder(view)
            }
            1606 -> {
                val view = ReviewFilterBinding.inflate(
                    LayoutInflater.from(context),
                    parent, false
                )
                holder = AllReviewsViewHolder(view)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
        return holder


    }
    /**
     * Ids equal positions, so a row's id changes whenever rows before it are inserted or removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

}
