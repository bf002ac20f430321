/*
 * Shows the dashboard's recent-ratings strip as a RecyclerView list of TypedCell2 cells. Each
 * cell's getItemType picks the row kind. For the rating kind, the shared Header's placeholderType
 * decides whether a shimmer placeholder, a static empty-records view or a real rating card is
 * inflated. onCreateViewHolder and onBindViewHolder repeat the same header checks, so each bind
 * casts to the holder class built at creation. Tapping a rating card opens the write-review screen
 * for that rating, and tapping the see-all row opens the full list with the same header.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.disrupt.callator.R
import com.callator.adapter.TypedCell2
import com.callator.binding.DashboardEmptyRecordsBinding
import com.callator.binding.DashboardRatingBinding
import com.callator.binding.DashboardRatingSeeAllBinding
import com.callator.binding.RatingPlaceholderBinding
import com.callator.data.model.review.Rating
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.review.RatingData
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

/**
 * items must be non-null, since counting and type lookup use !!. The holders built here match only
 * the placeholderType seen at creation, so if the header's value changes while they are in use,
 * the casts in onBindViewHolder throw ClassCastException.
 */
class DashboardRecentAdapter(
    private val dashboardFragment: DashboardFragment,
    private val items: ArrayList<TypedCell2>?,
    private val header: Header
) : RecyclerView.Adapter<ViewHolder>() {

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun getItemViewType(position: Int): Int {
        val item = items!![position]
        return item.getItemType()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items?.get(position)
        when (holder.itemViewType) {
            // "see all" row
            64 -> {
                (holder as BannerViewHolder).bindClick()
            }
            // rating row, its placeholder or the empty state
            57 -> {
                if (header.placeholderType == "placeholder") {
                    (holder as PlaceholderViewHolder).showPlaceholder()
                } else if (header.placeholderType != "empty data") {
                    // Only the first Rating in the cell's RatingData is shown, and an empty list
                    // throws here. In the "empty data" state nothing is bound, because
                    // EmptyViewHolder has no changing content.
                    val ratingData = (item as RatingData).items[0]
                    (holder as RatingViewHolder).bind(ratingData)
                    holder.bindClick(ratingData)
                }
            }
        }
    }

    /**
     * Only 57 and 64 are accepted, and any other item type throws IllegalArgumentException here.
     * Layouts are inflated with attachToRoot false so that RecyclerView attaches them itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        when (viewType) {
            57 -> {
                // Check if it's a placeholder view holder
                return if (header.placeholderType == "placeholder") {
                    val placeholderBinding = RatingPlaceholderBinding.inflate(
                        LayoutInflater.from(dashboardFragment.ctx),
                        parent,
                        false
                    )

                    PlaceholderViewHolder(placeholderBinding)
                } else {
                    if (header.placeholderType == "empty data") {
                        val placeholderBinding = DashboardEmptyRecordsBinding.inflate(
                            LayoutInflater.from(dashboardFragment.ctx),
                            parent,
                            false
                        )

                        EmptyViewHolder(placeholderBinding)
                    } else {
                        val binding = DashboardRatingBinding.inflate(
                            LayoutInflater.from(
                                dashboardFragment.ctx
                            ), parent, false
                        )
                        RatingViewHolder(binding)
                    }
                }
            }
            64 -> {
                val binding = DashboardRatingSeeAllBinding.inflate(
                    LayoutInflater.from(
                        dashboardFragment.ctx
                    ), parent, false
                )
                return BannerViewHolder(binding)
            }
            else -> {
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    /**
     * The id is the position, so it follows the slot rather than the rating shown in it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class RatingViewHolder(private val binding: DashboardRatingBinding) :
        ViewHolder(binding.root) {
        fun bindClick(item: Rating) {
            binding.cardView.setOnClickListener { view -> onRatingClick(item, view) }
        }

        private fun onRatingClick(item: Rating, view: View) {
            // Disabling the card first means later taps on it are ignored while it stays disabled,
            // and turning it back on is left to ViewUtils.enableDelayed. The review screen gets
            // the rating's id, an empty string, false and the fragment's baseInfo.
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            AppNavigator.openWriteReviewFromFragment(
                dashboardFragment,
                item.id,
                "",
                false,
                dashboardFragment.baseInfo
            )
        }

        fun bind(item: Rating) {
            binding.name.text = item.name
            // A rating that ViewUtils.isPositive rejects is shown as "-" instead of a formatted
            // number.
            if (ViewUtils.isPositive(item.rating)){
                binding.rating.text = CoordinateFormatter.floatToString(item.rating)

            }else{
                binding.rating.text = "-"

            }

            ImageLoader.loadRoundedImage(
                binding.image,
                item.logo,
                10,
                ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.placeholder_profile_image)
            )
            bindClick(item)
        }
    }

    inner class PlaceholderViewHolder(private val binding: RatingPlaceholderBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun showPlaceholder() {
            binding.shimmer.startShimmer()
        }
    }

    /**
     * The root is binding.content, and that same view takes the click, so the whole see-all row is
     * the tap target.
     */
    inner class BannerViewHolder(private val binding: DashboardRatingSeeAllBinding) :
        ViewHolder(binding.content) {
        fun bindClick() {
            binding.content.setOnClickListener { view -> onBannerClick(view) }
        }

        private fun onBannerClick(view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            // The adapter's own header is passed on, so the see-all screen gets the section header
            // shown here.
            AppNavigator.openSeeAllRecentPurchasesFromFragment(dashboardFragment, header, dashboardFragment.baseInfo)
        }
    }

    inner class EmptyViewHolder(private val binding: DashboardEmptyRecordsBinding) :
        ViewHolder(binding.root)
}
