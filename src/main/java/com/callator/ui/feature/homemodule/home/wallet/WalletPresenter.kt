/*
 * Fetches the user's cashback balance through AppRepository and reports back to a WalletView. The
 * fragment calls loadCashback after emptying cashbackList. Every outcome first calls hideLoading.
 * A success then appends the response's userCashback to cashbackList, which the view's adapter
 * displays, and calls onDataLoaded.
 */
package com.callator.ui.feature.homemodule.home.wallet

import android.os.Bundle
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.response.cashback.user.UserCashbackResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.adapter.TypedElement
import com.callator.callback.TypedCallback
import org.json.JSONObject

class WalletPresenter(
    private val view: WalletView, private val repository: AppRepository?
) {

    private var page = 1
    /**
     * Set to true by the fragment on pull-to-refresh.
     */
    var refreshing = false
    val cashbackList: ArrayList<TypedElement> = ArrayList()

    fun initialize(bundle: Bundle?) {
        view.initViews()
    }

    fun loadCashback(
        redirectedFrom: String, screenName: String, isRefresh: Boolean, page: Int,
    ) {

        repository?.cashbackBalance(object : TypedCallback<UserCashbackResponse> {
            // Error-code, error and JSON-error responses all end the same way: the spinner is
            // hidden and the message is shown as a toast, and the list stays as the fragment left
            // it.
            override fun onErrorCode(message: String, code: Int) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onError(message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            // A null userCashback throws here. Wallet-viewed analytics are logged only when
            // isRefresh is false, which keeps broadcast-triggered reloads from logging again.
            override fun onSuccess(response: UserCashbackResponse, message: String?) {
                view.hideLoading()
                cashbackList.add(response.userCashback!!)
                view.onDataLoaded()
                if (!isRefresh) {
                    AppEvents.trackWalletViewed(
                        response.userCashback!!.balance, response.userCashback!!.earnedLifeTime,
                        response.userCashback!!.pendingBalance, screenName, redirectedFrom
                    )
                }

            }
        })

    }

}
