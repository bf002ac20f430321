/*
 * Shows one brand's detail screen: a swipe-to-refresh list of brand, cashback, campaign and review
 * rows, plus a countdown banner for special brands. onCreate injects the repository, registers
 * four local broadcast receivers, builds a BrandDetailPresenter that receives this activity as its
 * view, and starts the first load. The presenter owns the shared list data (items, brand,
 * cashbackIndex, canRate). The activity rebuilds the lateinit adapter over that data on each load
 * and patches review, campaign and banner state in place when broadcasts arrive. Receivers can
 * fire before the first adapter exists, so the adapter-touching paths check it first.
 */
package com.callator.ui.feature.brandmodule.branddetail

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.disrupt.callator.R
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BrandCampaign
import com.callator.data.model.brand.Brand
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod
import com.callator.data.remote.listing.ShareData
import com.callator.binding.BrandDetailBinding
import com.callator.util.AppNavigator
import com.callator.util.ImpressionTracker
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.coachmark.CoachMarkManager
import com.callator.helpers.date.DateUtils
import com.callator.cashback.LoaderDialog
import com.callator.cashback.MagicLoaderDialog
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.brandmodule.branddetail.review.BrandDetailAdapter
import com.callator.ui.view.LinearLayoutManagerWrapper
import javax.inject.Inject

class BrandDetailActivity : BaseActivity<BrandDetailBinding>(
    R.layout.activity_brand_detail,
    BrandDetailBinding::inflate
), BrandDetailView {

    /**
     * Filled by appComponent.inject in onCreate; it must be set before the presenter is built from
     * it.
     */
    @Inject
    lateinit var repository: AppRepository
    /**
     * Holds the list data, brand, brandKey, canRate, pending and cashbackIndex that this activity
     * reads and resets around each load.
     */
    lateinit var presenter: BrandDetailPresenter
    private lateinit var adapter: BrandDetailAdapter
    /**
     * Set by every reloadBrand call; it is true only when the refresh broadcast triggered the
     * load, and then it blocks impression tracking.
     */
    private var isRefreshing = false
    /**
     * True between onPause and onResume, so impression tracking skips while the screen is not in
     * the foreground.
     */
    private var isPaused = false

    override fun setupViews() {
    }

    override fun setupListeners() {
    }

    override fun refresh() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection has to come before the presenter is constructed at the line below, or reading
        // the lateinit repository throws.
        App.getInstance().appComponent.inject(this)
        // This name is passed as the source screen to contact-us navigation, analytics, WhatsApp
        // sharing and DateUtils.formatDaysLeft.
        baseInfo.screenName = "brand detail"

        // Receivers are live before any data loads, which is why they check whether the adapter is
        // initialized.
        registerReceivers()

        presenter = BrandDetailPresenter(this, repository)
        // The extras must be read first, because loadBrand is called with presenter.brandKey.
        presenter.readIntentExtras(intent)
        // refreshing=false leaves impression tracking enabled for the adapter this load produces.
        reloadBrand(refreshing = false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Each receiver registered in onCreate is removed here; while registered,
        // LocalBroadcastManager keeps references to these receivers and so to this activity.
        unregisterReceivers()
    }


    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Stays null until onCreateOptionsMenu runs.
     */
    private var menu: Menu? = null

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_brand_detail, menu)
        this.menu = menu
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The contact-us item opens its screen and still falls through to the default handling
        // below.
        if (item.itemId == R.id.menu_action_contact_us) {
            AppNavigator.openContactUs(this, baseInfo.screenName)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showMessage(message: String) {
        // An empty message shows no dialog at all.
        if (message.isNotEmpty()) {
            AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .show()
        }
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        isPaused = false
    }

    /**
     * Scrolls to the cashback row only when all three conditions hold: the screen is resumed, the
     * load did not come from the refresh broadcast, and the tutorial is unseen. The !! on binding
     * throws if the binding is already gone.
     */
    private fun trackRecyclerImpression() {
        if (isPaused)
            return
        if (!isRefreshing)
            if (!AppSettings.isTutorialSeen)
                ImpressionTracker.scrollToChildWhenReady(this.binding?.recycler!!,this.binding?.nestedScroll!!,presenter.cashbackIndex)
    }

    /**
     * Items are cleared and replaced and the brand is reset before loading, so the adapter built
     * in setupAdapter binds to fresh objects. Offline, nothing is cleared and no load starts.
     */
    override fun reloadBrand(refreshing: Boolean) {
        isRefreshing = refreshing
        // isRated returns false until the presenter sets canRate again.
        presenter.canRate = false
        // Offline, the current items and adapter stay as they are and only the two messages are
        // shown.
        val isConnected = NetworkUtils.isNetworkAvailable()
        if (isConnected) {
            // The old list is emptied before a new one is assigned, so an adapter still holding
            // the old list sees no rows until setupAdapter passes the new one.
            presenter.items.clear()
            presenter.items = ArrayList()
            presenter.brand = Brand()
            presenter.loadBrand(baseInfo, presenter.brandKey, refreshing)
        } else {
            NetworkUtils.showNoInternetToast()
            val textMessage = resources.getString(R.string.no_internet_connection)
            showToast(textMessage)
        }
    }

    /**
     * A new adapter is built on every load. adapter is lateinit, so callers that use it before the
     * first setupAdapter throw.
     */
    override fun setupAdapter() {
        adapter =
            BrandDetailAdapter(
                this,
                presenter.items,
                presenter.brand
            )
        // Replacing the adapter drops every view holder bound to the previous one.
        binding?.recycler?.setAdapter(adapter)
        // Tracking runs after the adapter is attached, so the recycler already has the new rows to
        // scroll to.
        trackRecyclerImpression()
    }

    override fun setupList() {
        val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        binding?.recycler?.setLayoutManager(layoutManager)
        // A pull marks the presenter pending and loads with refreshing=false, so impression
        // tracking can run again afterwards.
        binding?.swipeRefresh?.setOnRefreshListener {
            presenter.pending = true
            binding?.swipeRefresh?.setRefreshing(true)
            reloadBrand(refreshing = false)
        }
    }

    override fun refreshList() {
        // isRefreshing is null when the binding or swipe layout is null; checking it first keeps
        // the !! from throwing.
        if (binding?.swipeRefresh?.isRefreshing != null && binding?.swipeRefresh?.isRefreshing!!) {
            binding?.swipeRefresh?.setRefreshing(false)
        }
        // adapter is lateinit, so this throws if it runs before the first setupAdapter.
        adapter.notifyDataSetChanged()
    }

    /**
     * LoaderDialog and MagicLoaderDialog are separate dialogs, and each has its own matching hide
     * call.
     */
    override fun showLoader() {
        LoaderDialog.show(this)
    }

    override fun showProgress() {
        MagicLoaderDialog.show(this)
    }

    /**
     * Also called from both image-load callbacks in showCampaign, so progress is dismissed whether
     * or not the image arrives.
     */
    override fun hideProgress() {
        MagicLoaderDialog.hide(this)
    }

    override fun showSnackbar(message: String) {
        // The !! throws if the binding or swipe layout is null at that moment.
        ViewUtils.showSnackbar(binding?.swipeRefresh!!, message)
    }

    /**
     * Stores the end date and its caption in fields, so the special-brands timer broadcast can
     * redraw the banner later without this object.
     */
    override fun showSpecialBrandsDetail(specialBrandsDetail: CashbackPeriod) {
        var endText = specialBrandsDetail.endDate
        val endCap = specialBrandsDetail.endDateText

        if (!endText.isNullOrEmpty()) {
            specialBrandsText = endText
            specialBrandsCount = endCap.toString();
            updateSpecialBrandsBanner()
        } else {
            // The stored text is not cleared here, so a later lbm_timer_special_brands broadcast
            // rebuilds the banner from the previous values.
            binding?.specialBrandsRoot?.setVisibility(View.GONE)
        }

    }

    // Updates the helpful state of a review and of every review by the same user in the other list
    override fun updateHelpful(isHelpful: Boolean, helpfulCount: Int, position: Int, isMyReview: Boolean) {
        // One counter serves the scan loop in whichever branch runs.
        var i = 0
        if (isMyReview) {
            // position indexes the my-review list in this branch and the main review list in the
            // other.
            val review = adapter.myReviewAdapter?.reviews!![position]
            if (adapter.reviewsAdapter != null) {
                val size: Int = adapter.reviewsAdapter?.reviews!!.size
                if (size > 0) {
                    // The size>0 guard keeps the do-while from reading index 0 of an empty list.
                    do {
                        val otherReview = adapter.reviewsAdapter?.reviews!![i]
                        // Matching is by user id, and in Kotlin null == null is true, so reviews
                        // with no user match each other. With users A, B, A and my review by A,
                        // indexes 0 and 2 get updated.
                        if (review.user?.id == otherReview.user?.id) {
                            otherReview.isHelpful = isHelpful
                            otherReview.helpfulCount = helpfulCount
                            adapter.reviewsAdapter?.notifyDataSetChanged()
                        }
                        i++
                    } while (i < size)
                }
            }
            review.isHelpful = isHelpful
            review.helpfulCount = helpfulCount
            adapter.myReviewAdapter?.notifyDataSetChanged()
            // Sent after the counts change, so review.helpfulCount is already the new value; the
            // second-to-last true marks the my-review path, versus false below.
            AppEvents.trackHelpfulToggle(
                presenter.brand.name,
                presenter.brand.id,
                isHelpful,
                "review",
                review.id,
                review.message,
                review.helpfulCount,
                presenter.brand.ratingCount,
                presenter.brand.reviewCount,
                review.user?.id,
                review.user?.name,
                review.rating,
                presenter.brand.rating,
                true,
                true,
                baseInfo.screenName,
                baseInfo.redirectedFrom,
                baseInfo.redirectedSection
            )
        } else {
            val review = adapter.reviewsAdapter?.reviews!![position]
            if (adapter.myReviewAdapter != null) {
                // Only the first entry of the my-review list is compared.
                val myReview = adapter.myReviewAdapter?.reviews!![0]
                if (myReview.user?.id == review.user?.id) {
                    myReview.isHelpful = isHelpful
                    myReview.helpfulCount = helpfulCount
                    adapter.myReviewAdapter?.notifyDataSetChanged()
                }
            }
            // The tapped review has its own user id, so this scan also updates the tapped review.
            val size: Int = adapter.reviewsAdapter?.reviews!!.size
            if (size > 0) {
                do {
                    val otherReview = adapter.reviewsAdapter?.reviews!![i]
                    if (review.user?.id == otherReview.user?.id) {
                        otherReview.isHelpful = isHelpful
                        otherReview.helpfulCount = helpfulCount
                        adapter.reviewsAdapter?.notifyDataSetChanged()
                    }
                    i++
                } while (i < size)
            }
            AppEvents.trackHelpfulToggle(
                presenter.brand.name,
                presenter.brand.id,
                isHelpful,
                "review",
                review.id,
                review.message,
                review.helpfulCount,
                presenter.brand.ratingCount,
                presenter.brand.reviewCount,
                review.user?.id,
                review.user?.name,
                review.rating,
                presenter.brand.rating,
                true,
                false,
                baseInfo.screenName,
                baseInfo.redirectedFrom,
                baseInfo.redirectedSection
            )
        }
    }


    override fun isRated(): Boolean {
        // Reflects only what the presenter has set since the last reloadBrand.
        return presenter.canRate
    }


    override fun setFavorite(add: Boolean) {
        // The add flag is not read; the cashback row is rebound with presenter.items as the change
        // payload.
        adapter.notifyItemChanged(presenter.cashbackIndex, presenter.items)
    }


    override fun showCampaign(shareData: ShareData, brandCampaign: BrandCampaign) {
        try{
            // The request is tied to the application context, not this activity, so it is not
            // cancelled when the screen closes.
            Glide.with(App.getInstance())
                .asBitmap()
                .load(shareData.imageUrl)
                .into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        hideProgress()
                        // A missing message or link is sent as an empty string alongside the
                        // loaded bitmap.
                        ShareHelper.shareCampaignImageToWhatsapp(true,baseInfo.redirectedFrom, baseInfo.screenName, this@BrandDetailActivity, resource, shareData.message ?: "", shareData.link ?: "","brand campaign","whatsapp",brandCampaign)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideProgress()
                        // Without an image, only the link and message are shared.
                        ShareHelper.shareCampaignToWhatsapp(true,baseInfo.redirectedFrom, baseInfo.screenName, this@BrandDetailActivity,
                            shareData.link,
                            shareData.message,
                            "brand campaign",
                            "whatsapp",
                            brandCampaign
                        )
                    }
                })
        } catch (ex: Exception) {
            // Only errors thrown while starting the request land here; the callbacks run later,
            // outside this try.
            Logger.error("Whatsapp share", ex.message.toString())
        }
    }


    override fun hideLoader() {
        LoaderDialog.hide(this)
    }


    /**
     * This broadcast can arrive before the first setupAdapter, so the adapter is checked before
     * use.
     */
    private val timerCardReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            if (this@BrandDetailActivity::adapter.isInitialized && adapter.campaignAdapter != null)
                adapter.campaignAdapter!!.notifyDataSetChanged()
        }
    }


    /**
     * Passing true sets isRefreshing, which suppresses impression tracking until a later
     * reloadBrand(false).
     */
    private val refreshReceiver : BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            reloadBrand(true)
        }
    }

    private val helpfulUpdateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {

            // Missing extras default to 0 and false; a null intent makes all three null, and then
            // no review matches.
            val idPos: Int? = intent?.getIntExtra("id", 0)
            val helpful = intent?.getBooleanExtra("is_helpful", false)
            val helpfulCp = intent?.getIntExtra("helpful_count", 0)

            // The extras are read first, but nothing is updated until an adapter exists.
            if (!this@BrandDetailActivity::adapter.isInitialized) return
            if(adapter.reviewsAdapter!=null) {
                val review_list =  adapter.reviewsAdapter?.reviews
                val size: Int = review_list!!.size
                if (size > 0) {
                    var i = 0
                    do {
                        val review = adapter.reviewsAdapter?.reviews!![i]
                        val reviewId = review.id
                        // Unlike updateHelpful, this receiver matches by review id rather than by
                        // user.
                        if (idPos != null && idPos == reviewId) {
                            // helpful and helpfulCp are non-null whenever idPos is, because all
                            // three are null only when the intent is null.
                            review.isHelpful = helpful!!
                            review.helpfulCount = helpfulCp!!
                            adapter.reviewsAdapter?.notifyDataSetChanged()
                        }
                        i++
                    } while (i < size)
                }
            }
            if(adapter.myReviewAdapter!=null) {
                val myReview_list = adapter.myReviewAdapter?.reviews
                // Only the first my-review entry is compared against the id.
                val myReview = myReview_list!![0]
                val myreviewId = myReview.id

                if (idPos != null && myreviewId == idPos) {
                    myReview.isHelpful = helpful!!
                    myReview.helpfulCount = helpfulCp!!
                    adapter.myReviewAdapter?.notifyDataSetChanged()
                }
            }
        }
    }

    private val specialBrandsReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Recomputes the days-left text from the stored fields, so each broadcast works as a
            // timer tick.
            updateSpecialBrandsBanner()
        }
    }
    /**
     * Empty until showSpecialBrandsDetail gets a non-empty end date; while empty, the banner stays
     * hidden.
     */
    private var specialBrandsText= "";
    private var specialBrandsCount= ""

    fun removeCampaignCardAt(intValue: Int) {
        try {
            // Posting puts the removal on the recycler's message queue, after the current frame;
            // with a null binding or recycler, nothing is posted.
            binding?.recycler?.post(Runnable {
                removeTimerCampaignCard(this,intValue)
            })
        } catch (ex: Exception) {
            Logger.error("Error", "Not Removed")
        }
    }

    /**
     * These action strings must match the ones senders broadcast, or the receivers never fire.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(
            refreshReceiver,
            IntentFilter("lbm_refresh_brand_detail")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            helpfulUpdateReceiver,
            IntentFilter("lbm_update_helpful_icon")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            timerCardReceiver,
            IntentFilter("lbm_timer_brand_campaign_card")
        )
        LocalBroadcastManager.getInstance(this).registerReceiver(
            specialBrandsReceiver,
            IntentFilter("lbm_timer_special_brands")
        )
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(helpfulUpdateReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(timerCardReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(specialBrandsReceiver)
    }

    override fun onBackPressed() {
        // Marking the tutorial seen stops trackRecyclerImpression from scrolling on later visits.
        AppSettings.isTutorialSeen = true
        CoachMarkManager.isShowing = false
        super.onBackPressed()
    }


    /**
     * If formatDaysLeft returns D and the stored count is C, the timer reads "C D", or just D when
     * C is empty; an empty D hides the banner.
     */
    override fun updateSpecialBrandsBanner() {
        if (specialBrandsText.isNotEmpty()) {
            binding?.specialBrandsRoot?.setVisibility(View.VISIBLE)
            val endDateTime = DateUtils.formatDaysLeft(specialBrandsText,baseInfo.screenName)
            if(endDateTime.isNotEmpty()){
                if (specialBrandsCount.isEmpty()){
                    binding?.timer?.setText(endDateTime);
                }else{
                    binding?.timer?.setText("$specialBrandsCount $endDateTime");
                }
            }else{
                binding?.specialBrandsRoot?.setVisibility(View.GONE)
            }
        } else {
            binding?.specialBrandsRoot?.setVisibility(View.GONE)
        }
    }

    companion object {
        /**
         * Static helper that works on the given activity; it does nothing until that activity's
         * adapter and campaign adapter exist.
         */
        private fun removeTimerCampaignCard(activity : BrandDetailActivity, position: Int) {
            if(activity::adapter.isInitialized) {
                if (activity.adapter.campaignAdapter != null) {
                    try {
                        // An out-of-range position throws inside the try and is only logged,
                        // leaving the list unchanged.
                        val itemsSize: Int = activity.adapter.campaignAdapter?.campaigns!!.size
                        if (itemsSize > 0) {
                            activity.adapter.campaignAdapter?.campaigns?.removeAt(position)
                            activity.adapter.campaignAdapter?.notifyItemRemoved(position)
                        }

                        // Reached even when the list was already empty. Removing the last of one
                        // campaign leaves size 0, which triggers a full reloadBrand(false).
                        if (activity.adapter.campaignAdapter?.campaigns?.size == 0) {
                            activity.reloadBrand(false)
                        }
                    } catch (ex: Exception) {
                        Logger.error(
                            BrandDetailActivity::class.simpleName + "",
                            "removeTimerCampaignCard | Error - Not removed"
                        )
                    }
                }
            }
        }
    }
}
