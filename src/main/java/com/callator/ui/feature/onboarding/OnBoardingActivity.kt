/*
 * Runs the sign-in screen: a page carousel plus Google, Facebook and a debug email login, with
 * OnBoardingPresenter doing the sign-in work. onCreate sets source and target, clears the pending
 * onboarding and signup flags, resets the user profile, builds the presenter, hands it the intent,
 * attaches the view and initializes it. Each sign-in button disables itself when tapped.
 * showLoading and hideLoading turn the Google and Facebook buttons off and on together. Results
 * returned to onActivityResult go to the presenter, and the presenter is attached in onCreate and
 * detached in onStop.
 */
package com.callator.ui.feature.onboarding

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.viewpager.widget.ViewPager
import com.disrupt.callator.R
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.callator.App
import com.callator.analytics.events.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.ui.OnBoarding
import com.callator.data.model.user.User
import com.callator.data.remote.api.response.session.AuthSession
import com.callator.binding.OnboardingBinding
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.ui.feature.onboarding.adapter.OnBoardingAdapter
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.ConfigProvider
import com.callator.utils.ShareHelper
import com.callator.utils.debug.DebugMode
import com.callator.utils.network.NetworkUtil

class OnBoardingActivity : BaseActivity<OnboardingBinding>(R.layout.activity_onboarding, { OnboardingBinding.inflate(it)}), OnBoardingView {

    // Injected at the start of onCreate; it must be set before the presenter is constructed from
    // it.
    lateinit var repository: Repository
    private lateinit var presenter: OnBoardingPresenter
    private lateinit var adapter: OnBoardingAdapter

    override fun setupToolbar() {
    }

    override fun initData() {
    }

    override fun setupListeners() {
        // The debug button stays disabled until the debug dialog is dismissed, through its dismiss
        // listener.
        binding?.debugButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                view.isEnabled = false
                ClickTracker.track(view)

                showDebugDialog()
            }
        })

        binding?.googleButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Only hideLoading turns this button back on, either after a result without data
                // or when the presenter calls it.
                v.isEnabled = false
                ClickTracker.track(v)

                AnalyticsTracker.trackEvent(" google signup", target, source)
                presenter.signInWithGoogle(this@OnBoardingActivity)
            }
        })

        binding?.facebookButton?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                v.isEnabled = false
                ClickTracker.track(v)

                AnalyticsTracker.trackEvent("facebook signup", target, source)
                presenter.signInWithFacebook(this@OnBoardingActivity)
            }
        })
    }

    // Only ConnectionResult.SUCCESS counts. Any other result, such as services that are missing or
    // out of date, hides the Google button in onCreate.
    private fun isGooglePlayServicesAvailable(): Boolean {
        val googleApi: GoogleApiAvailability = GoogleApiAvailability.getInstance()
        val result: Int = googleApi.isGooglePlayServicesAvailable(this)
        return result == ConnectionResult.SUCCESS
    }

    // Nothing is shown once the activity is finishing, because a dialog needs a live window. The
    // dialog cannot be cancelled, so it closes only through OK or Call, and Call dials a fixed
    // number through ShareHelper.
    override fun showAlert(message: String) {
        if (!isFinishing) {
            val alert: AlertDialog.Builder = AlertDialog.Builder(this)
            alert.setMessage(message)
            alert.setCancelable(false)
            alert.setPositiveButton(getString(R.string.ok), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.cancel()
                }
            })
            alert.setNegativeButton(getString(R.string.call), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    ShareHelper.dial(this@OnBoardingActivity, "03000000000")
                }
            })
            val dialog: AlertDialog = alert.create()
            dialog.show()
        }
    }

    override fun setupPages() {
        // If no session can be parsed, the safe call gives null and the user info text ends up
        // empty.
        val authSession: AuthSession? = ConfigProvider.parseSession(Preferences.sessionJson())

        binding?.userInfo?.text = authSession?.displayName()

        val pageList: ArrayList<OnBoarding> = presenter.getPages()

        adapter = OnBoardingAdapter(this, pageList)

        binding?.dotsIndicator?.setViewPager(binding?.viewPager)

        binding?.viewPager?.adapter = adapter

        binding?.viewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // the debug login entry is only shown in debug mode
        if (DebugMode.isEnabled()) {
            binding?.debugButton?.visibility = View.VISIBLE
        } else {
            binding?.debugButton?.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val app: App = App.getInstance()
        app.getAppComponent().inject(this)

        // source comes from the "redirected_from" extra and may be null. Both values are set
        // before the log line, analytics and presenter.initialize read them.
        source = intent.getStringExtra("redirected_from")
        target = "onboarding"

        AppLogger.log("lifecycle-onCreate", "OnboardingActivity|" + source + " -> " + target + "|")

        // These flags are reset and the user profile is cleared each time this screen is created,
        // before the presenter exists.
        Preferences.setOnboardingPending(false)
        Preferences.setSignupInProgress(false)
        User.getUserProfile().reset()
        presenter = OnBoardingPresenter(this, repository)

        val intent: Intent = getIntent()
        presenter.parseIntent(intent)

        // The view is attached before initialize, so the presenter can call back into this
        // activity during setup.
        presenter.attachView(this)
        presenter.initialize(source, target, this)

        if (!isGooglePlayServicesAvailable()) {
            binding?.googleButton?.visibility = View.GONE
        }

        // show a pending error message once, then clear it
        if (Preferences.hasError() && !Preferences.errorMessage().isEmpty()) {
            showAlert(Preferences.errorMessage())
            Preferences.setErrorMessage("")
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "OnboardingActivity|" + source + " -> " + target + "|")

        AnalyticsTracker.trackScreenView(target, source)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that carry no data never reach the presenter, so the sign-in buttons are turned
        // back on here.
        if (data != null) {
            // The presenter gets source, target, both codes and this activity, so it can finish
            // the Google or Facebook flow and drive the loading state.
            presenter.handleActivityResult(source, target, data, requestCode, resultCode, this@OnBoardingActivity)
        } else {
            hideLoading()
        }
    }

    // Disabling both social buttons stops a second sign-in from starting while one is running; the
    // debug button is not changed here.
    override fun showLoading() {
        binding?.loadingIndicator?.visibility = View.VISIBLE
        binding?.googleButton?.isEnabled = false
        binding?.facebookButton?.isEnabled = false
    }

    override fun hideLoading() {
        binding?.loadingIndicator?.visibility = View.GONE
        binding?.googleButton?.isEnabled = true
        binding?.facebookButton?.isEnabled = true
    }

    override fun onStop() {
        super.onStop()

        // This is paired with attachView in onCreate; a screen that is stopped and then comes back
        // is not attached again here.
        presenter.detachView(this)
    }

    // The dismiss listener re-enables the debug button whether the dialog closes through Done or
    // is cancelled. Done dismisses first and checks the network only afterwards.
    override fun showDebugDialog() {
        if (!isFinishing) {
            val alert: AlertDialog.Builder = AlertDialog.Builder(this)
            val inflater: View = View.inflate(this, R.layout.dialog_debug_mode, null)
            val done: AppCompatButton = inflater.findViewById(R.id.done)
            val email: AppCompatEditText = inflater.findViewById(R.id.email)
            val password: AppCompatEditText = inflater.findViewById(R.id.password)
            val number: AppCompatEditText = inflater.findViewById(R.id.number)
            alert.setView(inflater)
            val dialog: AlertDialog = alert.show()
            dialog.setCancelable(true)
            dialog.setOnDismissListener { binding?.debugButton?.isEnabled = true }

            done.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    dialog.dismiss()

                    val hasInternet = NetworkUtil.checkInternet()

                    if (hasInternet) {
                        // If either field is empty, nothing happens: no loading indicator and no
                        // login call.
                        if (email.text.toString().isNotEmpty() && password.text.toString().isNotEmpty()) {
                            showLoading()
                            presenter.login(source, target, this@OnBoardingActivity, email.text.toString(), password.text.toString())
                        }
                    } else {
                        NetworkUtil.showNoInternet()
                    }
                }
            })
            // A transparent window background leaves only the inflated layout's own drawing
            // visible.
            dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }
}
