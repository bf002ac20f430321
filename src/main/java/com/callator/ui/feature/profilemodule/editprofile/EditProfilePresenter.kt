/*
 * Sends an edited profile (name, gender, number and an optional photo, compressed first) through
 * the repository and maps the callback result back onto the view. The presenter casts its view to
 * EditProfileActivity to show and hide progress, so it only works with that activity. On a
 * field-error response it extracts the first message for the name and mobile number fields. On
 * success it stores the returned user, refreshes analytics and profile events, and leaves the
 * screen through back navigation.
 */
package com.callator.ui.feature.profilemodule.editprofile

import android.app.Activity
import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.media.ImageFileHelper
import com.callator.repository.AppRepository
import com.callator.util.AnalyticsTracker
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class EditProfilePresenter(private val view: EditProfileView, private val repository: AppRepository?) {

    fun updateProfile(activity: Activity, name: String,
                      gender: String,
                      number: String,
                      localFile: File?) {
        // When no photo is given, file stays null; otherwise it is replaced by the compressed
        // copy.
        var file = localFile
        if (localFile != null) {
            file = ImageFileHelper.compressImage(activity, localFile)
        }
        (view as EditProfileActivity).showProgress()
        // Every callback path below updates the save button and hides the progress indicator.
        view.disableSaveButton()
        // With a null repository no request is made, and none of the callbacks below run.
        repository?.userUpdate(
            name,
            gender,
            number,
            file = file,
            callback = object : TypedCallback<ItemResponse> {
                override fun onError(message: String) {
                    NetworkUtils.showToast(message)
                    view.updateSubmitState()
                    (view as EditProfileActivity).hideProgress()
                }

                override fun onErrorCode(message: String, code: Int) {
                    NetworkUtils.showToast(message)
                    view.updateSubmitState()
                    (view as EditProfileActivity).hideProgress()
                }

                // For example, {"name":["Name is required","other"]} gives nameError "Name is
                // required" and leaves mobileError empty.
                override fun onJsonResponse(errors: JSONObject, message: String) {
                    val keys = errors.keys()
                    var nameError = ""
                    var mobileError = ""
                    while (keys.hasNext()) {
                        val key = keys.next()
                        // Only the shown keys are read. A value that is not an array is shown as
                        // text, and an empty array gives an empty string.
                        if (key == "name") {
                            nameError = firstMessage(errors.opt(key))
                            continue
                        }
                        if (key == "mobile_number") {
                            mobileError = firstMessage(errors.opt(key))
                            continue
                        }
                    }
                    NetworkUtils.showToast(message)
                    view.showFieldErrors(nameError, mobileError)
                    view.updateSubmitState()
                    (view as EditProfileActivity).hideProgress()
                }

                // The returned user is stored before onBackPressed closes the screen, so the
                // screen returned to sees the updated profile.
                override fun onSuccess(data: ItemResponse, message: String?) {
                    (view as EditProfileActivity).hideProgress()
                    view.updateSubmitState()
                    User.setUserProfileFromApi(data.data)
                    AnalyticsTracker.refreshProfile()
                    AppEvents.updateUserProfile()
                    activity.onBackPressed()
                }
            })
    }

    /**
     * The intent is not read; this only asks the view to reload the profile.
     */
    fun handleIntent(intent: Intent) {
        view.refreshProfile()
    }

    /**
     * Given a JSONArray, this returns its first element, or "" if the array is empty. Given a
     * string such as "[\"Too short\"]", it parses it and returns "Too short"; a plain "Too short"
     * fails to parse and comes back unchanged. Null gives "", and any other value gives its
     * toString().
     */
    private fun firstMessage(value: Any?): String {
        val array = when (value) {
            is JSONArray -> value
            is String -> try { JSONArray(value) } catch (e: JSONException) { return value }
            else -> return value?.toString() ?: ""
        }
        return array.optString(0)
    }
}
