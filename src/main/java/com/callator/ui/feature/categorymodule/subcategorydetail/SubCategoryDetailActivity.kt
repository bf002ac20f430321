/*
 * Shows a subcategory's header image and a two-column grid of brands, loaded page by page through
 * presenter and reloaded by swipe, retry or scrolling to the bottom. onCreate injects repository
 * before building presenter from it, reads the intent, then calls loadData for page 1.
 * isFetchingPage, currentPage and totalPages are shared by the scroll listener and the callbacks
 * that end a request.
 */
package com.callator.ui.feature.categorymodule.subcategorydetail

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager
import com.disrupt.callator.R
import com.google.android.material.appbar.AppBarLayout
import com.callator.App
import com.callator.binding.SubCategoryDetailBinding
import com.callator.brandlist.adapter.BrandAdapter2
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.brand.Brand
import com.callator.util.ImageLoader
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject
import kotlin.math.abs

class SubCategoryDetailActivity: BaseActivity<SubCategoryDetailBinding>(R.layout.activity_sub_category_detail, { SubCategoryDetailBinding.inflate(it) }), SubCategoryDetailView {

    private lateinit var presenter: BrandCampaignView
    private var isRefresh = false
    // Set when the scroll listener asks for a further page and cleared by swipe refresh; it picks
    // the paging footer over the loader dialog.
    private var isLoadingMore = false
    // Blocks a second scroll-triggered request until onDataLoaded, hideProgress or showError
    // clears it.
    private var isFetchingPage = false
    // Pages start at 1; loadData and showError reset both, and onDataLoaded sets totalPages.
    var currentPage = 1
    var totalPages = 1
    private var layoutManager: GridLayoutManager? = null
    private lateinit var adapter: BrandAdapter2
    @Inject
    lateinit var repository: AppRepository

    override fun onViewReady() {

    }

    override fun setupList() {
        // The grid is built over presenter.brands, the same list loadData clears and showError
        // checks for emptiness.
        val list: ArrayList<Brand> = presenter.brands
        adapter = BrandAdapter2(this, null, true, list)

        layoutManager = GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false)
        binding?.recycler?.setHasFixedSize(true)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter
        // Guarded so a repeat call does not stack a second spacing decoration.
        if (binding?.recycler?.itemDecorationCount == 0) {
            binding?.recycler?.addItemDecoration(SpacingItemDecoration(1907))
        }

        // Starts over from page 1 and clears isLoadingMore so progress uses the dialog.
        binding?.swipeRefresh?.setOnRefreshListener {
            binding?.swipeRefresh?.isRefreshing = true
            isRefresh = true
            isLoadingMore = false
            loadData()
        }

        // adding grid scroll listener
        binding?.scroll?.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (v.getChildAt(v.childCount - 1) != null && scrollY >= (v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight) && scrollY > oldScrollY) {
                // Reached only at the bottom while scrolling down: a 3000 px child in a 1000 px
                // view triggers from scrollY 2000.
                val visibleItemCount = layoutManager?.childCount
                val totalItemCount = layoutManager?.itemCount
                val pastVisibleItems = layoutManager?.findLastVisibleItemPosition()
                // Loads more once visible count plus last visible index reaches the item count,
                // e.g. 6 + 19 >= 20.
                if (visibleItemCount!! + pastVisibleItems!! >= totalItemCount!!) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        // Stops at the last page and while a page is in flight; currentPage
                        // advances before the request.
                        if (!isFetchingPage && currentPage < totalPages) {
                            isFetchingPage = true
                            currentPage += 1
                            isRefresh = false
                            isLoadingMore = true
                            presenter.fetchBrands(this, presenter.subCategoryId, isRefresh, currentPage, baseInfo.redirectedFrom, baseInfo.redirectedSection)
                        }
                    } else {
                        NetworkUtils.showNoInternetToast()
                    }
                }
            }
        })
    }

    override fun bindListeners() {
        binding?.retry?.retryButton?.setOnClickListener {
            // Disabled, then re-enabled later through ViewUtils, to damp repeated taps.
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            loadData()
        }

    }

    // Ends a successful fetch: shows the grid hidden by loadData, stops the spinner, hides retry
    // and records totalPages as the scroll listener's bound.
    override fun onDataLoaded(totalPages: Int) {
        adapter.notifyDataSetChanged()
        if (binding?.recycler != null) binding?.recycler?.visibility = View.VISIBLE
        if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing = false

        if (binding?.retry != null) binding?.retry?.retryContainer?.visibility = View.GONE
        this.totalPages = totalPages
        isFetchingPage = false
    }

    override fun hideProgress() {
        // Clears the fetch guard so a further page can be requested.
        isFetchingPage = false
        if(isLoadingMore){
            if (binding?.pagingLoading != null) binding?.pagingLoading?.root?.visibility = View.GONE
        }else{
            LoaderDialog.hide(this)
        }
    }

    // The footer serves paging loads; first loads and refreshes use the loader dialog.
    override fun showProgress() {
        if (isLoadingMore) {
            if (binding?.pagingLoading != null) binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(this)
        }
    }

    override fun showError(message: String) {

        // Any error restarts paging at page 1; shown items stay, and retry replaces the grid only
        // when no brands are held.
        currentPage = 1
        totalPages = 1
        isFetchingPage = false

        if (presenter.brands.isEmpty()) {
            if (binding?.recycler != null) {
                binding?.recycler?.visibility = View.GONE
                if (binding?.retry != null) {
                    binding?.retry?.retryText?.text = message
                    binding?.retry?.retryIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_api_error))
                    binding?.retry?.retryContainer?.visibility = View.VISIBLE
                }
            }
            if (binding?.swipeRefresh != null) {
                if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    override fun initToolbar() {
        setSupportActionBar(binding?.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            // offset is 0 once the app bar is fully collapsed
            val offset: Int = abs(verticalOffset) - appBarLayout.getTotalScrollRange()
            // With range 400 and verticalOffset -400 this is 0: the collapsed bar takes the header
            // title in black with the blue arrow; otherwise the title is blanked and the arrow is
            // white.
            if (offset == 0) {
                binding?.collapsingToolbar?.title = binding?.title?.text
                binding?.collapsingToolbar?.setCollapsedTitleTextColor(Color.BLACK)
                binding?.toolbar?.navigationIcon = ContextCompat.getDrawable(this@SubCategoryDetailActivity, R.drawable.ic_arrow_left_blue)
            } else {
                binding?.collapsingToolbar?.title = ""
                binding?.toolbar?.navigationIcon = ContextCompat.getDrawable(this@SubCategoryDetailActivity, R.drawable.ic_arrow_left_white)
            }
        })
    }


    // Empties the brand list and hides grid and retry until onDataLoaded or showError decides what
    // to show; offline it goes straight to showError.
    fun loadData() {

        if (NetworkUtils.isNetworkAvailable()) {
            presenter.brands.clear()
            if (binding?.recycler != null) binding?.recycler?.visibility = View.GONE
            if (binding?.retry != null) binding?.retry?.retryContainer?.visibility = View.GONE

            currentPage = 1
            totalPages = 1
            presenter.fetchBrands(this, presenter.subCategoryId, isRefresh, currentPage, baseInfo.redirectedFrom, baseInfo.redirectedSection)
        } else {
            NetworkUtils.showNoInternetToast()
            showError(resources.getString(R.string.no_internet_connection))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must precede building presenter, which takes repository.
        App.instance.appComponent.inject(this)
        baseInfo.screenName = "subcategory detail"
        presenter = BrandCampaignView(this, repository)
        // Read before loadData, whose request passes presenter.subCategoryId.
        presenter.readIntentExtras(intent)
        loadData()
    }

    override fun showHeader(title: String?, image: String) {
        binding?.title?.text = title
        ImageLoader.loadImage(binding?.banner!!, image, ContextCompat.getDrawable(this, R.drawable.ic_placeholder))
    }
}
