/*
 * Shows the home feed in a RecyclerView inside a NestedScrollView and hands itself to
 * HomePresenter as the DashboardView, so the screen is driven through callbacks such as setupList,
 * showContent, showError and showPopups. Local broadcasts, registered in onCreate and unregistered
 * in onDestroy, let other components trigger reloads, popups and timer redraws of visible rows.
 * loadHomeData clears the presenter's lists and section bookkeeping, hides the list and asks the
 * presenter to refresh. Sections left pending are reloaded lazily: once scrolling stops,
 * refreshVisibleSections picks the first pending row that is at least half visible and calls the
 * presenter's reload for that section type. Popups collect in popupList, are stored as JSON in
 * AppSettings and are passed to UserPopupDispatcher. presenter and adapter are lateinit and are
 * set only in onViewCreated and setupList.
 */
package com.callator.ui.feature.homemodule.home.dashboard

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.google.android.gms.maps.model.LatLng
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.data.model.BaseInfo
import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData
import com.callator.data.remote.feed.payload.TypedPayload
import com.callator.binding.FragmentDashboardBinding
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.util.VisibilityChecker
import com.callator.cashback.DeviceInfo
import com.callator.cashback.HeaderBinder
import com.callator.cashback.LoaderDialog
import com.callator.cashback.MagicLoaderDialog
import com.callator.location.LocationTracker
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.viewmodel.StringViewModel
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.dashboard.adapter.DashboardAdapter
import com.callator.ui.view.UserPopupDispatcher
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject

/**
 * The layout and inflater go to BaseFragment, which exposes a nullable binding, so every view
 * access here goes through binding?. and is skipped while no view exists.
 */
class DashboardFragment :
    BaseFragment<FragmentDashboardBinding>(
        R.layout.fragment_dashboard,
        FragmentDashboardBinding::inflate
    ),
    DashboardView,
    LocationTracker.LocationListener {

    /**
     * Filled by the injectHomeFragment call in onViewCreated and read only after it, when the
     * presenter is built.
     */
    @Inject
    lateinit var repository: AppRepository

    /**
     * Holds popups across showPopups and closePopupReceiver and only grows through addAll. The
     * same list instance is given to each UserPopupDispatcher.
     */
    val popupList = ArrayList<TypedPayload>()
    /**
     * Created by setupList. loadHomeData checks isInitialized before touching it, while the timer
     * receivers, showContent and notifyItemChanged assume setupList has already run.
     */
    private lateinit var adapter: DashboardAdapter

    /**
     * Stays null until onLocationReceived gets a (0, 0) fix, so stopTimer and restartTimer do
     * nothing before then.
     */
    private var activeTimer: LocationTracker? = null
    private var isPaused = false

    /**
     * Built in onViewCreated from this fragment and the injected repository. clearSectionLists and
     * loadHomeData guard it with isInitialized, while most other callers do not.
     */
    lateinit var presenter: HomePresenter
    /**
     * Assigned when observerValue is read. It comes from the activity's ViewModelProvider, so the
     * host activity and its other fragments share one StringViewModel.
     */
    private lateinit var homeObservable: StringViewModel
    /**
     * Several methods cast this to HomeActivity, so the fragment must be attached to a
     * HomeActivity.
     */
    private lateinit var mContext: Context

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }


    /**
     * When isRated is set, a foreground broadcast clears the flag and skips the reload. For
     * example, with isRated true the first broadcast only sets it to false, and the next broadcast
     * calls loadHomeData(false).
     */
    private val appForegroundReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (!AppSettings.isRated) loadHomeData(false)
            else AppSettings.setRated(false)
        }
    }

    /**
     * Resumes updates on an existing tracker only. No tracker is created here.
     */
    private val locationOnReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            restartTimer()
        }
    }

    /**
     * Within this class, this is the only caller that passes true for clearSectionSize.
     */
    private val refreshHomeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            loadHomeData(true)
        }
    }

    /**
     * Has an effect only while presenter.isDeepLink() is true.
     */
    private val bookmarkToggleReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            refreshIfNeeded()
        }
    }

    /**
     * Has three branches. A dismissed banner reloads stored popups and dispatches them. Otherwise
     * a non-empty popupList is dispatched again. With nothing queued, refreshing stops and the
     * push guide check runs.
     */
    private val closePopupReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val isPopupClosed = AppSettings.isBannerDismissed
            if (isPopupClosed) {
                AppSettings.isBannerDismissed = false
                val popupData = CoordinateFormatter.jsonToAppPopup(
                    AppSettings.popups
                )

                // A missing stored payload or missing data leaves popupList untouched and
                // dispatches nothing.
                if (popupData?.data != null) {
                    val result = CoordinateFormatter.convertToType(
                        popupData.data,
                        TypedPayload::class.java
                    ) as ArrayList<TypedPayload>

                    if (result.size > 0) {
                        // Appends to popups already queued, so earlier entries are shown again
                        // with the stored ones.
                        popupList.addAll(result)

                        UserPopupDispatcher(popupList, mContext, baseInfo.screenName)
                    }
                }
            } else {
                if (popupList.size > 0) {
                    UserPopupDispatcher(popupList, mContext, baseInfo.screenName)
                } else {
                    // Calls the presenter's setRefreshing, not this fragment's override, and then
                    // runs the push guide check.
                    presenter.setRefreshing(false)
                    checkForPushGuidePopup()
                }
            }
        }
    }

    /**
     * Shows the push guide dialog directly, with the same device and once-only checks as
     * showPushGuidePopup.
     */
    private val pushGuideReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            showPushGuidePopup()
        }
    }

    /**
     * Same effect as the bookmark receiver: it refreshes only during a deep link.
     */
    private val loadHomeForPushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            refreshIfNeeded()
        }
    }

    /**
     * Timer update of the brand campaign cards
     */
    private val brandCampaignTimerReceiver = object : BroadcastReceiver() {
        // Each tick rebinds every row of every campaign adapter, so the countdown text is redrawn
        // whether or not the row's value changed.
        override fun onReceive(context: Context, intent: Intent?) {
            for (i in 0 until adapter.campaignAdapters.size) {
                adapter.campaignAdapters[i].notifyDataSetChanged()
            }
        }
    }

    /**
     * Special Brands timer
     */
    private val specialBrandsTimerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            for (i in 0 until adapter.headers.size) {
                val header = adapter.headers[i]
                // Only headers that carry an end date have a countdown to redraw.
                if (!header.endDate.isNullOrEmpty()) {
                    // The row of header i is the one at adapter position i.
                    val holder = binding?.recycler?.findViewHolderForAdapterPosition(i)
                    // Returns null for rows that are not laid out, so only on-screen headers are
                    // rebound, and an off-screen one picks up its text when it is next bound.
                    if (holder != null) {
                        HeaderBinder.bindHeaderText(
                            holder,
                            adapter.headers[i].endDate,
                            adapter.headers[i].subTitle
                        )
                    }
                }
            }
        }
    }

    /**
     * Spin The Wheel timer
     */
    private val spinWheelTimerReceiver = object : BroadcastReceiver() {
        // For each spin-the-wheel header, scans every attached child for the spin row. With two
        // such headers and eight attached children, 16 child lookups run per tick.
        override fun onReceive(context: Context, intent: Intent?) {
            for (i in 0 until adapter.headers.size) {
                val header = adapter.headers[i]
                if (header.type == "spin_the_wheel") {
                    // Counts only attached child views, not every adapter item, so a spin row
                    // scrolled out of view is not touched.
                    val childCount = binding?.recycler?.childCount ?: 0
                    for (j in 0 until childCount) {
                        val headerView = binding?.recycler?.getChildAt(j)
                        if (headerView != null) {
                            val holder = binding?.recycler?.findContainingViewHolder(headerView)
                            // 65 is the view type of the spin the wheel section
                            if (holder != null && holder.itemViewType == 65) {
                                Logger.log(
                                    "Valid",
                                    adapter.validTill.toString()
                                )
                                HeaderBinder.hideIfEmpty(
                                    holder,
                                    adapter.validTill
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // Observe for Popup Changes to view again
    private val observerValue: Unit
        get() {
            // The getter works only through its side effects: each read fetches the shared
            // ViewModel and adds another observer. It throws when the fragment has no activity.
            homeObservable = activity?.let {
                ViewModelProviders.of(it).get(
                    StringViewModel::class.java
                )
            } ?: throw Exception("Invalid Activity")
            // Bound to the view's lifecycle, so it is removed when the view is destroyed.
            homeObservable.text.observe(viewLifecycleOwner) {
                // Because LiveData delivers an already set value to a new observer, this can run
                // right after registration. The !! and the cast fail if the value is null or not a
                // String.
                baseInfo.redirectedFrom =
                    homeObservable.text.value!! as String
                AppEvents
                    .trackScreenViewed(
                        baseInfo,
                        "${DashboardFragment::class.simpleName}",
                        "getObserverValue"
                    )
                // The new redirectedFrom is stored first, so the screen-view event and any
                // deep-link refresh use it.
                refreshIfNeeded()
            }
        }

    /**
     * Receivers stay registered from onCreate to onDestroy, which covers the time the view is
     * gone. Handlers that read binding use safe calls for that time. Senders must use exactly
     * these action strings.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(appForegroundReceiver, IntentFilter("lbm_app_in_foreground"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(locationOnReceiver, IntentFilter("lbm_location_on"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(refreshHomeReceiver, IntentFilter("lbm_refresh_home"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(bookmarkToggleReceiver, IntentFilter("lbm_bookmark_toggle"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(closePopupReceiver, IntentFilter("lbm_close_popup"))
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(pushGuideReceiver, IntentFilter("lbm_show_push_guide_popup"))

        // Timer Receivers
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(
                brandCampaignTimerReceiver,
                IntentFilter("lbm_timer_brand_campaign_card")
            )
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(
                specialBrandsTimerReceiver,
                IntentFilter("lbm_timer_special_brands")
            )
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(
                loadHomeForPushReceiver,
                IntentFilter("lbm_load_home_for_push")
            )
        LocalBroadcastManager.getInstance(mContext)
            .registerReceiver(
                spinWheelTimerReceiver,
                IntentFilter("lbm_timer_spin_the_wheel")
            )
    }

    /**
     * Unregisters the same ten receivers that registerReceivers adds, using the same
     * mContext-based LocalBroadcastManager.
     */
    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(appForegroundReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(locationOnReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(refreshHomeReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(bookmarkToggleReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(closePopupReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(pushGuideReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(brandCampaignTimerReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(loadHomeForPushReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(specialBrandsTimerReceiver)
        LocalBroadcastManager.getInstance(mContext)
            .unregisterReceiver(spinWheelTimerReceiver)
    }

    /**
     * Despite the name, this stops the location tracker's updates.
     */
    private fun stopTimer() {
        activeTimer?.stopLocationUpdates()
    }

    /**
     * Starts location updates on the current tracker, if there is one.
     */
    private fun restartTimer() {
        activeTimer?.startLocationUpdates()
    }

    /**
     * The old tracker is stopped before it is replaced, so that only one tracker keeps delivering
     * fixes. The new tracker reports back to onLocationReceived through this fragment.
     */
    private fun createTimer() {
        stopTimer()
        activeTimer = LocationTracker(
            mContext,
            this@DashboardFragment,
            100.0f
        )

        restartTimer()
    }

    /**
     * Receivers are registered here rather than in onViewCreated, so they are not registered again
     * when the view is recreated.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerReceivers()
    }

    /**
     * The order matters: injection must come before the presenter is built. The redirected_from
     * argument is required, because the !! throws when it is absent. Push handling runs before
     * loadHomeData, which consults presenter.isDeepLink().
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Injects the repository that HomePresenter needs a few lines below.
        App.instance.appComponent.injectHomeFragment(this)

        // Setup data
        baseInfo.redirectedFrom = arguments?.getString("redirected_from")!!
        baseInfo.screenName = "home"

        // Perform setup
        presenter = HomePresenter(this, repository)
        presenter.handlePushIntent(arguments)
        presenter.fetchUserMeta()

        // Passes false for clearSectionSize, as every caller in this class does except
        // refreshHomeReceiver.
        loadHomeData(false)
        setupButtons()
        // Read only to register the popup observer. Its value is Unit.
        observerValue

        // Any scroll of the outer NestedScrollView may start reloads of sections that have just
        // become visible.
        binding?.nestedScroll?.setOnScrollChangeListener { _: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            binding?.recycler?.post {
                try {
                    // Skips the check while the recycler itself is still scrolling. A null
                    // recycler falls through to refreshVisibleSections, whose own try/catch
                    // handles it.
                    if (binding?.recycler == null || binding?.recycler!!.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        refreshVisibleSections()
                    }
                } catch (e: Exception) {
                    Logger.log("BrandDetailActivity", "crash - nestedScroll.setOnScrollChangeListener")
                }
            }
        }
    }

    /**
     * Writes the shared static BaseActivity.stwVisible, so the flag affects other screens. A null
     * state throws.
     */
    override fun setRefreshing(state: Boolean?) {
        BaseActivity.stwVisible = state!!
        AnalyticsTracker.refreshStw()
    }

    /**
     * Fills the screen after new data arrives: the adapter is notified, the swipe spinner is
     * stopped and the recycler, hidden by loadHomeData, is shown again.
     */
    override fun showContent() {
        adapter.notifyDataSetChanged()
        // While a refresh is still running, the push guide check waits for closePopupReceiver
        // instead.
        if (!presenter.isRefreshing()) checkForPushGuidePopup()
        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing = false
        }
        if (binding?.recycler != null) {
            binding?.recycler?.visibility = View.VISIBLE
        }
        // The 500 ms delay lets the new rows lay out before refreshVisibleSections measures how
        // much of each pending row is visible.
        Handler().postDelayed({
            refreshVisibleSections()
        }, 500)
    }


    override fun showLoader() {
        LoaderDialog.show(mContext as HomeActivity)
    }

    /**
     * A new adapter is built on each call, and all of them wrap presenter.getList(). So the clear
     * in loadHomeData plus a notify empties the screen.
     */
    override fun setupList() {
        // The adapter receives the presenter's own list, not a copy, so changes the presenter
        // makes to it appear after a notify.
        adapter = DashboardAdapter(this, presenter.getList())
        val lm = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
        binding?.recycler?.layoutManager = lm
        binding?.recycler?.adapter = adapter
        // setupList rebuilds the adapter on every call, but the spacing decoration is added only
        // once.
        if (binding?.recycler?.itemDecorationCount == 0) binding?.recycler?.addItemDecoration(
            SpacingItemDecoration(50)
        )
        // Setup swipe refresh
        binding?.swipeRefresh?.setOnRefreshListener {
            // A swipe asks for a forced refresh with true, whereas the retry button passes false.
            presenter.setNeedToRefresh(true)
            binding?.swipeRefresh?.isRefreshing = true
            clearSectionLists()
            loadHomeData(false)
        }
    }

    override fun hideLoader() {
        LoaderDialog.hide(mContext as HomeActivity)
    }

    /**
     * The retry view appears only when nothing is loaded, so a failed refresh keeps old content
     * visible. Section bookkeeping is cleared in both cases.
     */
    override fun showError(message: String?) {
        if (presenter.getList().isEmpty()) {
            if (binding?.retryLayout != null) {
                binding?.retryLayout?.retryText?.text = message
                binding?.retryLayout?.retryIcon
                    ?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
                binding?.retryLayout?.retryContainer?.visibility = View.VISIBLE
            }
        }
        if (binding?.swipeRefresh != null) {
            if (binding?.swipeRefresh?.isRefreshing!!) binding?.swipeRefresh?.isRefreshing = false
        }
        clearSectionLists()
    }

    /**
     * Has three cases. After a dismissal, the stored popups come first and the new ones follow,
     * with no save and no dispatch. A non-empty queue gets the new popups appended and saved, with
     * no dispatch. An empty queue is filled, saved and dispatched. For example, two popups into an
     * empty queue save two and start the dispatcher, and one more later saves three without
     * dispatching.
     */
    override fun showPopups(popupList: ArrayList<TypedPayload>) {
        // The flag is reset here as well, so a dismissal is consumed by whichever of this method
        // or closePopupReceiver runs first.
        if (AppSettings.isBannerDismissed) {
            AppSettings.isBannerDismissed = false
            val popupData = CoordinateFormatter.jsonToAppPopup(
                AppSettings.popups
            )
            if (popupData?.data != null) {
                val result = CoordinateFormatter.convertToType(
                    popupData.data,
                    TypedPayload::class.java
                ) as ArrayList<TypedPayload>
                if (result.size > 0) {
                    this.popupList.addAll(result)
                    this.popupList.addAll(popupList)
                } else {
                    this.popupList.addAll(popupList)
                }
            } else {
                this.popupList.addAll(popupList)
            }
        } else if (this.popupList.size > 0) {
            // The whole queue, old entries included, is written back to AppSettings.popups, which
            // closePopupReceiver later reads after a dismissal.
            this.popupList.addAll(popupList)
            val savedPopups = TypedPayload()
            savedPopups.data = this.popupList
            AppSettings.popups = CoordinateFormatter.appPopupToJson(savedPopups)
        } else {
            // Only this branch starts UserPopupDispatcher, so a dispatcher is started when the
            // queue goes from empty to filled.
            this.popupList.addAll(popupList)
            val savedPopups = TypedPayload()
            savedPopups.data = this.popupList
            AppSettings.popups = CoordinateFormatter.appPopupToJson(savedPopups)
            UserPopupDispatcher(this.popupList, mContext, baseInfo.screenName)
        }
    }

    /**
     * The home-viewed event is sent only while presenter.isResumed() is true. The flag is then
     * reset, so the event fires once each time the flag is set.
     */
    override fun onResume() {
        super.onResume()
        presenter.setRedirectedFrom("onResume")
        isPaused = false
        if (presenter.isResumed()) {
            AppEvents
                .trackHomeViewed(
                    baseInfo.screenName, baseInfo.redirectedFrom
                )
            presenter.setResumed(false)
        }
    }

    override fun onPause() {
        super.onPause()
        presenter.setRedirectedFrom("onPause")
        isPaused = true
    }

    /**
     * Receivers and location updates are released only here, which matches their start in onCreate
     * and createTimer.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
        stopTimer()
    }

    override fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    /**
     * Only request 200, when it returns activity_location_permission as true, reloads the home
     * data. Other results are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            200 -> {
                if (data?.getBooleanExtra("activity_location_permission", false) == true) {
                    loadHomeData(false)
                }
            }
        }
    }

    /**
     * Null fixes are ignored. Any non-null fix shows the loader first.
     */
    override fun onLocationReceived(latLng: LatLng?) {
        if (latLng != null) {
            showLoader()
            // A (0, 0) fix counts as no fix, so a tracker is started to wait for a real one.
            // Otherwise the coordinates are stored in initialScale and zoomScale.
            if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
                // Start location updates
                createTimer()
            } else {
                // Latitude goes into initialScale and longitude into zoomScale, each converted to
                // a Float.
                AppSettings.initialScale = (
                    CoordinateFormatter.doubleToFloat(latLng.latitude)
                )
                AppSettings.zoomScale = (
                    CoordinateFormatter.doubleToFloat(latLng.longitude)
                )
            }
        }
    }

    /**
     * Glide is given the application instance, so the image load is not tied to this fragment's
     * lifecycle. Each callback therefore checks for a HomeActivity again before sharing. A loaded
     * image is shared with the message and link. A failed load falls back to sharing the link and
     * message alone.
     */
    override fun showCampaign(
        shareData: ShareData,
        brandCampaign: BrandCampaign
    ) {
        try {
            // The try covers only errors thrown while the request is being set up, not errors
            // raised later inside the callbacks.
            Glide.with(App.instance)
                .asBitmap()
                .load(shareData.imageUrl)
                .into(object : com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: com.bumptech.glide.request.transition.Transition<in Bitmap>?
                    ) {
                        hideMagicLoader()
                        // Returns without sharing when the fragment is no longer attached to a
                        // HomeActivity by the time the image arrives. The magic loader is still
                        // hidden first.
                        val homeActivity = activity as? HomeActivity ?: return
                        ShareHelper.shareCampaignImageToWhatsapp(
                            true, baseInfo.redirectedFrom,
                            baseInfo.screenName,
                            homeActivity,
                            resource,
                            shareData.message ?: "",
                            shareData.link ?: "",
                            "brand campaign",
                            "whatsapp",
                            brandCampaign
                        )
                    }

                    // In the fallback, link and message are passed as they are, which may be null,
                    // whereas the image path replaces them with empty strings.
                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        super.onLoadFailed(errorDrawable)
                        hideMagicLoader()
                        val homeActivity = activity as? HomeActivity ?: return
                        ShareHelper.shareCampaignToWhatsapp(
                            true, baseInfo.redirectedFrom, baseInfo.screenName,
                            homeActivity,
                            shareData.link, shareData.message,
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
     * Like the other dialog helpers, this needs mContext to be a HomeActivity.
     */
    override fun showMagicLoader() {
        MagicLoaderDialog.show(mContext as HomeActivity)
    }

    override fun hideMagicLoader() {
        MagicLoaderDialog.hide(mContext as HomeActivity)
    }

    /**
     * Only the retry button is wired here. The swipe listener is set in setupList.
     */
    override fun setupButtons() {
        // Setup retry button
        binding?.retryLayout?.retryButton?.apply {
            setOnClickListener {
                // The button is disabled on tap and then handed to ViewUtils.enableDelayed, so
                // repeated taps cannot queue several reloads.
                it.isEnabled = false
                presenter.setNeedToRefresh(false)
                ViewUtils.enableDelayed(it)
                loadHomeData(false)
            }
        }
    }

    /**
     * Calls back on the activity first, then opens the city popup.
     */
    override fun showCityPopup() {
        (mContext as HomeActivity).onBackPressed()
        AppNavigator.openCityPopup(
            mContext,
            baseInfo.screenName
        )
    }

    /**
     * Acts only during a deep link. It refreshes with clearSectionSize false and then calls
     * setPushDeeplink(false).
     */
    fun refreshIfNeeded() {
        if (presenter.isDeepLink()) {
            presenter.refreshHome(
                baseInfo.redirectedFrom, baseInfo.screenName, false
            )
            presenter.setPushDeeplink(false)
        }
    }

    fun loadHomeData(clearSectionSize: Boolean) {
        // While online with a presenter, this clears the lists, hides the retry view and recycler,
        // then requests again. showContent makes the recycler visible again. Offline, or before
        // the presenter exists, this shows a toast and the error state.
        if (NetworkUtils.isNetworkAvailable()) {
            clearSectionLists()
            binding?.retryLayout?.retryContainer?.visibility = View.GONE
            if (this::adapter.isInitialized) adapter.headers.clear()
            binding?.recycler?.visibility = View.GONE
            // Reached with no presenter only before onViewCreated, for example from a broadcast.
            // That path is reported as a no-connection error even though the network is available.
            if (this::presenter.isInitialized) {
                presenter.getList().clear()
                presenter.getWinners().clear()
                // A logged-out user still sees the screen cleared and hidden, but no request is
                // made.
                if (AppSettings.isLoggedIn) {
                    // During a deep link, the home refresh is left to refreshIfNeeded, while the
                    // server time is still fetched.
                    if (!presenter.isDeepLink())
                        presenter.refreshHome(
                            baseInfo.redirectedFrom, baseInfo.screenName, clearSectionSize
                        )
                    presenter.fetchServerTime()
                }
            } else {
                // Shows the same toast and error as the offline branch.
                NetworkUtils.showNoInternetToast()
                val msg = resources.getString(R.string.no_internet_connection)
                showError(msg)
            }
        } else {
            NetworkUtils.showNoInternetToast()
            val msg = resources.getString(R.string.no_internet_connection)
            showError(msg)
        }
    }

    private fun checkForPushGuidePopup() {
        showPushGuidePopup()
    }

    /**
     * Shows the push guide at most once. isSoundEnabled is set to true before the dialog is built,
     * so any later call skips it. Only brands listed in appConfig.pushGuideDevices qualify,
     * compared without regard to case.
     */
    fun showPushGuidePopup() {
        val brand = DeviceInfo.getBrand()
        // The !! throws when DeviceInfo.getModel() returns null. An empty model skips the dialog
        // instead.
        val model = DeviceInfo.getModel()!!
        if (!TextUtils.isEmpty(brand) && !TextUtils.isEmpty(model)) {
            val appConfig = CoordinateFormatter.jsonToAppSettings(
                AppSettings.appSettings
            )
            // A missing config or device list throws here.
            for (deviceName in appConfig?.pushGuideDevices!!) {
                if (brand.equals(deviceName, ignoreCase = true)) {
                    if (!(mContext as HomeActivity).isFinishing) {
                        // A matching brand with the flag already set shows nothing, but the loop
                        // still stops at the break.
                        if (!AppSettings.isSoundEnabled) {
                            AppSettings.isSoundEnabled = true
                            AppEvents.trackScreenViewed(
                                BaseInfo(
                                    baseInfo.screenName,
                                    "push guide popup",
                                    "none",
                                    "none",
                                    baseInfo.screenTitle,
                                    "none"
                                ),
                                "${DashboardFragment::class.simpleName}",
                                "showPushGuidePopup (Popup)"
                            )
                            val builder: AlertDialog.Builder =
                                AlertDialog.Builder(
                                    mContext, R.style.CustomAlertDialogTheme
                                )
                            val view: View =
                                View.inflate(mContext, R.layout.dialog_push_guide_message, null)
                            builder.setView(view)
                            val tvOk: AppCompatTextView = view.findViewById(R.id.tv_ok)
                            val ivCancel: AppCompatImageView = view.findViewById(R.id.iv_cancel)
                            val alertDialog = builder.show()
                            // With cancelling turned off, only the close icon or the OK text can
                            // dismiss the dialog.
                            alertDialog.setCancelable(false)
                            ivCancel.setOnClickListener {
                                AppEvents
                                    .trackButtonClicked(
                                        "push guide popup close",
                                        baseInfo.screenName, baseInfo.redirectedFrom
                                    )
                                alertDialog.cancel()
                            }
                            tvOk.setOnClickListener {
                                alertDialog.cancel()
                                AppNavigator.openPushGuide(
                                    mContext,
                                    baseInfo.screenName
                                )
                            }
                            val window = alertDialog.window
                            if (window != null) {
                                // Replaces the window background with a fully transparent color,
                                // ARGB 0.
                                window.setBackgroundDrawable(ColorDrawable(0))
                            }
                            alertDialog.show()
                        }
                    }
                    // Stops after the first matching device name, whether or not a dialog was
                    // shown.
                    break
                }
            }
        }
    }

    /**
     * Empties the presenter's section map and pending lists. It does nothing before the presenter
     * exists.
     */
    fun clearSectionLists() {
        if (this::presenter.isInitialized) {
            presenter.getHashMap().clear()
            presenter.getPendingAPICall().clear()
            presenter.getPendingSection().clear()
        }
    }

    /**
     * Reloads pending sections lazily. Pending entries are child indexes in the recycler. The
     * first pending child that is at least 50% visible is moved into pendingAPICall and reloaded
     * by type, and then the method calls itself again. It stops when a pass queues nothing. For
     * example, with pending [3, 5], child 3 40% visible and child 5 70% visible, 5 is reloaded,
     * and the next pass finds 3 still below 50% and stops.
     */
    fun refreshVisibleSections() {
        try {
            if (presenter.getPendingSection().size > 0) {
                // Removing an entry inside this loop is followed by the break, so iteration never
                // continues over the shortened list.
                for (i in 0 until presenter.getPendingSection().size) {
                    if (binding?.recycler != null) {
                        val child: View =
                            binding?.recycler?.getChildAt(presenter.getPendingSection()[i])!!
                        val isVisibleFiftyPercent: Boolean = VisibilityChecker()
                            .isViewVisible(binding?.recycler, child, 50)
                        // Only the first qualifying row is taken per pass. Later ones are found by
                        // the recursive call.
                        if (isVisibleFiftyPercent) {
                            presenter.getPendingAPICall().clear()
                            presenter.getPendingAPICall().add(presenter.getPendingSection()[i])
                            presenter.getPendingSection().removeAt(i)
                            break
                        }
                    }
                }
            }
            // Reloading in next step after complete scroll
            if (presenter.getPendingAPICall().size > 0) {
                for (i in 0 until presenter.getPendingAPICall().size) {
                    // Looks up the section header by its child index. Header types other than the
                    // four listed below are skipped without a reload.
                    val header =
                        presenter.getHashMap()[presenter.getPendingAPICall()[i]]
                    if (header != null) {
                        when (header.type) {
                            "spin_the_wheel" -> presenter.reloadSpinTheWheelSection(
                                presenter.getPendingAPICall()[i],
                                header
                            )
                            "rating" -> presenter.reloadRatingSection(
                                presenter.getPendingAPICall()[i],
                                header
                            )
                            "brand" -> presenter.reloadBrandSection(
                                presenter.getPendingAPICall()[i],
                                header
                            )
                            "welcome" -> presenter.reloadWelcomeSection(
                                presenter.getPendingAPICall()[i],
                                header
                            )
                        }
                    }
                    // Clears the queue after the first entry is handled. The recursive call then
                    // sees an empty queue unless the first loop queues a new row.
                    presenter.getPendingAPICall().clear()
                }
                // Recursion ends once the first loop finds no pending row that is at least 50%
                // visible.
                refreshVisibleSections()
            }
        } catch (e: Exception) {
            // An index past the attached children makes getChildAt return null, so the !! throws.
            // The whole pass then ends here with this log.
            Logger.log("Error", "View is null")
        }
    }

    /**
     * Posting to the recycler defers the removal until after the current layout or bind pass. When
     * the last card is removed, the whole home screen is reloaded. For example, with one card
     * left, removing position 0 leaves size 0, which calls loadHomeData(false).
     */
    fun removeTimerCampaignCard(position: Int) {
        try {
            // The outer try covers only the post call itself. Errors inside the posted block are
            // caught by the inner try.
            binding?.recycler?.post {
                try {
                    if (adapter.campaignAdapter.data.size > 0) {
                        adapter.campaignAdapter.data.removeAt(position)
                        adapter.campaignAdapter.notifyItemRemoved(position)
                    }
                    // Checked after the removal, so removing the last card triggers the reload. An
                    // out-of-range position throws before this point and is only logged.
                    if (adapter.campaignAdapter.data.size == 0) {
                        loadHomeData(false)
                    }
                } catch (e: Exception) {
                    Logger.log(
                        "${this::class.simpleName}",
                        "removeTimerCampaignCard | Error - Not removed"
                    )
                }
            }
        } catch (e: Exception) {
            Logger.log(
                "${DashboardFragment::class.simpleName}",
                "removeTimerCampaignCard | Error - Not removed"
            )
        }
    }
}
