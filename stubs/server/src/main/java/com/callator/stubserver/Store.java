// Stand-in replacement for the app's backend server.
package com.callator.stubserver;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

/**
 * What the server knows: the seed read from the class path (its dates are relative to the start:
 * days_ago, ends_in_days), the changes requests make to it, and the JSON views (plain maps) shaped
 * like the app's response classes.
 */
final class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(ZoneOffset.UTC);
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US).withZone(ZoneOffset.UTC);
    static final Duration ACCESS_TTL = Duration.ofHours(1);

    // ---- Model: filled from seed.json (snake_case keys); transient fields are runtime state ----

    static final class City { int id; String name; double latitude; double longitude; boolean popular; boolean comingSoon; }

    static final class Category {
        int id; String name; String slug; String description; String image;
        List<Category> subcategories = new ArrayList<>();
        transient Category parent;
    }

    static final class Brand {
        int id; String name; String slug; String domain; String description; String type; String specialities; String cardTag;
        List<Integer> categoryIds = new ArrayList<>(); List<Integer> cityIds = new ArrayList<>();
        double cashback; double previousCashback; String discountType; boolean upto; String maxUserCommission;
        int cashbackDays; int popularity; int addedDaysAgo; List<String> offerings = new ArrayList<>();
        String redirectionType = "out";
        transient Instant addedAt;
    }

    static final class SpecialBrand {
        int id; String slug; String name; String description; String image; String backgroundColor; int endsInDays;
        List<Integer> brandIds = new ArrayList<>();
        transient Instant endsAt;
    }

    static final class Campaign {
        int id; int brandId; String title; String subTitle; String image; int endsInDays; int addedDaysAgo;
        double currentCashback; double previousCashback; String discountType; String previousDiscountType;
        transient Instant endsAt; transient Instant addedAt;
    }

    static final class Collection {
        int id; String slug; String name; String description; String banner; String webIcon;
        List<Section> sections = new ArrayList<>();
    }

    static final class Section { String title; List<Integer> primary = new ArrayList<>(); List<Integer> secondary = new ArrayList<>(); }

    static final class Banner { int id; String image; int brandId; }

    static final class Level { int id; String name; String description; int points; String icon; }

    static final class Action { int id; String key; String name; String description; int points; }

    static final class User {
        int id; String handle; String name; String email; String password; String gender; String mobileNumber;
        String socialMediaType; String socialMediaId; String profileImage; String dateOfBirth = ""; String banMessage;
        Integer cityId; int points; boolean register; boolean banned; int daysAgo;
        String welcomeCard = "wallet"; // the dashboard's welcome card: wallet, education_small or education_large
        transient Instant at; transient Double latitude; transient Double longitude;
        transient Map<String, String> meta = new LinkedHashMap<>();
        transient boolean greeted; transient String spinDay; transient String spinReward;
    }

    static final class Review {
        int id; int userId; int brandId; float rating; String message; int daysAgo;
        List<Photo> photos = new ArrayList<>(); Set<Integer> helpfulUserIds = new LinkedHashSet<>();
        List<Comment> comments = new ArrayList<>();
        transient Instant at;
    }

    static final class Comment {
        int id; int userId; String comment; int daysAgo; Set<Integer> helpfulUserIds = new LinkedHashSet<>();
        transient Instant at;
    }

    static final class Photo { int id; String url; int views; transient Instant at; }

    static final class Purchase {
        int id; int userId; int brandId; double orderAmount; double cashback; String status; int daysAgo; boolean notified;
        transient Instant at;
    }

    static final class Invite {
        int id; int inviterId; String name; Integer joinedUserId; boolean reminded; boolean notified; int daysAgo;
        transient Instant at;
    }

    static final class Token {
        final String access; final String refresh; final int userId; final Instant expires; boolean revoked;
        Token(String access, String refresh, int userId, Instant expires) {
            this.access = access; this.refresh = refresh; this.userId = userId; this.expires = expires;
        }
    }

    static final class Upload {
        final String contentType; final byte[] data;
        Upload(String contentType, byte[] data) { this.contentType = contentType; this.data = data; }
    }

    private static final class Seed {
        List<City> cities; List<Category> categories; List<Brand> brands; List<SpecialBrand> specialBrands;
        List<Campaign> campaigns; List<Collection> collections; List<Banner> banners; List<Level> levels;
        List<Action> actions; List<User> users; List<int[]> follows; List<int[]> bookmarks;
        List<Purchase> purchases; List<Invite> invites; List<Review> reviews;
    }

    // ---- State ----

    final String host;
    final String base;
    final Map<Integer, City> cities = new LinkedHashMap<>();
    final List<Category> categories;
    final Map<Integer, Category> categoryById = new HashMap<>();
    final Map<Integer, Brand> brands = new LinkedHashMap<>();
    final List<SpecialBrand> specialBrands;
    final Map<Integer, Campaign> campaigns = new LinkedHashMap<>();
    final List<Collection> collections;
    final List<Banner> banners;
    final List<Level> levels;
    final List<Action> actions;
    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Review> reviews = new LinkedHashMap<>();
    final List<Purchase> purchases;
    final List<Invite> invites;
    final Map<Integer, Set<Integer>> following = new HashMap<>();
    final Map<Integer, Set<Integer>> bookmarks = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, Upload> uploads = new HashMap<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> messages = new ArrayList<>();
    final List<Map<String, Object>> activations = new ArrayList<>();
    private int nextId = 1000;

    /** Loads stubserver/seed.json; host is http://127.0.0.1:port, which every URL the server hands out starts with. */
    Store(String host) {
        this.host = host;
        this.base = host + "/v4/";
        Gson gson = new GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create();
        Seed seed;
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("stubserver/seed.json is not on the class path");
            seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read stubserver/seed.json", e);
        }
        Instant now = Instant.now();
        seed.cities.forEach(c -> cities.put(c.id, c));
        categories = seed.categories;
        for (Category c : categories) {
            categoryById.put(c.id, c);
            for (Category s : c.subcategories) { s.parent = c; categoryById.put(s.id, s); }
        }
        for (Brand b : seed.brands) { b.addedAt = daysAgo(now, b.addedDaysAgo); brands.put(b.id, b); }
        specialBrands = seed.specialBrands;
        specialBrands.forEach(s -> s.endsAt = daysAgo(now, -s.endsInDays));
        for (Campaign c : seed.campaigns) {
            c.endsAt = daysAgo(now, -c.endsInDays);
            c.addedAt = daysAgo(now, c.addedDaysAgo);
            campaigns.put(c.id, c);
        }
        collections = seed.collections;
        banners = seed.banners;
        levels = seed.levels;
        levels.sort(Comparator.comparingInt(l -> l.points));
        actions = seed.actions;
        for (User u : seed.users) { u.at = daysAgo(now, u.daysAgo); u.greeted = u.register; users.put(u.id, u); }
        seed.follows.forEach(f -> following.computeIfAbsent(f[0], k -> new LinkedHashSet<>()).add(f[1]));
        seed.bookmarks.forEach(f -> bookmarks.computeIfAbsent(f[0], k -> new LinkedHashSet<>()).add(f[1]));
        purchases = seed.purchases;
        purchases.forEach(p -> p.at = daysAgo(now, p.daysAgo));
        invites = seed.invites;
        invites.forEach(i -> i.at = daysAgo(now, i.daysAgo));
        for (Review r : seed.reviews) {
            r.at = daysAgo(now, r.daysAgo);
            r.photos.forEach(p -> p.at = r.at);
            r.comments.forEach(c -> c.at = daysAgo(now, c.daysAgo));
            reviews.put(r.id, r);
        }
    }

    private static Instant daysAgo(Instant now, int days) {
        return now.minus(Duration.ofDays(days));
    }

    int newId() {
        return nextId++;
    }

    // ---- Lookups and rules ----

    User userByHandle(String handleOrId) {
        for (User u : users.values()) {
            if (u.handle.equalsIgnoreCase(handleOrId) || String.valueOf(u.id).equals(handleOrId)) return u;
        }
        return null;
    }

    Brand brandByIdOrSlug(String key) {
        for (Brand b : brands.values()) {
            // a link names a brand by its slug followed by "-brand" or by its web domain
            if (String.valueOf(b.id).equals(key) || b.slug.equals(key) || (b.slug + "-brand").equals(key) || key.equalsIgnoreCase(b.domain)) return b;
        }
        return null;
    }

    Category categoryByIdOrSlug(String key) {
        for (Category c : categoryById.values()) {
            if (String.valueOf(c.id).equals(key) || c.slug.equals(key)) return c;
        }
        return null;
    }

    static boolean inCity(Brand b, Integer cityId) {
        return cityId == null || b.cityIds.isEmpty() || b.cityIds.contains(cityId);
    }

    List<Brand> brandsIn(Integer cityId) {
        return brands.values().stream().filter(b -> inCity(b, cityId)).collect(Collectors.toList());
    }

    boolean active(Campaign c) {
        return c.endsAt.isAfter(Instant.now());
    }

    SpecialBrand specialBrandOf(Brand b) {
        for (SpecialBrand s : specialBrands) {
            if (s.endsAt.isAfter(Instant.now()) && s.brandIds.contains(b.id)) return s;
        }
        return null;
    }

    /** Seeded popularity plus what users did since: bookmarks and orders count. */
    int popularity(Brand b) {
        long saved = bookmarks.values().stream().filter(s -> s.contains(b.id)).count();
        long bought = purchases.stream().filter(p -> p.brandId == b.id).count();
        return b.popularity + (int) (5 * saved + 10 * bought);
    }

    /** Orders a brand list by the app's sort keys (most_popular, highest_cashback, top_rated, latest), first key first. */
    void sortBrands(List<Brand> list, List<String> sortKeys) {
        Comparator<Brand> order = null;
        for (String key : sortKeys) {
            Comparator<Brand> next;
            switch (key) {
                case "highest_cashback": next = Comparator.comparingDouble((Brand b) -> b.cashback).reversed(); break;
                case "top_rated": next = Comparator.comparingDouble((Brand b) -> ratingStats(b.id).average).reversed(); break;
                case "latest": next = Comparator.comparing((Brand b) -> b.addedAt).reversed(); break;
                case "most_popular": next = Comparator.comparingInt(this::popularity).reversed(); break;
                default: continue;
            }
            order = order == null ? next : order.thenComparing(next);
        }
        if (order != null) list.sort(order.thenComparingInt(b -> b.id));
    }

    /** Orders campaigns by the app's keys: expiry (ending first), most_popular, latest. */
    void sortCampaigns(List<Campaign> list, List<String> sortKeys) {
        Comparator<Campaign> order = null;
        for (String key : sortKeys) {
            Comparator<Campaign> next;
            switch (key) {
                case "expiry": next = Comparator.comparing((Campaign c) -> c.endsAt); break;
                case "latest": next = Comparator.comparing((Campaign c) -> c.addedAt).reversed(); break;
                case "most_popular": next = Comparator.comparingInt((Campaign c) -> popularity(brands.get(c.brandId))).reversed(); break;
                default: continue;
            }
            order = order == null ? next : order.thenComparing(next);
        }
        list.sort(order == null ? Comparator.comparing((Campaign c) -> c.endsAt) : order);
    }

    Level levelFor(int points) {
        Level result = levels.get(0);
        for (Level l : levels) if (l.points <= points) result = l;
        return result;
    }

    Action action(String key) {
        return actions.stream().filter(a -> a.key.equals(key)).findFirst().orElseThrow();
    }

    /** Credits the points of an action and returns how many were earned. */
    int award(User u, String actionKey, int times) {
        int earned = action(actionKey).points * times;
        u.points += earned;
        return earned;
    }

    Token issueToken(User u) {
        Token t = new Token(randomToken(), randomToken(), u.id, Instant.now().plus(ACCESS_TTL));
        accessTokens.put(t.access, t);
        refreshTokens.put(t.refresh, t);
        return t;
    }

    void revoke(Token t) {
        t.revoked = true;
        accessTokens.remove(t.access);
        refreshTokens.remove(t.refresh);
    }

    private static String randomToken() {
        byte[] bytes = new byte[24];
        new java.security.SecureRandom().nextBytes(bytes);
        return java.util.HexFormat.of().formatHex(bytes);
    }

    /** Removes the user and everything they made; their tokens stop working. */
    void deleteUser(User u) {
        new ArrayList<>(accessTokens.values()).stream().filter(t -> t.userId == u.id).forEach(this::revoke);
        users.remove(u.id);
        reviews.values().removeIf(r -> r.userId == u.id);
        for (Review r : reviews.values()) {
            r.comments.removeIf(c -> c.userId == u.id);
            r.helpfulUserIds.remove(u.id);
            r.comments.forEach(c -> c.helpfulUserIds.remove(u.id));
        }
        following.remove(u.id);
        following.values().forEach(s -> s.remove(u.id));
        bookmarks.remove(u.id);
        purchases.removeIf(p -> p.userId == u.id);
        invites.removeIf(i -> i.inviterId == u.id);
    }

    /** Keeps an uploaded file and returns the relative media path it is served from. */
    String saveUpload(Multipart.FilePart part) {
        String ext = part.contentType.contains("png") ? "png" : "jpg";
        String path = "media/uploads/" + newId() + "." + ext;
        uploads.put(path, new Upload(part.contentType, part.data));
        return path;
    }

    String url(String path) {
        if (path == null || path.isEmpty()) return "";
        return path.startsWith("http") ? path : host + "/" + path;
    }

    // ---- Views: maps with the wire names of the app's classes ----

    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) m.put((String) keyValues[i], keyValues[i + 1]);
        return m;
    }

    /** A page of items with the Pagination the app reads (current_page is a string there). */
    static <T> Map<String, Object> paged(List<T> all, int limit, int page, Function<T, Object> view) {
        int lastPage = Math.max(1, (all.size() + limit - 1) / limit);
        int from = Math.min(all.size(), (page - 1) * limit);
        List<Object> items = all.subList(from, Math.min(all.size(), from + limit)).stream().map(view).collect(Collectors.toList());
        return obj("items", items, "pagination", obj("last_page", lastPage, "total", all.size(), "current_page", String.valueOf(page)));
    }

    static String time(Instant t) {
        return TIME.format(t);
    }

    static String money(double amount) {
        return String.format(Locale.US, "Rs. %,.0f", amount);
    }

    Map<String, Object> cityJson(City c) {
        String slug = c.name.toLowerCase(Locale.US).replace(' ', '-');
        return obj("id", c.id, "name", c.name, "icon", url("media/cities/" + slug + ".png"), "slug", slug);
    }

    Map<String, Object> categoryJson(Category c) {
        return obj("id", c.id, "name", c.name, "slug", c.slug, "description", c.description, "image", url(c.image));
    }

    /** A top-level category with its sub-categories. */
    Map<String, Object> categoryTree(Category c) {
        Map<String, Object> m = categoryJson(c);
        m.put("subcategories", c.subcategories.stream().map(this::categoryJson).collect(Collectors.toList()));
        return m;
    }

    static String cashbackText(double amount, String discountType) {
        return "flat".equals(discountType) ? money(amount) : String.format(Locale.US, "%.0f%%", amount);
    }

    Map<String, Object> cashbackJson(Brand b) {
        SpecialBrand special = specialBrandOf(b);
        String text = cashbackText(b.cashback, b.discountType);
        return obj("redirect_url", host + "/go/" + b.slug, "redirection_type", b.redirectionType,
                "discount_type", b.discountType, "is_showing", b.cashback > 0, "categories", List.of(),
                "animation_info", obj("title", "Cashback activated", "sub_title", (b.upto ? "Up to " : "") + text + " cashback",
                        "description", "Shop on " + b.name + " in this session to earn cashback.", "fulfilled_by_text", "Fulfilled by " + b.name),
                "previous_cashback", b.previousCashback, "current_cashback", b.cashback, "upto", b.upto,
                "previous_discount_type", b.discountType, "max_user_commission", b.maxUserCommission,
                "description", "Get " + (b.upto ? "up to " : "") + text + " cashback on " + b.name,
                "cashback_days", b.cashbackDays + " days", "order_placed", "Order tracked within 48 hours",
                "notified_in", "Confirmed within " + b.cashbackDays + " days",
                "special_brands_detail", special == null ? null
                        : obj("end_date", time(special.endsAt), "end_date_text", "Ends " + DAY.format(special.endsAt), "title", special.name));
    }

    Map<String, Object> brandJson(Brand b, User viewer, Integer cityId) {
        RatingStats stats = ratingStats(b.id);
        List<Object> cats = b.categoryIds.stream().map(categoryById::get).map(this::categoryJson).collect(Collectors.toList());
        Category business = categoryById.get(b.categoryIds.get(0));
        City city = cityId == null ? null : cities.get(cityId);
        return obj("id", b.id, "name", b.name, "logo", url("media/brands/" + b.slug + ".png"),
                "description", b.description, "type", b.type,
                "share_msg", "Get " + cashbackText(b.cashback, b.discountType) + " cashback on " + b.name,
                "share_url", host + "/s/brand/" + b.id, "rating", stats.average, "rating_count", stats.count,
                "review_count", stats.count, "specialities", b.specialities, "card_tag", b.cardTag,
                "is_bookmarked", viewer != null && bookmarks.getOrDefault(viewer.id, Set.of()).contains(b.id),
                "categories", cats, "business_category", obj("id", business.id, "name", business.name),
                "online", obj("cashback", cashbackJson(b), "city_context_message",
                        city == null || inCity(b, cityId) ? "" : "Not available in " + city.name),
                "offerings", b.offerings, "offer_selected", "online");
    }

    Map<String, Object> campaignJson(Campaign c, User viewer, Integer cityId) {
        Brand b = brands.get(c.brandId);
        return obj("brand", brandJson(b, viewer, cityId), "id", c.id, "title", c.title, "sub_title", c.subTitle,
                "share_msg", c.title + ": " + cashbackText(c.currentCashback, c.discountType) + " cashback on " + b.name,
                "share_url", host + "/s/campaign/" + c.id, "image", url(c.image), "end_date", time(c.endsAt),
                "previous_cashback", c.previousCashback, "current_cashback", c.currentCashback,
                "discount_type", c.discountType, "previous_discount_type", c.previousDiscountType, "isExpired", !active(c));
    }

    Map<String, Object> collectionJson(Collection c) {
        return obj("id", c.id, "name", c.name, "description", c.description, "slug", c.slug, "banner", url(c.banner),
                "web_icon", url(c.webIcon), "share_msg", "Have a look at " + c.name, "share_url", host + "/s/collection/" + c.id);
    }

    Map<String, Object> specialBrandJson(SpecialBrand s) {
        return obj("id", s.id, "slug", s.slug, "name", s.name, "description", s.description, "image", url(s.image),
                "end_date", time(s.endsAt), "end_date_text", "Ends " + DAY.format(s.endsAt), "background_color", s.backgroundColor,
                "share_msg", s.name + ": " + s.description, "share_image", url(s.image), "share_url", host + "/s/special-brand/" + s.id);
    }

    static final class RatingStats { float average; int count; int[] stars = new int[6]; }

    RatingStats ratingStats(int brandId) {
        RatingStats s = new RatingStats();
        float sum = 0;
        for (Review r : reviews.values()) {
            if (r.brandId != brandId) continue;
            s.count++;
            sum += r.rating;
            s.stars[Math.max(1, Math.min(5, Math.round(r.rating)))]++;
        }
        s.average = s.count == 0 ? 0f : Math.round(sum / s.count * 10) / 10f;
        return s;
    }

    /** The app's Rating: a brand's rating summary, with the viewer's purchase date when given. */
    Map<String, Object> ratingJson(Brand b, Instant purchasedAt, User viewer) {
        RatingStats s = ratingStats(b.id);
        Map<String, Object> breakdown = new LinkedHashMap<>();
        for (int star = 1; star <= 5; star++) breakdown.put("progress_" + star, s.stars[star]); // a count: the app works out the share
        Review mine = viewer == null ? null : reviewBy(viewer.id, b.id);
        return obj("id", b.id, "name", b.name, "logo", url("media/brands/" + b.slug + ".png"),
                "rating", mine != null ? mine.rating : s.average, "rating_count", s.count, "review_count", s.count,
                "purchase_date", purchasedAt == null ? null : time(purchasedAt), "average_rating", s.average,
                "rating_breakdown", breakdown);
    }

    Review reviewBy(int userId, int brandId) {
        return reviews.values().stream().filter(r -> r.userId == userId && r.brandId == brandId).findFirst().orElse(null);
    }

    Map<String, Object> levelJson(Level l) {
        return obj("id", l.id, "name", l.name, "description", l.description, "points", l.points, "icon", url(l.icon));
    }

    /** The app's UserCashback, summed from the user's orders. */
    Map<String, Object> cashbackSummary(User u) {
        double balance = 0, lifetime = 0, week = 0, pending = 0;
        Instant weekAgo = Instant.now().minus(Duration.ofDays(7));
        for (Purchase p : purchases) {
            if (p.userId != u.id) continue;
            if (p.status.equals("pending")) { pending += p.cashback; continue; }
            lifetime += p.cashback;
            if (p.status.equals("confirmed")) balance += p.cashback;
            if (p.at.isAfter(weekAgo)) week += p.cashback;
        }
        return obj("balance", balance, "earned_in_lifetime", lifetime, "earned_in_week", week, "pending_balance", pending,
                "current_balance_text", "Available balance", "lifetime_text", "Earned in lifetime", "pending_text", "Pending cashback");
    }

    /** The user as the app's ReviewUser: the User fields (every seeded author is of type "user") plus is_following from the viewer's side. */
    Map<String, Object> userJson(User u, User viewer) {
        boolean self = viewer != null && viewer.id == u.id;
        Level level = levelFor(u.points);
        City city = u.cityId == null ? null : cities.get(u.cityId);
        Map<String, Object> location = city == null ? null : obj("id", city.id, "name", city.name,
                "latitude", u.latitude != null ? u.latitude : city.latitude, "longitude", u.longitude != null ? u.longitude : city.longitude);
        List<Purchase> orders = purchases.stream().filter(p -> p.userId == u.id).collect(Collectors.toList());
        Map<String, Object> cashback = cashbackSummary(u);
        return obj("id", u.id, "name", u.name, "user_type", "user", "email", self ? u.email : "", "handle", u.handle, "gender", u.gender,
                "date_of_birth", u.dateOfBirth, "mobile_number", self ? u.mobileNumber : "",
                "device_token", self ? u.meta.getOrDefault("device_token", "") : "",
                "profile_image", url(u.profileImage), "created_at", time(u.at),
                "follower_count", followers(u.id).size(), "following_count", following.getOrDefault(u.id, Set.of()).size(),
                "approximate_savings", cashback.get("earned_in_lifetime"),
                "review_count", reviews.values().stream().filter(r -> r.userId == u.id).count(),
                "bookmark_count", bookmarks.getOrDefault(u.id, Set.of()).size(),
                "invited_friends_count", invites.stream().filter(i -> i.inviterId == u.id).count(),
                "is_register", u.register, "city", city == null ? null : cityJson(city), "location", location,
                "level", levelJson(level), "badge", obj("id", level.id, "name", level.name, "icon", url(level.icon)),
                "share_msg", "Follow " + u.name + " for honest brand reviews",
                "share_url", host + "/s/user/" + u.handle, "order_count", orders.size(),
                "social_media_id", self ? u.socialMediaId : "", "social_media_type", self ? u.socialMediaType : "",
                "cashback", self ? cashback : null,
                "is_following", viewer != null && following.getOrDefault(viewer.id, Set.of()).contains(u.id));
    }

    List<User> followers(int userId) {
        return users.values().stream().filter(u -> following.getOrDefault(u.id, Set.of()).contains(userId)).collect(Collectors.toList());
    }

    Map<String, Object> photoJson(Photo p) {
        return obj("id", p.id, "url", url(p.url), "type", 1, "views", p.views, "created_at", time(p.at), "likes", 0, "is_liked", false);
    }

    Map<String, Object> commentJson(Comment c, User viewer) {
        User author = users.get(c.userId);
        return obj("id", c.id, "comment", c.comment, "created_at", time(c.at), "like_count", c.helpfulUserIds.size(),
                "is_liked", viewer != null && c.helpfulUserIds.contains(viewer.id), "user", author == null ? null : userJson(author, viewer));
    }

    /** The app's Review; comments holds the latest two, comment_count all of them. */
    Map<String, Object> reviewJson(Review r, User viewer) {
        User author = users.get(r.userId);
        Brand b = brands.get(r.brandId);
        List<Object> latest = r.comments.subList(Math.max(0, r.comments.size() - 2), r.comments.size()).stream()
                .map(c -> commentJson(c, viewer)).collect(Collectors.toList());
        return obj("id", r.id, "rating", r.rating, "message", r.message,
                "share_msg", author.name + " reviewed " + b.name, "share_url", host + "/s/review/" + r.id,
                "created_at", time(r.at), "like_count", r.helpfulUserIds.size(), "comment_count", r.comments.size(),
                "is_liked", viewer != null && r.helpfulUserIds.contains(viewer.id), "comments", latest,
                "photos", r.photos.stream().map(this::photoJson).collect(Collectors.toList()), "photo_count", r.photos.size(),
                "brand", brandJson(b, viewer, viewer == null ? null : viewer.cityId), "user", userJson(author, viewer),
                "wall_message", author.name + " reviewed " + b.name);
    }

    /** The app's RewardsSummary for the user after earning some points. */
    Map<String, Object> rewardsJson(User u, int earned, String shareMsg, String shareUrl) {
        Level level = levelFor(u.points);
        Level next = levels.stream().filter(l -> l.points > u.points).findFirst().orElse(level);
        int year = Instant.now().atZone(ZoneOffset.UTC).getYear();
        return obj("points_expiry", "Points expire on 31 Dec " + year, "level", levelJson(level),
                "badge", obj("id", level.id, "name", level.name, "icon", url(level.icon)),
                "points", obj("earned", earned, "current", u.points, "starting", level.points, "ending", next.points),
                "share", obj("show_share_screen", shareUrl != null, "share_msg", shareMsg == null ? "" : shareMsg,
                        "share_url", shareUrl == null ? "" : shareUrl));
    }
}
