/*
 * Fetches referral data through the repository and turns it into the list that InviteAdapter
 * draws. handleIntent has the view build its recycler first, because the activity hands this same
 * items list to the adapter. loadFaqs then shows the loader and, on success, appends the
 * ReferralInfo card and then one FaqList card before asking the view to refresh. Every failure
 * callback hides the loader and reports the message both to the view and as a toast.
 */
package com.callator.ui.feature.invite

import android.content.Intent
import com.callator.data.model.ui.Faq
import com.callator.data.remote.feed.referral.FaqList
import com.callator.data.remote.feed.referral.ReferralResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedItem2
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class InvitePresenter(
    private val view: InviteView,
    private val repository: AppRepository?
) {
    /**
     * Shared by reference with InviteAdapter, which reads its rows from it.
     */
    val items: ArrayList<TypedItem2> = ArrayList()
    val faqs: ArrayList<Faq> = ArrayList()
    private var page = 1
    val faqModel = FaqList()

    fun handleIntent(intent: Intent) {
        view.setupRecycler()
    }

    fun loadFaqs() {
        view.showLoading()
        repository?.invite(object : TypedCallback<ReferralResponse> {
            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(payload: ReferralResponse, message: String?) {
                view.hideLoading()
                    items.add(payload.data!!)
                    var i = 0
                    val l: Int = payload.data?.faqs!!.size
                    // Build one FAQ entry per question, all sharing the same link
                    when (l>0) {
                        true -> {
                            // A do-while runs its body once before testing, so the l>0 guard keeps
                            // an empty faqs list from reading index 0; with two questions it adds
                            // Faq(0, q0, link) and Faq(1, q1, link).
                            do {
                                faqs.add(Faq(i, payload.data?.faqs!![i],
                                    payload.data?.faqsLink!!))
                                faqModel.faq = faqs
                                ++i
                            } while (i < l)
                        }
                        false -> {

                        }
                    }

                    // Added after the ReferralInfo, which puts the invite card at position 0 and
                    // the FAQ card at position 1.
                    items.add(faqModel)
                    view.showInvite(payload.data!!)


            }
        })

    }


}
