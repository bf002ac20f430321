/*
 * Hosts the home screen, where a bottom navigation bar switches among four tab fragments that
 * share one container: the current tab is hidden and the next is either shown or added. A tab
 * selection flows from bottomNavListener into onBottomItemSelected, which resets the item icons,
 * animates the chosen item, creates the tab fragment on first use and hands it to showFragment,
 * which then updates currentFragment. Local broadcasts can switch tabs or reload the profile
 * image, and baseInfo.redirectedFrom carries the source of a visit into the arguments of each
 * newly added fragment. Fragment references are saved and restored across recreation, and
 * receivers, observers and the update manager are released in onDestroy.
 */
package com.callator.ui.feature.homemodule.home

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.airbnb.lottie.LottieDrawable
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.disrupt.callator.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.analytics.events.AppEvents
import com.callator.binding.ActivityHomeBinding
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ViewUtils
import com.callator.coachmark.CoachMarkManager
import com.callator.common.format.BalanceFormatter
import com.callator.data.model.user.User
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.viewmodel.StringViewModel
import com.callator.viewmodel.TextViewModel
import com.callator.viewmodel.LabelViewModel
import com.callator.viewmodel.MessageViewModel
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.homemodule.home.search.SearchFragment
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment
import com.callator.util.inappupdate.InAppUpdateManager
import com.callator.util.ui.navigation.NavIconAnimator
import javax.inject.Inject

class HomeActivity :
    BaseActivity<ActivityHomeBinding>(R.layout.activity_home, HomeBindingInflater),
    HomeView {

    /**
     * Filled by injectHome in onCreate, which has to run before the presenter is built from it.
     */
    @Inject lateinit var repository: AppRepository
    /**
     * Reads the launch intent; its isComingFromProfile and pushModel later decide the first tab
     * and which redirect source new fragments receive.
     */
    private lateinit var presenter: HomeIntentHandler
    private val fragmentManager = supportFragmentManager

    /**
     * Assigned only in setupHomeFragment or onRestoreInstanceState; the home tab,
     * onSaveInstanceState and the restore path all read it.
     */
    private lateinit var homeFrag: Fragment
    /**
     * Each tab fragment is created on the first selection of its tab and then reused, so switching
     * tabs hides and shows it rather than rebuilding it.
     */
    private var searchFragment: Fragment? = null
    private var wallFragment: Fragment? = null
    private var walletFragment: Fragment? = null
    /**
     * Stored by onCreateOptionsMenu and cleared on every tab switch.
     */
    private var optionsMenu: Menu? = null

    /**
     * Each tab has an activity-scoped view model; postTabToObservable writes the name of the tab
     * being left into the one for the tab being opened.
     */
    private lateinit var homeObservable: StringViewModel
    private lateinit var searchObservable: TextViewModel
    private lateinit var wallObservable: LabelViewModel
    private lateinit var walletObservable: MessageViewModel

    /**
     * Set by pushReceiver; onCreateOptionsMenu consumes it, storing the menu without loading the
     * profile image and then resetting it to false.
     */
    private var comingFromPush: Boolean = false
    private lateinit var inAppUpdateManager: InAppUpdateManager
    /**
     * Set by searchTabReceiver and consumed once in showFragment, which then passes redirectedFrom
     * to the search tab instead of the name of the previous tab.
     */
    private var isFromBrand: Boolean = false

    /**
     * The listener returns the result of onBottomItemSelected; a false result leaves the
     * previously selected item highlighted.
     */
    private val bottomNavListener = BottomNavigationView.OnNavigationItemSelectedListener {
        onBottomItemSelected(this@HomeActivity, it)
    }

    companion object {
        fun showSearchTab(activity: HomeActivity) { activity.selectSearchTab() }
        fun showWallTab(activity: HomeActivity)   { activity.selectWallTab() }
        fun showWalletTab(activity: HomeActivity) { activity.selectWalletTab() }

        /**
         * The view is disabled and re-enabled after a delay so repeated taps are dropped; the cast
         * requires the current fragment to be a BaseFragment.
         */
        private fun onTitleClick(activity: HomeActivity, view: View) {
            view.isEnabled = false; ViewUtils.enableDelayed(view)
            if (!CoachMarkManager.isShowing) {
                val f = activity.currentFragment as BaseFragment<*>
                AppNavigator.openInviteRewardFromFragment(f, activity, (activity.currentFragment as BaseFragment<*>).baseInfo)
            }
        }
        /**
         * currentFragment!! requires that some tab fragment is already showing.
         */
        private fun onProfileClick(activity: HomeActivity, view: View) {
            view.isEnabled = false; ViewUtils.enableDelayed(view)
            val f = activity.currentFragment as BaseFragment<*>
            AppNavigator.openMyProfileFromFragment(f, activity.tabNameOf(activity.currentFragment!!), activity)
        }
    }

    /**
     * Every branch follows the same pattern: nothing happens while a coach mark shows or when that
     * tab is already current, and the result is false. Otherwise it sets the title, clears the
     * options menu, shows the toolbar, resets the other three icons and attaches a new Lottie
     * animation to the chosen item. It then creates the fragment if needed and shows it. Home
     * reloads the profile image and header, search switches to a plain title, and wall and wallet
     * show the home header.
     */
    private fun onBottomItemSelected(activity: HomeActivity, item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.navigation_home -> {
                if (!CoachMarkManager.isShowing) {
                    if (activity.currentFragment !is DashboardFragment) {
                        activity.setBottomTitle(activity.getString(R.string.bottom_dashboard_home))
                        activity.optionsMenu?.clear(); activity.binding?.topbar?.toolbar?.visibility = View.VISIBLE
                        val m = activity.binding?.navigationView?.menu
                        m?.findItem(R.id.navigation_search)?.setIcon(R.drawable.search)
                        m?.findItem(R.id.navigation_wall)?.setIcon(R.drawable.wall)
                        m?.findItem(R.id.navigation_wallet)?.setIcon(R.drawable.wallet)
                        val d = LottieDrawable(); NavIconAnimator.attach(activity, d, R.id.navigation_home); NavIconAnimator.animateIcon(d, m, R.id.navigation_home)
                        activity.showFragment(activity.homeFrag); activity.loadProfileImage(); activity.showHomeHeader(); return true
                    }
                }
                return false
            }
            R.id.navigation_search -> {
                if (!CoachMarkManager.isShowing) {
                    if (activity.currentFragment !is SearchFragment) {
                        activity.setBottomTitle(activity.getString(R.string.bottom_dashboard_search))
                        activity.optionsMenu?.clear(); activity.binding?.topbar?.toolbar?.visibility = View.VISIBLE
                        val m = activity.binding?.navigationView?.menu
                        m?.findItem(R.id.navigation_home)?.setIcon(R.drawable.home)
                        m?.findItem(R.id.navigation_wall)?.setIcon(R.drawable.wall)
                        m?.findItem(R.id.navigation_wallet)?.setIcon(R.drawable.wallet)
                        val d = LottieDrawable(); NavIconAnimator.attach(activity, d, R.id.navigation_search); NavIconAnimator.animateIcon(d, m, R.id.navigation_search)
                        // Only the redirectedFrom value at creation time reaches the fragment;
                        // later selections reuse this instance.
                        if (activity.searchFragment == null) activity.searchFragment = AppNavigator.createSearchFragment(activity.baseInfo.redirectedFrom)
                        activity.showFragment(activity.searchFragment)
                        // setToolbarTitle hides the balance, the profile image and the logo, and
                        // shows a text title in their place.
                        activity.setToolbarTitle(activity.getString(R.string.bottom_dashboard_search)); return true
                    }
                }
                return false
            }
            R.id.navigation_wall -> {
                if (!CoachMarkManager.isShowing) {
                    if (activity.currentFragment !is WallFragment) {
                        activity.setBottomTitle(activity.getString(R.string.bottom_dashboard_wall))
                        activity.optionsMenu?.clear(); activity.binding?.topbar?.toolbar?.visibility = View.VISIBLE
                        val m = activity.binding?.navigationView?.menu
                        m?.findItem(R.id.navigation_search)?.setIcon(R.drawable.search)
                        m?.findItem(R.id.navigation_home)?.setIcon(R.drawable.home)
                        m?.findItem(R.id.navigation_wallet)?.setIcon(R.drawable.wallet)
                        val d = LottieDrawable(); NavIconAnimator.attach(activity, d, R.id.navigation_wall); NavIconAnimator.animateIcon(d, m, R.id.navigation_wall)
                        if (activity.wallFragment == null) activity.wallFragment = AppNavigator.createWallFragment(activity.baseInfo.redirectedFrom)
                        activity.showFragment(activity.wallFragment); activity.showHomeHeader(); return true
                    }
                }
                return false
            }
            R.id.navigation_wallet -> {
                if (!CoachMarkManager.isShowing) {
                    if (activity.currentFragment !is WalletFragment) {
                        activity.setBottomTitle(activity.getString(R.string.bottom_dashboard_wallet))
                        activity.optionsMenu?.clear(); activity.binding?.topbar?.toolbar?.visibility = View.VISIBLE
                        val m = activity.binding?.navigationView?.menu
                        m?.findItem(R.id.navigation_search)?.setIcon(R.drawable.search)
                        m?.findItem(R.id.navigation_home)?.setIcon(R.drawable.home)
                        m?.findItem(R.id.navigation_wall)?.setIcon(R.drawable.wall)
                        val d = LottieDrawable(); NavIconAnimator.attach(activity, d, R.id.navigation_wallet); NavIconAnimator.animateIcon(d, m, R.id.navigation_wallet)
                        if (activity.walletFragment == null) activity.walletFragment = AppNavigator.createWalletFragment(activity.baseInfo.redirectedFrom)
                        activity.showFragment(activity.walletFragment); activity.showHomeHeader(); return true
                    }
                }
                return false
            }
        }
        // Any other item id is rejected.
        return false
    }

    /**
     * The "redirected_from" extra must be present, because !! throws when it is missing. A
     * "bottom_tab_name" of search, wall or wallet selects that tab; any other value updates only
     * the flag and the source.
     */
    private val pushReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            comingFromPush = intent.getBooleanExtra("is_coming_from_push", false)
            baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
            when (intent.getStringExtra("bottom_tab_name")) {
                "search" -> showSearchTab(this@HomeActivity)
                "wall"   -> showWallTab(this@HomeActivity)
                "wallet" -> showWalletTab(this@HomeActivity)
            }
        }
    }

    /**
     * isFromBrand is set before the item is selected because setSelectedItemId runs the listener,
     * and showFragment reads the flag during that call.
     */
    private val searchTabReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) return
            baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
            isFromBrand = intent.getBooleanExtra("is_coming_from_brand_listing", false)
            binding?.navigationView?.setSelectedItemId(R.id.navigation_search)
        }
    }

    private val profileReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) { loadProfileImage() }
    }

    /**
     * Every tab that showFragment adds uses this tag; the home fragment uses its own tag.
     */
    private val containerTag = "tag"
    private val homeFragmentTag = "tag_home_fragment"
    /**
     * The resulting name serves as the redirect source for new tabs and as the screen name for the
     * profile screen; an unknown fragment maps to "splash".
     */
    private fun tabNameOf(frag: Fragment) = when (frag) {
        is SearchFragment  -> "search"
        is DashboardFragment -> "home"
        is WallFragment    -> "wall"
        is WalletFragment  -> "wallet"
        else               -> "splash"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.injectHome(this)
        registerReceivers()
        // toString() turns a missing extra into the text "null" rather than a null value.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from").toString()
        baseInfo.screenName = "home"

        presenter = HomeIntentHandler(this, repository, this@HomeActivity)
        presenter.handleIntent(intent)

        initInAppUpdate()
        initObservables()
        // Refreshes User.user from stored settings before the header shows the balance.
        updateBalanceText()
        setupBottomNav()
        AppEvents.trackFirstAppOpen()
        // With comingFromPush set, or on a restore (onRestoreInstanceState then takes the saved
        // fragments), no home fragment is added, and homeFrag and currentFragment are not
        // assigned here.
        if (!comingFromPush && savedInstanceState == null) {
            setupHomeFragment(intent)
            // When arriving from the profile screen, the wallet tab is selected through the
            // listener, so home is added first and then hidden.
            if (presenter.isComingFromProfile) selectWalletTab()
        }
    }

    /**
     * Every path stores the menu; the profile image is loaded here only when the activity was
     * reached neither from a push nor from the profile screen. Returning true displays the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        if (!comingFromPush) {
            if (!presenter.isComingFromProfile) { optionsMenu = menu; loadProfileImage() }
            else optionsMenu = menu
        } else { optionsMenu = menu; comingFromPush = false }
        return true
    }

    /**
     * The home fragment is added directly rather than through showFragment, because no current
     * fragment exists yet to hide, and showFragment commits nothing when currentFragment is null.
     */
    private fun setupHomeFragment(intent: Intent) {
        homeFrag = AppNavigator.createLaunchFragment(baseInfo.redirectedFrom, intent)
        fragmentManager.beginTransaction().add(R.id.container, homeFrag, homeFragmentTag).commit()
        currentFragment = homeFrag
        highlightNavItem(R.id.navigation_home)
        val d = LottieDrawable(); NavIconAnimator.attach(this, d, R.id.navigation_home)
        NavIconAnimator.animateIcon(d, binding?.navigationView?.menu, R.id.navigation_home)
    }

    /**
     * An already added fragment is shown while the current one is hidden, and its observable is
     * told which tab was left unless the visit comes from a brand. A new fragment gets a
     * "redirected_from" argument and is added. A null argument only sets currentFragment to null.
     */
    private fun showFragment(openFragment: Fragment?) {
        AnalyticsTracker.refreshStw()
        openFragment?.let {
            if (it.isAdded) {
                if (isFromBrand) { isFromBrand = false; searchObservable.text.value = baseInfo.redirectedFrom }
                else notifyTabChanged(currentFragment!!, it)
                // With no current fragment, no transaction is committed.
                currentFragment?.let { c -> fragmentManager.beginTransaction().hide(c).show(it).commit() }
                if (it is DashboardFragment) AnalyticsTracker.refreshStw()
            } else {
                val args = Bundle()
                if (isFromBrand) { isFromBrand = false; args.putString("redirected_from", baseInfo.redirectedFrom) }
                else when (baseInfo.redirectedFrom) {
                    // A redirect source is handed on once, unless the push is a general one
                    "push", "deeplink", "app shortcut" ->
                        if (presenter.pushModel.type == "general") args.putString("redirected_from", tabNameOf(currentFragment!!))
                        else { args.putString("redirected_from", baseInfo.redirectedFrom); baseInfo.redirectedFrom = "" }
                    else -> args.putString("redirected_from", tabNameOf(currentFragment!!))
                }
                it.arguments = args
                currentFragment?.let { c -> fragmentManager.beginTransaction().hide(c).add(R.id.container, it, containerTag).commit() }
            }
            // Running the commits now means isAdded is already true the next time this tab is
            // selected.
            fragmentManager.executePendingTransactions()
        }
        currentFragment = openFragment
    }

    private fun selectSearchTab()  { binding?.navigationView?.setSelectedItemId(R.id.navigation_search) }

    fun setBottomTitle(bottomBarTitle: String) { title = bottomBarTitle }
    @SuppressLint("SetTextI18n")
    fun updateBalanceText() { User.user = CoordinateFormatter.jsonToUser(AppSettings.user); binding?.topbar?.earnCash?.text = BalanceFormatter.getBalanceText() }

    /**
     * The toolbar becomes the action bar without up or home icons, so its menu arrives in
     * onCreateOptionsMenu.
     */
    override fun setupToolbar() { setSupportActionBar(binding?.topbar?.toolbar); supportActionBar?.setDisplayHomeAsUpEnabled(false); supportActionBar?.setDisplayShowHomeEnabled(false) }

    override fun bindClickListeners() {
        binding?.topbar?.earnCash?.setOnClickListener { onTitleClick(this, it) }
        binding?.topbar?.toolbarImage?.setOnClickListener { onProfileClick(this, it) }
    }

    override fun setupObservers() {}

    /**
     * Reverses setToolbarTitle: the balance, profile image and logo come back and the text title
     * is hidden.
     */
    fun showHomeHeader() {
        binding?.topbar?.earnCash?.visibility = View.VISIBLE
        binding?.topbar?.toolbarImage?.visibility = View.VISIBLE
        binding?.topbar?.logo?.visibility = View.VISIBLE
        binding?.topbar?.title?.visibility = View.GONE
        updateBalanceText()
    }

    /**
     * Clearing the tint lets the selector drawables show their own checked and unchecked colours.
     */
    fun highlightNavItem(itemId: Int) {
        val menu = binding?.navigationView?.menu; menu?.findItem(itemId)?.isChecked = true
        binding?.navigationView?.itemIconTintList = null
        when (itemId) {
            R.id.navigation_home -> menu?.findItem(itemId)?.setIcon(R.drawable.home_selector)
            R.id.navigation_search -> menu?.findItem(itemId)?.setIcon(R.drawable.search_selector)
            R.id.navigation_wall -> menu?.findItem(itemId)?.setIcon(R.drawable.wall_selector)
            R.id.navigation_wallet -> menu?.findItem(itemId)?.setIcon(R.drawable.wallet_selector)
        }
    }

    /**
     * A saved "home" fragment is required, because !! throws without it; the other tabs may be
     * null if they were never opened.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        homeFrag = fragmentManager.getFragment(savedInstanceState, "home")!!
        searchFragment = fragmentManager.getFragment(savedInstanceState, "search")
        wallFragment = fragmentManager.getFragment(savedInstanceState, "wall")
        walletFragment = fragmentManager.getFragment(savedInstanceState, "wallet")
        // After a restore, home shows and its item is highlighted whatever tab was showing.
        currentFragment = homeFrag
        // A single transaction hides every fragment except home, so exactly one tab is visible
        // after a restore.
        fragmentManager.beginTransaction().apply { fragmentManager.fragments.forEach { if (it !== homeFrag) hide(it) } }.show(homeFrag).commit()
        highlightNavItem(R.id.navigation_home)
    }

    /**
     * The keys match the ones onRestoreInstanceState reads; a tab that was never opened is not
     * saved.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentManager.putFragment(outState, "home", homeFrag)
        searchFragment?.let { fragmentManager.putFragment(outState, "search", it) }
        wallFragment?.let { fragmentManager.putFragment(outState, "wall", it) }
        walletFragment?.let { fragmentManager.putFragment(outState, "wallet", it) }
    }

    override fun onPause() { super.onPause() }

    override fun onResume() {
        super.onResume(); Log.d("InAppUpdateManager", "Home On Resume Called")
        // Checks for a pending in-app update on every resume.
        inAppUpdateManager.checkPendingUpdate()
        // While the banner is dismissed, the flag is set again on each resume; otherwise a set
        // flag is consumed once and refreshes the dashboard if it is showing.
        if (AppSettings.isBannerDismissed) AppSettings.isDebugEnabled = true
        else if (AppSettings.isDebugEnabled) {
            AppSettings.isDebugEnabled = false
            if (currentFragment is DashboardFragment) AnalyticsTracker.refreshStw()
        }
    }

    fun showExitDialog() {
        // Skipped while the activity is finishing, so no dialog is attached to a closing window.
        if (!this.isFinishing) showExitDialogPlaceholder()
    }
    private fun showExitDialogPlaceholder() {
        val a = this
        // "Yes" closes every activity in the task through finishAffinity; "Cancel" only dismisses
        // the dialog.
        val dialog = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
            .setMessage("Are you sure you want to exit?")
            .setPositiveButton("Yes") { _, _ -> ActivityCompat.finishAffinity(a) }
            .setNegativeButton("Cancel") { _, _ -> }
            .show()
        // The message view exists only after show(); the cast assumes the themed dialog inflates
        // an AppCompatTextView.
        val tv = dialog.findViewById<View>(android.R.id.message) as AppCompatTextView
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
    }

    /**
     * super is never called, so back never finishes the activity directly: any other tab returns
     * to home through the listener, and home asks before exiting. While a coach mark shows, back
     * does nothing.
     */
    override fun onBackPressed() {
        if (!CoachMarkManager.isShowing) {
            if (currentFragment !is DashboardFragment) binding?.navigationView?.setSelectedItemId(R.id.navigation_home)
            else showExitDialog()
        }
    }

    // Posts the name of the tab being left to the observable of the fragment being opened
    private fun notifyTabChanged(oldFragment: Fragment, newFragment: Fragment) {
        // An old fragment of any other type posts nothing.
        when (oldFragment) {
            is SearchFragment  -> postTabToObservable("search", newFragment)
            is DashboardFragment -> postTabToObservable("home", newFragment)
            is WallFragment    -> postTabToObservable("wall", newFragment)
            is WalletFragment  -> postTabToObservable("wallet", newFragment)
        }
    }
    /**
     * The observable to write is chosen by the type of the new fragment; any other type is
     * ignored.
     */
    private fun postTabToObservable(tab: String, fragment: Fragment) {
        when (fragment) {
            is SearchFragment  -> searchObservable.text.value    = tab
            is DashboardFragment -> homeObservable.text.value    = tab
            is WallFragment     -> wallObservable.text.value    = tab
            is WalletFragment   -> walletObservable.text.value   = tab
        }
    }

    /**
     * Activity-scoped providers return the same view model instances across configuration changes;
     * this must run before showFragment or removeObservers touch these lateinit fields.
     */
    fun initObservables() {
        homeObservable     = ViewModelProviders.of(this).get(StringViewModel::class.java)
        searchObservable   = ViewModelProviders.of(this).get(TextViewModel::class.java)
        wallObservable     = ViewModelProviders.of(this).get(LabelViewModel::class.java)
        walletObservable   = ViewModelProviders.of(this).get(MessageViewModel::class.java)
    }

    /**
     * Removes only the observers registered with this activity as the lifecycle owner.
     */
    private fun removeObservers() {
        if (homeObservable.text.hasObservers())     homeObservable.text.removeObservers(this)
        if (searchObservable.text.hasObservers())   searchObservable.text.removeObservers(this)
        if (wallObservable.text.hasObservers())     wallObservable.text.removeObservers(this)
        if (walletObservable.text.hasObservers())   walletObservable.text.removeObservers(this)
    }

    /**
     * With an empty image URL nothing is loaded and the current image stays. Otherwise the image
     * is centre-cropped, cut to a circle and cached on disk; the request is tied to the
     * application context, not to this activity.
     */
    fun loadProfileImage() {
        if (User.getUserProfile().profileImage.isNotEmpty()) {
            Glide.with(applicationContext).load(User.getUserProfile().profileImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.profile_placeholder_topbar)
                .transform(MultiTransformation(com.bumptech.glide.load.resource.bitmap.CenterCrop(), jp.wasabeef.glide.transformations.CropCircleTransformation()))
                .into(object : SimpleTarget<Drawable>() {
                    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) { binding?.topbar?.toolbarImage?.setImageDrawable(resource) }
                    // On failure, the background is cleared and the placeholder is set explicitly.
                    override fun onLoadFailed(errorDrawable: Drawable?) { super.onLoadFailed(errorDrawable); binding?.topbar?.toolbarImage?.setBackground(null); binding?.topbar?.toolbarImage?.setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, R.drawable.profile_placeholder_topbar)) }
                })
        }
    }

    /**
     * Each action name is matched by exactly one receiver; all three are removed in
     * unregisterReceivers.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this).registerReceiver(pushReceiver, IntentFilter("lbm_open_bottom_tab_from_push"))
        LocalBroadcastManager.getInstance(this).registerReceiver(searchTabReceiver, IntentFilter("lbm_open_search_tab"))
        LocalBroadcastManager.getInstance(this).registerReceiver(profileReceiver, IntentFilter("lbm_update_profile_pic"))
    }
    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(searchTabReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(profileReceiver)
    }

    fun setupBottomNav() { binding?.navigationView?.setOnNavigationItemSelectedListener(bottomNavListener) }
    /**
     * Selecting wall or wallet this way also reloads the profile image, which selecting search
     * does not.
     */
    private fun selectWallTab()   { binding?.navigationView?.setSelectedItemId(R.id.navigation_wall); loadProfileImage() }
    private fun selectWalletTab() { binding?.navigationView?.setSelectedItemId(R.id.navigation_wallet); loadProfileImage() }

    /**
     * Requires stored app settings with an update mode, since !! throws otherwise; it must run
     * before onResume, onActivityResult and onDestroy use the lateinit manager.
     */
    fun initInAppUpdate() {
        val prefs = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
        inAppUpdateManager = InAppUpdateManager(this, binding?.navigationView!!)!!
        inAppUpdateManager.setUpdateMode(prefs?.appUpdateMode!!).resumeUpdate()
    }

    fun setToolbarTitle(toolbarTitle: String) {
        binding?.topbar?.earnCash?.visibility = View.GONE
        binding?.topbar?.toolbarImage?.visibility = View.INVISIBLE
        binding?.topbar?.logo?.visibility = View.GONE
        binding?.topbar?.title?.visibility = View.VISIBLE
        binding?.topbar?.title?.text = toolbarTitle
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The update manager sees the result first, then the current tab fragment receives it.
        super.onActivityResult(requestCode, resultCode, data); inAppUpdateManager.onActivityResult(requestCode, resultCode, data)
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // Undoes what onCreate set up: the receivers, the observers and the update manager.
        super.onDestroy(); unregisterReceivers(); removeObservers(); inAppUpdateManager.onDestroy()
    }
}
