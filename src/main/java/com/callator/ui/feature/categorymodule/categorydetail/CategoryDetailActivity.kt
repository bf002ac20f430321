/*
 * Shows one category's screen: a collapsing header with title, subtitle and banner, a sectioned
 * list, and a brand list that grows page by page as the user scrolls. The activity only drives the
 * view. The presenter loads data and calls back into showLoader, hideLoader, showCampaignInfo,
 * showSections, showPage and showError. Two local broadcasts trigger work: one redraws the
 * campaign cards, the other reloads brands in a new sort order. The fields refreshing,
 * useViewBinding, isFetchingPage, currentPage and totalPages are shared between these callbacks
 * and decide how each load is shown and whether another page may be requested.
 */
package com.callator.ui.feature.categorymodule.categorydetail

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.disrupt.callator.R
import com.google.android.material.appbar.AppBarLayout
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.base.fragment.BaseActivity
import com.callator.adapter.brandcampaign.MixedItemAdapter
import com.callator.binding.CategoryDetailBinding
import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData
import com.callator.repository.AppRepository
import com.callator.ui.feature.categorymodule.categorydetail.adapter.CategoryDetailAdapter
import com.callator.util.ImageLoader
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.diff.FilterDiffCallback
import com.callator.cashback.LoaderDialog
import com.callator.cashback.MagicLoaderDialog
import com.callator.helpers.network.NetworkUtils
import kotlin.math.abs

class CategoryDetailActivity : BaseActivity<CategoryDetailBinding>(R.layout.activity_category_detail,CategoryDetailBinding::inflate), CategoryDetailView {

    /**
     * Filled by the injection call in onCreate, which must run before the presenter is built from
     * it.
     */
    lateinit var repository: AppRepository
    /**
     * Set true only by a swipe refresh; sort, scroll paging and retry reset it to false. It is
     * passed to loadCategoryDetail, and it makes showSections redraw instead of diff.
     */
    private var refreshing = false
    lateinit var presenter: CategoryDetailPresenter
    /**
     * Set true only when scroll paging starts. Sort and swipe refresh reset it to false.
     */
    private var useViewBinding = false
    private lateinit var adapter: CategoryDetailAdapter
    /**
     * Blocks a second page request while one is running. It is cleared only in hideLoader, so
     * paging stalls unless hideLoader runs after each page load.
     */
    private var isFetchingPage = false
    /**
     * Paging starts at 1. reload and the sort receiver put it back to 1.
     */
    var currentPage = 1
    /**
     * Replaced by showPage. While both values are 1, scrolling requests nothing; after
     * showPage(3), scrolling requests pages 2 and 3 and then stops.
     */
    var totalPages = 1

    // Redraws the campaign cards so their timers stay current.
    private val timerReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // The do-while is wrapped in a count check because its body runs at least once, and index
        // 0 of an empty list would throw.
        override fun onReceive(context: Context, intent: Intent?) {
            val adapterCount = (adapter.campaignAdapters.size)
            if(adapterCount>0){
                var i = 0
                do{
                    // Every entry is cast to MixedItemAdapter, so an entry of another type throws
                    // ClassCastException.
                    val mixedItemAdapter = adapter.campaignAdapters[i] as MixedItemAdapter
                    mixedItemAdapter.notifyDataSetChanged()
                    i += 1
                }while (i < adapterCount)
            }

        }
    }

    // Reloads the brands from the first page with the chosen sort order.
    private val sortReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Ignores a null intent. It clears the brands and resets paging but leaves the sections
        // alone, then fetches page 1 with the current sort keys.
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.let {
                refreshing = false
                useViewBinding = false
                presenter.brands.clear()
                currentPage = 1
                totalPages = 1
                Logger.log("Sort Key Name", "" + presenter.filterHelper.getSelectedSortKeys(presenter.filterHelper.categoryFilter.sortList))
                if(NetworkUtils.isNetworkAvailable()){
                    presenter.loadBrands(false,currentPage,
                        presenter.filterHelper.getSelectedSortKeys(presenter.filterHelper.categoryFilter.sortList),
                        baseInfo.redirectedFrom,baseInfo.redirectedSection)
                }else{
                    NetworkUtils.showNoInternetToast()
                }
            }
        }
    }

    override fun setupListeners() {
        binding?.run {
            retry.retryButton.setOnClickListener {
                onRetryClicked(it)
            }
        }
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding?.run {
            appBar.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, i ->
                onAppBarOffsetChanged(appBarLayout, i)
            })
        }
    }

    override fun setupExtras() { }

    /**
     * readCategoryIntent must come before reload, because reload passes
     * presenter.categoryIdOrSlug. reload also uses the lateinit adapter, so setupList must already
     * have run.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().getAppComponent().inject(this)
        registerReceivers()
        baseInfo.screenName = "category detail"
        presenter = CategoryDetailPresenter(this, repository)
        presenter.readCategoryIntent(intent)
        // The screen starts with an empty sort list in the presenter's filter helper.
        presenter.filterHelper.categoryFilter.sortList.clear()
        reload(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering pairs with registerReceivers in onCreate.
        unregisterReceivers()
    }

    // Requests the next page once the list has been scrolled to its bottom.
    private fun onScrollLoadMore(layoutManager: LinearLayoutManager, view: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Treats the page as at the bottom when scrollY reaches the last child's height minus the
        // visible height. Example: child 3000 and view 1000 give bottom at scrollY 2000. Only
        // downward scrolls count.
        if (view.getChildAt(view.childCount - 1) != null) {
            if (scrollY >= view.getChildAt(view.childCount - 1).measuredHeight - view.measuredHeight && scrollY > oldScrollY) {
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val pastVisibleItems = layoutManager.findFirstVisibleItemPosition()
                // Example: 5 visible rows starting at position 15 of 20 items gives 20 >= 20, so
                // the last row is showing.
                if (visibleItemCount + pastVisibleItems >= totalItemCount) {
                    if(NetworkUtils.isNetworkAvailable()){
                        // currentPage is incremented before the request, so on page 1 of 3 the
                        // call asks for page 2.
                        if(!isFetchingPage && currentPage<totalPages){
                            isFetchingPage = true
                            currentPage += 1
                            refreshing = false
                            // A true value makes showLoader and hideLoader use the inline paging
                            // indicator instead of the full-screen LoaderDialog.
                            useViewBinding = true
                            presenter.loadBrands(false,currentPage,
                                presenter.filterHelper.getSelectedSortKeys(presenter.filterHelper.categoryFilter.sortList),
                                baseInfo.redirectedFrom,baseInfo.redirectedSection)
                        }}else{
                        NetworkUtils.showNoInternetToast()
                    }
                }
            }
        }
    }

    private fun onRefreshRequested() {
        // With refreshing set, showSections redraws everything instead of diffing, and the flag is also
        // passed to loadCategoryDetail.
        refreshing = true
        useViewBinding = false
        // showSections and showPage also read the spinner state. While it is on, showPage rebuilds
        // the adapter through setupList.
        binding?.swipeRefresh?.isRefreshing = true
        reload(false)
    }

    /**
     * Despite its name, percent is abs(offset) minus the scroll range, so it is zero only when the
     * bar is fully collapsed. Example: with range 400, offset -400 shows the title and blue arrow;
     * offset -200 clears the title and shows the white arrow.
     */
    private fun onAppBarOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
        val maxScroll = layout.totalScrollRange
        val percent = (abs(verticalOffset) - maxScroll)
        if (percent == 0) {
            binding?.run {
                collapsingToolbar.title = title.text
                collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK)
                toolbar.navigationIcon = ContextCompat.getDrawable(this@CategoryDetailActivity,
                    R.drawable.ic_arrow_left_blue)
            }
        } else {
            binding?.run {
                collapsingToolbar.title = ""
                toolbar.navigationIcon = ContextCompat.getDrawable(this@CategoryDetailActivity,
                    R.drawable.ic_arrow_left_white)
            }
        }
    }

    /**
     * Senders must use these exact action strings for either receiver to fire.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            timerReceiver,
            IntentFilter("lbm_timer_brand_campaign_card")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            sortReceiver,
            IntentFilter("lbm_refresh_category_detail_by_sorting")
        )

    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sortReceiver)
    }

    /**
     * Posting defers the removal to the recycler's message queue. If binding or recycler is null,
     * nothing is posted. The catch here covers only the post call; removeCard has its own.
     */
    fun scheduleRemoveCard(index: Int){
        try {
            binding?.recycler?.post {
                removeCard(index)
            }
        }catch (e:Exception){
            Logger.log(CategoryDetailActivity::class.simpleName + "", "removeTimerCampaignCard | Error - Not removed")
        }
    }

    /**
     * Works only on the last campaign adapter. An empty adapter list or an out-of-range index
     * throws, and the exception is caught and logged. Example: removing index 0 from a one-card
     * list leaves size 0 and reloads the whole screen.
     */
    private fun removeCard(index: Int){
        try {
            if(adapter.campaignAdapters.last().data.size>0) {
                adapter.campaignAdapters.last().data.removeAt(index)
                adapter.campaignAdapters.last().notifyItemRemoved(index)
            }
            if(adapter.campaignAdapters.last().data.size == 0){
                reload(false)
            }
        }catch (e:Exception){
            Logger.log(CategoryDetailActivity::class.simpleName + "", "removeTimerCampaignCard | Error - Not removed")
        }
    }

    private fun onRetryClicked(view: View) {
        // The button stays disabled until ViewUtils.enableDelayed turns it back on.
        view.isEnabled = false
        refreshing = false
        ViewUtils.enableDelayed(view)
        reload(false)
    }

    override fun showCampaignInfo(title: String, subTitle: String, imageUrl: String) {
        binding?.run {
            this.title.text = title
            this.subTitle.text = subTitle
        }
        // The !! throws if binding is null.
        ImageLoader.loadImage(binding?.banner!!, imageUrl, ContextCompat.getDrawable(this,R.drawable.ic_placeholder))
    }

    /**
     * Before requesting, it empties the presenter's lists and the pagination adapter's brands, and
     * hides both the list and the retry panel until a callback shows one. Offline, nothing is
     * cleared, so showError shows the retry panel only if the sections were already empty.
     */
    override fun reload(isForRetry: Boolean) {
        if(NetworkUtils.isNetworkAvailable()) {
            presenter.sections.clear()
            presenter.displayItems.clear()
            presenter.brands.clear()
            adapter.paginationAdapter?.brands?.clear()
            binding?.recycler?.visibility = View.GONE
            binding?.retry?.retryContainer?.visibility = View.GONE
            currentPage = 1
            totalPages = 1
            presenter.loadCategoryDetail(
                this, presenter.categoryIdOrSlug, false,
                refreshing, baseInfo.screenName,
                baseInfo.redirectedFrom, baseInfo.redirectedSection
            )
        }else{
            NetworkUtils.showNoInternetToast()
            val errorText = resources.getString(R.string.no_internet_connection)
            showError(errorText)
        }
    }

    override fun setupList() {
        // The adapter gets the presenter's sections list. showPage calls this again during a swipe
        // refresh, which replaces the adapter and the scroll listener.
        adapter = CategoryDetailAdapter(this, presenter.sections)
        val layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding?.run {
            recycler.layoutManager = layoutManager
            recycler.adapter = adapter
            nestedScroll.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
                onScrollLoadMore(layoutManager, view, scrollX, scrollY, oldScrollX, oldScrollY)
            })
            swipeRefresh.setOnRefreshListener { onRefreshRequested() }
        }
    }

    override fun hideLoader() {
        // Cleared in both loader modes, so any load that ends here reopens scroll paging.
        isFetchingPage = false
        if(useViewBinding){
            binding?.pagingLoading?.root?.visibility = View.GONE

        }else{
            LoaderDialog.hide(this)

        }
    }

    override fun showLoader() {
        if(useViewBinding){
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        }else{
            LoaderDialog.show(this)
        }
    }

    override fun showError(message: String) {
        // An error with data already present leaves the list as it is.
        if (presenter.sections.isEmpty()) {
            binding?.run {
                if (recycler != null) {
                    recycler.visibility = View.GONE
                    if (retry != null) {
                        retry.retryText.text = message
                        retry.retryIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                this@CategoryDetailActivity,
                                R.drawable.ic_api_error
                            )
                        )
                        retry.retryContainer.visibility = View.VISIBLE
                    }
                }
                if (swipeRefresh?.isRefreshing == true) {
                    swipeRefresh.isRefreshing = false
                }
            }
        }
        binding?.swipeRefresh?.isRefreshing = false
    }

    /**
     * In the diff path, the diff is computed against the adapter's old data. The new list is
     * assigned before updates are dispatched, so the adapter answers from the new data.
     */
    override fun showSections() {
        if (refreshing) {
            adapter.notifyDataSetChanged()
        } else {
            val oldData = adapter.data
            val diffResult = DiffUtil.calculateDiff(FilterDiffCallback(oldData, presenter.sections))
            adapter.data = (presenter.sections)
            diffResult.dispatchUpdatesTo(adapter)
        }
        binding?.recycler?.visibility = View.VISIBLE
        // The !! throws if binding or swipeRefresh is null.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.retry?.retryContainer?.visibility = View.GONE
    }

    /**
     * Loads the share image as a bitmap through Glide with the application context. On success it
     * shares the image with text; on failure it shares text only. Either way it hides the magic
     * loader first. The catch covers only starting the request, not the callbacks.
     */
    override fun openCampaign(shareData: ShareData, brandCampaign: BrandCampaign) {
        try {
            Glide.with(App.getInstance())
                .asBitmap().load(shareData.imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        hideMagicLoader()
                        ShareHelper.shareCampaignImageToWhatsapp(
                            true, baseInfo.redirectedFrom, baseInfo.screenName, this@CategoryDetailActivity,
                            resource, shareData.title?:"", shareData.message?:"",
                            "brand campaign",
                            "whatsapp",brandCampaign)
                    }

                    override fun onLoadFailed(drawable: Drawable?) {
                        super.onLoadFailed(drawable)
                        hideMagicLoader()
                        ShareHelper.shareCampaignToWhatsapp(true,
                            baseInfo.redirectedFrom,
                            baseInfo.screenName, this@CategoryDetailActivity, shareData.message,
                            shareData.title, "brand campaign",
                            "whatsapp",brandCampaign)
                    }
                })
        } catch (e: Exception) {
            Logger.log("Whatsapp share", e.message.toString())
        }
    }

    override fun showMagicLoader() {
        MagicLoaderDialog.show(this)
    }

    override fun hideMagicLoader() {
        MagicLoaderDialog.hide(this)
    }

    override fun showPage(lastPage: Int) {
        // During a swipe refresh, this rebuilds the list and stops the spinner before the new
        // brands are shown.
        if (binding?.swipeRefresh?.isRefreshing!!) {
            setupList()
            binding?.swipeRefresh?.isRefreshing = false
        }
        // The pagination adapter is given the presenter's brands list, and every row is redrawn
        // rather than just the new page.
        adapter.paginationAdapter?.brands = presenter.brands
        adapter.paginationAdapter?.notifyDataSetChanged()
        // The last page is stored as the total page count that limits further paging.
        totalPages = lastPage
    }

}
