/*
 * Builds one graph of networking, data-source and repository objects and gives the shared
 * AppRepository to the screens, fragments and push service listed in ActivityInjector. A caller
 * gets a Builder, sets an AppContextModule and a NetworkModule, and calls build(), which fills in
 * default DataModule and ApiModule instances and then runs initialize(). initialize() connects
 * providers in a chain: context to cache directory to HTTP cache, then into an OkHttp client with
 * two interceptors, then Retrofit with a Moshi converter, the CallaTorApi, remote and local
 * sources, and finally the repository. Each public inject method either passes
 * provideRepositoryProvider.get() to a per-screen injector or assigns it to a field, so every
 * target of one component receives the same repository instance.
 */
package com.callator.di;

import android.content.Context;

import com.callator.data.remote.RemoteCalls;
import com.callator.data.remote.CallaTorApi;
import com.callator.di.module.ApiModule;
import com.callator.di.module.AppContextModule;
import com.callator.di.module.CacheDirFactory;
import com.callator.di.module.CacheFactory;
import com.callator.di.module.ContextFactory;
import com.callator.di.module.DataModule;
import com.callator.di.module.InterceptorFactory;
import com.callator.di.module.LocalDataSourceFactory;
import com.callator.di.module.LoggerFactory;
import com.callator.di.module.LoggingInterceptorFactory;
import com.callator.di.module.MoshiConverterFactoryProvider;
import com.callator.di.module.NetworkModule;
import com.callator.di.module.OkHttpClientFactory;
import com.callator.di.module.RemoteDataSourceFactory;
import com.callator.di.module.RepositoryFactory;
import com.callator.di.module.RetrofitFactory;
import com.callator.di.module.CallaTorApiFactory;
import com.callator.push.firebase.FirebaseServiceInjector;
import com.callator.push.firebase.MyInstanceIDListenerService;
import com.callator.repository.AppRepository;
import com.callator.repository.config.AppContextHolder;
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity;
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivityInjector;
import com.callator.ui.feature.brandmodule.contactus.ContactUsActivity;
import com.callator.ui.feature.brandmodule.contactus.ContactUsActivityInjector;
import com.callator.ui.feature.cashbackanimation.CashbackAnimationActivity;
import com.callator.ui.feature.cashbackanimation.CashbackAnimationActivityInjector;
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivity;
import com.callator.ui.feature.categorymodule.categorydetail.CategoryDetailActivityInjector;
import com.callator.ui.feature.categorymodule.subcategorydetail.SubCategoryDetailActivity;
import com.callator.ui.feature.categorymodule.subcategorydetail.SubCategoryDetailActivityInjector;
import com.callator.ui.feature.collection.CollectionActivity;
import com.callator.ui.feature.collection.CollectionActivityInjector;
import com.callator.ui.feature.homemodule.citypopup.CityPopupActivity;
import com.callator.ui.feature.homemodule.citypopup.CityPopupActivityInjector;
import com.callator.ui.feature.homemodule.home.HomeActivity;
import com.callator.ui.feature.homemodule.home.HomeActivityInjector;
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragmentInjector;
import com.callator.ui.feature.homemodule.home.dashboard.DashboardFragment;
import com.callator.ui.feature.homemodule.home.review.WallFragmentInjector;
import com.callator.ui.feature.homemodule.home.review.WallFragment;
import com.callator.ui.feature.homemodule.home.search.SearchFragment;
import com.callator.ui.feature.homemodule.home.search.SearchFragmentInjector;
import com.callator.ui.feature.homemodule.home.wallet.WalletFragmentInjector;
import com.callator.ui.feature.homemodule.home.wallet.WalletFragment;
import com.callator.ui.feature.homemodule.locationpermission.LocationPermissionActivity;
import com.callator.ui.feature.homemodule.locationpermission.LocationPermissionActivityInjector;
import com.callator.ui.feature.invite.InviteRewardActivity;
import com.callator.ui.feature.invite.InviteRewardActivityInjector;
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity;
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivityInjector;
import com.callator.ui.feature.loginmodule.register.RegisterActivity;
import com.callator.ui.feature.loginmodule.register.RegisterActivityInjector;
import com.callator.ui.feature.loginmodule.selectcity.SelectCityActivity;
import com.callator.ui.feature.loginmodule.selectcity.SelectCityActivityInjector;
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity;
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivityInjector;
import com.callator.ui.feature.profilemodule.aboutus.AboutUsActivity;
import com.callator.ui.feature.profilemodule.aboutus.AboutUsActivityInjector;
import com.callator.ui.feature.profilemodule.connection.ConnectionActivity;
import com.callator.ui.feature.profilemodule.connection.ConnectionActivityInjector;
import com.callator.ui.feature.profilemodule.connection.follow.ConnectionListFragment;
import com.callator.ui.feature.profilemodule.connection.follow.ConnectionViewModelInjector;
import com.callator.ui.feature.profilemodule.editprofile.EditProfileActivity;
import com.callator.ui.feature.profilemodule.editprofile.EditProfileActivityInjector;
import com.callator.ui.feature.profilemodule.invitefriend.InvitedFriendsActivity;
import com.callator.ui.feature.profilemodule.invitefriend.active.ActiveFriendsFragment;
import com.callator.ui.feature.profilemodule.invitefriend.active.InviteFriendFirstInjector;
import com.callator.ui.feature.profilemodule.invitefriend.inactive.InviteFriendSecondInjector;
import com.callator.ui.feature.profilemodule.invitefriend.inactive.ReferralListingFragment;
import com.callator.ui.feature.profilemodule.leveldetail.LevelDetailActivity;
import com.callator.ui.feature.profilemodule.leveldetail.LevelDetailActivityInjector;
import com.callator.ui.feature.profilemodule.mybookmark.MyBookmarkActivity;
import com.callator.ui.feature.profilemodule.mybookmark.MyBookmarkActivityInjector;
import com.callator.ui.feature.profilemodule.mylevel.MyLevelActivity;
import com.callator.ui.feature.profilemodule.mylevel.MyLevelActivityInjector;
import com.callator.ui.feature.profilemodule.myprofile.MyProfileActivity;
import com.callator.ui.feature.profilemodule.myprofile.MyProfileActivityInjector;
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivity;
import com.callator.ui.feature.profilemodule.myreview.MyReviewActivityInjector;
import com.callator.ui.feature.profilemodule.otherprofile.OtherProfileActivity;
import com.callator.ui.feature.profilemodule.otherprofile.OtherProfileActivityInjector;
import com.callator.ui.feature.reviewmodule.photopreview.PhotoPreviewActivity;
import com.callator.ui.feature.reviewmodule.photopreview.PhotoPreviewActivityInjector;
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivity;
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivityInjector;
import com.callator.ui.feature.reviewmodule.reviewhelpful.ReviewHelpfulActivity;
import com.callator.ui.feature.reviewmodule.reviewhelpful.ReviewHelpfulActivityInjector;
import com.callator.ui.feature.reviewmodule.successpost.SuccessPostActivity;
import com.callator.ui.feature.reviewmodule.successpost.SuccessPostActivityInjector;
import com.callator.ui.feature.reviewmodule.writereview.WriteReviewActivity;
import com.callator.ui.feature.reviewmodule.writereview.WriteReviewActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallbrand.SeeAllBrandActivity;
import com.callator.ui.feature.seeallmodule.seeallbrand.SeeAllBrandActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivity;
import com.callator.ui.feature.seeallmodule.seeallbrandcampaign.SeeAllBrandCampaignActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallcategory.SeeAllCategoryActivity;
import com.callator.ui.feature.seeallmodule.seeallcategory.SeeAllCategoryActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallcollection.SeeAllCollectionActivity;
import com.callator.ui.feature.seeallmodule.seeallcollection.SeeAllCollectionActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallrecentpurchase.SeeAllRecentPurchaseActivity;
import com.callator.ui.feature.seeallmodule.seeallrecentpurchase.SeeAllRecentPurchaseActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivity;
import com.callator.ui.feature.seeallmodule.seeallreview.SeeAllReviewActivityInjector;
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivity;
import com.callator.ui.feature.seeallmodule.seeallspecialbrands.SeeAllSpecialBrandsActivityInjector;
import com.callator.ui.feature.splash.SplashActivity;
import com.callator.ui.feature.splash.SplashActivityInjector;
import com.callator.ui.feature.webview.general.GeneralWebViewActivity;
import com.callator.ui.feature.webview.general.GeneralWebViewActivityInjector;
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity;
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivityInjector;
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity;
import com.callator.ui.feature.webview.partner.PartnerWebViewActivityInjector;
import com.callator.ui.feature.webview.pushguide.PushGuideWebViewActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import java.io.File;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Holds one provider per node of the graph. All are wrapped in DoubleCheck, so each object is
 * created at most once per component, on the first get(), and later get() calls return the cached
 * object. Two components built from two builders each keep separate objects.
 */
@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements ActivityInjector {
  /**
   * Supplies the Context taken from the AppContextModule held in builder.apiModule. The cache
   * directory, the remote source and the local source all read it, so all three see the same
   * Context object.
   */
  private Provider<Context> contextProvider;

  /**
   * Logger for HTTP logging. Only loggingInterceptorProvider reads it.
   */
  private Provider<HttpLoggingInterceptor.Logger> loggerProvider;

  /**
   * Logging interceptor built from the NetworkModule and the logger above. It is one of the two
   * interceptors the OkHttp client receives.
   */
  private Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

  /**
   * Second interceptor for the client. Its factory needs only the NetworkModule and no other
   * provider.
   */
  private Provider<Interceptor> interceptorProvider;

  /**
   * Directory derived from the Context. It exists only to feed cacheProvider.
   */
  private Provider<File> cacheDirProvider;

  /**
   * OkHttp Cache placed on the directory from cacheDirProvider. It reaches Retrofit only through
   * the client.
   */
  private Provider<Cache> cacheProvider;

  /**
   * One client shared by every Retrofit call made through this component, holding both
   * interceptors and the cache.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  /**
   * Moshi converter factory that Retrofit uses to turn bodies into objects and back.
   */
  private Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

  /**
   * Retrofit instance built from the client and the converter. Its only consumer here is
   * callaTorApiProvider.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * API interface obtained from Retrofit through the ApiModule held in builder.configModule.
   */
  private Provider<CallaTorApi> callaTorApiProvider;

  /**
   * Remote data source made from the Context and the API.
   */
  private Provider<RemoteCalls> providesRemoteCallsProvider;

  /**
   * Local data source, typed AppContextHolder, made from the Context alone.
   */
  private Provider<AppContextHolder> localCallsProvider;

  /**
   * Top of the graph. Every injection method in this class reads this one provider, so it is the
   * only object handed out to targets.
   */
  private Provider<AppRepository> provideRepositoryProvider;

  /**
   * Private, so the only way in is Builder.build(), which has already rejected a missing
   * AppContextModule or NetworkModule before this runs.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Entry point. Before calling build(), setApiModule and setAppModule must both be called, or
   * build() throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assignment order matters. Each provider is built from providers assigned above it, and the
   * factories capture the field values as they are at that moment. Moving a line above one it
   * depends on passes a null provider in. The main chain is contextProvider, cacheDirProvider,
   * cacheProvider, okHttpClientProvider, retrofitProvider, callaTorApiProvider,
   * providesRemoteCallsProvider, provideRepositoryProvider. Nothing is created here; each object
   * is built on its first get().
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Assigned first because cacheDirProvider, providesRemoteCallsProvider and localCallsProvider
    // all capture it.
    this.contextProvider =
        DoubleCheck.provider(ContextFactory.create(builder.apiModule));
    // Must precede the logging interceptor, which receives this provider as an argument.
    this.loggerProvider =
        DoubleCheck.provider(
            LoggerFactory.create(builder.appModule));
    // Captures loggerProvider from the line above. If the order were swapped, the factory would
    // hold null.
    this.loggingInterceptorProvider =
        DoubleCheck.provider(
            LoggingInterceptorFactory.create(
                builder.appModule, loggerProvider));
    // Has no provider inputs, so it could sit anywhere above okHttpClientProvider.
    this.interceptorProvider =
        DoubleCheck.provider(
            InterceptorFactory.create(builder.appModule));
    // Reads contextProvider, assigned at the top.
    this.cacheDirProvider =
        DoubleCheck.provider(
            CacheDirFactory.create(builder.appModule, contextProvider));
    // Wraps the directory provider. Asking for the Cache first asks for the directory, which first
    // asks for the Context.
    this.cacheProvider =
        DoubleCheck.provider(
            CacheFactory.create(builder.appModule, cacheDirProvider));
    // Needs all three providers above. For example, the first get() here requests the logging
    // interceptor (and through it the logger), the plain interceptor, and the cache (and through
    // it the directory and the Context), if the factory reads them, and then caches the client.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            OkHttpClientFactory.create(
                builder.appModule,
                loggingInterceptorProvider,
                interceptorProvider,
                cacheProvider));
    // Reads only the NetworkModule. It only needs to come before retrofitProvider.
    this.moshiConverterFactoryProvider =
        DoubleCheck.provider(
            MoshiConverterFactoryProvider.create((builder.appModule)));
    // Combines the client and the converter. Both must already be assigned at this point.
    this.retrofitProvider =
        DoubleCheck.provider(
            RetrofitFactory.create(
                builder.appModule,
                okHttpClientProvider,
                moshiConverterFactoryProvider));
    // builder.configModule is never null here, because build() puts a fresh ApiModule in it when
    // none was set.
    this.callaTorApiProvider =
        DoubleCheck.provider(
            CallaTorApiFactory.create(builder.configModule, retrofitProvider));
    // The remote source needs the API and the Context, so it must follow callaTorApiProvider. The
    // local source below shares the same contextProvider.
    this.providesRemoteCallsProvider =
        DoubleCheck.provider(
            RemoteDataSourceFactory.create(
                builder.dataModule, contextProvider, callaTorApiProvider));
    this.localCallsProvider =
        DoubleCheck.provider(
            LocalDataSourceFactory.create(builder.dataModule, contextProvider));
    // Assigned last because it captures both data-source providers. This provider is what every
    // inject method reads.
    this.provideRepositoryProvider =
        DoubleCheck.provider(
            RepositoryFactory.create(
                builder.dataModule, providesRemoteCallsProvider, localCallsProvider));
  }


  /**
   * The parameter type, SearchFragment, not the method name, decides which target this serves. It
   * forwards to injectSearchFragment.
   */
  @Override
  public void injectHomeItem(SearchFragment instance) {
    injectSearchFragment(instance);
  }

  /**
   * Fetches the repository and passes it to SearchFragmentInjector.inject. The first get() made by
   * any injection in this component builds the repository. Every later call, from any target,
   * returns that same object.
   */
  private SearchFragment injectSearchFragment(SearchFragment instance) {
    SearchFragmentInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Like the other public inject methods, this only forwards to a private helper of matching type,
   * and the helper supplies the repository.
   */
  @Override
  public void injectOtherProfile(OtherProfileActivity instance) {
    injectOtherProfileActivity(instance);
  }

  @Override
  public void injectSeeAllCollection(SeeAllCollectionActivity instance) {
    injectSeeAllCollectionActivity(instance);
  }

  @Override
  public void injectConnection(ConnectionActivity instance) {
    injectConnectionActivity(instance);
  }

  @Override
  public void injectMyLevel(MyLevelActivity instance) {
    injectMyLevelActivity(instance);
  }

  /**
   * ActiveFriendsFragment is served by the helper injectInviteFriendItem, which calls a
   * bindViewModel method instead of inject.
   */
  @Override
  public void injectInvitedFriendsSection(ActiveFriendsFragment instance) {
    injectInviteFriendItem(instance);
  }

  @Override
  public void injectCityPopup(CityPopupActivity instance) {
    injectCityPopupActivity(instance);
  }

  @Override
  public void injectOnBoarding(OnBoardingActivity instance) {
    injectOnBoardingActivity(instance);
  }

  @Override
  public void injectMyBookmark(MyBookmarkActivity instance) {
    injectMyBookmarkActivity(instance);
  }

  @Override
  public void injectCollection(CollectionActivity instance) {
    injectCollectionActivity(instance);
  }

  @Override
  public void injectSeeAllRecentPurchase(SeeAllRecentPurchaseActivity instance) {
    injectSeeAllRecentPurchaseActivity(instance);
  }

  @Override
  public void injectLevelDetail(LevelDetailActivity instance) {
    injectLevelDetailActivity(instance);
  }

  @Override
  public void injectInviteReward(InviteRewardActivity instance) {
    injectInviteRewardActivity(instance);
  }

  /**
   * Forwards to injectGeneralWebViewActivity, which uses a bindPresenter call.
   */
  @Override
  public void injectGeneralWebView(GeneralWebViewActivity generalWebViewActivity) {
    injectGeneralWebViewActivity(generalWebViewActivity);
  }

  /**
   * HomeActivity gets the same repository instance as any fragment injected through this
   * component, because provideRepositoryProvider caches it.
   */
  @Override
  public void injectHome(HomeActivity instance) {
    injectHomeActivity(instance);
  }

  @Override
  public void injectPartnerWebView(PartnerWebViewActivity partnerWebViewActivity) {
    injectPartnerWebViewActivity(partnerWebViewActivity);
  }

  @Override
  public void injectCashbackAnimation(CashbackAnimationActivity instance) {
    injectCashbackAnimationActivity(instance);
  }

  @Override
  public void injectBrandDetail(BrandDetailActivity instance) {
    injectBrandDetailActivity(instance);
  }

  @Override
  public void injectMyProfile(MyProfileActivity instance) {
    injectMyProfileActivity(instance);
  }

  @Override
  public void injectReviewComments(ReviewCommentsActivity instance) {
    injectReviewCommentsActivity(instance);
  }

  @Override
  public void injectSeeAllCategory(SeeAllCategoryActivity instance) {
    injectSeeAllCategoryActivity(instance);
  }

  @Override
  public void injectEditProfile(EditProfileActivity instance) {
    injectEditProfileActivity(instance);
  }

  /**
   * SplashActivity is handled by injectSplashActivity, which passes the repository to a
   * bindPresenter method.
   */
  @Override
  public void injectSplash(SplashActivity instance) {
    injectSplashActivity(instance);
  }

  @Override
  public void injectRegister(RegisterActivity instance) {
    injectRegisterActivity(instance);
  }

  /**
   * ConnectionListFragment is paired with the helper injectConnectionItem2, which passes the
   * repository to ConnectionViewModelInjector.bindViewModel.
   */
  @Override
  public void injectConnectionItem(ConnectionListFragment instance) {
    injectConnectionItem2(instance);
  }

  /**
   * ReferralListingFragment goes through injectInviteItem2, which uses InviteFriendSecondInjector.
   */
  @Override
  public void injectInvitedFriendsFragment(ReferralListingFragment instance) {
    injectInviteItem2(instance);
  }

  @Override
  public void injectLocationPermission(LocationPermissionActivity instance) {
    injectLocationPermissionActivity(instance);
  }

  /**
   * WallFragment is injected by the helper injectHomeTabFragment. The helper names do not follow
   * the fragment class names, so match them by parameter type.
   */
  @Override
  public void injectHomeSection(WallFragment instance) {
    injectHomeTabFragment(instance);
  }

  @Override
  public void injectWriteReview(WriteReviewActivity instance) {
    injectWriteReviewActivity(instance);
  }

  @Override
  public void injectSelectCityManual(SelectCityManualActivity instance) {
    injectSelectCityManualActivity(instance);
  }

  /**
   * The push service is injected the same way as the screens. Its helper passes the repository to
   * FirebaseServiceInjector.
   */
  @Override
  public void injectInstanceIdService(MyInstanceIDListenerService instance) {
    injectMyInstanceIDListenerService(instance);
  }

  @Override
  public void injectContactUs(ContactUsActivity instance) {
    injectContactUsActivity(instance);
  }

  @Override
  public void injectSubCategoryDetail(SubCategoryDetailActivity instance) {
    injectSubCategoryDetailActivity(instance);
  }

  @Override
  public void injectReviewHelpful(ReviewHelpfulActivity instance) {
    injectReviewHelpfulActivity(instance);
  }

  @Override
  public void injectCategoryDetail(CategoryDetailActivity instance) {
    injectCategoryDetailActivity(instance);
  }

  @Override
  public void injectAboutUs(AboutUsActivity instance) {
    injectAboutUsActivity(instance);
  }

  /**
   * WalletFragment is handled by injectHomeListFragment.
   */
  @Override
  public void injectHomeList(WalletFragment instance) {
    injectHomeListFragment(instance);
  }

  @Override
  public void injectSeeAllBrand(SeeAllBrandActivity instance) {
    injectSeeAllBrandActivity(instance);
  }

  @Override
  public void injectSuccessPost(SuccessPostActivity instance) {
    injectSuccessPostActivity(instance);
  }

  @Override
  public void injectSeeAllReview(SeeAllReviewActivity instance) {
    injectSeeAllReviewActivity(instance);
  }

  @Override
  public void injectSeeAllBrandCampaign(SeeAllBrandCampaignActivity instance) {
    injectSeeAllBrandCampaignActivity(instance);
  }

  @Override
  public void injectNoToolbarWebView(NoToolbarWebViewActivity noToolbarWebViewActivity) {
    injectNoToolbarWebViewActivity(noToolbarWebViewActivity);
  }

  @Override
  public void injectSeeAllSpecialBrands(SeeAllSpecialBrandsActivity instance) {
    injectSeeAllSpecialBrandsActivity(instance);
  }

  @Override
  public void injectSelectCity(SelectCityActivity instance) {
    injectSelectCityActivity(instance);
  }

  @Override
  public void injectPhotoPreview(PhotoPreviewActivity instance) {
    injectPhotoPreviewActivity(instance);
  }

  @Override
  public void injectMyReview(MyReviewActivity instance) {
    injectMyReviewActivity(instance);
  }

  /**
   * Unlike the other targets, this sets the public repository field directly, with no injector
   * class or helper in between.
   */
  @Override
  public void injectInvitedFriends(InvitedFriendsActivity instance) {
    instance.repository = provideRepositoryProvider.get();
  }

  /**
   * Also assigns the field directly. PushGuideWebViewActivity has no injector class among the ones
   * used here.
   */
  @Override
  public void injectPushGuideWebView(PushGuideWebViewActivity instance) {
    instance.repository = provideRepositoryProvider.get();
  }

  /**
   * DashboardFragment is handled by injectHomeItem2, which calls DashboardFragmentInjector.inject.
   */
  @Override
  public void injectHomeFragment(DashboardFragment instance) {
    injectHomeItem2(instance);
  }

  /**
   * Each private helper below follows one pattern: fetch the cached repository and pass it, with
   * the target, to that target's injector, then return the target.
   */
  private AboutUsActivity injectAboutUsActivity(AboutUsActivity instance) {
    AboutUsActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Uses bindViewModel, as do the ConnectionListFragment and ReferralListingFragment helpers. The
   * activity helpers use inject or bindPresenter.
   */
  private ActiveFriendsFragment injectInviteFriendItem(ActiveFriendsFragment instance) {
    InviteFriendFirstInjector.bindViewModel(instance, provideRepositoryProvider.get());
    return instance;
  }

  private BrandDetailActivity injectBrandDetailActivity(BrandDetailActivity instance) {
    BrandDetailActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private CashbackAnimationActivity injectCashbackAnimationActivity(
      CashbackAnimationActivity instance) {
    CashbackAnimationActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private CategoryDetailActivity injectCategoryDetailActivity(CategoryDetailActivity instance) {
    CategoryDetailActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private CityPopupActivity injectCityPopupActivity(CityPopupActivity instance) {
    CityPopupActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private CollectionActivity injectCollectionActivity(CollectionActivity instance) {
    CollectionActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Uses bindPresenter. Which of inject, bindPresenter or bindViewModel applies is fixed by each
   * injector class, so a new target must call whichever method its injector declares.
   */
  private ConnectionActivity injectConnectionActivity(ConnectionActivity instance) {
    ConnectionActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private ConnectionListFragment injectConnectionItem2(ConnectionListFragment instance) {
    ConnectionViewModelInjector.bindViewModel(instance, provideRepositoryProvider.get());
    return instance;
  }

  private ContactUsActivity injectContactUsActivity(ContactUsActivity instance) {
    ContactUsActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Named for a home item but typed for DashboardFragment.
   */
  private DashboardFragment injectHomeItem2(DashboardFragment instance) {
    DashboardFragmentInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private EditProfileActivity injectEditProfileActivity(EditProfileActivity instance) {
    EditProfileActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private GeneralWebViewActivity injectGeneralWebViewActivity(GeneralWebViewActivity instance) {
    GeneralWebViewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private HomeActivity injectHomeActivity(HomeActivity instance) {
    HomeActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private InviteRewardActivity injectInviteRewardActivity(InviteRewardActivity instance) {
    InviteRewardActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private LevelDetailActivity injectLevelDetailActivity(LevelDetailActivity instance) {
    LevelDetailActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private LocationPermissionActivity injectLocationPermissionActivity(
      LocationPermissionActivity instance) {
    LocationPermissionActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private MyBookmarkActivity injectMyBookmarkActivity(MyBookmarkActivity instance) {
    MyBookmarkActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Calling provideRepositoryProvider.get() from a service works the same as from an activity.
   * DoubleCheck builds the repository once even if several threads ask for it at the same time.
   */
  private MyInstanceIDListenerService injectMyInstanceIDListenerService(
      MyInstanceIDListenerService instance) {
    FirebaseServiceInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private MyLevelActivity injectMyLevelActivity(MyLevelActivity instance) {
    MyLevelActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private MyProfileActivity injectMyProfileActivity(MyProfileActivity instance) {
    MyProfileActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private MyReviewActivity injectMyReviewActivity(MyReviewActivity instance) {
    MyReviewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private NoToolbarWebViewActivity injectNoToolbarWebViewActivity(
      NoToolbarWebViewActivity instance) {
    NoToolbarWebViewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
    OnBoardingActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private OtherProfileActivity injectOtherProfileActivity(OtherProfileActivity instance) {
    OtherProfileActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private PartnerWebViewActivity injectPartnerWebViewActivity(PartnerWebViewActivity instance) {
    PartnerWebViewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private PhotoPreviewActivity injectPhotoPreviewActivity(PhotoPreviewActivity instance) {
    PhotoPreviewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Serves WallFragment despite the helper's name.
   */
  private WallFragment injectHomeTabFragment(WallFragment instance) {
    WallFragmentInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Serves WalletFragment despite the helper's name.
   */
  private WalletFragment injectHomeListFragment(WalletFragment instance) {
    WalletFragmentInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private WriteReviewActivity injectWriteReviewActivity(WriteReviewActivity instance) {
    WriteReviewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private RegisterActivity injectRegisterActivity(RegisterActivity instance) {
    RegisterActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * The second of the two invite-friend fragment helpers. It differs from injectInviteFriendItem
   * only in target type and injector class.
   */
  private ReferralListingFragment injectInviteItem2(ReferralListingFragment instance) {
    InviteFriendSecondInjector.bindViewModel(instance, provideRepositoryProvider.get());
    return instance;
  }

  private ReviewCommentsActivity injectReviewCommentsActivity(ReviewCommentsActivity instance) {
    ReviewCommentsActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private ReviewHelpfulActivity injectReviewHelpfulActivity(ReviewHelpfulActivity instance) {
    ReviewHelpfulActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllReviewActivity injectSeeAllReviewActivity(SeeAllReviewActivity instance) {
    SeeAllReviewActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllRecentPurchaseActivity injectSeeAllRecentPurchaseActivity(
      SeeAllRecentPurchaseActivity instance) {
    SeeAllRecentPurchaseActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllCollectionActivity injectSeeAllCollectionActivity(
      SeeAllCollectionActivity instance) {
    SeeAllCollectionActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllCategoryActivity injectSeeAllCategoryActivity(SeeAllCategoryActivity instance) {
    SeeAllCategoryActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllBrandCampaignActivity injectSeeAllBrandCampaignActivity(
      SeeAllBrandCampaignActivity instance) {
    SeeAllBrandCampaignActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllBrandActivity injectSeeAllBrandActivity(SeeAllBrandActivity instance) {
    SeeAllBrandActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SeeAllSpecialBrandsActivity injectSeeAllSpecialBrandsActivity(
      SeeAllSpecialBrandsActivity instance) {
    SeeAllSpecialBrandsActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SuccessPostActivity injectSuccessPostActivity(SuccessPostActivity instance) {
    SuccessPostActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SelectCityActivity injectSelectCityActivity(SelectCityActivity instance) {
    SelectCityActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SelectCityManualActivity injectSelectCityManualActivity(
      SelectCityManualActivity instance) {
    SelectCityManualActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  private SubCategoryDetailActivity injectSubCategoryDetailActivity(
      SubCategoryDetailActivity instance) {
    SubCategoryDetailActivityInjector.inject(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Passes the same cached repository to the splash screen's injector.
   */
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    SplashActivityInjector.bindPresenter(instance, provideRepositoryProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component exists. Each field's name does not match the type it
   * holds, so look at the types: apiModule holds an AppContextModule, configModule an ApiModule,
   * and appModule a NetworkModule.
   */
  public static final class Builder {
    /**
     * Has no setter, so build() always fills it with a new DataModule.
     */
    private DataModule dataModule;

    /**
     * Source of the Context. It is required, and setApiModule is the only way to set it.
     */
    private AppContextModule apiModule;

    /**
     * Has no setter, so build() always fills it with a new ApiModule.
     */
    private ApiModule configModule;

    /**
     * Source of the logger, the interceptors, the cache, the client, the converter and Retrofit.
     * It is required, and setAppModule is the only way to set it.
     */
    private NetworkModule appModule;

    /**
     * Private, so builders come only from DaggerAppComponent.builder().
     */
    private Builder() {
    }

    /**
     * Checks and defaults the modules, then creates the component. For example, with only
     * setApiModule and setAppModule called, dataModule and configModule become new default
     * instances and build succeeds. With setAppModule left out, it throws an IllegalStateException
     * naming NetworkModule.
     */
    public ActivityInjector build() {
      // A default is used because DataModule can be built with no arguments.
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      // No default exists for this module, so it must be set before build is called.
      if (apiModule == null) {
        throw new IllegalStateException(AppContextModule.class.getCanonicalName() + " must be set");
      }
      // Defaulted the same way as dataModule.
      if (configModule == null) {
        this.configModule = new ApiModule();
      }
      // Checked after the defaults are filled, so a missing NetworkModule fails even though the
      // other modules are ready.
      if (appModule == null) {
        throw new IllegalStateException(NetworkModule.class.getCanonicalName() + " must be set");
      }
      // The returned object is typed as ActivityInjector, so callers see only the inject methods,
      // not the providers.
      return new DaggerAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once for null, instead of
     * letting build() report the module as missing later. A second call replaces the module set
     * earlier.
     */
    public Builder setApiModule(AppContextModule apiModule) {
      this.apiModule = Preconditions.checkNotNull(apiModule);
      return this;
    }

    /**
     * Rejects null the same way. The last module set before build() is the one the component uses.
     */
    public Builder setAppModule(NetworkModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}
