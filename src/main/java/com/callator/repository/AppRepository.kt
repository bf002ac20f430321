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
     * Every method here is an expression body, so it returns whatever the matching RemoteCalls
     * method returns and adds no caching, retry, validation or use of local state. The wrapper
     * name does not always match the remote method it calls, so behaviour and response type follow
     * the remote method named on the right.
     */
    fun oauthSocial(network: String, socialIdToken: String, callback: TypedCallback<AuthResponse>) = remote.oauthSocial(network, socialIdToken, callback)
    fun oauthSocialWithPassword(email: String?, password: String?, token: String?, callback: TypedCallback<AuthResponse>) = remote.oauthSocialWithPassword(email, password, token, callback)
    /**
     * Delegates to oauthLogout, so callers get that call's effect and its DataResponse.
     */
    fun oauthLogout(callback: TypedCallback<DataResponse>) = remote.oauthLogout(callback)
    /**
     * Delegates to refreshToken; the AuthResponse comes from that call.
     */
    fun refreshToken(callback: TypedCallback<AuthResponse>) = remote.refreshToken(callback)
    fun otherProfile(userId: String?, callback: TypedCallback<ItemResponse>) = remote.otherProfile(userId, callback)
    /**
     * Delegates to postComment, sending text against itemId; a null text is passed on unchanged.
     */
    fun postComment(itemId: Int, text: String?, callback: TypedCallback<CommentResponse>) = remote.postComment(itemId, text, callback)
    /**
     * The same fileList instance is handed to postReview, not copied at this layer, and rating is
     * forwarded with no range check.
     */
    fun postReview(itemId: Int, text: String?, rating: Int, fileList: ArrayList<File>, callback: TypedCallback<RewardsResponse>) = remote.postReview(itemId, text, rating, fileList, callback)
    fun reInvite(callback: TypedCallback<JsonDataResponse>) = remote.reInvite(callback)
    fun reInviteById(id: Int, callback: TypedCallback<JsonDataResponse>) = remote.reInviteById(id, callback)
    /**
     * Delegates to reportComment with page and limit as Int; nothing here rejects zero or negative
     * values.
     */
    fun reportComment(reviewId: Int, commentId: Int, callback: TypedCallback<ErrorResponse>) = remote.reportComment(reviewId, commentId, callback)
    fun reportUser(slug: String?, callback: TypedCallback<ErrorResponse>) = remote.reportUser(slug, callback)
    /**
     * Delegates to reportPhoto with the given id.
     */
    fun reportPhoto(id: Int, callback: TypedCallback<ErrorResponse>) = remote.reportPhoto(id, callback)
    /**
     * Delegates to reportReview with the given id.
     */
    fun reportReview(id: Int, callback: TypedCallback<ErrorResponse>) = remote.reportReview(id, callback)
    fun review(reviewIdSlug: String, callback: TypedCallback<ReviewResponse>) = remote.review(reviewIdSlug, callback)
    fun reviewList(tag: String?, sort: String?, callback: TypedCallback<ReviewListResponse>) = remote.reviewList(tag, sort, callback)
    fun reviewOtherList(userId: String?, tag: String?, sort: String?, callback: TypedCallback<ReviewListResponse>) = remote.reviewOtherList(userId, tag, sort, callback)
    /**
     * Delegates to writeReview with brandIdSlug.
     */
    fun writeReview(brandIdSlug: String, callback: TypedCallback<BrandReviewResponse>) = remote.writeReview(brandIdSlug, callback)
    fun reviewsHelpfulList(id: Int, type: String?, sort: String?, callback: TypedCallback<OtherUserResponse>) = remote.reviewsHelpfulList(id, type, sort, callback)
    fun search(keyword: String?, page: String?, sort: String?, callback: TypedCallback<BrandResponse>) = remote.search(keyword, page, sort, callback)
    fun searchAutoSuggest( keyword: String?, callback: TypedCallback<SearchAutoSuggestResponse>) = remote.searchAutoSuggest(keyword, callback)
    fun seeAllBrandCampaign(brandId: String?, specialBrandsId: String, categoryId: String, callback: TypedCallback<HomeSectionsResponse>) =
        remote.seeAllBrandCampaign(brandId, specialBrandsId, categoryId, callback)
    fun seeAllBrandCampaignCategoryFilter(specialBrandsId: String, categoryId: String, callback: TypedCallback<HomeSectionListResponse>) =
        remote.seeAllBrandCampaignCategoryFilter(specialBrandsId, categoryId, callback)
    /**
     * ids and tags may be null and are forwarded as they are. page and limit stay strings, so no
     * numeric parsing or bounds check happens here.
     */
    fun seeAllBrandCampaignPagination(brandId: String?, specialBrandsId: String, categoryId: String, ids: ArrayList<Int>?, tags: ArrayList<String>?, page: String?, limit: String?, callback: TypedCallback<BrandCampaignResponse>) =
        remote.seeAllBrandCampaignPagination(brandId, specialBrandsId, categoryId, ids, tags, page, limit, callback)
    fun seeAllBrands(brandId: String?, specialBrandsId: String, categoryId: String, tags: ArrayList<String>?, page: String?, limit: String?, callback: TypedCallback<BrandResponse>) =
        remote.seeAllBrands(brandId, specialBrandsId, categoryId, tags, page, limit, callback)
    fun seeAllCategories(specialBrandsId: String, callback: TypedCallback<SeeAllCategoryResponse>) = remote.seeAllCategories(specialBrandsId, callback)
    fun seeAllCollection(collectionId: String?, page: String?, callback: TypedCallback<CollectionResponse>) = remote.seeAllCollection(collectionId, page, callback)
    fun allCities(callback: TypedCallback<CityListResponse>) = remote.allCities(callback)
    fun seeAllRecentPurchase(url: String, page: String?, limit: String?, callback: TypedCallback<RatingResponse>) =
        remote.seeAllRecentPurchase(url, page, limit, callback)
    fun appSettings(callback: TypedCallback<AppConfigResponse>) = remote.appSettings(callback)
    fun seeAllReviews(id: Int, type: String?, sort: String?, callback: TypedCallback<ReviewListResponse>) = remote.seeAllReviews(id, type, sort, callback)
    fun bookmarkList(type: String?, page: String?, callback: TypedCallback<BrandResponse>) = remote.bookmarkList(type, page, callback)
    fun seeAllSpecialBrands(id: String?, callback: TypedCallback<HomeSectionItemsResponse>) =
        remote.seeAllSpecialBrands(id, callback)
    fun bookmarkOtherList(userId: String?, type: String?, page: String?, callback: TypedCallback<BrandResponse>) = remote.bookmarkOtherList(userId, type, page, callback)

    /**
     * Delegates to serverTime; the callback receives a ServerTimeResponse.
     */
    fun serverTime(callback: TypedCallback<ServerTimeResponse>) = remote.serverTime(callback)
    fun brandDetail(url: String, callback: TypedCallback<BrandDetailResponse>) = remote.brandDetail(url, callback)
    fun share(type: String?, userId: String?, brandId: String?, callback: TypedCallback<ListingDataResponse>) = remote.share(type, userId, brandId, callback)
    fun ratingReviews(id: Int, callback: TypedCallback<ReviewDetailResponse>) = remote.ratingReviews(id, callback)
    /**
     * The callback is nullable and passed through unchanged; this layer does not check it for
     * null.
     */
    fun subCategoryDetail(idSlug: String, type: String?, page: String?, callback: TypedCallback<SubCategoryResponse>?) = remote.subCategoryDetail(idSlug, type, page, callback)
    /**
     * Delegates to cashbackActivate with userId.
     */
    fun cashbackActivate(userId: Int, callback: TypedCallback<CashbackInfoResponse>) = remote.cashbackActivate(userId, callback)
    /**
     * Delegates to toggleBookmark, so repeated calls with the same id go to the toggle endpoint
     * each time.
     */
    fun toggleBookmark(id: Int, callback: TypedCallback<BookmarkResponse>) = remote.toggleBookmark(id, callback)
    /**
     * Nullable callback forwarded as is, the same as subCategoryDetail.
     */
    fun categoryDetail(idSlug: String, specialBrandsId: String, callback: TypedCallback<SectionListResponse>?) = remote.categoryDetail(idSlug, specialBrandsId, callback)
    /**
     * Delegates to toggleCommentHelpful for the given id.
     */
    fun toggleCommentHelpful(id: Int, callback: TypedCallback<LikeResponse>) = remote.toggleCommentHelpful(id, callback)
    fun collectionDetail(idSlug: String, callback: TypedCallback<CollectionsResponse>) = remote.collectionDetail(idSlug, callback)
    /**
     * Delegates to toggleFollow; a null id is passed on unchanged.
     */
    fun toggleFollow(id: String?, callback: TypedCallback<FollowResponse>) = remote.toggleFollow(id, callback)
    /**
     * page is an Int here, unlike the string page parameters used by most other paging calls.
     */
    fun collectionPagination(page: Int, type: String?, sort: String?, callback: TypedCallback<CollectionPageResponse>) = remote.collectionPagination(page, type, sort, callback)
    /**
     * Delegates to toggleReviewHelpful for the given id.
     */
    fun toggleReviewHelpful(id: Int, callback: TypedCallback<LikeResponse>) = remote.toggleReviewHelpful(id, callback)
    fun comments(id: Int, type: String?, sort: String?, callback: TypedCallback<CommentsPageResponse>) = remote.comments(id, type, sort, callback)
    fun user(callback: TypedCallback<ItemResponse>) = remote.user(callback)
    fun commentsHelpfulList(id: Int, type: String?, sort: String?, callback: TypedCallback<OtherUserResponse>) = remote.commentsHelpfulList(id, type, sort, callback)
    fun userLevel(callback: TypedCallback<RewardsResponse>) = remote.userLevel(callback)
    fun contactUs(subject: String?, message: String?, callback: TypedCallback<ErrorResponse>) = remote.contactUs(subject, message, callback)
    /**
     * latitude and longitude are forwarded as Double with no range check, together with the
     * enabled flag.
     */
    fun userLocation(enabled: Boolean, page: Int, limit: Int, latitude: Double, longitude: Double, callback: TypedCallback<ItemResponse>) =
        remote.userLocation(enabled, page, limit, latitude, longitude, callback)
    /**
     * Delegates to deleteAccount.
     */
    fun deleteAccount(callback: TypedCallback<DataResponse>) = remote.deleteAccount(callback)
    fun userMeta(key: String?, value: String?, type: String?, extra: String?, callback: TypedCallback<UserMetaResponse>) =
        remote.userMeta(key, value, type, extra, callback)
    /**
     * Delegates to deleteComment, passing page and limit in that order.
     */
    fun deleteComment(reviewId: Int, commentId: Int, callback: TypedCallback<ErrorResponse>) = remote.deleteComment(reviewId, commentId, callback)
    fun userRecentPurchases(type: String?, callback: TypedCallback<RatingResponse>) = remote.userRecentPurchases(type, callback)
    /**
     * Delegates to deleteReview with the given id.
     */
    fun deleteReview(id: Int, callback: TypedCallback<ErrorResponse>) = remote.deleteReview(id, callback)
    /**
     * file may be null and is forwarded as is; the string fields are passed without validation.
     */
    fun userRegister(name: String, handle: String, email: String, gender: String, number: String, file: File?, callback: TypedCallback<ItemResponse>) =
        remote.userRegister(name, handle, email, gender, number, file, callback)
    /**
     * oldIdArray and fileList are forwarded together with no de-duplication or copying at this
     * layer.
     */
    fun editReview(id: Int, rating: Int, text: String?, oldIdArray: ArrayList<Int>, fileList: ArrayList<File>, callback: TypedCallback<RewardsResponse>) =
        remote.editReview(id, rating, text, oldIdArray, fileList, callback)
    fun userSettings(callback: TypedCallback<PopupResponse>) = remote.userSettings(callback)
    fun followerList(userId: String?, type: String?, callback: TypedCallback<OtherUserResponse>) = remote.followerList(userId, type, callback)
    fun userSpecificBrands(userId: String?, callback: TypedCallback<BrandResponse>) = remote.userSpecificBrands(userId, callback)
    fun followerOtherList(userId: String?, type: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.followerOtherList(userId, type, page, callback)
    /**
     * Delegates to userSpinTheWheel with a nullable id.
     */
    fun userSpinTheWheel(id: String?, callback: TypedCallback<RewardResponse>) = remote.userSpinTheWheel(id, callback)
    fun followingList(userId: String?, type: String?, callback: TypedCallback<OtherUserResponse>) = remote.followingList(userId, type, callback)
    fun userUpdate(name: String, gender: String, number: String, file: File?, callback: TypedCallback<ItemResponse>) =
        remote.userUpdate(name, gender, number, file, callback)
    fun followingOther(userId: String?, type: String?, page: String?, callback: TypedCallback<OtherUserResponse>) =
        remote.followingOther(userId, type, page, callback)
    fun userWelcome(id: String?, callback: TypedCallback<WelcomeResponse>) = remote.userWelcome(id, callback)
    fun gamificationPoints(userId: String?, type: String?, callback: TypedCallback<SingleDataResponse>) =
        remote.gamificationPoints(userId, type, callback)
    /**
     * The four strings are required here, but the callback may be null and is forwarded unchanged.
     */
    fun wall(action: String, queryTime: String, liveTime: String, page: String, callback: TypedCallback<WallResponse>?) =
        remote.wall(action, queryTime, liveTime, page, callback)
    /**
     * Delegates to home with a nullable callback.
     */
    fun home(callback: TypedCallback<FeaturedListResponse>?) = remote.home(callback)
    fun cashbackBalance(callback: TypedCallback<UserCashbackResponse>) = remote.cashbackBalance(callback)
    /**
     * Delegates to usersPopup; the result arrives as a TypedPayloadList.
     */
    fun usersPopup(callback: TypedCallback<TypedPayloadList>) = remote.usersPopup(callback)
    fun invite(callback: TypedCallback<ReferralResponse>) = remote.invite(callback)
    /**
     * type is non-null while id and page may be null; all three are forwarded to invitedFriends in
     * that order.
     */
    fun invitedFriends(type: String, id: String?, page: String?, callback: TypedCallback<OtherUserResponse>) = remote.invitedFriends(type, id, page, callback)
}
