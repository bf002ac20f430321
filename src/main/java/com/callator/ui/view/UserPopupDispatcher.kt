/*
 * Chooses and shows at most one popup dialog from a list of typed feed payloads, and only when the
 * hosting HomeActivity is displaying its dashboard. Construction does the whole job: the init
 * block checks the current fragment and hands the list to dispatchPopups. That method scans the
 * entries in order and converts the data of the first recognised type and subtype pair into its
 * model through CoordinateFormatter. It then passes that model to the matching PopupDialogs method
 * and stops. The context is expected to be a HomeActivity throughout.
 */
package com.callator.ui.view

import android.content.Context
import com.callator.util.CoordinateFormatter
import com.callator.data.model.popup.CashbackPopup
import com.callator.data.model.popup.WelcomePopup
import com.callator.data.remote.feed.payload.TypedPayload
import com.callator.data.remote.response.user.referral.Referral
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.util.ui.PopupDialogs

/**
 * There are no public methods; creating an instance is what triggers the dispatch, and the object
 * keeps only the context and screen name it forwards to every dialog.
 */
class UserPopupDispatcher(userPopupList: ArrayList<TypedPayload>, mContext: Context, screenName: String) {

    private val context: Context = mContext
    private val screenName = screenName

    init {
        // The cast throws ClassCastException if the given context is not a HomeActivity, so
        // callers must pass that activity.
        val homeActivity = this.context as HomeActivity
        val currentFragment = homeActivity.currentFragment
        // On any other fragment the list is ignored entirely and nothing is shown.
        if (currentFragment is DashboardFragment) {
            dispatchPopups(userPopupList)
        }
    }

    /**
     * Handle the logic of showing popup to user
     * according to the type of popup
     */
    private fun dispatchPopups(list: ArrayList<TypedPayload>) {
        // An empty list skips the loop, so no dialog appears.
        if (list.size > 0) {
            for (i in 0 until list.size) {
                // Entries whose type is null are skipped by the let below, and the loop moves on
                // to the next index.
                val popupType: String? = list[i]?.type

                popupType?.let {
                    when (popupType) {
                        "onboard" -> {
                            when (list[i]?.subtype) {
                                "greeting" -> {
                                    // The unchecked cast on the result requires convertToType to
                                    // yield a WelcomePopup for the greeting payload's data.
                                    val welcomePopup = CoordinateFormatter.convertToType(
                                        list[i]?.data,
                                        WelcomePopup::class.java
                                    )
                                    // The full list and the index of the chosen entry are handed
                                    // over with the model, so the dialog code receives the entry's
                                    // position within the list.
                                    PopupDialogs.showWelcomeDialog(
                                        context as HomeActivity,
                                        welcomePopup as WelcomePopup,
                                        screenName,
                                        list,
                                        i
                                    )

                                    // Returning here ends the scan, so at most one popup is shown
                                    // per dispatch. For example, with entries cashback/unknown,
                                    // refer/invite and onboard/greeting, the first is skipped, the
                                    // referral dialog opens with index 1, and the greeting is
                                    // never reached.
                                    return
                                }
                                else -> {
                                }
                            }
                        }
                        "cashback" -> {
                            // The data is converted before the subtype is checked, so a cashback
                            // entry with an unlisted subtype is still converted and then skipped.
                            val cashbackPopup = CoordinateFormatter.convertToType(
                                list[i]?.data,
                                CashbackPopup::class.java
                            )
                            when (list[i]?.subtype) {
                                "general_pending" -> {
                                    // Each known cashback subtype reaches the same dialog method;
                                    // only the subtype string passed along differs.
                                    PopupDialogs.showCashbackSuccessDialog(
                                        context as HomeActivity,
                                        cashbackPopup as CashbackPopup,
                                        "general_pending",
                                        screenName,
                                        list,
                                        i
                                    )

                                    return
                                }
                                "pending" -> {
                                    PopupDialogs.showCashbackSuccessDialog(
                                        context as HomeActivity,
                                        cashbackPopup as CashbackPopup,
                                        "pending",
                                        screenName,
                                        list,
                                        i
                                    )

                                    return
                                }
                                "general_matured" -> {
                                    PopupDialogs.showCashbackSuccessDialog(
                                        context as HomeActivity,
                                        cashbackPopup as CashbackPopup,
                                        "general_matured",
                                        screenName,
                                        list,
                                        i
                                    )

                                    return
                                }
                                "matured" -> {
                                    PopupDialogs.showCashbackSuccessDialog(
                                        context as HomeActivity,
                                        cashbackPopup as CashbackPopup,
                                        "matured",
                                        screenName,
                                        list,
                                        i
                                    )

                                    return
                                }
                                "commission" -> {
                                    PopupDialogs.showCashbackSuccessDialog(
                                        context as HomeActivity,
                                        cashbackPopup as CashbackPopup,
                                        "commission",
                                        screenName,
                                        list,
                                        i
                                    )

                                    return
                                }
                                else -> {
                                }
                            }
                        }
                        "refer" -> {
                            // As with cashback, conversion happens for every refer entry, whatever
                            // its subtype.
                            val referral =
                                CoordinateFormatter.convertToType(list[i]?.data, Referral::class.java)
                            when (list[i]?.subtype) {
                                "joined" -> {
                                    PopupDialogs.showReferralDialog(
                                        context as HomeActivity,
                                        referral as Referral,
                                        "joined",
                                        screenName,
                                        list,
                                        i
                                    )

                                    return
                                }
                                "invite" -> {
                                    PopupDialogs.showReferralDialog(
                                        context as HomeActivity,
                                        referral as Referral,
                                        "invite",
                                        screenName,
                                        list,
                                        i
                                    )

                                    // Unmatched refer subtypes and any other type fall through to
                                    // empty branches, leaving the loop to try the next entry.
                                    return
                                }
                                else -> {
                                }
                            }
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }
}
