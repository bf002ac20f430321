/*
 * Runs the sign-up screen: a pager of onboarding slides plus Google and Facebook buttons whose
 * clicks go to SocialLoginPresenter, which is built with this activity as its OnBoardingView.
 * onCreate injects the repository before building the presenter and resets notification, analytics
 * and newsletter settings and the user profile. It then has the presenter load the slide items and
 * prepare both sign-in clients. Sign-in results come back through onActivityResult to the
 * presenter, while showLoading and hideLoading lock and unlock both buttons around each attempt.
 * On a debug backend, an extra button opens a dialog for email and password login.
 */
package com.callator.ui.feature.loginmodule.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.OnboardingBinding
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.BaseInfo
import com.callator.data.model.user.User
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.loginmodule.onboarding.adapter.OnboardingPagerAdapter
import com.callator.util.CoordinateFormatter
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.DebugUtils
import com.callator.cashback.DeviceInfo
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

class OnBoardingActivity : BaseActivity<OnboardingBinding>(
    R.layout.activity_onboarding,
    OnboardingBinding::inflate
), OnBoardingView {

    @Inject
    lateinit var repository: AppRepository

    private lateinit var presenter: SocialLoginPresenter
    private lateinit var adapter: OnboardingPagerAdapter

    override fun setupViews() {

        // Settings are stored as JSON and parsed on each read, and a null parse leaves the bonus
        // text empty.
        val appSettings = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
        binding?.bonusPoints?.text = appSettings?.onboardingSignupPointsText

        val onBoardingItems = presenter.getOnBoardingItems
        adapter = OnboardingPagerAdapter(this, onBoardingItems)

        binding?.indicators?.setViewPager(binding?.pager)
        binding?.pager?.setAdapter(adapter)
        binding?.pager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageSelected(position: Int) {

            }
        })

        // The button that opens showDebugModeDialog is visible only against a debug backend.
        if (DebugUtils.isDebugBackend()) {
            binding?.debug?.visibility = View.VISIBLE
        } else {
            binding?.debug?.visibility = View.GONE
        }
    }

    override fun initData() {}

    /**
     * Clears the overlay and re-enables both sign-in buttons. onActivityResult calls it when a
     * result arrives without data.
     */
    override fun hideLoading() {
        binding?.loading?.root?.visibility = View.GONE
        binding?.google?.isEnabled = true
        binding?.facebook?.isEnabled = true
    }

    /**
     * Disabling both buttons while the overlay shows keeps a second sign-in from starting during
     * one already running.
     */
    override fun showLoading() {
        binding?.loading?.root?.visibility = View.VISIBLE
        binding?.google?.isEnabled = false
        binding?.facebook?.isEnabled = false
    }

    override fun showBlockedUserPopup(message: String) {
        // Nothing is shown once the activity is finishing, since showing a dialog on a finishing
        // window can fail with a bad token.
        if (!isFinishing) {
            val dialog = AlertDialog.Builder(this)
            val dialogView: View = View.inflate(this, R.layout.dialog_block_user, null)
            val msg = dialogView.findViewById<AppCompatTextView>(R.id.msg)
            val terms = dialogView.findViewById<AppCompatButton>(R.id.terms)
            val ok = dialogView.findViewById<AppCompatButton>(R.id.ok)
            msg.text = message
            dialog.setView(dialogView)

            val alertDialog = dialog.show()
            // Back presses and outside taps leave the popup open, so only the OK button closes it.
            alertDialog.setCancelable(false)

            // Settings are parsed again on each tap, and termsUrl must be non-null for the browser
            // to open.
            terms.setOnClickListener { view: View? ->
                val appSettings = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
                ShareHelper.openBrowser(
                    this@OnBoardingActivity,
                    appSettings?.termsUrl!!
                )
            }
            ok.setOnClickListener { view: View? -> alertDialog.cancel() }

            val window = alertDialog.window
            // Clears the default dialog window background, so only the inflated layout's own
            // drawing shows.
            window?.setBackgroundDrawableResource(android.R.color.transparent)

            // Logged as a screen view, with the popup name in the second BaseInfo slot and "none"
            // filling the other descriptive slots.
            AppEvents.trackScreenViewed(
                BaseInfo(
                    baseInfo.screenName,
                    "blocked user popup",
                    "none",
                    "none",
                    baseInfo.screenTitle,
                    "none"
                ),
                OnBoardingActivity::class.simpleName + "",
                "showBanUserPopup (Popup)"
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results without data never reach the presenter, so the loading state is cleared here.
        if (data != null) {
            presenter.onActivityResult(
                baseInfo.redirectedFrom,
                baseInfo.screenName,
                data,
                requestCode,
                resultCode,
                this
            )
        } else {
            hideLoading()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before the presenter is built below, because the presenter takes the
        // lateinit repository.
        App.getInstance().appComponent.inject(this)

        // Set before the presenter calls, so the handlers and tracked events below carry the
        // onboarding screen name.
        baseInfo.screenName = "onboarding"

        // Onboarding starts from a reset state: notification, analytics and newsletter preferences
        // are turned off and the stored profile is reset.
        AppSettings.setNotificationsEnabled(false)

        AppSettings.isAnalyticsEnabled = false

        AppSettings.isNewsletterOptIn = false

        User.getUserProfile().reset()

        presenter = SocialLoginPresenter(this, repository)


        presenter.populateOnBoardingItems(intent)
        // Prepares the Google client and Facebook login before any click can reach
        // startGoogleSignIn or requestFacebookPermissions.
        presenter.initGoogleClient(this)
        presenter.initFacebookLogin(
            baseInfo.redirectedFrom, baseInfo.screenName,
            this
        )

        // Without Google Play services the Google button is hidden, and Facebook takes the full width at
        // 44.3dp with no margins.
        if (!DeviceInfo.isGooglePlayServicesAvailable(this)) {
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(44.3f)
            )
            params.setMargins(0, 0, 0, 0)
            binding?.facebook?.layoutParams = params
            binding?.google?.visibility = View.GONE
        }

        // The stored ban message shows at most once. It needs dark mode on and non-empty text, and
        // it is cleared right after the popup opens.
        if (AppSettings.isDarkModeEnabled && AppSettings.banUserMessage.length > 0) {
            showBlockedUserPopup(AppSettings.banUserMessage)
            AppSettings.banUserMessage = ""
        }
    }

    override fun onStop() {
        super.onStop()
        presenter.onStart(this)
    }

    override fun bindClickListeners() {

        // Each button is disabled at once and handed to enableDelayed, so a quick second tap hits
        // a disabled view instead of starting another flow.
        binding?.debug?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)

            showDebugModeDialog()
        }

        binding?.google?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)

            AppEvents.trackButtonClicked(
                " google signup",
                baseInfo.screenName,
                baseInfo.redirectedFrom
            )
            presenter.startGoogleSignIn(this)
        }
        binding?.facebook?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)

            AppEvents.trackButtonClicked(
                "facebook signup",
                baseInfo.screenName,
                baseInfo.redirectedFrom
            )
            presenter.requestFacebookPermissions(this)
        }
    }

    //Show dialog with Email, Password and Phone fields
    fun showDebugModeDialog() {

        // Skipped when the activity is finishing, for the same reason as the blocked-user popup.
        if (!isFinishing) {

            val builder = AlertDialog.Builder(this)
            val view: View = View.inflate(this, R.layout.dialog_debug_mode, null)

            val done = view.findViewById<AppCompatButton>(R.id.done)
            val email = view.findViewById<AppCompatEditText>(R.id.email)
            val password = view.findViewById<AppCompatEditText>(R.id.password)
            val number = view.findViewById<AppCompatEditText>(R.id.number)

            builder.setView(view)

            val dialog = builder.show()
            dialog.setCancelable(true)

            done.setOnClickListener {

                // The dialog closes before any check, so an empty field or a missing network means
                // reopening it to try again.
                dialog.dismiss()

                if (NetworkUtils.isNetworkAvailable()) {

                    // Both email and password must be non-empty; otherwise the tap does nothing
                    // and no loading state appears.
                    if (email.text.toString().length > 0 && password.text.toString().length > 0) {

                        // Loading locks both social buttons while the email login runs.
                        showLoading()
                        presenter.loginWithEmail(
                            baseInfo.redirectedFrom,
                            baseInfo.screenName,
                            this,
                            email.text.toString(),
                            password.text.toString()
                        )
                    }

                } else {
                    // Without a network, only a toast shows and the presenter is not called.
                    NetworkUtils.showNoInternetToast()
                }
            }

            val window = dialog.window
            window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun setupObservers() {

    }
}
