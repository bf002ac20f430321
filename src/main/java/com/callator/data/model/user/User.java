/*
 * Holds a user profile that Gson fills from API JSON, plus one shared cached profile in the static
 * field that is mirrored to app preferences as JSON. getUserProfile creates the cache on first use
 * and fills it from the stored JSON through CoordinateFormatter.Companion when any is stored. Most
 * setters assign their field and then re-save the cached profile, so edits to it persist at once.
 * setUserProfileFromApi copies a ReviewUser into the cache field by field, and
 * getUserFromUserFromApi builds a ReviewUser from any User the same way.
 */
package com.callator.data.model.user;

import com.google.gson.annotations.SerializedName;
import com.callator.data.model.cashback.UserCashback;
import com.callator.data.model.city.City;
import com.callator.data.model.city.Location;
import com.callator.data.remote.dto.user.ReviewUser;
import com.callator.storage.settings.AppSettings;
import com.callator.util.CoordinateFormatter;

import java.io.Serializable;

/**
 * Serializable allows plain Java serialization of a profile, which is separate from the Gson JSON
 * used for the preferences copy.
 */
public class User implements Serializable {
    @SerializedName("id")
    private Integer id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("handle")
    private String handle;
    @SerializedName("gender")
    private String gender;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("mobile_number")
    private String mobileNumber;
    @SerializedName("device_token")
    private String deviceToken;
    @SerializedName("profile_image")
    private String profileImage;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("follower_count")
    private Integer followerCount;
    @SerializedName("following_count")
    private Integer followingCount;
    @SerializedName("approximate_savings")
    private Double approximateSavings;
    @SerializedName("review_count")
    private Integer reviewCount;
    @SerializedName("bookmark_count")
    private Integer bookmarkCount;
    @SerializedName("invited_friends_count")
    private Integer invitedFriendsCount;
    /**
     * Primitive boolean, so a missing or null JSON value leaves it false rather than null.
     */
    @SerializedName("is_register")
    private boolean isRegister;
    @SerializedName("city")
    private City city;
    @SerializedName("location")
    private Location location;
    @SerializedName("level")
    private Level level;
    @SerializedName("badge")
    private Badge badge;
    @SerializedName("share_msg")
    private String shareMsg;
    @SerializedName("share_url")
    private String shareUrl;
    /**
     * Primitive int, unlike the other counts, so it can never hold null and defaults to 0.
     */
    @SerializedName("order_count")
    private int orderCount;

    @SerializedName("social_media_id")
    private String socialMediaId;

    @SerializedName("social_media_type")
    private String socialMediaType;

    @SerializedName("cashback")
    private UserCashback cashBack;

    /**
     * The shared cached profile that every save writes out; assigning it directly skips the
     * preferences write that setUserProfile performs.
     */
    public static User user;

    /**
     * Gson uses this no-argument constructor when one exists, so any key absent from the JSON
     * keeps these defaults: empty strings, zero counts, null city, location, level and badge, and
     * a new UserCashback.
     */
    public User() {
        this.id = 0;
        this.name = "";
        this.email = "";
        this.handle = "";
        this.gender = "";
        this.dateOfBirth = "";
        this.mobileNumber = "";
        this.deviceToken = "";
        this.profileImage = "";
        this.createdAt = "";
        this.followerCount = 0;
        this.followingCount = 0;
        this.approximateSavings = 0.0;
        this.reviewCount = 0;
        this.bookmarkCount = 0;
        this.invitedFriendsCount = 0;
        this.isRegister = false;
        this.city = null;
        this.location = null;
        this.level = null;
        this.badge = null;
        this.shareMsg = "";
        this.shareUrl = "";
        this.orderCount = 0;
        this.socialMediaId = "";
        this.socialMediaType = "";
        this.cashBack = new UserCashback();
    }

    public Double getApproximateSavings() {

        return approximateSavings;
    }

    public Badge getBadge() {
        return badge;
    }

    public Integer getBookmarkCount() {
        return bookmarkCount;
    }

    public UserCashback getCashBack() {
        return cashBack;
    }

    public City getCity() {
        return city;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public String getEmail() {
        return email;
    }

    public Integer getFollowerCount() {
        return followerCount;
    }

    public Integer getFollowingCount() {
        return followingCount;
    }

    public String getGender() {
        return gender;
    }

    public String getHandle() {
        return handle;
    }

    public Integer getId() {
        return id;
    }

    public Integer getInvitedFriendsCount() {
        return invitedFriendsCount;
    }

    public boolean getIsRegister() {
        return isRegister;
    }

    public Level getLevel() {
        return level;
    }

    public Location getLocation() {
        return location;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getName() {
        return name;
    }

    /**
     * Autoboxes the int field, so the result is never null.
     */
    public Integer getOrderCount() {
        return orderCount;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public Integer getReviewCount() {
        return reviewCount;
    }

    public String getShareMsg() {
        return shareMsg;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    /**
     * Every setter of this pattern saves the static cached profile, not the receiver: calling it
     * on a separate User instance changes that instance but writes the cached one to preferences.
     */
    public void setApproximateSavings(Double approximateSavings) {
        this.approximateSavings = approximateSavings;
        saveUserProfile();
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
        saveUserProfile();
    }

    public void setBookmarkCount(Integer bookmarkCount) {
        this.bookmarkCount = bookmarkCount;
        saveUserProfile();
    }

    public void setCashBack(UserCashback cashBack) {
        this.cashBack = cashBack;
        saveUserProfile();
    }

    public void setCity(City city) {
        this.city = city;
        saveUserProfile();
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        saveUserProfile();
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
        saveUserProfile();
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
        saveUserProfile();
    }

    public void setEmail(String email) {
        this.email = email;
        saveUserProfile();
    }

    public void setFollowerCount(Integer followerCount) {
        this.followerCount = followerCount;
        saveUserProfile();
    }

    public void setFollowingCount(Integer followingCount) {
        this.followingCount = followingCount;
        saveUserProfile();
    }

    public void setGender(String gender) {
        this.gender = gender;
        saveUserProfile();
    }

    public void setHandle(String handle) {
        this.handle = handle;
        saveUserProfile();
    }

    public void setId(Integer id) {
        this.id = id;
        saveUserProfile();
    }

    public void setInvitedFriendsCount(Integer invitedFriendsCount) {
        this.invitedFriendsCount = invitedFriendsCount;
        saveUserProfile();
    }

    public void setIsRegister(boolean register) {
        isRegister = register;
        saveUserProfile();
    }

    public void setLevel(Level level) {
        this.level = level;
        saveUserProfile();
    }

    public void setLocation(Location location) {
        this.location = location;
        saveUserProfile();
    }

    public void setMobileNumber(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        saveUserProfile();
    }

    public void setName(String name) {
        this.name = name;
        saveUserProfile();
    }

    /**
     * Unboxes into the int field, so passing null throws a NullPointerException.
     */
    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
        saveUserProfile();
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
        saveUserProfile();
    }

    public void setReviewCount(Integer reviewCount) {
        this.reviewCount = reviewCount;
        saveUserProfile();
    }

    public void setShareMsg(String shareMsg) {
        this.shareMsg = shareMsg;
        saveUserProfile();
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
        saveUserProfile();
    }

    /**
     * Reads only through getters, so it works on any User, cached or not, and leaves the source
     * unchanged; it does not touch preferences.
     */
    public static ReviewUser getUserFromUserFromApi(User user) {
        ReviewUser reviewUser = new ReviewUser();
        reviewUser.setId(user.getId());
        reviewUser.setName(user.getName());
        reviewUser.setEmail(user.getEmail());
        reviewUser.setHandle(user.getHandle());
        reviewUser.setGender(user.getGender());
        reviewUser.setDateOfBirth(user.getDateOfBirth());
        reviewUser.setMobileNumber(user.getMobileNumber());
        reviewUser.setDeviceToken(user.getDeviceToken());
        reviewUser.setProfileImage(user.getProfileImage());
        reviewUser.setCreatedAt(user.getCreatedAt());
        reviewUser.setFollowerCount(user.getFollowerCount());
        reviewUser.setFollowingCount(user.getFollowingCount());
        reviewUser.setApproximateSavings(user.getApproximateSavings());
        reviewUser.setReviewCount(user.getReviewCount());
        reviewUser.setBookmarkCount(user.getBookmarkCount());
        reviewUser.setInvitedFriendsCount(user.getInvitedFriendsCount());
        reviewUser.setRegister(user.getIsRegister());
        reviewUser.setCity(user.getCity());
        reviewUser.setLocation(user.getLocation());
        reviewUser.setLevel(user.getLevel());
        reviewUser.setBadge(user.getBadge());
        reviewUser.setShareMsg(user.getShareMsg());
        reviewUser.setShareUrl(user.getShareUrl());
        reviewUser.setOrderCount(user.getOrderCount());
        reviewUser.setSocialMediaId(user.getSocialMediaId());
        reviewUser.setSocialMediaType(user.getSocialMediaType());
        reviewUser.setCashBack(user.getCashBack());
        return reviewUser;
    }

    /**
     * Replaces the cache and immediately writes the new profile to preferences, so the stored JSON
     * matches it.
     */
    private static void setUserProfile(User userProfile) {
        user = userProfile;
        saveUserProfile();
    }

    /**
     * Lazy load: the first call builds the cache, and later calls return the same object until
     * setUserProfile or reset replaces it.
     */
    public static User getUserProfile() {
        if (user == null) {
            // The default is assigned before reading storage, so with nothing stored the caller
            // gets this default profile and nothing is written.
            user = new User();
            String jsonString = AppSettings.Prefs.getUser();
            // Only a non-empty stored string is parsed; the parsed profile then replaces the
            // default and is saved straight back.
            if (!jsonString.equals("")) {
                CoordinateFormatter.Companion coordinateFormatter = CoordinateFormatter.Companion;
                setUserProfile(coordinateFormatter.jsonToUser(jsonString));
            }
        }
        return user;
    }

    /**
     * Serializes the static cache, whatever object called the setter, and overwrites the whole
     * stored JSON each time.
     */
    private static void saveUserProfile() {
        CoordinateFormatter.Companion coordinateFormatter = CoordinateFormatter.Companion;
        AppSettings.Prefs.setUser(coordinateFormatter.userToJson(user));
    }

    /**
     * Each setter call below re-saves the cache, so one copy performs a preferences write per
     * field; the social-media values are persisted only because the final setCashBack save
     * includes them.
     */
    public static void setUserProfileFromApi(ReviewUser user) {
        // getUserProfile is called per line but returns the same cached object after the first
        // call, loading from storage only if the cache was empty.
        getUserProfile().setId(user.getId());
        getUserProfile().setName(user.getName());
        getUserProfile().setEmail(user.getEmail());
        getUserProfile().setHandle(user.getHandle());
        getUserProfile().setGender(user.getGender());
        getUserProfile().setDateOfBirth(user.getDateOfBirth());
        getUserProfile().setMobileNumber(user.getMobileNumber());
        getUserProfile().setDeviceToken(user.getDeviceToken());
        getUserProfile().setProfileImage(user.getProfileImage());
        getUserProfile().setCreatedAt(user.getCreatedAt());
        getUserProfile().setFollowerCount(user.getFollowerCount());
        getUserProfile().setFollowingCount(user.getFollowingCount());
        getUserProfile().setApproximateSavings(user.getApproximateSavings());
        getUserProfile().setReviewCount(user.getReviewCount());
        getUserProfile().setBookmarkCount(user.getBookmarkCount());
        getUserProfile().setInvitedFriendsCount(user.getInvitedFriendsCount());
        getUserProfile().setIsRegister(user.getIsRegister());
        getUserProfile().setCity(user.getCity());
        getUserProfile().setLocation(user.getLocation());
        getUserProfile().setLevel(user.getLevel());
        getUserProfile().setBadge(user.getBadge());
        getUserProfile().setShareMsg(user.getShareMsg());
        getUserProfile().setShareUrl(user.getShareUrl());
        getUserProfile().setOrderCount(user.getOrderCount());
        getUserProfile().setSocialMediaId(user.getSocialMediaId());
        getUserProfile().setSocialMediaType(user.getSocialMediaType());
        getUserProfile().setCashBack(user.getCashBack());

    }

    public String getSocialMediaId() {
        return socialMediaId;
    }

    public String getSocialMediaType() {
        return socialMediaType;
    }

    /**
     * Unlike the other setters, this and setSocialMediaType do not call saveUserProfile, so the
     * value reaches storage only with a later save.
     */
    public void setSocialMediaId(String socialMediaId) {
        this.socialMediaId = socialMediaId;
    }

    public void setSocialMediaType(String socialMediaType) {
        this.socialMediaType = socialMediaType;
    }

    /**
     * Instance method that acts on the static cache: it installs and saves a fresh default
     * profile, while the receiver's own fields stay unchanged.
     */
    public void reset() {
        setUserProfile(new User());
    }

}
