/*
 * Drives registration for a RegisterView: register compresses the optional profile image, shows
 * progress, disables submit and sends the form through the repository. On success the profile is
 * stored, and when the server marks the user as registered the login flags, analytics identity and
 * shortcuts are set and the city picker opens. Field validation errors come back as a JSON object
 * and are mapped to per-field messages. Progress is hidden in every callback.
 */
package com.callator.ui.feature.loginmodule.register

import android.app.Activity
import android.content.Intent
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.analytics.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsHelper
import com.callator.util.AppNavigator
import com.callator.media.ImageFileHelper
import com.callator.helpers.network.NetworkUtils
import com.callator.shortcut.ShortcutHelper
import java.io.File
import org.json.JSONArray
import org.json.JSONObject

/**
 * Progress methods are reached by casting view to RegisterActivity, so the view passed in must be
 * that activity.
 */
class RegisterPresenter(private val view: RegisterView, private val repository: AppRepository?) {


    fun register(activity: Activity, name: String, handle: String, email: String, gender: String, number: String, file: File?) {
        // With no file, no image is sent; otherwise the compressed copy returned by
        // ImageFileHelper is uploaded in its place.
        val fileSavePath: File? = if (file != null) ImageFileHelper.compressImage(activity, file) else null
        (view as RegisterActivity).showProgress()
        view.disableSubmitButton()
        // When repository is null the call is skipped and no callback runs.
        repository?.userRegister(name, handle, email, gender, number, fileSavePath, object : TypedCallback<ItemResponse> {
            override fun onSuccess(response: ItemResponse, message: String?) {
                (view as RegisterActivity?)!!.hideProgress()
                User.setUserProfileFromApi(response.data)
                // Only a response flagged as registered sets the logged-in state and moves on to
                // city selection; any other response shows the is-register error toast.
                if (response.data?.isRegister!!) {
                    AnalyticsTracker.identifyUser(response.data?.id.toString())
                    ShortcutHelper.createShortcuts(activity)
                    AppSettings.isLoggedIn = true
                    AppSettings.isTutorialSeen = false
                    AppEvents.refreshUserIdentity()
                    AnalyticsHelper.logCrashlyticsUser()
                    AppEvents.registerDeviceToken()
                    AppEvents.trackSignUpRegister((activity as BaseActivity<*>).baseInfo.screenName, activity.baseInfo.redirectedFrom)
                    AppNavigator.openSelectCity(activity, activity.baseInfo.screenName, "auto")
                } else NetworkUtils.showToast(activity.resources.getString(R.string.network_error_is_register))
                // This runs in both branches, so the register screen is left whether or not the
                // account was marked registered.
                activity.onBackPressed()
            }

            override fun onError(message: String) {
                NetworkUtils.showToast(message)
                view.showError()
                (view as RegisterActivity?)!!.hideProgress()
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                NetworkUtils.showToast(message)
                view.showError()
                (view as RegisterActivity?)!!.hideProgress()
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                var nameError = ""
                var handleError = ""
                var emailError = ""
                var mobileNumberError = ""
                // Only the first message of each of the four known keys is kept, and other keys
                // are ignored. For example, {"email":["taken","bad"],"age":["x"]} gives emailError
                // "taken" and leaves the other three as empty strings.
                val keys = errors.keys()
                while (keys.hasNext()) {
                    val key = keys.next()
                    // A value that is not an array is read as a one-message list; an empty array
                    // gives an empty string.
                    val errorList = errors.optJSONArray(key) ?: JSONArray().put(errors.optString(key))
                    when (key) {
                        "handle" -> handleError = errorList.optString(0)
                        "name" -> nameError = errorList.optString(0)
                        "mobile_number" -> mobileNumberError = errorList.optString(0)
                        "email" -> emailError = errorList.optString(0)
                    }
                }
                NetworkUtils.showToast(message)
                // Fields without an error are passed as empty strings, so showFieldErrors always
                // receives all four values.
                view.showFieldErrors(nameError, handleError, emailError, mobileNumberError)
                view.showError()
                (view as RegisterActivity?)!!.hideProgress()
            }

        })
    }


    /**
     * The intent itself is not read; the view is only notified.
     */
    fun handleIntent(intent: Intent) {
        view.onIntentReceived()
    }
}
