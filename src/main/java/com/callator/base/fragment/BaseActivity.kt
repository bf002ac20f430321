/*
 * Serves as the shared base for the app's screens: onCreate inflates the view binding through the
 * supplied factory and copies the caller's redirect fields from the "bundle_base_info" extra into
 * baseInfo. It then runs the subclass setup hooks in a fixed order and adds the stw floating view
 * and the staging badge to the binding root. The stw view exists only on HomeActivity and
 * SeeAllSpecialBrandsActivity, and its visibility follows the process-wide stwVisible flag,
 * re-applied by a local broadcast. Leaving a screen goes through finishWithResult, whose extras
 * onActivityResult copies into the baseInfo of the screen shown again.
 */
package com.callator.base.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewbinding.ViewBinding
import com.disrupt.callator.BuildConfig
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.data.model.BaseInfo
import com.callator.data.remote.config.AppConfig
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.ui.feature.homemodule.home.search.SearchFragment
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment
import com.callator.ui.feature.reviewmodule.photopreview.PhotoPreviewActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.ui.feature.splash.SplashActivity
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.ImageLoader
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.util.ViewUtils
import com.callator.cashback.LoaderDialog

abstract class BaseActivity<VB : ViewBinding>(
    private val layoutId: Int,
    private val bindingFactory: (LayoutInflater) -> VB
) : AppCompatActivity() {
    /**
     * Holds the screen's navigation and analytics fields; the reference can't be reassigned from
     * outside, but its fields are mutable, and adapters such as CategoryAdapter set its section
     * around a navigation call.
     */
    var baseInfo: BaseInfo = BaseInfo()
        private set

    /**
     * Null until onCreate runs the factory; addStwView and addStageBadge cast its root to
     * ViewGroup, so the root view of every binding must be a ViewGroup or that cast throws.
     */
    var binding: VB? = null
        private set

    // One binding, under the names the screens read it by.
    val vB: VB? get() = binding
    val viewBinding: VB? get() = binding
    val getBinding: VB? get() = binding
    @JvmName("bindingOrNull") fun getBinding(): VB? = binding
    @JvmName("viewBindingOrNull") fun getViewBinding(): VB? = binding
    fun binding(): VB? = binding

    // One BaseInfo, under the names the screens, presenters and adapters read it by.
    val screenInfo: BaseInfo get() = baseInfo
    val info: BaseInfo get() = baseInfo
    val trackingInfo: BaseInfo get() = baseInfo
    val screenData: BaseInfo get() = baseInfo
    val metaInfo: BaseInfo get() = baseInfo
    val currentScreen: BaseInfo get() = baseInfo
    val analytics: BaseInfo get() = baseInfo
    val sessionKey: BaseInfo get() = baseInfo
    val intentModule: BaseInfo get() = baseInfo
    val reviewSource: BaseInfo get() = baseInfo
    @JvmName("baseInfoOf") fun getBaseInfo(): BaseInfo = baseInfo
    @JvmName("trackingInfoOf") fun getTrackingInfo(): BaseInfo = baseInfo
    @JvmName("screenDataOf") fun getScreenData(): BaseInfo = baseInfo
    @JvmName("currentScreenOf") fun getCurrentScreen(): BaseInfo = baseInfo
    fun getPageTracker(): BaseInfo = baseInfo
    fun getTracker(): BaseInfo = baseInfo
    fun tracker(): BaseInfo = baseInfo
    fun screenTracker(): BaseInfo = baseInfo
    fun routeInfo(): BaseInfo = baseInfo
    fun trackingSource(): BaseInfo = baseInfo
    fun getSourceScreen(): BaseInfo = baseInfo

    /**
     * The view that showStwView and hideStwView toggle; addStwView sets it, or a screen replaces
     * it through setImageViewStw, and it stays null on screens that do neither.
     */
    private var stwView: View? = null

    /**
     * Set by the hosting screen; on HomeActivity showStwView shows the stw view only while this is
     * a DashboardFragment, and onSpinClick reads the tracked screen name from it.
     */
    var currentFragment : Fragment? = null

    protected open fun onSetupViews() {}

    protected open fun onLoadData() {}

    protected open fun onStartLoading() {}

    // Setup hooks run from onCreate once the content view is set, before the subclass's own
    // onCreate body (injection, presenter). Screens override the ones they use.
    protected open fun setupToolbar() {}
    protected open fun initToolbar() {}
    protected open fun initViews() {}
    protected open fun setupListeners() {}
    protected open fun setupClickListeners() {}
    protected open fun bindClickListeners() {}
    protected open fun bindListeners() {}
    protected open fun initListeners() {}
    protected open fun setListeners() {}
    protected open fun setupObservers() {}
    protected open fun initObservers() {}
    protected open fun initData() {}
    protected open fun onPostSetup() {}
    protected open fun onInitialize() {}
    protected open fun setupDependencies() {}
    protected open fun setupViewModel() {}
    protected open fun configureExtras() {}
    protected open fun setupExtras() {}
    protected open fun bindExtra() {}
    protected open fun onLayoutInflated() {}
    protected open fun bindViews() {}
    protected open fun initViews2() {}
    protected open fun onViewBound() {}
    protected open fun onViewReady() {}
    protected open fun bindRetryButton() {}
    protected open fun setupRetryButton() {}
    protected open fun setupTextListeners() {}
    protected open fun onInitData() {}
    protected open fun onPostInit() {}
    protected open fun onPostCreateHook() {}
    protected open fun onSetupHook() {}
    protected open fun onSetupComplete() {}

    // OnBoardingActivity's presenter calls its setupViews once its items are read, so onCreate
    // does not call this one.
    protected open fun setupViews() {}

    /**
     * Delegates to LoaderDialog; onPause and onDestroy also hide it, so a dialog left open is
     * dismissed when the screen pauses.
     */
    open fun showLoading() {
        LoaderDialog.show(this)
    }

    open fun hideLoading() {
        LoaderDialog.hide(this)
    }

    /** Sets the toolbar as the action bar with the Up arrow. */
    fun setToolbar(toolbar: Toolbar?) {
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun getToolbarView(): BaseActivity<VB> = this
    fun getAppToolbar(): BaseActivity<VB> = this

    open fun setScreenTitle(title: String) {
        supportActionBar?.title = title
    }

    fun setResultAndFinish(data: Intent) = finishWithResult(data)

    /**
     * Registered only while a HomeActivity or SeeAllSpecialBrandsActivity is alive; on each
     * "lbm_refresh_stw" broadcast it re-reads the shared stwVisible flag and shows or hides the
     * stw view to match.
     */
    private val stwReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (stwVisible) {
                showStwView()
            } else hideStwView()
        }
    }

    /**
     * Screens are matched by simple class name, so only a runtime class named exactly HomeActivity
     * or SeeAllSpecialBrandsActivity qualifies and a subclass of either does not;
     * unregisterStwReceiver uses the same test so registration and removal stay paired.
     */
    private fun registerStwReceiver() {
        if (this::class.simpleName == SeeAllSpecialBrandsActivity::class.simpleName ||
            this::class.simpleName == HomeActivity::class.simpleName) {
            LocalBroadcastManager.getInstance(this).registerReceiver(
                stwReceiver,
                IntentFilter("lbm_refresh_stw")
            )
        }
    }

    private fun unregisterStwReceiver() {
        if (this::class.simpleName == SeeAllSpecialBrandsActivity::class.simpleName ||
            this::class.simpleName == HomeActivity::class.simpleName) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stwReceiver)
        }
    }

    /**
     * Builds an 86dp square image view pinned bottom-right with a 10dp end margin, sitting 80dp up
     * on HomeActivity or 28dp elsewhere, and leaves it GONE until showStwView runs. AppSettings is
     * parsed once here, so the click listener keeps that parsed config even if the settings change
     * later.
     */
    private fun addStwView() {
        if (this::class.simpleName == SeeAllSpecialBrandsActivity::class.simpleName ||
            this::class.simpleName == HomeActivity::class.simpleName) {
            val stw = AppCompatImageView(this)
            stwView = stw
            val layoutParams = RelativeLayout.LayoutParams(
                ViewUtils.ClickDebouncer.dpToPx(86.0f),
                ViewUtils.ClickDebouncer.dpToPx(86.0f)
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            layoutParams.setMarginEnd(ViewUtils.ClickDebouncer.dpToPx(10.0f))
            if (this::class.simpleName == HomeActivity::class.simpleName)
                layoutParams.bottomMargin = ViewUtils.ClickDebouncer.dpToPx(80.0f)
            else
                layoutParams.bottomMargin = ViewUtils.ClickDebouncer.dpToPx(28.0f)
            stw.visibility = View.GONE
            stw.layoutParams = layoutParams

            val settings = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)

            ImageLoader.loadCircleImage(stw, settings?.spinTheWheelIcon)

            (binding?.root as ViewGroup).addView(stw)

            stw.setOnClickListener { v -> onSpinClick(settings, v) }
        }
    }

    /**
     * Only the staging and backendStaging flavors add the stage drawable, 85dp by 20dp at the
     * bottom-left and 80dp above the edge; other flavors add nothing.
     */
    private fun addStageBadge() {
        if (BuildConfig.FLAVOR == "staging" || BuildConfig.FLAVOR == "backendStaging") {
            val img = AppCompatImageView(this)
            img.setImageResource(R.drawable.stage)
            val layoutParams = RelativeLayout.LayoutParams(
                ViewUtils.ClickDebouncer.dpToPx(85.0f),
                ViewUtils.ClickDebouncer.dpToPx(20.0f)
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            layoutParams.bottomMargin = ViewUtils.ClickDebouncer.dpToPx(80.0f)
            img.layoutParams = layoutParams
            (this.binding?.root as ViewGroup).addView(img)
        }
    }

    /**
     * Disables the tapped view until ViewUtils re-enables it, so repeated taps don't open several
     * web views. The tap is logged with the activity's own baseInfo on
     * SeeAllSpecialBrandsActivity. On HomeActivity it uses the current fragment's baseInfo when
     * that is one of the four tab fragments, and any other fragment logs nothing.
     */
    private fun onSpinClick(
        appSettings: AppConfig?,
        v: View
    ) {
        v.isEnabled = false
        ViewUtils.ClickDebouncer.enableDelayed(v)
        ViewUtils.ClickDebouncer.vibrate()
        if (this::class.simpleName == SeeAllSpecialBrandsActivity::class.simpleName) {
            AppEvents.trackButtonClicked(
                "spin",
                baseInfo.screenName,
                baseInfo.redirectedFrom
            )
        } else if (this::class.simpleName == HomeActivity::class.simpleName) {
            val current = currentFragment
            if (current is SearchFragment) {
                val fragment = current
                AppEvents.trackButtonClicked(
                    "spin",
                    fragment.baseInfo.screenName,
                    fragment.baseInfo.redirectedFrom
                )
            } else if (current is DashboardFragment) {
                val fragment = current
                AppEvents.trackButtonClicked(
                    "spin",
                    fragment.baseInfo.screenName,
                    fragment.baseInfo.redirectedFrom
                )
            } else if (current is WallFragment) {
                val fragment = current
                AppEvents.trackButtonClicked(
                    "spin",
                    fragment.baseInfo.screenName,
                    fragment.baseInfo.redirectedFrom
                )
            } else if (current is WalletFragment) {
                val fragment = current
                AppEvents.trackButtonClicked(
                    "spin",
                    fragment.baseInfo.screenName,
                    fragment.baseInfo.redirectedFrom
                )
            }
        }
        // With no spinTheWheelUrl configured the tap is still tracked but nothing opens; otherwise
        // the web view is titled "Spin & Win" and given this screen's name as its source.
        val spinUrl = appSettings?.spinTheWheelUrl?.toString() ?: return
        AppNavigator.openGeneralWebView(
            this,
            "Spin & Win",
            spinUrl,
            baseInfo.screenName
        )
    }

    /**
     * Does nothing while stwVisible is false. On SeeAllSpecialBrandsActivity the view is shown
     * outright, while on HomeActivity it is shown with DashboardFragment current and hidden for
     * other fragments, so switching fragments changes it only when this runs again.
     */
    fun showStwView() {
        if (stwVisible) {
            if (this::class.simpleName == SeeAllSpecialBrandsActivity::class.simpleName) {
                stwView?.visibility = View.VISIBLE
            } else if (this::class.simpleName == HomeActivity::class.simpleName) {
                if (currentFragment is DashboardFragment) {
                    stwView?.visibility = View.VISIBLE
                } else {
                    stwView?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Acts only when stwVisible is false, so while the flag is still true a call leaves the view
     * as it is.
     */
    fun hideStwView() {
        if (!stwVisible) {
            stwView?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The binding must exist before setContentView and before the hooks below, which reach
        // views through it.
        binding = bindingFactory.invoke(layoutInflater)
        setContentView(binding?.root)

        // When the caller passed this bundle, all three keys must be present: a missing one fails
        // the non-null assertion and onCreate throws. Without the bundle, baseInfo keeps its
        // defaults.
        val bundle: Bundle? = getIntent().getBundleExtra("bundle_base_info")

        if (bundle != null) {
            baseInfo.redirectedFrom = bundle.getString("redirected_from")!!
            baseInfo.redirectedSection = bundle.getString("redirected_section")!!
            baseInfo.redirectedScreenTitle = bundle.getString("redirected_screen_title")!!
        }

        // Registered before the hooks and paired with unregisterStwReceiver in onDestroy.
        registerStwReceiver()

        // Each hook runs once in this order, so a subclass that splits its setup can rely on
        // dependencies and the view model existing before views are set up, views before listeners
        // and observers, and all of those before data loading.
        onInitialize()
        setupDependencies()
        setupViewModel()
        configureExtras()
        setupExtras()
        bindExtra()
        setupToolbar()
        initToolbar()
        onLayoutInflated()
        onSetupViews()
        initViews()
        bindViews()
        initViews2()
        onViewBound()
        onViewReady()
        setupListeners()
        setupClickListeners()
        bindClickListeners()
        bindListeners()
        initListeners()
        setListeners()
        bindRetryButton()
        setupRetryButton()
        setupTextListeners()
        setupObservers()
        initObservers()
        onLoadData()
        initData()
        onInitData()
        onStartLoading()
        onPostSetup()
        onPostInit()
        onPostCreateHook()
        onSetupHook()
        onSetupComplete()

        // Added after every hook, so these floating views are later children of the root than
        // anything the hooks added to it.
        addStwView()

        addStageBadge()

        // From API 23 on, every screen except PhotoPreviewActivity gets the light status bar flag,
        // and HomeActivity also gets a white status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this !is PhotoPreviewActivity) {
            val view = getWindow().getDecorView()
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && this is HomeActivity) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        LoaderDialog.hide(this)

        unregisterStwReceiver()
    }

    /**
     * Returns RESULT_CANCELED rather than RESULT_OK, which is the result code onActivityResult
     * expects with request code 200. The extras carry this screen's name and title, so the screen
     * shown next can record where the user came from.
     */
    fun finishWithResult(data: Intent) {
        // The screens left open re-apply their spin-the-wheel button state.
        AnalyticsTracker.refreshStw()
        data.putExtra("redirected_from", this.baseInfo.screenName)
        data.putExtra("redirected_screen_title", this.baseInfo.screenTitle)
        setResult(RESULT_CANCELED, data)
        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a return under request code 200 with RESULT_CANCELED updates baseInfo. A null
        // intent or a missing extra sets that field to "none", both section fields are reset to
        // "none", and other results are only logged.
        if (requestCode == 200 && resultCode == RESULT_CANCELED) {
            if (data != null && data.hasExtra("redirected_from")) baseInfo.redirectedFrom =
                data.getStringExtra("redirected_from").toString()
            else baseInfo.redirectedFrom = "none"
            if (data != null && data.hasExtra("redirected_screen_title")) baseInfo.redirectedScreenTitle =
                data.getStringExtra("redirected_screen_title")
                    .toString()
            else baseInfo.redirectedScreenTitle = "none"
            baseInfo.redirectedSection = "none"
            baseInfo.section = "none"
        }

        // Logs each arrow as source -> current: redirectedFrom to screenName,
        // redirectedScreenTitle to screenTitle, and redirectedSection to section.
        Logger.debug(
            "lifecycle-onActivityResult", this::class.simpleName +
                    " | " + data + " : "
                    + requestCode + " : " + resultCode
                    + " ||" + baseInfo.redirectedFrom + " -> "
                    + baseInfo.screenName + "| : |" + baseInfo.redirectedScreenTitle + " -> "
                    + baseInfo.screenTitle + "| : |" + baseInfo.redirectedSection
                    + " - > " + baseInfo.section
        )
    }

    /**
     * Back returns through finishWithResult with an empty intent instead of calling super, so the
     * previous screen gets RESULT_CANCELED plus this screen's name and title.
     */
    override fun onBackPressed() {
        finishWithResult(Intent())
    }

    /**
     * The Up arrow enabled by setToolbar is treated as back, and the call still falls through to
     * super for the return value.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        LoaderDialog.hide(this)
    }

    /**
     * Lets a screen supply its own stw view; later showStwView and hideStwView calls act on it
     * instead of the one addStwView built.
     */
    fun setImageViewStw(stw: View?) {
        stwView = stw
    }

    /**
     * Logs a screen view on each resume except on SplashActivity and HomeActivity, which are
     * matched by simple class name.
     */
    override fun onResume() {

        super.onResume()
        if (this::class.simpleName != SplashActivity::class.simpleName &&
            this::class.simpleName != HomeActivity::class.simpleName
        ) {
            AppEvents.trackScreenViewed(
                baseInfo,
                "BaseActivity (" + this::class.simpleName + ")", "onResume"
            )
        }
    }

    companion object {
        /**
         * Shared by every screen in the process and read by the stw receiver, showStwView and
         * hideStwView, so changing it and then sending the broadcast updates each registered
         * screen.
         */
        var stwVisible: Boolean = false

        /** Pull-to-refresh state shared by the screens, set by setLoading and read by isRefreshing. */
        private var refreshing: Boolean = false

        fun setLoading(state: Boolean) {
            refreshing = state
        }

        fun isRefreshing(): Boolean = refreshing
    }
}
