/*
 * Shows a paginated, filterable list of brand campaigns and acts as the view for
 * BrandCampaignPresenter, which owns the sections, campaigns and filters lists and reports back
 * through showProgress, showContent, setPageCount and showError. onCreate injects the repository,
 * registers local broadcast receivers, builds the presenter and calls reload, which clears the
 * presenter's lists and asks it for filters. Later pages load when the nested scroll view reaches
 * its bottom, while swipe-to-refresh and a sort broadcast start again from page 1. currentPage,
 * totalPages, isPaginating and isRefreshing are shared by these listeners and the presenter
 * callbacks. The receivers are removed again in onDestroy.
 */
package com.callator.ui.feature.seeallmodule.seeallbrandcampaign

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.disrupt.callator.R
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.binding.SeeAllBrandCampaignBinding
import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.MagicLoaderDialog
import com.callator.filter.SelectedFilters
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.adapter.brandcampaign.BrandCampaignAdapter2
import com.callator.adapter.brandcampaign.CampaignAdapter
import com.callator.adapter.filter.SeeAllBrandCampaignAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

class SeeAllBrandCampaignActivity :
    BaseActivity<SeeAllBrandCampaignBinding>(R.layout.activity_see_all_brand_campaign, SeeAllBrandCampaignBinding::inflate),
    SeeAllBrandCampaignView {


    /**
     * Filled by the app component's inject call in onCreate, which must run before the presenter
     * is constructed because the presenter takes this repository.
     */
    @Inject
    lateinit var repository: AppRepository


    /**
     * Built in onCreate. Its sections list is handed to the outer adapter in setupList, so
     * clearing it in reload empties what the list shows.
     */
    lateinit var presenter: BrandCampaignPresenter
    /**
     * Assigned only in setupList, and every receiver and removal method below reads it on that
     * basis.
     */
    private lateinit var adapter: SeeAllBrandCampaignAdapter

    /**
     * Set true only by swipe-to-refresh and passed to loadFilters in reload.
     */
    private var isRefreshing: Boolean = false
    /**
     * Chooses which loader showProgress and hideProgress toggle. Only swipe-to-refresh and the
     * sort receiver set it back to false.
     */
    private var isPaginating: Boolean = false
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Example: if setPageCount stores totalPages = 3, scrolling raises currentPage to 2 and then
     * 3. After that, currentPage < totalPages fails and no further page is requested.
     */
    var currentPage = 1
    var totalPages = 1

    /**
     * Sent as filterValue on every loadCampaigns call. The sort receiver rebuilds it from
     * SelectedFilters.
     */
    val selectedFilterIds = ArrayList<Int>()

    private val brandRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

        }
    }
    /**
     * The receiver properties are initialised when the activity is constructed, before onCreate
     * calls this, so those declared further down are already set. LocalBroadcastManager only
     * delivers broadcasts sent inside this process.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(timerCardReceiver, IntentFilter("lbm_timer_brand_campaign_card"))

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(brandRefreshReceiver, IntentFilter("lbm_refresh_see_all_brand"))

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(sortRefreshReceiver, IntentFilter("lbm_refresh_see_all_campaign_by_sorting"))

    }

    /**
     * Called from onDestroy to undo each registration made in registerReceivers.
     */
    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(timerCardReceiver)

        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(brandRefreshReceiver)

        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(sortRefreshReceiver)
    }


    private val timerCardReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

        // Redraws every nested adapter on each timer broadcast so countdowns refresh. It needs
        // adapter to be assigned by setupList first, and every entry must be the cast type.
        if(adapter.campaignAdapters.size>0) {
        (0 until adapter.campaignAdapters.size).forEach { adaperSize->
        (adapter.campaignAdapters[adaperSize] as CampaignAdapter).notifyDataSetChanged()
        }
        }
            (0 until adapter.paginationAdapters.size).forEach {
                   (adapter.paginationAdapters[it] as BrandCampaignAdapter2).notifyDataSetChanged()

            }
        }
    }

    /**
     * Posts to the recycler's queue, so removal runs after the current frame rather than inside
     * the caller's stack. It drops expired items from every nested CampaignAdapter. Example: data
     * [a, b(expired), c(expired)] is walked from 2 down to 0, removing c and then b, which leaves
     * [a].
     */
    fun scheduleExpiredCardRemoval(index: Int) {

        // The outer try only covers posting the runnable. The inner try is needed because the
        // runnable runs later, outside this block.
        try {
            binding?.recycler?.post {

                try {
                    if (adapter.campaignAdapters.size > 0) {
                        (0 until adapter.campaignAdapters.size).forEach { itemSize ->
                            // walk backwards so removing an item does not shift the ones still to visit
                            ((adapter.campaignAdapters[itemSize] as CampaignAdapter).data.size - 1 downTo 0).forEach { secondItemNo ->
                                if ((adapter.campaignAdapters[itemSize] as CampaignAdapter).data[secondItemNo].isExpired)
                                {
                                    (adapter.campaignAdapters[itemSize] as CampaignAdapter).data.removeAt(secondItemNo)
                                    (adapter.campaignAdapters[itemSize] as CampaignAdapter).notifyItemRemoved(secondItemNo)
                                }
                            }
                            // An emptied section keeps its row. Its title and subtitle are
                            // blanked, and the outer adapter is notified at the same index
                            // itemSize so the row redraws without text.
                            if((adapter.campaignAdapters[itemSize] as CampaignAdapter).data.size==0) {
                                (adapter.campaignAdapters[itemSize] as CampaignAdapter).header.title = ""
                                (adapter.campaignAdapters[itemSize] as CampaignAdapter).header.subTitle = ""
                                adapter.notifyItemChanged(itemSize)
                            }
                        }
                    }

                    // Only logs the sections when the outer adapter's campaign list is empty.
                    if (adapter.adapterCampaign.data.size == 0) {
                       Logger.debug("Error","All Items Removed"+presenter.sections)
                        if (presenter.sections.size > 0) {
                        }
                    }
                } catch (rex: Exception) {
                    Logger.debug(this::class.simpleName + "", "removeTimerCampaignCard | Error - Not removed")
                }
            }
        }catch (rex:Exception){
            Logger.debug(SeeAllBrandCampaignActivity::class.simpleName + "","removeTimerCampaignCard | Error - Not removed")
        }


    }


    /**
     * Reacts only to non-null intents. It resets paging, rebuilds filter ids from SelectedFilters,
     * updates the filter label on the section row and then requests page 1.
     */
    private val sortRefreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                isRefreshing = false
                isPaginating = false
                // Clearing here empties the list that setPageCount later hands to the pagination
                // adapter before the new first page is requested.
                presenter.campaigns.clear()


                currentPage = 1
                totalPages = 1
                selectedFilterIds.clear()
                SelectedFilters.filters.forEach {
                    Logger.debug("REFRESH DATA: ", it.name.toString())
                    selectedFilterIds.add(it.id)
                }
                // Looks up the last section's row. findViewHolderForAdapterPosition returns null
                // when that row is not laid out, and the safe call then fails the view type check,
                // so the label is skipped.
                val viewHolder = binding?.recycler?.findViewHolderForAdapterPosition(presenter.sections.size - 1)

                // Only a view type 63 holder is cast to CampaignSectionHolder; any other row at
                // that position leaves the label untouched.
                if (viewHolder?.itemViewType == 63) {
                    val holder = viewHolder as SeeAllBrandCampaignAdapter.CampaignSectionHolder
                    holder.binding.pagination.apply {
                        val size = SelectedFilters.filters
                        // Example: one filter {name A, count 4} gives "A (4)". Filters with counts
                        // 4 and 6 give "Multiple Selected (10)".
                        if (size.size > 0) {
                            if (size.size == 1) {
                                this.campaignFilter.text = "${size[0].name + " (" + size[0].count + ")"}"
                            } else {
                                val countOfOffers = size.sumBy { it.count }
                                this.campaignFilter.text = "Multiple Selected ($countOfOffers)"
                            }
                        } else {
                           // With nothing selected and several filters or none, no ids are sent
                           // and the label uses filterOffset; with exactly one filter, its id is
                           // sent so the request stays scoped to it.
                           selectedFilterIds.clear()
                            if (presenter.filters.size != 1) {
                                this.campaignFilter.text = "All Deals (${presenter.filterOffset})"
                            } else {
                                this.campaignFilter.text = "${presenter.filters[0].name + " (" + presenter.filters[0].count + ")"}"
                                presenter.filters.forEach {
                                    selectedFilterIds.add(it.id)
                                }
                            }
                        }
                    }
                }
                // Covers the case where the label block above was skipped because no holder was
                // found. When that block already added the single filter's id, selectedFilterIds
                // is not empty, so the id is not added twice.
                if (SelectedFilters.filters.isEmpty() && presenter.filters.size == 1 && selectedFilterIds.isEmpty()) {
                    presenter.filters.forEach {
                        selectedFilterIds.add(it.id)
                    }
                }
                // Always asks for currentPage, which is 1 after the reset above, with the sort
                // keys currently chosen in sortHelper.
                presenter.loadCampaigns(
                    firstLoad = false,
                    page = currentPage,
                    filterValue = selectedFilterIds,
                    sortValue = presenter.sortHelper.getSelectedSortKeys(presenter.sortHelper.currentFilter.sortList),
                    redirectedFrom = baseInfo.redirectedFrom,
                    redirectedSection = baseInfo.redirectedSection
                )
            }
        }
    }


    /**
     * Builds a new outer adapter over presenter.sections each time it runs, including when
     * setPageCount calls it during a refresh. Nested scrolling is turned off because the enclosing
     * NestedScrollView does the scrolling, and its listener drives paging.
     */
    override fun setupList() {
        adapter = SeeAllBrandCampaignAdapter(this, presenter.sections)
        layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.setHasFixedSize(true)
        binding?.recycler?.isNestedScrollingEnabled = false
        binding?.recycler?.layoutManager = layoutManager
        // Adds the decoration only if none exists, so calling setupList again does not stack
        // spacing.
        if (binding?.recycler?.itemDecorationCount == 0) {
            binding?.recycler?.addItemDecoration(SpacingItemDecoration(1400))
        }
        binding?.recycler?.adapter = adapter
        binding?.nestedScroll?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { nestedScrollView, _, scrollY, _, oldScrollY ->

            if (nestedScrollView.getChildAt(nestedScrollView.childCount - 1) != null) {
                // Fires only when scrolling down at or past the bottom. Example: with a child 3000
                // px tall in an 1800 px viewport, it fires once scrollY reaches 1200.
                if (scrollY >= (nestedScrollView.getChildAt(nestedScrollView.childCount - 1).measuredHeight - nestedScrollView.measuredHeight) && scrollY > oldScrollY) {

                    val visibleItemCount = layoutManager?.childCount
                    val totalItemCount = layoutManager?.itemCount
                    val pastVisiblesItems = layoutManager?.findLastVisibleItemPosition()
                    // Example: 4 visible children with last visible position 9 and 12 items gives
                    // 4 + 9 = 13 ≥ 12, so the next page is considered.
                    if ((visibleItemCount!! + pastVisiblesItems!!) >= totalItemCount!!) {

                        val isConnected = NetworkUtils.isNetworkAvailable()
                        if (isConnected) {
                            // Marking isPaginating before the request makes showProgress show the
                            // small paging loader instead of the full-screen one.
                            if (currentPage < totalPages) {
                                currentPage++
                                isRefreshing = false
                                isPaginating = true
                           presenter.loadCampaigns(
                                    firstLoad = false,
                                    page = currentPage,
                                    filterValue = selectedFilterIds,
                                    sortValue = presenter.sortHelper.run { getSelectedSortKeys(currentFilter.sortList) },
                                    redirectedFrom = baseInfo.redirectedFrom,
                                    redirectedSection = baseInfo.redirectedSection
                                )
                            }
                        } else {
                        // When offline, the page counter stays unchanged, so a later scroll
                        // retries the same page.
                        NetworkUtils.showNoInternetToast()
                        }
                    }
                }
            }
        })

        // Setting isRefreshing makes reload pass true to loadFilters. Because the spinner is left
        // running, setPageCount later rebuilds the list and stops it.
        binding?.swipeRefresh?.setOnRefreshListener {
            isRefreshing = true
            isPaginating = false
            if (binding?.retryLayout != null) {
                binding?.retryLayout?.retryButton?.visibility = View.GONE
            }
            binding?.swipeRefresh?.isRefreshing = true
            // Empties the pagination adapter's list right away, before reload clears the
            // presenter's lists.
            adapter.paginationAdapter?.data?.clear()
            reload()
        }


    }

    override fun hideProgress() {
        // Hides whichever loader showProgress would have shown for the current value of
        // isPaginating.
        if (isPaginating) binding?.pagingLoading?.root?.visibility = View.GONE else binding?.loaderLayout?.loader?.visibility = View.GONE
    }

    override fun showProgress() {
        if (isPaginating) {
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            binding?.loaderLayout?.loader?.visibility = View.VISIBLE
        }
    }

    /**
     * Resets paging so the next load starts at page 1. The retry layout appears only when no
     * sections are loaded, so an error while paging keeps the existing list visible.
     */
    override fun showError(message: String) {
        currentPage = 1
        totalPages = 1
        if (presenter.sections.isEmpty()) {
            binding?.retryLayout?.apply {
                retryText?.text = message
                retryContainer?.visibility = View.VISIBLE
                retryIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
                retryButton?.text = "Refresh"
            }
        }
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    /**
     * Redraws the whole outer list and ends a running swipe refresh.
     */
    override fun showContent() {
        adapter.notifyDataSetChanged()
        if (binding?.recycler != null)
            binding?.recycler?.visibility = View.VISIBLE
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
    }

    override fun setActionBarTitle(title: String) {
        // Relies on setupToolbar having installed the support action bar first.
        supportActionBar!!.title = title
    }

    /**
     * On success the image is shared with its text; on load failure only the text is shared. Both
     * paths close the MagicLoaderDialog through hideMagicLoader.
     */
    override fun showCampaign(shareData: ShareData, brandCampaign: BrandCampaign) {
        // Glide is started with the application instance, so the load is not bound to this
        // activity's lifecycle. This try only catches errors raised while starting the request;
        // later load failures arrive in onLoadFailed.
        try {
            Glide.with(App.getInstance())
                .asBitmap()
                .load(
                   shareData.imageUrl
                )
                .into(object : SimpleTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        hideMagicLoader()

                        // The image path replaces a null title or message with an empty string.
                        ShareHelper.shareCampaignImageToWhatsapp(true, baseInfo.redirectedFrom, baseInfo.screenName, this@SeeAllBrandCampaignActivity,
                            resource,
                         shareData.title ?: "", shareData.message ?: "","brand campaign","whatsapp",brandCampaign)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideMagicLoader()

                        // The text-only path passes title and message as they are, including
                        // nulls.
                        ShareHelper.shareCampaignToWhatsapp(true, baseInfo.redirectedFrom, baseInfo.screenName,
                            this@SeeAllBrandCampaignActivity,
                            shareData.message,shareData.title,"brand campaign","whatsapp",brandCampaign)
                    }
                })
        } catch (ex: Exception) {
            Logger.debug("Whatsapp share", "${ex.message}")
        }

    }

    override fun showMagicLoader() {
        MagicLoaderDialog.show(this)
    }

    /**
     * This hides the dialog that showMagicLoader opens.
     */
    override fun hideMagicLoader() {
        MagicLoaderDialog.hide(this)
    }

    /**
     * Installs the toolbar that setActionBarTitle later uses through supportActionBar.
     */
    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * When online, it empties the presenter's three lists, hides the recycler and retry layout,
     * resets paging and asks for filters. When offline, it shows a toast and calls showError,
     * which shows the retry layout only if sections are empty.
     */
    fun reload() {
        if(NetworkUtils.isNetworkAvailable()){

            presenter.sections.clear()
            presenter.paginationData.clear()
            presenter.campaigns.clear()
            if (binding?.recycler != null) {
                binding?.recycler?.visibility = View.GONE
            }

            if (binding?.retryLayout != null) {
                binding?.retryLayout?.retryContainer?.visibility = View.GONE
            }

            currentPage = 1
            totalPages = 1
            presenter.loadFilters(baseInfo.redirectedFrom, isRefreshing,baseInfo.redirectedSection)
        }else{
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    /**
     * The order matters: injection comes before the presenter is built, and parseIntent runs
     * before reload so the presenter has read the launching intent before its first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        registerReceivers()
        baseInfo.screenName = "brand campaign listing"

        presenter = BrandCampaignPresenter(this, repository)
        presenter.parseIntent(intent)
        reload()
        // Clears the sort selections that the scroll and sort paths read when building sortValue.
        presenter.sortHelper.currentFilter.sortList.clear()
    }


    override fun onDestroy() {
     super.onDestroy()
     // Unregisters after the superclass teardown, which stops further timer, refresh and sort
     // broadcasts from reaching this activity.
     unregisterReceivers()
    }

    override fun bindListeners() {
        binding?.retryLayout?.apply {
            retryButton?.run {
                setOnClickListener {
                    // Disabling the button until ViewUtils.enableDelayed turns it back on prevents
                    // rapid taps from starting several reloads.
                    it.isEnabled=false
                    ViewUtils.enableDelayed(it)
                 reload()
                }
            }


        }
    }

    /**
     * During a swipe refresh, it rebuilds the list through setupList before stopping the spinner.
     * In every case it points the pagination adapter at presenter.campaigns and stores the page
     * count that the scroll listener compares against.
     */
    override fun setPageCount(numberOfPages: Int) {
        if (binding?.swipeRefresh?.isRefreshing!!) {
            setupList()
            binding?.swipeRefresh?.isRefreshing = false
        }
        adapter.paginationAdapter?.data = presenter.campaigns
        adapter.paginationAdapter?.notifyDataSetChanged()
        totalPages = numberOfPages

    }

    /**
     * Posted so the removal runs after the current frame. The data at index is removed only when
     * the list is non-empty. Any exception, such as an index past the end or a missing
     * paginationAdapter hitting the !! check, is caught by the inner try and ignored.
     */
    fun scheduleCardRemoval(index: Int) {
      try {
          binding?.recycler?.post {

              try {
                  if (adapter.paginationAdapter?.data?.size!! > 0) {
                      adapter.paginationAdapter?.data?.removeAt(index)
                      adapter.paginationAdapter?.notifyItemRemoved(index)
                  }

                  if (adapter.paginationAdapter?.data?.size == 0) {
                      Logger.debug("Error","All Items Removed "+presenter.sections)
                      if (presenter.sections.size > 0) {
                      }
                  }
              }catch (rex:Exception){

              }
          }
      }catch (ex:Exception){

      }
    }

    override fun setupObservers() {}
}
