/*
 * Shows one outlet's detail screen as a RecyclerView whose rows come from OutletDetailPresenter,
 * and runs a location-based check-in. The presenter owns the outlet, detailItems and dealList, and
 * calls back into this activity through the OutletDetailView methods; the adapter is built over
 * presenter.detailItems, so both share one list. Check-in goes permission check, then settings
 * check, then the location helper, then the fix is stored in Preferences, then a timed check-in
 * dialog calls presenter.checkIn, then a failure or reward dialog. pendingAction decides whether
 * location results continue the check-in or reload the screen. Local broadcasts, registered in
 * onCreate and unregistered in onDestroy, keep deal timers, campaign cards, review helpful state
 * and coach marks in step.
 */
package com.callator.ui.feature.outletdetail

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.CountDownTimer
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.disrupt.callator.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.Deal
import com.callator.data.model.DealAvail
import com.callator.data.model.Order
import com.callator.data.model.Outlet
import com.callator.data.model.interfaces.InterfaceCoachMark
import com.callator.data.model.review.Review
import com.callator.data.remote.response.reward.LevelRewards
import com.callator.binding.ActivityOutletDetailBinding
import com.callator.repo.Repository
import com.callator.repo.local.prefs.Preferences
import com.callator.tracking.analytics.Analytics
import com.callator.ui.feature.outletdetail.adapter.OutletDetailAdapter
import com.callator.ui.view.LinearLayoutManagerWrapper
import com.callator.utils.AnalyticsTracker
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.CoachMarkHelper
import com.callator.utils.ConfigProvider
import com.callator.utils.DateUtil
import com.callator.utils.DealNavigation
import com.callator.utils.ImageLoader
import com.callator.utils.ShareHelper
import com.callator.utils.TimeUtil
import com.callator.utils.location.ProgressDialog
import com.callator.utils.network.NetworkUtil
import com.callator.utils.view.DealCoachMark
import com.callator.utils.view.LoadingHelper

import java.util.ArrayList

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Acts as the view the presenter calls back into, as the callback handed to the location helper,
 * and as the target of coach-mark cancel events.
 */
class OutletDetailActivity : BaseActivity<ActivityOutletDetailBinding>(R.layout.activity_outlet_detail, ActivityOutletDetailBinding::inflate), ProgressDialog.LocationCallback,
    OutletDetailView, InterfaceCoachMark {

    /**
     * Filled by the component injection in onCreate, which must run before the presenter is built
     * from it.
     */
    @Inject
    lateinit var repository: Repository
    /**
     * Assigned in onCreate only after the receivers are registered, so receivers check
     * isInitialized before reading it.
     */
    lateinit var presenter: OutletDetailPresenter
    /**
     * Built in setupAdapter; its sub-adapters' data lists are edited in place by the receivers and
     * view callbacks below.
     */
    private lateinit var adapter: OutletDetailAdapter
    /**
     * Reset to 0 on every refresh so review paging starts again from the first page.
     */
    var reviewOffset = 0
    /**
     * Copied from refreshCard on each refresh; while true, checkPendingLocationDialog shows no
     * coach mark. It stays true until a refresh with false.
     */
    private var isRefreshing = false
    /**
     * True from onPause until the next onResume; coach marks are skipped during that time.
     */
    private var isPaused = false
    /**
     * Picks what a location result leads to: 0 continues check-in, 1 reloads the outlet. It is
     * read in onActivityResult and passed on to resolveLocation.
     */
    var pendingAction = 0
    /**
     * Set only by showCheckInDialog; the dismiss paths read it, so calling them before any
     * check-in dialog was shown throws on the uninitialized lateinit.
     */
    private lateinit var dialogCheckIn: AlertDialog
    /**
     * Null until the first createLocationHelper; each new helper replaces the previous one after
     * that one is stopped.
     */
    private var locationHelper: ProgressDialog? = null

    private val dealTimerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Redraws the deal cards on each timer broadcast so countdowns stay current;
            // store-type outlets also get refreshStoreDeals.
            if (this@OutletDetailActivity::adapter.isInitialized && adapter.adapterOutletDeals != null) {
                adapter.adapterOutletDeals!!.notifyDataSetChanged()
            }
            if (this@OutletDetailActivity::presenter.isInitialized && presenter.outlet.type == "store") refreshStoreDeals()
        }
    }
    private val brandCampaignTimerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Redraws the brand campaign cards on each campaign timer broadcast.
            if (this@OutletDetailActivity::adapter.isInitialized && adapter.adapterBrandCampaign != null) {
                adapter.adapterBrandCampaign!!.notifyDataSetChanged()
            }
        }
    }
    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // Passes true, so the reload leaves isRefreshing set and no coach mark is offered
            // afterwards.
            refreshOutletDetail(true)
        }
    }
    private val helpfulUpdateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A missing extra gives id 0, false and 0. A null intent makes all three null; id is
            // then null, so no review matches and the !! reads below are never reached.
            val id: Int? = intent?.getIntExtra("id", 0)
            val isHelpful: Boolean? = intent?.getBooleanExtra("is_helpful", false)
            val helpfulCount: Int? = intent?.getIntExtra("helpful_count", 0)
            if (!this@OutletDetailActivity::adapter.isInitialized) return
            // Every review in the public list whose id matches is updated and the list redrawn.
            if (adapter.adapterOutletReview != null) {
                val size = adapter.adapterOutletReview?.data!!.size
                for (i in 0 until size) {
                    val review: Review = adapter.adapterOutletReview?.data!![i]
                    if (id != null && id == review.id) {
                        review.helpful = isHelpful!!
                        review.helpfulCount = helpfulCount!!
                        adapter.adapterOutletReview?.notifyDataSetChanged()
                    }
                }
            }
            if (adapter.adapterOutletMyReview != null) {
                // Only the first entry of the my-review list is compared, and that list must hold
                // at least one review here.
                val review: Review = adapter.adapterOutletMyReview?.data!![0]
                if (id != null && review.id == id) {
                    review.helpful = isHelpful!!
                    review.helpfulCount = helpfulCount!!
                    adapter.adapterOutletMyReview?.notifyDataSetChanged()
                }
            }
        }
    }
    private val coachMarkReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (viewBinding?.recycler != null) {
                // The holder is null if the one at cashbackPosition is not a CashbackViewHolder,
                // including when it is not laid out.
                val viewHolder = viewBinding?.recycler?.findViewHolderForAdapterPosition(presenter.cashbackPosition()) as? OutletDetailAdapter.CashbackViewHolder
                // Shows the cashback coach mark only once its card has a view holder, then records
                // in Preferences that it was shown.
                if (viewHolder != null) {
                    CoachMarkHelper.show(viewBinding?.recycler!!, viewBinding?.nestedScroll!!, presenter.cashbackPosition())
                    GlobalScope.launch(Dispatchers.Main) {
                        Preferences.setOutletCoachMarkShown()
                    }
                }
            }
        }
    }

    /**
     * Chooses at most one coach mark. Without cashback, the deal coach mark shows if not yet seen.
     * With cashback, the cashback one shows first; once it is seen the deal one shows; when both
     * are seen nothing shows.
     */
    private fun checkPendingLocationDialog() {
        if (isPaused || isRefreshing) return
        // A null brand or a null hasCashback throws here, so this must only run once an outlet
        // with a brand is loaded.
        val canCashback = presenter.outlet.brand?.hasCashback ?: throw NullPointerException()
        if (!canCashback) {
            if (!Preferences.isDealCoachMarkShown()) DealCoachMark.show(presenter.outlet.deals)
            return
        }
        when {
            !Preferences.isCashbackCoachMarkShown() -> CoachMarkHelper.show(
                viewBinding?.recycler!!,
                viewBinding?.nestedScroll!!,
                presenter.cashbackPosition()
            )
            !Preferences.isDealCoachMarkShown() -> DealCoachMark.show(presenter.outlet.deals)
        }
    }

    override fun onCoachMarkCancel() {
        // After the cashback coach mark is cancelled, the deal coach mark follows if not yet seen.
        // This gives the same order as checkPendingLocationDialog.
        if (!Preferences.isDealCoachMarkShown()) DealCoachMark.show(presenter.outlet.deals)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection comes before the presenter is created because the presenter is built from the
        // injected repository.
        App.getInstance().component.inject(this)
        // Registered before presenter and adapter exist; this is why the receivers guard with
        // isInitialized.
        registerReceivers()

        // Both extras are required: a missing one makes the !! throw and the activity fails in
        // onCreate.
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        redirectedFromSection = intent.getStringExtra("redirected_from_section")!!
        screenName = "brand detail"

        AppLogger.instance.log("lifecycle-onCreate", "OutletDetailActivity|" +
            redirectedFrom + " -> " + redirectedFromSection + "|")

        presenter = OutletDetailPresenter(this, repository)
        // handleIntent runs before the first refresh, so whatever it reads from the intent is in
        // place when refreshOutletDetail picks its load call.
        presenter.handleIntent(intent)

        // The first load passes false, so coach marks may appear once the adapter is set up.
        refreshOutletDetail(false)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering in onDestroy matches registering in onCreate, so the receivers stay active
        // while the activity is paused or stopped.
        unregisterReceivers()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
    }

    override fun onResume() {
        super.onResume()
        AppLogger.instance.log("lifecycle-onResume", "OutletDetailActivity|" +
            redirectedFrom + " -> " + redirectedFromSection + "|")
        Analytics.tracker2.trackScreen(redirectedFromSection, redirectedFrom, screenName)
        isPaused = false
    }

    override fun onStop() {
        super.onStop()
        // Stops location updates when the screen leaves view; nothing in onResume restarts them,
        // so a check-in still waiting for a fix does not resume by itself.
        releaseLocationHelper()
    }

    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("lbm_refresh_outlet_detail"))
        LocalBroadcastManager.getInstance(this).registerReceiver(dealTimerReceiver, IntentFilter("lbm_timer_deal_card"))
        LocalBroadcastManager.getInstance(this).registerReceiver(helpfulUpdateReceiver, IntentFilter("lbm_update_helpful_icon"))
        LocalBroadcastManager.getInstance(this).registerReceiver(brandCampaignTimerReceiver, IntentFilter("lbm_brand_campaign_timer_card"))
        LocalBroadcastManager.getInstance(this).registerReceiver(coachMarkReceiver, IntentFilter("lbm_show_outlet_coachmark"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(dealTimerReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(helpfulUpdateReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(brandCampaignTimerReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(coachMarkReceiver)
    }

    /**
     * Checks that device location settings can serve a high-accuracy request before the helper is
     * started. Success starts updates directly; failures are sent to resolveLocation.
     */
    private fun requestLocationUpdates() {
        val locationRequest = LocationRequest.create()
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        // Updates are requested every 10 000 ms, and accepted as often as every 5 000 ms.
        locationRequest.setInterval((10 * 1000).toLong())
        locationRequest.setFastestInterval(5 * 1000)

        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        // Asks the settings check to always show its prompt when the settings need changing.
        builder.setAlwaysShow(true)
        val settingsRequest = builder.build()
        val settingsClient = LocationServices.getSettingsClient(this)
        settingsClient.checkLocationSettings(settingsRequest)
        val task = settingsClient.checkLocationSettings(builder.build())
        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse) {
                // Settings are fine: hide the loading indicator, replace the helper and start
                // updates, which end in onLocationReceived.
                onLocationDialogDismissed()
                createLocationHelper()
                clearLocationHelper()
            }
        })
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                // Only the two status codes below are handled; any other code is ignored.
                val statusCode = (exception as ApiException).statusCode
                when (statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        // Both handled codes go to resolveLocation with the current pendingAction;
                        // the outcome returns through onActivityResult.
                        DealNavigation.actions.resolveLocation(
                            this@OutletDetailActivity, presenter.outlet, redirectedFromSection, pendingAction)
                    } catch (e: IntentSender.SendIntentException) {
                    }
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> DealNavigation.actions.resolveLocation(
                        this@OutletDetailActivity, presenter.outlet, redirectedFromSection, pendingAction)
                }
            }
        })
    }

    /**
     * Entry point for location. With fine location granted it goes to the settings check;
     * otherwise resolveLocation handles it. Callers set pendingAction first, because it is read at
     * that point.
     */
    fun checkLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            requestLocationUpdates()
        } else {
            DealNavigation.actions.resolveLocation(this, presenter.outlet, redirectedFromSection, pendingAction)
        }
    }

    /**
     * For code 1 only RESULT_OK continues. For code 100, RESULT_OK with pendingAction 0 takes the
     * same path as a settings success, and with 1 it reloads. Cancel is only handled during
     * check-in. super runs last for every code.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (requestCode) {
            1 -> {
                if (resultCode == Activity.RESULT_OK) {
                    when (pendingAction) {
                        0 -> showCheckInDialog()
                        1 -> refreshOutletDetail(false)
                    }
                }
            }
            100 -> {
                when (resultCode) {
                    Activity.RESULT_OK -> when (pendingAction) {
                        0 -> {
                            onLocationDialogDismissed()
                            createLocationHelper()
                            clearLocationHelper()
                        }
                        1 -> refreshOutletDetail(false)
                    }
                    // If the settings prompt is cancelled during check-in, a toast is shown and
                    // the loading indicator is turned off.
                    Activity.RESULT_CANCELED -> if (pendingAction == 0) {
                        Toast.makeText(
                            this@OutletDetailActivity, getString(R.string.location_cancelled),
                            Toast.LENGTH_SHORT
                        ).show()
                        onLocationDialogDismissed()
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, intent)
    }

    // region interface Overrides
    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.toolbar)
        // The up arrow is handled in onOptionsItemSelected, where it finishes the activity.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun setupRecyclerView() {
        val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)

        viewBinding?.recycler?.layoutManager = layoutManager

        // Pull-to-refresh flags the presenter and reloads with refreshCard false.
        // refreshOutletDetail turns the spinner off right after the load starts, not when it ends.
        viewBinding?.swipeRefresh?.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                presenter.setRefreshingFlag(true)
                viewBinding?.swipeRefresh?.isRefreshing = true
                refreshOutletDetail(false)
            }
        })
    }

    override fun setupAdapter() {
        // The adapter shares presenter.detailItems, so the presenter changes that list and
        // notifyAdapterChanged redraws it. Coach marks are checked straight after the adapter is
        // attached.
        adapter = OutletDetailAdapter(this, presenter.detailItems, presenter.outlet, this)
        viewBinding?.recycler?.adapter = adapter
        checkPendingLocationDialog()
    }

    override fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    override fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

    override fun onLocationDialogShown() {
        // Location and check-in flows call these two to show and hide the shared loading
        // indicator. Several paths call onLocationDialogDismissed only to hide it.
        LoadingHelper.show(this)
    }

    override fun onLocationDialogDismissed() {
        LoadingHelper.hide(this)
    }

    override fun isLoadingMore(): Boolean {
        return presenter.isLoadingMore
    }

    override fun onDataChanged() {}

    override fun onLoading() {}

    override fun onEmpty() {}

    override fun onPostLoad() {}

    override fun refreshStoreDeals() {}

    override fun onLocationReceived(lng: LatLng?) {
        // A null fix is ignored and updates keep running.
        if (lng != null) {
            // A fix at exactly 0,0 counts as no fix. The helper is replaced by a new one, which is
            // started at once.
            if (lng.latitude == 0.0 && lng.longitude == 0.0) {
                createLocationHelper()
                locationHelper?.startLocationUpdates()
            }
            else {
                // Coordinates are stored as strings through toStr before the next step uses them.
                Preferences.setLatitude(ConfigProvider.helper.toStr(lng.latitude))
                Preferences.setLongitude(ConfigProvider.helper.toStr(lng.longitude))
                // With no location yet set, the fix leads to the check-in dialog; otherwise the
                // outlet is fetched again.
                if (!presenter.isLocationSet) showCheckInDialog()
                else loadOutletDetail()
                // Updates stop after the first usable fix.
                releaseLocationHelper()
            }
        }
    }

    override fun onOutletLoaded() {}

    override fun onBookmarkChanged(isBookmarked: Boolean) {
        invalidateOptionsMenu()
    }
    // endregion

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_outlet_detail, menu)
        return true
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // The title follows the outlet's bookmark state; onBookmarkChanged invalidates the menu so
        // this runs again.
        if (presenter.outlet.isBookmarked) {
            menu?.findItem(R.id.menu_action_bookmark)?.apply { title = "Bookmarked" }
        }
        else {
            menu?.findItem(R.id.menu_action_bookmark)?.apply { title = "Bookmark" }
        }
        return super.onPrepareOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every branch falls through to super, so this returns whatever the base class returns.
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.menu_action_contact_us -> DealNavigation.actions.openContactUs(this, redirectedFromSection)
            R.id.menu_action_bookmark -> {
                ClickTracker.snackbar.trackBookmark()
                // The bookmark is toggled through the presenter; the title changes once
                // onBookmarkChanged runs.
                presenter.toggleBookmark(presenter.outletId)
            }
            R.id.menu_action_share -> {
                // brand must be non-null here, or the !! throws before sharing.
                ShareHelper.shareHelperInstance.shareOutlet(
                    true, redirectedFrom, redirectedFromSection,
                    this, "Outlet Share", presenter.outlet.shareUrl, presenter.outlet.shareMsg,
                    "outlet", "", presenter.outlet.brand!!.id, presenter.outlet.brand!!.name.toString(),
                    presenter.outlet.id, presenter.outlet.locationName.toString())
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Only request code 207 is handled. A grant starts the settings check.
            207 -> {
                if (grantResults.isNotEmpty()
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ) {
                    requestLocationUpdates()
                }
                else {
                    // When the system would show a rationale, a short toast appears; otherwise
                    // ShareHelper shows the location rationale.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                    ) {
                        Toast.makeText(
                            this@OutletDetailActivity,
                            getString(R.string.permission_denied),
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        ShareHelper.shareHelperInstance
                            .showLocationRationale(this@OutletDetailActivity, resources.getString(R.string.permission_location))
                    }
                }
            }
        }
    }

    override fun loadOutletDetail() {
        // Fetches with the current state. Unlike refreshOutletDetail, it does not clear items or
        // reset the outlet first.
        presenter.fetchOutlet(redirectedFrom, redirectedFromSection, screenName)
    }

    override fun showCheckInDialog() {
        // Skipped while the activity is finishing, because showing a dialog then would fail.
        if (this@OutletDetailActivity.isFinishing) return

        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = View.inflate(this, R.layout.dialog_checkin_status, null)

        val brandIcon = dialogView.findViewById<AppCompatImageView>(R.id.image)
        val brandName = dialogView.findViewById<AppCompatTextView>(R.id.name)
        val brandLocation = dialogView.findViewById<AppCompatTextView>(R.id.location)

        ImageLoader.load(brandIcon, presenter.outlet.brand!!.logo, 10,
            androidx.core.content.ContextCompat.getDrawable(this, R.drawable.collection_placeholder)
        )
        brandName.text = presenter.outlet.brand!!.name
        brandLocation.text = presenter.outlet.locationName

        dialogBuilder.setView(dialogView)
        // Not cancelable, so back cannot close it while the check-in is still pending.
        dialogBuilder.setCancelable(false)
        dialogCheckIn = dialogBuilder.show()

        // The window background is made transparent so only the inflated layout is drawn.
        dialogCheckIn.window?.setBackgroundDrawableResource(android.R.color.transparent)
        dialogCheckIn.show()

        // One 2000 ms tick with no intermediate ticks: the dialog stays up for 2 s, then
        // presenter.checkIn runs.
        object : CountDownTimer(2000L, 2000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                presenter.checkIn(redirectedFrom, redirectedFromSection, this@OutletDetailActivity, screenName)
            }
        }.start()
        Analytics.tracker2.trackScreen("checkin popup", redirectedFromSection, screenName)
    }

    override fun showCheckInFailure() {
        // Replaces the pending check-in dialog with the same layout, with the checking views
        // hidden and the failure views shown. Unlike the other two, this dialog can be cancelled.
        dialogCheckIn.dismiss()

        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = View.inflate(this, R.layout.dialog_checkin_status, null)

        val brandIcon = dialogView.findViewById<AppCompatImageView>(R.id.image)
        val brandName = dialogView.findViewById<AppCompatTextView>(R.id.name)
        val brandLocation = dialogView.findViewById<AppCompatTextView>(R.id.location)

        dialogView.findViewById<ProgressBar>(R.id.statusChecking).visibility = View.GONE
        dialogView.findViewById<AppCompatTextView>(R.id.statusCheckingText).visibility = View.GONE

        dialogView.findViewById<AppCompatImageView>(R.id.statusFail).visibility = View.VISIBLE
        dialogView.findViewById<LinearLayout>(R.id.statusFailText).visibility = View.VISIBLE

        val retryButton = dialogView.findViewById<AppCompatTextView>(R.id.statusFailRetry)

        ImageLoader.load(brandIcon, presenter.outlet.brand!!.logo, 10,
            androidx.core.content.ContextCompat.getDrawable(this, R.drawable.collection_placeholder)
        )
        brandName.text = presenter.outlet.brand!!.name
        brandLocation.text = presenter.outlet.locationName

        dialogBuilder.setView(dialogView)
        val failDialog = dialogBuilder.show()

        failDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        failDialog.show()

        retryButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Disabled at once so a second tap cannot start a second retry.
                v.isEnabled = false
                ClickTracker.snackbar.trackClick(v)
                failDialog.dismiss()
                onLocationDialogDismissed()

                // After 2 s a new helper starts location updates. A fix then goes through
                // onLocationReceived again, which can open a new check-in dialog.
                object : CountDownTimer(2000L, 2000L) {
                    override fun onTick(millisUntilFinished: Long) {}

                    override fun onFinish() {
                        createLocationHelper()
                        clearLocationHelper()
                    }
                }.start()
            }
        })
    }

    override fun dismissCheckInDialog() {
        dialogCheckIn.dismiss()
    }

    override fun showCheckInReward(reward: LevelRewards) {
        // The success layout stays for 3000 ms. When showShareScreen is set, the share screen
        // opens only if presenter.isShareAvailable is false; otherwise the outlet reloads.
        dialogCheckIn.dismiss()

        val dialogBuilder = AlertDialog.Builder(this)
        val dialogView = View.inflate(this, R.layout.dialog_checkin_status, null)

        val brandIcon = dialogView.findViewById<AppCompatImageView>(R.id.image)
        val brandName = dialogView.findViewById<AppCompatTextView>(R.id.name)
        val brandLocation = dialogView.findViewById<AppCompatTextView>(R.id.location)

        dialogView.findViewById<ProgressBar>(R.id.statusChecking).visibility = View.GONE
        dialogView.findViewById<AppCompatTextView>(R.id.statusCheckingText).visibility = View.GONE

        dialogView.findViewById<AppCompatImageView>(R.id.statusSuccess).visibility = View.VISIBLE
        dialogView.findViewById<AppCompatTextView>(R.id.statusSuccessText).visibility = View.VISIBLE

        ImageLoader.load(brandIcon, presenter.outlet.brand!!.logo, 10,
            androidx.core.content.ContextCompat.getDrawable(this, R.drawable.collection_placeholder)
        )
        brandName.text = presenter.outlet.brand!!.name
        brandLocation.text = presenter.outlet.locationName

        dialogBuilder.setView(dialogView)
        dialogBuilder.setCancelable(false)
        val successDialog = dialogBuilder.show()

        successDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        successDialog.show()

        object : CountDownTimer(3000L, 3000L) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                // reward.share must be non-null, or the !! throws inside the timer.
                if (reward.share!!.showShareScreen) {
                    if (!presenter.isShareAvailable) DealNavigation.actions.openShare(
                        this@OutletDetailActivity, reward, redirectedFromSection)
                    else loadOutletDetail()
                }

                // Dismissed on every path, share screen or not.
                successDialog.dismiss()
            }
        }.start()
    }

    override fun openDealAvail(order: Order) {
        // Bundles the outlet, the order, the presenter's deal list and the cashback flag for the
        // deal-avail screen.
        DealNavigation.actions.showDealAvail(this,
            DealAvail(presenter.outlet, order, presenter.dealList, presenter.isCashbackEnabled),
            redirectedFromSection
        )
    }

    override fun updateOutletInfo() {
        // Called after the presenter has a fresh outlet; it also brings the bookmark menu title up
        // to date.
        onOutletLoaded()
        onBookmarkChanged(presenter.outlet.isBookmarked)

        // The city banner shows only for outlets outside the current city.
        if (presenter.outlet.isCurrentCity) viewBinding?.locationContainer?.visibility = View.GONE
        else {
            viewBinding?.locationContainer?.visibility = View.VISIBLE
            val authSession = ConfigProvider.helper.findSession(Preferences.getSelectedCity())
            // findSession must find a session for the selected city here, or the !! throws.
            viewBinding?.locationText?.let { it.text = authSession!!.name }
        }
    }

    override fun isCheckInValid(): Boolean {
        // Valid only while now is before validTill: a validTill 1000 ms ahead gives true, one
        // already past gives false. Only a missing validTill also marks the presenter's check-in
        // invalid.
        if (presenter.outlet.checkIn?.validTill != null) {
            val validTill = DateUtil.toMillis(presenter.outlet.checkIn?.validTill)
            return TimeUtil.currentTime() < validTill
        }
        presenter.setCheckInValid(false)
        return false
    }

    fun removeBrandCampaign(position: Int) {
        try {
            // The removal is posted to the RecyclerView's queue and runs later on the UI thread,
            // not during this call.
            viewBinding?.recycler?.post {
                if (this::adapter.isInitialized && adapter.adapterBrandCampaign != null) {
                    // Null campaign data throws inside the posted block; position must be a valid
                    // index in the list.
                    if ((adapter.adapterBrandCampaign?.data?.size ?: throw NullPointerException()) > 0) {
                        adapter.adapterBrandCampaign?.data?.removeAt(position)
                        adapter.adapterBrandCampaign!!.notifyItemRemoved(position)
                    }

                    // Removing the last card triggers a full reload: with one campaign, removing
                    // position 0 leaves size 0 and refreshOutletDetail(false) runs.
                    if (adapter.adapterBrandCampaign?.data?.size == 0) refreshOutletDetail(false)
                }
            }
        } catch (e: Exception) {
            AppLogger.instance.log("Error", "Not Removed")
        }
    }

    override fun showError(message: String) {
        // Logged as a review error, and the message shows as a snackbar anchored on the swipe
        // layout.
        Analytics.tracker2.trackError("review", redirectedFromSection, redirectedFrom, screenName)
        ClickTracker.snackbar.showSnackbar(viewBinding?.swipeRefresh!!, message)
    }

    override fun setDealAddedInWallet(isAdded: Boolean, dealId: Int) {
        // Every deal with a matching id gets the wallet flag and a redraw, so duplicate ids are
        // all updated.
        val size = presenter.outlet.deals.size
        for (i in 0 until size) {
            val deal: Deal = presenter.outlet.deals[i]
            if (deal.id == dealId) {
                deal.addedInWallet = isAdded
                adapter.adapterOutletDeals?.notifyDataSetChanged()
            }
        }
        onDataChanged()
    }

    override fun updateReviewHelpful(isHelpful: Boolean, helpfulCount: Int, pos: Int, isSelf: Boolean) {
        // pos indexes the my-review list when isSelf, otherwise the public list. Reviews are
        // matched by user id, not review id, so every review by the same user gets the same
        // helpful state.
        if (isSelf) {
            val review: Review = adapter.adapterOutletMyReview?.data!![pos]
            if (adapter.adapterOutletReview != null) {
                val size = adapter.adapterOutletReview?.data!!.size
                for (i in 0 until size) {
                    val review1: Review = adapter.adapterOutletReview?.data!![i]
                    // The user's own review is mirrored into any public entry by the same user.
                    if (review.user?.id == review1.user?.id) {
                        review1.helpful = isHelpful
                        review1.helpfulCount = helpfulCount
                        adapter.adapterOutletReview?.notifyDataSetChanged()
                    }
                }
            }
            review.helpful = isHelpful
            review.helpfulCount = helpfulCount
            adapter.adapterOutletMyReview?.notifyDataSetChanged()

            // The isSelf branch reports true for the self flag; the other branch reports false.
            Analytics.tracker2.trackReview(
                presenter.outlet.brand?.name,
                presenter.outlet.brand?.id,
                isHelpful,
                "review",
                review.id,
                review.message,
                presenter.outlet.locationName,
                review.helpfulCount,
                review.outlet?.ratingCount,
                review.outlet?.reviewCount,
                review.user?.id,
                review.user?.name,
                review.rating,
                presenter.outlet.rating,
                presenter.outlet.id,
                true,
                true,
                redirectedFromSection,
                redirectedFrom,
                screenName
            )
        }
        else {
            val review: Review = adapter.adapterOutletReview?.data!![pos]
            if (adapter.adapterOutletMyReview != null){
                // Only the first my-review entry is compared; its list must be non-empty.
                val review1 = adapter.adapterOutletMyReview?.data!![0]
                if (review1.user?.id == review.user?.id) {
                    review1.helpful = isHelpful
                    review1.helpfulCount = helpfulCount
                    adapter.adapterOutletMyReview?.notifyDataSetChanged()
                }
            }

            val size = adapter.adapterOutletReview?.data!!.size
            for (i in 0 until size) {
                val review1: Review = adapter.adapterOutletReview?.data!![i]
                if (review.user?.id == review1.user?.id) {
                    review1.helpful = isHelpful
                    review1.helpfulCount = helpfulCount
                    adapter.adapterOutletReview?.notifyDataSetChanged()
                }
            }
            Analytics.tracker2.trackReview(
                presenter.outlet.brand?.name,
                presenter.outlet.brand?.id,
                isHelpful,
                "review",
                review.id,
                review.message,
                presenter.outlet.locationName,
                review.helpfulCount,
                review.outlet?.ratingCount,
                review.outlet?.reviewCount,
                review.user?.id,
                review.user?.name,
                review.rating,
                presenter.outlet.rating,
                presenter.outlet.id,
                true,
                false,
                redirectedFromSection,
                redirectedFrom,
                screenName
            )
        }
    }

    /**
     * Clears the presenter's data and picks a load call. Example: outletId 42 loads with
     * formatValue(42). With outletId 0 and an empty filterValue it loads unfiltered; with outletId
     * 0 and a filterValue set it loads with that filter.
     */
    override fun refreshOutletDetail(refreshCard: Boolean) {
        isRefreshing = refreshCard
        reviewOffset = 0
        // Loading state is reset first, so isLoadingMore reads false until the presenter sets it
        // again.
        presenter.setLoadingState(false)

        if (NetworkUtil.checkInternet()) {
            // The adapter shares detailItems, so the screen holds no rows until the presenter
            // refills the list.
            presenter.detailItems.clear()
            presenter.dealList = ArrayList()
            presenter.outlet = Outlet()

            if (presenter.outletId != 0) {
                presenter.loadOutletWithFilter(
                    redirectedFrom,
                    redirectedFromSection,
                    screenName,
                    ConfigProvider.helper.formatValue(presenter.outletId),
                    refreshCard
                )
            }
            else {
                if (presenter.filterValue == "") presenter.loadOutletWithoutFilter(redirectedFrom, redirectedFromSection, screenName, refreshCard)
                else presenter.loadOutletWithFilter(redirectedFrom, redirectedFromSection, screenName, presenter.filterValue.toString(), refreshCard)
            }

            // A null binding throws here; otherwise the pull-to-refresh spinner stops right after
            // the load starts.
            if (viewBinding?.swipeRefresh?.isRefreshing ?: throw NullPointerException()) {
                viewBinding?.swipeRefresh?.isRefreshing = false
            }
        } else {
            // Offline, the old data is kept and only messages are shown.
            NetworkUtil.showNoInternetMessage()
            val message = resources.getString(R.string.no_internet_connection)
            showToast(message)
        }
    }

    private fun releaseLocationHelper() {
        // Stops the current helper's updates, if any; the helper object itself is kept.
        locationHelper?.stopLocationUpdates()
    }

    private fun clearLocationHelper() {
        // Records the location request, then starts updates on the current helper.
        AnalyticsTracker.instance.trackLocationRequest()
        locationHelper?.startLocationUpdates()
    }

    private fun createLocationHelper() {
        // The old helper is stopped before being replaced, so no two helpers deliver fixes at
        // once.
        releaseLocationHelper()
        locationHelper = ProgressDialog(this, this, 0F)
    }
}
