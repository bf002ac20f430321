/*
 * Builds the cells of a brand list for a RecyclerView. The layout comes from the adapter-wide type
 * string and, for "medium" and "small", from header.placeholderType, which can swap in a shimmer
 * placeholder or an empty-records view. onCreateViewHolder and onBindViewHolder walk the same
 * branches, so the holder created for a position is the one the bind step casts to. Brand cells
 * fill name, cashback, rating, logo and a "new" tag from the first brand of each item, and open
 * the brand detail screen on tap. The see-all cell sets baseInfo.section from the header title,
 * opens a see-all screen chosen by host and header, then restores the default section.
 */
package com.callator.brandlist.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.adapter.TypedCell2
import com.callator.binding.BrandCollectionPrimaryBinding
import com.callator.binding.BrandCollectionSecondaryBinding
import com.callator.binding.BrandHorizontalBinding
import com.callator.binding.BrandHorizontalPlaceholderBinding
import com.callator.binding.BrandHorizontalTwoLinerBinding
import com.callator.binding.BrandPlaceholderBinding
import com.callator.binding.BrandSmallBinding
import com.callator.binding.DashboardEmptyRecordsBinding
import com.callator.binding.DashboardMediumSeeAllBinding
import com.callator.binding.DashboardSeeAllBinding
import com.callator.cashback.CashbackViews
import com.callator.cashback.HeaderBinder
import com.callator.cashback.SectionUtils
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.response.collection.CollectionData
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils

/**
 * context is also the activity used for navigation, and every brand tap casts it to BaseActivity.
 * host is read only by see-all cells when hostedInActivity is false. items must be non-null
 * whenever the RecyclerView asks for counts or view types, since those calls use !!. type and
 * header are read on every create, bind and click, so one value applies to the whole list.
 */
class BrandListAdapter(
    private val context: Context,
    private val host: BaseFragment<*>?,
    private val hostedInActivity: Boolean,
    private var items: ArrayList<TypedCell2>?,
    private var type: String?,
    var header: Header?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    init {
        // With stable ids on, the RecyclerView keys cells by getItemId, which here is the
        // position. An item moved to another index is therefore treated as a different cell.
        setHasStableIds(true)
    }

    /**
     * Each cell reports its own numeric type. Only 59 and 64 are accepted by onCreateViewHolder;
     * any other value throws there.
     */
    override fun getItemViewType(position: Int): Int = items?.get(position)!!.getItemType()

    /**
     * Position-based ids: position 2 always has id 2, whatever brand sits there after the list
     * changes.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    // View type 59 is a brand cell, 64 is the "see all" cell
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The same type and placeholderType checks are repeated in onBindViewHolder. Adding a
        // layout means adding a matching branch in both, or the cast in the bind step fails with
        // ClassCastException.
        return when (viewType) {
            59 -> if (type == "collection_primary") {
                val primaryBinder = BrandCollectionPrimaryBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                CollectionPrimaryHolder(primaryBinder)
            } else if (type == "brand_collection_secondary") {
                val secondaryBinder = BrandCollectionSecondaryBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
                CollectionSecondaryHolder(secondaryBinder)
            }else if (type == "medium") {
                // For "medium", placeholderType "placeholder" gives a shimmer card, "empty data"
                // an empty-records view, and any other value, including null, a real brand card.
                // Example: header.placeholderType = "empty data" gives EmptyDataHolder for every
                // type 59 cell.
                if (header?.placeholderType=="placeholder") {
                    val binding =
                        BrandPlaceholderBinding.inflate(LayoutInflater.from(parent.context),
                            parent,
                            false)
                    PlaceholderHolder(binding)
                } else if(header?.placeholderType=="empty data"){
                    val dashboardEmptyRecords = DashboardEmptyRecordsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                    EmptyDataHolder(dashboardEmptyRecords)
                } else {
                    val binder = BrandHorizontalBinding.inflate(LayoutInflater.from(context),
                        parent,
                        false)
                    MediumBrandHolder(binder)
                }
            }else if (type == "twoliner") {
                val binder = BrandHorizontalTwoLinerBinding.inflate(LayoutInflater.from(
                    context
                ), parent, false)
                TwolinerBrandHolder(binder)
            } else if (type == "small") {
                // "small" follows the same three-way split as "medium" but uses the horizontal
                // placeholder and small brand layouts.
                if (header?.placeholderType=="placeholder") {
                    val binding =
                        BrandHorizontalPlaceholderBinding.inflate(LayoutInflater.from(parent.context),
                            parent,
                            false)
                    SmallPlaceholderHolder(binding)
                }else if(header?.placeholderType=="empty data"){
                    val dashboardEmptyRecords = DashboardEmptyRecordsBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent, false
                    )
                    EmptyDataHolder(dashboardEmptyRecords)
                } else {
                    val binder = BrandSmallBinding.inflate(LayoutInflater.from(parent.context),
                        parent,
                        false)
                    SmallBrandHolder(binder)
                }
            } else {
                val binder = BrandHorizontalBinding.inflate(LayoutInflater.from(context),
                    parent,
                    false)
                MediumBrandHolder(binder)
            }
            // Only "small" gets the compact see-all layout. Every other type, including the
            // collection types, gets the medium one.
            64 -> if (type == "small") {
                val binder = DashboardSeeAllBinding.inflate(LayoutInflater.from(parent.context),
                    parent,
                    false)
                SmallSeeAllHolder(binder)
            } else {
                val seeAllBinder = DashboardMediumSeeAllBinding.inflate(
                    LayoutInflater.from(
                        parent.context
                    ), parent, false
                )
                SeeAllHolder(seeAllBinder)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    /**
     * Binding switches on holder.itemViewType rather than recomputing it. It then repeats the type
     * and placeholder checks to know which holder class and which item model to cast to. A null
     * entry in items skips binding, so the recycled holder keeps whatever it last displayed.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        if (item != null) {
            when (holder.itemViewType) {
                59 -> {
                    if (type == "collection_primary") {
                        // Collection primary cells expect a CollectionData whose first entry has a
                        // non-null primaryBrands list, and show only that list's first brand. An
                        // empty list throws here.
                        val brand = (item as CollectionData).items[0].primaryBrands!![0]
                        val categoryFirstHolder = holder as CollectionPrimaryHolder
                        categoryFirstHolder.bind(brand)
                        categoryFirstHolder.bindClick(brand)
                    }else if (type == "brand_collection_secondary") {
                        // Same shape as the primary case, but reading the first brand of
                        // secondaryBrands.
                        val brand = (item as CollectionData).items[0].secondaryBrands!![0]
                        val categoryFirstHolder = holder as CollectionSecondaryHolder
                        categoryFirstHolder.bind(brand)
                        categoryFirstHolder.bindClick(brand)
                    } else if (type == "medium") {
                        // A placeholder cell only needs its shimmer started. The "empty data"
                        // branch does no work, since that layout shows no item data.
                        if (header?.placeholderType=="placeholder") {
                            val categoryFirstHolder = holder as PlaceholderHolder
                            categoryFirstHolder.startLoading()
                        } else if(header?.placeholderType == "empty data"){

                        } else {
                            // Each BrandData item carries a list of brands, and only its first
                            // brand is shown in this cell.
                            val brand = (item as BrandData).items[0]
                            val categoryFirstHolder = holder as MediumBrandHolder
                            categoryFirstHolder.bind(brand)
                            categoryFirstHolder.bindClick(brand)
                        }
                    }else if (type == "twoliner") {
                        val brand = (item as BrandData).items[0]
                        val twolinerHolder = holder as TwolinerBrandHolder
                        twolinerHolder.bind(brand)
                        twolinerHolder.bindClick(brand)
                    } else if (type == "small") {
                        if (header?.placeholderType=="placeholder") {
                            val smallPlaceholderHolder = holder as SmallPlaceholderHolder
                            smallPlaceholderHolder.startLoading()
                        } else if(header?.placeholderType == "empty data"){

                        } else {
                            val brand = (item as BrandData).items[0]
                            val smallBrandHolder = holder as SmallBrandHolder
                            smallBrandHolder.bind(brand)
                            smallBrandHolder.bindClick(brand)
                        }
                    } else {
                        // Fallback bind for unrecognized types, pairing with the MediumBrandHolder
                        // created in the final else of onCreateViewHolder.
                        val brand = (item as BrandData).items[0]
                        val categoryFirstHolder = holder as MediumBrandHolder
                        categoryFirstHolder.bind(brand)
                        categoryFirstHolder.bindClick(brand)
                    }
                }
                // See-all cells bind no item data, only a click listener. The item merely has to
                // be non-null for this to run.
                64 -> if (type == "small") {
                    val smallSeeAllHolder = holder as SmallSeeAllHolder
                    smallSeeAllHolder.bindClick()
                } else {
                    val seeAllHolder = holder as SeeAllHolder
                    seeAllHolder.bindClick()
                }
                else -> {}
            }
        }
    }

    /**
     * Throws if items is null; there is no empty-list fallback.
     */
    override fun getItemCount() = items!!.size

    /**
     * Holds the medium shimmer placeholder shown while header.placeholderType is "placeholder".
     */
    inner class PlaceholderHolder(binding: BrandPlaceholderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val binding: BrandPlaceholderBinding


        init {
            this.binding = binding
        }
        /**
         * Called from onBindViewHolder on every bind, so a recycled placeholder starts its shimmer
         * again.
         */
        fun startLoading() {
            binding.shimmer.startShimmer()
        }
    }

    /**
     * Shown for header.placeholderType "empty data". It keeps its binding but has no bind method,
     * so it shows only the layout's own content.
     */
    inner class EmptyDataHolder(binding: DashboardEmptyRecordsBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val binding: DashboardEmptyRecordsBinding

        init {
            this.binding = binding
        }
    }

    /**
     * Small-list counterpart of PlaceholderHolder; its shimmer view is named shimmerLayout rather
     * than shimmer.
     */
    inner class SmallPlaceholderHolder(binding: BrandHorizontalPlaceholderBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val binding: BrandHorizontalPlaceholderBinding

        init {
            this.binding = binding
        }
        fun startLoading() {
            binding.shimmerLayout.startShimmer()
        }
    }

    /**
     * Created only when type is "twoliner". Unlike the small and medium holders, it has no card
     * tag and never changes text colors.
     */
    inner class TwolinerBrandHolder(binding: BrandHorizontalTwoLinerBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: BrandHorizontalTwoLinerBinding

        init {
            this.binding = binding
        }
        @SuppressLint("SetTextI18n")
        fun bind(item: Brand) {
            binding.name.text = item.name
            // online.cashback is asserted non-null, so a brand without online cashback data throws
            // here. CashbackViews fills the old and new cashback texts and their layout from that
            // value.
            CashbackViews.bindCashback(item.online?.cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback)
            // rating is asserted non-null. When ViewUtils.isPositive accepts it, its string form
            // goes through CoordinateFormatter.formatDecimal; otherwise a dash is shown.
            if (ViewUtils.isPositive(item.rating!!)) {
                binding.rating.text = CoordinateFormatter.formatDecimal(item.rating.toString())
            } else {
                binding.rating.text = "-"
            }
            // Logo corner radius is 6 for the small list and 10 otherwise. This holder exists only
            // for "twoliner", so the 10 branch runs.
            if (type == "small") {
                ImageLoader.loadRoundedImage(binding.image,
                    item.logo,
                    6,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            } else {
                ImageLoader.loadRoundedImage(binding.image,
                    item.logo,
                    10,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            }
        }

        fun bindClick(item: Brand) {
            // The tapped view is disabled before navigating, so it takes no further clicks until
            // it is enabled again. ViewUtils.enableDelayed is handed the view for that.
            binding.root.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                // The brand id is sent with an empty string and the hosting activity's baseInfo.
                // context must be a BaseActivity, or the cast throws at tap time.
                AppNavigator.openBrandDetail(context,
                    item.id,
                    "",
                    (context as BaseActivity<*>).baseInfo)
            }
        }
    }

    /**
     * Small brand card used for type "small" when no placeholder or empty state is set.
     */
    inner class SmallBrandHolder(binding: BrandSmallBinding) :
        RecyclerView.ViewHolder(binding.root) {
        private val binding: BrandSmallBinding

        init {
            this.binding = binding
        }
        @SuppressLint("SetTextI18n")
        fun bind(brand: Brand) {
            // A header background color that is non-empty and accepted by
            // HeaderBinder.isValidColor switches the name and cashback texts to white. Otherwise
            // they get the dark, grey and coral colors. Both branches set all three colors, so a
            // recycled cell never keeps the other scheme.
            if (header?.bgColor != null && header?.bgColor!!.isNotEmpty() && HeaderBinder.isValidColor(
                    header?.bgColor)) {
                binding.name.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.oldCashBack.setTextColor(ContextCompat.getColor(context, R.color.white))
                binding.newCashBack.setTextColor(ContextCompat.getColor(context, R.color.white))
            } else {
                binding.name.setTextColor(ContextCompat.getColor(context, R.color.smoke_black))
                binding.oldCashBack.setTextColor(ContextCompat.getColor(context, R.color.warm_grey))
                binding.newCashBack.setTextColor(ContextCompat.getColor(context, R.color.coral))
            }
            binding.name.text = brand.name
            CashbackViews.bindCashback(brand.online?.cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback)
            if (ViewUtils.isPositive(brand.rating!!)) {
                binding.rating.text = CoordinateFormatter.formatDecimal(brand.rating.toString())
            } else {
                binding.rating.text = "-"
            }
            // This holder is created only for type "small", so logos get the 6 radius.
            if (type == "small") {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    6,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            } else {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    10,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            }
            // The tag is hidden first because holders are recycled. Without this, a cell reused
            // for a brand whose tag is null or any value other than "new" would keep the previous
            // brand's tag. Example: cardTag "sale" leaves it GONE.
            binding.cardTag.visibility = View.GONE
            if (brand.cardTag == "new") {
                binding.cardTag.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_new_tag))
                binding.cardTag.visibility = View.VISIBLE
            } else if (brand.cardTag == ""){
                binding.cardTag.visibility = View.GONE
            }
        }

        /**
         * Same tap handling as the other brand holders: disable the view, then open the brand
         * detail screen through the BaseActivity cast of context.
         */
        fun bindClick(item: Brand) {
            binding.root.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                AppNavigator.openBrandDetail(context,
                    item.id,
                    "",
                    (context as BaseActivity<*>).baseInfo)
            }
        }
    }

    /**
     * Default brand card, used for "medium" and for any unrecognized type.
     */
    inner class MediumBrandHolder(binding: BrandHorizontalBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        private val binding: BrandHorizontalBinding

        init {
            this.binding = binding
        }
        @SuppressLint("SetTextI18n")
        fun bind(brand: Brand) {
            binding.name.text = brand.name
            CashbackViews.bindCashback(brand.online?.cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback)
            if (ViewUtils.isPositive(brand.rating!!)) {
                binding.rating.text = CoordinateFormatter.formatDecimal(brand.rating.toString())
            } else {
                binding.rating.text = "-"
            }
            // This holder is never created for type "small", so this check always takes the 10
            // radius branch.
            if (type == "small") {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    6,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            } else {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    10,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            }
            binding.cardTag.visibility = View.GONE
            if (brand.cardTag == "new") {
                binding.cardTag.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_new_tag))
                binding.cardTag.visibility = View.VISIBLE
            } else if (brand.cardTag == ""){
                binding.cardTag.visibility = View.GONE
            }
        }

        fun bindClick(item: Brand) {
            binding.root.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                AppNavigator.openBrandDetail(context,
                    item.id,
                    "",
                    (context as BaseActivity<*>).baseInfo)
            }
        }
    }

    /**
     * Brand card for collection_primary lists. Its bind and click steps match MediumBrandHolder,
     * but it inflates the primary collection layout.
     */
    inner class CollectionPrimaryHolder(binding: BrandCollectionPrimaryBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        private val binding: BrandCollectionPrimaryBinding

        init {
            this.binding = binding
        }
        @SuppressLint("SetTextI18n")
        fun bind(brand: Brand) {
            binding.name.text = brand.name
            CashbackViews.bindCashback(brand.online?.cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback)
            if (ViewUtils.isPositive(brand.rating!!)) {
                binding.rating.text = CoordinateFormatter.formatDecimal(brand.rating.toString())
            } else {
                binding.rating.text = "-"
            }
            if (type == "small") {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    6,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            } else {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    10,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            }
            binding.cardTag.visibility = View.GONE
            if (brand.cardTag == "new") {
                binding.cardTag.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_new_tag))
                binding.cardTag.visibility = View.VISIBLE
            } else if (brand.cardTag == ""){
                binding.cardTag.visibility = View.GONE
            }
        }

        fun bindClick(item: Brand) {
            binding.root.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                AppNavigator.openBrandDetail(context,
                    item.id,
                    "",
                    (context as BaseActivity<*>).baseInfo)
            }
        }
    }

    /**
     * Brand card for brand_collection_secondary lists, with the same bind and click steps as the
     * primary collection holder.
     */
    inner class CollectionSecondaryHolder(binding: BrandCollectionSecondaryBinding) :
        RecyclerView.ViewHolder(binding.getRoot()) {
        private val binding: BrandCollectionSecondaryBinding

        init {
            this.binding = binding
        }
        @SuppressLint("SetTextI18n")
        fun bind(brand: Brand) {
            binding.name.text = brand.name
            CashbackViews.bindCashback(brand.online?.cashback!!,
                binding.oldCashBack,
                binding.newCashBack,
                binding.layoutCashback)
            if (ViewUtils.isPositive(brand.rating!!)) {
                binding.rating.text = CoordinateFormatter.formatDecimal(brand.rating.toString())
            } else {
                binding.rating.text = "-"
            }
            if (type == "small") {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    6,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            } else {
                ImageLoader.loadRoundedImage(binding.image,
                    brand.logo,
                    10,
                    ContextCompat.getDrawable(context,
                        R.drawable.grid_placeholder))
            }
            binding.cardTag.visibility = View.GONE
            if (brand.cardTag == "new") {
                binding.cardTag.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.ic_new_tag))
                binding.cardTag.visibility = View.VISIBLE
            } else if (brand.cardTag == ""){
                binding.cardTag.visibility = View.GONE
            }
        }

        fun bindClick(item: Brand) {
            binding.root.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                AppNavigator.openBrandDetail(context,
                    item.id,
                    "",
                    (context as BaseActivity<*>).baseInfo)
            }
        }
    }

    /**
     * The item view is binding.content rather than the binding root, and the click listener is set
     * on that same view.
     */
    inner class SeeAllHolder(binding: DashboardMediumSeeAllBinding) :
        RecyclerView.ViewHolder(binding.content) {

        private val binding: DashboardMediumSeeAllBinding

        init {
            this.binding = binding
        }
        fun bindClick() {
            binding.content.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                // Inside an activity, the section is set on the activity's baseInfo. Otherwise it
                // goes on host's baseInfo, which needs host to be a non-null BaseFragment. Both
                // paths need header and header.title to be non-null.
                if (hostedInActivity) {
                    (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header?.title!!)
                    // The extra argument depends on the activity. SeeAllSpecialBrandsActivity
                    // passes its presenter's seeAllId in the fourth slot, CategoryDetailActivity
                    // passes its categoryId as a string in the fifth, and any other activity
                    // passes two empty strings. Smart casts let context be used as each activity
                    // type inside its branch.
                    if (context is SeeAllSpecialBrandsActivity) {
                        AppNavigator.openSeeAllBrands(context,
                            header!!,
                            context.baseInfo,
                            context.presenter.seeAllId,
                            "")
                    } else if (context is CategoryDetailActivity) {
                        AppNavigator.openSeeAllBrands(context,
                            header!!,
                            context.baseInfo,
                            "",
                            context.presenter.categoryId
                                .toString())
                    } else {
                        AppNavigator.openSeeAllBrands(context,
                            header!!,
                            context.baseInfo,
                            "",
                            "")
                    }
                    // The reset must stay after openSeeAllBrands so that call gets baseInfo
                    // carrying the header's section. Resetting right afterwards keeps that section
                    // from lingering on the shared baseInfo for later navigation.
                    context.baseInfo.section = SectionUtils.getDefaultSection()
                } else {
                    val fragment = host as BaseFragment<*>
                    fragment.baseInfo.section = SectionUtils.normalizeSection(header?.title!!)
                    // seeAllType "special_brands" opens the special brands screen. "brands", null
                    // and any other value all open the regular see-all brands screen.
                    if (header?.seeAllType == "brands") {
                        AppNavigator.openSeeAllBrandsFromFragment(fragment,
                            header!!,
                            fragment.baseInfo)
                    } else if (header?.seeAllType == "special_brands") {
                        AppNavigator.openSeeAllSpecialBrandsFromFragment(fragment,
                            header!!,
                            fragment.baseInfo)
                    } else {
                        AppNavigator.openSeeAllBrandsFromFragment(fragment,
                            header!!,
                            fragment.baseInfo)
                    }
                    // Same reset as the activity path, applied to the fragment's baseInfo after
                    // navigation.
                    fragment.baseInfo.section = SectionUtils.getDefaultSection()
                }
            }
        }
    }

    /**
     * Compact see-all cell for type "small"; binding.root2 is both its item view and its click
     * target.
     */
    inner class SmallSeeAllHolder(binding: DashboardSeeAllBinding) :
        RecyclerView.ViewHolder(binding.root2) {

        private val binding: DashboardSeeAllBinding

        init {
            this.binding = binding
        }

        fun bindClick() {
            binding.root2.setOnClickListener { v: View ->
                v.isEnabled = false
                ViewUtils.enableDelayed(v)
                // Mirrors SeeAllHolder.bindClick step for step, including the section set and
                // reset around navigation. A change to one usually needs the same change in the
                // other.
                if (hostedInActivity) {
                    (context as BaseActivity<*>).baseInfo.section = SectionUtils.normalizeSection(header?.title!!)
                    if (context is SeeAllSpecialBrandsActivity) {
                        AppNavigator.openSeeAllBrands(context,
                            header!!,
                            context.baseInfo,
                            context.presenter.seeAllId,
                            "")
                    } else if (context is CategoryDetailActivity) {
                        AppNavigator.openSeeAllBrands(context,
                            header!!,
                            context.baseInfo,
                            "",
                            context.presenter.categoryId
                                .toString())
                    } else {
                        AppNavigator.openSeeAllBrands(context,
                            header!!,
                            context.baseInfo,
                            "",
                            "")
                    }
                    context.baseInfo.section = SectionUtils.getDefaultSection()
                } else {
                    // host is cast without a null check, so a list shown with hostedInActivity
                    // false needs a BaseFragment host.
                    val fragment = host as BaseFragment<*>
                    fragment.baseInfo.section = SectionUtils.normalizeSection(header?.title!!)
                    if (header?.seeAllType == "brands") {
                        AppNavigator.openSeeAllBrandsFromFragment(fragment,
                            header!!,
                            fragment.baseInfo)
                    } else if (header?.seeAllType == "special_brands") {
                        AppNavigator.openSeeAllSpecialBrandsFromFragment(fragment,
                            header!!,
                            fragment.baseInfo)
                    } else {
                        AppNavigator.openSeeAllBrandsFromFragment(fragment,
                            header!!,
                            fragment.baseInfo)
                    }
                    // Restores the default section on the fragment's baseInfo once the see-all
                    // screen has been opened.
                    fragment.baseInfo.section = SectionUtils.getDefaultSection()
                }
            }
        }
    }
}
