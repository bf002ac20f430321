/*
 * Declares the injection contract for the app's screens, fragments and one class from the push
 * package. Each target type has an abstract injectX method that an implementation must supply,
 * plus a default inject overload with that parameter type. A target passes itself to inject, the
 * compiler picks the overload from the argument's static type, and the default method hands the
 * same object on to its injectX, so what gets set on the target is decided entirely by the
 * implementation. The interface holds no state and imposes no order among calls.
 */
package com.callator.di;

import com.callator.push.firebase.MyInstanceIDListenerService;
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity;
import com.callator.ui.feature.brandmodule.contactus.ContactUsActivity;
import com.callator.ui.feature.cashbackanimation.CashbackAnimationActivity;
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity;
import com.callator.ui.feature.categorymodule.subcategorydetail.SubCategoryDetailActivity;
import com.callator.ui.feature.collection.CollectionActivity;
import com.callator.ui.feature.homemodule.citypopup.CityPopupActivity;
import com.callator.ui.feature.homemodule.home.HomeActivity;
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment;
import com.callator.ui.feature.homemodule.home.review.WallFragment;
import com.callator.ui.feature.homemodule.home.search.SearchFragment;
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment;
import com.callator.ui.feature.homemodule.locationpermission.LocationPermissionActivity;
import com.callator.ui.feature.invite.InviteRewardActivity;
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity;
import com.callator.ui.feature.loginmodule.register.RegisterActivity;
import com.callator.ui.feature.loginmodule.selectcity.SelectCityActivity;
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity;
import com.callator.ui.feature.profilemodule.aboutus.AboutUsActivity;
import com.callator.ui.feature.profilemodule.connection.ConnectionActivity;
import com.callator.ui.feature.profilemodule.connection.follow.ConnectionListFragment;
import com.callator.ui.feature.profilemodule.editprofile.EditProfileActivity;
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity;
import com.callator.ui.feature.profilemodule.invitefriend.active.ActiveFriendsFragment;
import com.callator.ui.feature.profilemodule.invitefriend.inactive.ReferralListingFragment;
import com.callator.ui.feature.profilemodule.leveldetail.LevelDetailActivity;
import com.callator.ui.feature.profilemodule.mybookmark.MyBookmarkActivity;
import com.callator.ui.feature.profilemodule.mylevel.MyLevelActivity;
import com.callator.ui.feature.profilemodule.myprofile.MyProfileActivity;
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivity;
import com.callator.ui.feature.profilemodule.otherprofile.OtherProfileActivity;
import com.callator.ui.feature.reviewmodule.photopreview.PhotoPreviewActivity;
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivity;
import com.callator.ui.feature.reviewmodule.reviewhelpful.ReviewHelpfulActivity;
import com.callator.ui.feature.reviewmodule.successpost.SuccessPostActivity;
import com.callator.ui.feature.reviewmodule.writereview.WriteReviewActivity;
import com.callator.ui.feature.seeallmodule.seeallbrand.SeeAllBrandActivity;
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity;
import com.callator.ui.feature.seeallmodule.seeallcategory.SeeAllCategoryActivity;
import com.callator.ui.feature.seeallmodule.seeallcollection.SeeAllCollectionActivity;
import com.callator.ui.feature.seeallmodule.seeallrecentpurchase.SeeAllRecentPurchaseActivity;
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity;
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity;
import com.callator.ui.feature.splash.SplashActivity;
import com.callator.ui.feature.webview.general.GeneralWebViewActivity;
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity;
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity;
import com.callator.ui.feature.webview.pushguide.PushGuideWebViewActivity;

/**
 * Adding a target takes two members: an abstract injectX method here and a default inject overload
 * below. With only the abstract method, inject(this) in the new class has no overload to bind to
 * unless its type extends one already listed.
 */
public interface ActivityInjector {

    /**
     * Abstract, so every implementation must give it a body; nothing here checks the argument, so
     * how a null target is handled is up to that body.
     */
    void injectSplash(SplashActivity splashActivity);

    void injectHome(HomeActivity homeActivity);

    void injectRegister(RegisterActivity registerActivity);

    /**
     * The entry point is fixed by parameter type, not by name: this one receives
     * DashboardFragment, injectHomeList receives WalletFragment and injectHomeItem receives
     * SearchFragment.
     */
    void injectHomeFragment(DashboardFragment accountFragmentModule);

    void injectHomeList(WalletFragment homeListFragment);

    void injectHomeItem(SearchFragment searchFragment);

    void injectSelectCity(SelectCityActivity selectCityActivity);

    void injectCityPopup(CityPopupActivity cityPopupActivity);

    void injectSelectCityManual(SelectCityManualActivity selectCityManualActivity);

    void injectLocationPermission(LocationPermissionActivity locationPermissionActivity);

    /**
     * The four web view screens each have their own entry point and overload, so an implementation
     * may treat each one differently.
     */
    void injectGeneralWebView(GeneralWebViewActivity webViewActivity);

    void injectNoToolbarWebView(NoToolbarWebViewActivity webViewActivity);

    void injectPartnerWebView(PartnerWebViewActivity webViewActivity);

    void injectPushGuideWebView(PushGuideWebViewActivity webViewActivity);

    /**
     * Category and subcategory detail screens are separate types with separate entry points, so
     * each needs its own overload.
     */
    void injectCategoryDetail(CategoryDetailActivity categoryDetailActivity);

    void injectSubCategoryDetail(SubCategoryDetailActivity subCategoryDetailActivity);

    void injectBrandDetail(BrandDetailActivity brandDetailActivity);

    void injectWriteReview(WriteReviewActivity writeReviewActivity);

    void injectSuccessPost(SuccessPostActivity successPostActivity);

    void injectConnection(ConnectionActivity connectionActivity);

    /**
     * Fragments go through the same contract as activities, each with its own entry point.
     */
    void injectConnectionItem(ConnectionListFragment connectionListFragment);

    void injectPhotoPreview(PhotoPreviewActivity photoPreviewActivity);

    void injectReviewComments(ReviewCommentsActivity reviewCommentsActivity);

    void injectReviewHelpful(ReviewHelpfulActivity reviewHelpfulActivity);

    void injectOtherProfile(OtherProfileActivity otherProfileActivity);

    void injectMyProfile(MyProfileActivity myProfileActivity);

    void injectMyLevel(MyLevelActivity myLevelActivity);

    void injectEditProfile(EditProfileActivity editProfileActivity);

    void injectMyBookmark(MyBookmarkActivity myBookmarkActivity);

    void injectMyReview(MyReviewActivity myReviewActivity);

    void injectLevelDetail(LevelDetailActivity levelDetailActivity);

    void injectInvitedFriends(InvitedFriendsActivity invitedFriendsActivity);

    /**
     * ActiveFriendsFragment maps to injectInvitedFriendsSection and ReferralListingFragment maps
     * to injectInvitedFriendsFragment; when wiring either one, follow the parameter type.
     */
    void injectInvitedFriendsSection(ActiveFriendsFragment activeReferralListingFragment);

    void injectInvitedFriendsFragment(ReferralListingFragment referralListingFragment);

    void injectAboutUs(AboutUsActivity aboutUsActivity);

    void injectContactUs(ContactUsActivity contactUsActivity);

    /**
     * WallFragment arrives through injectHomeSection, declared apart from the other home fragments
     * above.
     */
    void injectHomeSection(WallFragment homeSectionFragment);

    void injectSeeAllReview(SeeAllReviewActivity seeAllReviewActivity);

    void injectSeeAllBrand(SeeAllBrandActivity seeAllBrandActivity);

    void injectSeeAllSpecialBrands(SeeAllSpecialBrandsActivity seeAllSpecialBrandsActivity);

    void injectSeeAllCollection(SeeAllCollectionActivity seeAllCollectionActivity);

    void injectSeeAllCategory(SeeAllCategoryActivity seeAllCategoryActivity);

    void injectSeeAllRecentPurchase(SeeAllRecentPurchaseActivity seeAllRecentPurchaseActivity);

    void injectSeeAllBrandCampaign(SeeAllBrandCampaignActivity seeAllBrandCampaignActivity);

    void injectInviteReward(InviteRewardActivity inviteRewardActivity);

    void injectCashbackAnimation(CashbackAnimationActivity cashbackAnimationActivity);

    void injectCollection(CollectionActivity collectionActivity);

    /**
     * Takes a class from the push package rather than a ui.feature screen; it is injected the same
     * way, by passing itself to inject.
     */
    void injectInstanceIdService(MyInstanceIDListenerService myInstanceIDListenerService);

    /**
     * No entry point here depends on another having run first, since the interface declares no
     * call order.
     */
    void injectOnBoarding(OnBoardingActivity onBoardingActivity);

    /**
     * Screens call inject(this); each overload forwards to the entry point above for that type.
     */
    default void inject(SplashActivity target) { injectSplash(target); }
    /**
     * Overload resolution happens at compile time on the static type: inside HomeActivity,
     * inject(this) binds here, and a subclass of HomeActivity binds here too unless a more
     * specific overload exists.
     */
    default void inject(HomeActivity target) { injectHome(target); }
    default void inject(RegisterActivity target) { injectRegister(target); }
    /**
     * An implementation may override any default method; while it does not, calling inject(target)
     * and calling the named method directly have the same effect.
     */
    default void inject(DashboardFragment target) { injectHomeFragment(target); }
    default void inject(WalletFragment target) { injectHomeList(target); }
    default void inject(SearchFragment target) { injectHomeItem(target); }
    default void inject(SelectCityActivity target) { injectSelectCity(target); }
    default void inject(CityPopupActivity target) { injectCityPopup(target); }
    default void inject(SelectCityManualActivity target) { injectSelectCityManual(target); }
    default void inject(LocationPermissionActivity target) { injectLocationPermission(target); }
    /**
     * An argument typed only as a common supertype matches none of these overloads and fails to
     * compile, because every parameter is one of the specific listed types.
     */
    default void inject(GeneralWebViewActivity target) { injectGeneralWebView(target); }
    default void inject(NoToolbarWebViewActivity target) { injectNoToolbarWebView(target); }
    default void inject(PartnerWebViewActivity target) { injectPartnerWebView(target); }
    default void inject(PushGuideWebViewActivity target) { injectPushGuideWebView(target); }
    default void inject(CategoryDetailActivity target) { injectCategoryDetail(target); }
    default void inject(SubCategoryDetailActivity target) { injectSubCategoryDetail(target); }
    default void inject(BrandDetailActivity target) { injectBrandDetail(target); }
    default void inject(WriteReviewActivity target) { injectWriteReview(target); }
    default void inject(SuccessPostActivity target) { injectSuccessPost(target); }
    default void inject(ConnectionActivity target) { injectConnection(target); }
    default void inject(ConnectionListFragment target) { injectConnectionItem(target); }
    default void inject(PhotoPreviewActivity target) { injectPhotoPreview(target); }
    default void inject(ReviewCommentsActivity target) { injectReviewComments(target); }
    default void inject(ReviewHelpfulActivity target) { injectReviewHelpful(target); }
    default void inject(OtherProfileActivity target) { injectOtherProfile(target); }
    default void inject(MyProfileActivity target) { injectMyProfile(target); }
    default void inject(MyLevelActivity target) { injectMyLevel(target); }
    default void inject(EditProfileActivity target) { injectEditProfile(target); }
    default void inject(MyBookmarkActivity target) { injectMyBookmark(target); }
    default void inject(MyReviewActivity target) { injectMyReview(target); }
    default void inject(LevelDetailActivity target) { injectLevelDetail(target); }
    default void inject(InvitedFriendsActivity target) { injectInvitedFriends(target); }
    default void inject(ActiveFriendsFragment target) { injectInvitedFriendsSection(target); }
    default void inject(ReferralListingFragment target) { injectInvitedFriendsFragment(target); }
    default void inject(AboutUsActivity target) { injectAboutUs(target); }
    default void inject(ContactUsActivity target) { injectContactUs(target); }
    /**
     * Each overload passes the object on unchanged and returns nothing, so any effect of injection
     * shows only as state the implementation sets on the target.
     */
    default void inject(WallFragment target) { injectHomeSection(target); }
    default void inject(SeeAllReviewActivity target) { injectSeeAllReview(target); }
    default void inject(SeeAllBrandActivity target) { injectSeeAllBrand(target); }
    default void inject(SeeAllSpecialBrandsActivity target) { injectSeeAllSpecialBrands(target); }
    default void inject(SeeAllCollectionActivity target) { injectSeeAllCollection(target); }
    default void inject(SeeAllCategoryActivity target) { injectSeeAllCategory(target); }
    default void inject(SeeAllRecentPurchaseActivity target) { injectSeeAllRecentPurchase(target); }
    default void inject(SeeAllBrandCampaignActivity target) { injectSeeAllBrandCampaign(target); }
    default void inject(InviteRewardActivity target) { injectInviteReward(target); }
    default void inject(CashbackAnimationActivity target) { injectCashbackAnimation(target); }
    default void inject(CollectionActivity target) { injectCollection(target); }
    default void inject(MyInstanceIDListenerService target) { injectInstanceIdService(target); }
    /**
     * There are forty-nine abstract entry points and forty-nine overloads, paired one to one in
     * the same order; keep both lists in step when adding or removing a target.
     */
    default void inject(OnBoardingActivity target) { injectOnBoarding(target); }
}
