// Stand-in replacement for the app's backend server.
package com.callator.stubserver;

import com.callator.stubserver.StubServer.ApiException;
import com.callator.stubserver.StubServer.Reply;
import com.callator.stubserver.StubServer.Request;
import com.callator.stubserver.Store.Brand;
import com.callator.stubserver.Store.Campaign;
import com.callator.stubserver.Store.Category;
import com.callator.stubserver.Store.City;
import com.callator.stubserver.Store.Collection;
import com.callator.stubserver.Store.Comment;
import com.callator.stubserver.Store.Invite;
import com.callator.stubserver.Store.Photo;
import com.callator.stubserver.Store.Purchase;
import com.callator.stubserver.Store.Review;
import com.callator.stubserver.Store.SpecialBrand;
import com.callator.stubserver.Store.Token;
import com.callator.stubserver.Store.User;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static com.callator.stubserver.Store.obj;
import static com.callator.stubserver.Store.paged;
import static com.callator.stubserver.Store.time;

/** The endpoints: each reads a request, checks it, changes the store and returns the "data" payload. */
final class Api {

    /**
     * These limits are sent to the app by appSettings and enforced by checkReview and postComment,
     * so both sides agree. Both ends are inclusive: a 19-character review fails, and 20 and 500
     * pass.
     */
    static final int REVIEW_MIN = 20, REVIEW_MAX = 500, COMMENT_MIN = 2, COMMENT_MAX = 250, MAX_PHOTOS = 5;
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");
    /**
     * From 3 to 30 characters, using only letters, digits, underscores and dots, so "ab" and
     * "my-name" are both refused.
     */
    private static final Pattern HANDLE = Pattern.compile("^[A-Za-z0-9_.]{3,30}$");
    /**
     * An optional leading plus, then 10 to 15 digits with no spaces or dashes. "+919876543210" (12
     * digits) passes.
     */
    private static final Pattern MOBILE = Pattern.compile("^\\+?[0-9]{10,15}$");
    /**
     * checkHandle lower-cases the handle before testing it against this set, so "Reviews" is
     * refused as well as "reviews".
     */
    private static final Set<String> RESERVED = Set.of("reviews", "bookmarks", "followers", "followings", "popup", "settings",
            "levels", "invite", "reinvite", "register", "update", "location", "update_meta", "brands", "welcome");
    /**
     * spin picks one entry at random. An entry ending in "points" credits 10 points, and the one
     * starting with "Better" counts as no prize. Changing these texts changes those outcomes.
     */
    private static final List<String> SPIN_REWARDS = List.of("Rs. 50 cashback", "10 bonus points", "Rs. 100 cashback", "Better luck tomorrow");

    /**
     * This is the single store that every endpoint reads and changes in place.
     */
    private final Store s;
    private final Random random = new Random();

    Api(Store store) {
        this.s = store;
    }

    // ---- Errors ----

    static ApiException notFound() {
        return new ApiException(404, "Not found.");
    }

    /**
     * The reply's top-level message is the first message of the first field added. Fields come out
     * in insertion order because callers build a LinkedHashMap. Every caller passes a non-empty
     * map; an empty one would throw from next().
     */
    static ApiException invalid(Map<String, List<String>> errors) {
        return new ApiException(422, errors.values().iterator().next().get(0), errors);
    }

    static ApiException invalid(String field, String message) {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        errors.put(field, List.of(message));
        return invalid(errors);
    }

    /**
     * Only the first failing message for a field is kept, so the order of check calls decides
     * which message wins. For example, an empty email in register reports "required", not "valid
     * email address".
     */
    private static void check(Map<String, List<String>> errors, boolean failed, String field, String message) {
        if (failed && !errors.containsKey(field)) errors.put(field, List.of(message));
    }

    /**
     * A missing field is treated as an empty string, so the equals and isEmpty checks below need
     * no null tests.
     */
    private static String nz(String text) {
        return text == null ? "" : text;
    }

    // ---- Auth ----

    Object token(Request r) {
        String grant = nz(r.field("grant_type"));
        if (grant.equals("refresh_token")) {
            // An unknown token, or a token whose user no longer exists, gives 401.
            Token old = s.refreshTokens.get(nz(r.field("refresh_token")));
            User u = old == null ? null : s.users.get(old.userId);
            if (u == null) throw new ApiException(401, "The refresh token is invalid.");
            // The old token is revoked before the ban check, so a banned user's refresh token is
            // used up even though no new token is issued.
            s.revoke(old);
            if (u.banned) throw new ApiException(402, u.banMessage);
            return new Reply("Token refreshed", tokenJson(s.issueToken(u)));
        }
        if (!grant.equals("social")) throw invalid("grant_type", "The grant type must be social or refresh_token.");
        String network = nz(r.field("network"));
        String key = nz(r.field("access_token"));
        // This is required for every network. For network=custom it carries the email, which goes
        // to loginWithPassword.
        if (key.isEmpty()) throw invalid("access_token", "The access token field is required.");
        User u;
        if (network.equals("custom")) {
            u = loginWithPassword(key, nz(r.field("password")));
        } else if (network.equals("google") || network.equals("facebook")) {
            // The user is matched on network and social id. When none matches, a user is created
            // on the spot with an empty email and password, so social sign-in doubles as sign-up.
            u = s.users.values().stream().filter(x -> network.equals(x.socialMediaType) && key.equals(x.socialMediaId))
                    .findFirst().orElseGet(() -> addUser("", "", network, key));
        } else {
            throw invalid("network", "The network must be google, facebook or custom.");
        }
        // The ban check runs after login or creation, so an account is still created before a ban
        // could apply to it.
        if (u.banned) throw new ApiException(402, u.banMessage);
        return new Reply("Logged in", tokenJson(s.issueToken(u)));
    }

    /** A known email must match its password; an unknown one signs up (the app has no other sign-up call). */
    private User loginWithPassword(String email, String password) {
        // The first user whose email matches, ignoring case, decides the result: a wrong password
        // there is a 401 rather than a sign-up. An account with an empty password, such as a
        // social user who later gave an email, can never log in this way.
        for (User u : s.users.values()) {
            if (!u.email.equalsIgnoreCase(email)) continue;
            if (u.password.isEmpty() || !u.password.equals(password)) throw new ApiException(401, "Invalid email or password.");
            return u;
        }
        // Both errors are collected before throwing, so a bad email and a short password are
        // reported together, with the email message as the headline.
        Map<String, List<String>> errors = new LinkedHashMap<>();
        check(errors, !EMAIL.matcher(email).matches(), "email", "The email must be a valid email address.");
        check(errors, password.length() < 6, "password", "The password must be at least 6 characters.");
        if (!errors.isEmpty()) throw invalid(errors);
        return addUser(email, password, "custom", "");
    }

    /**
     * Every text field starts as an empty string rather than null, so later equalsIgnoreCase and
     * isEmpty calls on these fields are safe. The handle is built from the new id: id 42 gives
     * "user42".
     */
    private User addUser(String email, String password, String network, String socialId) {
        User u = new User();
        u.id = s.newId();
        u.handle = "user" + u.id;
        u.name = "";
        u.email = email;
        u.password = password;
        u.gender = "";
        u.mobileNumber = "";
        u.socialMediaType = network;
        u.socialMediaId = socialId;
        u.profileImage = "";
        u.at = Instant.now();
        s.users.put(u.id, u);
        return u;
    }

    private static Map<String, Object> tokenJson(Token t) {
        return obj("access_token", t.access, "refresh_token", t.refresh);
    }

    Object logout(Request r) {
        // Revokes the token that authenticated this request, so the same access token fails on
        // later calls.
        s.revoke(r.token);
        return new Reply("Logged out", null);
    }

    // ---- Start-up data ----

    Object appSettings(Request r) {
        String web = s.host + "/webview/";
        // The limits here come from the same constants the review and comment checks use. The
        // signup text reads the points of the "signup" action from the store.
        return obj("review_image_upload_count", MAX_PHOTOS, "review_min_character_limit", REVIEW_MIN,
                "review_max_character_limit", REVIEW_MAX, "invite_friends_banner", s.url("media/invite-banner.png"),
                "onboarding_signup_points_text", "Continue and earn " + s.action("signup").points + " bonus points!",
                "comment_min_character_limit", COMMENT_MIN, "comment_max_character_limit", COMMENT_MAX, "app_update_mode", 0,
                "referral_button_cta", "Refer & get Rs. 250", "push_guide_devices", List.of("xiaomi", "huawei", "oppo", "vivo"),
                "spin_the_wheel_icon", s.url("media/spin-the-wheel.png"), "webview_domain", "127.0.0.1",
                "san_web_url", web + "influencers", "register_business_url", web + "business/register",
                "push_guide_url", web + "push-guide/{name}", "terms_url", s.host + "/p/terms-condition",
                "privacy_policy_url", s.host + "/p/privacy-policy", "faqs_url", s.host + "/p/faqs",
                "cashback_education_url", s.host + "/p/how-to-get-cashback", "cashback_url", web + "cashback",
                "cashback_history_url", web + "cashback/history", "cashback_account_details_url", web + "cashback/account-details",
                "cashback_pending_url", web + "cashback/pending", "spin_the_wheel_url", web + "spin-the-wheel",
                "api_slug_brands", s.base + "brands/types/{slug}", "api_slug_campaigns", s.base + "campaigns/{slug}",
                "api_slug_special_brands", s.base + "special-brands/{slug}", "webview_debuggable_devices", List.of(),
                "topup_url", web + "topup", "education_video_url", s.url("media/how-to-use.mp4"), "education_video_title", "How cashback works");
    }

    Object serverTime(Request r) {
        return obj("current_time", time(Instant.now()));
    }

    Object cities(Request r) {
        // Popular cities keep the store's order, while the full list is sorted by name, so a
        // popular city appears in both groups.
        List<Object> popular = s.cities.values().stream().filter(c -> c.popular).map(s::cityJson).collect(Collectors.toList());
        List<Object> all = s.cities.values().stream().sorted(Comparator.comparing((City c) -> c.name)).map(s::cityJson).collect(Collectors.toList());
        return List.of(obj("title", "Popular Cities", "items", popular), obj("title", "All Cities", "items", all));
    }

    // ---- Home and sections ----

    /** One home, category or campaign section (the app's FeaturedItem, SectionItem and HomeSection share these keys). */
    private static Map<String, Object> section(String type, String title, String subTitle, Object items, String fetchUrl, String endpoint) {
        // sort_name, mixpanel_type and sub_type all copy type, and callers overwrite keys
        // afterwards where they differ. is_see_all_shown is true only when an endpoint is given.
        return obj("title", title, "sub_title", subTitle, "type", type, "sort_name", type, "endpoint", endpoint,
                "mixpanel_type", type, "sub_type", type, "is_see_all_shown", endpoint != null, "fetch_url", fetchUrl, "items", items);
    }

    Object home(Request r) {
        // The city comes from the path; an unknown id is a 404.
        City city = s.cities.get(r.intParam(0));
        if (city == null) throw notFound();
        User u = r.user;
        Integer cityId = city.id;
        List<Brand> local = s.brandsIn(cityId);
        List<Map<String, Object>> sections = new ArrayList<>();
        Map<String, Object> welcome = section("welcome", "Welcome", "", null, s.base + "users/welcome", null);
        // Only the welcome section takes its sub_type from the user rather than from the type.
        welcome.put("sub_type", u.welcomeCard);
        sections.add(welcome);
        // Banners are kept only when their brand is in this city, and each carries that brand's
        // cashback.
        sections.add(section("banner", "", "", s.banners.stream().filter(b -> Store.inCity(s.brands.get(b.brandId), cityId))
                .map(b -> obj("id", b.id, "image", s.url(b.image), "redirect_id", b.brandId, "cashback", s.cashbackJson(s.brands.get(b.brandId))))
                .collect(Collectors.toList()), null, null));
        sections.add(section("spin_the_wheel", "Spin the wheel", "One spin a day", null, s.base + "users/spin-the-wheel", null));
        sections.add(section("category", "Categories", "", s.categories.stream().map(s::categoryTree).collect(Collectors.toList()),
                null, s.base + "brand-categories"));
        // Active campaigns in this city are ordered by expiry and the first six are shown.
        List<Campaign> ending = activeCampaigns(cityId);
        s.sortCampaigns(ending, List.of("expiry"));
        Map<String, Object> campaigns = section("brand_campaign", "Ending soon", "Grab these before they go",
                ending.stream().limit(6).map(c -> s.campaignJson(c, u, cityId)).collect(Collectors.toList()), null, s.base + "campaigns/all");
        campaigns.put("see_all_type", "campaigns");
        campaigns.put("slug", "all");
        sections.add(campaigns);
        // This section has no items; the app loads them from fetch_url, and the endpoint serves
        // "see all".
        Map<String, Object> recommended = section("brand", "Recommended for you", "Based on what you like", null,
                s.base + "users/recommended-brands", s.base + "brands/types/top-cashback");
        recommended.put("see_all_type", "brands");
        recommended.put("slug", "top-cashback");
        sections.add(recommended);
        for (SpecialBrand sb : s.specialBrands) {
            // A special brand whose end time has been reached is skipped; an end time equal to now
            // also counts as ended.
            if (!sb.endsAt.isAfter(Instant.now())) continue;
            List<Object> items = local.stream().filter(b -> sb.brandIds.contains(b.id)).map(b -> s.brandJson(b, u, cityId)).collect(Collectors.toList());
            // A special brand with none of its brands in this city is left out entirely. Its items
            // are not capped at six.
            if (items.isEmpty()) continue;
            Map<String, Object> special = section("brand", sb.name, sb.description, items, null, s.base + "special-brands/" + sb.slug);
            special.put("see_all_type", "special_brands");
            special.put("slug", sb.slug);
            special.put("end_date", time(sb.endsAt));
            special.put("background_color", sb.backgroundColor);
            sections.add(special);
        }
        sections.add(section("collection", "Collections", "Hand-picked for you",
                s.collections.stream().map(s::collectionJson).collect(Collectors.toList()), null, s.base + "collections"));
        sections.add(section("rating", "Rate your recent purchases", "Help others shop better", null,
                s.base + "users/recent-purchases", s.base + "users/recent-purchases"));
        List<Brand> newest = new ArrayList<>(local);
        // Sorted with the "latest" key and capped at six. Unlike brands/types/new, this list has
        // no 30-day cut-off.
        s.sortBrands(newest, List.of("latest"));
        Map<String, Object> fresh = section("brand", "New on the app", "", newest.stream().limit(6).map(b -> s.brandJson(b, u, cityId))
                .collect(Collectors.toList()), null, s.base + "brands/types/new");
        fresh.put("see_all_type", "brands");
        fresh.put("slug", "new");
        sections.add(fresh);
        sections.add(section("invite", "Invite friends", "Earn for every friend who joins", inviteItem(u), null, null));
        return sections;
    }

    private Map<String, Object> inviteItem(User u) {
        return obj("image", s.url("media/invite-banner.png"));
    }

    private List<Campaign> activeCampaigns(Integer cityId) {
        // A campaign counts when the store considers it active and its brand is in the given city.
        return s.campaigns.values().stream().filter(s::active).filter(c -> Store.inCity(s.brands.get(c.brandId), cityId))
                .collect(Collectors.toList());
    }

    // ---- Categories ----

    private SpecialBrand specialBrandFilter(Request r) {
        // The value may be a numeric id or a slug. Empty means no filter, and an unknown value is
        // a 422. Unlike specialBrand(String), this does not check endsAt, so an ended special
        // brand still filters.
        String id = r.query("special_brands_id");
        if (id.isEmpty()) return null;
        return s.specialBrands.stream().filter(sb -> String.valueOf(sb.id).equals(id) || sb.slug.equals(id)).findFirst()
                .orElseThrow(() -> invalid("special_brands_id", "The selected special brand is invalid."));
    }

    Object categories(Request r) {
        SpecialBrand special = specialBrandFilter(r);
        List<Brand> local = s.brandsIn(r.cityId());
        // Only the store's top-level category list is searched. A category is kept when at least
        // one brand in the city belongs to it and, under a special brand filter, is also in that
        // special brand.
        List<Object> items = s.categories.stream()
                .filter(c -> local.stream().anyMatch(b -> b.categoryIds.contains(c.id) && (special == null || special.brandIds.contains(b.id))))
                .map(s::categoryTree).collect(Collectors.toList());
        return List.of(obj("title", special == null ? "All Categories" : special.name, "items", items));
    }

    Object categoryDetail(Request r) {
        // The path may give an id or a slug.
        Category c = s.categoryByIdOrSlug(r.param(0));
        if (c == null) throw notFound();
        SpecialBrand special = specialBrandFilter(r);
        Integer cityId = r.cityId();
        List<Brand> brands = s.brandsIn(cityId).stream()
                .filter(b -> b.categoryIds.contains(c.id) && (special == null || special.brandIds.contains(b.id))).collect(Collectors.toList());
        List<Map<String, Object>> sections = new ArrayList<>();
        sections.add(section("header", c.name, c.description, s.categoryJson(c), null, null));
        // A subcategory is listed only when at least one of the filtered brands belongs to it.
        List<Object> subs = c.subcategories.stream().filter(sub -> brands.stream().anyMatch(b -> b.categoryIds.contains(sub.id)))
                .map(s::categoryJson).collect(Collectors.toList());
        if (!subs.isEmpty()) sections.add(section("sub_category", "Browse " + c.name, "", subs, null, null));
        List<Campaign> campaigns = activeCampaigns(cityId).stream().filter(k -> brands.contains(s.brands.get(k.brandId))).collect(Collectors.toList());
        s.sortCampaigns(campaigns, List.of("expiry"));
        if (!campaigns.isEmpty()) {
            sections.add(section("brand_campaign", "Campaigns", "", campaigns.stream().map(k -> s.campaignJson(k, r.user, cityId))
                    .collect(Collectors.toList()), null, s.base + "campaigns/" + (c.parent == null ? c.slug : c.parent.slug)));
        }
        List<Brand> top = new ArrayList<>(brands);
        s.sortBrands(top, List.of("highest_cashback"));
        sections.add(section("brand", "Highest cashback", "", top.stream().limit(5).map(b -> s.brandJson(b, r.user, cityId))
                .collect(Collectors.toList()), null, null));
        sections.add(section("invite", "Invite friends", "", inviteItem(r.user), null, null));
        // The paged list links by numeric id, which categoryByIdOrSlug also accepts.
        sections.add(section("pagination", "All brands", "", null, s.base + "brand-categories/" + c.id + "/brands", null));
        return sections;
    }

    Object categoryBrands(Request r) {
        Category c = s.categoryByIdOrSlug(r.param(0));
        if (c == null) throw notFound();
        // The candidates are not narrowed by city here, because brandPage applies the city filter.
        return brandPage(r, s.brands.values().stream().filter(b -> b.categoryIds.contains(c.id)).collect(Collectors.toList()), "most_popular");
    }

    Object subCategoryBrands(Request r) {
        Category sub = s.categoryByIdOrSlug(r.param(0)); // a push names it by slug
        // Only a subcategory (one with a parent) is accepted; a top-level category gives 404.
        if (sub == null || sub.parent == null) throw notFound();
        List<Brand> list = s.brandsIn(r.cityId()).stream().filter(b -> b.categoryIds.contains(sub.id)).collect(Collectors.toList());
        // This list goes through neither brandPage nor its query filters: the sort is fixed and no
        // special_brands_id or category_id is read.
        s.sortBrands(list, List.of("most_popular"));
        Map<String, Object> data = paged(list, r.limit(), r.page(), b -> s.brandJson(b, r.user, r.cityId()));
        data.put("detail", obj("sub_category", s.categoryJson(sub), "category", s.categoryJson(sub.parent)));
        return data;
    }

    // ---- Brands ----

    /** A BrandData page: the city, category_id and special_brands_id filters, sort[] (else defaultSort), limit and page. */
    private Object brandPage(Request r, List<Brand> candidates, String defaultSort) {
        Integer cityId = r.cityId();
        SpecialBrand special = specialBrandFilter(r);
        // An empty category_id means no filter, while an unknown one is a 422 (campaignsFor
        // ignores an unknown value instead).
        Category category = r.query("category_id").isEmpty() ? null : s.categoryByIdOrSlug(r.query("category_id"));
        if (!r.query("category_id").isEmpty() && category == null) throw invalid("category_id", "The selected category is invalid.");
        List<Brand> list = candidates.stream().filter(b -> Store.inCity(b, cityId))
                .filter(b -> category == null || b.categoryIds.contains(category.id))
                .filter(b -> special == null || special.brandIds.contains(b.id)).collect(Collectors.toList());
        // sort[] may hold several keys, which are passed together to sortBrands. defaultSort is
        // used only when sort[] is absent altogether.
        List<String> sort = r.queryAll("sort[]");
        s.sortBrands(list, sort.isEmpty() ? List.of(defaultSort) : sort);
        return paged(list, r.limit(), r.page(), b -> s.brandJson(b, r.user, cityId));
    }

    Object brandsOfType(Request r) {
        List<Brand> all = new ArrayList<>(s.brands.values());
        Instant monthAgo = Instant.now().minus(java.time.Duration.ofDays(30));
        switch (r.param(0)) {
            // "all" and "popular" give the same list.
            case "all": case "popular": return brandPage(r, all, "most_popular");
            case "top-cashback": return brandPage(r, all, "highest_cashback");
            case "top-rated": return brandPage(r, all, "top_rated");
            // A brand added 31 days ago is excluded, and one added 29 days ago is included.
            case "new": return brandPage(r, all.stream().filter(b -> b.addedAt.isAfter(monthAgo)).collect(Collectors.toList()), "latest");
            default: throw notFound();
        }
    }

    Object specialBrandBrands(Request r) {
        SpecialBrand sb = specialBrand(r.param(0));
        // Only a running special brand is served, and any special_brands_id query filter still
        // applies inside brandPage.
        return brandPage(r, sb.brandIds.stream().map(s.brands::get).collect(Collectors.toList()), "highest_cashback");
    }

    private boolean matches(Brand b, String keyword) {
        // Matching is a case-insensitive substring test on the name, description, specialities, or
        // the name of any of the brand's categories.
        String k = keyword.toLowerCase();
        return b.name.toLowerCase().contains(k) || b.description.toLowerCase().contains(k) || b.specialities.toLowerCase().contains(k)
                || b.categoryIds.stream().anyMatch(id -> s.categoryById.get(id).name.toLowerCase().contains(k));
    }

    Object search(Request r) {
        String keyword = r.query("keyword").trim();
        // An empty keyword matches every brand, so search then behaves like the popular list.
        List<Brand> list = s.brands.values().stream().filter(b -> keyword.isEmpty() || matches(b, keyword)).collect(Collectors.toList());
        return brandPage(r, list, "most_popular");
    }

    Object autoSuggest(Request r) {
        String k = r.query("keyword").trim().toLowerCase();
        List<Map<String, Object>> found = new ArrayList<>();
        if (!k.isEmpty()) {
            s.brands.values().stream().filter(b -> b.name.toLowerCase().contains(k))
                    .sorted(Comparator.comparing((Brand b) -> !b.name.toLowerCase().startsWith(k)).thenComparing(b -> b.name))
                    .forEach(b -> found.add(obj("slug", b.slug, "name", b.name)));
            // Categories are appended after all matching brands.
            s.categoryById.values().stream().filter(c -> c.name.toLowerCase().contains(k)).sorted(Comparator.comparing((Category c) -> c.name))
                    .forEach(c -> found.add(obj("slug", c.slug, "name", c.name)));
        }
        // Only the first page of 10 is returned, so categories appear only when fewer than 10
        // brands match.
        return paged(found, 10, 1, m -> m);
    }

    private Brand brand(Request r) {
        // Accepts a numeric id or a slug.
        Brand b = s.brandByIdOrSlug(r.param(0));
        if (b == null) throw notFound();
        return b;
    }

    Object brandDetail(Request r) {
        Brand b = brand(r);
        Integer cityId = r.cityId();
        // The brand's last category id decides which brands count as similar and names the
        // subtitle.
        int group = b.categoryIds.get(b.categoryIds.size() - 1);
        // Excludes the brand itself. The brand's own campaigns, listed next, are filtered by
        // activity only, not by city.
        List<Brand> similar = s.brandsIn(cityId).stream().filter(x -> x.id != b.id && x.categoryIds.contains(group)).collect(Collectors.toList());
        s.sortBrands(similar, List.of("highest_cashback"));
        List<Campaign> campaigns = s.campaigns.values().stream().filter(c -> c.brandId == b.id && s.active(c)).collect(Collectors.toList());
        return obj("details", s.brandJson(b, r.user, cityId),
                "similar_cashback_brands", obj("title", "Similar brands", "sub_title", "More cashback in " + s.categoryById.get(group).name,
                        "items", similar.stream().limit(6).map(x -> s.brandJson(x, r.user, cityId)).collect(Collectors.toList())),
                "brand_campaigns", obj("title", "Campaigns", "sub_title", "Running now",
                        "items", campaigns.stream().map(c -> s.campaignJson(c, r.user, cityId)).collect(Collectors.toList())),
                "related_categories", obj("title", "Related categories", "sub_title", "",
                        "items", b.categoryIds.stream().map(id -> s.categoryJson(s.categoryById.get(id))).collect(Collectors.toList())),
                "cashback_education_text", "Cashback reaches your wallet once " + b.name + " confirms your order, within " + b.cashbackDays + " days.",
                "cashback_education_webview_title", "How cashback works");
    }

    /** Records that the user activated the brand's cashback and returns the brand's cashback with the user's totals there. */
    Object activateCashback(Request r) {
        // Looks up the brand by numeric id only, so a slug gives 404 here.
        Brand b = s.brands.get(r.intParam(0));
        if (b == null) throw notFound();
        // Every call appends a new activation, so the count below includes this one: a first
        // activation returns 1.
        s.activations.add(obj("user_id", r.user.id, "brand_id", b.id, "at", time(Instant.now())));
        long count = s.activations.stream().filter(a -> a.get("user_id").equals(r.user.id) && a.get("brand_id").equals(b.id)).count();
        double earned = 0, pending = 0;
        for (Purchase p : s.purchases) {
            if (p.userId != r.user.id || p.brandId != b.id) continue;
            // Any status other than "pending", including "paid", adds to earned.
            if (p.status.equals("pending")) pending += p.cashback; else earned += p.cashback;
        }
        return obj("brand_id", b.id, "activations", count, "redirect_url", s.host + "/go/" + b.slug, "cashback", s.cashbackJson(b),
                "earned", earned, "pending", pending);
    }

    // ---- Special brands, campaigns, collections ----

    private SpecialBrand specialBrand(String slug) {
        // Accepts a slug or an id, and the special brand must still be running; otherwise the
        // result is a 404.
        return s.specialBrands.stream().filter(sb -> sb.slug.equals(slug) || String.valueOf(sb.id).equals(slug))
                .filter(sb -> sb.endsAt.isAfter(Instant.now())).findFirst().orElseThrow(Api::notFound);
    }

    Object specialBrand(Request r) {
        SpecialBrand sb = specialBrand(r.param(0));
        Integer cityId = r.cityId();
        List<Map<String, Object>> sections = new ArrayList<>();
        sections.add(section("header", sb.name, sb.description, s.specialBrandJson(sb), null, null));
        List<Campaign> campaigns = activeCampaigns(cityId).stream().filter(c -> sb.brandIds.contains(c.brandId)).collect(Collectors.toList());
        if (!campaigns.isEmpty()) {
            sections.add(section("brand_campaign", "Campaigns", "", campaigns.stream().map(c -> s.campaignJson(c, r.user, cityId))
                    .collect(Collectors.toList()), null, null));
        }
        // Lists top-level categories that hold any of the special brand's brands, in any city,
        // while its campaigns above are limited to the city.
        List<Object> categories = s.categories.stream().filter(c -> sb.brandIds.stream().anyMatch(id -> s.brands.get(id).categoryIds.contains(c.id)))
                .map(s::categoryJson).collect(Collectors.toList());
        sections.add(section("category", "Shop by category", "", categories, null, null));
        sections.add(section("pagination", "All brands", "", null, s.base + "special-brands/" + sb.slug + "/brands", null));
        return sections;
    }

    /** Active campaigns in the city, narrowed by a category slug ("all" for none) and the special_brands_id / category_id queries. */
    private List<Campaign> campaignsFor(Request r, String slug) {
        // A null slug, or "all", means no slug filter. An unknown slug is a 404, but an unknown
        // category_id leaves byQuery null and so filters nothing.
        Category bySlug = slug == null || slug.equals("all") ? null : s.categoryByIdOrSlug(slug);
        if (slug != null && !slug.equals("all") && bySlug == null) throw notFound();
        Category byQuery = r.query("category_id").isEmpty() ? null : s.categoryByIdOrSlug(r.query("category_id"));
        SpecialBrand special = specialBrandFilter(r);
        return activeCampaigns(r.cityId()).stream().filter(c -> {
            Brand b = s.brands.get(c.brandId);
            return (bySlug == null || b.categoryIds.contains(bySlug.id)) && (byQuery == null || b.categoryIds.contains(byQuery.id))
                    && (special == null || special.brandIds.contains(b.id));
        }).collect(Collectors.toList());
    }

    Object campaignCategories(Request r) {
        List<Campaign> list = campaignsFor(r, null);
        // Counts matching campaigns for each top-level category. stream().count() yields a Long,
        // hence the cast in the filter that drops zeros.
        return s.categories.stream().map(c -> obj("id", c.id, "name", c.name,
                        "count", list.stream().filter(k -> s.brands.get(k.brandId).categoryIds.contains(c.id)).count()))
                .filter(m -> ((Long) m.get("count")) > 0).collect(Collectors.toList());
    }

    Object campaignSections(Request r) {
        String slug = r.param(0);
        List<Campaign> list = campaignsFor(r, slug);
        s.sortCampaigns(list, List.of("expiry"));
        // The four soonest-ending campaigns appear here, and the full list is paged from the link,
        // which repeats the slug as given.
        return List.of(
                section("brand_campaign", "Ending soon", "Last chance", list.stream().limit(4).map(c -> s.campaignJson(c, r.user, r.cityId()))
                        .collect(Collectors.toList()), null, null),
                section("pagination", "All campaigns", "", null, s.base + "campaigns/" + slug + "/list", null));
    }

    /** A BrandCampaignData page; filter[] holds category ids, sort[] the app's campaign sort keys. */
    Object campaignList(Request r) {
        List<Campaign> list = campaignsFor(r, r.param(0));
        // A value that is not a number becomes -1. A campaign is kept when its brand has any of
        // the listed category ids.
        List<Integer> filter = r.queryAll("filter[]").stream().map(v -> Request.number(v, -1)).collect(Collectors.toList());
        if (!filter.isEmpty()) {
            list = list.stream().filter(c -> s.brands.get(c.brandId).categoryIds.stream().anyMatch(filter::contains)).collect(Collectors.toList());
        }
        // Unlike brandPage, there is no default sort: an empty sort[] list goes straight to
        // sortCampaigns.
        s.sortCampaigns(list, r.queryAll("sort[]"));
        return paged(list, r.limit(), r.page(), c -> s.campaignJson(c, r.user, r.cityId()));
    }

    Object collections(Request r) {
        // Collections are not narrowed by city; only the brands inside them are.
        return paged(s.collections, r.limit(), r.page(), s::collectionJson);
    }

    private Collection collection(String key) {
        return s.collections.stream().filter(c -> String.valueOf(c.id).equals(key) || c.slug.equals(key)).findFirst().orElseThrow(Api::notFound);
    }

    Object collection(Request r) {
        return s.collectionJson(collection(r.param(0)));
    }

    /** Pages of the collection's sections, each with its primary and secondary brands in the city. */
    Object collectionBrands(Request r) {
        Collection c = collection(r.param(0));
        Integer cityId = r.cityId();
        // Pages are made of sections, not brands. Brands outside the city are removed from each
        // section, so a section can come back with empty lists.
        return paged(c.sections, r.limit(), r.page(), sec -> obj("title", sec.title,
                "primary_brands", sec.primary.stream().map(s.brands::get).filter(b -> Store.inCity(b, cityId)).map(b -> s.brandJson(b, r.user, cityId)).collect(Collectors.toList()),
                "secondary_brands", sec.secondary.stream().map(s.brands::get).filter(b -> Store.inCity(b, cityId)).map(b -> s.brandJson(b, r.user, cityId)).collect(Collectors.toList())));
    }

    // ---- Wallet, wall, share, misc ----

    Object balance(Request r) {
        return s.cashbackSummary(r.user);
    }

    /** Reviews newest first. query_time fixes the snapshot action=old pages are cut from; action=new returns what came after live_time. */
    Object wall(Request r) {
        Instant now = Instant.now();
        // For action=old, the app sends back the query_time it was given. Later pages are then cut
        // from the same snapshot, and reviews posted in between cannot shift them.
        Instant snapshot = parseTime(r.query("query_time"), now);
        List<Review> list;
        if (r.query("action").equals("new")) {
            Instant since = parseTime(r.query("live_time"), now);
            // action=new returns only reviews strictly after live_time. action=old returns reviews
            // at or before the snapshot, so one review is never in both.
            list = s.reviews.values().stream().filter(x -> x.at.isAfter(since)).collect(Collectors.toList());
        } else {
            list = s.reviews.values().stream().filter(x -> !x.at.isAfter(snapshot)).collect(Collectors.toList());
        }
        list.sort(Comparator.comparing((Review x) -> x.at).reversed());
        // The page size is fixed at 10 and ignores the limit query.
        Map<String, Object> data = paged(list, 10, r.page(), x -> obj("type", "review", "item", s.reviewJson(x, r.user),
                "wall_message", s.users.get(x.userId).name + " reviewed " + s.brands.get(x.brandId).name));
        // query_time echoes the snapshot for further old pages, and live_time is this call's time
        // for the next new call.
        data.put("time", obj("query_time", time(snapshot), "live_time", time(now), "next_call_time", 60, "is_reset", false));
        return data;
    }

    private static Instant parseTime(String text, Instant fallback) {
        try {
            // An empty or unparseable time falls back rather than failing the request.
            return text.isEmpty() ? fallback : Store.TIME.parse(text, Instant::from);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** A share link built from the query: type plus the campaign or brand it names, tagged with the sharer's handle. */
    Object share(Request r) {
        String type = r.query("type");
        String title;
        String image;
        String id;
        if (type.equals("campaign")) {
            Campaign c = s.campaigns.get(Request.number(r.query("campaign_id"), -1));
            if (c == null) throw invalid("campaign_id", "The selected campaign is invalid.");
            // brand_id is optional. When given, it must be the campaign's own brand.
            if (!r.query("brand_id").isEmpty() && !String.valueOf(c.brandId).equals(r.query("brand_id"))) {
                throw invalid("brand_id", "The campaign does not belong to this brand.");
            }
            title = c.title + " at " + s.brands.get(c.brandId).name;
            image = s.url(c.image);
            id = String.valueOf(c.id);
        } else if (type.equals("brand")) {
            Brand b = s.brands.get(Request.number(r.query("brand_id"), -1));
            if (b == null) throw invalid("brand_id", "The selected brand is invalid.");
            title = b.name;
            image = s.url("media/brands/" + b.slug + ".png");
            id = String.valueOf(b.id);
        } else {
            throw invalid("type", "The type must be campaign or brand.");
        }
        // For example, brand 7 shared by user "user42" gives host/s/brand/7?ref=user42.
        String link = s.host + "/s/" + type + "/" + id + "?ref=" + r.user.handle;
        String message = "Get cashback with " + title + ": " + link;
        return obj("title", title, "message", message, "image_url", image, "link", link);
    }

    Object actions(Request r) {
        return paged(s.actions, r.limit(), r.page(), a -> obj("id", a.id, "name", a.name, "description", a.description, "points", a.points,
                "icon", s.url("media/actions/" + a.key + ".png")));
    }

    Object contactUs(Request r) {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        // Both checks run before throwing, so a request missing both fields reports both.
        check(errors, nz(r.field("subject")).isEmpty(), "subject", "The subject field is required.");
        check(errors, nz(r.field("message")).isEmpty(), "message", "The message field is required.");
        if (!errors.isEmpty()) throw invalid(errors);
        s.messages.add(obj("user_id", r.user.id, "subject", r.field("subject"), "message", r.field("message"), "at", time(Instant.now())));
        return message("Thanks for reaching out. We will reply by email.");
    }

    private static Reply message(String text) {
        // The text is both the reply message and data.message.
        return new Reply(text, obj("message", text));
    }

    // ---- The user ----

    Object me(Request r) {
        return s.userJson(r.user, r.user);
    }

    Object register(Request r) {
        User u = r.user;
        Map<String, List<String>> errors = new LinkedHashMap<>();
        String name = nz(r.field("name"));
        String email = nz(r.field("email"));
        String handle = nz(r.field("handle"));
        // Checks run in this order. An empty email therefore reports "required", because check
        // keeps only the first message per field.
        check(errors, name.isEmpty(), "name", "The name field is required.");
        check(errors, email.isEmpty(), "email", "The email field is required.");
        check(errors, !EMAIL.matcher(email).matches(), "email", "The email must be a valid email address.");
        // The user's own current email does not count as taken.
        check(errors, s.users.values().stream().anyMatch(x -> x.id != u.id && x.email.equalsIgnoreCase(email)), "email", "The email has already been taken.");
        // The handle is optional; when absent, the generated one stays.
        if (!handle.isEmpty()) checkHandle(errors, u, handle);
        checkProfileFields(errors, r);
        if (!errors.isEmpty()) throw invalid(errors);
        u.name = name;
        u.email = email;
        if (!handle.isEmpty()) u.handle = handle;
        applyProfileFields(r, u);
        // Only the first completion marks the user registered, sets a default city and awards
        // signup points. Later calls just update the profile.
        if (!u.register) {
            u.register = true;
            // The app reads the city of the user it gets back: a new user starts in the first city until one is picked.
            if (u.cityId == null) u.cityId = s.cities.keySet().iterator().next();
            s.award(u, "signup", 1);
        }
        return new Reply("Profile completed", s.userJson(u, u));
    }

    /**
     * Unlike register, each field here is optional: a field left out keeps its value, but a name
     * sent empty is a 422.
     */
    Object update(Request r) {
        User u = r.user;
        Map<String, List<String>> errors = new LinkedHashMap<>();
        check(errors, r.field("name") != null && r.field("name").isEmpty(), "name", "The name field is required.");
        checkProfileFields(errors, r);
        if (!errors.isEmpty()) throw invalid(errors);
        if (r.field("name") != null) u.name = r.field("name");
        applyProfileFields(r, u);
        return new Reply("Profile updated", s.userJson(u, u));
    }

    private void checkHandle(Map<String, List<String>> errors, User u, String handle) {
        // Format errors come first, so a badly formed handle never reports "taken". Both the
        // reserved check and the uniqueness check ignore case, and the uniqueness check skips the
        // user's own handle.
        check(errors, !HANDLE.matcher(handle).matches(), "handle", "The handle may only hold 3 to 30 letters, digits, dots and underscores.");
        check(errors, RESERVED.contains(handle.toLowerCase()) || s.users.values().stream().anyMatch(x -> x.id != u.id && x.handle.equalsIgnoreCase(handle)),
                "handle", "The handle has already been taken.");
    }

    private static void checkProfileFields(Map<String, List<String>> errors, Request r) {
        String mobile = nz(r.field("mobile_number"));
        String gender = nz(r.field("gender"));
        // Empty values pass; only a non-empty mobile number or gender is validated. Gender is
        // compared in lower case against the five allowed words.
        check(errors, !mobile.isEmpty() && !MOBILE.matcher(mobile).matches(), "mobile_number", "The mobile number format is invalid.");
        check(errors, !gender.isEmpty() && !Set.of("m", "f", "male", "female", "other").contains(gender.toLowerCase()), "gender", "The selected gender is invalid.");
    }

    private void applyProfileFields(Request r, User u) {
        // A field sent empty clears the stored value, while a field left out (null) keeps it.
        // Gender is stored in lower case.
        if (r.field("gender") != null) u.gender = r.field("gender").toLowerCase();
        if (r.field("mobile_number") != null) u.mobileNumber = r.field("mobile_number");
        List<Multipart.FilePart> photo = r.files.get("profile_image");
        // Only the first uploaded profile_image file is saved.
        if (photo != null && !photo.isEmpty()) u.profileImage = s.saveUpload(photo.get(0));
    }

    /** auto=1 with lat/long picks the nearest city; auto=0 takes city_id. */
    Object location(Request r) {
        User u = r.user;
        // Only the exact string "1" selects automatic mode; any other value, including none, takes
        // the city_id path.
        if ("1".equals(r.field("auto"))) {
            double lat, lng;
            try {
                lat = Double.parseDouble(nz(r.field("lat")));
                lng = Double.parseDouble(nz(r.field("long")));
            } catch (NumberFormatException e) {
                // Either coordinate failing to parse is reported under "lat".
                throw invalid("lat", "The latitude and longitude must be numbers.");
            }
            // The nearest city is the one with the smallest great-circle distance, over every
            // city. With no cities at all, orElseThrow throws.
            City nearest = s.cities.values().stream().min(Comparator.comparingDouble(c -> distanceKm(lat, lng, c.latitude, c.longitude))).orElseThrow();
            u.cityId = nearest.id;
            u.latitude = lat;
            u.longitude = lng;
        } else {
            City city = s.cities.get(Request.number(r.field("city_id"), -1));
            if (city == null) throw invalid("city_id", "The selected city is invalid.");
            u.cityId = city.id;
            // A manually chosen city clears the stored coordinates.
            u.latitude = null;
            u.longitude = null;
        }
        return new Reply("Location updated", s.userJson(u, u));
    }

    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        // This is the haversine formula with a 6371 km earth radius. Points one degree of latitude
        // apart give 6371 × π/180 ≈ 111.2 km.
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    Object meta(Request r) {
        // Only these four keys are stored. An empty value is skipped, so it cannot clear a stored
        // one, and the reply is a copy of all the user's meta.
        for (String key : List.of("device_token", "player_id", "appflyer_user_id", "airship_channel_id")) {
            String value = nz(r.field(key));
            if (!value.isEmpty()) r.user.meta.put(key, value);
        }
        return new LinkedHashMap<>(r.user.meta);
    }

    /** The popups due for the user; consuming them marks them shown so the next call leaves them out. */
    private List<Map<String, Object>> popupsFor(User u, boolean consume) {
        List<Map<String, Object>> list = new ArrayList<>();
        // The greeting comes once, after registration. The order of the list is greeting, then
        // cashback, then referral popups.
        if (u.register && !u.greeted) {
            list.add(obj("type", "onboard", "subtype", "greeting", "data", obj("title", "Welcome aboard!", "name", u.name,
                    "desc", "You earned " + s.action("signup").points + " points for completing your profile.", "button_text", "Get started")));
            if (consume) u.greeted = true;
        }
        for (Purchase p : s.purchases) {
            // Purchases already notified, or already paid, never pop up. "pending" shows as
            // pending, and every other status as matured.
            if (p.userId != u.id || p.notified || p.status.equals("paid")) continue;
            Brand b = s.brands.get(p.brandId);
            boolean pending = p.status.equals("pending");
            list.add(obj("type", "cashback", "subtype", pending ? "pending" : "matured", "data", obj(
                    "title", pending ? "Cashback on its way" : "Cashback confirmed", "cashback_title", pending ? "Pending cashback" : "Added to your wallet",
                    "name", b.name, "message_1", "We tracked your order of " + Store.money(p.orderAmount) + ".",
                    "message_2", pending ? "It will be confirmed within " + b.cashbackDays + " days." : "You can withdraw it from your wallet.",
                    "share_url", s.host + "/invite/" + u.handle, "share_msg", "I just earned cashback on " + b.name,
                    "wallet_button_text", "Go to wallet", "amount", String.valueOf(p.cashback), "feature", "")));
            if (consume) p.notified = true;
        }
        for (Invite i : s.invites) {
            if (i.inviterId != u.id || i.joinedUserId == null || i.notified) continue;
            list.add(obj("type", "refer", "subtype", "joined", "data", obj("title", "Your friend joined!", "user", s.userJson(s.users.get(i.joinedUserId), u),
                    "description", i.name + " joined with your invite. You earned " + s.action("friend_joined").points + " points.")));
            // Points for a joined friend are awarded only when popups are consumed, so settings,
            // which only peeks, never awards them.
            if (consume) {
                i.notified = true;
                s.award(u, "friend_joined", 1);
            }
        }
        return list;
    }

    Object popups(Request r) {
        return popupsFor(r.user, true);
    }

    Object settings(Request r) {
        User u = r.user;
        // The city popup shows when the user has no city or their city is marked coming soon. The
        // spin shows until the user has spun on the current UTC day.
        return obj("show_popup", !popupsFor(u, false).isEmpty(), "show_city_popup", u.cityId == null || s.cities.get(u.cityId).comingSoon,
                "show_spin_the_wheel", !today().equals(u.spinDay), "refer_type", "invite");
    }

    private static String today() {
        // An ISO yyyy-MM-dd string in UTC, compared as a string with the user's spinDay.
        return LocalDate.now(ZoneOffset.UTC).toString();
    }

    Object levels(Request r) {
        return s.rewardsJson(r.user, r.user.points, null, null);
    }

    Object invite(Request r) {
        User u = r.user;
        String link = s.host + "/invite/" + u.handle;
        // The description counts every invite the user sent, and how many of those joined.
        List<Invite> mine = s.invites.stream().filter(i -> i.inviterId == u.id).collect(Collectors.toList());
        long joined = mine.stream().filter(i -> i.joinedUserId != null).count();
        return obj("screen_title", "Invite friends", "title", "Invite friends, earn Rs. 250 each", "refferal_link", link,
                "refferal_banner_link", s.url("media/invite-banner.png"), "refferal_banner_share_link", link + "?banner=1",
                "refferal_msg", "Join me and get cashback on every order: " + link,
                "faqs", List.of("Share your link with friends.", "They sign up and shop with cashback.", "You get Rs. 250 when their first order is confirmed."),
                "faqs_link", s.host + "/p/faqs", "desc", "You have invited " + mine.size() + " friends; " + joined + " joined.");
    }

    /** type=active: invited friends who joined (as users); type=inactive: invites not taken up, activated = reminded. */
    Object invitedFriends(Request r) {
        String type = r.query("type");
        // The type is required and must be one of these two values.
        if (!type.equals("active") && !type.equals("inactive")) throw invalid("type", "The type must be active or inactive.");
        List<Invite> mine = s.invites.stream().filter(i -> i.inviterId == r.user.id).filter(i -> (i.joinedUserId != null) == type.equals("active"))
                .filter(i -> i.joinedUserId == null || s.users.containsKey(i.joinedUserId)).collect(Collectors.toList());
        mine.sort(Comparator.comparing((Invite i) -> i.at).reversed());
        return paged(mine, r.limit(), r.page(), i -> {
            if (i.joinedUserId == null) {
                // A pending invite is built by hand, with activated meaning a reminder was sent; a
                // joined friend is a full user record with activated set to true.
                return obj("id", i.id, "name", i.name, "image", "", "profile_image", "", "created_at", time(i.at), "activated", i.reminded);
            }
            Map<String, Object> friend = s.userJson(s.users.get(i.joinedUserId), r.user);
            friend.put("activated", true);
            return friend;
        });
    }

    Object reinviteAll(Request r) {
        int count = 0;
        for (Invite i : s.invites) {
            // Invites already reminded are skipped, so a second call straight after returns 0.
            if (i.inviterId == r.user.id && i.joinedUserId == null && !i.reminded) {
                i.reminded = true;
                count++;
            }
        }
        return new Reply("Reminder sent to " + count + " friends", obj("reinvited", count));
    }

    Object reinvite(Request r) {
        int id = r.intParam(0);
        // Another user's invite id gives 404, as though it did not exist.
        Invite invite = s.invites.stream().filter(i -> i.id == id && i.inviterId == r.user.id).findFirst().orElseThrow(Api::notFound);
        if (invite.joinedUserId != null) throw invalid("id", "This friend has already joined.");
        // Unlike reinviteAll, this sends a reminder even when one was already sent.
        invite.reminded = true;
        return new Reply("Reminder sent to " + invite.name, obj("id", invite.id, "reminded", true));
    }

    Object deleteAccount(Request r) {
        s.deleteUser(r.user);
        return new Reply("Your account has been deleted.", null);
    }

    // ---- Profiles, follows, bookmarks ----

    private User userParam(Request r) {
        User u = s.userByHandle(r.param(0));
        if (u == null) throw notFound();
        return u;
    }

    Object otherProfile(Request r) {
        return s.userJson(userParam(r), r.user);
    }

    private Object reviewsOf(Request r, User author) {
        List<Review> list = s.reviews.values().stream().filter(x -> x.userId == author.id)
                .sorted(Comparator.comparing((Review x) -> x.at).reversed()).collect(Collectors.toList());
        return reviewList(r, list, r.limit());
    }

    /** The app's ReviewListData: count, items, pagination. */
    private Map<String, Object> reviewList(Request r, List<Review> list, int limit) {
        Map<String, Object> data = paged(list, limit, r.page(), x -> s.reviewJson(x, r.user));
        // count is the total number of reviews, not the size of this page.
        data.put("count", list.size());
        return data;
    }

    Object myReviews(Request r) {
        return reviewsOf(r, r.user);
    }

    Object userReviews(Request r) {
        return reviewsOf(r, userParam(r));
    }

    private Object bookmarksOf(Request r, User owner) {
        // Bookmarks are not narrowed by city, but each brand is rendered against the viewer's
        // city.
        List<Brand> list = s.bookmarks.getOrDefault(owner.id, Set.of()).stream().map(s.brands::get).collect(Collectors.toList());
        // Bookmark sets keep insertion order, and toggling re-adds a brand at the end, so
        // reversing puts the latest bookmark first.
        java.util.Collections.reverse(list);
        return paged(list, r.limit(), r.page(), b -> s.brandJson(b, r.user, r.cityId()));
    }

    Object myBookmarks(Request r) {
        return bookmarksOf(r, r.user);
    }

    Object userBookmarks(Request r) {
        return bookmarksOf(r, userParam(r));
    }

    private Object users(Request r, List<User> list) {
        return paged(list, r.limit(), r.page(), x -> s.userJson(x, r.user));
    }

    private List<User> followingOf(User u) {
        return s.following.getOrDefault(u.id, Set.of()).stream().map(s.users::get).collect(Collectors.toList());
    }

    Object myFollowers(Request r) {
        return users(r, s.followers(r.user.id));
    }

    Object myFollowings(Request r) {
        return users(r, followingOf(r.user));
    }

    Object userFollowers(Request r) {
        return users(r, s.followers(userParam(r).id));
    }

    Object userFollowings(Request r) {
        return users(r, followingOf(userParam(r)));
    }

    Object toggleFollow(Request r) {
        User other = userParam(r);
        if (other.id == r.user.id) throw invalid("handle", "You cannot follow yourself.");
        Set<Integer> mine = s.following.computeIfAbsent(r.user.id, k -> new LinkedHashSet<>());
        // When remove succeeds, the user was following, the add is skipped by short-circuit, and
        // the result is false (unfollowed). Otherwise add runs and returns true (now following).
        boolean following = !mine.remove(other.id) && mine.add(other.id);
        return new Reply(following ? "Following " + other.name : "Unfollowed " + other.name,
                obj("is_following", following, "follower_count", s.followers(other.id).size()));
    }

    Object toggleBookmark(Request r) {
        // Looks up the brand by numeric id only. The toggle works like toggleFollow.
        Brand b = s.brands.get(r.intParam(0));
        if (b == null) throw notFound();
        Set<Integer> mine = s.bookmarks.computeIfAbsent(r.user.id, k -> new LinkedHashSet<>());
        boolean saved = !mine.remove(b.id) && mine.add(b.id);
        return new Reply(saved ? "Bookmarked" : "Bookmark removed", obj("is_bookmarked", saved));
    }

    /** Brands for this user: in their city, not yet bookmarked, from the categories they bought, saved or reviewed first. */
    Object recommendedBrands(Request r) {
        User u = r.user;
        Set<Integer> liked = new LinkedHashSet<>();
        // Categories come from the user's purchases, bookmarks and reviews.
        s.purchases.stream().filter(p -> p.userId == u.id).forEach(p -> liked.addAll(s.brands.get(p.brandId).categoryIds));
        s.bookmarks.getOrDefault(u.id, Set.of()).forEach(id -> liked.addAll(s.brands.get(id).categoryIds));
        s.reviews.values().stream().filter(x -> x.userId == u.id).forEach(x -> liked.addAll(s.brands.get(x.brandId).categoryIds));
        Set<Integer> saved = s.bookmarks.getOrDefault(u.id, Set.of());
        List<Brand> list = s.brandsIn(r.cityId()).stream().filter(b -> !saved.contains(b.id)).collect(Collectors.toList());
        s.sortBrands(list, List.of("highest_cashback"));
        // List.sort is stable, so brands in a liked category move first while keeping their
        // cashback order inside each group. A user with no history gets plain cashback order.
        list.sort(Comparator.comparing((Brand b) -> b.categoryIds.stream().noneMatch(liked::contains)));
        // The page size is fixed at 10.
        return paged(list, 10, r.page(), b -> s.brandJson(b, u, r.cityId()));
    }

    /** The brands the user ordered from, newest order first, as the app's Rating with purchase_date. */
    Object recentPurchases(Request r) {
        Map<Integer, Purchase> latest = new LinkedHashMap<>();
        s.purchases.stream().filter(p -> p.userId == r.user.id).sorted(Comparator.comparing((Purchase p) -> p.at).reversed())
                .forEach(p -> latest.putIfAbsent(p.brandId, p));
        return paged(new ArrayList<>(latest.values()), r.limit(), r.page(), p -> s.ratingJson(s.brands.get(p.brandId), p.at, r.user));
    }

    /** One spin a day: the first call today draws the reward (bonus points are credited), later calls show it again. */
    Object spin(Request r) {
        User u = r.user;
        // Only the first call of the UTC day draws a prize. Later calls that day return the same
        // reward without awarding again.
        if (!today().equals(u.spinDay)) {
            u.spinDay = today();
            u.spinReward = SPIN_REWARDS.get(random.nextInt(SPIN_REWARDS.size()));
            // Only "10 bonus points" ends with "points", so the 10 added here matches its text.
            if (u.spinReward.endsWith("points")) u.points += 10;
        }
        boolean won = !u.spinReward.startsWith("Better");
        // The reward is valid until the next UTC midnight.
        Instant midnight = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay().toInstant(ZoneOffset.UTC);
        return obj("title", won ? "You won!" : "No prize today", "valid_till", time(midnight), "reward_text", u.spinReward,
                "image", s.url("media/spin-the-wheel.png"));
    }

    Object welcome(Request r) {
        User u = r.user;
        Map<String, Object> cashback = s.cashbackSummary(u);
        // Uses the text before the first space of the name, or the handle when no name is set.
        String first = u.name.isEmpty() ? u.handle : u.name.split(" ")[0];
        // The casts need cashbackSummary to hold Double values under these keys.
        return obj("welcome_title", "Welcome back, " + first, "welcome_subtitle", "You have earned " + Store.money((Double) cashback.get("earned_in_lifetime")) + " so far",
                "video_image", s.url("media/how-to-use.png"), "video_url", s.url("media/how-to-use.mp4"), "video_title", "How cashback works",
                "user_message", "You are at " + s.levelFor(u.points).name + " level with " + u.points + " points",
                "amount", Store.money((Double) cashback.get("balance")), "amount_description", "Available cashback");
    }

    // ---- Reviews and comments ----

    private Review reviewParam(Request r) {
        String key = r.param(0); // a review link names it by its id followed by "-review"
        // Both "123" and "123-review" find review 123.
        Review x = s.reviews.values().stream().filter(v -> key.equals(String.valueOf(v.id)) || key.equals(v.id + "-review")).findFirst().orElse(null);
        if (x == null) throw notFound();
        return x;
    }

    Object review(Request r) {
        Review x = reviewParam(r);
        // Every fetch, including the author's own, adds one view to each of the review's photos.
        x.photos.forEach(p -> p.views++);
        return s.reviewJson(x, r.user);
    }

    Object brandReviews(Request r) {
        Brand b = brand(r);
        List<Review> list = s.reviews.values().stream().filter(x -> x.brandId == b.id)
                .sorted(Comparator.comparing((Review x) -> x.at).reversed()).collect(Collectors.toList());
        return reviewList(r, list, r.limit());
    }

    Object ratingsReviews(Request r) {
        Brand b = brand(r);
        // The viewer's own review is kept out of the list and returned separately as my_review.
        // The list shows five per page whatever limit is asked for.
        List<Review> list = s.reviews.values().stream().filter(x -> x.brandId == b.id && x.userId != r.user.id)
                .sorted(Comparator.comparing((Review x) -> x.at).reversed()).collect(Collectors.toList());
        Review mine = s.reviewBy(r.user.id, b.id);
        // Brand detail reads my_review's user to tell whether the user has rated: an empty review when none.
        return obj("ratings", s.ratingJson(b, null, r.user), "reviews", reviewList(r, list, 5),
                "my_review", mine == null ? Map.of() : s.reviewJson(mine, r.user));
    }

    Object userReview(Request r) {
        Brand b = brand(r);
        Review mine = s.reviewBy(r.user.id, b.id);
        return obj("brand", s.brandJson(b, r.user, r.cityId()), "ratings", s.ratingJson(b, null, r.user),
                "my_review", mine == null ? obj() : s.reviewJson(mine, r.user)); // the app reads an empty review (no user) as "none yet"
    }

    /** rating 1-5 and the review text within the app-settings limits; the photo total at most MAX_PHOTOS. */
    private static void checkReview(Map<String, List<String>> errors, Request r, int photoCount) {
        // A rating that is missing or not a number becomes 0 and fails the 1-5 check.
        int rating = Request.number(r.field("rating"), 0);
        String text = nz(r.field("comment"));
        check(errors, rating < 1 || rating > 5, "rating", "The rating must be between 1 and 5.");
        // For empty text, "can not be empty" is reported rather than the minimum-length message,
        // because check keeps the first.
        check(errors, text.isEmpty(), "comment", "The review can not be empty.");
        check(errors, text.length() < REVIEW_MIN, "comment", "The review must be at least " + REVIEW_MIN + " characters.");
        check(errors, text.length() > REVIEW_MAX, "comment", "The review may not be longer than " + REVIEW_MAX + " characters.");
        // photoCount is the total the review would end up with: new uploads, plus kept photos when
        // editing.
        check(errors, photoCount > MAX_PHOTOS, "photos", "A review may have at most " + MAX_PHOTOS + " photos.");
    }

    private List<Photo> savePhotos(Request r) {
        List<Photo> photos = new ArrayList<>();
        // Callers save only after validation passes, so a rejected request stores no files.
        for (Multipart.FilePart part : r.files.getOrDefault("photos[]", List.of())) {
            Photo p = new Photo();
            p.id = s.newId();
            p.url = s.saveUpload(part);
            p.at = Instant.now();
            photos.add(p);
        }
        return photos;
    }

    private Map<String, Object> reviewRewards(User u, Review x, int earned) {
        return s.rewardsJson(u, earned, "I reviewed " + s.brands.get(x.brandId).name, s.host + "/s/review/" + x.id);
    }

    Object postReview(Request r) {
        Map<String, List<String>> errors = new LinkedHashMap<>();
        Brand b = s.brands.get(Request.number(r.field("brand_id"), -1));
        check(errors, b == null, "brand_id", "The selected brand is invalid.");
        // This check is guarded on b so that an invalid brand_id reports only "invalid". Each user
        // may review a brand once.
        check(errors, b != null && s.reviewBy(r.user.id, b.id) != null, "brand_id", "You have already reviewed this brand.");
        checkReview(errors, r, r.files.getOrDefault("photos[]", List.of()).size());
        if (!errors.isEmpty()) throw invalid(errors);
        Review x = new Review();
        x.id = s.newId();
        x.userId = r.user.id;
        x.brandId = b.id;
        x.rating = Request.number(r.field("rating"), 0);
        x.message = r.field("comment");
        x.at = Instant.now();
        x.photos = savePhotos(r);
        s.reviews.put(x.id, x);
        // The review action is awarded once, plus review_photo once per photo. Three photos give
        // one review award and three photo awards.
        int earned = s.award(r.user, "review", 1) + s.award(r.user, "review_photo", x.photos.size());
        return new Reply("Review posted", reviewRewards(r.user, x, earned));
    }

    /** Keeps the photos listed in old_photos[], adds the photos[] parts and replaces rating and text. */
    Object editReview(Request r) {
        Review x = reviewParam(r);
        if (x.userId != r.user.id) throw new ApiException(403, "You can only edit your own review.");
        // Ids that are not numbers, or not among the review's photos, are silently dropped. Any
        // existing photo not listed is removed.
        Set<Integer> keep = r.fieldAll("old_photos[]").stream().map(v -> Request.number(v, -1)).collect(Collectors.toSet());
        List<Photo> kept = x.photos.stream().filter(p -> keep.contains(p.id)).collect(Collectors.toList());
        Map<String, List<String>> errors = new LinkedHashMap<>();
        checkReview(errors, r, kept.size() + r.files.getOrDefault("photos[]", List.of()).size());
        if (!errors.isEmpty()) throw invalid(errors);
        List<Photo> added = savePhotos(r);
        kept.addAll(added);
        x.photos = kept;
        x.rating = Request.number(r.field("rating"), 0);
        x.message = r.field("comment");
        // An edit earns points only for newly added photos, not for the review again.
        int earned = s.award(r.user, "review_photo", added.size());
        return new Reply("Review updated", reviewRewards(r.user, x, earned));
    }

    Object deleteReview(Request r) {
        Review x = reviewParam(r);
        if (x.userId != r.user.id) throw new ApiException(403, "You can only delete your own review.");
        // Nothing here takes back the points awarded for the review.
        s.reviews.remove(x.id);
        return message("Review deleted.");
    }

    Object toggleReviewHelpful(Request r) {
        Review x = reviewParam(r);
        // Works like toggleFollow: a second call by the same user removes the like, and authors
        // may like their own reviews.
        boolean liked = !x.helpfulUserIds.remove(r.user.id) && x.helpfulUserIds.add(r.user.id);
        return obj("is_liked", liked, "like_count", x.helpfulUserIds.size());
    }

    Object reviewHelpfuls(Request r) {
        return users(r, reviewParam(r).helpfulUserIds.stream().map(s.users::get).collect(Collectors.toList()));
    }

    Object comments(Request r) {
        List<Comment> list = new ArrayList<>(reviewParam(r).comments);
        // Comments are appended as they are posted, so reversing shows the newest first.
        java.util.Collections.reverse(list);
        return paged(list, r.limit(), r.page(), c -> s.commentJson(c, r.user));
    }

    Object postComment(Request r) {
        Review x = reviewParam(r);
        String text = nz(r.field("comment"));
        // Checked in order, so an empty comment reports "can not be empty" rather than the length
        // error.
        if (text.isEmpty()) throw invalid("comment", "The comment can not be empty.");
        if (text.length() < COMMENT_MIN) throw invalid("comment", "The comment must be at least " + COMMENT_MIN + " characters.");
        if (text.length() > COMMENT_MAX) throw invalid("comment", "The comment may not be longer than " + COMMENT_MAX + " characters.");
        Comment c = new Comment();
        c.id = s.newId();
        c.userId = r.user.id;
        c.comment = text;
        c.at = Instant.now();
        x.comments.add(c);
        // Every comment earns the comment action, with no per-review limit.
        s.award(r.user, "comment", 1);
        return new Reply("Comment posted", s.commentJson(c, r.user));
    }

    private Comment commentIn(Review x, int commentId) {
        return x.comments.stream().filter(c -> c.id == commentId).findFirst().orElseThrow(Api::notFound);
    }

    /**
     * Searches every review, for routes that give only a comment id.
     */
    private Comment comment(int commentId) {
        for (Review x : s.reviews.values()) {
            for (Comment c : x.comments) if (c.id == commentId) return c;
        }
        throw notFound();
    }

    Object deleteComment(Request r) {
        Review x = reviewParam(r);
        Comment c = commentIn(x, r.intParam(1));
        // Either the comment's author or the review's author may delete it.
        if (c.userId != r.user.id && x.userId != r.user.id) throw new ApiException(403, "You can only delete your own comments.");
        x.comments.remove(c);
        return message("Comment deleted.");
    }

    Object toggleCommentHelpful(Request r) {
        Comment c = comment(r.intParam(0));
        boolean liked = !c.helpfulUserIds.remove(r.user.id) && c.helpfulUserIds.add(r.user.id);
        return obj("is_liked", liked, "like_count", c.helpfulUserIds.size());
    }

    Object commentHelpfuls(Request r) {
        return users(r, comment(r.intParam(0)).helpfulUserIds.stream().map(s.users::get).collect(Collectors.toList()));
    }

    // ---- Reports ----

    private Reply report(Request r, String kind, int targetId) {
        // Reports are only appended: reporting the same thing twice stores two entries.
        s.reports.add(obj("kind", kind, "target_id", targetId, "user_id", r.user.id, "at", time(Instant.now())));
        return message("Thanks for reporting. We will look into it.");
    }

    Object reportReview(Request r) {
        return report(r, "review", reviewParam(r).id);
    }

    Object reportComment(Request r) {
        return report(r, "comment", commentIn(reviewParam(r), r.intParam(1)).id);
    }

    Object reportPhoto(Request r) {
        int id = r.intParam(0);
        // The photo must belong to some review, or the result is a 404.
        if (s.reviews.values().stream().noneMatch(x -> x.photos.stream().anyMatch(p -> p.id == id))) throw notFound();
        return report(r, "photo", id);
    }

    Object reportUser(Request r) {
        User other = userParam(r);
        // A user cannot report themselves.
        if (other.id == r.user.id) throw invalid("handle", "You cannot report yourself.");
        return report(r, "user", other.id);
    }
}
