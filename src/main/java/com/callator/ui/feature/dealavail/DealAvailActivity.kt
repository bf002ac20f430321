/*
 * Shows an availed order and lets the user either redeem it at once or confirm, by GPS, that they
 * are near the outlet before rating it. DealAvailPresenter is built in onCreate from the launching
 * intent and calls back into this activity through DealAvailView (bindOrderDetails,
 * onFeedbackSubmitted, showProgress, hideProgress). For an order that is not yet redeemed, a
 * looping intro video plays, and the location button starts the path createLoader, showLoader,
 * onLocationReceived, checkNearbyAndOrder. That path ends in either a 0-to-10 recommend dialog or
 * home navigation. Each score in the dialog highlights itself, waits 100 ms, closes the dialog and
 * passes its fixed score to submitRating, which the ratingChosen flag limits to one send per
 * dialog.
 */
package com.callator.ui.feature.dealavail

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.disrupt.callator.R
import com.google.android.gms.maps.model.LatLng
import com.callator.App
import com.callator.analytics.tracking.AnalyticsTracker
import com.callator.data.model.Order
import com.callator.binding.ActivityDealAvailBinding
import com.callator.presentation.adapters.dealavail.DealAvailAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.repository.Repository
import com.callator.repository.local.prefs.SessionStore
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.ConfigHelper
import com.callator.utils.DateUtil
import com.callator.utils.DealNavigation
import com.callator.utils.loading.LoadingHelper
import com.callator.utils.location.LocationLoader
import com.callator.utils.network.NetworkUtil
import java.util.Locale
import javax.inject.Inject
import org.json.JSONArray

/**
 * Deal availed screen.
 */
class DealAvailActivity :
    BaseActivity<ActivityDealAvailBinding>(R.layout.activity_deal_avail, ActivityDealAvailBinding::inflate),
    LocationLoader.LocationCallback,
    DealAvailView {

    /**
     * Filled by the App component in onCreate; it must be injected before the presenter is built,
     * since the presenter takes it.
     */
    @Inject
    lateinit var repository: Repository

    /**
     * Created in onCreate; every click handler, lifecycle callback and view callback below reads
     * it, so nothing may use it before onCreate has run.
     */
    private lateinit var presenter: DealAvailPresenter
    /**
     * Assigned only in bindOrderDetails, each time the presenter asks for the order to be bound.
     */
    private lateinit var adapter: DealAvailAdapter
    /**
     * Null until createLoader runs. showLoader and hideLoader do nothing while it is null, and
     * each createLoader call replaces the reference with a new instance.
     */
    private var loader: LocationLoader? = null

    /**
     * Customer position from the last real fix, rounded to five decimals. It stays 0.0 until
     * onLocationReceived gets a non-zero fix.
     */
    private var mLatitude: Double = 0.toDouble()
    private var mLongitude: Double = 0.toDouble()

    /**
     * Set once a score from the current recommend dialog has been taken, so later taps send
     * nothing.
     */
    private var ratingChosen = false

    /**
     * Intentionally empty; this screen does its setup in onCreate and the setup overrides below.
     */
    override fun onSetupHook() {}

    /**
     * Sets the analytics source and screen name, builds the presenter from the intent, then picks
     * the redeemed or not-yet-redeemed display.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().component.inject(this)

        val intent = intent
        // The `!!` throws if the extra is absent, so every intent that opens this screen must
        // carry "redirected_from".
        val redirectedFromExtra = intent.getStringExtra("redirected_from")!!
        redirectedFrom = redirectedFromExtra
        screenName = "availed deal"

        AppLogger.lifecycle("lifecycle-onCreate", "DealAvailActivity|" + this.redirectedFrom + " -> " + screenName + "|")

        // Built after injection, because it needs the injected repository; init then reads the
        // order data from the same intent.
        presenter = DealAvailPresenter(this, repository)
        presenter.init(intent)

        // A not-yet-redeemed order gets the intro video. A redeemed one only gets a title, so
        // onResume resumes the video only in the first case.
        if (!presenter.isRedeemed()) {
            // Play the deal consumed video
            playIntroVideo()
        } else {
            supportActionBar?.setTitle("Order Details")
        }
    }

    /**
     * The up arrow enabled here sends android.R.id.home, which onOptionsItemSelected handles.
     */
    override fun setupToolbar() {
        setSupportActionBar(binding?.header?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Two exits from the screen: redeem now (nearbyLayout) or check the distance to the outlet
     * first (locationLayout).
     */
    override fun setupClickListeners() {
        binding?.nearbyLayout?.setOnClickListener { view ->
            view.isEnabled = false
            ClickTracker.track(view)
            val outlet = presenter.getAvail().outlet
            val categories = JSONArray()
            val subcategoryNames = JSONArray()
            // Throws if the outlet, its category or the subcategory list is null. Subcategories
            // with ids 4 and 7 give categories [4, 7] and their names in the same order.
            for (subcategory in outlet?.category?.subcategories!!) {
                categories.put(subcategory.id)
                subcategoryNames.put(subcategory.name)
            }
            // The fifth-from-last flag is false on this path; checkNearbyAndOrder sends true after
            // its distance check.
            AnalyticsTracker.trackOrder(
                outlet!!.brand!!.id, outlet.brand!!.name!!, outlet.id, outlet.locationName!!,
                outlet.category!!.id, outlet.category!!.name,
                categories, subcategoryNames,
                false, "deal", screenName, redirectedFrom
            )
            // Redeem is requested first, then the next screen opens and this one finishes; the
            // order id must be non-null.
            presenter.redeem(presenter.getAvail().order?.id!!)
            DealNavigation.openAfterRedeem(this, screenName)
            // Called right after the next screen starts, so that screen slides up while this one
            // stays in place.
            overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
            finish()
        }

        // Swaps in the thumbs-up image, then either waits for a location fix or goes home.
        binding?.locationLayout?.setOnClickListener { view ->
            view.isEnabled = false
            ClickTracker.track(view)
            binding?.locationImage?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.selected_thunbs_up))
            // Needs both an enabled GPS provider and a granted fine-location permission. Otherwise
            // it goes home without asking for either.
            if (hasLocationPermission()) {
                // Any progress indicator is hidden while the loader searches; onLocationReceived
                // shows progress again once a real fix arrives.
                hideProgress()
                createLoader()
                showLoader()
            } else {
                DealNavigation.openHome(this, screenName)
            }
        }
    }

    /**
     * No empty state is shown on this screen.
     */
    override fun onDataEmpty() {}

    /**
     * Hides both the main content and the footer spacing, so nothing of the order layout is left
     * on screen.
     */
    override fun hideEmptyViews() {
        binding?.mainLayout?.visibility = View.GONE
        binding?.footerSpacing?.visibility = View.GONE
    }

    /**
     * Back leaves an already redeemed order by just finishing. Otherwise it sends the user home
     * through DealNavigation.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if (presenter.isRedeemed()) {
            finish()
        } else {
            DealNavigation.openHome(this, screenName)
        }
    }

    /**
     * The toolbar up arrow follows the same rule as back. The super result is still returned for
     * every item.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (presenter.isRedeemed()) {
                finish()
            } else {
                DealNavigation.openHome(this, screenName)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Stops the video view's playback as the activity is torn down; binding may already be null,
     * hence the safe calls.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding?.dealConsumedVideo?.stopPlayback()
    }

    /**
     * Logs and tracks each time the screen comes to the front. The video resumes only for a
     * not-yet-redeemed order, the only case where playIntroVideo set it up.
     */
    override fun onResume() {
        super.onResume()
        AppLogger.lifecycle("lifecycle-onResume", "DealAvailActivity|" + redirectedFrom + " -> " + screenName + "|")
        AnalyticsTracker.trackScreen(screenName, redirectedFrom)
        if (!presenter.isRedeemed()) {
            binding?.dealConsumedVideo?.resume()
        }
    }

    /**
     * Pauses on every pause, whichever mode the screen is in.
     */
    override fun onPause() {
        super.onPause()
        binding?.dealConsumedVideo?.pause()
    }

    /**
     * Returns false if the location service lookup or the provider query throws, so callers get
     * false rather than an exception.
     */
    fun isGpsEnabled(): Boolean {
        return try {
            val locationManager = App.getInstance().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
            false
        }
    }

    /**
     * GPS is checked first, so the permission check runs only when the GPS provider is on.
     */
    private fun hasLocationPermission(): Boolean {
        return isGpsEnabled() && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    override fun onLocationReceived(lng: LatLng?) {
        if (lng != null) {
            // A fix of exactly (0.0, 0.0) is treated as not yet resolved: the current loader is
            // stopped and a fresh one replaces it and starts. A null fix is ignored. Only a real
            // fix shows progress and runs the distance check.
            if (lng.latitude == 0.0 && lng.longitude == 0.0) {
                hideLoader()
                createLoader()
                showLoader()
            } else {
                showProgress()
                mLatitude = String.format(Locale.US, "%.5f", lng.latitude).toDouble()
                mLongitude = String.format(Locale.US, "%.5f", lng.longitude).toDouble()

                // The distance check runs with the new coordinates before the loader is hidden.
                checkNearbyAndOrder()
                hideLoader()
            }
        }
    }

    /**
     * Returns the distance in meters, or -1 if the calculation throws. A -1 passes
     * checkNearbyAndOrder's `distance <= deliveryRadius` test for any radius of zero or more.
     */
    private fun distanceMeters(vendorLatitude: Double, vendorLongitude: Double, customerLatitude: Double, customerLongitude: Double): Float {
        var distance = -1f
        try {
            // Room for the distance and the initial bearing
            val res = FloatArray(2)
            // Location.distanceBetween writes the distance in meters to res[0] and the initial
            // bearing in degrees to res[1]; both values are logged.
            Location.distanceBetween(vendorLatitude, vendorLongitude, customerLatitude, customerLongitude, res)
            AppLogger.debug("", res[0].toString() + "")
            AppLogger.debug("", res[1].toString() + "")
            distance = res[0]
        } catch (ignored: Exception) {
        }
        return distance
    }

    /**
     * Loads the bundled raw video through an android.resource URI, sets it to loop once prepared,
     * and starts it.
     */
    fun playIntroVideo() {
        val uri = Uri.parse("android.resource://$packageName/${R.raw.deal_consumed}")
        binding?.dealConsumedVideo?.setVideoURI(uri)
        binding?.dealConsumedVideo?.setOnPreparedListener(VideoLoopListener)
        // Places the video surface above the window, so it draws over the rest of the layout.
        binding?.dealConsumedVideo?.setZOrderOnTop(true)
        binding?.dealConsumedVideo?.start()
    }

    /**
     * Does nothing if createLoader has not run yet.
     */
    private fun showLoader() {
        loader?.show()
    }

    /**
     * Does nothing if no loader exists.
     */
    private fun hideLoader() {
        loader?.hide()
    }

    /**
     * Called by the presenter once order data is ready. It needs a non-null order and outlet, and
     * brand name, and each `!!` throws otherwise.
     */
    override fun bindOrderDetails() {
        val userOrder = presenter.getAvail().order!!
        bindOrder(userOrder)

        val avails = presenter.getItems()
        adapter = DealAvailAdapter(this, avails, presenter.getAvail())
        // Vertical, non-reversed list of the presenter's items.
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding?.orderList?.layoutManager = layoutManager
        binding?.orderList?.adapter = adapter

        binding?.brandHeader?.toolbarBrandName?.text = presenter.getAvail().outlet?.brand!!.name
        // The location name is wrapped in parentheses, so "Downtown" shows as "(Downtown)".
        binding?.brandHeader?.toolbarLocationName?.text = "(" + presenter.getAvail().outlet!!.locationName + ")"
    }

    /**
     * Fills the order card and picks gold or normal styling. Both branches set the same seven
     * properties, so rebinding with the other style leaves no old colors behind.
     */
    private fun bindOrder(order: Order) {
        binding?.orderDetail?.orderId?.text = ConfigHelper.formatId(order.id)
        // Throws if the order has no creation time.
        binding?.orderDetail?.orderDate?.text = DateUtil.formatDate(order.createdAt!!)

        if (presenter.getAvail().isGold) {
            binding?.orderDetail?.circle?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.stamp_gold))
            binding?.orderDetail?.orderCard?.background = getDrawable(R.drawable.background_deal_avail)
            binding?.orderDetail?.grandTotalLabel?.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding?.orderDetail?.footerLabel?.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding?.orderDetail?.orderId?.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding?.orderDetail?.orderDate?.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding?.orderDetail?.rightLine?.background = getDrawable(R.color.white)
        } else {
            binding?.orderDetail?.circle?.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.stamp))
            // Clearing the background undoes the gold card drawable set by the other branch.
            binding?.orderDetail?.orderCard?.background = null
            binding?.orderDetail?.grandTotalLabel?.setTextColor(ContextCompat.getColor(this, R.color.green))
            binding?.orderDetail?.footerLabel?.setTextColor(ContextCompat.getColor(this, R.color.warm_grey))
            binding?.orderDetail?.orderId?.setTextColor(ContextCompat.getColor(this, R.color.smoke_black))
            binding?.orderDetail?.orderDate?.setTextColor(ContextCompat.getColor(this, R.color.smoke_black))
            binding?.orderDetail?.rightLine?.background = getDrawable(R.color.smoke_black)
        }
        // The like and dislike counts and the footer text are taken from the order as they stand.
        binding?.likeCount?.text = order.likeCount
        binding?.dislikeCount?.text = order.disLikeCount
        binding?.footerText?.text = order.footerLabelText
    }

    /**
     * Compares the customer fix with the outlet position against the session's nearby radius. For
     * example, with a radius of 1000, an outlet 500 m away opens the recommend dialog, while one
     * 1500 m away sends the user home.
     */
    private fun checkNearbyAndOrder() {
        val outletLatitude = presenter.getAvail().outlet?.latitude!!.toDouble()
        val outletLongitude = presenter.getAvail().outlet?.longitude!!.toDouble()

        val distance = distanceMeters(outletLatitude, outletLongitude, mLatitude, mLongitude)

        // Throws if there is no stored auth session or it has no nearby radius.
        val session = ConfigHelper.getAuthSession(SessionStore.read())
        val deliveryRadius = session?.nearbyRadius!!
        // Ask for a recommendation only when the user is within the nearby radius of the outlet
        if (distance <= deliveryRadius) {
            val outlet = presenter.getAvail().outlet
            val categories = JSONArray()
            val subcategoryNames = JSONArray()
            for (subcategory in outlet?.category?.subcategories!!) {
                categories.put(subcategory.id)
                subcategoryNames.put(subcategory.name)
            }
            // Same event as the nearbyLayout click, but with the flag set to true after the
            // distance check passed.
            AnalyticsTracker.trackOrder(
                outlet!!.brand!!.id, outlet.brand!!.name!!, outlet.id, outlet.locationName!!,
                outlet.category!!.id, outlet.category!!.name,
                categories, subcategoryNames,
                true, "deal", screenName, redirectedFrom
            )
            // The order id is read at this point and fixed into every score listener of the
            // dialog.
            val orderId = presenter.getAvail().order?.id!!
            showRecommendDialog(orderId)
        } else {
            DealNavigation.openHome(this, screenName)
        }
    }

    /**
     * LoadingHelper shows the progress indicator for this activity.
     */
    override fun showProgress() {
        LoadingHelper.show(this)
    }

    /**
     * Hides the indicator that showProgress put up.
     */
    override fun hideProgress() {
        LoadingHelper.hide(this)
    }

    /**
     * Makes a new loader with this activity as context and callback. onLocationReceived hides the
     * old loader before calling this, so the old one stops before it is replaced.
     */
    private fun createLoader() {
        loader = LocationLoader(this, this, 0f)
    }

    /**
     * Reloads through the presenter only when a connection is available. Otherwise it shows the
     * no-internet message.
     */
    override fun retryRequest() {
        if (NetworkUtil.checkInternet()) {
            presenter.reload()
        } else {
            NetworkUtil.showNoInternet()
        }
    }

    /**
     * Tracks the result code, then shows a cancelable thank-you dialog; cancelling it goes home.
     */
    override fun onFeedbackSubmitted(statusCode: Int) {
        AnalyticsTracker.trackFeedback(ConfigHelper.formatId(statusCode), screenName, redirectedFrom)
        // Skipped once the activity is finishing, since a dialog cannot be shown on a window that
        // is going away.
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this@DealAvailActivity)
            val view = View.inflate(this, R.layout.dialog_feedback_done, null)
            builder.setView(view)
            val dialog = builder.show()
            dialog.setCancelable(true)
            dialog.setOnCancelListener { DealNavigation.openHome(this@DealAvailActivity, screenName) }
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            AnalyticsTracker.trackScreen("thanks feedback popup", screenName)
        }
    }

    /**
     * Shows the eleven-step score dialog (0 to 10). It is not cancelable, so it closes only when a
     * score is chosen.
     */
    private fun showRecommendDialog(orderId: Int) {
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this@DealAvailActivity)
            val view = View.inflate(this, R.layout.dialog_recommend, null)

            // Load views
            val recommend0 = view.findViewById<AppCompatTextView>(R.id.recommend0)
            val recommend1 = view.findViewById<AppCompatTextView>(R.id.recommend1)
            val recommend2 = view.findViewById<AppCompatTextView>(R.id.recommend2)
            val recommend3 = view.findViewById<AppCompatTextView>(R.id.recommend3)
            val recommend4 = view.findViewById<AppCompatTextView>(R.id.recommend4)
            val recommend5 = view.findViewById<AppCompatTextView>(R.id.recommend5)
            val recommend6 = view.findViewById<AppCompatTextView>(R.id.recommend6)
            val recommend7 = view.findViewById<AppCompatTextView>(R.id.recommend7)
            val recommend8 = view.findViewById<AppCompatTextView>(R.id.recommend8)
            val recommend9 = view.findViewById<AppCompatTextView>(R.id.recommend9)
            val recommend10 = view.findViewById<AppCompatTextView>(R.id.recommend10)

            builder.setView(view)
            val dialog = builder.show()
            dialog.setCancelable(false)
            // Reset for each new dialog, so a score chosen in an earlier dialog does not block
            // this one.
            ratingChosen = false
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

            AnalyticsTracker.trackScreen("recommended popup", screenName)


            // Each listener carries its own fixed score along with the dialog and the order id.
            recommend0.setOnClickListener(Recommend0ClickListener(this, recommend0, dialog, orderId))
            recommend1.setOnClickListener(Recommend1ClickListener(this, recommend1, dialog, orderId))
            recommend2.setOnClickListener(Recommend2ClickListener(this, recommend2, dialog, orderId))
            recommend3.setOnClickListener(Recommend3ClickListener(this, recommend3, dialog, orderId))
            recommend4.setOnClickListener(Recommend4ClickListener(this, recommend4, dialog, orderId))
            recommend5.setOnClickListener(Recommend5ClickListener(this, recommend5, dialog, orderId))
            recommend6.setOnClickListener(Recommend6ClickListener(this, recommend6, dialog, orderId))
            recommend7.setOnClickListener(Recommend7ClickListener(this, recommend7, dialog, orderId))
            recommend8.setOnClickListener(Recommend8ClickListener(this, recommend8, dialog, orderId))
            recommend9.setOnClickListener(Recommend9ClickListener(this, recommend9, dialog, orderId))
            recommend10.setOnClickListener(Recommend10ClickListener(this, recommend10, dialog, orderId))
        }
    }

    /**
     * Accepts only the first score per dialog. The flag is set before the network check, so with
     * no connection the score is dropped and later taps send nothing.
     */
    private fun submitRating(orderId: Int, rating: Int) {
        if (ratingChosen) {
            return
        }
        ratingChosen = true
        if (NetworkUtil.checkInternet()) {
            presenter.submitRating(orderId, rating)
        } else {
            NetworkUtil.showNoInternet()
        }
    }

    /**
     * Marks the tapped score as selected: white text on the selected circle drawable.
     */
    private fun highlightRecommendation(recommend: AppCompatTextView) {
        recommend.setTextColor(ContextCompat.getColor(this, R.color.white))
        recommend.background = ContextCompat.getDrawable(this, R.drawable.circle_selected_recommend)
    }

    /**
     * Stateless, so one object serves every playback. Setting looping once the media is prepared
     * makes the video restart at its end.
     */
    private object VideoLoopListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer) {
            mp.isLooping = true
        }
    }

    /**
     * Score 0: the tapped view is highlighted at once, and after 100 ms the dialog closes and the
     * score is sent, so the highlight shows briefly first.
     */
    private class Recommend0ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            // Handler() binds to the calling thread's Looper, which is the main thread here
            // because onClick runs on it.
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Runs after the delay: closes the dialog first, then submits score 0 through the
         * activity.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend0ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 0)
            }
        }
    }

    /**
     * Score 1; it behaves like Recommend0ClickListener, with a 100 ms delay between the highlight
     * and the submit.
     */
    private class Recommend1ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 1.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend1ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 1)
            }
        }
    }

    /**
     * Score 2; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend2ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 2.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend2ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 2)
            }
        }
    }

    /**
     * Score 3; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend3ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 3.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend3ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 3)
            }
        }
    }

    /**
     * Score 4; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend4ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 4.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend4ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 4)
            }
        }
    }

    /**
     * Score 5; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend5ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 5.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend5ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 5)
            }
        }
    }

    /**
     * Score 6; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend6ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 6.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend6ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 6)
            }
        }
    }

    /**
     * Score 7; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend7ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 7.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend7ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 7)
            }
        }
    }

    /**
     * Score 8; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend8ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 8.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend8ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 8)
            }
        }
    }

    /**
     * Score 9; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend9ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 9.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend9ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 9)
            }
        }
    }

    /**
     * Score 10, the top of the scale; highlight, then after 100 ms dismiss and submit.
     */
    private class Recommend10ClickListener(
        private val activity: DealAvailActivity,
        private val recommend: AppCompatTextView,
        private val dialog: AlertDialog,
        private val orderId: Int
    ) : View.OnClickListener {
        override fun onClick(view: View) {
            activity.highlightRecommendation(recommend)
            Handler().postDelayed(RecommendationDismissTask(this), 100)
        }

        /**
         * Closes the dialog, then submits score 10. Like every score task, it relies on
         * submitRating to ignore it if another score was already taken.
         */
        private class RecommendationDismissTask internal constructor(private val listener: Recommend10ClickListener) : Runnable {
            override fun run() {
                listener.dialog.dismiss()
                listener.activity.submitRating(listener.orderId, 10)
            }
        }
    }
}
