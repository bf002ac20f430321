/*
 * Checks each binding class in a class-to-layout table against its layout in one pass. bindOne
 * tries reflective entry points in a fixed order and returns the first binding it gets. The test
 * then reads every public field of that binding and of its binding superclasses, and none may be
 * null. Failures are gathered rather than thrown, classes absent from the build are only listed,
 * and one assertion at the end reports every failure together.
 */
package com.callator.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * Inflates each binding's layout through its binding class: inflate(LayoutInflater, parent, false)
 * where the class has it, else bind(view) on the inflated layout. bind throws for a missing view
 * and a cast fails for a view of another type, so each layout must hold what its class binds.
 * Data-binding layouts go through the abstract class's bind, i.e. DataBinderMapperImpl.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BindingLayoutsTest {
    /**
     * Each whitespace-separated token is Class:layout, split at its first colon, so
     * "AboutUsBinding:activity_about_us" gives the pair (AboutUsBinding, activity_about_us).
     * Several tokens may share a layout, as layout_toolbar_black does for three classes, and each
     * one is checked on its own. A token without a colon would give its whole text as both class
     * and layout.
     */
    private val table = """
        AboutUsBinding:activity_about_us ActivityAllCategoriesBinding:activity_all_categories
        ActivityCategoryBinding:activity_category ActivityDealAvailBinding:activity_deal_avail
        ActivityDealDetailBinding:activity_deal_detail ActivityEditProfileBinding:activity_edit_profile
        ActivityGalleryBinding:activity_gallery ActivityGeneralWebviewBinding:activity_general_webview
        ActivityHomeBinding:activity_home ActivityLevelBinding:activity_level
        ActivityMyAvailDealBinding:activity_my_avail_deal ActivityMyCheckinBinding:activity_my_checkin
        ActivityMyLevelBinding:activity_my_level ActivityMyProfileBinding:activity_my_profile
        ActivityNotificationBinding:activity_notification
        ActivityOtherProfileBinding:activity_other_profile
        ActivityOutletDetailBinding:activity_outlet_detail
        ActivityPartnerWebviewBinding:activity_partner_webview
        ActivityPhotoPreviewBinding:activity_photo_preview ActivityPushGuideBinding:activity_push_guide
        ActivityRecentPurchasesBinding:activity_recent_purchases
        ActivityRegistrationBinding:activity_registration
        ActivityReviewHelpfulBinding:activity_review_helpful
        ActivitySeeAllCheckinBinding:activity_see_all_checkin
        ActivitySeeAllDealBinding:activity_see_all_deal
        ActivitySeeAllDealOutletBinding:activity_see_all_deal_outlet
        ActivitySuggestEditBinding:activity_suggest_edit
        ActivityWebviewGeneralBinding:activity_webview_general
        ActivityWebviewNoToolbarBinding:activity_webview_no_toolbar
        ActivityWebviewPushGuideBinding:activity_webview_push_guide AddToWalletBinding:add_to_wallet
        AnnouncementItemBinding:dashboard_item_announcement AppBarBinding:layout_toolbar_black
        BadgeLayoutBinding:layout_badge BadgeViewBinding:badge_view
        BalanceItemBinding:profile_item_activity BannerItemBinding:dashboard_item_feature_banner
        BrandBookmarkBinding:brand_bookmark BrandCollectionPrimaryBinding:brand_collection_primary
        BrandCollectionSecondaryBinding:brand_collection_secondary
        BrandCommentBinding:layout_brand_comment BrandDetailBinding:activity_brand_detail
        BrandDetailCampaignBinding:brand_detail_campaign
        BrandDetailCashbackBinding:brand_detail_cashback
        BrandDetailCashbackDescriptionBinding:brand_detail_cashback_description
        BrandDetailDescriptionBinding:brand_detail_description
        BrandDetailHeaderBinding:brand_detail_header
        BrandDetailRecentReviewsBinding:brand_detail_recent_reviews
        BrandDetailReviewBinding:brand_detail_my_review
        BrandDetailSimilarBrandBinding:brand_detail_similar_brand BrandGridBinding:brand_grid
        BrandHorizontalBinding:brand_horizontal
        BrandHorizontalPlaceholderBinding:brand_horizontal_small_placeholder
        BrandHorizontalTwoLinerBinding:brand_horizontal_two_liner BrandItemBinding:brand_item
        BrandPlaceholderBinding:brand_horizontal_placeholder BrandRateItemBinding:brand_detail_item_rate
        BrandReviewItemBinding:brand_detail_item_review BrandSmallBinding:brand_horizontal_small
        CampaignBrandDetailBinding:campaign_brand_detail CampaignDashboardBinding:campaign_dashboard
        CampaignFilterBinding:campaign_filter CampaignPaginationBinding:campaign_pagination
        CardRecyclerBinding:invite_reward_faq CashbackAnimationBinding:activity_cashback_animation
        CashbackAnimationItemBinding:cashback_animation_item
        CashbackSingleItemBinding:cashback_single_item CashbackToolbarBinding:layout_toolbar_cashback
        CategoryDetailBinding:activity_category_detail CategoryItemBinding:category_item
        CategoryItemSeeAllBinding:category_item_see_all
        CityItemBinding:select_city_manual_all_cities_item CityPopupBinding:activity_city_popup
        CollectionBinding:activity_collection CollectionItemBinding:collection_item
        CollectionParentBinding:collection_parent CommentsActivityBinding:activity_comments
        CommentsBinding:comments ConnectionActivityBinding:activity_connection
        ContactUsActivityBinding:activity_contact_us DashboardBrandBinding:dashboard_brand
        DashboardCampaignBinding:dashboard_campaign
        DashboardCampaignSeeAllBinding:dashboard_campaing_see_all
        DashboardCategoryBinding:dashboard_category
        DashboardCategorySeeAllBinding:dashboard_category_see_all
        DashboardCollectionBinding:dashboard_collection
        DashboardEmptyRecordsBinding:dashboard_empty_records
        DashboardFeatureBannerBinding:dashboard_feature_banner
        DashboardGetStartedBinding:dashboard_item_get_started
        DashboardItemCategoryBinding:dashboard_item_category
        DashboardItemCollectionBinding:dashboard_item_collection
        DashboardMediumSeeAllBinding:dashboard_medium_see_all
        DashboardRatingBinding:dashboard_item_rating DashboardRatingBinding2:dashboard_rating
        DashboardRatingSeeAllBinding:dashboard_rating_see_all
        DashboardSeeAllBinding:dashboard_small_see_all DashboardSpinItemBinding:dashboard_item_spin
        DashboardVasBinding:dashboard_vas DashboardVasItemBinding:dashboard_item_vas
        DashboardWelcomeBinding:dashboard_welcome DashboardWelcomeItemBinding:dashboard_welcome_item
        DashboardWelcomeVideoLargeCardBinding:dashboard_welcome_video_large_card
        DealBrandHeaderBinding:layout_deal_brand_header DescriptionItemBinding:onboarding_item
        EmptyStateBinding:layout_empty_state FilterItemBinding:filter_item
        FilterLayoutBinding:layout_filter FragmentActiveBinding:fragment_active
        FragmentConnectionBinding:fragment_connection FragmentDashboardBinding:fragment_dashboard
        FragmentInactiveBinding:fragment_inactive FragmentSearchBinding:fragment_search
        HomeAppBarBinding:layout_home_app_bar InactiveItemBinding:inactive_item
        InviteItemBinding:dashboard_item_invite InviteRewardBinding:invite_reward_activity
        InviteShareBinding:invite_reward_item InvitedFriendsActivityBinding:activity_invited_friends
        LayoutLevelCardBinding:layout_level_card
        LayoutToolbarFontScrollBinding:layout_toolbar_font_scroll
        LayoutToolbarTransparentBinding:layout_toolbar_transparent LoaderBinding:layout_loader
        LoadingIndicatorBinding:layout_loading_indicator LocationAddressBinding:layout_location_address
        LocationPermissionBinding:activity_location_permission
        MyAllReviewsItemBinding:my_all_reviews_item MyBookmarkBinding:activity_my_bookmark
        MyReviewsBinding:activity_my_reviews OnboardingBinding:activity_onboarding
        OrderDetailBinding:layout_order_detail OutletHeaderBinding:layout_outlet_header
        PartnerToolbarBinding:layout_partner_toolbar PhotoViewItemBinding:photos_preview_item
        PointTextBinding:level_item ProfileHeaderBinding:profile_item_header
        ProfileItemInfluencerBinding:profile_item_influencer
        ProfileItemLocationBinding:profile_item_location
        ProfileItemRegisterBinding:profile_item_register
        RatingPlaceholderBinding:dashboard_item_rating_placeholder
        RecentPurchaseItemBinding:recent_purchase_item
        RecyclerProfileConnectionBinding:recycler_profile_connection
        RecyclerWithHeaderBinding:recycler_with_header RetryLayoutBinding:layout_retry
        ReviewCommentsBinding:layout_review_comments
        ReviewCommentsItemPhotoBinding:review_comments_item_photo ReviewDetailBinding:review_detail
        ReviewFilterBinding:review_filter ReviewItemBinding:review_item
        ReviewItemCommentBinding:review_item_comment ReviewItemPhotosBinding:review_item_photos
        ReviewSeeAllBinding:activity_review_see_all SearchItemBinding:search_item
        SectionHeaderBinding:section_header SeeAllBrandBinding:activity_see_all_brand
        SeeAllBrandCampaignBinding:activity_see_all_brand_campaign
        SeeAllCampaignBinding:see_all_dashboard_campaign SeeAllCategoryBinding:activity_see_all_category
        SeeAllCategoryBinding2:see_all_category
        SeeAllSpecialBrandsBinding:activity_see_all_special_brands
        SelectCityBinding:activity_select_city SelectCityManualBinding:activity_select_city_manual
        SelectCityManualBinding2:select_city_manual
        SelectCityMostPopularItemBinding:select_city_most_popular_item
        SingleTextBinding:layout_tag_level SortingBinding:sorting SplashBinding:activity_splash
        SubCategoryDetailBinding:activity_sub_category_detail
        SuccessfulActivityBinding:activity_successfull SuggestionSpinnerBinding:suggestion_spinner
        TimeDividerBinding:time_divider TitleBinding:invite_reward_faq_item
        TitleItemBinding:about_us_item ToolbarActivityBindingImpl:layout_toolbar_black
        ToolbarBinding2:layout_toolbar ToolbarBlackBinding:layout_toolbar_black
        ToolbarImageScrollBinding:layout_toolbar_image_scroll UserItemBinding:user_item
        UserPostBinding:user_post VideoViewBinding:activity_video_view WallFragmentBinding:fragment_wall
        WallReviewItemBinding:wall_item_review WalletCashItemBinding:wallet_cash_item
        WalletFragmentBinding:fragment_wallet WebviewPartnerActivityBinding:activity_webview_partner
        WelcomeEducationLargePlaceholderBinding:welcome_education_large_placeholder
        WelcomeEducationSmallPlaceholderBinding:welcome_education_small_placeholder
        WelcomeVideoSmallBinding:dashboard_welcome_video_small
        WelcomeWalletPlaceholderBinding:welcome_wallet_placeholder
        WriteReviewBinding:activity_write_review
    """.trim().split(Regex("\\s+")).map { it.substringBefore(':') to it.substringAfter(':') }

    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(),
        com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
    /**
     * The inflater comes from the themed context, so every inflated view sees that theme whichever
     * route bindOne takes.
     */
    private val inflater = LayoutInflater.from(context)

    /**
     * Tries these in order and returns the first that applies: a static inflate(LayoutInflater,
     * ViewGroup, boolean), a one-argument inflate, a static bind(View) on the inflated layout, the
     * (DataBindingComponent, View) constructor of a concrete ViewBinding class, and last
     * DataBindingUtil.bind. Any exception from these reaches the caller.
     */
    private fun bindOne(name: String, layout: String): Any? {
        // Throws ClassNotFoundException when the build has no such class, which the test counts as
        // missing rather than failed.
        val cls = Class.forName("com.callator.binding.$name")
        // A fresh parent for each call supplies layout params; nothing is attached to it.
        val parent = FrameLayout(context)
        // Boolean::class.javaPrimitiveType is the primitive boolean, so only a method declared
        // with a primitive third parameter matches. The null receiver works only for a static
        // method.
        cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.contentEquals(
            arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)) }
            ?.let { return it.invoke(null, inflater, parent, false) }
        // Only the parameter count is checked and the inflater is passed whatever the declared
        // type, so a one-argument inflate of another kind throws IllegalArgumentException and
        // lands in the failure list.
        cls.methods.firstOrNull { it.name == "inflate" && it.parameterTypes.size == 1 }
            ?.let { return it.invoke(null, inflater) }
        // getIdentifier returns 0 for a layout name that is not in the package, and the assertion
        // then fails this entry with the name it looked for.
        val id = context.resources.getIdentifier(layout, "layout", context.packageName)
        assertTrue("no layout $layout", id != 0)
        // The layout is inflated without attaching it, so bind receives the layout's own root.
        val view = inflater.inflate(id, parent, false)
        cls.methods.firstOrNull { it.name == "bind" && it.parameterTypes.contentEquals(arrayOf(View::class.java)) }
            ?.let { return it.invoke(null, view) }
        // This is reached by a class with no inflate or bind that can be instantiated.
        // getConstructor throws NoSuchMethodException when the class lacks this constructor, and
        // null is passed for the component.
        if (ViewBinding::class.java.isAssignableFrom(cls) && !java.lang.reflect.Modifier.isAbstract(cls.modifiers))
            return cls.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, view)
        // Abstract data-binding classes end here. DataBindingUtil.bind picks the binding from the
        // view's layout tag, so a wrong layout fails either by exception or by a null that
        // assertNotNull then rejects.
        return DataBindingUtil.bind<androidx.databinding.ViewDataBinding>(view)
    }

    @Test
    fun everyBindingBindsItsLayout() {
        // Only entries in failed fail the test; names in missing are just printed, so a table
        // entry for a binding the build lacks does not fail the run.
        val failed = mutableListOf<String>()
        val missing = mutableListOf<String>()
        // Every entry is tried even after earlier ones fail, so one run reports all broken
        // bindings.
        for ((name, layout) in table) {
            try {
                val binding = bindOne(name, layout)
                // A null binding raises AssertionError here, and the Throwable handler records it
                // like any other failure.
                assertNotNull(binding)
                // data-binding classes leave a view they do not find null instead of throwing
                var c: Class<*>? = binding!!.javaClass
                // Walks from the binding's own class up through its superclasses while they stay
                // in com.callator.binding. This checks both an Impl class and the abstract class
                // it extends, and stops before any superclass outside the package.
                while (c != null && c.name.startsWith("com.callator.binding.")) {
                    // Only public fields are read. The message names class and field as
                    // Name.field, so the null view can be found in the layout.
                    c.declaredFields.filter { java.lang.reflect.Modifier.isPublic(it.modifiers) }
                        .forEach { assertNotNull("$name.${it.name}", it.get(binding)) }
                    c = c.superclass
                }
            } catch (e: ClassNotFoundException) {
                // Only Class.forName throws this directly here; exceptions from methods run
                // through invoke or newInstance arrive wrapped in InvocationTargetException and go
                // to the next handler.
                missing += name
            } catch (e: Throwable) {
                // Unwraps the exception thrown inside the invoked inflate, bind or constructor, so
                // the entry shows its real cause; exceptions raised directly, such as
                // AssertionError, are kept as they are.
                val c = (e as? java.lang.reflect.InvocationTargetException)?.targetException ?: e
                // The exception's toString puts its class and message after the binding name.
                failed += "$name: $c"
            }
        }
        if (missing.isNotEmpty()) println("not in the build: $missing")
        // The joined failures form the assertion message, so a failing run lists every broken
        // binding on its own line.
        assertEquals(failed.joinToString("\n"), 0, failed.size)
    }
}
