/*
 * Builds the brand detail screen as one vertical list of sections, where each TypedItem's
 * getItemType value picks both the layout inflated in onCreateViewHolder and the branch taken in
 * onBindViewHolder. Every section holder is an inner class, so it can reach the hosting
 * BrandDetailActivity (its baseInfo and presenter), the adapter's brand and the shared helpers
 * setupRecycler and bindHeaderViews. Several sections host a nested RecyclerView whose adapter is
 * built again on each bind. A section with nothing to show stays in data and is hidden by setting
 * it GONE and shrinking its layout params.
 */
package com.callator.ui.feature.brandmodule.branddetail.review

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieDrawable
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.binding.BrandDetailCampaignBinding
import com.callator.binding.BrandDetailCashbackBinding
import com.callator.binding.BrandDetailCashbackDescriptionBinding
import com.callator.binding.BrandDetailDescriptionBinding
import com.callator.binding.BrandDetailHeaderBinding
import com.callator.binding.BrandDetailRecentReviewsBinding
import com.callator.binding.BrandDetailReviewBinding
import com.callator.binding.BrandDetailSimilarBrandBinding
import com.callator.binding.BrandRateItemBinding
import com.callator.binding.DashboardCategoryBinding
import com.callator.binding.ReviewItemBinding
import com.callator.binding.SectionHeaderBinding
import com.callator.brandlist.adapter.BrandListAdapter
import com.callator.adapter.brandcampaign.BrandCampaignAdapter
import com.callator.home.category.CategoryAdapter
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedItem
import com.callator.storage.settings.AppSettings
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.model.cashback.Cashback
import com.callator.data.model.category.Category
import com.callator.data.model.review.Rate
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.detail.brand.campaign.BrandCampaignSection
import com.callator.data.remote.response.detail.brand.cashback.CashbackHeaderSection
import com.callator.data.remote.response.detail.brand.similar.SimilarBrandSection
import com.callator.data.remote.response.detail.brand.text.BrandTextSection
import com.callator.data.remote.response.detail.cashback.CashbackSection
import com.callator.data.remote.response.brand.item.BrandItem
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.review.item.RatingItem
import com.callator.data.remote.review.item.ReviewItem
import com.callator.data.remote.review.item.ReviewListItem
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.view.readmore.ReadMoreText
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.Validators
import com.callator.util.ViewUtils
import com.callator.cashback.CashbackViews
import com.callator.coachmark.CoachMarkManager
import com.callator.helpers.network.NetworkUtils
import com.callator.util.ui.SpacingItemDecoration
import com.callator.util.ui.animation.FollowAnimator
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The context must be the BrandDetailActivity itself, because holders read its baseInfo (screen
 * name and redirect source for navigation and tracking) and its presenter (bookmark state). Each
 * entry in data must be the model class that its view type expects in onBindViewHolder.
 */
class BrandDetailAdapter(private val context: BrandDetailActivity, private val data: ArrayList<TypedItem>,
                         private var brand: Brand)
        : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by the single-review and review-summary binds to the adapter position they were bound
     * at.
     */
    private var lastPosition = 0
    /**
     * Replaced with a new instance each time a review-summary section binds, so it always refers
     * to the most recently bound list.
     */
    var reviewsAdapter: BrandReviewAdapter? = null
    /**
     * Replaced on every bind of a single-review section that has a user, wrapping that one review
     * in a new list.
     */
    var myReviewAdapter: MyReviewAdapter? = null
    /**
     * Replaced on every bind of a non-empty campaign section.
     */
    var campaignAdapter: BrandCampaignAdapter? = null



    init {
        // Stable ids come from getItemId, which returns the position, so an id follows a slot in
        // data rather than a particular item.
        setHasStableIds(true)
    }

   /**
    * Called on every bind, so the nested list gets a new LinearLayoutManager each time. The
    * itemDecorationCount check keeps a rebound holder from stacking a second SpacingItemDecoration
    * on the same recycler.
    */
   private fun setupRecycler(holder: RecyclerView.ViewHolder, orientation: Int, recycler: RecyclerView) {
        recycler.layoutManager = LinearLayoutManager(context, orientation, false)
        recycler.isNestedScrollingEnabled = false
        recycler.setHasFixedSize(true)
        // Keeps up to 20 offscreen child views attached to the nested list, so they can be reused
        // without rebinding.
        recycler.setItemViewCacheSize(20)

           // review lists (170, 190) get no spacing; categories (52) use their own spacing
           if (holder.itemViewType != 170 && holder.itemViewType != 190 && recycler.itemDecorationCount == 0)
               if (holder.itemViewType == 52)
                   recycler.addItemDecoration(SpacingItemDecoration(holder.itemViewType))
               else
                   recycler.addItemDecoration(SpacingItemDecoration(59))
    }

    /**
     * Shared by every section with a Header. The see-all link is always hidden here, and the
     * description line shows only for a non-null, non-empty subTitle.
     */
    private fun bindHeaderViews(header: Header, binding: SectionHeaderBinding) {
        binding.title.text = header.title
        binding.seeAll.visibility = View.GONE

        if (!header.subTitle.isNullOrEmpty()) {
            binding.description.visibility = View.VISIBLE
            binding.description.text = header.subTitle
        } else {
            binding.description.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // Each item reports its own type, and that value must match one of the cases in
        // onCreateViewHolder or creation throws.
        return data[position].getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each branch casts both the item and the holder. A data entry whose class does not match
        // its reported type fails here with a ClassCastException, and a type with no branch is
        // bound to nothing.
        val item = data[position]
        when (holder.itemViewType) {
            52 -> {
                val section = item as CategoryData
                (holder as CategoryViewHolder).bindCategories(holder, section.items, section.header)
            }
            190 -> {
                val section = item as ReviewItem
                (holder as ReviewViewHolder).bindReview(holder, section.review, section.header, position)
            }
            170 -> {
                val section = item as ReviewListItem
                (holder as ReviewSummaryViewHolder).bindReviewSummary(holder, section.rating, section.reviews, section.myReview, section.header, position)
            }
            160 -> (holder as RatingBreakdownViewHolder).bindRatingBreakdown(item as RatingItem)
            180 -> {
                val section = item as Rate
                (holder as RateBrandViewHolder).bindRate(section, section.header)
            }
            210 -> {
                val section = item as BrandTextSection
                (holder as AboutViewHolder).bindAbout(section.text, section.header)
            }
            100 -> {
                val section = item as BrandItem
                (holder as BrandHeaderViewHolder).bindBrand(section.brand)
            }
            131 -> {
                val section = item as SimilarBrandSection
                (holder as BrandListViewHolder).bindBrands(holder, section.items , section.header!!)
            }

            (130) -> {
                val section = item as CashbackSection
                (holder as CashbackViewHolder).setCashback(section.cashback, section.cashbackEducationText, section.extraText)
            }
            (231) -> {
                val section = item as BrandCampaignSection
                (holder as CampaignViewHolder).bindCampaigns(holder, section.items, section.header!!)
            }
            (200) -> {
                val section = item as CashbackHeaderSection
                (holder as DescriptionViewHolder).bindDescription(section.text, section.header)
            }

        }
    }

    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // A new LayoutInflater is taken from the activity for every holder, and each binding is
        // inflated against the parent without being attached, as RecyclerView requires.
        return when (viewType) {
            52 -> {
                val binding = DashboardCategoryBinding.inflate(LayoutInflater.from(context), group, false)
                CategoryViewHolder(binding)
            }
            190 -> {
                val binding = BrandDetailReviewBinding.inflate(LayoutInflater.from(context), group, false)
                ReviewViewHolder(binding)
            }
            170 -> {
                val binding = BrandDetailRecentReviewsBinding.inflate(LayoutInflater.from(context), group, false)
                ReviewSummaryViewHolder(binding)
            }
            160 -> {
                val binding = ReviewItemBinding.inflate(LayoutInflater.from(context), group, false)
                RatingBreakdownViewHolder(binding)
            }
            180 -> {
                val binding = BrandRateItemBinding.inflate(LayoutInflater.from(context), group, false)
                RateBrandViewHolder(binding)
            }
            210 -> {
                val binding = BrandDetailDescriptionBinding.inflate(LayoutInflater.from(context), group, false)
                AboutViewHolder(binding)
            }
            100 -> {
                val binding = BrandDetailHeaderBinding.inflate(LayoutInflater.from(context), group, false)
                BrandHeaderViewHolder(binding)
            }
            131 -> {
                val binding = BrandDetailSimilarBrandBinding.inflate(LayoutInflater.from(context), group, false)
                BrandListViewHolder(binding)
            }
            130 -> {
                val binding = BrandDetailCashbackBinding.inflate(LayoutInflater.from(context), group, false)
                CashbackViewHolder(binding)
            }
            231 -> {
                val binding = BrandDetailCampaignBinding.inflate(LayoutInflater.from(context), group, false)
                CampaignViewHolder(binding)
            }
            200 -> {
                val binding = BrandDetailCashbackDescriptionBinding.inflate(LayoutInflater.from(context), group, false)
                DescriptionViewHolder(binding)
            }
            else -> {
                // Reached for any type not listed above, such as a TypedItem whose getItemType
                // returns a value this screen does not handle.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // Position becomes the id, so position 3 always has id 3 whatever item sits there.
        return position.toLong()

    }

    inner class CategoryViewHolder(private val binding: DashboardCategoryBinding) : RecyclerView.ViewHolder(binding.container) {
        /**
         * Captured once from the inflated layout so a holder hidden for an empty list can get its
         * original size back when it is reused for a non-empty one.
         */
        private val initialHeight = binding.container.layoutParams.height
        private val initialBottomMargin = (binding.container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

        fun bindCategories(holder: RecyclerView.ViewHolder, data: ArrayList<Category>, header: Header) {
            // An empty category list collapses the row to height 0 with no bottom margin, and a
            // later non-empty bind restores both saved values.
            if (data.size > 0) {
                binding.container.visibility = View.VISIBLE
                val shownParams = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                shownParams.height = initialHeight
                shownParams.bottomMargin = initialBottomMargin
                bindHeaderViews(header, binding.header)
                setupRecycler(holder, RecyclerView.HORIZONTAL, binding.recycler)
                // A new CategoryAdapter is created on every bind, and it is also given stable ids.
                val categoryAdapter = CategoryAdapter(context, null, true, true, data, header)
                categoryAdapter.setHasStableIds(true)
                binding.recycler.adapter = categoryAdapter
            } else {
                binding.container.visibility = View.GONE
                val params = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


    inner class ReviewViewHolder(private val binding: BrandDetailReviewBinding) : RecyclerView.ViewHolder(binding.container) {
        /**
         * Saved at construction for the same reason as in CategoryViewHolder: a hidden holder
         * restores these when it is rebound with a review that has a user.
         */
        private val initialHeight = binding.container.layoutParams.height
        private val initialBottomMargin = (binding.container.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin

        fun bindReview(holder: RecyclerView.ViewHolder, review: Review, header: Header, position: Int) {
            // A review with no user counts as "no own review" and collapses the section.
            if (review.user != null) {
                binding.container.visibility = View.VISIBLE
                val shownParams = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                shownParams.height = initialHeight
                shownParams.bottomMargin = initialBottomMargin
                lastPosition = position
                bindHeaderViews(header, binding.header)
                setupRecycler(holder, RecyclerView.HORIZONTAL, binding.recycler)
                // The user's single review is wrapped in a one-item list, so it can go through the
                // same horizontal recycler setup as the other nested lists.
                val list = ArrayList<Review>()
                list.add(review)
                myReviewAdapter = MyReviewAdapter(context.baseInfo.redirectedFrom, context.baseInfo.screenName, context, list, brand)
                binding.recycler.adapter = myReviewAdapter
            } else {
                binding.container.visibility = View.GONE
                val params = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


    /**
     * Unlike the category and single-review holders, this one saves no initial height, so its
     * hidden branch has nothing to restore from.
     */
    inner class ReviewSummaryViewHolder(private val binding: BrandDetailRecentReviewsBinding) : RecyclerView.ViewHolder(binding.contentLayout) {
        fun bindReviewSummary(holder: RecyclerView.ViewHolder, rating: Rating, list: ArrayList<Review>?, myReview: Review, header: Header, position: Int) {
            // The reviews list must be non-null, or the !! throws. An empty list hides the whole
            // recent-reviews block, including see-more.
            if (list!!.size > 0) {
                binding.contentLayout.visibility = View.VISIBLE
                lastPosition = position
                bindHeaderViews(header, binding.header)
                setupRecycler(holder, RecyclerView.VERTICAL, binding.recycler)
                reviewsAdapter = BrandReviewAdapter(context.baseInfo.redirectedFrom, context.baseInfo.screenName, context, list, brand)
                binding.recycler.adapter = reviewsAdapter
                binding.seeMoreLayout.visibility = View.VISIBLE
                // The view is disabled at once and passed to ViewUtils.enableDelayed, so a second
                // tap is ignored while it stays disabled. It then opens the full ratings screen
                // with this section's rating and the user's own review.
                binding.seeMoreLayout.setOnClickListener { v ->
                    v.isEnabled = false
                    ViewUtils.enableDelayed(v)
                    AppNavigator.openRatingsAndReviews(context, rating, myReview, brand, true, context.baseInfo)
                }


            } else {
                binding.contentLayout.visibility = View.GONE
                val params = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }

    inner class RatingBreakdownViewHolder(private val binding: ReviewItemBinding) : RecyclerView.ViewHolder(binding.container) {
        fun bindRatingBreakdown(ratingData: RatingItem) {
            // Guarding on ratingCount > 0 also keeps the divisions below from dividing by zero.
            if (ratingData.ratings.ratingCount > 0) {
                binding.container.visibility = View.VISIBLE
                binding.totalRating.text = CoordinateFormatter.formatDecimal(ratingData.ratings.averageRating)
                binding.ratingCount.text = CoordinateFormatter.intToString(ratingData.ratings.ratingCount)
                binding.reviewCount.text = CoordinateFormatter.intToString(ratingData.ratings.reviewCount)
                binding.ratingStar.rating = ratingData.ratings.averageRating
                // Each bar is that star bucket's share of all ratings, as a whole percentage
                // truncated by toInt. For example, 10 of 40 ratings gives 10.0 / 40 * 100 = 25.0,
                // so the bar is set to 25, and 1 of 3 gives 33.33, so it is set to 33.
                // ratingBreakDown must be non-null here.
                val progressOne = ratingData.ratings.ratingBreakDown!!.progressOne.toDouble() / ratingData.ratings.ratingCount * 100f
                val progressTwo = ratingData.ratings.ratingBreakDown!!.progressTwo.toDouble() / ratingData.ratings.ratingCount * 100f
                val progressThree = ratingData.ratings.ratingBreakDown!!.progressThree.toDouble() / ratingData.ratings.ratingCount * 100f
                val progressFour = ratingData.ratings.ratingBreakDown!!.progressFour.toDouble() / ratingData.ratings.ratingCount * 100f
                val progressFive = ratingData.ratings.ratingBreakDown!!.progressFive.toDouble() / ratingData.ratings.ratingCount * 100f
                binding.progressOne.progress = progressOne.toInt()
                binding.progressTwo.progress = progressTwo.toInt()
                binding.progressThree.progress = progressThree.toInt()
                binding.progressFour.progress = progressFour.toInt()
                binding.progressFive.progress = progressFive.toInt()
            } else {
                binding.container.visibility = View.GONE
                val params = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


    inner class RateBrandViewHolder(private val binding: BrandRateItemBinding) : RecyclerView.ViewHolder(binding.container) {
        /**
         * There are three outcomes. With no ratings at all, it shows an HTML invitation to be
         * first, with the image. When ratings exist but the user has not reviewed, it shows the
         * rate_this_brand string without the image. When the user's own review exists, the card
         * collapses.
         */
        fun bindRate(section: Rate, header: Header) {
            var desc = ""
            if (section.ratingCount == 0) {
                binding.container.visibility = View.VISIBLE
                bindHeaderViews(header, binding.header)
                desc = "Be the first one to rate this brand writing review will earn you <font color=\"#f37335\">25 points</font>"
                // HtmlCompat renders the font tag, so the points phrase appears in the given
                // color.
                binding.rateDesc.text = HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding.rateImage.visibility = View.VISIBLE
                binding.container.setOnClickListener { v ->
                    AppNavigator.openWriteReview(context, brand.id, "", true, context.baseInfo)
                }
            } else if (!section.isMyReviewExist) {
                binding.container.visibility = View.VISIBLE
                bindHeaderViews(header, binding.header)
                desc = context.getString(R.string.rate_this_brand)
                binding.rateDesc.text = HtmlCompat.fromHtml(desc, HtmlCompat.FROM_HTML_MODE_LEGACY)
                binding.rateImage.visibility = View.GONE
                binding.container.setOnClickListener { v ->
                    AppNavigator.openWriteReview(context, brand.id, "", true, context.baseInfo)
                }
            } else {
                binding.container.visibility = View.GONE
                val params = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


    inner class AboutViewHolder(private val binding: BrandDetailDescriptionBinding) : RecyclerView.ViewHolder(binding.content) {
        fun bindAbout(text: String?, header: Header) {
            // Visibility depends on the adapter's brand.description, while the displayed text
            // comes from the text argument. A null description is not equal to "", so it keeps the
            // section visible.
            if (brand.description != "") {
                binding.content.visibility = View.VISIBLE
                bindHeaderViews(header, binding.header)
                // A new ReadMoreText is set up on each bind and bound to the text view with the
                // section text.
                ReadMoreText(context)
                        .setup()
                        .bind(binding.text, text)

            } else {
                binding.content.visibility = View.GONE
                val params = binding.content.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


    inner class BrandListViewHolder(private val binding: BrandDetailSimilarBrandBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindBrands(holder: RecyclerView.ViewHolder, list: ArrayList<Brand>?, header: Header) {
            // A null or empty list collapses the root view; otherwise the nested horizontal list
            // is rebuilt.
            if (list != null && list.size > 0) {
                bindHeaderViews(header, binding.header)
                setupRecycler(holder, RecyclerView.HORIZONTAL, binding.recycler)
                // each similar brand becomes its own single-brand cell
                val viewData = ArrayList<TypedCell2>()
                for (i in 0 until list.size) {
                    val brandList = ArrayList<Brand>()
                    brandList.add(list[i])
                    // The header is passed to each BrandData and to the BrandListAdapter below.
                    val data = BrandData(brandList, header, null)
                    data.items = brandList
                    viewData.add(data)
                }
                // The list arguments are rebuilt into new objects on every bind, so scrolling the
                // outer list back to this section creates a fresh adapter.
                val bAdapter = BrandListAdapter(context, null, true, viewData, "small", header)
                binding.recycler.adapter = bAdapter
            } else {
                binding.root.visibility = View.GONE
                val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


    inner class BrandHeaderViewHolder(private val binding: BrandDetailHeaderBinding) : RecyclerView.ViewHolder(binding.content) {
        /**
         * The brand parameter shadows the adapter's brand field, so this holder shows the brand
         * from the BrandItem section.
         */
        fun bindBrand(brand: Brand) {
            binding.content.visibility = View.VISIBLE
            binding.apply {
                name.text = brand.name
                val imageUrl = brand.logo
                // Loads the logo with a rounding value of 10 and the placeholder drawable.
                ImageLoader.loadRoundedImage(logo, imageUrl, 10,
                        ContextCompat.getDrawable(context, R.drawable.placeholder_profile_image))

                // brand.rating must be non-null, or each !! throws. The numeric rating text is set
                // only when the rating is above zero, while the rating bar is always set, so it
                // shows empty at 0.
                if (brand.rating!! > 0f) {
                    rating.text = CoordinateFormatter.formatDecimal(brand.rating!!)
                }
                ratingBar.rating = brand.rating!!
                if (brand.ratingCount > 0) {
                    // For example, a ratingCount of 12 shows as "(12)"; a count of zero leaves the
                    // view's text unchanged.
                    ratingCount.text = "(${brand.ratingCount})"
                }
            }
        }
    }


    inner class DescriptionViewHolder(private val binding: BrandDetailCashbackDescriptionBinding) : RecyclerView.ViewHolder(binding.contentLayout) {
        fun bindDescription(text: String?, header: Header) {
            // Only the empty string hides this section. Validators.containsHtmlTag decides whether the text
            // is parsed as HTML or shown literally.
            if (text != "") {
                binding.contentLayout.visibility = View.VISIBLE
                bindHeaderViews(header, binding.header)
                if (Validators.containsHtmlTag(text)) {
                    binding.text.text = HtmlCompat.fromHtml(text.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY)
                } else {
                    binding.text.text = text
                }
            } else {
                binding.contentLayout.visibility = View.GONE
                val params = binding.contentLayout.layoutParams as ViewGroup.MarginLayoutParams
                // Unlike the other hidden sections, this one keeps a 3-pixel height rather than 0.
                params.height = 3
                params.bottomMargin = 0
            }
        }
    }


    inner class CashbackViewHolder(private val binding: BrandDetailCashbackBinding) : RecyclerView.ViewHolder(binding.rootContainer) {
        fun setCashback(cashback: Cashback, cashbackEducationText: String, extraText: String?) {
            // A cashback with isShowing false collapses the root container to height 0, leaving
            // its bottom margin as it was.
            if (cashback.isShowing) {
                binding.rootContainer.visibility = View.VISIBLE
                val lastIndex: Int
                val startIndex: Int
                // Only the part of the headline from startIndex to lastIndex is drawn at this
                // font_26 pixel size; the rest keeps the view's own size.
                val textSize: Int = context.resources.getDimensionPixelSize(R.dimen.font_26)
                // When discountType is neither "flat" nor "percentage", this empty string is what
                // ends up in currentCashback.
                var stringBuilder = SpannableString("")
                if (cashback.discountType == "flat") {
                    // For "Upto Rs 150/- Cashback", the prefix "Upto " (or "Flat ") is 5
                    // characters. lastIndex is 8 + 2 + 3 = 13, so the span covers "Rs 150/-"
                    // exactly. The formula works for any value length, because "Rs " starts at
                    // index 5 and the value starts at 8.
                    startIndex = 5
                    // A flat cashback is shown as a whole number; toInt drops any fraction, so
                    // 150.9 shows as 150.
                    var cbVal = cashback.currentCashback.toInt().toString()
                    lastIndex = if (cashback.isUpto) {
                        binding.currentCashback.text = "Upto Rs $cbVal/- Cashback"
                        stringBuilder = SpannableString(binding.currentCashback.text.toString())
                        8 + 2 + cbVal.length
                    } else {
                        binding.currentCashback.text = "Flat Rs $cbVal/- Cashback"
                        stringBuilder = SpannableString(binding.currentCashback.text.toString())
                        8 + 2 + cbVal.length
                    }
                    stringBuilder.setSpan(AbsoluteSizeSpan(textSize), startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                } else if (cashback.discountType == "percentage") {
                    // With isUpto the value follows "Upto " at index 5, and otherwise it starts
                    // the string. If cbVal is "12.5", "Upto 12.5% Cashback" spans 5 to 10 and
                    // "12.5% Cashback" spans 0 to 5. Either way the span covers the number plus
                    // the percent sign.
                    startIndex = if (cashback.isUpto) 5 else 0
                    var cbVal = CoordinateFormatter.formatDecimal(cashback.currentCashback)
                    lastIndex = if (cashback.isUpto) {
                        binding.currentCashback.text = "Upto $cbVal% Cashback"
                        stringBuilder = SpannableString(binding.currentCashback.text.toString())
                        startIndex + cbVal.length + 1
                    } else {
                        binding.currentCashback.text = "$cbVal% Cashback"
                        stringBuilder = SpannableString(binding.currentCashback.text.toString())
                        startIndex + cbVal.length + 1
                    }
                    stringBuilder.setSpan(AbsoluteSizeSpan(textSize), startIndex, lastIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                }


                binding.currentCashback.text = stringBuilder
                // Only an exact 0.0 hides the old value. For a flat type, 200.0 is shown as "Rs
                // 200/-" and then rewritten as "was Rs 200/-".
                if (cashback.previousCashback == 0.0) {
                    binding.previousCashback.visibility = View.GONE
                } else {
                    binding.previousCashback.visibility = View.VISIBLE
                    if (cashback.discountType == "flat") {
                        binding.previousCashback.text = "Rs ${cashback.previousCashback.toInt()}/-"
                    } else if (cashback.discountType == "percentage") {
                        binding.previousCashback.text = "${CoordinateFormatter.formatDecimal(cashback.previousCashback)}%"
                    }
                    // The strike runs from index 4, just after "was ", to the end. So only the old
                    // value is crossed out, and the length is read from the view, which at that
                    // point holds the same string.
                    val strikeText = SpannableString("was ${binding.previousCashback.text}")
                    binding.previousCashback.text = strikeText
                    strikeText.setSpan(StrikethroughSpan(), 4, binding.previousCashback.text.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                    // The second assignment sets the view to strikeText after the span has been
                    // attached.
                    binding.previousCashback.text = strikeText
                }

                if (cashbackEducationText.isNotEmpty()) {
                    binding.cashbackEducationLayout.visibility = View.VISIBLE
                    binding.educationText.text = cashbackEducationText
                } else {
                    binding.cashbackEducationLayout.visibility = View.GONE
                }
                // The follow state is read from the presenter's brand, not from the adapter's
                // brand field, so it reflects toggles made after the adapter was created.
                if(context.presenter.brand.isBookmarked){
                    binding.followIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.following))
                    binding.followText.text = context.resources.getString(R.string.following)
                    binding.followText.setTextColor(ContextCompat.getColor(context, R.color.coral))

                }else{
                    binding.followIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.follow))
                    binding.followText.text = context.resources.getString(R.string.follow)
                    binding.followText.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
                }

                // Each delivery-detail field replaces the layout's text only when it is non-null
                // and non-empty; otherwise the view keeps whatever text it already had.
                if (cashback.cashbackDays != null && cashback.cashbackDays.isNotEmpty()) {
                    binding.cashbackDays.text = cashback.cashbackDays
                }
                if (cashback.orderPlaced != null && cashback.orderPlaced.isNotEmpty()) {
                    binding.orderPlaced.text = cashback.orderPlaced
                }
                if (cashback.notifiedIn != null && cashback.notifiedIn.isNotEmpty()) {
                    binding.notifiedIn.text = cashback.notifiedIn
                }
                // Null and empty both hide the max-commission line, because null?.isNotEmpty() ==
                // true is false.
                if (cashback.maxUserCommission?.isNotEmpty() == true) {
                    binding.maxUserCommission.visibility = View.VISIBLE
                    binding.maxUserCommission.text = cashback.maxUserCommission
                } else {
                    binding.maxUserCommission.visibility = View.GONE
                }

                binding.btnGetCashbackEducation.setOnClickListener { v ->
                    v.isEnabled = false
                    ViewUtils.enableDelayed(v)
                    // The button click is tracked using the education text as the button label.
                    AppEvents.trackButtonClicked(cashbackEducationText, context.baseInfo.screenName,
                            context.baseInfo.redirectedFrom)

                    // A missing extraText or education URL from the app config is passed as an
                    // empty string.
                    AppNavigator.openGeneralWebView(context, extraText ?: "", CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.cashbackEducationUrl ?: "",
                            context.baseInfo.screenName)
                }

                // Disables the button, vibrates, and hands the adapter's brand to
                // CashbackViews.trackBrand.
                binding.btnGetCashback.setOnClickListener { v ->
                    v.isEnabled = false
                    ViewUtils.enableDelayed(v)
                    ViewUtils.vibrate()
                    CashbackViews.trackBrand(context, brand)
                }

                binding.shareIcon.setOnClickListener { v ->
                    v.isEnabled = false
                    ViewUtils.enableDelayed(v)
                    // Shares the presenter's current brand, whose shareUrl, shareMsg, id and name
                    // may differ from the adapter's copy.
                    val brand = context.presenter.brand
                    ShareHelper.shareText(true, context.baseInfo.redirectedFrom, context.baseInfo.screenName, context, "Brand Share", brand.shareUrl, brand.shareMsg, "brand", "", brand.id, brand.name.toString())
                }
                binding.followIcon.setOnClickListener { v ->
                    v.isEnabled = false
                    ViewUtils.enableDelayed(v)
                    ViewUtils.vibrate()
                    // Offline taps only show a toast and leave both the UI and the bookmark state
                    // untouched.
                    if (NetworkUtils.isNetworkAvailable()) {
                        // The icon and label are switched before toggleBookmark is called, using
                        // the state before the toggle. Following plays the "view_follow" Lottie
                        // animation on the icon, while unfollowing just swaps the icon drawable
                        // back.
                        if(!context.presenter.brand.isBookmarked){
                        val heartAnimation = LottieDrawable()
                        FollowAnimator.start(context, heartAnimation, "view_follow")
                        FollowAnimator.attach(heartAnimation, binding.followIcon)
                            binding.followText.text = context.resources.getString(R.string.following)
                            binding.followText.setTextColor(ContextCompat.getColor(context, R.color.coral))

                        }else{
                            binding.followIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.follow))
                            binding.followText.text = context.resources.getString(R.string.follow)
                            binding.followText.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
                        }

                        context.presenter.toggleBookmark(context.presenter.brand, context.baseInfo.screenName, context.baseInfo.redirectedFrom)
                    } else {
                        NetworkUtils.showToast(context.resources.getString(R.string.no_internet_connection))
                    }
                }
                // Launched on every bind of a showing cashback section. The opt-in flag set inside
                // showCoachMark keeps repeated binds from scheduling it again.
                GlobalScope.launch(Dispatchers.Main) {
                    showCoachMark()
                }



            } else {
                binding.rootContainer.visibility = View.GONE
                val params = binding.rootContainer.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
            }
        }

        private fun showCoachMark() {
            // The coach mark runs only when push opt-in and the review prompt are both unset, and
            // the brand's online cityContextMessage is present but empty. A null online or message
            // makes the == true check false.
            if (!AppSettings.isPushOptIn) {
                if (brand.online?.cityContextMessage?.isEmpty() == true && !AppSettings.isReviewPrompted) {
                    // The flag is set before scheduling, so the coach mark is tied to the first
                    // qualifying bind only.
                    AppSettings.isPushOptIn = true
                    // Anchors the order-now message to the get-cashback button, with the screen
                    // name and redirect source from baseInfo.
                    CoachMarkManager.scheduleCoachMark(
                            context,
                            context.resources.getString(R.string.coach_mark_brand_order_now),
                            binding.btnGetCashback,
                            3, false, 200L,
                            context.baseInfo.screenName,
                            context.baseInfo.redirectedFrom)
                }
            }
        }
    }


    inner class CampaignViewHolder(private val binding: BrandDetailCampaignBinding) : RecyclerView.ViewHolder(binding.container) {
        fun bindCampaigns(holder: RecyclerView.ViewHolder, list: ArrayList<BrandCampaign>?, header: Header) {
            // A null or empty campaign list collapses the container to height 0 with no bottom
            // margin.
            if (list != null && list.size > 0) {
                bindHeaderViews(header, binding.header)
                setupRecycler(holder, LinearLayoutManager.HORIZONTAL, binding.recycler)
                // The new adapter is also stored in campaignAdapter, replacing any earlier one.
                campaignAdapter = BrandCampaignAdapter(context, list, brand, header)
                binding.recycler.adapter = campaignAdapter
            } else {
                binding.container.visibility = View.GONE
                val params = binding.container.layoutParams as ViewGroup.MarginLayoutParams
                params.height = 0
                params.bottomMargin = 0
            }
        }
    }


}
