/*
 * Builds and shows the app's modal popups: welcome, referral and cashback popups drawn from a
 * queued list of payloads, a campaign filter picker and a delete-account confirmation. The three
 * queued popups share one pattern. Each one inflates a layout, fills it from a model, logs a
 * screen view through AppEvents and shows a dialog with a transparent window background. On cancel
 * or on its main button, each removes the entry at the given index from both the caller's list and
 * the JSON copy kept in AppSettings.popups, through removePopupFromCache. The filter picker reads
 * and rewrites the global SelectedFilters.filters and publishes its OK button through the shared
 * btnOk field, and every entry point does nothing while the activity is finishing.
 */
package com.callator.util.ui

import android.app.Activity
import android.app.AlertDialog
import android.content.res.ColorStateList
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.ViewUtils.ClickDebouncer
import com.callator.util.CoordinateFormatter
import com.callator.util.ImageLoader
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.cashback.BadgeResources
import com.callator.filter.SelectedFilters
import com.callator.share.ShareActivity
import com.callator.data.model.BaseInfo
import com.callator.data.model.filter.FilterModel
import com.callator.data.model.popup.CashbackPopup
import com.callator.data.model.popup.WelcomePopup
import com.callator.data.remote.feed.payload.TypedPayload
import com.callator.data.remote.response.user.referral.Referral
import com.callator.adapter.ActionListener
import com.callator.storage.settings.AppSettings
import com.callator.base.fragment.BaseActivity
import com.callator.adapter.filter.FilterAdapter
import java.util.ArrayList

/**
 * Carries no instance state; every entry point lives on the companion object and is called without
 * creating an instance.
 */
class PopupDialogs {
    companion object {
        /**
         * Refers to the OK button of the most recently shown filter dialog and is reassigned on
         * each showFilterDialog call; being lateinit, reading it before the first call throws
         * UninitializedPropertyAccessException.
         */
        lateinit var btnOk: AppCompatTextView

        /**
         * Shows the greeting popup for the queued entry at index. The caller's popupList and the
         * cached list in AppSettings.popups must be in the same order, because both are trimmed at
         * that same index when the popup closes.
         */
        fun showWelcomeDialog(activity: Activity, welcomePopup: WelcomePopup, screenName: String, popupList: ArrayList<TypedPayload>, index: Int) {
            if (!activity.isFinishing) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
                val view = View.inflate(activity, R.layout.dialog_welcome, null)
                val btnGetStarted: AppCompatButton = view.findViewById(R.id.getStarted)
                val title: AppCompatTextView = view.findViewById(R.id.popupTitle)
                val textView2: AppCompatTextView = view.findViewById(R.id.message1)
                val textView: AppCompatTextView = view.findViewById(R.id.name)
                title.text = welcomePopup.title
                textView.text = "${welcomePopup.name},"
                textView2.text = welcomePopup.message
                btnGetStarted.text = welcomePopup.buttonText

                builder.setView(view)

                // builder.show() creates and displays the dialog in one step, so the listeners
                // below are attached to a dialog that is already visible.
                val dialog = builder.show()
                // Clears the window's default background so only the inflated layout's own
                // background shows around the content.
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Runs on back press or outside touch. A plain dismiss() does not call a cancel
                // listener, which is why the button handler below repeats the same cleanup rather
                // than relying on this one.
                dialog.setOnCancelListener { dialog ->
                    AnalyticsTracker.closePopup()
                    // Drops the shown entry so the caller's list no longer offers it; an empty
                    // list is left untouched.
                    if (popupList.size > 0) {
                        popupList.removeAt(index)
                    }
                    // Mirrors the removal in the persisted JSON so the popup is not offered again
                    // the next time the cache is read.
                    removePopupFromCache(index)
                }
                btnGetStarted.setOnClickListener { view ->
                    dialog.dismiss()
                    AnalyticsTracker.closePopup()
                    if (popupList.size > 0) {
                        popupList.removeAt(index)
                    }
                    removePopupFromCache(index)
                }
                // The activity must be a BaseActivity, since the cast throws otherwise; the cast
                // also smart-casts activity so baseInfo can be read again on the next lines. The
                // source argument is the companion's simple name, which Kotlin reports as
                // "Companion".
                AppEvents.trackScreenViewed(
                    BaseInfo(
                        (activity as BaseActivity<*>).baseInfo.screenName, "onboard greeting popup", "none", "none",
                        activity.baseInfo.screenTitle, "none"),
                    Companion::class.simpleName + "", "showWelcomeDialog (Popup)")
            }
        }

        /**
         * Shows a referral popup whose extra line, button label, analytics label and button action
         * depend on type, which is checked against "joined" and "invite". Any other type keeps the
         * layout's default texts, logs no screen view and gives the button no action, while the
         * user, badge, title and description fields are still filled.
         */
        fun showReferralDialog(activity: Activity, referral: Referral?, type: String, screenName: String, popupList: ArrayList<TypedPayload>, index: Int) {
            if (!activity.isFinishing) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
                val view = View.inflate(activity, R.layout.dialog_referal, null)
                val txtUserName: AppCompatTextView = view.findViewById(R.id.IUserName)
                val txtUserNickName: AppCompatTextView = view.findViewById(R.id.IUserHandle)
                val imgUserPhoto: AppCompatImageView = view.findViewById(R.id.IUserImage)
                val txtBadge: AppCompatTextView = view.findViewById(R.id.badgeName)
                val layBadge: View = view.findViewById(R.id.badgeRoot)
                val imgBadge: AppCompatImageView = view.findViewById(R.id.badgeImage)
                val txtTitle: AppCompatTextView = view.findViewById(R.id.referralTitle)
                val txtMessage1: AppCompatTextView = view.findViewById(R.id.referralDescription)
                val btnNavigate: AppCompatTextView = view.findViewById(R.id.referralNavigateButton)
                val txtInfo1: AppCompatTextView = view.findViewById(R.id.referralMore)
                // The "joined" variant hides the extra line and uses a string resource for the
                // button, while "invite" uses a literal button label.
                if (type == "joined") {
                    txtInfo1.visibility = View.GONE
                    btnNavigate.text = activity.getString(R.string.lets_explore_callator)
                    AppEvents.trackScreenViewed(
                        BaseInfo(
                            (activity as BaseActivity<*>).baseInfo.screenName, "join welcome popup", "none", "none",
                            activity.baseInfo.screenTitle, "none"),
                        Companion::class.simpleName + "", "showReferralDialog (Popup)")
                } else if (type == "invite") {
                    // joinedCount is turned into text and parsed back into an Int by
                    // CoordinateFormatter.stringToInt before the comparison.
                    val totalFriendsJoined = CoordinateFormatter.stringToInt(referral?.joinedCount.toString())
                    // The extra line appears only when more than one person joined: a count of 3
                    // reads "3 more people joined through your referral Link", while a count of 1
                    // hides the line.
                    if(totalFriendsJoined>1){
                        txtInfo1.visibility = View.VISIBLE
                        txtInfo1.text = "${referral?.joinedCount} more people joined through your referral Link"
                    }else{
                        txtInfo1.visibility = View.GONE
                    }
                    btnNavigate.text = "View My Referrals"
                    AppEvents.trackScreenViewed(
                        BaseInfo(
                            (activity as BaseActivity<*>).baseInfo.screenName, "invite success popup", "none", "none",
                            activity.baseInfo.screenTitle, "none"), Companion::class.simpleName + "", "showReferralDialog (Popup)")
                }
                txtUserName.text = referral?.user?.name
                txtUserNickName.text = "@${referral?.user?.handle}"
                referral?.user?.profileImage.let {
                    // Loads the profile picture with 10 as the rounding argument and the profile
                    // placeholder drawable as the fallback.
                    ImageLoader.loadRoundedImage(imgUserPhoto, referral?.user?.profileImage, 10, ContextCompat.getDrawable(activity, R.drawable.placeholder_profile_image))
                }

                // The badge id drives three BadgeResources lookups: text color, tag background and
                // icon tint. A null badge passes a null id to all three.
                val badge = referral?.user?.badge
                txtBadge.text = badge?.name
                txtBadge.setTextColor(BadgeResources.getBadgeColor(activity, badge?.id))
                layBadge.background = BadgeResources.getBadgeTag(activity, badge?.id)
                ImageViewCompat.setImageTintList(imgBadge, ColorStateList.valueOf(BadgeResources.getBadgeColor(activity, badge?.id)))

                txtTitle.text = referral?.title
                txtMessage1.text = referral?.description

                // As in the welcome popup, the dialog is shown with a transparent window, and
                // cancelling it removes the entry from both the list and the cache.
                builder.setView(view)
                val dialog = builder.show()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                dialog.setOnCancelListener { dialog ->
                    AnalyticsTracker.closePopup()
                    if (popupList.size > 0) {
                        popupList.removeAt(index)
                    }
                    removePopupFromCache(index)
                }
                // Both branches remove the entry from the list and the cache. Only "joined" logs
                // the close through AnalyticsTracker, and only "invite" opens the invited-friends
                // screen, passing screenName along.
                btnNavigate.setOnClickListener { view ->
                    if (type == "joined") {
                        dialog.dismiss()
                        if (popupList.size > 0) {
                            popupList.removeAt(index)
                        }
                        AnalyticsTracker.closePopup()
                        removePopupFromCache(index)
                    } else if (type == "invite") {
                        if (popupList.size > 0) {
                            popupList.removeAt(index)
                        }
                        AppSettings.isDebugEnabled = true
                        AppNavigator.openInvitedFriends(activity, screenName)
                        dialog.dismiss()
                        removePopupFromCache(index)
                    }
                }
                // Triggers a vibration through ClickDebouncer as the popup comes up.
                ClickDebouncer.vibrate()
                dialog.show()
            }
        }

        /**
         * Shows a cashback popup. type selects which text views are visible, which analytics label
         * is used and whether the wallet button shows: "commission", "matured" and
         * "general_matured" show it, while "pending" and "general_pending" hide it. An unknown
         * type keeps the layout's default visibility and leaves trackerEvent empty.
         */
        fun showCashbackSuccessDialog(activity: Activity, cashbackPopup: CashbackPopup, type: String, screenName: String, popupList: ArrayList<TypedPayload>, index: Int) {
            if (!activity.isFinishing) {
                val builder = androidx.appcompat.app.AlertDialog.Builder(activity)
                val view = View.inflate(activity, R.layout.dialog_cashback_successful, null)
                val imgFacebook: View = view.findViewById(R.id.facebook)
                val imgWhatsApp: View = view.findViewById(R.id.whatsapp)
                val imgMore: View = view.findViewById(R.id.more)
                val btnWallet: AppCompatButton = view.findViewById(R.id.myWallet)
                val txtMessage1: AppCompatTextView = view.findViewById(R.id.message1)
                val txtMessage2: AppCompatTextView = view.findViewById(R.id.message2)
                val txtName: AppCompatTextView = view.findViewById(R.id.name)
                val txtBrandName: AppCompatTextView = view.findViewById(R.id.brandName)
                val title: AppCompatTextView = view.findViewById(R.id.popupTitle)

                val txtCashbackTitle: AppCompatTextView = view.findViewById(R.id.cashbackTitle)
                val txtBalance: AppCompatTextView = view.findViewById(R.id.balance)
                val txtFloatingValue: AppCompatTextView = view.findViewById(R.id.floatingValue)
                title.text = cashbackPopup.title
                txtCashbackTitle.text = cashbackPopup.cashbackTitle
                // An amount of exactly "0.0" is split at its dot: "0" goes to the balance and the
                // zero_zero string resource supplies the fraction.
                if(cashbackPopup.cashbackAmount == "0.0"){
                    val indexOfDot = cashbackPopup.cashbackAmount?.indexOf(".")
                    txtBalance.text = indexOfDot?.let { cashbackPopup.cashbackAmount?.substring(0, it) } // text before the decimal point
                    txtFloatingValue.text = activity.getString(R.string.zero_zero)
                }
                else{
                    // Splits the amount at its first dot. "12.50" gives index 2, so the balance
                    // reads "12" and the floating part reads ".50", dot included. With no dot,
                    // takeIf turns -1 into null, so the balance shows the whole string and the
                    // floating part is set to null, which leaves it empty.
                    val indexOfDot = cashbackPopup.cashbackAmount?.indexOf(".")?.takeIf { it >= 0 }
                    txtBalance.text = indexOfDot?.let { cashbackPopup.cashbackAmount?.substring(0, it) } ?: cashbackPopup.cashbackAmount // text before the decimal point
                    txtFloatingValue.text = indexOfDot?.let { cashbackPopup.cashbackAmount?.substring(it) } // text from the decimal point on
                }

                // Also passed as the screen name to the share and wallet actions
                var trackerEvent = ""
                // Each branch sets the label used for analytics and sharing, logs the screen view
                // with it, and in both matured variants also sets AppSettings.isTutorialSeen.
                when (type) {
                    "commission" -> {
                        txtName.visibility = View.GONE
                        txtMessage1.visibility = View.GONE
                        txtBrandName.visibility = View.VISIBLE
                        txtMessage2.visibility = View.VISIBLE
                        btnWallet.visibility = View.VISIBLE
                        txtMessage2.text = cashbackPopup.message2
                        btnWallet.text = cashbackPopup.buttonTitle
                        txtBrandName.text = cashbackPopup.name
                        trackerEvent = "cashback commission popup"
                        AppEvents.trackScreenViewed(
                            BaseInfo(
                                (activity as BaseActivity<*>).baseInfo.screenName, "cashback commission popup", "none", "none",
                                activity.baseInfo.screenTitle, "none"), Companion::class.simpleName
                                + "", "showCashbackSuccessDialog (Popup)")
                    }
                    "matured" -> {
                        txtName.visibility = View.GONE
                        txtMessage1.visibility = View.GONE
                        txtMessage2.visibility = View.VISIBLE
                        txtBrandName.visibility = View.VISIBLE
                        btnWallet.visibility = View.VISIBLE
                        txtMessage2.text = cashbackPopup.message2
                        txtBrandName.text = cashbackPopup.name
                        btnWallet.text = cashbackPopup.buttonTitle
                        trackerEvent = "cashback mature popup"
                        AppSettings.isTutorialSeen = true
                        AppEvents.trackScreenViewed(
                            BaseInfo(
                                (activity as BaseActivity<*>).baseInfo.screenName, "cashback mature popup", "none", "none",
                                activity.baseInfo.screenTitle, "none"), Companion::class.simpleName
                                + "", "showCashbackSuccessDialog (Popup)")
                    }
                    "pending" -> {
                        txtName.visibility = View.VISIBLE
                        txtMessage1.visibility = View.VISIBLE
                        txtMessage2.visibility = View.VISIBLE
                        txtBrandName.visibility = View.GONE
                        btnWallet.visibility = View.GONE
                        txtMessage1.text = cashbackPopup.message1
                        txtMessage2.text = cashbackPopup.message2
                        txtName.text = cashbackPopup.name
                        trackerEvent = "cashback pending popup"
                        AppEvents.trackScreenViewed(
                            BaseInfo(
                                (activity as BaseActivity<*>).baseInfo.screenName, "cashback pending popup", "none", "none",
                                activity.baseInfo.screenTitle, "none"), Companion::class.simpleName
                                + "", "showCashbackSuccessDialog (Popup)")
                    }

                    "general_matured" -> {
                        // Only this variant sets the wallet button's top margin, to 33.3 dp
                        // converted to pixels; run just scopes the temporary params.
                        run {
                            val marginParams = btnWallet.layoutParams as ViewGroup.MarginLayoutParams
                            marginParams.topMargin = ClickDebouncer.dpToPx(33.3f)
                            btnWallet.layoutParams = marginParams
                        }
                        txtName.visibility = View.VISIBLE
                        txtMessage1.visibility = View.GONE
                        txtMessage2.visibility = View.GONE
                        txtBrandName.visibility = View.GONE
                        btnWallet.visibility = View.VISIBLE
                        btnWallet.text = cashbackPopup.buttonTitle
                        txtName.text = cashbackPopup.name
                        // When the popup names a feature, that feature becomes a prefix, as in
                        // "<feature> cashback mature popup"; a null or empty feature falls back to
                        // the plain label.
                        trackerEvent = if(cashbackPopup.feature.isNullOrEmpty().not()) "${cashbackPopup.feature} cashback mature popup" else "cashback mature popup"
                        AppSettings.isTutorialSeen = true
                        AppEvents.trackScreenViewed(
                            BaseInfo(
                                (activity as BaseActivity<*>).baseInfo.screenName, trackerEvent, "none", "none",
                                activity.baseInfo.screenTitle, "none"), Companion::class.simpleName
                                + "", "showCashbackSuccessDialog (Popup)")
                    }

                    "general_pending" -> {
                        txtName.visibility = View.VISIBLE
                        txtMessage1.visibility = View.GONE
                        txtMessage2.visibility = View.VISIBLE
                        txtBrandName.visibility = View.GONE
                        btnWallet.visibility = View.GONE
                        txtMessage2.text = cashbackPopup.message2
                        txtName.text = cashbackPopup.name
                        trackerEvent = if (cashbackPopup.feature.isNullOrEmpty().not()) "${cashbackPopup.feature} cashback pending popup" else "cashback pending popup"
                        AppEvents.trackScreenViewed(
                            BaseInfo(
                                (activity as BaseActivity<*>).baseInfo.screenName, trackerEvent, "none", "none",
                                activity.baseInfo.screenTitle, "none"), Companion::class.simpleName
                                + "", "showCashbackSuccessDialog (Popup)")
                    }
                }
                // The dialog is built only after the switch, so the view is fully configured for
                // its type before it appears.
                builder.setView(view)
                val dialog = builder.show()
                dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                // Cancel cleanup matches the wallet button's cleanup, while the three share
                // buttons below leave the dialog open and the entry queued.
                dialog.setOnCancelListener { dialog ->
                    AnalyticsTracker.closePopup()
                    if (popupList.size > 0) {
                        popupList.removeAt(index)
                    }
                    removePopupFromCache(index)
                }
                // Each share button passes the same share URL and message and names its channel in
                // the last argument; none of them closes the dialog or touches the queue.
                imgFacebook.setOnClickListener { view ->
                    ShareActivity().shareToFacebook(true, trackerEvent, trackerEvent, activity, cashbackPopup.shareUrl, cashbackPopup.shareMsg, "cashback reward", "facebook")
                }
                imgWhatsApp.setOnClickListener { view ->
                    ShareHelper.shareTextToWhatsapp(true, trackerEvent, trackerEvent, activity, cashbackPopup.shareUrl, cashbackPopup.shareMsg, "cashback reward", "whatsapp")
                }
                imgMore.setOnClickListener { view ->
                    ShareHelper.shareText(true, trackerEvent, trackerEvent, activity, "Cashback Share", cashbackPopup.shareUrl, cashbackPopup.shareMsg, "cashback reward", "more")
                }
                // Dismisses the dialog, removes the entry, records a wallet-tab navigation under
                // the type's label, then clears the cache entry. Any exception in these steps is
                // logged instead of propagating out of the click.
                btnWallet.setOnClickListener { view ->

                    try {
                        dialog.dismiss()
                        if (popupList.size > 0) {
                            popupList.removeAt(index)
                        }
                        // "commission" and "pending" only record a navigation event here.
                        // "pending" hides this button anyway. Only the matured types open the
                        // wallet tab.
                        when(type){
                            "commission" ->{
                                AnalyticsTracker.openBottomTabFromPush("cashback commission popup", "wallet")
                            }
                            "matured" ->{
                                AnalyticsTracker.openBottomTabFromPush("cashback mature popup", "wallet")
                            }
                            "pending" ->{
                                AnalyticsTracker.openBottomTabFromPush("cashback pending popup", "wallet")
                            }
                            "general_matured" ->{
                                AnalyticsTracker.openBottomTabFromPush(trackerEvent, "wallet")
                            }
                            else ->{}
                        }

                        // Runs only if the list removal and the analytics call succeeded; an
                        // exception above skips the cache update.
                        removePopupFromCache(index)

                    }catch (e: Exception){
                        Logger.log("Error", e.message.toString())
                    }
                }
                ClickDebouncer.vibrate()
                dialog.show()
            }
        }

        /**
         * Removes the entry at index from the popup list persisted as JSON in AppSettings.popups.
         * It parses the JSON, converts its data into TypedPayload items, drops the item, wraps the
         * rest in a new TypedPayload and writes the serialized result back. Any failure, including
         * an index past the end, is caught and logged, leaving the stored JSON as it was.
         */
        private fun removePopupFromCache(index: Int) {
            try {
                val notifications = CoordinateFormatter.jsonToAppPopup(AppSettings.popups)
                // A missing cache, or one whose data is null, is left as is.
                if (notifications?.data != null) {
                    val data = notifications.data
                    val notificationModelList = CoordinateFormatter.convertToType(data, TypedPayload::class.java) as ArrayList<TypedPayload>
                    // An empty cached list is neither trimmed nor rewritten.
                    if (notificationModelList.size > 0) {
                        notificationModelList.removeAt(index)
                        // The new wrapper carries only data, so any other fields of the stored
                        // payload keep their defaults in the rewritten JSON.
                        val typedPayload = TypedPayload()
                        typedPayload.data = notificationModelList
                        /*Cache popups data*/
                        AppSettings.popups = CoordinateFormatter.appPopupToJson(typedPayload)
                    }
                }
            } catch (e: Exception) {
                Logger.log("Error", e.message.toString())
            }
        }


        /**
         * Shows the campaign filter picker over filterCategoryList, which it edits in place, and
         * keeps the confirmed filters in SelectedFilters.filters. Opening, cancelling and
         * confirming each read or write that shared list.
         */
        fun showFilterDialog(context: Activity, filterCategoryList: ArrayList<FilterModel>) {
            if (!context.isFinishing) {
                // Uses the platform AlertDialog with the CustomAlertDialog style, unlike the
                // popups above, which use the AppCompat builder.
                val builder = AlertDialog.Builder(context, R.style.CustomAlertDialog)
                val view = View.inflate(context, R.layout.dialog_filter_campaign, null)
                builder.setView(view)
                val recycler: RecyclerView = view.findViewById(R.id.recycler)
                val btnCancel: AppCompatTextView = view.findViewById(R.id.cancel)
                // Kept in the companion field rather than a local, so it refers to this dialog's
                // button until the next call replaces it.
                btnOk = view.findViewById(R.id.ok)
                val exerciseAdapter = FilterAdapter(context, filterCategoryList)
                exerciseAdapter.isMultiSelect = true
                // With saved filters, the adapter starts in single-select mode and every category
                // is unchecked; each category whose id matches a saved filter is then replaced by
                // that saved object, marked checked. For saved ids 4 and 7 out of categories 1 to
                // 8, only entries 4 and 7 end up checked. Without saved filters, every category
                // starts checked in multi-select mode.
                if(SelectedFilters.filters.size > 0){
                    exerciseAdapter.isMultiSelect = false
                    for(i in filterCategoryList.indices){
                        filterCategoryList[i].isChecked = false
                    }
                    for(i in filterCategoryList.indices){
                        val id = filterCategoryList[i].id
                        for(j in SelectedFilters.filters.indices){
                            if(SelectedFilters.filters[j].id == id){
                                SelectedFilters.filters[j].isChecked = true
                                // The list now holds the saved object itself, so toggling it in
                                // the adapter changes SelectedFilters.filters directly, which is
                                // why cancelling re-checks the saved entries.
                                filterCategoryList[i] = SelectedFilters.filters[j]
                            }
                        }
                    }
                }
                else if(exerciseAdapter.isMultiSelect){
                    for(i in filterCategoryList.indices){
                        filterCategoryList[i].isChecked = true
                    }
                }
                // Vertical, non-reversed list with a divider between rows.
                val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                recycler.layoutManager = layoutManager
                recycler.setHasFixedSize(true)
                val dividerItemDecoration = DividerItemDecoration(context, layoutManager.orientation)
                recycler.addItemDecoration(dividerItemDecoration)
                recycler.adapter = exerciseAdapter
                val dialog = builder.show()
                // Blocks back press and outside touch, so the dialog closes only through the
                // Cancel and OK handlers.
                dialog.setCancelable(false)

                dialog.show()
                // Sizes the window to 95% of the display width and 85% of its height; a 1080 x
                // 2340 pixel display gives 1026 x 1989. The current attributes are copied first so
                // only width and height change.
                val displayMetrics = DisplayMetrics()
                val windowManager: WindowManager = context.windowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                val width = displayMetrics.widthPixels
                val height = displayMetrics.heightPixels
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(dialog.window?.attributes)
                layoutParams.width = (width * 0.95f).toInt()
                layoutParams.height = (height * 0.85f).toInt()
                dialog.window?.attributes = layoutParams
                // Resets the adapter's selection and re-checks every saved filter, undoing
                // unchecks made on the shared objects during this session; the saved list itself
                // keeps the same entries.
                btnCancel.setOnClickListener { view ->
                    exerciseAdapter.selectedIndex = -1
                    dialog.dismiss()
                    if(SelectedFilters.filters.size>0){
                        for(i in SelectedFilters.filters.indices){
                            if(SelectedFilters.filters[i].isChecked.not()){
                                SelectedFilters.filters[i].isChecked = true
                            }
                        }
                    }
                }
                // The adapter's selectedIndex decides the outcome: 0 clears all saved filters, 2
                // replaces them with every checked item from the adapter, and -1 just closes. Any
                // other value leaves the dialog open. Both 0 and 2 then call
                // refreshSeeAllCampaignBySorting.
                btnOk.setOnClickListener { view ->
                    when (exerciseAdapter.selectedIndex) {

                        0 -> {
                            SelectedFilters.filters.clear()
                            dialog.dismiss()
                            AnalyticsTracker.refreshSeeAllCampaignBySorting()
                        }
                        // The saved list is cleared before it is refilled, so a shared filter
                        // object is collected again only if it is still checked. This branch
                        // requires the adapter's filters to be non-null.
                        2 -> {
                            exerciseAdapter.selectedIndex = -1
                            dialog.dismiss()
                            SelectedFilters.filters.clear()
                            if (exerciseAdapter.filters!!.size > 0) {
                                for (i in exerciseAdapter.filters!!.indices) {
                                    if (exerciseAdapter.filters!![i].isChecked) {
                                        SelectedFilters.filters.add(exerciseAdapter.filters!![i])
                                        Logger.log("Selected Filter: ", exerciseAdapter.filters!![i].name)
                                    }
                                }
                            }
                            AnalyticsTracker.refreshSeeAllCampaignBySorting()
                        }
                        -1 -> {
                            dialog.dismiss()
                        }
                    }
                }
            }
        }

        /**
         * Asks for confirmation of account deletion and calls interfaceClick.onActionTriggered()
         * only on Delete, while Cancel just closes the dialog. Styling happens after show()
         * because getButton and the content views are available only once the dialog has been
         * created.
         */
        fun showDeleteAccountDialog(activity: Activity, interfaceClick: ActionListener) {
            if (!activity.isFinishing) {
                val alertDialog: AlertDialog = AlertDialog.Builder(activity).setTitle("Do you really want to delete\nyour account?").setMessage("This action will remove all pending \ncashbacks, bonuses, your favourite \nbrands, reviews and followers.").setPositiveButton("Delete") { dialog, which ->
                    interfaceClick.onActionTriggered()
                }.setNegativeButton("Cancel") { dialog, which ->
                }.show()
                val vw1 = alertDialog.findViewById<View>(android.R.id.message) as AppCompatTextView
                // Looks up the title view's id by name at runtime, since alertTitle is not exposed
                // in android.R.id.
                val titleViewId =
                    alertDialog.context.resources.getIdentifier("android:id/alertTitle", null, null)
                val vw2 = alertDialog.findViewById<View>(titleViewId) as TextView
                // Delete uses warm_grey and Cancel uses coral, both at size 14 in the medium font;
                // only Delete has all-caps turned off.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.warm_grey
                    )
                )
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 14f
                )
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isAllCaps = false
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.coral
                    )
                )
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(
                    TypedValue.COMPLEX_UNIT_DIP, 14f
                )
                val mediumFont = ResourcesCompat.getFont(activity, R.font.roboto_medium)
                val regularFont = ResourcesCompat.getFont(activity, R.font.roboto_regular)
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).typeface = mediumFont
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).typeface = mediumFont
                vw1.setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.smoke_black
                    )
                )
                vw2.setTextColor(
                    ContextCompat.getColor(
                        activity, R.color.smoke_black
                    )
                )
                // The message is 14 in the regular font and the title is 16 in the medium font,
                // both in smoke_black, with DIP units so the system font scale does not enlarge
                // them.
                vw1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.toFloat())
                vw2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.toFloat())
                vw2.typeface = mediumFont
                vw1.typeface = regularFont
            }
        }
    }
}
