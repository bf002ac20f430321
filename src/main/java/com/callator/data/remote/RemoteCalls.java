/*
 * Sends the app's REST requests through CallaTorApi and turns the replies into calls on the
 * TypedCallback methods onSuccess, onErrorCode, onJsonResponse or onError. Request methods differ
 * only in how they shape their input. Some pass strings straight through, some build form maps or
 * multipart parts and pick an api overload by whether files are present, and several turn empty
 * ids into null. Replies are sorted on two axes: the server's own code field when a body was
 * parsed, and the HTTP status when it was not. A shared generic apology stands in for empty or
 * hidden messages. The error paths also write app-wide preferences in AppSettings and may clear
 * the user session, so they have effects beyond the callback.
 */
package com.callator.data.remote;

import com.callator.App;
import com.callator.callback.TypedCallback;
import com.callator.storage.settings.AppSettings;
import com.callator.data.model.user.User;
import com.callator.data.remote.response.BaseResponse;
import com.callator.data.remote.response.data.AuthToken;
import com.callator.data.remote.response.data.DataResponse;
import com.callator.data.remote.response.cashback.info.CashbackInfoResponse;
import com.callator.data.remote.response.cashback.user.UserCashbackResponse;
import com.callator.data.remote.response.cashback.json.JsonDataResponse;
import com.callator.data.remote.response.category.section.SectionListResponse;
import com.callator.data.remote.response.category.subcategory.SubCategoryResponse;
import com.callator.data.remote.response.city.list.CityListResponse;
import com.callator.data.remote.response.collection.CollectionsResponse;
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse;
import com.callator.data.remote.response.detail.brand.BrandDetailResponse;
import com.callator.data.remote.search.SearchAutoSuggestResponse;
import com.callator.data.remote.response.featured.list.FeaturedListResponse;
import com.callator.data.remote.home.brand.BrandResponse;
import com.callator.data.remote.home.brandcampaign.BrandCampaignResponse;
import com.callator.data.remote.home.collection.CollectionResponse;
import com.callator.data.remote.home.review.RatingResponse;
import com.callator.data.remote.feed.welcome.WelcomeResponse;
import com.callator.data.remote.home.reward.RewardResponse;
import com.callator.data.remote.wall.WallResponse;
import com.callator.data.remote.error.ErrorResponse;
import com.callator.data.remote.api.response.review.CommentResponse;
import com.callator.data.remote.api.response.review.CommentsPageResponse;
import com.callator.data.remote.api.response.review.FollowResponse;
import com.callator.data.remote.api.response.review.LikeResponse;
import com.callator.data.remote.api.response.review.RewardsResponse;
import com.callator.data.remote.review.response.ReviewResponse;
import com.callator.data.remote.review.detail.ReviewDetailResponse;
import com.callator.data.remote.api.response.brand.BrandReviewResponse;
import com.callator.data.remote.home.section.HomeSectionListResponse;
import com.callator.data.remote.home.section.HomeSectionsResponse;
import com.callator.data.remote.category.seeall.SeeAllCategoryResponse;
import com.callator.data.remote.home.items.HomeSectionItemsResponse;
import com.callator.data.remote.config.AppConfigResponse;
import com.callator.data.remote.popup.PopupResponse;
import com.callator.data.remote.listing.ListingDataResponse;
import com.callator.data.remote.time.ServerTimeResponse;
import com.callator.data.remote.dto.user.ItemResponse;
import com.callator.data.remote.dto.user.OtherUserResponse;
import com.callator.data.remote.dto.user.SingleDataResponse;
import com.callator.data.remote.feed.referral.ReferralResponse;
import com.callator.data.remote.feed.payload.TypedPayloadList;
import com.callator.util.AccountHelper;
import com.callator.util.AnalyticsHelper;
import com.callator.util.CoordinateFormatter;
import com.callator.util.Logger;
import com.callator.helpers.network.RequestBodyFactory;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Thin wrapper over CallaTorApi. Each public method builds the request, enqueues exactly one
 * asynchronous call and returns at once. Replies with a parsed body go to handleResponse. Replies
 * without one go to handleErrorBody. Transport errors go to handleFailure where an onFailure body
 * calls it. No method returns a value or blocks, so callers get results only through the
 * TypedCallback.
 */
public class RemoteCalls {
    /**
     * The only field and the only collaborator for network work. Every request method calls
     * exactly one method on it and never swaps it, so all traffic from this class goes through the
     * instance given to the constructor.
     */
    private final CallaTorApi api;

    /**
     * Besides the api, the request methods read only their arguments, AppSettings (refreshToken)
     * and the stored user profile (home). Two calls made in a row therefore share no state inside
     * this object, and their replies may arrive in either order.
     */
    public RemoteCalls(CallaTorApi api) {
        this.api = api;
    }

    /**
     * Decides the outcome for a reply that carried a parsed body. isSuccess, message and code all
     * come from that body, not from HTTP, so code here is the server's own field and can differ
     * from the HTTP status. A true flag passes the body and message to onSuccess. Otherwise the
     * code and message pick among onErrorCode, the 503 path and the generic apology. Example:
     * success false, code 409, message "" gives onErrorCode(generic apology, 409), while the same
     * reply with message "Taken" gives onErrorCode("Taken", 409).
     */
    private void handleResponse(Response response, boolean isSuccess, String message, int code, TypedCallback callback) {
        if (response.isSuccessful()) {
            if (isSuccess) {
                callback.onSuccess(response.body(), message);
            } else {
                // Code 401 is tested before the empty-message check, so a 401 reaches onErrorCode
                // with the server message even when that message is the empty string.
                if (code == 401) {
                    callback.onErrorCode(message, code);
                } else if (code == 503) {
                    // On 503 no callback method is called at all; only the preference step in
                    // handleServiceUnavailable runs, so the caller gets no reply for this request.
                    handleServiceUnavailable();
                } else if (!message.equals("")) {
                    callback.onErrorCode(message, code);
                } else {
                    callback.onErrorCode("Apologies for the inconvenience. Please try\n again in few minutes.", code);
                }
            }
        } else {
            callback.onError("Apologies for the inconvenience. Please try\n again in few minutes.");
        }
    }

    /**
     * Handles failures that Retrofit reports through onFailure, such as timeouts or refused
     * connections, where no HTTP reply exists. path is the failing request URL, supplied by each
     * onFailure body from call.request(). The throwable's message and that URL are logged to
     * analytics first, then the callback gets onError. Each exception branch below passes the same
     * apology text, so the message alone does not tell a caller which kind of failure happened.
     */
    private void handleFailure(TypedCallback callback, Throwable t, String path) {
        // Logging comes before the callback, so the failure event is recorded even if the callback
        // itself throws. Throwable.getMessage() can be null, and it is passed to the logger as is.
        AnalyticsHelper.Companion.logApiFailure(t.getMessage(), path);
        // SocketTimeoutException is an IOException, while java.util.concurrent.TimeoutException is
        // a separate checked exception, so the two timeout kinds need separate instanceof tests;
        // ConnectException is another IOException subtype.
        if (t instanceof SocketTimeoutException) {
            callback.onError("Apologies for the inconvenience. Please try\n again in few minutes.");
        } else if (t instanceof TimeoutException) {
            callback.onError("Apologies for the inconvenience. Please try\n again in few minutes.");
        } else if (t instanceof ConnectException) {
            callback.onError("Apologies for the inconvenience. Please try\n again in few minutes.");
        } else {
            callback.onError("Apologies for the inconvenience. Please try\n again in few minutes.");
        }
    }

    /**
     * Reached on code or status 503 from either reply handler. It logs the stored language
     * preference next to the current app version name, then writes the version name into the
     * language preference, but only when that preference is empty. After the first write the
     * preference is non-empty, so later 503 replies only log. The caller's callback is never
     * touched here.
     */
    private void handleServiceUnavailable() {
        Logger.Companion.debug("API-DEP", "Dep:" + AppSettings.Prefs.getLanguage() + " | Cur:" + App.getVersionName());
        // equals on the stored value needs getLanguage() to return a non-null string; only the
        // exact empty string triggers the write.
        if (AppSettings.Prefs.getLanguage().equals("")) {
            AppSettings.Prefs.setLanguage(App.getVersionName());
        }
    }

    /**
     * Handles replies with no parsed body, which covers every non-2xx status. The error body must
     * be JSON with a "message" string, and the HTTP status then chooses the outcome. A missing
     * "message" field, invalid JSON or a null error body ends in the catch, with a fixed parse
     * message. A 2xx reply whose body Retrofit leaves null, such as status 204, also lands here,
     * and since errorBody() is null for successful replies, it takes that catch path too.
     */
    private void handleErrorBody(Response response, TypedCallback callback) {
        // The try also wraps the callback calls, so an exception thrown from inside onErrorCode or
        // onJsonResponse is caught below and followed by a second call, onError, on the same
        // callback.
        try {
            // An OkHttp response body can be read only once, so the text is read a single time and
            // every later field comes from this one JSONObject.
            JSONObject jsonObject = new JSONObject(response.errorBody().string());
            String message = jsonObject.getString("message");

            // Every parsed error is logged with its message, HTTP status and request URL before
            // the status is checked. 503 and 402 replies are therefore logged even though they
            // take their own paths below.
            AnalyticsHelper.Companion.logApiError(message, response.code(), response.raw().request().url().toString());

            int code = response.code();
            // This switch uses the HTTP status, unlike handleResponse, which switches on the code
            // field inside a parsed body; a status with no case falls to default.
            switch (code) {
                case 401:
                    callback.onErrorCode(message, code);
                    break;
                case 500:
                    // Status 500 drops whatever message the server sent and reports the generic
                    // apology with code 500.
                    callback.onErrorCode("Apologies for the inconvenience. Please try\n again in few minutes.", code);
                    break;
                // As in handleResponse, a 503 produces no callback; only the preference step runs.
                case 503:
                    handleServiceUnavailable();
                    break;

                // Statuses 422 and 428 carry a field-level "errors" value next to "message". Its
                // text is read with getString and parsed into a new JSONObject, which
                // onJsonResponse receives along with the top-level message. Example: message
                // "Invalid" with errors text {"email":["taken"]} yields
                // onJsonResponse({"email":["taken"]}, "Invalid"). A missing "errors" field, or
                // text that is not a JSON object, ends in the catch below.
                case 422:
                case 428:
                    callback.onJsonResponse(new JSONObject(jsonObject.getString("errors")), message);
                    break;
                case 402:
                    // Status 402: this block runs only while the dark-mode preference is false. It
                    // clears the user session when logged in and stores the server message as the
                    // ban message. Because the flag is set to true afterwards on every 402, a
                    // second 402 skips both steps and only reaches onErrorCode.
                    if (!AppSettings.Prefs.isDarkModeEnabled()) {
                        if (AppSettings.Prefs.isLoggedIn()) {
                            AccountHelper.SessionManager.clearUserSession();
                        }

                        // The ban message is saved whether or not a session was cleared, so a user
                        // who was already logged out still gets it stored.
                        AppSettings.Prefs.setBanUserMessage(message);
                    }

                    // Set outside the inner check, so it is written on each 402, including ones
                    // where the block above was skipped.
                    AppSettings.Prefs.setDarkModeEnabled(true);
                    callback.onErrorCode(message, code);
                    break;
                default:
                    // Any status not listed, such as 400, 403 or 404, passes the server message
                    // through. An empty message is replaced by the generic apology. Example:
                    // status 404 with message "Not found" gives onErrorCode("Not found", 404).
                    if (!message.equals("")) {
                        callback.onErrorCode(message, code);
                    } else {
                        callback.onErrorCode("Apologies for the inconvenience. Please try\n again in few minutes.", code);
                    }
            }
        } catch (Exception e) {
            // The callback hears about the parse problem first, then the failure is logged with
            // the HTTP status and URL, which are still available when the body could not be read.
            callback.onError("Error parsing error body");
            AnalyticsHelper.Companion.logApiError("Error parsing error body", response.code(), response.raw().request().url().toString());
        }
    }

    /**
     * Argument order is userHandle, limit, page, the same as followerOtherList.
     */
    public void followingOther(String userHandle, String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // Enqueues the follow-list request for another user and returns at once. The callback
        // fires later from onResponse or onFailure. Replies arrive as OtherUserResponse, the type
        // also used by the follower, invited-friends and helpful-user lists.
        api.followingOtherList(userHandle, limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                // A non-null body means Retrofit parsed a 2xx reply, so the body's own success
                // flag, message and code decide the outcome in handleResponse. A null body comes
                // from a non-2xx status or an empty 2xx reply and goes to handleErrorBody, which
                // works from the HTTP status instead. Each request method below repeats this same
                // test.
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                // call.request() is the request that failed, so its URL names the endpoint in the
                // analytics failure entry; it is read here rather than stored earlier because the
                // call object carries it.
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Builds a multipart profile update from text parts and an optional image. Fields are added
     * only when they carry a value: an empty name or gender is left out, while mobile_number is
     * always present. name, gender and number must be non-null, since isEmpty and equals are
     * called on them directly.
     */
    public void userUpdate(String name, String gender, String number, File imageFile, TypedCallback<ItemResponse> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        // The _method part with value "patch" is included on both branches below, with or without
        // an image.
        params.put("_method", RequestBodyFactory.Companion.createTextBody("patch"));
        if (!name.isEmpty()) {
            params.put("name", RequestBodyFactory.Companion.createTextBody(name));
        }
        if (!gender.isEmpty()) {
            params.put("gender", RequestBodyFactory.Companion.createTextBody(gender));
        }
        // A number equal to exactly "+92" is sent as an empty mobile_number rather than left out.
        // Any other value, including "", is sent as typed, so "" also goes out as "". userRegister
        // differs: there a "+92" number means the field is not sent.
        if (!number.equals("+92")) {
            params.put("mobile_number", RequestBodyFactory.Companion.createTextBody(number));
        } else {
            params.put("mobile_number", RequestBodyFactory.Companion.createTextBody(""));
        }

        // A non-null file picks the api overload that takes a profile_image part built from the
        // file's absolute path. A null file picks the overload with only the text map. Both
        // branches share the same reply handling and callback.
        if (imageFile != null) {
            api.userUpdate(RequestBodyFactory.Companion.createFilePart("profile_image", imageFile.getAbsolutePath()), params).enqueue(new Callback<ItemResponse>() {
                @Override
                public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<ItemResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        } else {
            api.userUpdate(params).enqueue(new Callback<ItemResponse>() {
                @Override
                public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<ItemResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        }
    }

    public void gamificationPoints(String limit, String page, TypedCallback<SingleDataResponse> callback) {
        // limit and page are strings handed to the api in that order. No paging arithmetic or
        // parsing is done here, so a non-numeric value reaches the server unchanged. Replies
        // arrive as SingleDataResponse.
        api.gamificationPoints(limit, page).enqueue(new Callback<SingleDataResponse>() {
            @Override
            public void onResponse(Call<SingleDataResponse> call, Response<SingleDataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<SingleDataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * url is passed through as a string. No check is done here.
     */
    public void userWelcome(String url, TypedCallback<WelcomeResponse> callback) {
        api.userWelcomeData(url).enqueue(new Callback<WelcomeResponse>() {
            @Override
            public void onResponse(Call<WelcomeResponse> call, Response<WelcomeResponse> response) {
                // WelcomeResponse goes through the same routing as every other call: its success
                // flag picks onSuccess or the error paths in handleResponse.
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<WelcomeResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void wall(String action, String queryTime, String liveTime, String page, TypedCallback<WallResponse> callback) {
        // Four strings go to the api in the order action, queryTime, liveTime, page, with no
        // conversion. Unlike most list calls here, there is no limit argument.
        api.wall(action, queryTime, liveTime, page).enqueue(new Callback<WallResponse>() {
            @Override
            public void onResponse(Call<WallResponse> call, Response<WallResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<WallResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void home(TypedCallback<FeaturedListResponse> callback) {
        // The city id is read from the stored user profile when this method runs, not when the
        // reply comes back. If the profile or its city is null, the method throws before any
        // request is queued and the callback is never called. The city id is the only request
        // input.
        api.home(User.getUserProfile().getCity().getId()).enqueue(new Callback<FeaturedListResponse>() {
            @Override
            public void onResponse(Call<FeaturedListResponse> call, Response<FeaturedListResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<FeaturedListResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void cashbackBalance(TypedCallback<UserCashbackResponse> callback) {
        // Takes no request data. The balance arrives as UserCashbackResponse, and nothing in this
        // class stores it.
        api.cashbackBalance().enqueue(new Callback<UserCashbackResponse>() {
            @Override
            public void onResponse(Call<UserCashbackResponse> call, Response<UserCashbackResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<UserCashbackResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void usersPopup(TypedCallback<TypedPayloadList> callback) {
        // Takes no arguments. The reply type is TypedPayloadList, and it reaches onSuccess only
        // when its success flag is true.
        api.usersPopup().enqueue(new Callback<TypedPayloadList>() {
            @Override
            public void onResponse(Call<TypedPayloadList> call, Response<TypedPayloadList> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<TypedPayloadList> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void invite(TypedCallback<ReferralResponse> callback) {
        // Takes no arguments and returns ReferralResponse. Its companions reInvite and
        // reInviteById use a different reply type.
        api.invite().enqueue(new Callback<ReferralResponse>() {
            @Override
            public void onResponse(Call<ReferralResponse> call, Response<ReferralResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ReferralResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * type is sent as given, next to limit and page, in that order.
     */
    public void invitedFriends(String type, String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // type, limit and page go to the api unchanged. The reply shares the OtherUserResponse
        // type with the follower lists, so the same list handling can consume both.
        api.invitedFriends(type, limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Token exchange for a social login. grant_type is fixed to "social" for both social methods.
     * The network argument only fills the "network" field.
     */
    public void oauthSocial(String network, String token, TypedCallback<DataResponse> callback) {
        // Builds a plain string map for the token endpoint. Of these fields, only network and
        // access_token come from the caller, and the rest are constants.
        HashMap<String, String> params = new HashMap<>();
        // The client_secret and client_id constants are written out separately in oauthSocial,
        // oauthSocialWithPassword and refreshToken. A change to one has to be copied into the
        // other two, or the three requests stop matching.
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("client_id", "1");
        params.put("grant_type", "social");
        params.put("network", network);
        params.put("access_token", token);

        // The reply type is the DataResponse from the response.data package. It differs from the
        // DataResponse in the response package that oauthLogout and deleteAccount use.
        api.oauth(params).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void oauthSocialWithPassword(String network, String token, String password, TypedCallback<DataResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("client_id", "1");
        params.put("grant_type", "social");
        params.put("network", network);
        params.put("access_token", token);
        // The only difference from oauthSocial is this extra password field. The same api.oauth
        // endpoint and the same grant_type "social" are used.
        params.put("password", password);

        api.oauth(params).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void oauthLogout(TypedCallback<com.callator.data.remote.response.DataResponse> callback) {
        // Takes no arguments and replies with the response-package DataResponse. Nothing here
        // clears AppSettings or the session. In this class only the 402 path in handleErrorBody
        // does that.
        api.oauthLogout().enqueue(new Callback<com.callator.data.remote.response.DataResponse>() {
            @Override
            public void onResponse(Call<com.callator.data.remote.response.DataResponse> call, Response<com.callator.data.remote.response.DataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<com.callator.data.remote.response.DataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void refreshToken(TypedCallback<DataResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The stored oauth JSON is read and converted when this method runs. A refresh token must
        // therefore already be saved in AppSettings before the call. getRefreshToken is called on
        // the converted object without a null check.
        AuthToken token = CoordinateFormatter.Companion.jsonToOAuth(AppSettings.Prefs.getOauth());
        params.put("client_secret", "YOUR_CLIENT_SECRET");
        params.put("client_id", "1");
        params.put("grant_type", "refresh_token");
        // scope is sent as an empty string rather than left out, so the key is always present in
        // the refresh request.
        params.put("scope", "");
        params.put("refresh_token", token.getRefreshToken());

        api.oauth(params).enqueue(new Callback<DataResponse>() {
            @Override
            public void onResponse(Call<DataResponse> call, Response<DataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<DataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void otherProfile(String userHandle, TypedCallback<ItemResponse> callback) {
        // userHandle is the only input and is passed unchanged. The reply type is ItemResponse,
        // the same type returned by user, userUpdate, userRegister and userLocation.
        api.otherProfile(userHandle).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void postComment(int reviewId, String comment, TypedCallback<CommentResponse> callback) {
        // The comment text is the only form field. reviewId goes to the api as a separate int
        // argument, not inside the map. An empty comment is sent as is.
        HashMap<String, String> params = new HashMap<>();
        params.put("comment", comment);

        api.postComment(reviewId, params).enqueue(new Callback<CommentResponse>() {
            @Override
            public void onResponse(Call<CommentResponse> call, Response<CommentResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CommentResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void postReview(int rating, String review, int brandId, ArrayList<File> photos, TypedCallback<RewardsResponse> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        // Integer fields are turned into text with intToString before they are wrapped as form
        // bodies. rating and brand_id therefore go out as strings, not numbers.
        params.put("rating", RequestBodyFactory.Companion.createTextBody(CoordinateFormatter.Companion.intToString(rating)));
        // rating and brand_id go through intToString, but the review text is wrapped as given, so
        // an empty review is sent as an empty comment part.
        params.put("comment", RequestBodyFactory.Companion.createTextBody(review));
        params.put("brand_id", RequestBodyFactory.Companion.createTextBody(CoordinateFormatter.Companion.intToString(brandId)));

        // photos must be non-null because size() is called on it. An empty list selects the
        // overload with only text parts. In a non-empty list each file becomes one "photos[]"
        // part, so three files send three parts with that same name.
        if (photos.size() > 0) {
            api.postReview(RequestBodyFactory.Companion.createFileParts("photos[]", photos), params).enqueue(new Callback<RewardsResponse>() {
                @Override
                public void onResponse(Call<RewardsResponse> call, Response<RewardsResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<RewardsResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        } else {
            api.postReview(params).enqueue(new Callback<RewardsResponse>() {
                @Override
                public void onResponse(Call<RewardsResponse> call, Response<RewardsResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<RewardsResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        }

    }

    public void reInvite(TypedCallback<JsonDataResponse> callback) {
        // Takes no arguments. JsonDataResponse here is the one from the cashback.json package.
        // userMeta replies with a different JsonDataResponse from feed.wrapper.
        api.reInvite().enqueue(new Callback<JsonDataResponse>() {
            @Override
            public void onResponse(Call<JsonDataResponse> call, Response<JsonDataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<JsonDataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reInviteById(int id, TypedCallback<JsonDataResponse> callback) {
        // Same reply type as reInvite. The only difference is the int id handed to the api.
        api.reInviteById(id).enqueue(new Callback<JsonDataResponse>() {
            @Override
            public void onResponse(Call<JsonDataResponse> call, Response<JsonDataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<JsonDataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reportComment(int reviewId, int commentId, TypedCallback<ErrorResponse> callback) {
        // Both ids are ints and are passed in the order review, comment, the same order
        // deleteComment uses. ErrorResponse is the success type here too, so a body with a true
        // flag still goes to onSuccess.
        api.reportComment(reviewId, commentId).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reportUser(String userHandle, TypedCallback<ErrorResponse> callback) {
        // The handle is sent unchanged to reportOtherProfile. The reply uses ErrorResponse like
        // the other report calls.
        api.reportOtherProfile(userHandle).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reportPhoto(int photoId, TypedCallback<ErrorResponse> callback) {
        // A single int photo id. The reply and its routing match the other report methods.
        api.reportPhoto(photoId).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reportReview(int reviewId, TypedCallback<ErrorResponse> callback) {
        // A single int review id. The same endpoint family and reply type are used as for
        // reportComment and reportPhoto.
        api.reportReview(reviewId).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }


    public void review(String reviewId, TypedCallback<com.callator.data.remote.api.response.ReviewResponse> callback) {
        // reviewId is a String in this method, while postComment, reportReview, deleteReview and
        // the helpful calls take review ids as int. The reply type is the ReviewResponse from the
        // api.response package, which differs from the review.response type used by the review
        // lists.
        api.review(reviewId).enqueue(new Callback<com.callator.data.remote.api.response.ReviewResponse>() {
            @Override
            public void onResponse(Call<com.callator.data.remote.api.response.ReviewResponse> call, Response<com.callator.data.remote.api.response.ReviewResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<com.callator.data.remote.api.response.ReviewResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Takes no user handle, unlike reviewOtherList, which sends userHandle, limit and page.
     */
    public void reviewList(String limit, String page, TypedCallback<ReviewResponse> callback) {
        api.reviewList(limit, page).enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                // Replies arrive as review.response.ReviewResponse, shared with reviewOtherList
                // and seeAllReviews.
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reviewOtherList(String userHandle, String limit, String page, TypedCallback<ReviewResponse> callback) {
        // The handle, limit and page are passed in that order with no checks. An empty handle is
        // sent as an empty string.
        api.reviewOtherList(userHandle, limit, page).enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void writeReview(String brandId, TypedCallback<BrandReviewResponse> callback) {
        // brandId is a String here, while ratingReviews, seeAllReviews, cashbackActivate and
        // toggleBookmark take brand ids as int. The api method called is reviewWrite, and its
        // reply is BrandReviewResponse.
        api.reviewWrite(brandId).enqueue(new Callback<BrandReviewResponse>() {
            @Override
            public void onResponse(Call<BrandReviewResponse> call, Response<BrandReviewResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandReviewResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void reviewsHelpfulList(int reviewId, String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // The review id is an int and comes before limit and page. The helpful users come back as
        // OtherUserResponse, like commentsHelpfulList.
        api.reviewsHelpfulList(reviewId, limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Argument order is keyword, limit, page. bookmarkList and seeAllBrands also put limit before page.
     */
    public void search(String keyword, String limit, String page, TypedCallback<BrandResponse> callback) {
        api.search(keyword, limit, page).enqueue(new Callback<BrandResponse>() {
            @Override
            public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                // Search results share the BrandResponse type with bookmarkList,
                // bookmarkOtherList, seeAllBrands and userSpecificBrands.
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void searchAutoSuggest(String key, TypedCallback<SearchAutoSuggestResponse> callback) {
        // key is sent unchanged. No check for an empty or short key is made here, so each call
        // reaches the server.
        api.searchAutoSuggest(key).enqueue(new Callback<SearchAutoSuggestResponse>() {
            @Override
            public void onResponse(Call<SearchAutoSuggestResponse> call, Response<SearchAutoSuggestResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<SearchAutoSuggestResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * specialBrandsId and categoryId must be non-null. An empty value becomes null, so the api
     * receives no value instead of a blank string. url is passed unchanged.
     */
    public void seeAllBrandCampaign(String url, String specialBrandsId, String categoryId, TypedCallback<HomeSectionsResponse> callback) {
        if (specialBrandsId.isEmpty()) specialBrandsId = null;
        if (categoryId.isEmpty()) categoryId = null;
        // Reassigning the parameters above changes only the local copies, so the caller's strings
        // are untouched. url is the first api argument, ahead of the special brands id and the
        // category id.
        api.seeAllBrandCampaign(url, specialBrandsId, categoryId).enqueue(new Callback<HomeSectionsResponse>() {
            @Override
            public void onResponse(Call<HomeSectionsResponse> call, Response<HomeSectionsResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<HomeSectionsResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Same empty-to-null rule for both ids, so a blank special brands id or category id reaches the
     * api as null.
     */
    public void seeAllBrandCampaignCategoryFilter(String specialBrandsId, String categoryId, TypedCallback<HomeSectionListResponse> callback) {
        if (specialBrandsId.isEmpty()) specialBrandsId = null;
        if (categoryId.isEmpty()) categoryId = null;

        // Unlike seeAllBrandCampaign, no url is sent, and the reply is HomeSectionListResponse
        // rather than HomeSectionsResponse.
        api.seeAllBrandCampaignCategoryFilter(specialBrandsId, categoryId).enqueue(new Callback<HomeSectionListResponse>() {
            @Override
            public void onResponse(Call<HomeSectionListResponse> call, Response<HomeSectionListResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<HomeSectionListResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void allCities(TypedCallback<CityListResponse> callback) {
        // Takes no arguments. The city list arrives as CityListResponse. No city choice is stored
        // here; userLocation is the call that sends a city id.
        api.allCities().enqueue(new Callback<CityListResponse>() {
            @Override
            public void onResponse(Call<CityListResponse> call, Response<CityListResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CityListResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Only specialBrandsId and categoryId get the empty-to-null rule. limit, page and both lists go
     * out exactly as given, empty strings and empty lists included.
     */
    public void seeAllBrandCampaignPagination(String url, String specialBrandsId, String categoryId, ArrayList<Integer> filter, ArrayList<String> sort, String limit, String page, TypedCallback<BrandCampaignResponse> callback) {
        if (specialBrandsId.isEmpty()) specialBrandsId = null;
        if (categoryId.isEmpty()) categoryId = null;

        // Arguments reach the api in the order url, specialBrandsId, categoryId, filter, sort,
        // limit, page. filter holds integers and sort holds strings, and both list references are
        // handed over as given.
        api.seeAllBrandCampaignPagination(url, specialBrandsId, categoryId, filter, sort, limit, page).enqueue(new Callback<BrandCampaignResponse>() {
            @Override
            public void onResponse(Call<BrandCampaignResponse> call, Response<BrandCampaignResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandCampaignResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void appSettings(TypedCallback<AppConfigResponse> callback) {
        // Takes no arguments and replies with AppConfigResponse. Nothing from the reply is written
        // to AppSettings here.
        api.appSettings().enqueue(new Callback<AppConfigResponse>() {
            @Override
            public void onResponse(Call<AppConfigResponse> call, Response<AppConfigResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<AppConfigResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * sort is passed as a list of strings next to the ids. As in seeAllBrandCampaignPagination,
     * only specialBrandsId and categoryId are turned from empty into null.
     */
    public void seeAllBrands(String url, String specialBrandsId, String categoryId, ArrayList<String> sort, String limit, String page, TypedCallback<BrandResponse> callback) {
        if (specialBrandsId.isEmpty()) specialBrandsId = null;
        if (categoryId.isEmpty()) categoryId = null;
        // There is no filter list here, unlike seeAllBrandCampaignPagination. The remaining order
        // is url, ids, sort, limit, page.
        api.seeAllBrands(url, specialBrandsId, categoryId, sort, limit, page).enqueue(new Callback<BrandResponse>() {
            @Override
            public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Argument order is limit then page, as in search.
     */
    public void bookmarkList(String limit, String page, TypedCallback<BrandResponse> callback) {
        // Reads the signed-in user's bookmarks. The handle-based variant is bookmarkOtherList.
        api.bookmarkList(limit, page).enqueue(new Callback<BrandResponse>() {
            @Override
            public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * An empty specialBrandsId becomes null. Callers that pass "" and callers that pass null end up
     * sending the same thing.
     */
    public void seeAllCategories(String specialBrandsId, TypedCallback<SeeAllCategoryResponse> callback) {
        // isEmpty is called directly, so the argument has to be a non-null string for this check
        // to run.
        if (specialBrandsId.isEmpty()) specialBrandsId = null;

        api.seeAllCategories(specialBrandsId).enqueue(new Callback<SeeAllCategoryResponse>() {
            @Override
            public void onResponse(Call<SeeAllCategoryResponse> call, Response<SeeAllCategoryResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<SeeAllCategoryResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void bookmarkOtherList(String userHandle, String limit, String page, TypedCallback<BrandResponse> callback) {
        // Same list type and paging arguments as bookmarkList, with the user handle passed first.
        api.bookmarkOtherList(userHandle, limit, page).enqueue(new Callback<BrandResponse>() {
            @Override
            public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Both limit and page are sent. They are separate values and are not derived from each other
     * here.
     */
    public void seeAllCollection(String limit, String page, TypedCallback<CollectionResponse> callback) {
        // Replies with the CollectionResponse from the home.collection package.
        // collectionPagination uses the one from response.collection, so the two results are
        // different types.
        api.seeAllCollection(limit, page).enqueue(new Callback<CollectionResponse>() {
            @Override
            public void onResponse(Call<CollectionResponse> call, Response<CollectionResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CollectionResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void brandDetail(String url, TypedCallback<BrandDetailResponse> callback) {
        // url is the only input and is passed unchanged. Brand details arrive as
        // BrandDetailResponse.
        api.brandDetail(url).enqueue(new Callback<BrandDetailResponse>() {
            @Override
            public void onResponse(Call<BrandDetailResponse> call, Response<BrandDetailResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandDetailResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Argument order is url, limit, page.
     */
    public void seeAllRecentPurchase(String url, String limit, String page, TypedCallback<RatingResponse> callback) {
        // The reply type RatingResponse is shared with userRecentPurchases, which takes only a
        // url.
        api.seeAllRecentPurchase(url, limit, page).enqueue(new Callback<RatingResponse>() {
            @Override
            public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<RatingResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void ratingReviews(int brandId, TypedCallback<ReviewDetailResponse> callback) {
        // A single int brand id. The reply is ReviewDetailResponse, not the list type returned by
        // seeAllReviews.
        api.ratingReviews(brandId).enqueue(new Callback<ReviewDetailResponse>() {
            @Override
            public void onResponse(Call<ReviewDetailResponse> call, Response<ReviewDetailResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ReviewDetailResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * brandId is the only int argument. limit comes before page, as in followerOtherList.
     */
    public void seeAllReviews(int brandId, String limit, String page, TypedCallback<ReviewResponse> callback) {
        // Reviews for one brand come back as the same ReviewResponse type as reviewList and
        // reviewOtherList.
        api.seeAllReviews(brandId, limit, page).enqueue(new Callback<ReviewResponse>() {
            @Override
            public void onResponse(Call<ReviewResponse> call, Response<ReviewResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ReviewResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void cashbackActivate(int brandId, TypedCallback<CashbackInfoResponse> callback) {
        // A single int brand id. The reply is CashbackInfoResponse. No cashback balance is read or
        // stored here.
        api.cashbackActivate(brandId).enqueue(new Callback<CashbackInfoResponse>() {
            @Override
            public void onResponse(Call<CashbackInfoResponse> call, Response<CashbackInfoResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CashbackInfoResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void seeAllSpecialBrands(String url, TypedCallback<HomeSectionItemsResponse> callback) {
        // url is passed unchanged. The reply type HomeSectionItemsResponse is not used by any
        // other method in this class.
        api.seeAllSpecialBrands(url).enqueue(new Callback<HomeSectionItemsResponse>() {
            @Override
            public void onResponse(Call<HomeSectionItemsResponse> call, Response<HomeSectionItemsResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<HomeSectionItemsResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Only specialBrandsId gets the empty-to-null rule. categoryId is sent unchanged and must be non-null
     * for the isEmpty check to be skipped safely.
     */
    public void categoryDetail(String categoryId, String specialBrandsId, TypedCallback<SectionListResponse> callback) {
        if (specialBrandsId.isEmpty()) { specialBrandsId = null; }

        // The api receives categoryId first and then specialBrandsId. This is the reverse of the
        // id order in the seeAllBrandCampaign calls.
        api.categoryDetail(categoryId, specialBrandsId).enqueue(new Callback<SectionListResponse>() {
            @Override
            public void onResponse(Call<SectionListResponse> call, Response<SectionListResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<SectionListResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void serverTime(TypedCallback<ServerTimeResponse> callback) {
        // Takes no arguments. The reply is ServerTimeResponse, and no local clock or preference is
        // adjusted here.
        api.serverTime().enqueue(new Callback<ServerTimeResponse>() {
            @Override
            public void onResponse(Call<ServerTimeResponse> call, Response<ServerTimeResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ServerTimeResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * type, campaignId and brandId are all sent as given. Nothing is dropped when one of them is
     * empty.
     */
    public void share(String type, String campaignId, String brandId, TypedCallback<ListingDataResponse> callback) {
        // The three strings go in the order type, campaignId, brandId. The reply is
        // ListingDataResponse.
        api.share(type, campaignId, brandId).enqueue(new Callback<ListingDataResponse>() {
            @Override
            public void onResponse(Call<ListingDataResponse> call, Response<ListingDataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ListingDataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void collectionDetail(String collectionId, TypedCallback<CollectionsResponse> callback) {
        // collectionId is a String here, but an int in collectionPagination, so callers holding
        // one form must convert for the other.
        api.collectionDetail(collectionId).enqueue(new Callback<CollectionsResponse>() {
            @Override
            public void onResponse(Call<CollectionsResponse> call, Response<CollectionsResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CollectionsResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * limit and page are passed straight through with the subcategory id, in that order.
     */
    public void subCategoryDetail(String subCategoryId, String limit, String page, TypedCallback<SubCategoryResponse> callback) {
        // Replies arrive as SubCategoryResponse. Only this method returns that type.
        api.subCategoryDetail(subCategoryId, limit, page).enqueue(new Callback<SubCategoryResponse>() {
            @Override
            public void onResponse(Call<SubCategoryResponse> call, Response<SubCategoryResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<SubCategoryResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * limit comes before page.
     */
    public void collectionPagination(int collectionId, String limit, String page, TypedCallback<com.callator.data.remote.response.collection.CollectionResponse> callback) {
        // The int collection id comes first. The reply type is written out in full to tell it
        // apart from the imported home CollectionResponse.
        api.collectionPagination(collectionId, limit, page).enqueue(new Callback<com.callator.data.remote.response.collection.CollectionResponse>() {
            @Override
            public void onResponse(Call<com.callator.data.remote.response.collection.CollectionResponse> call, Response<com.callator.data.remote.response.collection.CollectionResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<com.callator.data.remote.response.collection.CollectionResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void toggleBookmark(int brandId, TypedCallback<BookmarkResponse> callback) {
        // The brand id is the only input. No bookmark state is kept here, so the state after the
        // call is known only from the BookmarkResponse passed to onSuccess.
        api.toggleBookmark(brandId).enqueue(new Callback<BookmarkResponse>() {
            @Override
            public void onResponse(Call<BookmarkResponse> call, Response<BookmarkResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BookmarkResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void comments(int reviewId, String limit, String page, TypedCallback<CommentsPageResponse> callback) {
        // The int review id is followed by limit and page. Pages of comments arrive as
        // CommentsPageResponse.
        api.comments(reviewId, limit, page).enqueue(new Callback<CommentsPageResponse>() {
            @Override
            public void onResponse(Call<CommentsPageResponse> call, Response<CommentsPageResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<CommentsPageResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void toggleCommentHelpful(int commentId, TypedCallback<LikeResponse> callback) {
        // Replies use LikeResponse, shared with toggleReviewHelpful. Only the id type of the
        // target differs between the two.
        api.toggleCommentHelpful(commentId).enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void commentsHelpfulList(int commentId, String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // Mirrors reviewsHelpfulList but takes a comment id. The result is again
        // OtherUserResponse.
        api.commentsHelpfulList(commentId, limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void toggleFollow(String userHandle, TypedCallback<FollowResponse> callback) {
        // The handle is sent unchanged. Follow state is returned in FollowResponse and not stored
        // here.
        api.toggleFollow(userHandle).enqueue(new Callback<FollowResponse>() {
            @Override
            public void onResponse(Call<FollowResponse> call, Response<FollowResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<FollowResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void toggleReviewHelpful(int reviewId, TypedCallback<LikeResponse> callback) {
        // An int review id. It uses the same LikeResponse reply as toggleCommentHelpful.
        api.toggleReviewHelpful(reviewId).enqueue(new Callback<LikeResponse>() {
            @Override
            public void onResponse(Call<LikeResponse> call, Response<LikeResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<LikeResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void deleteAccount(TypedCallback<com.callator.data.remote.response.DataResponse> callback) {
        // Takes no arguments and replies with the response-package DataResponse. Like oauthLogout,
        // it leaves AppSettings and the session untouched.
        api.deleteAccount().enqueue(new Callback<com.callator.data.remote.response.DataResponse>() {
            @Override
            public void onResponse(Call<com.callator.data.remote.response.DataResponse> call, Response<com.callator.data.remote.response.DataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<com.callator.data.remote.response.DataResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void deleteComment(int reviewId, int commentId, TypedCallback<ErrorResponse> callback) {
        // Ids are passed in the order review, comment, matching reportComment. A successful delete
        // still reaches onSuccess as an ErrorResponse body.
        api.deleteComment(reviewId, commentId).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void userLevel(TypedCallback<RewardsResponse> callback) {
        // Replies with RewardsResponse, the same type that postReview and editReview return.
        api.userLevel().enqueue(new Callback<RewardsResponse>() {
            @Override
            public void onResponse(Call<RewardsResponse> call, Response<RewardsResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<RewardsResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void user(TypedCallback<ItemResponse> callback) {
        // Takes no arguments. The profile reply is ItemResponse, and nothing here updates the
        // stored User profile.
        api.user().enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void contactUs(String subject, String message, TypedCallback<ErrorResponse> callback) {
        // subject and message are the only form fields. Both are sent unchanged, empty strings
        // included.
        HashMap<String, String> params = new HashMap<>();
        params.put("subject", subject);
        params.put("message", message);

        api.contactUs(params).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void deleteReview(int reviewId, TypedCallback<ErrorResponse> callback) {
        // A single int review id. The reply type and routing match deleteComment.
        api.deleteReview(reviewId).enqueue(new Callback<ErrorResponse>() {
            @Override
            public void onResponse(Call<ErrorResponse> call, Response<ErrorResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ErrorResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Builds a plain string map, and the auto flag decides which location fields go out:
     * coordinates for automatic, a city id for manual.
     */
    public void userLocation(boolean auto, int cityId, int mobileLocationId, double lat, double lng, TypedCallback<ItemResponse> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("_method", "patch");
        // auto true sends "1" with lat and long, and cityId is not used at all.
        if (auto) {
            params.put("auto", "1");
            params.put("lat", CoordinateFormatter.Companion.doubleObjectToString(lat));
            // The longitude key is "long". Coordinates pass through doubleObjectToString before
            // sending, so their text form depends on that helper.
            params.put("long", CoordinateFormatter.Companion.doubleObjectToString(lng));
        } else {
            // auto false sends "0" with city_id only, and the lat and lng arguments are ignored.
            params.put("auto", "0");
            // city_id goes through the same intToString conversion used for review ids.
            params.put("city_id", CoordinateFormatter.Companion.intToString(cityId));
        }

        api.userLocation(params).enqueue(new Callback<ItemResponse>() {
            @Override
            public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<ItemResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Registers the device's identifiers with the server. Each id is optional, and an empty id is
     * left out of the map.
     */
    public void userMeta(String fcmToken, String playerId, String appFlyerId, String airshipId, TypedCallback<com.callator.data.remote.feed.wrapper.JsonDataResponse> callback) {
        HashMap<String, String> params = new HashMap<>();
        // All four ids must be non-null because isEmpty is called on each. When all four are
        // empty, an empty map is still sent.
        if (!fcmToken.isEmpty()) params.put("device_token", fcmToken);
        if (!playerId.isEmpty()) params.put("player_id", playerId);
        if (!appFlyerId.isEmpty()) params.put("appflyer_user_id", appFlyerId);
        if (!airshipId.isEmpty()) params.put("airship_channel_id", airshipId);

        // The reply type is the JsonDataResponse from the feed.wrapper package, not the
        // cashback.json one used by reInvite.
        api.userMeta(params).enqueue(new Callback<com.callator.data.remote.feed.wrapper.JsonDataResponse>() {
            @Override
            public void onResponse(Call<com.callator.data.remote.feed.wrapper.JsonDataResponse> call, Response<com.callator.data.remote.feed.wrapper.JsonDataResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<com.callator.data.remote.feed.wrapper.JsonDataResponse> call, Throwable t) {
            }
        });
    }

    /**
     * Updates an existing review as a multipart request. The text fields and the list of kept
     * photo ids are always sent, and new photo files are added only when there are some.
     */
    public void editReview(int reviewId, int rating, String review, ArrayList<Integer> oldRatingPhotos, ArrayList<File> newRatingPhotos, TypedCallback<RewardsResponse> callback) {
        HashMap<String, RequestBody> params = new HashMap<>();
        // _method with value "put" is included on both branches, like the "patch" marker in
        // userUpdate and userRegister.
        params.put("_method", RequestBodyFactory.Companion.createTextBody("put"));
        params.put("rating", RequestBodyFactory.Companion.createTextBody(CoordinateFormatter.Companion.intToString(rating)));
        params.put("comment", RequestBodyFactory.Companion.createTextBody(review));
        // Old photo ids become "old_photos[]" parts on both branches, even when the list is empty.
        // oldRatingPhotos therefore has to be non-null.
        MultipartBody.Part[] oldRatingParts = RequestBodyFactory.Companion.createIdParts("old_photos[]", oldRatingPhotos);
        // newRatingPhotos must be non-null. A non-empty list selects the overload that takes new
        // "photos[]" parts before the old-id parts, and an empty list selects the overload without
        // them.
        if (newRatingPhotos.size() > 0) {
            MultipartBody.Part[] newRatingParts = RequestBodyFactory.Companion.createFileParts("photos[]", newRatingPhotos);
            api.editReview(reviewId, newRatingParts, oldRatingParts, params).enqueue(new Callback<RewardsResponse>() {
                @Override
                public void onResponse(Call<RewardsResponse> call, Response<RewardsResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<RewardsResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        } else {
            api.editReview(reviewId, oldRatingParts, params).enqueue(new Callback<RewardsResponse>() {
                @Override
                public void onResponse(Call<RewardsResponse> call, Response<RewardsResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<RewardsResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        }
    }

    public void userRecentPurchases(String url, TypedCallback<RatingResponse> callback) {
        // url is passed unchanged. The reply type matches seeAllRecentPurchase.
        api.userRecentPurchases(url).enqueue(new Callback<RatingResponse>() {
            @Override
            public void onResponse(Call<RatingResponse> call, Response<RatingResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<RatingResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Builds the multipart sign-up request. name, handle and email are always sent, while gender
     * and phone are optional. All string arguments must be non-null.
     */
    public void userRegister(String name, String handle, String email, String gender, String phone, File file, TypedCallback<ItemResponse> callback) {
        Map<String, RequestBody> params = new HashMap<>();
        params.put("_method", RequestBodyFactory.Companion.createTextBody("patch"));
        // name, handle and email are wrapped even when empty, unlike userUpdate, which omits an
        // empty name.
        params.put("name", RequestBodyFactory.Companion.createTextBody(name));
        params.put("handle", RequestBodyFactory.Companion.createTextBody(handle));
        params.put("email", RequestBodyFactory.Companion.createTextBody(email));
        if (!gender.isEmpty()) {
            params.put("gender", RequestBodyFactory.Companion.createTextBody(gender));
        }
        // A phone equal to exactly "+92" is left out here. userUpdate instead sends an empty
        // mobile_number in that case.
        if (!phone.equals("+92")) {
            params.put("mobile_number", RequestBodyFactory.Companion.createTextBody(phone));
        }

        // A non-null file adds a profile_image part from its absolute path. A null file selects
        // the text-only overload of userRegister.
        if (file != null) {
            api.userRegister(RequestBodyFactory.Companion.createFilePart("profile_image", file.getAbsolutePath()), params).enqueue(new Callback<ItemResponse>() {
                @Override
                public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<ItemResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        } else {
            api.userRegister(params).enqueue(new Callback<ItemResponse>() {
                @Override
                public void onResponse(Call<ItemResponse> call, Response<ItemResponse> response) {
                    if (response.body() != null) {
                        handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                    } else {
                        handleErrorBody(response, callback);
                    }
                }

                @Override
                public void onFailure(Call<ItemResponse> call, Throwable t) {
                    handleFailure(callback, t, call.request().url().toString());
                }
            });
        }
    }

    /**
     * Takes limit and page only. followerOtherList also takes a user handle.
     */
    public void followerList(String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // The signed-in user's followers come back as OtherUserResponse, like every follow list in
        // this class.
        api.followerList(limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void userSettings(TypedCallback<PopupResponse> callback) {
        // Takes no arguments. The reply type is PopupResponse, which only this method uses.
        api.userSettings().enqueue(new Callback<PopupResponse>() {
            @Override
            public void onResponse(Call<PopupResponse> call, Response<PopupResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<PopupResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * Argument order is userHandle, limit, page, the same as followingOther.
     */
    public void followerOtherList(String userHandle, String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // Same reply and paging as followerList, with the handle passed first.
        api.followerOtherList(userHandle, limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void userSpecificBrands(String url, TypedCallback<BrandResponse> callback) {
        // url is passed unchanged. Brands come back as BrandResponse.
        api.userSpecificBrands(url).enqueue(new Callback<BrandResponse>() {
            @Override
            public void onResponse(Call<BrandResponse> call, Response<BrandResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<BrandResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    public void followingList(String limit, String page, TypedCallback<OtherUserResponse> callback) {
        // The signed-in user's follow list. The handle-based variant is followingOther.
        api.followingList(limit, page).enqueue(new Callback<OtherUserResponse>() {
            @Override
            public void onResponse(Call<OtherUserResponse> call, Response<OtherUserResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<OtherUserResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

    /**
     * url is sent as a string as given. No parsing or check is done here.
     */
    public void userSpinTheWheel(String url, TypedCallback<RewardResponse> callback) {
        // Replies with RewardResponse from the home.reward package. This is a different type from
        // the RewardsResponse returned by review posting and userLevel.
        api.userSpinTheWheel(url).enqueue(new Callback<RewardResponse>() {
            @Override
            public void onResponse(Call<RewardResponse> call, Response<RewardResponse> response) {
                if (response.body() != null) {
                    handleResponse(response, response.body().getSuccess(), response.body().getMessage(), response.body().getCode(), callback);
                } else {
                    handleErrorBody(response, callback);
                }
            }

            @Override
            public void onFailure(Call<RewardResponse> call, Throwable t) {
                handleFailure(callback, t, call.request().url().toString());
            }
        });
    }

}
