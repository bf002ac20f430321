/*
 * Fetches the user's level rewards and then the list of levels through AppRepository, and pushes
 * the results to MyLevelView. loadLevelDetail shows the loading view; on success it starts
 * loadLevels and hands the rewards to the view. loadLevels appends the returned items to the
 * shared levels list and asks the view to refresh. Every error callback in both requests hides
 * loading and shows the message as empty-state text and as a toast.
 */
package com.callator.ui.feature.profilemodule.mylevel

import android.content.Intent
import com.callator.data.model.user.Level
import com.callator.data.remote.dto.user.SingleDataResponse
import com.callator.data.remote.api.response.review.RewardsResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class LevelPresenter(private val view: MyLevelView, private val repository: AppRepository?) {

    /**
     * Filled in place with addAll, so anything holding this same list instance sees the new items
     * once refreshList runs.
     */
    val levels = ArrayList<Level>()


    /**
     * Never calls showLoading itself: loadLevelDetail shows the loading view and this callback
     * hides it, so the indicator covers both requests.
     */
    fun loadLevels() {
        repository?.gamificationPoints("20", CoordinateFormatter.intToString(1), object : TypedCallback<SingleDataResponse> {
            override fun onSuccess(response: SingleDataResponse, message: String?) {
                view.hideLoading()
                levels.addAll(response.data?.items!!)
                view.refreshList()
            }

            override fun onError(message: String) {
                view.hideLoading()
                view.showEmptyMessage(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, statusCode: Int) {
                view.hideLoading()
                view.showEmptyMessage(message)
                NetworkUtils.showToast(message)
            }

            // Hides the loading view, shows the message and a toast.
            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                view.showEmptyMessage(message)
                NetworkUtils.showToast(message)
            }

        })
    }


    /**
     * When repository is null, no request is made and no callback runs.
     */
    fun loadLevelDetail() {
        view.showLoading()
        repository?.userLevel(object : TypedCallback<RewardsResponse> {
            override fun onSuccess(response: RewardsResponse, message: String?) {
                // Starts loadLevels before showing the rewards, and the loading view stays up
                // until that second request answers.
                loadLevels()
                view.showRewards(response.data!!)
            }

            override fun onError(message: String) {
                view.hideLoading()
                view.showEmptyMessage(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, statusCode: Int) {
                view.hideLoading()
                view.showEmptyMessage(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                view.showEmptyMessage(message)
                NetworkUtils.showToast(message)
            }
        })
     }

    /**
     * The intent is not read; the call only switches the view to its levels display.
     */
    fun handleIntent(intent: Intent) {
        view.showLevels()
    }

}
