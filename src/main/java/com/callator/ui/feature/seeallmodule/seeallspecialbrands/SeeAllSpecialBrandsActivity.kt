/*
 * Shows a paged list of special brands with a collapsing header, a campaign countdown card and a
 * share action, and acts as the SpecialBrandsView that the presenter receives as `this`. onCreate
 * injects the repository, registers two local broadcast receivers, builds the presenter, reads the
 * intent and starts loadBrands. The view callbacks then update the screen:
 * showLoading/hideLoading, showBrandInfo, setupList, showSections, showPage and showError.
 * presenter.sections and presenter.brands are the lists the adapters display.
 * currentPage/totalPages control paging, and the isRefreshing/isLoadingMore flags decide whether a
 * load rebuilds the list and which loader is shown. The adapter exists only after setupList, so
 * every path that touches it depends on setupList having run first.
 */
package com.callator.ui.feature.seeallmodule.seeallspecialbrands

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.disrupt.callator.R
import com.google.android.material.appbar.AppBarLayout
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.binding.SeeAllSpecialBrandsBinding
import com.callator.adapter.brandcampaign.MixedItemAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData
import com.callator.repository.AppRepository
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.adapter.SpecialBrandsAdapter
import com.callator.util.AnalyticsTracker
import com.callator.util.ImageLoader
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.DeviceInfo
import com.callator.cashback.HeaderBinder
import com.callator.cashback.LoaderDialog
import com.callator.cashback.MagicLoaderDialog
import com.callator.helpers.date.DateUtils
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

/**
 * The binding comes from SeeAllSpecialBrandsBindingInflater, which is passed to BaseActivity
 * together with the layout resource.
 */
class SeeAllSpecialBrandsActivity : BaseActivity<SeeAllSpecialBrandsBinding>(R.layout.activity_see_all_special_brands, SeeAllSpecialBrandsBindingInflater), SpecialBrandsView {

    /**
     * Injected by appComponent.inject in onCreate, which runs before the presenter is constructed
     * with it.
     */
    @Inject
    lateinit var repository: AppRepository
    /**
     * Built in onCreate with this activity as its view. It holds sections, brands, responseItems
     * and the share message, URL and image used here.
     */
    lateinit var presenter: SeeAllSpecialBrandsPresenter
    /**
     * Assigned only in setupList, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var adapter: SpecialBrandsAdapter
    /**
     * True only while a swipe-to-refresh load is starting. loadBrands passes it to the presenter
     * and clears it right after the call, and showPage checks the swipe spinner to decide whether
     * to rebuild the list.
     */
    private var isRefreshing = false
    /**
     * Chooses the loader style. When true, showLoading/hideLoading toggle the inline paging view;
     * otherwise they use LoaderDialog. It is set by scroll paging and cleared by loadBrands and
     * swipe refresh.
     */
    private var isLoadingMore = false
    private var menu: Menu? = null
    /**
     * Filled asynchronously by the Glide target in showBrandInfo. onOptionsItemSelected checks
     * isInitialized and falls back to a text share if the image has not arrived.
     */
    lateinit var bitmap: Bitmap
    /**
     * Paging cursor reset to 1 by loadBrands. The scroll listener increments it only while it is
     * below totalPages, so with totalPages = 3 it requests pages 2 and 3 and then stops.
     */
    var currentPage = 1
    /**
     * Updated from the lastPage argument of showPage and reset to 1 on each full reload.
     */
    var totalPages = 1
        private set

    /**
     * End time string taken from showBrandInfo. While it is empty, updateCampaignCard hides the
     * card.
     */
    private var campaignTimer: String = ""
    private var campaignPrefix: String = ""

    /**
     * The receivers registered here are removed in onDestroy. screenName is set before loadBrands
     * because it is forwarded to the presenter with the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        registerReceivers()
        baseInfo.screenName = "outlet listing"
        presenter = SeeAllSpecialBrandsPresenter(this, repository)
        presenter.loadFromIntent(intent)
        loadBrands(false)
    }

    /**
     * The menu is kept so the AppBarLayout offset listener can swap the share icon. Until
     * inflation it is null, and the safe calls skip the swap.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_see_all_special_brands, menu)
        this.menu = menu
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
    }

    /**
     * WhatsApp installed and bitmap ready gives an image share tagged "whatsapp". Every other case
     * shares text tagged "more". The call always falls through to super, so other items such as
     * home/up still reach the base handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menuActionShare) {
            if (DeviceInfo.isPackageInstalled("com.whatsapp")) {
                if (this::bitmap.isInitialized) {
                    ShareHelper.shareImageToWhatsappTracked(true, baseInfo.redirectedFrom, baseInfo.screenName, this, bitmap, presenter.shareMessage.toString(), presenter.shareUrl.toString(), "northwind campaign", "whatsapp")
                } else {
                    ShareHelper.shareText(true, baseInfo.redirectedFrom, baseInfo.screenName, this, "Share", presenter.shareUrl.toString(), presenter.shareMessage.toString(), "northwind campaign", "more")
                }
            } else {
                ShareHelper.shareText(true, baseInfo.redirectedFrom, baseInfo.screenName, this, "Share", presenter.shareUrl.toString(), presenter.shareMessage.toString(), "northwind campaign", "more")
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun initToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The header counts as collapsed only when abs(verticalOffset) equals totalScrollRange.
        // With a range of 300, offset -300 is collapsed and -120 is expanded, which shows the
        // empty title, the white back arrow and the white share icon.
        binding?.appBarLayout?.addOnOffsetChangedListener(AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (Math.abs(verticalOffset) - appBarLayout.totalScrollRange == 0) {
                // Collapsed
                binding?.collapsingToolbar?.title = binding?.title?.text
                binding?.collapsingToolbar?.setCollapsedTitleTextColor(Color.BLACK)
                binding?.toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_blue)
                val shareIcon = menu?.findItem(R.id.menuActionShare)
                shareIcon?.icon = ContextCompat.getDrawable(this, R.drawable.ic_share_collapse)
            } else {
                // Expanded
                binding?.collapsingToolbar?.title = ""
                binding?.toolbar?.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_arrow_left_white)
                val shareIcon = menu?.findItem(R.id.menuActionShare)
                shareIcon?.icon = ContextCompat.getDrawable(this, R.drawable.ic_share)
            }
        })
    }

    override fun initListeners() {
        // The button is disabled until ViewUtils.enableDelayed re-enables it, so repeated taps do
        // not stack loads. isRefreshing is cleared so the retry counts as a normal load.
        binding?.retry?.retryButton?.setOnClickListener {
            it.isEnabled = false
            isRefreshing = false
            ViewUtils.enableDelayed(it)
            loadBrands(false)
        }
    }

    override fun onPostCreateHook() {

    }

    /**
     * When a swipe refresh is active, the list is rebuilt through setupList and the spinner is
     * stopped first. The brand adapter then receives presenter.brands and a full redraw, and
     * lastPage becomes the paging limit.
     */
    override fun showPage(lastPage: Int) {
        if (binding?.swipeRefresh?.isRefreshing!!) {
            setupList()
            binding?.swipeRefresh?.isRefreshing = false
        }
        adapter.brandAdapter?.brands = presenter.brands
        adapter.brandAdapter?.notifyDataSetChanged()
        totalPages = lastPage
    }

    /**
     * Runs on the "lbm_timer_special_brands" local broadcast to redraw the countdown text.
     */
    private val specialBrandsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            updateCampaignCard()
        }
    }

    /**
     * A null, empty or HeaderBinder-rejected color falls back to R.color.purple. Only a string
     * that passes isValidColor reaches Color.parseColor, so e.g. "#FF0000" paints red.
     */
    fun applyBackgroundColor(color: String?) {
        if (color.isNullOrEmpty().not()) {
            if (HeaderBinder.isValidColor(color!!)) {
                binding?.specialBrandsBackground?.setBackgroundColor(
                    Color.parseColor(color)
                )
            } else {
                binding?.specialBrandsBackground?.setBackgroundColor(
                    ContextCompat.getColor(
                        this,
                        R.color.purple
                    )
                )
            }
        } else {
            binding?.specialBrandsBackground?.setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.purple
                )
            )
        }
    }

    /**
     * Shows the card only when campaignTimer is set. If DateUtils.formatDaysLeft returns an empty
     * string, the activity leaves via onBackPressed instead of showing the card. A non-empty
     * prefix is joined with one space, so prefix "Ends in" and time "2 days" give "Ends in 2
     * days".
     */
    fun updateCampaignCard() {
        // Campaign Card
        if (campaignTimer.isNotEmpty()) {
            binding?.specialBrandsRoot?.visibility = View.VISIBLE
            val timeLeft = DateUtils.formatDaysLeft(campaignTimer, "")
            if (timeLeft.isNotEmpty()) {
                if (campaignPrefix.isNotEmpty()) {
                    binding?.timer?.text = "${campaignPrefix} $timeLeft"
                } else {
                    binding?.timer?.text = timeLeft
                }
            } else {
                onBackPressed()
            }
        } else {
            binding?.specialBrandsRoot?.visibility = View.GONE
        }
    }

    /**
     * Fills the header, loads the banner with a placeholder and starts the share-bitmap download.
     * The background color is applied only when timerEnd is non-empty; otherwise the campaign card
     * is hidden and the background stays unchanged.
     */
    override fun showBrandInfo(title: String?, mpgTitle: String?, imagePath: String?, timerEnd: String?, backgroundColor:String?,expiryText: String?, ) {
        binding?.title?.text = title
        binding?.subTitle?.text = mpgTitle
        ImageLoader.loadImage(
            binding?.banner!!,
            imagePath,
            ContextCompat.getDrawable(this, R.drawable.ic_placeholder)
        )
        // Preparing bitmap to share in whatsapp
        Glide.with(App.instance)
            .asBitmap()
            .load(presenter.shareImage)
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    bitmap = resource
                }

                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })

        // expireIn text and the background color are set only here, together with the timer.
        if(!timerEnd.isNullOrEmpty()) {
            campaignTimer = timerEnd
            binding?.expireIn?.text = expiryText
            updateCampaignCard()
            applyBackgroundColor(backgroundColor)
        } else {
            binding?.specialBrandsRoot?.visibility = View.GONE
        }
    }

    /**
     * A full reload when online. It clears the presenter lists and the brand adapter list, hides
     * the list and the retry view, and resets paging and loader flags before requesting page one.
     * When offline, it shows a toast and routes the message through showError, which shows the
     * retry view only while no sections are loaded.
     */
    fun loadBrands(isSingleSection: Boolean) {
        if (NetworkUtils.isNetworkAvailable()) {
            presenter.sections.clear()
            presenter.responseItems.clear()
            presenter.brands.clear()
            adapter.brandAdapter?.brands?.clear()
            binding?.recycler?.visibility = View.GONE
            binding?.retry?.retryContainer?.visibility = View.GONE
            currentPage = 1
            totalPages = 1
            isLoadingMore = false
            // isRefreshing is read by the presenter during this call and cleared immediately
            // after, so later loads are not treated as refreshes.
            presenter.loadSpecialBrands(this, false, baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection, isRefreshing)
            isRefreshing = false
        } else {
            NetworkUtils.showNoInternetToast()
            val error = resources.getString(R.string.no_internet_connection)
            showError(error)
        }
    }

    /**
     * This rebuilds the adapter over presenter.sections and re-attaches the scroll and swipe
     * listeners, so every call starts the list from a fresh adapter.
     */
    override fun setupList() {
        adapter =
            SpecialBrandsAdapter(this, presenter.sections)
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.layoutManager = layoutManager
        binding?.recycler?.adapter = adapter

        // The bottom is reached when scrollY is at least the last child's height minus the view
        // height while scrolling down. With a child of 2400 and a view of 800, that is scrollY >=
        // 1600. The layout manager check then confirms the last item is on screen.
        binding?.nestedScroll?.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            // on scroll change we are checking when users scroll as bottom.
            if (v.getChildAt(v.childCount - 1) != null) {
                if (scrollY >= v.getChildAt(v.childCount - 1).measuredHeight - v.measuredHeight && scrollY > oldScrollY) {
                    val pastVisibleItem = layoutManager.findFirstVisibleItemPosition()
                    val visibleItemCount = layoutManager.itemCount
                    if ((pastVisibleItem + layoutManager.childCount) >= visibleItemCount) {
                        // incrementing page number and loading the next page.
                        if (NetworkUtils.isNetworkAvailable()) {
                            if (currentPage < totalPages) {
                                currentPage++
                                isRefreshing = false
                                // isLoadingMore makes showLoading/hideLoading use the inline paging
                                // spinner instead of the full-screen LoaderDialog.
                                isLoadingMore = true
                                presenter.loadBrands(false, currentPage, baseInfo.redirectedFrom, baseInfo.redirectedSection)
                            }
                        } else {
                            NetworkUtils.showNoInternetToast()
                        }
                    }
                }
            }
        }

        // isRefreshing = true makes loadBrands pass a refresh flag. The spinner staying on makes
        // showPage rebuild the adapter.
        binding?.swipeRefresh?.setOnRefreshListener {
            isRefreshing = true
            isLoadingMore = false
            binding?.swipeRefresh?.isRefreshing = true
            loadBrands(false)
        }
    }

    /**
     * Must run with the same isLoadingMore value as the matching showLoading; otherwise the other
     * loader is hidden and the shown one stays up.
     */
    override fun hideLoading() {
        if (isLoadingMore) {
            binding?.pagingLoading?.root?.visibility = View.GONE
        } else {
            LoaderDialog.hide(this)
        }
    }

    override fun showLoading() {
        if (isLoadingMore) {
            binding?.pagingLoading?.root?.visibility = View.VISIBLE
        } else {
            LoaderDialog.show(this)
        }
    }

    /**
     * Changes the screen only while no sections are loaded. With data already shown, the message
     * is dropped and the existing list stays.
     */
    override fun showError(message: String) {
        if (presenter.sections.isEmpty()) {
            if (binding?.recycler != null) {
                binding?.recycler?.visibility = View.GONE
                if (binding?.retry != null) {
                    binding?.retry?.retryText?.text = message
                    binding?.retry?.retryIcon?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_api_error))
                    binding?.retry?.retryContainer?.visibility = View.VISIBLE
                }
            }
            if (binding?.swipeRefresh?.isRefreshing == true) {
                binding?.swipeRefresh?.isRefreshing = false
            }
        }
    }

    /**
     * Needs the adapter built by setupList. The retry view is hidden because sections are now
     * present.
     */
    override fun showSections() {
        // The adapter gets presenter.sections as its new list, and the computed diff is dispatched
        // only after the swap.
        val oldData = adapter.data
        val result = DiffUtil.calculateDiff(FilterDiffCallback(oldData, presenter.sections))
        adapter.data = presenter.sections
        result.dispatchUpdatesTo(adapter)
        binding?.recycler?.visibility = View.VISIBLE
        if (binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.isRefreshing = false
        }
        binding?.retry?.retryContainer?.visibility = View.GONE
    }

    /**
     * Downloads the campaign share image and hands it to WhatsApp. Exceptions thrown while
     * starting the Glide request are only logged.
     */
    override fun showCampaign(shareData: ShareData, brandCampaign: BrandCampaign) {
        try {
            Glide.with(App.instance).asBitmap().load(shareData.imageUrl)
                .into(object : CustomTarget<Bitmap?>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap?>?
                    ) {
                        // The magic loader is dismissed before handing off to WhatsApp. If the
                        // image load fails or is cleared, only the link and text are shared.
                        hideMagicLoader()
                        ShareHelper.shareCampaignImageToWhatsapp(
                            true,
                            baseInfo.redirectedFrom,
                            baseInfo.screenName,
                            this@SeeAllSpecialBrandsActivity,
                            resource,
                            shareData.message ?: "",
                            shareData.link ?: "",
                            "brand campaign",
                            "whatsapp",
                            brandCampaign
                        )
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                        hideMagicLoader()
                        ShareHelper.shareCampaignToWhatsapp(
                            true,
                            baseInfo.redirectedFrom,
                            baseInfo.screenName,
                            this@SeeAllSpecialBrandsActivity,
                            shareData.link,
                            shareData.message,
                            "brand campaign",
                            "whatsapp",
                            brandCampaign
                        )
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        hideMagicLoader()
                        ShareHelper.shareCampaignToWhatsapp(
                            true,
                            baseInfo.redirectedFrom,
                            baseInfo.screenName,
                            this@SeeAllSpecialBrandsActivity,
                            shareData.link,
                            shareData.message,
                            "brand campaign",
                            "whatsapp",
                            brandCampaign
                        )
                    }
                })
        } catch (e: Exception) {
            Logger.log("Whatsapp share", e.message.toString())
        }

    }

    /**
     * Separate from LoaderDialog. Every outcome of the showCampaign image load hides it again.
     */
    override fun showMagicLoader() {
        MagicLoaderDialog.show(this)
    }

    override fun hideMagicLoader() {
        MagicLoaderDialog.hide(this)
    }

    /**
     * Only reports a refresh to AnalyticsTracker; the list is not touched.
     */
    override fun setRefreshing(isSingleSection: Boolean?) {
        AnalyticsTracker.refreshStw()
    }

    /**
     * The removal is posted to the RecyclerView's queue, so it runs outside the current call. A
     * position out of range is caught and logged. When the campaign list becomes empty, the whole
     * screen reloads through loadBrands.
     */
    fun removeTimerCampaignCard(position: Int) {
        try {
            binding?.recycler?.post {
                try {
                    if (adapter.adapterCampaign.data.size > 0) {
                        adapter.adapterCampaign.data.removeAt(position)
                        adapter.adapterCampaign.notifyItemRemoved(position)
                    }
                    // reload when the last timer card is gone
                    if (adapter.adapterCampaign.data.size == 0) {
                        loadBrands(false)
                    }
                } catch (e: Exception) {
                    Logger.log(this::class.simpleName + "", "removeTimerCampaignCard | Error - Not removed")
                }
            }
        } catch (e: Exception) {
            Logger.log(SeeAllSpecialBrandsActivity::class.simpleName + "", "removeTimerCampaignCard | Error - Not removed")
        }
    }

    /**
     * Runs on "lbm_timer_brand_campaign_card" and redraws each campaign adapter so its timers show
     * current values. It does nothing when there are none.
     */
    private val brandCampaignCardReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val itemCount = adapter.getCampaignAdapters().size
            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    (adapter.getCampaignAdapters()[i] as MixedItemAdapter).notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Both receivers use LocalBroadcastManager, so they see only broadcasts sent inside this app.
     * The registrations made in onCreate are paired with unregisterReceivers in onDestroy.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(brandCampaignCardReceiver, IntentFilter("lbm_timer_brand_campaign_card"))
        LocalBroadcastManager.getInstance(this).registerReceiver(specialBrandsReceiver, IntentFilter("lbm_timer_special_brands"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brandCampaignCardReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(specialBrandsReceiver)
    }

    /**
     * Passed to the BaseActivity constructor, which uses it to create the view binding from a
     * LayoutInflater.
     */
    internal object SeeAllSpecialBrandsBindingInflater :
        Function1<LayoutInflater, SeeAllSpecialBrandsBinding> {
        override fun invoke(inflater: LayoutInflater): SeeAllSpecialBrandsBinding {
            return SeeAllSpecialBrandsBinding.inflate(inflater)
        }
    }
}
