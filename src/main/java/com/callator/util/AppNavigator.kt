package com.callator.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.disrupt.callator.R
import com.callator.App
import com.callator.data.model.BaseInfo
import com.callator.data.model.BrandCampaign
import com.callator.data.model.Collections
import com.callator.data.model.brand.Brand
import com.callator.data.model.cashback.Cashback
import com.callator.data.model.category.Category
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.api.response.RewardsSummary
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.push.PushModel
import com.callator.storage.settings.AppSettings
import com.callator.base.fragment.BaseActivity
import com.callator.base.fragment.BaseFragment
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.feature.brandmodule.contactus.ContactUsActivity
import com.callator.ui.feature.cashbackanimation.CashbackAnimationActivity
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity
import com.callator.ui.feature.categorymodule.subcategorydetail.SubCategoryDetailActivity
import com.callator.ui.feature.collection.CollectionActivity
import com.callator.ui.feature.homemodule.citypopup.CityPopupActivity
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment
import com.callator.ui.feature.homemodule.home.review.WallFragment
import com.callator.ui.feature.homemodule.home.search.SearchFragment
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment
import com.callator.ui.feature.invite.InviteRewardActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.loginmodule.register.RegisterActivity
import com.callator.ui.feature.loginmodule.selectcity.SelectCityActivity
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity
import com.callator.ui.feature.profilemodule.aboutus.AboutUsActivity
import com.callator.ui.feature.profilemodule.connection.ConnectionActivity
import com.callator.ui.feature.profilemodule.editprofile.EditProfileActivity
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity
import com.callator.ui.feature.profilemodule.invitefriend.active.ActiveFriendsFragment
import com.callator.ui.feature.profilemodule.invitefriend.inactive.ReferralListingFragment
import com.callator.ui.feature.profilemodule.leveldetail.LevelDetailActivity
import com.callator.ui.feature.profilemodule.mybookmark.MyBookmarkActivity
import com.callator.ui.feature.profilemodule.mylevel.MyLevelActivity
import com.callator.ui.feature.profilemodule.myprofile.MyProfileActivity
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivity
import com.callator.ui.feature.profilemodule.otherprofile.OtherProfileActivity
import com.callator.ui.feature.reviewmodule.photopreview.PhotoPreviewActivity
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivity
import com.callator.ui.feature.reviewmodule.reviewhelpful.ReviewHelpfulActivity
import com.callator.ui.feature.reviewmodule.successpost.SuccessPostActivity
import com.callator.ui.feature.reviewmodule.writereview.WriteReviewActivity
import com.callator.ui.feature.seeallmodule.seeallbrand.SeeAllBrandActivity
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity
import com.callator.ui.feature.seeallmodule.seeallcategory.SeeAllCategoryActivity
import com.callator.ui.feature.seeallmodule.seeallcollection.SeeAllCollectionActivity
import com.callator.ui.feature.seeallmodule.seeallrecentpurchase.SeeAllRecentPurchaseActivity
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity
import com.callator.ui.feature.splash.SplashActivity
import com.callator.ui.feature.webview.general.GeneralWebViewActivity
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity
import com.callator.ui.feature.webview.pushguide.PushGuideWebViewActivity
import com.callator.util.ui.media.VideoViewActivity

/**
 * Stateless launch helpers. Every helper that takes a Context or Activity casts it to
 * BaseActivity<*> somewhere, so any other context throws ClassCastException. Every result-based
 * launch uses request code 200, so the receiving activity cannot tell destinations apart by
 * request code.
 */
class AppNavigator {
    companion object {

        // Screen-tracking info handed to the next screen
        private fun buildBaseInfoBundle(baseInfo: BaseInfo) =
            Bundle().apply {
                putString("redirected_from", baseInfo.screenName)
                putString("redirected_section", baseInfo.section)
                putString("redirected_screen_title", baseInfo.screenTitle)
            }

        fun openAboutUs(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, AboutUsActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            (ctx as BaseActivity<*>).apply {
            // The destination's label is stored on the calling activity's baseInfo, not put in the
            // intent. The intent's redirected_from carries the caller-supplied value instead.
            baseInfo.redirectedFrom = "about us"
            startActivityForResult(intent, 200)
            }
        }

        fun openBookmarks(ctx: Context, handle: String, redirectedFrom: String) {
            val intent = Intent(ctx, MyBookmarkActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with(ctx as BaseActivity<*>) {
            baseInfo.redirectedFrom = "bookmarks"
            intent.putExtra("bundle_bookmark", Bundle().apply {
                    putString("handle", handle)
                })
                startActivityForResult(intent, 200)
            }
        }

        fun openBrandDetail(ctx: Context, id: Int, slug: String?, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
                this.baseInfo.redirectedFrom = "brand detail"
                val intent = Intent(ctx, BrandDetailActivity::class.java)
                intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                intent.putExtra("bundle_brand", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                })
                startActivityForResult(intent, 200)
            }
        }

        /**
         * When id is null, the id key is simply not written. Bundle.getInt("id") then returns 0,
         * the same as an explicit 0.
         */
        fun openBrandDetailFromFragment(fragment: BaseFragment<*>, id: Int?, slug: String?, baseInfo: BaseInfo) {
            // This is written before requireContext, and requireContext throws
            // IllegalStateException when the fragment is not attached.
            fragment.baseInfo.redirectedFrom = "brand detail"
            val intent = Intent(fragment.requireContext(), BrandDetailActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_brand", Bundle().apply {
                if (id != null) {
                    putInt("id", id)
                }
                putString("slug", slug)
            })
            // Launching through the host activity means onActivityResult reaches the activity, not
            // this fragment. If activity is null, nothing starts but redirectedFrom has already
            // changed.
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * Unlike openBrandDetail, this leaves the caller's baseInfo.redirectedFrom as it was.
         * query_param may be null and is stored as null.
         */
        fun openBrandDetailWithQuery(ctx: Context, id: Int, slug: String?, queryParam: String?, baseInfo: BaseInfo) {
            val intent = Intent(ctx, BrandDetailActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_brand", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                    putString("query_param", queryParam)
                })
            }
            (ctx as BaseActivity<*>).startActivityForResult(intent, 200)
        }

        fun openCashbackAnimation(ctx: Context, brandCampaign: BrandCampaign, baseInfo: BaseInfo) {
            val intent = Intent(ctx, CashbackAnimationActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_cashback_animation", Bundle().apply {
                    putParcelable("parcelable_brand_campaign", brandCampaign)
                })
            }
            with(ctx as BaseActivity<*>) {
                this.baseInfo.redirectedFrom = "cashback animation"
                startActivityForResult(intent, 200)
            }
        }

        fun openCashbackAnimationFromFragment(
            fragment: BaseFragment<*>,
            brandCampaign: BrandCampaign,
            baseInfo: BaseInfo
        ) {
            val intent = Intent(fragment.requireContext(), CashbackAnimationActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_cashback_animation", Bundle().apply {
                    putParcelable("parcelable_brand_campaign", brandCampaign)
                })
            }
            fragment.baseInfo.redirectedFrom = "cashback animation"
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * This adds special_brands_id. The fragment variant below never writes it, so getString
         * returns null there.
         */
        fun openCategoryDetail(ctx: Context, category: Category, baseInfo: BaseInfo, specialBrandsId: String) {
            val intent = Intent(ctx, CategoryDetailActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_category", Bundle().apply {
                    putString("slug", category.slug)
                    putInt("id", category.id)
                    putString("category_name", category.name)
                    putString("category_image", category.image)
                    putString("special_brands_id", specialBrandsId)
                })
            }
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "category detail"
            startActivityForResult(intent, 200)
            }
        }

        fun openCategoryDetailFromFragment(
            fragment: BaseFragment<*>,
            category: Category,
            baseInfo: BaseInfo
        ) {
            val intent = Intent(fragment.requireContext(), CategoryDetailActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_category", Bundle().apply {
                    putString("slug", category.slug)
                    putInt("id", category.id)
                    putString("category_name", category.name)
                    putString("category_image", category.image)
                })
            }
            fragment.baseInfo.redirectedFrom = "category detail"
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * No redirectedFrom label is set on the caller here. category_data is written only when
         * the list is non-empty, so an empty list arrives as a missing key and
         * getParcelableArrayList returns null.
         */
        fun openCategoryDetailFromPush(ctx: Context, category: Category, data: ArrayList<Category>, baseInfo: BaseInfo) {
            val intent = Intent(ctx, CategoryDetailActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_category", Bundle().apply {
                    putString("slug", category.slug)
                    putInt("id", category.id)
                    // Lets CategoryDetailActivity tell a push entry apart from in-app taps.
                    putBoolean("is_coming_from_push", true)
                    if (data.isNotEmpty()) {
                        putParcelableArrayList("category_data", data)
                    }
                })
            }
            (ctx as BaseActivity<*>).startActivityForResult(intent, 200)
        }

        fun openCityPopup(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, CityPopupActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            (ctx as BaseActivity<*>).apply {
            baseInfo.redirectedFrom = "city popup"
            startActivityForResult(intent, 200)
            }
        }

        fun openCollection(ctx: Context, collections: Collections, baseInfo: BaseInfo) {
            val intent = Intent(ctx, CollectionActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_collection", Bundle().apply {
                    putParcelable("parcelable_collection", collections)
                    putInt("id", collections.id)
                })
            }
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "outlet listing"
            startActivityForResult(intent, 200)
            }
        }

        fun openCollectionFromFragment(fragment: BaseFragment<*>, collections: Collections, baseInfo: BaseInfo) {
            val intent = Intent(fragment.requireContext(), CollectionActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_collection", Bundle().apply {
                    putParcelable("parcelable_collection", collections)
                    putInt("id", collections.id)
                })
            }
            fragment.baseInfo.redirectedFrom = "outlet listing"
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * Unlike openCollection, no Collections parcel is sent, only id and slug. It is flagged as
         * a push entry and leaves redirectedFrom untouched.
         */
        fun openCollectionBySlug(ctx: Context, id: Int, slug: String, baseInfo: BaseInfo) {
            val intent = Intent(ctx, CollectionActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_collection", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                    putBoolean("is_coming_from_push", true)
                })
            }
            (ctx as BaseActivity<*>).startActivityForResult(intent, 200)
        }

        /**
         * id is always written as 0 here. The user and action travel in the bundle_gallery extra.
         */
        fun openConnection(ctx: Context, action: Int, user: ReviewUser, redirectedFrom: String) {
            val intent = Intent(ctx, ConnectionActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            (ctx as BaseActivity<*>).apply {
            baseInfo.redirectedFrom = "connection"
            intent.putExtra("bundle_gallery", Bundle().apply {
                    putInt("id", 0)
                    putInt("user_action_type", action)
                    putParcelable("parcelable_user", user)
                })
                startActivityForResult(intent, 200)
            }
        }

        fun openContactUs(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, ContactUsActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            (ctx as BaseActivity<*>).apply {
            baseInfo.redirectedFrom = "contact us"
            startActivityForResult(intent, 200)
            }
        }

        /**
         * Values go into arguments rather than constructor parameters because the platform
         * recreates fragments through the no-argument constructor and restores only arguments.
         */
        fun createInviteFriendListFragment(redirectedFrom: String): ActiveFriendsFragment {
            return ActiveFriendsFragment().apply {
                arguments = Bundle().apply {
                    putString("redirected_from", redirectedFrom)
                }
            }
        }

        fun createInviteFriendShareFragment(redirectedFrom: String): ReferralListingFragment {
            return ReferralListingFragment().apply {
                arguments = Bundle().apply {
                    putString("redirected_from", redirectedFrom)
                }
            }
        }

        /**
         * Builds the dashboard's arguments. If the launching intent carries any of the three entry
         * flags, the push bundle from that intent becomes the arguments; otherwise an empty bundle
         * is used. hasExtra only checks that a key is present, so a flag stored as false still
         * takes the push branch.
         */
        fun createLaunchFragment(redirectedFrom: String, intent: Intent): DashboardFragment {
            return DashboardFragment().apply {
                val data = if (intent.hasExtra("is_intent_push_clicked") || intent.hasExtra("is_intent_deep_link") || intent.hasExtra("is_intent_app_shortcut"))
                    // The !! throws NullPointerException when one of the entry flags is present
                    // but bundle_push_model is absent. Any caller that sets a flag must also
                    // attach that bundle.
                    intent.getBundleExtra("bundle_push_model")!!.apply {
                        putBoolean("is_intent_push_deeplink_appshortcut", true)
                            }
                else Bundle()
                // This is written after the push bundle is chosen, so it replaces any
                // redirected_from value the push bundle already held.
                data.putString("redirected_from", redirectedFrom)
                arguments = data
            }
        }

        /**
         * Builds the intent that a push tap starts. Logged-in users who have seen the tutorial go
         * straight to HomeActivity. Everyone else goes to OnBoardingActivity, except url pushes,
         * which open the url in a view intent.
         */
        fun createPushIntent(ctx: Context, isAppContext: Boolean, pushModel: PushModel, clickType: String, redirectedFrom: String): Intent {
            var intent: Intent
            // Users who are not logged in or have not seen the tutorial go through onboarding first
            if(!AppSettings.isLoggedIn() || !AppSettings.isTutorialSeen()) {
                if (pushModel.type != "url") {
                    // The push state is written to AppSettings before onboarding starts. The same
                    // push model also travels in the intent's bundle_push_model extra.
                    AppSettings.putPushStateMessage(Convert.pushStateToJson(pushModel))
                    intent = Intent(ctx, OnBoardingActivity::class.java)
                    intent.putExtra("redirected_from", redirectedFrom)
                    // When isAppContext is true, ctx is not cast, so an application context can be
                    // passed and baseInfo is left alone. When it is false, ctx must be a
                    // BaseActivity or the cast throws ClassCastException.
                    if(!isAppContext) (ctx as BaseActivity<*>).baseInfo.redirectedFrom = "splash"
                    // NEW_TASK with CLEAR_TASK replaces the whole existing task, so back from the
                    // target leaves the app. NEW_TASK also lets this intent start from a
                    // non-Activity context.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    // clickType is used as the extra key itself, with true as its value.
                    // createLaunchFragment tests for the keys is_intent_push_clicked,
                    // is_intent_deep_link and is_intent_app_shortcut.
                    intent.putExtra(clickType, true)
                    intent.putExtra("bundle_push_model", Bundle().apply {
                        putParcelable("parcelable_push_model", pushModel)
                    })
                } else {
                    // The url branch sets no flags, no redirected_from and no push bundle. A
                    // caller starting it from a non-Activity context must add
                    // FLAG_ACTIVITY_NEW_TASK itself.
                    intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(pushModel.url)
                }
            }
            else {
                intent = Intent(ctx, HomeActivity::class.java)
                intent.putExtra("redirected_from", redirectedFrom)
                if(!isAppContext) (ctx as BaseActivity<*>).baseInfo.redirectedFrom = "home"
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                intent.putExtra(clickType, true)
                intent.putExtra("bundle_push_model", Bundle().apply {
                    putParcelable("parcelable_push_model", pushModel)
                })
            }
            return intent
        }

        fun openPushGuide(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, PushGuideWebViewActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "push guide"
            startActivityForResult(intent, 200)
            }
        }

        /**
         * Used for a push that carries only a message. SplashActivity reads push_without_payload
         * and message instead of a push model.
         */
        fun createSplashPushIntent(ctx: Context, message: String, redirectedFrom: String): Intent {
            val intent = Intent(ctx, SplashActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            // Clears the current task so the splash screen becomes the task root.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("push_without_payload", true)
            intent.putExtra("message", message)
            return intent
        }

        /**
         * This is not a new task, so back returns to the caller.
         */
        fun openOnBoarding(ctx: Context, baseInfo: BaseInfo) {
             with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "onboarding"
            val intent = Intent(ctx, OnBoardingActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
             startActivityForResult(intent, 200)
                 // overridePendingTransition must come right after the start call to apply to that
                 // transition.
                 overridePendingTransition(R.anim.fade_in,R.anim.fade_out)
            }

        }

        /**
         * Starts onboarding as the only activity in a fresh task. Nothing behind it is reachable
         * with back.
         */
        fun openOnBoardingNewTask(ctx: Activity, baseInfo: BaseInfo) {
            androidx.core.app.ActivityCompat.finishAffinity(ctx)
            (ctx as BaseActivity<*>).baseInfo.redirectedFrom = "onboarding"
            val intent = Intent(ctx, OnBoardingActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                // Uses startActivity, so no result returns to ctx, which the cleared task removes
                // anyway.
                ctx.startActivity(intent)
            ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }

        fun openWriteReview(ctx: Context, id: Int, slug: String, isComingFromBrandDetail: Boolean, baseInfo: BaseInfo) {
            val intent = Intent(ctx, WriteReviewActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_write_review", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                    putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
                })
            }
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "write a review"
            startActivityForResult(intent, 200)
            }
        }

        fun openWriteReviewFromFragment(fragment: BaseFragment<*>, id: Int, slug: String, isComingFromBrandDetail: Boolean, baseInfo: BaseInfo) {
            val intent = Intent(fragment.requireContext(), WriteReviewActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_write_review", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                    putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
                })
            }
            fragment.baseInfo.redirectedFrom = "write a review"
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * Flags the push entry and, unlike openWriteReview, does not touch the caller's
         * redirectedFrom.
         */
        fun openWriteReviewFromPush(ctx: Context, id: Int, slug: String, isComingFromBrandDetail: Boolean, baseInfo: BaseInfo) {
            val intent = Intent(ctx, WriteReviewActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_write_review", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                    putBoolean("is_coming_from_push", true)
                    putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
                })
            }
            with(ctx as BaseActivity<*>) {
            startActivityForResult(intent, 200)
            }
        }

        fun openInvitedFriends(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, InvitedFriendsActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "invite friend"
            startActivityForResult(intent, 200)
            }
        }

        fun openInviteReward(ctx: Context, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "invite friend"
            val intent = Intent(ctx, InviteRewardActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            startActivityForResult(intent, 200)
            }
        }

        /**
         * The label is set on the fragment, but the intent is built and started on ctx. The result
         * is delivered to ctx's onActivityResult.
         */
        fun openInviteRewardFromFragment(fragment: BaseFragment<*>, ctx: Activity, baseInfo: BaseInfo) {
            val intent = Intent(ctx, InviteRewardActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            fragment.baseInfo.redirectedFrom = "invite friend"
            ctx.startActivityForResult(intent, 200)
        }

        /**
         * The same launch as openInviteReward, except the caller's redirectedFrom is left
         * unchanged.
         */
        fun openInviteRewardForResult(ctx: Context, baseInfo: BaseInfo) {
            val intent = Intent(ctx, InviteRewardActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            with(ctx as BaseActivity<*>) {
                startActivityForResult(intent, 200)
            }
        }

        fun openLevelDetail(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, LevelDetailActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "level detail"
            startActivityForResult(intent, 200)
            }
            (ctx as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
        }

        fun openMyLevel(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, MyLevelActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "level"
            startActivityForResult(intent, 200)
            }
        }

        /**
         * The push variant skips setting the caller's redirectedFrom label.
         */
        fun openMyProfileFromPush(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, MyProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with(ctx as BaseActivity<*>) {
            startActivityForResult(intent, 200)
            }
        }

        fun openMyProfile(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, MyProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "profile"
            startActivityForResult(intent, 200)
            }
        }

        /**
         * ctx is used only to build the intent. The launch goes through fragment.activity, so a
         * detached fragment starts nothing.
         */
        fun openMyProfileFromFragment(fragment: BaseFragment<*>, redirectedFrom: String, ctx: Activity) {
            val intent = Intent(ctx, MyProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            fragment.baseInfo.redirectedFrom = "profile"
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openMyReviews(ctx: Context, user: ReviewUser, redirectedFrom: String) {
            val intent = Intent(ctx, MyReviewActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
                baseInfo.redirectedFrom = "reviews"
                intent.putExtra("bundle_my_review", Bundle().apply {
                    putParcelable("parcelable_user", user)
                })
                startActivityForResult(intent, 200)
            }
        }

        fun openNoToolbarWebView(ctx: Context, url: String, redirectedFrom: String) {
            val intent = Intent(ctx, NoToolbarWebViewActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "webview"
            intent.putExtra("bundle_web_view", Bundle().apply {
                putString("url", url)
            })
            startActivityForResult(intent, 200)
            }
        }

        /**
         * This is the same as openNoToolbarWebView, but the caller's redirectedFrom is not
         * updated.
         */
        fun openNoToolbarWebViewWithUrl(ctx: Context, url: String, redirectedFrom: String) {
            val intent = Intent(ctx, NoToolbarWebViewActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            intent.putExtra("bundle_web_view", Bundle().apply {
                putString("url", url)
            })
            (ctx as BaseActivity<*>).startActivityForResult(intent, 200)
        }

        fun openNoToolbarWebViewFromFragment(fragment: BaseFragment<*>, url: String, redirectedFrom: String) {
            val intent = Intent(fragment.requireContext(), NoToolbarWebViewActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            fragment.baseInfo.redirectedFrom = "webview"
            intent.putExtra("bundle_web_view", Bundle().apply {
                putString("url", url)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openOtherProfile(ctx: Context, user: ReviewUser, redirectedFrom: String) {
            val intent = Intent(ctx, OtherProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "other profile"
            intent.putExtra("bundle_other_user", Bundle().apply {
                putParcelable("parcelable_user", user)
            })
            startActivityForResult(intent, 200)
            }
        }

        /**
         * is_coming_from_push is stored inside bundle_other_user next to the user parcel. No
         * caller label is set.
         */
        fun openOtherProfileFromPush(ctx: Context, user: ReviewUser, redirectedFrom: String) {
            val intent = Intent(ctx, OtherProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            intent.putExtra("bundle_other_user", Bundle().apply {
                putParcelable("parcelable_user", user)
                putBoolean("is_coming_from_push", true)
            })
            with((ctx as BaseActivity<*>)) {
                startActivityForResult(intent, 200)
            }
        }

        /**
         * user may be null. A null parcelable is stored under the key, so the receiver gets null
         * rather than a missing key.
         */
        fun openOtherProfileFromFragment(fragment: BaseFragment<*>, user: ReviewUser?, redirectedFrom: String) {
            val intent = Intent(fragment.requireContext(), OtherProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            fragment.baseInfo.redirectedFrom = "other profile"
            intent.putExtra("bundle_other_user", Bundle().apply {
                putParcelable("parcelable_user", user)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * The title, url, brand, cashback and campaign all travel in one bundle_web_view extra for
         * PartnerWebViewActivity.
         */
        fun openPartnerWebView(ctx: Context, title: String, url: String, brand: Brand, cashback: Cashback, brandCampaign: BrandCampaign, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "webview"

            val intent = Intent(ctx, PartnerWebViewActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_web_view", Bundle().apply {
                putString("title", title)
                putString("url", url)
                putParcelable("parcelable_brand", brand)
                putParcelable("parcelable_cashback", cashback)
                putParcelable("parcelable_brand_campaign", brandCampaign)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openPhotoPreview(ctx: Context, review: Review, position: Int, redirectedFrom: String) {
            val intent = Intent(ctx, PhotoPreviewActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "photo preview"
            intent.putExtra("bundle_photo", Bundle().apply {
                putInt("position", position)
                putParcelable("parcelable_review", review)
            })
            startActivityForResult(intent, 200)
            }
        }

        /**
         * The rating, the user's own review and the brand are sent as parcels in the
         * bundle_ratings extra.
         */
        fun openRatingsAndReviews(ctx: Context, rating: Rating, myReview: Review, brand: Brand, isComingFromBrandDetail: Boolean, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "rate & review"
            val intent = Intent(ctx, SeeAllReviewActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_ratings", Bundle().apply {
                putParcelable("parcelable_rating", rating)
                putParcelable("parcelable_my_reviews", myReview)
                putParcelable("parcelable_brand", brand)
                putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openReviewComments(ctx: Context, id: Int, slug: String, isComingFromBrandDetail: Boolean, isComingFromReviews: Boolean, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "comment"
            val intent = Intent(ctx, ReviewCommentsActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_review_comments", Bundle().apply {
                putInt("id", id)
                putString("slug", slug)
                putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
                putBoolean("is_coming_from_reviews", isComingFromReviews)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openReviewCommentsFromFragment(fragment: BaseFragment<*>, id: Int, slug: String, isComingFromBrandDetail: Boolean, isComingFromReviews: Boolean, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "comment"
            val intent = Intent(fragment.requireContext(), ReviewCommentsActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_review_comments", Bundle().apply {
                putInt("id", id)
                putString("slug", slug)
                putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
                putBoolean("is_coming_from_reviews", isComingFromReviews)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * Push entry: flagged with is_coming_from_push and no redirectedFrom label set on the
         * caller.
         */
        fun openReviewCommentsFromPush(ctx: Context, id: Int, slug: String, isComingFromBrandDetail: Boolean, baseInfo: BaseInfo) {
            val intent = Intent(ctx, ReviewCommentsActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_review_comments", Bundle().apply {
                    putInt("id", id)
                    putString("slug", slug)
                    putBoolean("is_coming_from_push", true)
                    putBoolean("is_coming_from_brand_detail", isComingFromBrandDetail)
                })
            }
            with(ctx as BaseActivity<*>) {
                startActivityForResult(intent, 200)
            }
        }

        /**
         * The review id is stored under the key bundle_review_id inside bundle_review_helpful, not
         * under id.
         */
        fun openReviewHelpful(ctx: Context, id: Int, isComingFromComment: Boolean, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "helpful listing"
            val intent = Intent(ctx, ReviewHelpfulActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_review_helpful", Bundle().apply {
                putInt("bundle_review_id", id)
                putBoolean("is_coming_from_comment", isComingFromComment)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openReviewHelpfulFromFragment(fragment: BaseFragment<*>, id: Int, isComingFromComment: Boolean, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "helpful listing"
            val intent = Intent(fragment.requireContext(), ReviewHelpfulActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_review_helpful", Bundle().apply {
                putInt("bundle_review_id", id)
                putBoolean("is_coming_from_comment", isComingFromComment)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * The slide-up animation is applied after the with block starts the activity.
         */
        fun openSuccessPost(ctx: Context, reward: RewardsSummary, redirectedFrom: String) {
            val intent = Intent(ctx, SuccessPostActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
                baseInfo.redirectedFrom = "success"
                intent.putExtra("bundle_success_post", Bundle().apply {
                    putParcelable("parcelable_reward", reward)
                })
                startActivityForResult(intent, 200)
            }
            (ctx as Activity).overridePendingTransition(R.anim.slide_in_up, R.anim.stay)
        }

        /**
         * This sends special_brands_id and category_id. The fragment variant below sends only name
         * and endpoint, so those keys read as null there.
         */
        fun openSeeAllBrandCampaigns(ctx: Context, header: Header, baseInfo: BaseInfo, specialBrandsId: String, categoryId: String) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "brand campaign listing"
            val intent = Intent(ctx, SeeAllBrandCampaignActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("name", header.title)
                putString("special_brands_id", specialBrandsId)
                putString("category_id", categoryId)
                putString("endpoint", header.endPoint)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openSeeAllBrandCampaignsFromFragment(fragment: BaseFragment<*>, header: Header, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "brand campaign listing"
            val intent = Intent(fragment.requireContext(), SeeAllBrandCampaignActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("name", header.title)
                putString("endpoint", header.endPoint)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        /**
         * A slug-only launch, with no name or endpoint. The slug may be null. The caller's
         * redirectedFrom is unchanged.
         */
        fun openSeeAllBrandCampaignsBySlug(ctx: Context, slug: String?, baseInfo: BaseInfo) {
            val intent = Intent(ctx, SeeAllBrandCampaignActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_see_all", Bundle().apply {
                    putString("slug", slug)
                })
            }
            with(ctx as BaseActivity<*>) {
            startActivityForResult(intent, 200)
            }
        }

        /**
         * context is nullable in the signature, but the cast requires a non-null BaseActivity.
         * Null or any other type throws here.
         */
        fun openSeeAllBrands(context: Context?, header: Header, baseInfo: BaseInfo, specialBrandsId: String, categoryId: String) {
            with(context as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "outlet listing"
            val intent = Intent(context, SeeAllBrandActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("name", header.title)
                putString("endpoint", header.endPoint)
                putString("special_brands_id", specialBrandsId)
                putString("category_id", categoryId)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openSeeAllBrandsFromFragment(fragment: BaseFragment<*>, header: Header, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "outlet listing"
            val intent = Intent(fragment.requireContext(), SeeAllBrandActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("name", header.title)
                putString("endpoint", header.endPoint)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openSeeAllBrandsBySlug(ctx: Context, slug: String?, baseInfo: BaseInfo) {
            val intent = Intent(ctx, SeeAllBrandActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_see_all", Bundle().apply {
                    putString("slug", slug)
                })
            }
            with(ctx as BaseActivity<*>) {
            startActivityForResult(intent, 200)
            }
        }

        fun openSeeAllCategories(ctx: Context, baseInfo: BaseInfo, specialBrandsId: String) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "category listing"
            val intent = Intent(ctx, SeeAllCategoryActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("special_brands_id", specialBrandsId)
            })
            startActivityForResult(intent, 200)
            }
        }

        /**
         * No bundle_see_all extra is added, so SeeAllCategoryActivity gets no special_brands_id
         * from this path.
         */
        fun openSeeAllCategoriesFromFragment(fragment: BaseFragment<*>, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "category listing"
            val intent = Intent(fragment.requireContext(), SeeAllCategoryActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openSeeAllCollectionsFromFragment(fragment: BaseFragment<*>, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "collection listing"
            val intent = Intent(fragment.requireContext(), SeeAllCollectionActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openSeeAllRecentPurchasesFromFragment(fragment: BaseFragment<*>, header: Header, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "recent purchase"
            val intent = Intent(fragment.requireContext(), SeeAllRecentPurchaseActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("name", header.title)
                putString("endpoint", header.endPoint)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openSeeAllSpecialBrandsFromFragment(fragment: BaseFragment<*>, header: Header, baseInfo: BaseInfo) {
            fragment.baseInfo.redirectedFrom = "outlet listing"
            val intent = Intent(fragment.requireContext(), SeeAllSpecialBrandsActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_see_all", Bundle().apply {
                putString("name", header.title)
                putString("endpoint", header.endPoint)
            })
            fragment.activity?.startActivityForResult(intent, 200)
        }

        fun openSeeAllSpecialBrandsBySlug(ctx: Context, slug: String?, baseInfo: BaseInfo) {
            val intent = Intent(ctx, SeeAllSpecialBrandsActivity::class.java).apply {
                putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
                putExtra("bundle_see_all", Bundle().apply {
                    putString("slug", slug)
                })
            }
            with(ctx as BaseActivity<*>) {
            startActivityForResult(intent, 200)
            }
        }

        /**
         * isComingFromProfile defaults to false for callers outside the profile flow.
         */
        fun openSelectCity(ctx: Context, redirectedFrom: String, locationType: String, isComingFromProfile: Boolean = false) {
            val intent = Intent(ctx, SelectCityActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            intent.putExtra("location_type", locationType)
            intent.putExtra("is_coming_from_profile", isComingFromProfile)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "select city"
            startActivityForResult(intent, 200)
            }
        }

        fun openSelectCityManual(ctx: Context, redirectedFrom: String, isComingFromProfile: Boolean) {
            val intent = Intent(ctx, SelectCityManualActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            intent.putExtra("is_coming_from_profile", isComingFromProfile)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "select city"
            startActivityForResult(intent, 200)
            }
        }

        /**
         * Starts from the application instance, so no activity is needed. NEW_TASK is required
         * when starting from a non-Activity context, and CLEAR_TASK drops every existing screen.
         */
        fun openSplashFresh(baseInfo: BaseInfo) {
            val intent = Intent(App.getInstance(), SplashActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            App.getInstance().startActivity(intent)
        }

        /**
         * The given bundle is passed through as bundle_push_model, and is_intent_push_clicked is
         * set. This matches what createLaunchFragment looks for.
         */
        fun openSplashFromPush(ctx: Context, bundle: Bundle, redirectedFrom: String) {
            val intent = Intent(ctx, SplashActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "splash"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("is_intent_push_clicked", true)
            intent.putExtra("bundle_push_model", bundle)
            // Uses startActivity, so no result comes back, and CLEAR_TASK removes the calling
            // task.
            ctx.startActivity(intent)
            }
        }

        fun openGeneralWebView(ctx: Context, title: String, url: String, redirectedFrom: String) {
            val intent = Intent(ctx, GeneralWebViewActivity::class.java).apply {
                putExtra("redirected_from", redirectedFrom)
            }
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "webview"
            intent.putExtra("bundle_web_view", Bundle().apply {
                putString("title", title)
                putString("url", url)
            })
            startActivityForResult(intent, 200)
            }
        }

        fun openVideoPlayer(ctx: Context, videoUrl: String, videoTitle: String, redirectedFrom: String) {
            val intent = Intent(ctx, VideoViewActivity::class.java).apply {
                putExtra("video_url", videoUrl)
                putExtra("video_title", videoTitle)
                putExtra("redirected_from", redirectedFrom)
            }
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "video player"
            startActivityForResult(intent, 200)
            }
        }

        /**
         * The caller finishes right after the launch, so back from RegisterActivity does not
         * return to it.
         */
        fun openRegister(ctx: Activity, redirectedFrom: String) {
            val intent = Intent(ctx, RegisterActivity::class.java).apply {
                putExtra("redirected_from", redirectedFrom)
            }
            (ctx as BaseActivity<*>).baseInfo.redirectedFrom = "register"
            ctx.startActivityForResult(intent, 200)
            // finish comes after startActivityForResult so the new activity is already queued when
            // the caller closes.
            ctx.finish()
        }

        /**
         * The launch goes through the application instance, and ctx only supplies the baseInfo
         * label. NEW_TASK is needed because the application is not an Activity.
         */
        fun openHomeFromProfile(ctx: Context, redirectedFrom: String) {
            val intent = Intent(App.getInstance(), HomeActivity::class.java).apply {
                putExtra("redirected_from", redirectedFrom)
            }
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "home"
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            intent.putExtra("is_coming_from_profile", true)
            App.getInstance().startActivity(intent)
            }
        }

        /**
         * The order is start, then the fade transition, then finish. The transition must follow
         * the start call, and finish removes the caller from the back stack.
         */
        fun openHomeAndFinish(ctx: Activity, redirectedFrom: String) {
            val intent = Intent(ctx, HomeActivity::class.java).apply {
                putExtra("redirected_from", redirectedFrom)
            }
            (ctx as BaseActivity<*>).baseInfo.redirectedFrom = "home"
            ctx.startActivityForResult(intent, 200)
            ctx.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
            ctx.finish()
        }

        /**
         * Unlike openHomeAndFinish, the caller is left to close itself (and set its result).
         */
        fun navigateToHome(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, HomeActivity::class.java).apply {
                putExtra("redirected_from", redirectedFrom)
            }
            with(ctx as BaseActivity<*>) {
            baseInfo.redirectedFrom = "home"
            startActivityForResult(intent, 200)
            }
        }

        fun createSearchFragment(redirectedFrom: String): SearchFragment {
            return SearchFragment().apply {
                arguments = Bundle().apply {
                    putString("redirected_from", redirectedFrom)
                }
            }
        }

        fun createWalletFragment(redirectedFrom: String): WalletFragment {
            return WalletFragment().apply {
                arguments = Bundle().apply {
                    putString("redirected_from", redirectedFrom)
                }
            }
        }

        fun createWallFragment(redirectedFrom: String): WallFragment {
            return WallFragment().apply {
                arguments = Bundle().apply {
                    putString("redirected_from", redirectedFrom)
                }
            }
        }

        /**
         * Returns the intent without starting it. The flags make the splash screen the root of a
         * fresh task wherever the caller launches it.
         */
        fun createSplashIntent(ctx: Context, redirectedFrom: String): Intent {
            val intent = Intent(ctx, SplashActivity::class.java).apply {
                putExtra("redirected_from", redirectedFrom)
            }
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            return intent
        }

        fun openEditProfile(ctx: Context, redirectedFrom: String) {
            val intent = Intent(ctx, EditProfileActivity::class.java)
            intent.putExtra("redirected_from", redirectedFrom)
            with((ctx as BaseActivity<*>)) {
            baseInfo.redirectedFrom = "edit profile"
            startActivityForResult(intent, 200)
            }
        }

        fun openSubCategoryDetail(ctx: Context, category: Category, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "subcategory detail"
            val intent = Intent(ctx, SubCategoryDetailActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_sub_category", Bundle().apply {
                putString("slug", category.slug)
                putInt("id", category.id)
            })
            startActivityForResult(intent, 200)
            }
        }

        /**
         * This matches openSubCategoryDetail except for the is_coming_from_push flag. The
         * redirectedFrom label is still set here, unlike the other push helpers.
         */
        fun openSubCategoryDetailFromPush(ctx: Context, category: Category, baseInfo: BaseInfo) {
            with(ctx as BaseActivity<*>) {
            this.baseInfo.redirectedFrom = "subcategory detail"
            val intent = Intent(ctx, SubCategoryDetailActivity::class.java)
            intent.putExtra("bundle_base_info", buildBaseInfoBundle(baseInfo))
            intent.putExtra("bundle_sub_category", Bundle().apply {
                putString("slug", category.slug)
                putInt("id", category.id)
                putBoolean("is_coming_from_push", true)
            })
            startActivityForResult(intent, 200)
            }
        }

    }
}
