package com.callator.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callator.App

/**
 * Despite the class name, every method here only sends a local broadcast inside this app process.
 * The action string is the only link to receivers, so renaming one silently disconnects every
 * listener for it.
 */
class AnalyticsTracker {

    companion object {

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun appInForeground() {
            // LocalBroadcastManager delivers only to receivers registered for this exact action
            // when it is sent. With none registered, the event is dropped and nothing is queued
            // for later.
            val localIntent = Intent("lbm_app_in_foreground")
            // Uses the application context so callers need no activity, but App.instance must
            // already be initialised.
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun closePopup() {
            // Every method below follows the same pattern: it builds an intent for one fixed
            // action and sends it through the same manager.
            val localIntent = Intent("lbm_close_popup")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun searchIconClicked() {
            val localIntent = Intent("lbm_search_icon_clicked")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun loadHomeForPush() {
            val localIntent = Intent("lbm_load_home_for_push")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun locationOn() {
            val localIntent = Intent("lbm_location_on")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun openBottomTabFromPush(redirectedFrom: String, bottomTabName: String) {
            // Receivers tell push-driven tab switches apart by the is_coming_from_push flag, which
            // is always true from this method.
            val localIntent = Intent("lbm_open_bottom_tab_from_push")
            localIntent.putExtra("is_coming_from_push", true)
            // Extras are read back by key, so these key strings must stay identical on both sides.
            localIntent.putExtra("bottom_tab_name", bottomTabName)
            localIntent.putExtra("redirected_from", redirectedFrom)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun openSearchTab(redirectedFrom: String) {
            val localIntent = Intent("lbm_open_search_tab")
            localIntent.putExtra("redirected_from", redirectedFrom)
            // This always marks the search tab as opened from brand listing, whatever value
            // redirectedFrom holds.
            localIntent.putExtra("is_coming_from_brand_listing", true)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        //region Refresh

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshBrandDetail() {
            // The refresh events in this region carry no extras, so a receiver must reload its own
            // data on receipt.
            val localIntent = Intent("lbm_refresh_brand_detail")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshCategoryDetailBySorting() {
            val localIntent = Intent("lbm_refresh_category_detail_by_sorting")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshConnections() {
            val localIntent = Intent("lbm_refresh_connections")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun refreshHelpful() {
            val localIntent = Intent("lbm_refresh_helpful")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun refreshHome() {
            val localIntent = Intent("lbm_refresh_home")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshMyReviews() {
            val localIntent = Intent("lbm_refresh_my_reviews")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshProfile() {
            val localIntent = Intent("lbm_refresh_profile")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshRecentPurchase() {
            val localIntent = Intent("lbm_refresh_recent_purchase")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshStw() {
            val localIntent = Intent("lbm_refresh_stw")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun refreshSeeAllCampaignBySorting() {
            val localIntent = Intent("lbm_refresh_see_all_campaign_by_sorting")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        //endregion

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun searchSwitch(searchName: String, searchType: Int) {
            val localIntent = Intent("lbm_search_switch")
            // search_type is an Int extra, so receivers must read it with getIntExtra or they get
            // their default value.
            localIntent.putExtra("search_type", searchType)
            localIntent.putExtra("search_name", searchName)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun showInAppReview() {
            val localIntent = Intent("lbm_show_in_app_review")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun showPushGuidePopup() {
            val localIntent = Intent("lbm_show_push_guide_popup")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun timerBrandCampaignCard() {
            val localIntent = Intent("lbm_timer_brand_campaign_card")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun timerSpecialBrands() {
            val localIntent = Intent("lbm_timer_special_brands")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * Same pattern as the other timer events: it broadcasts lbm_timer_spin_the_wheel with no
         * extras.
         */
        fun timerSpinTheWheel() {
            val localIntent = Intent("lbm_timer_spin_the_wheel")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun updateActiveCount(active_count: Int) {
            val localIntent = Intent("lbm_update_active_count")
            // Receivers must look up the count using exactly this key string, character for
            // character.
            localIntent.putExtra("active_cunt", active_count)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun updateConnectionCount(connection_count: Int, profile_type: Int, is_already_following: Boolean) {
            val localIntent = Intent("lbm_update_connection_count")
            // The extra keys differ from the parameter names: connection_count travels as
            // follower_count, profile_type as user_action_type and is_already_following as
            // is_following.
            localIntent.putExtra("follower_count", connection_count)
            localIntent.putExtra("user_action_type", profile_type)
            localIntent.putExtra("is_following", is_already_following)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun updateHelpfulIcon(is_reviewed_helpful: Boolean, helpfulCount: Int, position: Int) {
            val localIntent = Intent("lbm_update_helpful_icon")
            // position is sent under the key "id", so receivers must read it from "id".
            localIntent.putExtra("id", position)
            localIntent.putExtra("is_helpful", is_reviewed_helpful)
            localIntent.putExtra("helpful_count", helpfulCount)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         */
        fun updateInActiveCount(inActiveCount: Int) {
            val localIntent = Intent("lbm_update_in_active_count")
            localIntent.putExtra("in_active_count", inActiveCount)
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /**
         * This method is used to broadcast this event
         * to every receiver registered for it.
         *
         */
        fun updateProfilePic() {
            // Carries no image data; receivers must load the new picture themselves.
            val localIntent = Intent("lbm_update_profile_pic")
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(localIntent)
        }

        /** Broadcasts "lbm_bookmark_toggle", which has receivers but had no sender here. */
        fun bookmarkToggle() {
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(Intent("lbm_bookmark_toggle"))
        }

        /** Broadcasts "lbm_refresh_wallet", which has receivers but had no sender here. */
        fun refreshWallet() {
            LocalBroadcastManager.getInstance(App.instance.applicationContext).sendBroadcast(Intent("lbm_refresh_wallet"))
        }

    }

}
