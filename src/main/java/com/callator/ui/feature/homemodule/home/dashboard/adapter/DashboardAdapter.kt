/*
 * Renders the home dashboard as a vertical list of sections. onCreateViewHolder maps each row's
 * numeric view type to a holder with its own binding. onBindViewHolder then checks the section's
 * class, fills in its header, and gives the row a new nested layout manager and adapter. Carousel
 * rows wrap each item in a one-item copy of its section, so a single TypedCell2 list can also hold
 * the see-all cell. Binding also records state outside the rows: each header goes into headers,
 * and campaign carousels are registered in campaignAdapters.
 */
package com.callator.ui.feature.homemodule.home.dashboard.adapter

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
import com.callator.binding.DashboardCollectionBinding
import com.callator.binding.DashboardFeatureBannerBinding
import com.callator.binding.DashboardGetStartedBinding
import com.callator.binding.DashboardRatingBinding2
import com.callator.binding.DashboardSpinItemBinding
import com.callator.binding.DashboardVasBinding
import com.callator.binding.DashboardWelcomeBinding
import com.callator.binding.InviteItemBinding
import com.callator.binding.SectionHeaderBinding
import com.callator.brandlist.adapter.BrandListAdapter
import com.callator.data.model.CardSeeAll
import com.callator.data.model.ui.Header
import com.callator.data.remote.feed.vas.VasSection
import com.callator.data.remote.feed.welcome.WelcomeBanner
import com.callator.data.remote.home.announcement.AnnouncementData
import com.callator.data.remote.home.banner.BannerData
import com.callator.data.remote.home.brand.BrandData
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.data.remote.home.category.CategoryData
import com.callator.data.remote.home.collection.CollectionData
import com.callator.data.remote.home.getstarted.GetStartedData
import com.callator.data.remote.home.invite.InviteData
import com.callator.data.remote.home.review.RatingData
import com.callator.data.remote.home.reward.RewardData
import com.callator.home.category.HomeCategoryAdapter
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader

/**
 * Host list of the dashboard: one row per section of sections, in server order. The row type is
 * the section's itemType; each row inflates its section layout and hands the items to the
 * section's own adapter. Carousels get one cell per item plus a "see all" cell when the header
 * asks for one.
 */
class DashboardAdapter(
    private val dashboardFragment: DashboardFragment,
    private val sections: ArrayList<TypedRow>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Header of each bound row, at the row's position; the fragment's timers walk it. */
    val headers = ArrayList<Header>()

    /** The carousel bound to each campaign row view; the campaign timer redraws them all. */
    val campaignAdapters = ArrayList<MixedItemAdapter>()

    /** The campaign carousel bound last. */
    lateinit var campaignAdapter: MixedItemAdapter

    /** Valid-till date of the spin-the-wheel row bound last. */
    var validTill: String? = null

    /**
     * Reads the caller's list itself rather than a copy, so the count follows any change made to
     * that list.
     */
    override fun getItemCount(): Int = sections.size

    /**
     * The type comes from the section. It must be one of the codes handled in onCreateViewHolder,
     * and it must match the section class whose holder onBindViewHolder casts to.
     */
    override fun getItemViewType(position: Int): Int = sections[position].itemType

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the fragment's context rather than the parent's.
        val inflater = LayoutInflater.from(dashboardFragment.ctx)
        // Any code not listed throws IllegalArgumentException, so a new section needs a case here
        // and another in onBindViewHolder.
        return when (viewType) {
            51 -> VasViewHolder(DashboardVasBinding.inflate(inflater, parent, false))
            52 -> CategoryViewHolder(DashboardCategoryBinding.inflate(inflater, parent, false))
            53 -> CollectionsViewHolder(DashboardCollectionBinding.inflate(inflater, parent, false))
            56 -> BannerViewHolder(DashboardFeatureBannerBinding.inflate(inflater, parent, false))
            57 -> RatingViewHolder(DashboardRatingBinding2.inflate(inflater, parent, false))
            59 -> BrandViewHolder(DashboardBrandBinding.inflate(inflater, parent, false))
            // The announcement row is a bare RecyclerView built in code, with no layout file and
            // no header view.
            60 -> AnnouncementViewHolder(RecyclerView(dashboardFragment.ctx))
            61 -> InviteViewHolder(InviteItemBinding.inflate(inflater, parent, false))
            62 -> GetStartedViewHolder(DashboardGetStartedBinding.inflate(inflater, parent, false))
            63 -> BrandCampaignViewHolder(DashboardCampaignBinding.inflate(inflater, parent, false))
            65 -> SpinTheWheelCardViewHolder(DashboardSpinItemBinding.inflate(inflater, parent, false))
            66 -> WelcomeViewHolder(DashboardWelcomeBinding.inflate(inflater, parent, false))
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch here is by the section's class, not by view type. A section class not listed
        // binds nothing, and the recycled row keeps whatever it showed before.
        when (val section = sections[position]) {
            is VasSection -> {
                val binding = (holder as VasViewHolder).binding
                bindHeader(position, binding.headerSection, section.header)
                // Every bind sets a new layout manager and adapter, replacing whatever the
                // recycled row showed before.
                binding.storeRecycler.layoutManager = horizontal()
                binding.storeRecycler.adapter = VasAdapter(dashboardFragment, section.items, section.header.title)
            }
            is CategoryData -> {
                val binding = (holder as CategoryViewHolder).binding
                bindHeader(position, binding.header, section.header)
                val cells = ArrayList<TypedCell2>()
                // Each item becomes a CategoryData holding only that item and the shared header,
                // so items and the see-all cell fit one list. For example, three items with
                // see-all on give the carousel four cells.
                section.items.forEach { cells.add(CategoryData(arrayListOf(it), section.header)) }
                if (section.header.isSeeAllShown) cells.add(CardSeeAll())
                binding.recycler.layoutManager = horizontal()
                binding.recycler.adapter =
                    HomeCategoryAdapter(dashboardFragment.ctx, dashboardFragment, false, true, cells, section.header)
            }
            is CollectionData -> {
                val binding = (holder as CollectionsViewHolder).binding
                bindHeader(position, binding.header, section.header)
                // Collections have no see-all cell; their header link is the way to the list.
                if (section.header.isSeeAllShown) binding.header.seeAll.visibility = View.VISIBLE
                // The listener is set whether or not see-all is shown; it can only be tapped when
                // the line above made the link visible.
                binding.header.seeAll.setOnClickListener {
                    AppNavigator.openSeeAllCollectionsFromFragment(dashboardFragment, dashboardFragment.baseInfo)
                }
                // Two rows, filled column by column, as CollectionAdapter lays its margins out.
                binding.collection.layoutManager =
                    GridLayoutManager(dashboardFragment.ctx, 2, GridLayoutManager.HORIZONTAL, false)
                binding.collection.adapter = CollectionAdapter(dashboardFragment, section.items, section.header)
            }
            is BannerData -> {
                val binding = (holder as BannerViewHolder).binding
                bindHeader(position, binding.header, section.header)
                binding.pager.adapter = BannerPagerAdapter(dashboardFragment, section.data, section.header)
                // Connects the page indicator to the pager after the pager has its banner adapter.
                binding.indicators.setViewPager(binding.pager)
            }
            is RatingData -> {
                val binding = (holder as RatingViewHolder).binding
                bindHeader(position, binding.header, section.header)
                val cells = ArrayList<TypedCell2>()
                // Same one-item wrapping as the category row, so the see-all cell can follow the
                // rating cells in one list.
                section.items.forEach { cells.add(RatingData(arrayListOf(it), section.header, null)) }
                if (section.header.isSeeAllShown) cells.add(CardSeeAll())
                binding.recentPurchase.layoutManager = horizontal()
                binding.recentPurchase.adapter = DashboardRecentAdapter(dashboardFragment, cells, section.header)
            }
            is BrandData -> {
                val binding = (holder as BrandViewHolder).binding
                bindHeader(position, binding.header, section.header)
                val cells = ArrayList<TypedCell2>()
                // Each brand is wrapped in its own BrandData, and the header's subType is also
                // passed to the list adapter.
                section.items.forEach { cells.add(BrandData(arrayListOf(it), section.header, null)) }
                if (section.header.isSeeAllShown) cells.add(CardSeeAll())
                binding.rvBrand.layoutManager = horizontal()
                binding.rvBrand.adapter = BrandListAdapter(
                    dashboardFragment.ctx, dashboardFragment, false, cells, section.header.subType, section.header
                )
            }
            is AnnouncementData -> {
                // Only records the header, because this row has no header view to fill.
                headerAt(position, section.header)
                val recycler = (holder as AnnouncementViewHolder).recycler
                recycler.layoutManager = horizontal()
                recycler.adapter = AnnouncementAdapter(dashboardFragment, section.items)
            }
            is InviteData -> {
                val binding = (holder as InviteViewHolder).binding
                bindHeader(position, binding.header, section.header)
                ImageLoader.loadImage(binding.inviteImage, section.items.image, null)
                binding.inviteImage.setOnClickListener {
                    AppNavigator.openInviteRewardFromFragment(
                        dashboardFragment, dashboardFragment.requireActivity(), dashboardFragment.baseInfo
                    )
                }
            }
            is GetStartedData -> {
                val binding = (holder as GetStartedViewHolder).binding
                bindHeader(position, binding.header, section.header)
                ImageLoader.loadImage(binding.image, section.items.image, null)
                // The image is the only tap target; it opens the item's redirect URL in a web view
                // without a toolbar.
                binding.image.setOnClickListener {
                    AppNavigator.openNoToolbarWebViewFromFragment(
                        dashboardFragment, section.items.redirectUrl.toString(), dashboardFragment.baseInfo.screenName
                    )
                }
            }
            is BrandCampaignData -> {
                val binding = (holder as BrandCampaignViewHolder).binding
                bindHeader(position, binding.header, section.header)
                val cells = ArrayList<TypedCell2>()
                section.items.forEach { cells.add(BrandCampaignData(arrayListOf(it), null, section.header)) }
                if (section.header.isSeeAllShown) cells.add(CardSeeAll())
                // Every bind builds a new carousel. The one previously set on this recycled view
                // is removed from campaignAdapters before the new one is added, so the list keeps
                // one adapter per campaign row view rather than one per bind.
                campaignAdapter = MixedItemAdapter(dashboardFragment.ctx, dashboardFragment, false, cells, section.header)
                (binding.rvCampaign.adapter as? MixedItemAdapter)?.let { campaignAdapters.remove(it) }
                // The old adapter must be read from rvCampaign before the new one is set below;
                // otherwise the lookup would find the new adapter and leave the old one in the
                // list.
                campaignAdapters.add(campaignAdapter)
                binding.rvCampaign.layoutManager = horizontal()
                binding.rvCampaign.adapter = campaignAdapter
            }
            is RewardData -> {
                val binding = (holder as SpinTheWheelCardViewHolder).binding
                bindHeader(position, binding.header, section.header)
                validTill = section.validTill
                // A placeholderType of "placeholder" means the reward is not loaded yet, so the
                // placeholder shows and the card is hidden. Any other value, null included, shows
                // the card.
                val placeholder = section.header.placeholderType == "placeholder"
                binding.placeHolder.visibility = if (placeholder) View.VISIBLE else View.GONE
                binding.layoutCard.visibility = if (placeholder) View.GONE else View.VISIBLE
                binding.cashbackRewardText.text = section.rewardText
                binding.validTill.text = section.validTill
                ImageLoader.loadImage(
                    binding.bgImage, section.image,
                    ContextCompat.getDrawable(dashboardFragment.ctx, R.drawable.ic_banner_placeholder)
                )
            }
            is WelcomeBanner -> {
                val binding = (holder as WelcomeViewHolder).binding
                bindHeader(position, binding.headerSection, section.header)
                // Welcome items stack vertically, unlike the horizontal carousels of the other
                // rows.
                binding.recycler.layoutManager = LinearLayoutManager(dashboardFragment.ctx)
                binding.recycler.adapter =
                    EducationSectionAdapter(dashboardFragment, section, section.header.subType, section.header)
            }
        }
    }

    /**
     * IDs equal positions: the first section has ID 0, and inserting a section shifts the IDs of
     * every row after it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    /**
     * Creates a new manager on each call, because a LayoutManager can belong to only one
     * RecyclerView.
     */
    private fun horizontal() = LinearLayoutManager(dashboardFragment.ctx, LinearLayoutManager.HORIZONTAL, false)

    private fun headerAt(position: Int, header: Header) {
        // Pads headers with empty Header objects up to position so that the assignment below is in
        // range. Binding row 5 first on an empty list adds six entries, then replaces the sixth.
        while (headers.size <= position) headers.add(Header())
        headers[position] = header
    }

    /** Title and description of the section; a row without a title shows no header line. */
    private fun bindHeader(position: Int, headerBinding: SectionHeaderBinding, header: Header) {
        headerAt(position, header)
        headerBinding.title.text = header.title
        // A null or empty title hides the whole header, description and links included, so a
        // subtitle on its own is never shown.
        headerBinding.root.visibility = if (header.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        headerBinding.description.text = header.subTitle
        headerBinding.description.visibility = if (header.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        // seeAll and timer start hidden on every bind, so a recycled header does not keep them.
        // Rows that need seeAll, such as collections, show it again after this call.
        headerBinding.seeAll.visibility = View.GONE
        headerBinding.timer.visibility = View.GONE
    }

    /**
     * Each holder keeps its binding so that onBindViewHolder can reach the row's views after
     * casting the holder.
     */
    class VasViewHolder(val binding: DashboardVasBinding) : RecyclerView.ViewHolder(binding.root)
    class CategoryViewHolder(val binding: DashboardCategoryBinding) : RecyclerView.ViewHolder(binding.root)
    class CollectionsViewHolder(val binding: DashboardCollectionBinding) : RecyclerView.ViewHolder(binding.root)
    class BannerViewHolder(val binding: DashboardFeatureBannerBinding) : RecyclerView.ViewHolder(binding.root)
    class RatingViewHolder(val binding: DashboardRatingBinding2) : RecyclerView.ViewHolder(binding.root)
    class BrandViewHolder(val binding: DashboardBrandBinding) : RecyclerView.ViewHolder(binding.root)
    class AnnouncementViewHolder(val recycler: RecyclerView) : RecyclerView.ViewHolder(recycler)
    class InviteViewHolder(val binding: InviteItemBinding) : RecyclerView.ViewHolder(binding.root)
    class GetStartedViewHolder(val binding: DashboardGetStartedBinding) : RecyclerView.ViewHolder(binding.root)
    class BrandCampaignViewHolder(val binding: DashboardCampaignBinding) : RecyclerView.ViewHolder(binding.root)
    class SpinTheWheelCardViewHolder(val binding: DashboardSpinItemBinding) : RecyclerView.ViewHolder(binding.root)
    class WelcomeViewHolder(val binding: DashboardWelcomeBinding) : RecyclerView.ViewHolder(binding.root)
}
