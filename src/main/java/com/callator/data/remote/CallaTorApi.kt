/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Retrofit builds the
 * implementation, each method returns an unsent Call, and the converter turns the response body
 * into the named response type. Relative paths resolve against the base URL Retrofit was built
 * with, while methods that take @Url request whatever address the caller supplies. Paged lists
 * share a pair of string query values, limit and page. Register, update, postReview and editReview
 * come in overloads that differ only in whether photo parts are attached.
 */
package com.callator.data.remote

import com.callator.data.remote.response.DataResponse
import com.callator.data.remote.response.data.DataResponse as TokenResponse
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse
import com.callator.data.remote.response.detail.brand.BrandDetailResponse
import com.callator.data.remote.response.cashback.info.CashbackInfoResponse
import com.callator.data.remote.response.cashback.user.UserCashbackResponse
import com.callator.data.remote.response.cashback.json.JsonDataResponse as ReInviteResponse
import com.callator.data.remote.response.category.section.SectionListResponse
import com.callator.data.remote.response.category.subcategory.SubCategoryResponse
import com.callator.data.remote.response.city.list.CityListResponse
import com.callator.data.remote.response.collection.CollectionResponse as CollectionBrandListResponse
import com.callator.data.remote.response.collection.CollectionsResponse
import com.callator.data.remote.response.featured.list.FeaturedListResponse
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.data.remote.home.brandcampaign.BrandCampaignResponse
import com.callator.data.remote.home.collection.CollectionResponse
import com.callator.data.remote.home.review.RatingResponse
import com.callator.data.remote.home.reward.RewardResponse
import com.callator.data.remote.feed.welcome.WelcomeResponse
import com.callator.data.remote.search.SearchAutoSuggestResponse
import com.callator.data.remote.wall.WallResponse
import com.callator.data.remote.api.response.ReviewResponse
import com.callator.data.remote.error.ErrorResponse
import com.callator.data.remote.api.response.review.CommentResponse
import com.callator.data.remote.api.response.review.CommentsPageResponse
import com.callator.data.remote.api.response.review.FollowResponse
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.api.response.review.RewardsResponse as ReviewRewardResponse
import com.callator.data.remote.review.response.ReviewResponse as ReviewListResponse
import com.callator.data.remote.review.detail.ReviewDetailResponse
import com.callator.data.remote.api.response.brand.BrandReviewResponse
import com.callator.data.remote.home.section.HomeSectionListResponse
import com.callator.data.remote.home.section.HomeSectionsResponse
import com.callator.data.remote.category.seeall.SeeAllCategoryResponse
import com.callator.data.remote.home.items.HomeSectionItemsResponse
import com.callator.data.remote.config.AppConfigResponse
import com.callator.data.remote.popup.PopupResponse
import com.callator.data.remote.listing.ListingDataResponse as ShareResponse
import com.callator.data.remote.time.ServerTimeResponse
import com.callator.data.remote.dto.user.SingleDataResponse as GamificationPointsResponse
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.data.remote.dto.user.OtherUserResponse as UserListResponse
import com.callator.data.remote.feed.referral.ReferralResponse
import com.callator.data.remote.feed.wrapper.JsonDataResponse as UserMetaResponse
import com.callator.data.remote.feed.payload.TypedPayloadList
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * A method only builds a request. Nothing is sent until the returned Call is executed or enqueued,
 * and each Call runs once, so a retry needs clone().
 */
interface CallaTorApi {

    /**
     * Serializes the whole map through the configured converter as the request body, so every
     * entry becomes a field of the token request.
     */
    @POST("oauth/token")
    fun oauth(@Body request: Map<String, String>): Call<TokenResponse>

    /**
     * Sends a DELETE with no body, path or query values of its own.
     */
    @DELETE("oauth/token")
    fun oauthLogout(): Call<DataResponse>

    /**
     * The city id is substituted into the path, so city 12 requests home/12 relative to the base
     * URL.
     */
    @GET("home/{City-Id}")
    fun home(@Path("City-Id") city_id: Int): Call<FeaturedListResponse>

    @GET("brand-categories")
    fun seeAllCategories(@Query("special_brands_id") special_brands_id: String): Call<SeeAllCategoryResponse>

    /**
     * The category id fills the path and special_brands_id stays a query value, so id 4 with
     * special brands 3 gives brand-categories/4?special_brands_id=3.
     */
    @GET("brand-categories/{id}")
    fun categoryDetail(
        @Path("id") category_id: String,
        @Query("special_brands_id") special_brands_id: String
    ): Call<SectionListResponse>

    /**
     * Limit and page are strings passed through as given. Subcategory 7 with limit 10 and page 2
     * gives subcategories/7/brands?limit=10&page=2.
     */
    @GET("subcategories/{id}/brands")
    fun subCategoryDetail(
        @Path("id") sub_category_id: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<SubCategoryResponse>

    /**
     * This overload of users/register sends only the text parts in the map, each keyed by its part
     * name. The next overload adds one photo part before them.
     */
    @Multipart
    @POST("users/register")
    fun userRegister(
        @PartMap bodyMap: MutableMap<String, RequestBody>
    ): Call<ItemResponse>

    @Multipart
    @POST("users/register")
    fun userRegister(
        @Part photo: MultipartBody.Part,
        @PartMap bodyMap: MutableMap<String, RequestBody>
    ): Call<ItemResponse>

    /**
     * Update mirrors register: without a photo, only the map parts are sent.
     */
    @Multipart
    @POST("users/update")
    fun userUpdate(
        @PartMap bodyMap: MutableMap<String, RequestBody>
    ): Call<ItemResponse>

    @Multipart
    @POST("users/update")
    fun userUpdate(
        @Part photo: MultipartBody.Part,
        @PartMap bodyMap: MutableMap<String, RequestBody>
    ): Call<ItemResponse>

    /**
     * Each map entry becomes one URL-encoded form field in the POST body. Retrofit encodes keys
     * and values, so callers pass raw text.
     */
    @FormUrlEncoded
    @POST("users/location")
    fun userLocation(
        @FieldMap bodyMap: MutableMap<String, String>
    ): Call<ItemResponse>

    @GET("users")
    fun user(): Call<ItemResponse>

    /**
     * Posts with no id, while reInviteById below targets one user by id. Both decode the same
     * response type.
     */
    @POST("users/reinvite")
    fun reInvite(): Call<ReInviteResponse>

    @GET("app-settings")
    fun appSettings(): Call<AppConfigResponse>

    @GET
    fun seeAllSpecialBrands(
        @Url url: String
    ): Call<HomeSectionItemsResponse>

    @GET
    fun brandDetail(
        @Url url: String
    ): Call<BrandDetailResponse>

    /**
     * The query values are appended to the caller's url. sort becomes one sort[] parameter per
     * list element, so a list of name then rating sends two sort[] values in that order, and an
     * empty list sends none.
     */
    @GET
    fun seeAllBrands(
        @Url url: String,
        @Query("special_brands_id") special_brands_id: String,
        @Query("category_id") category_id: String,
        @Query("sort[]") sort: ArrayList<String>,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<BrandResponse>

    /**
     * Retrofit URL-encodes the keyword, so spaces and symbols the user typed need no escaping
     * before the call.
     */
    @GET("brands/search")
    fun search(
        @Query("keyword") keyword: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<BrandResponse>

    @GET
    fun userSpecificBrands(
        @Url url: String
    ): Call<BrandResponse>

    @GET("campaigns/categories")
    fun seeAllBrandCampaignCategoryFilter(
        @Query("special_brands_id") special_brands_id: String,
        @Query("category_id") category_id: String
    ): Call<HomeSectionListResponse>

    @GET
    fun seeAllBrandCampaign(
        @Url url: String,
        @Query("special_brands_id") special_brands_id: String,
        @Query("category_id") category_id: String
    ): Call<HomeSectionsResponse>

    /**
     * filter[] repeats once per element, so a list of 2 and 5 sends two filter[] values, 2 then 5.
     * It sits beside the same repeated sort[] scheme and the limit and page strings.
     */
    @GET
    fun seeAllBrandCampaignPagination(
        @Url url: String,
        @Query("special_brands_id") special_brands_id: String,
        @Query("category_id") category_id: String,
        @Query("filter[]") filter: ArrayList<Int>,
        @Query("sort[]") sort: ArrayList<String>,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<BrandCampaignResponse>

    @GET("cashback/balance")
    fun cashbackBalance(): Call<UserCashbackResponse>

    /**
     * Uses GET with the brand id in the path, so the request carries no body.
     */
    @GET("brands/{id}/cashback")
    fun cashbackActivate(
        @Path("id") brand_id: Int
    ): Call<CashbackInfoResponse>

    @GET
    fun userRecentPurchases(
        @Url url: String
    ): Call<RatingResponse>

    @GET
    fun seeAllRecentPurchase(
        @Url url: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<RatingResponse>


    /**
     * Returns a page of UserListResponse from the comment's helpfuls path. reviewsHelpfulList
     * below does the same for reviews and differs only in its path prefix.
     */
    @GET("comments/{commentId}/helpfuls")
    fun commentsHelpfulList(
        @Path("commentId") commentId: Int,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>


    @GET("reviews/{reviewId}/helpfuls")
    fun reviewsHelpfulList(
        @Path("reviewId") reviewId: Int,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>

    @GET("brands/{brandId}/ratings-reviews")
    fun ratingReviews(
        @Path("brandId") brandId: Int
    ): Call<ReviewDetailResponse>

    @GET("reviews/{reviewId}/comments")
    fun comments(
        @Path("reviewId") reviewId: Int,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<CommentsPageResponse>

    /**
     * Posts form fields to the same reviews/{reviewId}/comments path that comments above reads
     * with GET.
     */
    @FormUrlEncoded
    @POST("reviews/{reviewId}/comments")
    fun postComment(
        @Path("reviewId") reviewId: Int,
        @FieldMap bodyMap: MutableMap<String, String>
    ): Call<CommentResponse>

    @GET("users/popup")
    fun usersPopup(): Call<TypedPayloadList>


    @GET
    fun userSpinTheWheel(
        @Url url: String
    ): Call<RewardResponse>

    @GET("users/settings")
    fun userSettings(): Call<PopupResponse>

    @GET
    fun userWelcomeData(@Url url: String): Call<WelcomeResponse>

    @GET("users/invite")
    fun invite(): Call<ReferralResponse>

    @POST("users/{userId}/reinvite")
    fun reInviteById(
        @Path("userId") userId: Int
    ): Call<ReInviteResponse>

    /**
     * type is sent verbatim as a query value, ahead of limit and page.
     */
    @GET("users/invited-friends")
    fun invitedFriends(
        @Query("type") type: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>

    /**
     * Takes the review id as a String here, while the edit, delete and report calls below take an
     * Int for the same reviews/{id} path form.
     */
    @GET("reviews/{reviewID}")
    fun review(
        @Path("reviewID") reviewId: String
    ): Call<ReviewResponse>

    @GET("users/reviews")
    fun reviewList(
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<ReviewListResponse>

    @GET("users/bookmarks")
    fun bookmarkList(
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<BrandResponse>

    @GET("users/followings")
    fun followingList(
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>

    @GET("users/followers")
    fun followerList(
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>

    @GET("brands/{brandId}/user-review")
    fun reviewWrite(
        @Path("brandId") brandId: String
    ): Call<BrandReviewResponse>

    /**
     * Posts only the map parts to reviews. The overload below adds an array of photo parts.
     */
    @Multipart
    @POST("reviews")
    fun postReview(
        @PartMap bodyPartsMap: MutableMap<String, RequestBody>
    ): Call<ReviewRewardResponse>

    @GET("brands/search/auto-suggest")
    fun searchAutoSuggest(
        @Query("keyword") keyword: String
    ): Call<SearchAutoSuggestResponse>

    @GET("brands/{brandId}/reviews")
    fun seeAllReviews(
        @Path("brandId") brandId: Int,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<ReviewListResponse>

    @GET("collections")
    fun seeAllCollection(
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<CollectionResponse>

    @GET("collections/{collectionId}")
    fun collectionDetail(
        @Path("collectionId") collectionId: String
    ): Call<CollectionsResponse>

    @GET("collections/{collectionId}/brand")
    fun collectionPagination(
        @Path("collectionId") collectionId: Int,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<CollectionBrandListResponse>

    /**
     * Each array element becomes a separate multipart part, so an empty array sends only the map
     * parts, just as the overload without photos does.
     */
    @Multipart
    @POST("reviews")
    fun postReview(
        @Part photo: Array<MultipartBody.Part>,
        @PartMap bodyPartsMap: MutableMap<String, RequestBody>
    ): Call<ReviewRewardResponse>

    /**
     * Edits use a multipart POST on reviews/{id}. Parts are written in parameter order: photos
     * first, then the map entries.
     */
    @Multipart
    @POST("reviews/{reviewID}")
    fun editReview(
        @Path("reviewID") reviewId: Int,
        @Part photo: Array<MultipartBody.Part>,
        @PartMap bodyPartsMap: MutableMap<String, RequestBody>
    ): Call<ReviewRewardResponse>

    /**
     * Adds prevPhotos as further parts after the new photos, so the body order is photos,
     * prevPhotos, then the map entries.
     */
    @Multipart
    @POST("reviews/{reviewID}")
    fun editReview(
        @Path("reviewID") reviewId: Int,
        @Part photo: Array<MultipartBody.Part>,
        @Part prevPhotos: Array<MultipartBody.Part>,
        @PartMap bodyPartsMap: MutableMap<String, RequestBody>
    ): Call<ReviewRewardResponse>

    /**
     * Only the review id is sent, with no wanted state, so the resulting helpful state must be
     * read from the returned LikeResponse.
     */
    @POST("reviews/{reviewId}/helpfuls")
    fun toggleReviewHelpful(
        @Path("reviewId") reviewId: Int
    ): Call<LikeResponse>

    /**
     * Builds share?type=...&campaign_id=...&brand_id=... in that order from the three strings.
     */
    @GET("share")
    fun share(
        @Query("type") type: String,
        @Query("campaign_id") campaign_id: String,
        @Query("brand_id") brand_id: String
    ): Call<ShareResponse>

    /**
     * Users are addressed by handle here and in the other {userHandle} paths. Retrofit
     * percent-encodes the handle, so a slash in it cannot split the path.
     */
    @POST("users/{userHandle}/follow")
    fun toggleFollow(
        @Path("userHandle") userHandle: String
    ): Call<FollowResponse>

    /**
     * As with the helpful toggles, only the brand id goes out and no wanted state is passed.
     */
    @POST("users/brands/{brandId}/bookmark")
    fun toggleBookmark(
        @Path("brandId") brandId: Int
    ): Call<BookmarkResponse>

    @GET("users/{userHandle}")
    fun otherProfile(
        @Path("userHandle") userHandle: String
    ): Call<ItemResponse>

    /**
     * Reports decode into ErrorResponse, the same type used by the delete and contact-us calls
     * below.
     */
    @POST("users/{userHandle}/reports")
    fun reportOtherProfile(
        @Path("userHandle") userHandle: String
    ): Call<ErrorResponse>

    @POST("reviews/{reviewId}/reports")
    fun reportReview(
        @Path("reviewId") reviewId: Int
    ): Call<ErrorResponse>

    /**
     * The comment is addressed under its review, so both ids are required, in the order reviewId
     * then commentId.
     */
    @POST("reviews/{reviewId}/comments/{commentId}/reports")
    fun reportComment(
        @Path("reviewId") reviewId: Int,
        @Path("commentId") commentId: Int
    ): Call<ErrorResponse>

    /**
     * This path puts the comment directly under comments/, unlike reportComment and deleteComment,
     * which nest it under its review.
     */
    @POST("comments/{commentsId}/helpfuls")
    fun toggleCommentHelpful(
        @Path("commentsId") commentsId: Int
    ): Call<LikeResponse>

    @DELETE("reviews/{reviewID}")
    fun deleteReview(
        @Path("reviewID") reviewId: Int
    ): Call<ErrorResponse>

    @DELETE("reviews/{reviewID}/comments/{commentID}")
    fun deleteComment(
        @Path("reviewID") reviewId: Int,
        @Path("commentID") commentId: Int
    ): Call<ErrorResponse>

    @POST("media/{mediaID}/reports")
    fun reportPhoto(
        @Path("mediaID") mediaId: Int
    ): Call<ErrorResponse>

    @GET("server-time")
    fun serverTime(): Call<ServerTimeResponse>

    /**
     * query_time and live_time are marked encoded = true, so Retrofit inserts them unchanged. A
     * timestamp containing a space or '+' must be percent-encoded by the caller, or the '+' may be
     * read as a space.
     */
    @GET("wall-feeds")
    fun wall(
        @Query("action") action: String,
        @Query(value = "query_time", encoded = true) queryTime: String,
        @Query(value = "live_time", encoded = true) liveTime: String,
        @Query("page") page: String
    ): Call<WallResponse>

    @GET("actions")
    fun gamificationPoints(
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<GamificationPointsResponse>

    /**
     * Level data decodes into the same rewards type that postReview and editReview return.
     */
    @GET("users/levels")
    fun userLevel(): Call<ReviewRewardResponse>

    @GET("cities")
    fun allCities(): Call<CityListResponse>

    /**
     * Sends a PATCH with a form-encoded body. The order of the two annotations does not matter to
     * Retrofit.
     */
    @PATCH("users/update_meta")
    @FormUrlEncoded
    fun userMeta(
        @FieldMap bodyMap: MutableMap<String, String>
    ): Call<UserMetaResponse>

    @FormUrlEncoded
    @POST("contact-us")
    fun contactUs(
        @FieldMap bodyMap: MutableMap<String, String>
    ): Call<ErrorResponse>

    /**
     * The {userHandle} list variants here and below mirror the signed-in user's bookmark,
     * following, follower and review lists. They add the handle to the path and decode the same
     * response types.
     */
    @GET("users/{userHandle}/bookmarks")
    fun bookmarkOtherList(
        @Path("userHandle") userHandle: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<BrandResponse>

    @GET("users/{userHandle}/followings")
    fun followingOtherList(
        @Path("userHandle") userHandle: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>

    @GET("users/{userHandle}/followers")
    fun followerOtherList(
        @Path("userHandle") userHandle: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<UserListResponse>

    @GET("users/{userHandle}/reviews")
    fun reviewOtherList(
        @Path("userHandle") userHandle: String,
        @Query("limit") limit: String,
        @Query("page") page: String
    ): Call<ReviewListResponse>

    /**
     * Takes no arguments and decodes the same DataResponse type as oauthLogout.
     */
    @DELETE("users/delete-account")
    fun deleteAccount(): Call<DataResponse>

}
