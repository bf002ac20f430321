/*
 * Exposes the app's remote operations through one repository class. Each public method hands its
 * arguments, in the same order, to the RemoteCalls method of the same name along with the caller's
 * TypedCallback. Results and errors come back through that callback, so this class adds no state,
 * caching or required call order. Every function has an expression body, so its return type is
 * inferred from RemoteCalls, and a signature change there changes this class's API too. Several
 * response classes share a simple name across packages and are told apart by import aliases such
 * as AuthResponse, ReviewListResponse, CollectionPageResponse and UserMetaResponse.
 */
package com.callator.repository

import com.callator.data.remote.RemoteCalls
import com.callator.data.remote.response.DataResponse
import com.callator.data.remote.response.data.DataResponse as AuthResponse
import com.callator.data.remote.response.cashback.info.CashbackInfoResponse
import com.callator.data.remote.response.cashback.user.UserCashbackResponse
import com.callator.data.remote.response.cashback.json.JsonDataResponse
import com.callator.data.remote.response.category.section.SectionListResponse
import com.callator.data.remote.response.category.subcategory.SubCategoryResponse
import com.callator.data.remote.response.collection.CollectionResponse as CollectionPageResponse
import com.callator.data.remote.response.collection.CollectionsResponse
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse
import com.callator.data.remote.response.detail.brand.BrandDetailResponse
import com.callator.data.remote.response.featured.list.FeaturedListResponse
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.data.remote.home.brandcampaign.BrandCampaignResponse
import com.callator.data.remote.home.collection.CollectionResponse
import com.callator.data.remote.home.review.RatingResponse
import com.callator.data.remote.home.reward.RewardResponse
import com.callator.data.remote.feed.welcome.WelcomeResponse
import com.callator.data.remote.search.SearchAutoSuggestResponse
import com.callator.data.remote.wall.WallResponse
import com.callator.data.remote.listing.ListingDataResponse
import com.callator.data.remote.response.city.list.CityListResponse
import com.callator.data.remote.api.response.ReviewResponse
import com.callator.data.remote.api.response.review.CommentResponse
import com.callator.data.remote.api.response.review.CommentsPageResponse
import com.callator.data.remote.api.response.review.FollowResponse
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.api.response.review.RewardsResponse
import com.callator.data.remote.review.response.ReviewResponse as ReviewListResponse
import com.callator.data.remote.review.detail.ReviewDetailResponse
import com.callator.data.remote.api.response.brand.BrandReviewResponse
import com.callator.data.remote.error.ErrorResponse
import com.callator.data.remote.category.seeall.SeeAllCategoryResponse
import com.callator.data.remote.home.items.HomeSectionItemsResponse
import com.callator.data.remote.home.section.HomeSectionListResponse
import com.callator.data.remote.home.section.HomeSectionsResponse
import com.callator.data.remote.config.AppConfigResponse
import com.callator.data.remote.popup.PopupResponse
import com.callator.data.remote.time.ServerTimeResponse
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.data.remote.dto.user.OtherUserResponse
import com.callator.data.remote.dto.user.SingleDataResponse
import com.callator.data.remote.feed.wrapper.JsonDataResponse as UserMetaResponse
import com.callator.data.remote.feed.payload.TypedPayloadList
import com.callator.data.remote.feed.referral.ReferralResponse
import com.callator.callback.TypedCallback
import com.callator.repository.config.AppContextHolder
import java.io.File

/**
 * সব request সরাসরি [RemoteCalls] এ pass করে।
 */
class AppRepository(
    private val remote: RemoteCalls,
    private val local: AppContextHolder
) {
    /**
     * The network name and its ID token are non-null strings here. The result is typed as
     * AuthResponse, the alias for the data package's DataResponse, not the top-level DataResponse
     * that oauthLogout and deleteAccount use.
     */
    fun oauthSocial(network: String, socialIdToken: String, callback: TypedCallback<AuthResponse>) = remote.oauthSocial(network, socialIdToken, callback)
    /**
     * Unlike oauthSocial, all three credentials are nullable, so a caller may pass a null network,
     * token or password and nothing at this layer rejects it.
     */
    fun oauthSocialWithPassword(network: String?, token: String?, password: String?, callback: TypedCallback<AuthResponse>) = remote.oauthSocialWithPassword(network, token, password, callback)
    /**
     * Logout takes nothing but the callback and is typed with the top-level DataResponse, the same
     * class deleteAccount reports through.
     */
    fun oauthLogout(callback: TypedCallback<DataResponse>) = remote.oauthLogout(callback)
    /**
     * Token refresh reports the same AuthResponse type as the two social sign-in calls, so one
     * handler type serves login and refresh results.
     */
    fun refreshToken(callback: TypedCallback<AuthResponse>) = remote.refreshToken(callback)
    /**
     * Another user's profile is looked up by a nullable handle. It yields ItemResponse, the type
     * also returned by user, userLocation, userRegister and userUpdate.
     */
    fun otherProfile(userHandle: String?, callback: TypedCallback<ItemResponse>) = remote.otherProfile(userHandle, callback)
    /**
     * Delegates to postComment, sending comment against reviewId; a null comment is passed on unchanged.
     */
    fun postComment(reviewId: Int, comment: String?, callback: TypedCallback<CommentResponse>) = remote.postComment(reviewId, comment, callback)
    /**
     * The same photos instance is handed to postReview, not copied at this layer, and rating is
     * forwarded with no range check.
     */
    fun postReview(rating: Int, review: String?, brandId: Int, photos: ArrayList<File>, callback: TypedCallback<RewardsResponse>) = remote.postReview(rating, review, brandId, photos, callback)
    /**
     * reInvite and reInviteById both report through the cashback json package's JsonDataResponse,
     * a different class from the UserMetaResponse alias that userMeta uses.
     */
    fun reInvite(callback: TypedCallback<JsonDataResponse>) = remote.reInvite(callback)
    fun reInviteById(id: Int, callback: TypedCallback<JsonDataResponse>) = remote.reInviteById(id, callback)
    /**
     * Delegates to reportComment with the review and comment ids as Int; nothing here rejects zero
     * or negative values.
     */
    fun reportComment(reviewId: Int, commentId: Int, callback: TypedCallback<ErrorResponse>) = remote.reportComment(reviewId, commentId, callback)
    /**
     * Like reportComment, reportUser, reportPhoto and reportReview type their result as
     * ErrorResponse. deleteComment, deleteReview and contactUs share that callback type.
     */
    fun reportUser(userHandle: String?, callback: TypedCallback<ErrorResponse>) = remote.reportUser(userHandle, callback)
    fun reportPhoto(id: Int, callback: TypedCallback<ErrorResponse>) = remote.reportPhoto(id, callback)
    fun reportReview(id: Int, callback: TypedCallback<ErrorResponse>) = remote.reportReview(id, callback)
    /**
     * A single id-or-slug string identifies the review, and the result is the api package's
     * ReviewResponse. reviewList and the other review lists instead return the aliased
     * ReviewListResponse.
     */
    fun review(reviewIdSlug: String, callback: TypedCallback<ReviewResponse>) = remote.review(reviewIdSlug, callback)
    /**
     * Paging values are nullable strings passed through untouched. For example, limit "10" and
     * page "2" reach RemoteCalls as those exact strings, with no parsing or defaulting here.
     */
    fun reviewList(limit: String?, page: String?, callback: TypedCallback<ReviewListResponse>) = remote.reviewList(limit, page, callback)
    /**
     * Same paging as reviewList, but scoped to another user, whose handle comes first in the
     * argument list.
     */
    fun reviewOtherList(userHandle: String?, limit: String?, page: String?, callback: TypedCallback<ReviewListResponse>) = remote.reviewOtherList(userHandle, limit, page, callback)
    /**
     * Only a brand id or slug is sent, no rating or text, and the result is BrandReviewResponse
     * rather than a review type.
     */
    fun writeReview(brandIdSlug: String, callback: TypedCallback<BrandReviewResponse>) = remote.writeReview(brandIdSlug, callback)
    /**
     * The review id is an Int while paging stays in strings. The result is OtherUserResponse, the
     * type shared with the follower, following, comment-helpful and invitedFriends lists.
     */
    fun reviewsHelpfulList(reviewId: Int, limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.reviewsHelpfulList(reviewId, limit, page, callback)
    /**
     * Search results come back as BrandResponse, the same class used by bookmarkList, seeAllBrands
     * and userSpecificBrands, so one list handler can serve all of them.
     */
    fun search(keyword: String?, limit: String?, page: String?, callback: TypedCallback<BrandResponse>) = remote.search(keyword, limit, page, callback)
    /**
     * Only the keyword is sent, with no limit or page, unlike search.
     */
    fun searchAutoSuggest( keyword: String?, callback: TypedCallback<SearchAutoSuggestResponse>) = remote.searchAutoSuggest(keyword, callback)
    /**
     * url may be null while specialBrandsId and categoryId are required strings. seeAllBrands and
     * seeAllBrandCampaignPagination take these three in the same order.
     */
    fun seeAllBrandCampaign(url: String?, specialBrandsId: String, categoryId: String, callback: TypedCallback<HomeSectionsResponse>) =
        remote.seeAllBrandCampaign(url, specialBrandsId, categoryId, callback)
    /**
     * The same id pair as seeAllBrandCampaign, without a url, yielding HomeSectionListResponse
     * instead of HomeSectionsResponse.
     */
    fun seeAllBrandCampaignCategoryFilter(specialBrandsId: String, categoryId: String, callback: TypedCallback<HomeSectionListResponse>) =
        remote.seeAllBrandCampaignCategoryFilter(specialBrandsId, categoryId, callback)
    /**
     * filter and sort may be null and are forwarded as they are. limit and page stay strings, so no
     * numeric parsing or bounds check happens here.
     */
    fun seeAllBrandCampaignPagination(url: String?, specialBrandsId: String, categoryId: String, filter: ArrayList<Int>?, sort: ArrayList<String>?, limit: String?, page: String?, callback: TypedCallback<BrandCampaignResponse>) =
        remote.seeAllBrandCampaignPagination(url, specialBrandsId, categoryId, filter, sort, limit, page, callback)
    /**
     * seeAllBrands accepts a sort list but no filter list, unlike seeAllBrandCampaignPagination,
     * and reports BrandResponse.
     */
    fun seeAllBrands(url: String?, specialBrandsId: String, categoryId: String, sort: ArrayList<String>?, limit: String?, page: String?, callback: TypedCallback<BrandResponse>) =
        remote.seeAllBrands(url, specialBrandsId, categoryId, sort, limit, page, callback)
    fun seeAllCategories(specialBrandsId: String, callback: TypedCallback<SeeAllCategoryResponse>) = remote.seeAllCategories(specialBrandsId, callback)
    /**
     * Returns the home package's CollectionResponse, which is not the CollectionPageResponse alias
     * used by collectionPagination.
     */
    fun seeAllCollection(limit: String?, page: String?, callback: TypedCallback<CollectionResponse>) = remote.seeAllCollection(limit, page, callback)
    fun allCities(callback: TypedCallback<CityListResponse>) = remote.allCities(callback)
    /**
     * url is non-null here, while userRecentPurchases takes a nullable url. Both report through
     * RatingResponse.
     */
    fun seeAllRecentPurchase(url: String, limit: String?, page: String?, callback: TypedCallback<RatingResponse>) =
        remote.seeAllRecentPurchase(url, limit, page, callback)
    fun appSettings(callback: TypedCallback<AppConfigResponse>) = remote.appSettings(callback)
    /**
     * The brand id is an Int, and the page of reviews uses the aliased ReviewListResponse, as
     * reviewList does.
     */
    fun seeAllReviews(brandId: Int, limit: String?, page: String?, callback: TypedCallback<ReviewListResponse>) = remote.seeAllReviews(brandId, limit, page, callback)
    fun bookmarkList(limit: String?, page: String?, callback: TypedCallback<BrandResponse>) = remote.bookmarkList(limit, page, callback)
    fun seeAllSpecialBrands(url: String?, callback: TypedCallback<HomeSectionItemsResponse>) =
        remote.seeAllSpecialBrands(url, callback)
    /**
     * Mirrors bookmarkList, with the other user's handle placed before limit and page.
     */
    fun bookmarkOtherList(userHandle: String?, limit: String?, page: String?, callback: TypedCallback<BrandResponse>) = remote.bookmarkOtherList(userHandle, limit, page, callback)

    fun serverTime(callback: TypedCallback<ServerTimeResponse>) = remote.serverTime(callback)
    /**
     * brandDetail needs a non-null url, while several other url-taking calls here accept null.
     */
    fun brandDetail(url: String, callback: TypedCallback<BrandDetailResponse>) = remote.brandDetail(url, callback)
    /**
     * All three share parameters are nullable strings, so brandId is text here, whereas
     * cashbackActivate and seeAllReviews take it as an Int.
     */
    fun share(type: String?, campaignId: String?, brandId: String?, callback: TypedCallback<ListingDataResponse>) = remote.share(type, campaignId, brandId, callback)
    /**
     * Takes the Int brand id and reports ReviewDetailResponse, separate from the paged
     * seeAllReviews list.
     */
    fun ratingReviews(brandId: Int, callback: TypedCallback<ReviewDetailResponse>) = remote.ratingReviews(brandId, callback)
    /**
     * The callback itself is nullable and is forwarded unchanged. Handling of a null callback
     * therefore rests wholly on subCategoryDetail in RemoteCalls.
     */
    fun subCategoryDetail(idSlug: String, limit: String?, page: String?, callback: TypedCallback<SubCategoryResponse>?) = remote.subCategoryDetail(idSlug, limit, page, callback)
    /**
     * Delegates to cashbackActivate with brandId.
     */
    fun cashbackActivate(brandId: Int, callback: TypedCallback<CashbackInfoResponse>) = remote.cashbackActivate(brandId, callback)
    /**
     * The bookmark is addressed by an Int id, and the new state comes back as BookmarkResponse.
     */
    fun toggleBookmark(id: Int, callback: TypedCallback<BookmarkResponse>) = remote.toggleBookmark(id, callback)
    /**
     * Nullable callback forwarded as is, the same as subCategoryDetail.
     */
    fun categoryDetail(idSlug: String, specialBrandsId: String, callback: TypedCallback<SectionListResponse>?) = remote.categoryDetail(idSlug, specialBrandsId, callback)
    /**
     * toggleCommentHelpful and toggleReviewHelpful both report through LikeResponse. The Int id
     * names a comment in the first and a review in the second.
     */
    fun toggleCommentHelpful(id: Int, callback: TypedCallback<LikeResponse>) = remote.toggleCommentHelpful(id, callback)
    /**
     * collectionDetail identifies the collection by id-or-slug string, whereas
     * collectionPagination needs the numeric collectionId.
     */
    fun collectionDetail(idSlug: String, callback: TypedCallback<CollectionsResponse>) = remote.collectionDetail(idSlug, callback)
    /**
     * Delegates to toggleFollow; a null userHandle is passed on unchanged.
     */
    fun toggleFollow(userHandle: String?, callback: TypedCallback<FollowResponse>) = remote.toggleFollow(userHandle, callback)
    /**
     * collectionId is an Int here, while limit and page are strings, as in the other paging calls.
     */
    fun collectionPagination(collectionId: Int, limit: String?, page: String?, callback: TypedCallback<CollectionPageResponse>) = remote.collectionPagination(collectionId, limit, page, callback)
    fun toggleReviewHelpful(id: Int, callback: TypedCallback<LikeResponse>) = remote.toggleReviewHelpful(id, callback)
    /**
     * Comments are paged per Int reviewId into CommentsPageResponse, and commentsHelpfulList pages
     * by commentId into OtherUserResponse.
     */
    fun comments(reviewId: Int, limit: String?, page: String?, callback: TypedCallback<CommentsPageResponse>) = remote.comments(reviewId, limit, page, callback)
    fun user(callback: TypedCallback<ItemResponse>) = remote.user(callback)
    fun commentsHelpfulList(commentId: Int, limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.commentsHelpfulList(commentId, limit, page, callback)
    /**
     * The level is reported as RewardsResponse, the same class postReview and editReview return.
     */
    fun userLevel(callback: TypedCallback<RewardsResponse>) = remote.userLevel(callback)
    /**
     * Both subject and message are nullable and go through unchecked, and the reply type is
     * ErrorResponse.
     */
    fun contactUs(subject: String?, message: String?, callback: TypedCallback<ErrorResponse>) = remote.contactUs(subject, message, callback)
    /**
     * latitude and longitude are forwarded as Double with no range check, together with the
     * auto flag.
     */
    fun userLocation(auto: Boolean, cityId: Int, mobileLocationId: Int, latitude: Double, longitude: Double, callback: TypedCallback<ItemResponse>) =
        remote.userLocation(auto, cityId, mobileLocationId, latitude, longitude, callback)
    fun deleteAccount(callback: TypedCallback<DataResponse>) = remote.deleteAccount(callback)
    /**
     * Each of the four device identifiers is nullable, so a caller can send only the ones it
     * holds. They are forwarded in the order fcmToken, playerId, appFlyerId, airshipId.
     */
    fun userMeta(fcmToken: String?, playerId: String?, appFlyerId: String?, airshipId: String?, callback: TypedCallback<UserMetaResponse>) =
        remote.userMeta(fcmToken, playerId, appFlyerId, airshipId, callback)
    /**
     * Delegates to deleteComment, passing the review and comment ids in that order.
     */
    fun deleteComment(reviewId: Int, commentId: Int, callback: TypedCallback<ErrorResponse>) = remote.deleteComment(reviewId, commentId, callback)
    fun userRecentPurchases(url: String?, callback: TypedCallback<RatingResponse>) = remote.userRecentPurchases(url, callback)
    /**
     * The review is deleted by its Int id, the same id form editReview and reportReview use.
     */
    fun deleteReview(id: Int, callback: TypedCallback<ErrorResponse>) = remote.deleteReview(id, callback)
    /**
     * name, handle, email, gender and number are required strings while the image file may be
     * null. userUpdate repeats this File-or-null pattern without handle and email.
     */
    fun userRegister(name: String, handle: String, email: String, gender: String, number: String, file: File?, callback: TypedCallback<ItemResponse>) =
        remote.userRegister(name, handle, email, gender, number, file, callback)
    /**
     * As in postReview, the two lists are handed on as the same instances. oldIdArray holds Int
     * ids and fileList holds Files, and neither is checked for emptiness here.
     */
    fun editReview(id: Int, rating: Int, text: String?, oldIdArray: ArrayList<Int>, fileList: ArrayList<File>, callback: TypedCallback<RewardsResponse>) =
        remote.editReview(id, rating, text, oldIdArray, fileList, callback)
    /**
     * User settings come back typed as PopupResponse, the same class-name family used by
     * usersPopup's payload types.
     */
    fun userSettings(callback: TypedCallback<PopupResponse>) = remote.userSettings(callback)
    /**
     * followerList and followingList page the current user, and their Other variants take a handle
     * first. All four report OtherUserResponse.
     */
    fun followerList(limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.followerList(limit, page, callback)
    fun userSpecificBrands(url: String?, callback: TypedCallback<BrandResponse>) = remote.userSpecificBrands(url, callback)
    fun followerOtherList(userHandle: String?, limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.followerOtherList(userHandle, limit, page, callback)
    /**
     * Delegates to userSpinTheWheel with a nullable url.
     */
    fun userSpinTheWheel(url: String?, callback: TypedCallback<RewardResponse>) = remote.userSpinTheWheel(url, callback)
    fun followingList(limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.followingList(limit, page, callback)
    fun userUpdate(name: String, gender: String, number: String, file: File?, callback: TypedCallback<ItemResponse>) =
        remote.userUpdate(name, gender, number, file, callback)
    fun followingOther(userHandle: String?, limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) =
        remote.followingOther(userHandle, limit, page, callback)
    fun userWelcome(url: String?, callback: TypedCallback<WelcomeResponse>) = remote.userWelcome(url, callback)
    /**
     * Points history is paged with nullable strings into SingleDataResponse.
     */
    fun gamificationPoints(limit: String?, page: String?, callback: TypedCallback<SingleDataResponse>) =
        remote.gamificationPoints(limit, page, callback)
    /**
     * All four wall arguments, page included, are non-null strings, unlike the nullable paging
     * strings elsewhere. The callback may be null and is forwarded unchanged.
     */
    fun wall(action: String, queryTime: String, liveTime: String, page: String, callback: TypedCallback<WallResponse>?) =
        remote.wall(action, queryTime, liveTime, page, callback)
    /**
     * home takes only a nullable callback, forwarded unchanged as in wall and categoryDetail.
     */
    fun home(callback: TypedCallback<FeaturedListResponse>?) = remote.home(callback)
    fun cashbackBalance(callback: TypedCallback<UserCashbackResponse>) = remote.cashbackBalance(callback)
    fun usersPopup(callback: TypedCallback<TypedPayloadList>) = remote.usersPopup(callback)
    /**
     * invite takes no arguments and reports ReferralResponse, while invitedFriends pages the
     * resulting friends by type.
     */
    fun invite(callback: TypedCallback<ReferralResponse>) = remote.invite(callback)
    /**
     * type is non-null while limit and page may be null; all three are forwarded to invitedFriends in
     * that order.
     */
    fun invitedFriends(type: String, limit: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.invitedFriends(type, limit, page, callback)
}
