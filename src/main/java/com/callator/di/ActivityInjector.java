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
 * One injection entry point per screen or component that receives dependencies. Despite the name,
 * a service is included as well. Adding a method obliges every implementing class to supply it.
 */
public interface ActivityInjector {

    void injectSplash(SplashActivity splashActivity);

    void injectHome(HomeActivity homeActivity);

    void injectRegister(RegisterActivity registerActivity);

    /**
     * Method names do not always match the type they take. Here a DashboardFragment goes through
     * injectHomeFragment, so callers should choose the method by parameter type rather than by
     * name.
     */
    void injectHomeFragment(DashboardFragment accountFragmentModule);

    /**
     * Takes a WalletFragment, not a list type, even though the name says HomeList.
     */
    void injectHomeList(WalletFragment homeListFragment);

    /**
     * Takes a SearchFragment, even though the name says HomeItem.
     */
    void injectHomeItem(SearchFragment searchFragment);

    void injectSelectCity(SelectCityActivity selectCityActivity);

    void injectCityPopup(CityPopupActivity cityPopupActivity);

    void injectSelectCityManual(SelectCityManualActivity selectCityManualActivity);

    void injectLocationPermission(LocationPermissionActivity locationPermissionActivity);

    void injectGeneralWebView(GeneralWebViewActivity webViewActivity);

    void injectNoToolbarWebView(NoToolbarWebViewActivity webViewActivity);

    void injectPartnerWebView(PartnerWebViewActivity webViewActivity);

    void injectPushGuideWebView(PushGuideWebViewActivity webViewActivity);

    void injectCategoryDetail(CategoryDetailActivity categoryDetailActivity);

    void injectSubCategoryDetail(SubCategoryDetailActivity subCategoryDetailActivity);

    void injectBrandDetail(BrandDetailActivity brandDetailActivity);

    void injectWriteReview(WriteReviewActivity writeReviewActivity);

    void injectSuccessPost(SuccessPostActivity successPostActivity);

    void injectConnection(ConnectionActivity connectionActivity);

    /**
     * Takes the ConnectionListFragment shown inside the connection screen. injectConnection above
     * covers the ConnectionActivity.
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
     * "Section" here means the ActiveFriendsFragment, a fragment that belongs to
     * InvitedFriendsActivity.
     */
    void injectInvitedFriendsSection(ActiveFriendsFragment activeReferralListingFragment);

    /**
     * Takes a ReferralListingFragment. It is a separate entry point from
     * injectInvitedFriendsSection above, even though both names start with InvitedFriends.
     */
    void injectInvitedFriendsFragment(ReferralListingFragment referralListingFragment);

    void injectAboutUs(AboutUsActivity aboutUsActivity);

    void injectContactUs(ContactUsActivity contactUsActivity);

    /**
     * Takes a WallFragment from the home review package. It is not a section of DashboardFragment.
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
     * The only non-UI target here. It fills a push-related listener service, which is created
     * outside any activity.
     */
    void injectInstanceIdService(MyInstanceIDListenerService myInstanceIDListenerService);

    void injectOnBoarding(OnBoardingActivity onBoardingActivity);
}
