/*
 * Builds the vertical list of campaign sections on the see-all brand campaign screen, where each
 * row of the one supported view type is a BrandCampaignData holding a header and its campaigns. On
 * each bind the header's subType picks the layout: pagination sections get a filter and sort
 * header with a vertical inner list, and the rest get a plain title header with a horizontal inner
 * list. Inner adapters are created anew on every bind and kept in two lists, each with a running
 * index. The pagination header reads sort and filter state from the activity's presenter and from
 * SelectedFilters, so that state must be ready before binding.
 */
package com.callator.adapter.filter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callator.adapter.TypedRow
import com.callator.adapter.brandcampaign.BrandCampaignAdapter2
import com.callator.adapter.brandcampaign.CampaignAdapter
import com.callator.binding.SectionHeaderBinding
import com.callator.binding.CampaignFilterBinding
import com.callator.binding.SeeAllCampaignBinding
import com.callator.data.model.BrandCampaign
import com.callator.data.model.ui.Header
import com.callator.data.remote.home.brandcampaign.BrandCampaignData
import com.callator.filter.SelectedFilters
import com.callator.filter.SortOptions
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity
import com.callator.util.ViewUtils
import com.callator.util.ui.PopupDialogs
import com.callator.util.ui.SpacingItemDecoration

class SeeAllBrandCampaignAdapter(
    private val activity: SeeAllBrandCampaignActivity,
    private val data: ArrayList<TypedRow>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var adapterCampaign: CampaignAdapter
    /**
     * Each bind of a non-pagination section appends a new CampaignAdapter here, and
     * adapterCampaign holds the latest one; this class never removes entries.
     */
    val campaignAdapters: ArrayList<CampaignAdapter> = ArrayList()
    var paginationAdapter: BrandCampaignAdapter2? = null
    val paginationAdapters: ArrayList<BrandCampaignAdapter2> = ArrayList()
    var campaignIndex = 0
    /**
     * campaignIndex and paginationIndex count the adds to their lists and are used only to pick
     * the adapter that was just added.
     */
    var paginationIndex = 0

    init {
        // getItemId returns the row's position, so a row's id changes whenever rows shift.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        return data[position].itemType
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Only the campaign section type is inflated; any other type found in data reaches the
        // else branch and throws IllegalArgumentException.
        return when (viewType) {
            // campaign section row
            63 -> {
                val binding = SeeAllCampaignBinding.inflate(LayoutInflater.from(activity), parent, false)
                CampaignSectionHolder(binding)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        when (holder.itemViewType) {
            63 -> {
                // The cast throws ClassCastException if a row of this type is not
                // BrandCampaignData, and rows of any other type are not bound at all.
                val dataCampaignSection = item as BrandCampaignData
                val viewHolder = holder as CampaignSectionHolder
                viewHolder.bindSection(holder, dataCampaignSection.items, dataCampaignSection.header, item, position)
            }
        }
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    private fun configureRecycler(view: RecyclerView, itemType: Int) {
        view.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        view.isNestedScrollingEnabled = false
        view.setHasFixedSize(true)
        // A recycled holder keeps the same inner RecyclerView, and addItemDecoration adds one more
        // decoration on every call, so the count check keeps the spacing from stacking on rebind.
        if (view.itemDecorationCount == 0) {
            val itemDecoration = SpacingItemDecoration(itemType)
            view.addItemDecoration(itemDecoration)
        }
    }

    private fun fillHeader(holder: RecyclerView.ViewHolder, header: Header, item: TypedRow, binding: SectionHeaderBinding) {
        header.isSeeAllShown = false
        binding.title.text = header.title
        // The flag is set to false just above this check, so the see-all link is GONE after every
        // bind.
        if (header.isSeeAllShown!!) {
            binding.seeAll.visibility = View.VISIBLE
        } else {
            binding.seeAll.visibility = View.GONE
        }
        // Only an empty subtitle hides the description; any other value, null included, shows it
        // with that text.
        if (header.subTitle == "") {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = header.subTitle
        }
    }

    private fun fillPaginationHeader(holder: RecyclerView.ViewHolder, header: Header, item: TypedRow, binding: CampaignFilterBinding) {
        // The spinner gets the category filter's own sort list when it has entries, and otherwise
        // the default options from SortOptions for the presenter's special brand and category ids.
        if(activity.presenter.sortHelper.categoryFilter.sortList.size>0)
            activity.presenter.sortHelper.bindSortSpinner(activity.baseInfo.screenName,activity,binding.spinnerSorting, activity.presenter.sortHelper.categoryFilter.sortList);
        else activity.presenter.sortHelper.bindSortSpinner(activity.baseInfo.screenName,activity,binding.spinnerSorting, SortOptions.getSortOptions(activity.presenter.specialBrandsId, activity.presenter.categoryId));
        header.isSeeAllShown = false
        binding.title.text = header.title
        if (header.subTitle == "") {
            binding.description.visibility = View.GONE
        } else {
            binding.description.visibility = View.VISIBLE
            binding.description.text = header.subTitle
        }

        var count:Int = 0;
        // With two or more selected filters the label sums their counts, so counts 3 and 5 give
        // "Multiple Selected (8)"; with exactly one, that filter's own name and count are shown.
        if (SelectedFilters.filters.size > 0){
            if (SelectedFilters.filters.size > 1){
                for (i in 0 until SelectedFilters.filters.size){
                    count += SelectedFilters.filters[i].count;
                }
                binding.campaignFilter.text ="Multiple Selected"+" ("+count+")";
            }else{
                binding.campaignFilter.text = SelectedFilters.filters[0].name+" ("+SelectedFilters.filters[0].count+")";
            }
        }else{
            // With nothing selected, any number of filter models but one shows the total deal
            // count. A single one shows its own name and count.
            if (activity.presenter.filters.size != 1){
                // The number shown here is the presenter's filterOffset, not a sum of the filter
                // models' counts.
                binding.campaignFilter.text = "All Deals"+" ("+activity.presenter.filterOffset+")";
            }
            else{
                binding.campaignFilter.text = activity.presenter.filters[0].name+" ("+activity.presenter.filters[0].count+")";
            }
        }
        // Each tap disables the view and hands it to ViewUtils.enableDelayed; the filter dialog
        // opens only when the presenter holds more than one filter model, so with one or none the
        // tap does nothing else.
        binding.campaignFilter.setOnClickListener {
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            if (activity.presenter.filters.size > 1){
                PopupDialogs.showFilterDialog(activity,activity.presenter.filters)
            }

        }
    }

    inner class CampaignSectionHolder(val binding: SeeAllCampaignBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bindSection(holder: CampaignSectionHolder, list: ArrayList<BrandCampaign>?, header: Header, item: TypedRow, position: Int) {

            // A null subType or a null list throws at the !!. A subType containing the pagination
            // marker picks the filter header and vertical list, and anything else picks the title
            // header and horizontal list.
            if (header.subType!!.contains("campaign_see_all_pagination")){
                binding.header.root.visibility = View.GONE
                binding.pagination.root.visibility = View.VISIBLE
                fillPaginationHeader(holder,header, item, binding.pagination)
                paginationAdapter = BrandCampaignAdapter2(activity, list!! , header)
                binding.campaigns.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
                paginationAdapters.add(paginationAdapter!!)
                // paginationIndex is raised after each add in this method, so as long as nothing
                // else changes the list it points at the adapter just appended, and that new
                // adapter is the one attached.
                binding.campaigns.adapter = paginationAdapters[paginationIndex]
                paginationIndex++;
            }else{
                binding.header.root.visibility = View.VISIBLE
                binding.pagination.root.visibility = View.GONE
                fillHeader(holder,header, item, binding.header)
                // This path alone goes through configureRecycler; the pagination path sets its own
                // vertical layout manager and adds no spacing decoration.
                configureRecycler(binding.campaigns, 63)
                adapterCampaign = CampaignAdapter(activity, list!! , header)
                campaignAdapters.add(adapterCampaign)
                binding.campaigns.adapter = campaignAdapters[campaignIndex]
                campaignIndex++;
            }

        }
    }
}
