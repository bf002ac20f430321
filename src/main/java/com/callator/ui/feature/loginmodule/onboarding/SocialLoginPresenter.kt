/*
 * Signs a user in from the onboarding screen through email and password, Facebook or Google, and
 * then routes them by their profile. Each path ends in a repository OAuth call, whose result is
 * saved with OAuthStore before fetchUserProfile asks for the user. LoginCallback handles that
 * profile reply by opening city selection or registration. The Google and Facebook flows return
 * through the host activity, which must forward its results to onActivityResult. Errors on every
 * path hide the view's loading state and show a toast.
 */
package com.callator.ui.feature.loginmodule.onboarding

import android.app.Activity
import android.content.Intent
import com.disrupt.callator.R
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.tasks.Task
import com.callator.analytics.AnalyticsTracker
import com.callator.storage.settings.AppSettings
import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.model.ui.OnBoarding
import com.callator.data.model.user.User
import com.callator.data.remote.response.data.DataResponse
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.helpers.network.OAuthStore
import com.callator.repository.AppRepository
import com.callator.shortcut.ShortcutHelper
import com.callator.util.AnalyticsHelper
import com.callator.util.AppNavigator
import org.json.JSONObject

/**
 * The repository is nullable, so every network call is skipped without any callback when it is
 * null, and the loading indicator stays as it was.
 */
class SocialLoginPresenter(private val view: OnBoardingView, private val repository: AppRepository?) {

    /**
     * Set only by initGoogleClient, so startGoogleSignIn throws if it runs first.
     */
    private lateinit var mGoogleApiClient: GoogleSignInClient
    /**
     * Stays null until initFacebookLogin runs; onActivityResult then passes non-Google results to
     * nothing.
     */
    private var facebookCallbackManager: CallbackManager? = null

    /**
     * Filled by populateOnBoardingItems and exposed as-is through getOnBoardingItems, so callers
     * see the same list the presenter changes.
     */
    private val onBoardingItems = ArrayList<OnBoarding>()
    /**
     * Request code for the Google sign-in activity; onActivityResult compares against it to tell
     * Google results from Facebook ones.
     */
    private val googleSignInRequestCode = 1

    /**
     * Email login is the credentials flow with the network fixed to "custom", the email passed as
     * the token and the password alongside.
     */
    fun loginWithEmail(redirectedFrom: String, screenName: String, context: Activity, email: String, password: String) {
        loginWithCredentials(redirectedFrom, screenName, context, "custom", email, password)

    }

    /**
     * Exchanges a provider token, such as a Google ID token or a Facebook access token, for an app
     * session, then loads the profile.
     */
    fun loginWithSocialNetwork(redirectedFrom: String, screenName: String, context: Activity, network: String, accessToken: String) {
        repository?.oauthSocial(network, accessToken, object : TypedCallback<DataResponse> {
            override fun onSuccess(obj: DataResponse, message: String?) {
                // The session is stored before fetchUserProfile is called, so the profile request
                // comes only after a successful exchange.
                OAuthStore.storeOAuthSession(obj.data)
                fetchUserProfile(redirectedFrom, screenName, context)
            }

            override fun onError(message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }
        })
    }

    fun loginWithCredentials(redirectedFrom: String, screenName: String, context: Activity, network: String, accessToken: String, password: String) {
        repository?.oauthSocialWithPassword(network, accessToken, password, object : TypedCallback<DataResponse> {
            override fun onSuccess(obj: DataResponse, message: String?) {
                // Loading is shown here, after the server has answered, and stays shown until
                // LoginCallback succeeds or hides it on error.
                view.showLoading();
                OAuthStore.storeOAuthSession(obj.data)
                fetchUserProfile(redirectedFrom, screenName, context)
            }

            override fun onError(message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }
        })
    }

    /**
     * LoginCallback keeps the screen name and redirect source so later navigation and analytics
     * can use them.
     */
    fun fetchUserProfile(redirectedFrom: String, screenName: String, context: Activity) {
        val networkCallback: TypedCallback<ItemResponse> = LoginCallback(context, screenName, redirectedFrom, this)
        repository?.user(networkCallback)
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    val getOnBoardingItems: ArrayList<OnBoarding>
        get() = onBoardingItems

    /**
     * Only registers the Facebook result handler; the login dialog is opened by
     * requestFacebookPermissions, and its result reaches this handler only through
     * onActivityResult.
     */
    fun loginWithFacebook(redirectedFrom: String, screenName: String, context: Activity) {

        LoginManager.getInstance().registerCallback(facebookCallbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(loginResult: LoginResult) {
                // The Graph "me" request is used only to reach the access token again through the
                // response's request, and that token is then sent to loginWithSocialNetwork.
                val request = GraphRequest.newMeRequest(loginResult?.accessToken) { _, response ->
                    try {
                        val accessToken = response!!.request.accessToken
                        val token = accessToken!!.token
                        loginWithSocialNetwork(redirectedFrom, screenName, context, "facebook", token)
                    } catch (e: Exception) {
                        view.hideLoading()
                        NetworkUtils.showToast(context.resources.getString(R.string.network_error_facebook_sdk))
                    }
                }
                request.executeAsync()
            }

            override fun onCancel() {
                view.hideLoading()
                NetworkUtils.showToast(context.resources.getString(R.string.network_error_facebook_sdk));
            }

            override fun onError(exception: FacebookException) {
                view.hideLoading()
                NetworkUtils.showToast(context.resources.getString(R.string.network_error_facebook_sdk))
            }
        })
    }

    /**
     * Called by onActivityResult with the task built from the returned intent.
     */
    fun handleGoogleSignInResult(redirectedFrom: String, screenName: String, result: Task<GoogleSignInAccount>, context: Activity) {
        if (result.isSuccessful) {
            // The success check above makes this getResult return the account instead of throwing
            // ApiException.
            val account = result.getResult(ApiException::class.java)
            loginWithSocialNetwork(redirectedFrom, screenName, context, "google", account.idToken.toString())
        } else {
            view.hideLoading()
            NetworkUtils.showToast(context.resources.getString(R.string.network_error_google_sdk))
        }
    }

    fun requestFacebookPermissions(context: Activity) {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (isNetworkAvailable) {
            view.showLoading()
            // Logging out first clears any earlier Facebook session, so each attempt starts a
            // fresh login.
            LoginManager.getInstance().logOut()
            LoginManager.getInstance().logInWithReadPermissions(context, listOf("email"))
        } else NetworkUtils.showNoInternetToast()
    }

    /**
     * Shows loading before launching; the result arrives in onActivityResult with
     * googleSignInRequestCode.
     */
    fun startGoogleSignIn(context: Activity) {
        val isNetworkAvailable = NetworkUtils.isNetworkAvailable()
        if (isNetworkAvailable) {
            view.showLoading()
            val signInIntent = mGoogleApiClient.signInIntent
            context.startActivityForResult(signInIntent, googleSignInRequestCode)
        } else NetworkUtils.showNoInternetToast()
    }

    fun initFacebookLogin(redirectedFrom: String, screenName: String, context: Activity) {
        // A new manager is made on each call, and the handler registered next is tied to it.
        facebookCallbackManager = CallbackManager.Factory.create()
        loginWithFacebook(redirectedFrom, screenName, context)
    }

    /**
     * Builds a client that asks for email and an ID token; the token later goes to
     * loginWithSocialNetwork as the "google" credential.
     */
    fun initGoogleClient(context: Activity) {
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestIdToken("YOUR_GOOGLE_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .build()
        // The cast throws ClassCastException if the activity is not an OnBoardingActivity.
        mGoogleApiClient = GoogleSignIn.getClient((context as OnBoardingActivity), gso)
    }

    /**
     * Adds three fixed pages, then asks the view to build itself from them; calling it again
     * appends duplicates.
     */
    fun populateOnBoardingItems(intent: Intent) {
        onBoardingItems.add(OnBoarding("SAVE REAL CASH", "Brands Pay us Commission on sales,\nYou Get Cashback on every order", R.drawable.onboarding_concept_1))
        onBoardingItems.add(OnBoarding("LIMITLESS SAVINGS", "Avail discounts on brand's website\n& get Cashback on top of it too", R.drawable.onboarding_concept_2))
        onBoardingItems.add(OnBoarding("INVITE & EARN", "Get Cash reward on every invite you\nbring who makes a complete order", R.drawable.onboarding_concept_3))
        view.setupViews()
    }

    /**
     * Any request code other than googleSignInRequestCode goes to the Facebook callback manager.
     */
    fun onActivityResult(redirectedFrom: String, screenName: String, intent: Intent, requestCode: Int, resultCode: Int, context: Activity) {
        if (requestCode == googleSignInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(intent)
            handleGoogleSignInResult(redirectedFrom, screenName, task, context)
        } else {
            facebookCallbackManager?.onActivityResult(requestCode, resultCode, intent)
        }
    }

    fun onStart(context: Activity) {
    }

    /**
     * Handles the profile reply that ends every login path.
     */
    class LoginCallback(
        private val activity: Activity,
        private val screenName: String,
        private val redirectedFrom: String,
        private val presenter: SocialLoginPresenter
    ) : TypedCallback<ItemResponse> {
        override fun onSuccess(response: ItemResponse, message: String?) {
            val prefUtils = AppSettings
            // Dark mode is turned off on each successful profile load, before the user is routed.
            prefUtils.isDarkModeEnabled = false

            User.setUserProfileFromApi(response.data)
            // Throws NullPointerException if the response has no data or no isRegister value; the
            // user is also set above before this check.
            if (response.data?.isRegister!!) {

                AnalyticsTracker.identifyUser(response.data?.id.toString())

                ShortcutHelper.createShortcuts(activity)
                prefUtils.isLoggedIn = true
                prefUtils.isTutorialSeen = false
                AppEvents.updateUserIdentity();
                AnalyticsHelper.logCrashlyticsUser();
                AppEvents.registerDeviceToken()
                AppEvents.trackSignUpLogin(screenName, redirectedFrom);
                // Registered users are identified in analytics, get shortcuts and are marked
                // logged in, then are sent to city selection with the "auto" source.
                AppNavigator.openSelectCity(activity, screenName, "auto")
            } else {
                AppNavigator.openRegister(activity, screenName)
            }
            // Runs on both branches, closing the onboarding screen after the next screen is
            // opened.
            activity.onBackPressed()
        }

        override fun onError(message: String) {
            presenter.view.hideLoading()
            NetworkUtils.showToast(message)
        }

        override fun onErrorCode(message: String, errorCode: Int) {
            presenter.view.hideLoading()
            // A 402 code shows the blocked-user popup instead of a toast.
            if (errorCode == 402) {
                presenter.view.showBlockedUserPopup(message)
            } else {
                NetworkUtils.showToast(message)
            }
        }

        override fun onJsonResponse(errors: JSONObject, message: String) {
            presenter.view.hideLoading()
            NetworkUtils.showToast(message)
        }
    }
}
