/*
 * Hosts the bottom-navigation screen that swaps the home, search, wall and wallet fragments inside
 * one container. Tab changes come from bottom-bar taps, from local broadcasts and the back button
 * that set the selected item, and from onCreate; all of them end in navigationListener, which
 * adjusts the toolbar and calls showFragment. showFragment keeps one instance per tab: the first
 * time it adds the fragment with a "redirected_from" argument, and after that it hides the current
 * fragment, shows the target and tells the target's observable which tab was left. currentFragment
 * and redirectedFrom are shared by most methods. Saved state holds the tab fragments, and a
 * restore always shows Home.
 */
package com.callator.ui.feature.home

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
import android.view.View

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.disrupt.callator.R
import com.callator.App
import com.bumptech.glide.Glide
import com.callator.data.model.user.User
import com.callator.inappupdate.InAppUpdateManager
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.binding.ActivityHomeBinding
import com.callator.observable.HomeObservable
import com.callator.observable.SearchObservable
import com.callator.observable.ShopObservable
import com.callator.observable.WallObservable
import com.callator.observable.WalletObservable
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.util.AnalyticsTracker
import com.callator.util.AppLogger
import com.callator.util.ClickTracker
import com.callator.util.ConfigProvider
import com.callator.util.DealNavigation
import com.callator.util.ViewUtils
import com.callator.util.app.info.AppInfo
import com.callator.util.network.status.NetworkStatus
import com.callator.ui.feature.home.main.HomeFragment
import com.callator.ui.feature.home.search.SearchFragment
import com.callator.ui.feature.home.shop.ShopFragment
import com.callator.ui.feature.home.wall.WallFragment
import com.callator.ui.feature.home.wallet.WalletFragment

/**
 * The activity serves as the HomeView for HomePresenter and inflates its layout through the base
 * class's binding.
 */
class HomeActivity : BaseActivity<ActivityHomeBinding>(
    R.layout.activity_home,
    ActivityHomeBinding::inflate
), HomeView {

    /**
     * Field-injected by the app component in onCreate, which must happen before HomePresenter is
     * built from it.
     */
    lateinit var repository: Repository
    private lateinit var presenter: HomePresenter
    /**
     * Set by setupHomeFragment on a fresh start or by onRestoreInstanceState. onSaveInstanceState
     * reads it, so one of the two must have run first.
     */
    private lateinit var homeFragment: Fragment
    /**
     * Search, wall and wallet fragments are created on first selection and reused afterwards. Null
     * means the tab was never opened, so nothing is saved for it.
     */
    private var searchFragment: Fragment? = null
    private var wallFragment: Fragment? = null
    private var walletFragment: Fragment? = null
    /**
     * The fragment now visible in the container. showFragment hides it and takes the source tab
     * name from it, and several callers use !! on it, so it must be set before any tab switch or
     * profile click.
     */
    private var currentFragment: Fragment? = null
    /**
     * The options menu kept from onCreateOptionsMenu. It stays null until then, so the listener's
     * clear and wallet inflate calls are skipped before that point.
     */
    private var menu: Menu? = null
    private lateinit var homeObservable: HomeObservable
    private lateinit var searchObservable: SearchObservable
    private lateinit var shopObservable: ShopObservable
    private lateinit var wallObservable: WallObservable
    private lateinit var walletObservable: WalletObservable
    /**
     * Set from a push broadcast. In onCreate it stops the home fragment being created, and
     * onCreateOptionsMenu clears it again.
     */
    private var isComingFromPush = false

    // In-App Update Manager
    private lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * Taken once and used for every transaction, save and restore in this class.
     */
    private val fragmentManager = supportFragmentManager

    /**
     * Every lazily added tab fragment gets this same tag, so the tag cannot tell them apart; the
     * fields track them instead.
     */
    private val fragmentTag = "tag"

    private val homeFragmentTag = "tag_home_fragment"


    /**
     * One-shot flag set by searchTabReceiver. showFragment reads and clears it, passing
     * redirectedFrom instead of the previous tab's name.
     */
    private var isComingFromOutletListing = false

    /**
     * Each branch acts only when online and when its tab is not already showing. Returning true
     * lets the bottom bar mark the item selected, and false keeps the old selection. So tapping
     * Wall while offline, or while Wall is already shown, changes nothing.
     */
    private val navigationListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                // Home needs no lazy creation because homeFragment exists from onCreate or
                // restore.
                if (!NetworkStatus.isOffline() && currentFragment() !is HomeFragment) {
                    setBottomBarTitle(getString(R.string.bottom_dashboard_home))
                    menu?.clear()
                    viewBinding?.appBar?.toolbar?.visibility = View.VISIBLE
                    showFragment(homeFragment)
                    updateNavigationIcons(R.id.navigation_home)

                    // The Home toolbar shows the profile image, so it is loaded again on every
                    // return to Home.
                    loadProfileImage()

                    resetToolbar()
                    return@OnNavigationItemSelectedListener true
                }
            }
            R.id.navigation_search -> {
                if (!NetworkStatus.isOffline() && currentFragment() !is SearchFragment) {
                    setBottomBarTitle(getString(R.string.bottom_dashboard_search))
                    menu?.clear()
                    viewBinding?.appBar?.toolbar?.visibility = View.VISIBLE
                    // Search gets its own menu and a plain title. showToolbarTitle hides the
                    // subtitle, the profile image and the back button.
                    menuInflater.inflate(R.menu.menu_dashboard_search, menu)
                    if (searchFragment == null) {
                        // The redirect source in effect at first selection is passed into the new
                        // fragment.
                        searchFragment = DealNavigation.createSearchFragment(redirectedFrom)
                    }
                    showFragment(searchFragment)
                    updateNavigationIcons(R.id.navigation_search)
                    showToolbarTitle(getString(R.string.bottom_dashboard_search))
                    return@OnNavigationItemSelectedListener true
                }
            }
            R.id.navigation_wall -> {
                if (!NetworkStatus.isOffline() && currentFragment() !is WallFragment) {
                    setBottomBarTitle(getString(R.string.bottom_dashboard_wall))
                    menu?.clear()
                    viewBinding?.appBar?.toolbar?.visibility = View.VISIBLE
                    if (wallFragment == null) {
                        wallFragment = DealNavigation.createWallFragment(redirectedFrom)
                    }
                    showFragment(wallFragment)
                    updateNavigationIcons(R.id.navigation_wall)

                    // resetToolbar brings back the greeting header that Search hides.
                    resetToolbar()
                    return@OnNavigationItemSelectedListener true
                }
            }
            R.id.navigation_wallet -> {

                if (!NetworkStatus.isOffline() && currentFragment() !is WalletFragment) {
                    setBottomBarTitle(getString(R.string.bottom_dashboard_wallet))
                    menu?.clear()
                    viewBinding?.appBar?.toolbar?.visibility = View.VISIBLE
                    // Selected from onCreate, the menu does not exist yet; onCreateOptionsMenu
                    // inflates the wallet menu then.
                    menu?.let { menuInflater.inflate(R.menu.menu_dashboard_wallet, it) }
                    if (walletFragment == null) {
                        walletFragment = DealNavigation.createWalletFragment(redirectedFrom)
                    }
                    showFragment(walletFragment)
                    updateNavigationIcons(R.id.navigation_wallet)

                    resetToolbar()
                    return@OnNavigationItemSelectedListener true
                }

            }
        }
        // Reached offline, for an unknown item, or when the tab is already current.
        return@OnNavigationItemSelectedListener false
    }

    override fun refreshView() {
    }

    override fun initViews() {
    }

    /**
     * Maps a fragment's class to the tab name used in "redirected_from" arguments and profile
     * navigation. Any other class gives "splash".
     */
    private fun getTabName(fragment: Fragment): String {
        if (fragment is SearchFragment) {
            return "search"
        }

        if (fragment is ShopFragment) {
            return "shop"
        }

        if (fragment is HomeFragment) {
            return "home"
        }

        if (fragment is WallFragment) {
            return "wall"
        }

        if (fragment is WalletFragment) {
            return "wallet"
        }

        return "splash"
    }

    /**
     * Runs only on a fresh start. It adds Home under its own tag and makes it current, so later
     * showFragment calls have a fragment to hide.
     */
    private fun setupHomeFragment() {
        homeFragment = DealNavigation.createHomeFragment(redirectedFrom)
        fragmentManager.beginTransaction()
            .add(R.id.container, homeFragment, homeFragmentTag)
            .commit()
        currentFragment = homeFragment
        updateNavigationIcons(R.id.navigation_home)
    }

    /**
     * Registered in onCreate and removed in onDestroy, so these tab requests arrive for the
     * activity's whole lifetime, even while it is stopped.
     */
    private fun registerReceivers() {
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(pushTabReceiver, IntentFilter("lbm_open_bottom_tab_from_push"))
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(searchTabReceiver, IntentFilter("lbm_open_search_tab"))
    }

    private fun unregisterReceivers() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pushTabReceiver)
        LocalBroadcastManager.getInstance(this).unregisterReceiver(searchTabReceiver)
    }

    /**
     * Setting selectedItemId runs navigationListener as if the user had tapped the item, so
     * setNavigationListener must run first.
     */
    private fun selectSearchItem() {
        viewBinding?.navigationView?.selectedItemId = R.id.navigation_search
    }


    private fun selectWallItem() {
        viewBinding?.navigationView?.selectedItemId = R.id.navigation_wall
    }

    private fun selectWalletItem() {
        viewBinding?.navigationView?.selectedItemId = R.id.navigation_wallet
    }

    /**
     * Stores the push flag and redirectedFrom before selecting the tab, so showFragment builds
     * arguments from the new source. The broadcast must carry a "redirected_from" string, or the
     * !! throws. Tab names other than the four listed are ignored.
     */
    private val pushTabReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                isComingFromPush = getBooleanExtra("is_coming_from_push", false)
                redirectedFrom = getStringExtra("redirected_from")!!
                when (getStringExtra("bottom_tab_name")) {
                    "search" -> selectSearchItem()
                    "shop" -> selectShopItem()
                    "wall" -> selectWallItem()
                    "wallet" -> selectWalletItem()
                }
            }
        }
    }

    init {
        // Shop tab receiver; created but never registered
        object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent?) {
                intent?.apply {
                    selectShopItem()
                }
            }
        }
    }

    /**
     * Marks the next search switch as coming from the outlet listing. redirectedFrom must be
     * present in the broadcast, or the !! throws.
     */
    private val searchTabReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            intent?.apply {
                redirectedFrom = getStringExtra("redirected_from")!!
                isComingFromOutletListing =
                    getBooleanExtra("is_coming_from_outlet_listing", false)
                viewBinding?.navigationView?.selectedItemId = R.id.navigation_search
            }
        }
    }

    /**
     * Turns the old fragment's class into a tab name and sends it to the new fragment's
     * observable. If the old fragment is none of the five classes, nothing is sent.
     */
    private fun notifyTabChange(
        oldFragment: Fragment,
        newFragment: Fragment
    ) {
        if (oldFragment is SearchFragment) {
            notifyObservable("search", newFragment)
        } else if (oldFragment is ShopFragment) {
            notifyObservable("shop", newFragment)
        } else if (oldFragment is HomeFragment) {
            notifyObservable("home", newFragment)
        } else if (oldFragment is WallFragment) {
            notifyObservable("wall", newFragment)
        } else if (oldFragment is WalletFragment) {
            notifyObservable("wallet", newFragment)
        }

    }


    /**
     * Writes tabName into the tab LiveData of the observable that matches the receiving fragment's
     * class. The observables are activity-scoped ViewModels, and setValue must be called on the
     * main thread.
     */
    private fun notifyObservable(
        tabName: String,
        fragment: Fragment
    ) {
        if (fragment is SearchFragment) {
            searchObservable.getTab().setValue(tabName)
        } else if (fragment is ShopFragment) {
            shopObservable.getTab().setValue(tabName)
        } else if (fragment is HomeFragment) {
            homeObservable.getTab().setValue(tabName)
        } else if (fragment is WallFragment) {
            wallObservable.getTab().setValue(tabName)
        } else if (fragment is WalletFragment) {
            walletObservable.getTab().setValue(tabName)
        }

    }

    /**
     * Handles two cases. If the fragment is already added, the target's observable is notified,
     * the current fragment is hidden and the target is shown. Otherwise arguments are built, the
     * current fragment is hidden and the target is added. A null argument skips all transactions
     * but still sets currentFragment to null.
     */
    private fun showFragment(fragment: Fragment?) {
        fragment?.apply {
            if (isAdded) {
                if (isComingFromOutletListing) {
                    isComingFromOutletListing = false
                    // On the outlet path the search observable receives the raw redirect source
                    // instead of a tab name.
                    searchObservable.getTab().setValue(redirectedFrom)
                } else {
                    notifyTabChange(
                        currentFragment!!,
                        this
                    )
                }


                // If currentFragment is null, no transaction runs and the target is not shown.
                currentFragment?.apply {
                    this@HomeActivity.fragmentManager.beginTransaction()
                        .hide(this)
                        .show(fragment)
                        .commit()
                }
                if (fragment is HomeFragment) {
                    AnalyticsTracker.trackHome()
                }
            } else {
                // Arguments are set only on this first-add path, since the fragment is not
                // attached yet.
                val bundle = Bundle()
                if (isComingFromOutletListing) {
                    isComingFromOutletListing = false
                    bundle.putString("redirected_from", redirectedFrom)
                } else {
                    // Example: with redirectedFrom "push" and the presenter's source screen
                    // "home", the argument is the current tab's name, such as "home". With any
                    // other source screen the argument is "push", and redirectedFrom is then
                    // cleared, so later first opens fall into the else branch and get tab names.
                    when (redirectedFrom) {
                        "push", "deeplink", "app shortcut" -> {
                            if (presenter.getNavigationState()
                                    .getSourceScreen() == "home"
                            ) {
                                bundle.putString(
                                    "redirected_from",
                                    getTabName(currentFragment!!)
                                )
                            } else {
                                bundle.putString("redirected_from", redirectedFrom)
                                redirectedFrom = ""
                            }
                        }
                        else -> bundle.putString(
                            "redirected_from",
                            getTabName(currentFragment!!)
                        )
                    }
                }
                arguments = bundle
                currentFragment?.apply {
                    this@HomeActivity.fragmentManager.beginTransaction()
                        .hide(this)
                        .add(R.id.container, fragment, fragmentTag)
                        .commit()
                }
            }
            // Runs the committed transaction at once, so the fragment is attached and visible
            // before currentFragment moves to it.
            this@HomeActivity.fragmentManager.executePendingTransactions()
        }
        currentFragment = fragment
    }

    /**
     * Removes only observers whose lifecycle owner is this activity. Observers registered by
     * fragments with their own owners stay attached.
     */
    private fun unregisterObservers() {
        if (homeObservable.getTab().hasObservers()) {
            homeObservable.getTab()
                .removeObservers(this)
        }
        if (searchObservable.getTab()
                .hasObservers()
        ) {
            searchObservable.getTab()
                .removeObservers(this)
        }
        if (shopObservable.getTab()
                .hasObservers()
        ) {
            shopObservable.getTab()
                .removeObservers(this)
        }
        if (wallObservable.getTab()
                .hasObservers()
        ) {
            wallObservable.getTab()
                .removeObservers(this)
        }
        if (walletObservable.getTab()
                .hasObservers()
        ) {
            walletObservable.getTab()
                .removeObservers(this)
        }
    }

    /**
     * Subtitle clicks navigate only for Home, Wall and Wallet; Search hides the subtitle through
     * showToolbarTitle.
     */
    override fun setupClickListeners() {
        viewBinding?.appBar?.subtitleText?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The view is disabled on click so repeated taps do not start navigation twice, and
                // enabled again a second later.
                v.isEnabled = false; ViewUtils.enableDelayed(v)
                ClickTracker.track(v)
                if (!NetworkStatus.isOffline()) {
                    // Each branch casts the current fragment to BaseFragment<*>, which throws if
                    // the fragment does not extend it.
                    when (currentFragment()) {
                        is HomeFragment -> DealNavigation.navigateTo(
                            currentFragment() as BaseFragment<*>,
                            "home",
                            this@HomeActivity
                        )
                        is WallFragment -> DealNavigation.navigateTo(
                            currentFragment() as BaseFragment<*>,
                            "wall",
                            this@HomeActivity
                        )
                        is WalletFragment -> DealNavigation.navigateTo(
                            currentFragment() as BaseFragment<*>,
                            "wallet",
                            this@HomeActivity
                        )
                    }
                }
            }
        })

        viewBinding?.appBar?.profileImage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isEnabled = false; ViewUtils.enableDelayed(v)
                ClickTracker.track(v)
                DealNavigation.openProfile(
                    this@HomeActivity, getTabName(
                        currentFragment!!
                    )
                )
                // After opening the profile, the current tab's observable receives "profile" as
                // the tab being left for.
                notifyObservable("profile", currentFragment!!)
            }
        })
    }

    override fun setupToolbar() {
        setSupportActionBar(viewBinding?.appBar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowHomeEnabled(false)
    }

    fun currentFragment(): Fragment? {
        return currentFragment
    }

    fun showToolbarTitle(toolbarTitle: String) {
        viewBinding?.appBar?.subtitleText?.visibility = View.GONE
        viewBinding?.appBar?.profileImage?.visibility = View.GONE
        viewBinding?.appBar?.backButton?.visibility = View.GONE
        viewBinding?.appBar?.titleText?.visibility = View.VISIBLE
        viewBinding?.appBar?.titleText?.text = toolbarTitle
    }

    /**
     * Reads the auth session from the stored token and starts an update check. The binding's
     * navigation view, the created manager and the user id must all be present, or a !! throws. It
     * must run before onResume, onActivityResult and onDestroy touch inAppUpdateManager.
     */
    fun setupInAppUpdate() {
        val authSession = ConfigProvider.getAuthSession(Preferences.getToken())

        inAppUpdateManager = InAppUpdateManager.create(this, viewBinding?.navigationView!!)!!
        inAppUpdateManager.setUserId(authSession?.getUserId()!!)
        inAppUpdateManager.checkForUpdate()
    }

    /**
     * Each observable comes from this activity's ViewModelProvider, so one instance per class is
     * shared for the activity's scope. This must run before showFragment notifies or onDestroy
     * unregisters.
     */
    fun setupObservables() {
        homeObservable = ViewModelProviders.of(this).get(HomeObservable::class.java)

        searchObservable = ViewModelProviders.of(this).get(SearchObservable::class.java)

        shopObservable = ViewModelProviders.of(this).get(ShopObservable::class.java)

        wallObservable = ViewModelProviders.of(this).get(WallObservable::class.java)

        walletObservable = ViewModelProviders.of(this).get(WalletObservable::class.java)
    }

    fun setBottomBarTitle(bottomBarTitle: String) {
        title = bottomBarTitle
    }

    /**
     * Greets by the first space-separated word of the stored name. For example, "A B" shows "Hi,
     * A", and an empty name shows "Hi, " because splitting "" yields one empty element.
     */
    @SuppressLint("SetTextI18n")
    fun updateUserInfo() {
        val user = ConfigProvider.getUser(Preferences.getUserData())
        viewBinding?.appBar?.titleText?.text =
            "Hi, " + user.getName().split(" ").toTypedArray()[0]
        viewBinding?.appBar?.subtitleText?.text = AppInfo.getVersionName()
    }

    /**
     * Does nothing when the stored image URL is empty, so the view keeps its current image. The
     * image is center-cropped and then cut to a circle. The load is tied to the application
     * context, so it follows the application lifecycle rather than the activity's.
     */
    fun loadProfileImage() {
        val userProfile = User.getUserProfile()
        if (userProfile.getProfileImage().length > 0) {
            Glide.with(applicationContext).load(User.getUserProfile().getProfileImage())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.profile_placeholder_topbar)
                .transform(
                    MultiTransformation(
                        com.bumptech.glide.load.resource.bitmap.CenterCrop(),
                        jp.wasabeef.glide.transformations.CropCircleTransformation()
                    )
                )
                .into(object : com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
                    // On failure the background is cleared and the placeholder drawable is set
                    // directly.
                    override fun onLoadFailed(placeholder: Drawable?) {
                        super.onLoadFailed(placeholder)
                        viewBinding?.appBar?.profileImage?.background = null
                        viewBinding?.appBar?.profileImage?.setImageDrawable(ContextCompat.getDrawable(
                            this@HomeActivity,
                            R.drawable.profile_placeholder_topbar
                        ))
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        transition: com.bumptech.glide.request.transition.Transition<in Drawable>?
                    ) {
                        viewBinding?.appBar?.profileImage?.setImageDrawable(resource)
                    }
                })
        }
    }

    fun setNavigationListener() {
        viewBinding?.navigationView?.setOnNavigationItemSelectedListener(navigationListener)
    }

    /**
     * Skipped while the activity is finishing. "Yes" finishes every activity in this task's
     * affinity.
     */
    fun showExitDialog() {
        if (!isFinishing) {

            val dialog: AlertDialog = AlertDialog.Builder(this, R.style.CustomAlertDialogTheme)
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton(
                    "Yes"
                ) { _, _ -> androidx.core.app.ActivityCompat.finishAffinity(this@HomeActivity) }
                .setNegativeButton("Cancel") { _, _ -> }.show()
            // The message view exists only after show(), so the text size is set afterwards. The
            // cast throws if the dialog theme gives a different view class.
            val textView =
                dialog.findViewById<View>(android.R.id.message) as AppCompatTextView
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F)
        }
    }

    /**
     * Restores the greeting header and refreshes its text. Search has the opposite layout, set
     * through showToolbarTitle.
     */
    fun resetToolbar() {
        viewBinding?.appBar?.backButton?.visibility = View.GONE
        viewBinding?.appBar?.subtitleText?.visibility = View.VISIBLE
        viewBinding?.appBar?.profileImage?.visibility = View.VISIBLE
        viewBinding?.appBar?.titleText?.visibility = View.VISIBLE
        updateUserInfo()
    }

    /**
     * Marks the item checked and sets its selector drawable. Clearing the tint list lets each
     * selector's own colours show instead of a shared tint. setupHomeFragment and the restore path
     * call this directly because they change tabs without the listener.
     */
    fun updateNavigationIcons(selectedItemId: Int) {
        val navMenu = viewBinding?.navigationView?.menu
        navMenu?.findItem(selectedItemId)?.isChecked = true
        viewBinding?.navigationView?.setItemIconTintList(null)
        when (selectedItemId) {
            R.id.navigation_home -> navMenu?.findItem(selectedItemId)?.setIcon(R.drawable.home_selector)
            R.id.navigation_search -> navMenu?.findItem(selectedItemId)?.setIcon(R.drawable.search_selector)
            R.id.navigation_wall -> navMenu?.findItem(selectedItemId)?.setIcon(R.drawable.wall_selector)
            R.id.navigation_wallet -> navMenu?.findItem(selectedItemId)?.setIcon(R.drawable.wallet_selector)
        }
    }

    /**
     * The update manager sees the result first, and then the visible fragment gets it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        inAppUpdateManager.handleActivityResult(requestCode, resultCode, data)
        // Forward the result to the current fragment
        currentFragment?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Offline, back does nothing. On another tab it selects Home through the listener, and on Home
     * it asks before exiting. super is never called, so back never finishes the activity on its
     * own.
     */
    override fun onBackPressed() {
        if (!NetworkStatus.isOffline()) {
            if (currentFragment !is HomeFragment) {
                viewBinding?.navigationView?.selectedItemId =
                    R.id.navigation_home
            } else {
                showExitDialog()
            }
        }
    }

    /**
     * Injection comes before the presenter that uses repository. The navigation listener and the
     * home fragment must exist before selectWalletItem, so the wallet switch runs the listener and
     * has a current fragment to hide and to name.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        App.getInstance().appComponent().inject(this)

        registerReceivers()

        // The launching intent must carry "redirected_from", or the !! throws.
        redirectedFrom = intent.getStringExtra("redirected_from")!!

        // screen name
        setCurrentScreen("home")
        AppLogger.log(
            "lifecycle-onCreate",
            "HomeActivity|$redirectedFrom -> $currentScreen|"
        )

        presenter = HomePresenter(this, repository, this)

        presenter.handleIntent(intent)

        setupInAppUpdate()

        setupObservables()

        updateUserInfo()

        setNavigationListener()

        // On a restore, onRestoreInstanceState takes the saved fragments instead.
        if (!isComingFromPush && savedInstanceState == null) {
            setupHomeFragment()
            // With the wallet enabled, Wallet opens straight away; Home is still added but hidden
            // behind it.
            if (presenter.isWalletEnabled()) {
                selectWalletItem()
            }
        }
    }

    /**
     * Every branch inflates the wallet menu and keeps the menu reference. Only the non-push,
     * wallet-disabled branch loads the profile image, and the push branch clears the push flag.
     * Returning true shows the menu.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (!isComingFromPush) {
            if (!presenter.isWalletEnabled()) {
                menuInflater.inflate(R.menu.menu_dashboard_wallet, menu)
                this.menu = menu
                loadProfileImage()
            } else {

                menuInflater.inflate(R.menu.menu_dashboard_wallet, menu)
                this.menu = menu
            }

        } else {
            menuInflater.inflate(R.menu.menu_dashboard_wallet, menu)
            this.menu = menu
            isComingFromPush = false
        }
        return true
    }

    /**
     * Receivers, activity-owned observers and the update manager are released together.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterReceivers()
        unregisterObservers()
        inAppUpdateManager.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * The "home" entry must exist in the saved bundle, or the !! throws. Other tabs come back null
     * if they were never opened.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        savedInstanceState?.apply {
            homeFragment = fragmentManager.getFragment(savedInstanceState, "home")!!
            searchFragment =
                fragmentManager.getFragment(savedInstanceState, "search")
            wallFragment =
                fragmentManager.getFragment(savedInstanceState, "wall")
            walletFragment = fragmentManager.getFragment(
                savedInstanceState, "wallet"
            )
            // Home shows after a restore, whatever tab was showing.
            currentFragment = homeFragment
            fragmentManager.beginTransaction().apply {
                // Hides every fragment the manager holds, tracked or not, except Home.
                fragmentManager.fragments.forEach { if (it !== homeFragment) hide(it) }
            }.show(homeFragment).commit()
            updateNavigationIcons(R.id.navigation_home)
        }
    }

    /**
     * If an update is pending, the flag is written back as true. Otherwise, when an outlet
     * redirect is flagged, the pending flag is set to false and a Home view is tracked if Home is
     * showing.
     */
    override fun onResume() {
        super.onResume()
        Log.d("InAppUpdateManager", "Home On Resume Called")
        inAppUpdateManager.resume()

        if (Preferences.hasPendingUpdate()) {
            Preferences.setPendingUpdate(true)
        } else {
            if (Preferences.isOutletRedirect()) {
                Preferences.setPendingUpdate(false)
                if (currentFragment is HomeFragment) {
                    AnalyticsTracker.trackHome()
                }
            }
        }
    }

    /**
     * Saves fragment references under the same keys onRestoreInstanceState reads, but only for
     * tabs that were created.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        fragmentManager.putFragment(outState, "home", homeFragment)
        searchFragment?.let {
            fragmentManager.putFragment(outState, "search", it)
        }
        wallFragment?.let {
            fragmentManager.putFragment(outState, "wall", it)
        }
        walletFragment?.let {
            fragmentManager.putFragment(outState, "wallet", it)
        }
    }

    /**
     * The body is empty, so "shop" requests from pushTabReceiver change nothing.
     */
    private fun selectShopItem() {
    }
}
