/*
 * Feeds the see-all special brands screen with a vertical list of sections, each a TypedRow whose
 * getItemType picks one of four view types. onCreateViewHolder inflates the binding for that type,
 * and onBindViewHolder casts the row to its data class and hands its items and header to the
 * matching holder. Category, brand and campaign holders fill their section header through
 * bindHeader and build a nested horizontal or grid RecyclerView whose child adapter receives one
 * cell per item, with a CardSeeAll cell appended when the header shows see-all. Click handlers
 * record a section label in the activity's shared baseInfo, navigate, then reset baseInfo.section
 * to the default.
 */
package com.callator.ui.feature.seeallmodule.seeallspecialbrands.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedRow
import com.callator.adapter.brandcampaign.MixedItemAdapter
import com.callator.binding.DashboardBrandBinding
import com.callator.binding.DashboardCampaignBinding
import com.callator.binding.DashboardCategoryBinding
import com.callator.binding.InviteItemBinding
import com.callator.binding.SectionHeaderBinding
import com.callator.brandlist.adapter.BrandAdapter2
import com.callator.brandlist.adapter.BrandListAdapter
import com.callator.cashback.SectionUtils
import com.callator.data.model.BrandCampaign
import com.callator.data.model.CardSeeAll
import com.callator.data.model.Invite
import com.callator.data.model.brand.Brand
import com.callator.data.model.category.Category
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.home.invite.InviteData
import com.callator.home.category.HomeCategoryAdapter
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.util.ui.SpacingItemDecoration

// View types: 52 categories, 59 brands, 61 invite banner, 63 brand campaigns
class SpecialBrandsAdapter(
    private val context: SeeAllSpecialBrandsActivity,
    var data: ArrayList<TypedRow>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holds the most recently built campaign child adapter and is reassigned on every campaign
     * bind; reading it before the first such bind throws UninitializedPropertyAccessException.
     */
    lateinit var adapterCampaign: MixedItemAdapter
    /**
     * Set only on the brand_category_pagination path, where it holds the grid adapter over the
     * whole brand list; it stays null until such a row is bound.
     */
    var brandAdapter: BrandAdapter2? = null

    /**
     * Collects every MixedItemAdapter built by bindCampaigns, one per bind, and nothing here
     * removes any; getCampaignAdapters returns this same list object.
     */
    private val campaignAdapters = arrayListOf<MixedItemAdapter>()
    /**
     * Starts at 0 and rises by one per campaign bind in step with the list's growth, so
     * campaignAdapters[campaignCount] is always the adapter just added. Example: the first bind
     * adds at index 0 and reads index 0, leaving the count at 1.
     */
    private var campaignCount = 0
    fun getCampaignAdapters() = campaignAdapters

    init {
        // IDs come from getItemId, which returns the adapter position, so a row's ID is its index
        // in data.
        this.setHasStableIds(true)
    }

    /**
     * Called with a list size rather than a position, to tell an even brand count from an odd one.
     */
    private fun isEvenPosition(position: Int): Boolean {
        return position % 2 == 0
    }


    /**
     * The row decides its own type; onCreateViewHolder accepts only 52, 59, 61 and 63 and throws
     * for anything else.
     */
    override fun getItemViewType(position: Int): Int {
        val item = data[position]
        return item.getItemType()
    }

    private fun setupSeeAllClick(
        holder: RecyclerView.ViewHolder,
        header: Header,
        item: TypedRow,
        binding: SectionHeaderBinding
    ) {
        // Only category, brand and campaign sections get a see-all listener; for any other type
        // the button is left with whatever listener it already had.
        when (holder.itemViewType) {
            52 -> binding.seeAll.setOnClickListener {
                onCategorySectionClick(
                    header,
                    it
                )
            }

            59 -> binding.seeAll.setOnClickListener {
                onBrandSectionClick(
                    header,
                    it
                )
            }

            63 -> binding.seeAll.setOnClickListener {
                onCampaignSectionClick(
                    header,
                    it
                )
            }
        }
    }

    /**
     * Unlike the category and campaign handlers, this stores the title in redirectedSection and
     * leaves section as it was before navigating, yet still resets section to the default
     * afterwards.
     */
    private fun onBrandSectionClick(header: Header, view: View) {
        // Disabling the tapped view makes further taps on it ignored until it is enabled again; a
        // null header title throws at the !! below.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        context.baseInfo.redirectedSection = header.title!!
        AppNavigator.openSeeAllBrands(
            context, header, context.baseInfo,
            context.presenter.seeAllId, ""
        )
        context.baseInfo.section = SectionUtils.getDefaultSection()
    }

    /**
     * The normalized title sits in baseInfo.section only for the duration of the navigation call,
     * then the default is restored so later taps elsewhere start from it.
     */
    private fun onCategorySectionClick(header: Header, view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        context.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
        AppNavigator.openSeeAllCategories(context, context.baseInfo, context.presenter.seeAllId)
        context.baseInfo.section = SectionUtils.getDefaultSection()
    }

    /**
     * Same sequence as the category handler, but it opens the brand campaign list and also passes
     * the header itself.
     */
    private fun onCampaignSectionClick(header: Header, view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        context.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
        AppNavigator.openSeeAllBrandCampaigns(
            context, header, context.baseInfo, context.presenter.seeAllId,
            ""
        )
        context.baseInfo.section = SectionUtils.getDefaultSection()
    }


    /**
     * The third argument is the brand count, not a view type: a count of exactly 1 gives a
     * single-row horizontal grid and any other count two rows. Example: 4 brands give two rows
     * with decoration 1905, 1 brand gives one row with 1906.
     */
    private fun configureGrid(view: RecyclerView, type: Int, data: Int) {
        if (data == 1) view.layoutManager =
            GridLayoutManager(context, 1, LinearLayoutManager.HORIZONTAL, false)
        else
            view.layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.HORIZONTAL, false)

        // Nested scrolling is disabled for the inner list, and fixed size tells it that adapter
        // changes do not alter its own dimensions.
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        // Any decoration left from an earlier bind is removed first, since the type can change
        // between binds.
        while (view.itemDecorationCount > 0) view.removeItemDecorationAt(0)
        view.addItemDecoration(SpacingItemDecoration(type))
    }

    /**
     * Unlike configureGrid, a decoration is added only when none exists, so a recycled
     * RecyclerView keeps the first decoration type it received even if a later bind passes a
     * different type.
     */
    private fun configureHorizontalList(view: RecyclerView, type: Int) {
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        if (view.itemDecorationCount == 0) view.addItemDecoration(SpacingItemDecoration(type))
    }

    inner class CategoryViewHolder(private val bind: DashboardCategoryBinding) :
        RecyclerView.ViewHolder(bind.container) {

        fun bindCategories(
            holder: CategoryViewHolder,
            data: ArrayList<Category>,
            header: Header,
            item: TypedRow
        ) {
            bindHeader(holder, header, item, bind.header)

            // Decoration type 0 is used when see-all is shown and 52 otherwise.
            if (header.isSeeAllShown!!)
                configureHorizontalList(bind.recycler, 0)
            else configureHorizontalList(bind.recycler, 52)

            val mutableListOfCells = mutableListOf<TypedCell2>()

            // Each category is wrapped in its own single-item list inside a CategoryData cell, so
            // the child adapter sees one cell per category. Example: three categories with see-all
            // shown give four cells, the last being CardSeeAll.
            for (j in 0 until data.size) {
                val singleItemList = mutableListOf<Category>()
                singleItemList.add(data[j])
                val cell = CategoryData(singleItemList as ArrayList<Category>, header)
                cell.items = singleItemList as ArrayList<Category>
                mutableListOfCells.add(cell)
            }

            if (header.isSeeAllShown!!)
                mutableListOfCells.add(CardSeeAll())

            // A fresh HomeCategoryAdapter is created on every bind, replacing whatever adapter a
            // recycled holder held.
            val adapter =
                HomeCategoryAdapter(
                    context,
                    null,
                    true,
                    true,
                    mutableListOfCells as ArrayList<TypedCell2>,
                    header
                )
            adapter.setHasStableIds(true)
            bind.recycler.adapter = adapter
        }


    }

    inner class BrandViewHolder(private val bind: DashboardBrandBinding) :
        RecyclerView.ViewHolder(bind.root) {


        /**
         * data is dereferenced with !! on the twoliner and default paths, so a null list throws
         * there; only the pagination path passes it on unchanged.
         */
        fun bindBrands(
            holder: BrandViewHolder,
            data: ArrayList<Brand>?,
            header: Header,
            item: TypedRow,
            position: Int
        ) {
            bindHeader(holder, header, item, bind.header)

            // twoliner sections use a horizontal grid without a trailing see-all cell,
            // brand_category_pagination a two-column grid over the whole list, and every other
            // subtype a one-row horizontal strip.
            if (header.subType.equals("twoliner")) {
                // Decoration type depends on whether the brand count is even or odd
                if (isEvenPosition(data!!.size)) {
                    configureGrid(bind.rvBrand, 1905, data.size)
                } else {
                    configureGrid(bind.rvBrand, 1906, data.size)
                }
                val mutableListOfCells = mutableListOf<TypedCell2>()

                for (j in 0 until data.size) {
                    val singleItemList = mutableListOf<Brand>()
                    singleItemList.add(data[j])
                    val cell = BrandData(singleItemList as ArrayList<Brand>, header,null)
                    cell.items = singleItemList as ArrayList<Brand>
                    mutableListOfCells.add(cell)
                }

                val adapter =
                    BrandListAdapter(
                        context,
                        null,
                        true,
                        mutableListOfCells as ArrayList<TypedCell2>,
                        header.subType,
                        header
                    )
                adapter.setHasStableIds(true)
                bind.rvBrand.adapter = adapter

            } else {

                if (header.subType.equals("brand_category_pagination")) {

                    bindHeader(holder, header, item, bind.header)

                    // BrandAdapter2 takes the raw brand list rather than cells; the
                    // GridLayoutManager below keeps its default vertical orientation with two
                    // columns.
                    brandAdapter = BrandAdapter2(
                        context, null, true, data
                    )
                    val layoutManager1 = GridLayoutManager(context, 2)
                    bind.rvBrand.layoutManager = layoutManager1
                    bind.rvBrand.adapter = brandAdapter
                } else {

                    bindHeader(holder, header, item, bind.header)
                    bind.rvBrand.layoutManager =
                        LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                    bind.rvBrand.isNestedScrollingEnabled = false
                    bind.rvBrand.setHasFixedSize(true)
                    // A decoration left from an earlier bind of this RecyclerView, such as a
                    // twoliner grid's, is kept, and 59 is then not added.
                    if (bind.rvBrand.itemDecorationCount == 0) bind.rvBrand.addItemDecoration(
                        SpacingItemDecoration(59)
                    )

                    val mutableListOfCells = mutableListOf<TypedCell2>()

                    for (j in 0 until data!!.size) {
                        val singleItemList = mutableListOf<Brand>()
                        singleItemList.add(data[j])
                        val cell = BrandData(singleItemList as ArrayList<Brand>, header,null)
                        cell.items = singleItemList as ArrayList<Brand>
                        mutableListOfCells.add(cell)
                    }

                    // Appending CardSeeAll after the brand cells makes the child list one longer
                    // than the brand count.
                    if (header.isSeeAllShown!!)
                        mutableListOfCells.add(CardSeeAll())

                    val adapter =
                        BrandListAdapter(
                            context,
                            null,
                            true,
                            mutableListOfCells as ArrayList<TypedCell2>,
                            header.subType, header
                        )
                    adapter.setHasStableIds(true)
                    bind.rvBrand.adapter = adapter


                }

            }
        }


    }

    inner class InviteViewHolder(private val bind: InviteItemBinding) :
        RecyclerView.ViewHolder(bind.root) {
        fun bindInvite(
            holder: InviteViewHolder,
            invite: Invite?,
            item: TypedRow,
        ) {
            // The ?. chain with toString yields the text "null" when invite or its image is null,
            // and that text is passed to the loader together with the banner-strip placeholder
            // drawable.
            ImageLoader.loadImage(
                bind.inviteImage,
                invite?.image.toString(),
                ContextCompat.getDrawable(
                    context,
                    R.drawable.ic_placeholder_home_banner_strip
                )
            )

            // Each bind sets a new listener, replacing the one from the holder's previous bind.
            bind.inviteImage.setOnClickListener { onInviteClick(it) }
        }

        private fun onInviteClick(view: View) {
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            // A fixed label is used instead of a header title, since invite rows never go through
            // bindHeader.
            context.baseInfo.section = SectionUtils.normalizeSection("invite banner")
            AppNavigator.openInviteReward(context, context.baseInfo)
            context.baseInfo.section = SectionUtils.getDefaultSection()
        }

    }

    inner class CampaignViewHolder(private val binding: DashboardCampaignBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindCampaigns(
            holder: CampaignViewHolder,
            data: ArrayList<BrandCampaign>?,
            header: Header,
            item: TypedRow,
            position: Int
        ) {
            bindHeader(holder, header, item, binding.header)

            // The holder's view type, 63, doubles as the decoration type.
            configureHorizontalList(binding.rvCampaign, holder.itemViewType)

            val mutableListOfCells = mutableListOf<TypedCell2>()

            // A null campaign list throws here through !!.
            for (j in 0 until data!!.size) {
                val singleItemList = mutableListOf<BrandCampaign>()
                singleItemList.add(data[j])
                val cell = BrandCampaignData(singleItemList as ArrayList<BrandCampaign>, null, header)
                cell.items = singleItemList as ArrayList<BrandCampaign>
                mutableListOfCells.add(cell)
            }

            if (header.isSeeAllShown!!)
                mutableListOfCells.add(CardSeeAll())

            // A new MixedItemAdapter is built on every bind, including rebinds of recycled
            // holders, and appended to campaignAdapters.
            adapterCampaign =
                MixedItemAdapter(
                    context,
                    null,
                    true,
                    mutableListOfCells as ArrayList<TypedCell2>,
                    header
                )
            campaignAdapters.add(adapterCampaign)
            binding.rvCampaign.adapter =
                campaignAdapters[campaignCount]
            campaignCount++

        }

    }


    /**
     * Counts top-level sections only; the nested items live in each row's child adapter.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Unknown view types throw IllegalArgumentException here, so every row in data must report 52,
     * 59, 61 or 63.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return when (viewType) {
            52 -> CategoryViewHolder(
                DashboardCategoryBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            59 -> BrandViewHolder(
                DashboardBrandBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            63 -> CampaignViewHolder(
                DashboardCampaignBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            61 -> InviteViewHolder(
                InviteItemBinding.inflate(
                    LayoutInflater.from(
                        context
                    ), parent, false
                )
            )

            else -> throw IllegalArgumentException("Invalid view type")
        }

    }


    /**
     * Each branch casts the row to the data class of its type, so a row whose getItemType
     * disagrees with its class fails with ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder.itemViewType) {
            52 -> {
                val holder1 = holder as CategoryViewHolder
                val data = item as CategoryData
                holder1.bindCategories(
                    holder1,
                    data.items, data.header, item
                )

            }

            59 -> {
                val holder1 = holder as BrandViewHolder
                val data = item as BrandData
                holder1.bindBrands(holder1, data.items, data.header, item, position)
            }

            63 -> {
                val holder1 = holder as CampaignViewHolder
                val data = item as BrandCampaignData
                holder1.bindCampaigns(
                    holder1,
                    data.items,
                    data.header,
                    item, position
                )
            }

            61 -> {
                val holder1 = holder as InviteViewHolder
                val data = item as InviteData
                holder1.bindInvite(holder1, data.items, item)
            }

        }
    }

    /**
     * Shared by the three section holders; it may change the Header object itself before reading
     * it.
     */
    private fun bindHeader(
        holder: RecyclerView.ViewHolder, header: Header,
        item: TypedRow, binding: SectionHeaderBinding
    ) {

        // The flag is written onto the row's Header instance, so it stays false for every later
        // bind of the same row.
        if (header.subType.equals("brand_category_pagination"))
            header.isSeeAllShown = false

        binding.title.text = header.title

        // A null isSeeAllShown throws here through !!.
        if (!header.isSeeAllShown!!) binding.seeAll.visibility =
            View.GONE else binding.seeAll.visibility = View.VISIBLE

        // Only an empty subtitle hides the description; any other value, null included, shows it.
        if (header.subTitle == "") binding.description.visibility =
            View.GONE else {
            binding.description.visibility = View.VISIBLE; binding.description.text =
            header.subTitle
        }
        // Listeners are attached even when see-all is hidden; the button is just not visible then.
        setupSeeAllClick(holder, header, item, binding)
    }

    /**
     * Because the position is the ID, IDs follow index rather than content: inserting a row shifts
     * the IDs of every row after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }



}
