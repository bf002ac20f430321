/*
 * Shows a category detail screen as a vertical list of typed rows, each row holding its own
 * horizontal or grid RecyclerView of categories, brands or campaigns, or a single invite banner.
 * getItemViewType reads each row's item type. onCreateViewHolder inflates the binding for that
 * type, and onBindViewHolder casts both the holder and the row before calling that holder's bind
 * method, which builds a new inner adapter. Header rows go through bindHeaderViews, which can turn
 * off the header's see-all flag before the link is wired. Click handlers set the owning activity's
 * baseInfo.section only around each navigation call.
 */
package com.callator.ui.feature.categorymodule.categorydetail.adapter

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
import com.callator.util.AppNavigator
import com.callator.util.ViewUtils
import com.callator.util.ImageLoader
import com.callator.filter.SortOptions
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
import com.callator.binding.DashboardBrandBinding
import com.callator.binding.DashboardCampaignBinding
import com.callator.binding.DashboardCategoryBinding
import com.callator.binding.InviteItemBinding
import com.callator.binding.SectionHeaderBinding
import com.callator.binding.SortingBinding
import com.callator.brandlist.adapter.BrandAdapter2
import com.callator.brandlist.adapter.BrandListAdapter
import com.callator.adapter.brandcampaign.MixedItemAdapter
import com.callator.home.category.CategoryAdapter
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.util.ui.SpacingItemDecoration

// View types: 52 categories, 59 brands, 61 invite banner, 63 brand campaigns
class CategoryDetailAdapter(
    private val activity: CategoryDetailActivity, var data: ArrayList<TypedRow>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var pageIndex = 0

    /**
     * Holds the inner MixedItemAdapter of each bound campaign row; bindCampaigns swaps entries as
     * rows are rebound.
     */
    val campaignAdapters: ArrayList<MixedItemAdapter> = arrayListOf()
    init {
        // Ids come from getItemId as plain positions, so a row keeps its id only while no rows are
        // inserted or removed before it.
        setHasStableIds(true)
    }
    /**
     * Points at the adapter of the most recently bound pagination brand row; it stays null until
     * such a row is bound.
     */
    var paginationAdapter: BrandAdapter2? = null
    private fun setupSeeAll(
        holder: RecyclerView.ViewHolder, header: Header, binding: SectionHeaderBinding
    ) {
        // Only brand rows (59) and campaign rows (63) get a see-all listener; category rows never
        // show the link, because bindHeaderViews clears their flag.
        when (holder.itemViewType) {
            59 -> {
                // The lambda captures this bind's header, so a recycled view always navigates with
                // the header of the row it currently shows.
                binding.seeAll.setOnClickListener { view ->
                    onSeeAllClick(this, header, view)
                }
            }

            63 -> {
                binding.seeAll.setOnClickListener { view ->
                    onSectionClick(this, header, view)
                }
            }

        }
    }

    private fun onSeeAllClick(
        adapter: CategoryDetailAdapter,
        header: Header,
        view: View
    ) {
        // The view is disabled at once so repeat taps are ignored while it is off; turning it back
        // on is left to ViewUtils.enableDelayed.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        // The header title must be non-null here. Brand see-all stores the raw title in
        // redirectedSection, while campaign see-all writes a normalized title into section.
        adapter.activity.baseInfo.redirectedSection = header.title!!
        AppNavigator.openSeeAllBrands(
            adapter.activity,
            header,
            adapter.activity.baseInfo,
            "",
            adapter.activity.presenter.categoryId.toString()
        )
        // The section is reset after the navigation call, so later clicks on this screen start
        // from the default section.
        adapter.activity.baseInfo.section = SectionUtils.getDefaultSection()
    }

    private fun onSectionClick(
        adapter: CategoryDetailAdapter,
        header: Header,
        view: View
    ) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        // The section holds the normalized title only during the openSeeAllBrandCampaigns call and
        // is restored to the default right after.
        adapter.activity.baseInfo.section = SectionUtils.normalizeSection(header.title!!)
        AppNavigator.openSeeAllBrandCampaigns(
            adapter.activity,
            header,
            adapter.activity.baseInfo,
            "",
            adapter.activity.presenter.categoryId.toString()
        )
        adapter.activity.baseInfo.section = SectionUtils.getDefaultSection()
    }

    private fun isEven(num: Int): Boolean {
        return num % 2 == 0
    }

    /**
     * Holds the adapter from the latest campaign bind; reading it before any campaign row is bound
     * throws UninitializedPropertyAccessException.
     */
    lateinit var adapterCampaign: MixedItemAdapter

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The row's own item type decides which holder is created and which cast onBindViewHolder
        // applies, so each TypedRow subclass must report the code matching its class.
        return data[position].getItemType()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        // The holder type and the row class must agree: a type 59 row that is not BrandData fails
        // the cast with ClassCastException.
        when (holder.itemViewType) {
            52 -> {
                val holder = holder as CategoryViewHolder
                holder.bindCategories(
                    holder,
                    (item as CategoryData).items,
                    item.header, item
                )
            }

            61 -> {
                val holder = holder as InviteViewHolder
                holder.bindInvite(holder, (item as InviteData).items, item)
            }

            59 -> {
                val holder = holder as BrandViewHolder
                holder.bindBrands(holder, (item as BrandData).items, item.header, item, position)
            }

            63 -> {
                val holder = holder as CampaignViewHolder
                holder.bindCampaigns(holder, (item as BrandCampaignData).items, item.header, item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The types accepted here must match the branches in onBindViewHolder; any other code
        // throws before a bind can run.
        return when (viewType) {
            52 -> {
                val binding = DashboardCategoryBinding.inflate(
                    LayoutInflater.from(activity), parent, false
                )
                CategoryViewHolder(binding)
            }

            61 -> {
                val binding = InviteItemBinding.inflate(
                    LayoutInflater.from(activity), parent, false
                )
                InviteViewHolder(binding)
            }

            59 -> {
                val binding = DashboardBrandBinding.inflate(
                    LayoutInflater.from(activity), parent, false
                )
                BrandViewHolder(binding)
            }

            63 -> {
                val binding = DashboardCampaignBinding.inflate(
                    LayoutInflater.from(activity), parent, false
                )
                CampaignViewHolder(binding)
            }

            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun getItemId(position: Int): Long {
        // Matches the stable-id setting in init: each row's id is its current index.
        return position.toLong()
    }

    inner class CategoryViewHolder(private val binding: DashboardCategoryBinding) :
        RecyclerView.ViewHolder(binding.container) {
        fun bindCategories(
            holder: CategoryViewHolder,
            data: ArrayList<Category>,
            header: Header,
            item: TypedRow

        ) {
            bindHeaderViews(holder, header, item, binding.header)
            // The row's view type doubles as the spacing status, so category lists get
            // SpacingItemDecoration(52).
            setupLinearLayout(binding.recycler, holder.itemViewType)
            // A new CategoryAdapter is created on every bind, so scroll state inside a recycled
            // row is not carried over.
            val adapter = CategoryAdapter(activity, null, true, false, data, header)
            adapter.setHasStableIds(true)
            binding.recycler.adapter = adapter
        }

    }

    inner class InviteViewHolder(private val binding: InviteItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindInvite(
            holder: InviteViewHolder, invite: Invite?, item: TypedRow

        ) {
            ImageLoader.loadImage(
                binding.inviteImage,
                invite?.image.toString(),
                ContextCompat.getDrawable(activity, R.drawable.ic_placeholder_home_banner_strip)
            )
            binding.inviteImage.setOnClickListener { view ->
                view.isEnabled = false
                ViewUtils.enableDelayed(view)
                // As with the see-all clicks, the invite section is set only for the
                // openInviteReward call and then reset.
                activity.baseInfo.section = SectionUtils.normalizeSection("invite banner")
                AppNavigator.openInviteReward(activity, activity.baseInfo)
                activity.baseInfo.section = SectionUtils.getDefaultSection()
            }
        }

    }

    inner class BrandViewHolder(private val binding: DashboardBrandBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bindBrands(
            holder: BrandViewHolder,
            data: ArrayList<Brand>?,
            header: Header,
            item: TypedRow,
            position: Int
        ) {
            bindHeaderViews(holder, header, item, binding.header)
            // Two layouts are built here: "twoliner" shows the normal header over a horizontal
            // grid, and "brand_category_pagination" shows the sort header over a vertical
            // two-column grid. Any other subtype only binds the header.
            if (header.subType.equals("twoliner")) {
                binding.header.root.visibility = View.VISIBLE
                binding.paginationHeader.root.visibility = View.GONE
                // Spacing status 1905 for an even number of brands, 1906 for an odd one
                if (isEven(data?.size!!)) {
                    // For example, 4 brands give status 1905 and 3 brands give 1906; data must be
                    // non-null, since the size is read with !!.
                    setupGridLayout(binding.rvBrand, 1905, data!!.size)
                } else {
                    setupGridLayout(binding.rvBrand, 1906, data!!.size)
                }
                val list: ArrayList<TypedCell2> = ArrayList()
                // Each brand is wrapped in its own one-item BrandData, so BrandListAdapter sees
                // one typed cell per brand and can append a CardSeeAll cell of a different type.
                for (i in 0 until data!!.size) {
                    val item = data[i]
                    val list1: ArrayList<Brand> = ArrayList()
                    list1.add(item)
                    val brandData = BrandData(list1, header, null)
                    brandData.items = list1
                    list.add(brandData)
                }
                // bindHeaderViews has already run, so the flag must be non-null here; with 3
                // brands and see-all shown, the grid gets 4 cells.
                if (header.isSeeAllShown!!) {
                    val cardSeeAll = CardSeeAll()
                    list.add(cardSeeAll)
                }
                val adapter = BrandListAdapter(
                    activity, null, true, list, header.subType, header
                )
                adapter.setHasStableIds(true)
                binding.rvBrand.adapter = adapter
            } else if (header.subType.equals("brand_category_pagination")) {
                binding.header.root.visibility = View.GONE
                binding.paginationHeader.root.visibility = View.VISIBLE
                bindPaginationSpinner(holder, header, binding.paginationHeader)
                // The pagination adapter receives the brand list directly, with no per-brand
                // wrapping and no see-all card.
                paginationAdapter = BrandAdapter2(activity, null, true, data)
                // GridLayoutManager defaults to vertical, so this grid scrolls down in two
                // columns, unlike the horizontal twoliner grid.
                binding.rvBrand.layoutManager = GridLayoutManager(activity, 2)
                binding.rvBrand.adapter = paginationAdapter
            }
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
            bindHeaderViews(holder, header, item, binding.header)
            // Spacing status 63 comes from the view type, and setupLinearLayout adds it only when
            // the RecyclerView has no decoration yet.
            setupLinearLayout(binding.rvCampaign, holder.itemViewType)
            val items: ArrayList<TypedCell2> = ArrayList()
            // Campaigns are wrapped one per BrandCampaignData, the same way as brands, so a
            // trailing CardSeeAll cell can follow them.
            for (i in 0 until data?.size!!) {
                val item = data!![i]
                val list1: ArrayList<BrandCampaign> = ArrayList()
                list1.add(item)
                val campaignData = BrandCampaignData(list1, null, header)
                campaignData.items = list1
                items.add(campaignData)
            }
            if (header.isSeeAllShown!!) {
                val cardSeeAll = CardSeeAll()
                items.add(cardSeeAll)
            }
            // The new adapter replaces adapterCampaign, which always refers to the most recently
            // bound campaign row rather than a particular one.
            adapterCampaign = MixedItemAdapter(activity, null, true, items, header)
            (binding.rvCampaign.adapter as? MixedItemAdapter)?.let { campaignAdapters.remove(it) }
            campaignAdapters.add(adapterCampaign)
            // Every bind replaces this row's previous adapter in the list with the one just
            // created, so the list holds at most one adapter per campaign row view.
            binding.rvCampaign.adapter = adapterCampaign
            pageIndex += 1

        }

    }

    private fun bindHeaderViews(
        holder: RecyclerView.ViewHolder, header: Header, item: TypedRow, binding: SectionHeaderBinding
    ) {

        // Pagination headers and category rows (52) never show see-all, and this sets the flag on
        // the shared Header object itself, so later reads of that header see false.
        if (header.subType.equals("brand_category_pagination") || holder.itemViewType == 52) {
            header.isSeeAllShown = false
        }

        binding.title.text = header.title
        // isSeeAllShown must be non-null for rows that are neither paginated nor category rows, or
        // the !! throws.
        if (!header.isSeeAllShown!!) {
            binding.seeAll.visibility = View.GONE
        } else {
            binding.seeAll.visibility = View.VISIBLE
        }
        // Only an exact empty string hides the description; any other value, null included, leaves
        // it visible.
        if (header.subTitle == "") {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = header.subTitle
        }
        // Runs after the visibility is set, so the listener is attached even when the link is
        // hidden; hidden views do not receive taps.
        setupSeeAll(holder, header, binding)
    }

    private fun setupGridLayout(view: RecyclerView, spacingStatus: Int, size: Int) {
        // size is the brand count without the see-all card, so 1 brand plus a see-all card share a
        // single row, while 2 or more brands are split across two rows.
        if (size == 1) {
            view.layoutManager = GridLayoutManager(activity, 1, RecyclerView.HORIZONTAL, false)
        } else {
            view.layoutManager = GridLayoutManager(activity, 2, RecyclerView.HORIZONTAL, false)
        }
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        // All old decorations are removed first, because a recycled view can switch between 1905
        // and 1906 when the brand count changes parity; stacking them would add the spacing twice.
        while (view.itemDecorationCount > 0) {
            view.removeItemDecorationAt(0)
        }
        view.addItemDecoration(SpacingItemDecoration(spacingStatus))
    }

    private fun setupLinearLayout(view: RecyclerView, spacingStatus: Int) {
        view.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        // The status here depends only on the view type, which never changes for a holder, so one
        // decoration added once stays correct.
        if (view.itemDecorationCount == 0) {
            view.addItemDecoration(SpacingItemDecoration(spacingStatus))
        }
    }

    private fun bindPaginationSpinner(
        holder: RecyclerView.ViewHolder, header: Header, binding: SortingBinding
    ) {
        // The category filter's own sort list is used when it has entries; an empty list falls
        // back to SortOptions.getDefaultSorts().
        if (activity.presenter.filterHelper.categoryFilter.sortList.size > 0) {
            activity.presenter.filterHelper.bindSortSpinner(
                activity.baseInfo.screenName,
                activity,
                binding.spinnerSorting,
                activity.presenter.filterHelper.categoryFilter.sortList
            )
        } else {

            activity.presenter.filterHelper.bindSortSpinner(
                activity.baseInfo.screenName,
                activity,
                binding.spinnerSorting,
                SortOptions.getDefaultSorts()
            )
        }
        // Clears see-all again on the shared header for the pagination row; the title goes to the
        // sort header binding, since the normal header is hidden for this subtype.
        header.isSeeAllShown = false
        binding.title.text = header.title
    }

}
