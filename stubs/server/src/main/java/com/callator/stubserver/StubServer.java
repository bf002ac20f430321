// Stand-in replacement for the app's backend server.
package com.callator.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * The app's REST backend on 127.0.0.1: every endpoint lives under /v4/ (the app's base URL), media
 * under /media/ and simple web pages (web views, share and referral links) under any other path.
 */
public final class StubServer {

    /** One request as the handlers see it. */
    static final class Request {
        final String method;
        final Headers headers;
        final List<String> params = new ArrayList<>();
        final Map<String, List<String>> query = new LinkedHashMap<>();
        final Map<String, List<String>> fields = new LinkedHashMap<>();
        final Map<String, List<Multipart.FilePart>> files = new LinkedHashMap<>();
        Store.User user;
        Store.Token token;

        Request(String method, Headers headers) {
            this.method = method;
            this.headers = headers;
        }

        String param(int index) {
            return params.get(index);
        }

        int intParam(int index) {
            try {
                return Integer.parseInt(params.get(index));
            } catch (NumberFormatException e) {
                throw new ApiException(404, "Not found.");
            }
        }

        /** The last non-empty value of a query parameter, or "". */
        String query(String name) {
            List<String> values = queryAll(name);
            return values.isEmpty() ? "" : values.get(values.size() - 1);
        }

        List<String> queryAll(String name) {
            return query.getOrDefault(name, List.of()).stream().filter(v -> !v.isEmpty()).collect(Collectors.toList());
        }

        /** A body field (form, multipart or JSON), trimmed; null when absent. */
        String field(String name) {
            List<String> values = fields.get(name);
            return values == null || values.isEmpty() ? null : values.get(0).trim();
        }

        List<String> fieldAll(String name) {
            return fields.getOrDefault(name, List.of());
        }

        int limit() {
            return Math.max(1, Math.min(100, number(query("limit"), 20)));
        }

        int page() {
            return Math.max(1, number(query("page"), 1));
        }

        /** The City-Id header the app sends, else the user's city; null means every city. */
        Integer cityId() {
            int header = number(headers.getFirst("City-Id"), 0);
            if (header > 0) return header;
            return user == null ? null : user.cityId;
        }

        static int number(String text, int fallback) {
            try {
                return text == null ? fallback : Integer.parseInt(text.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** A reply with a message other than the default. */
    static final class Reply {
        final String message;
        final Object data;

        Reply(String message, Object data) {
            this.message = message;
            this.data = data;
        }
    }

    /** An error reply: the status, a message, and for 422 the field errors ({"field": ["text"]}). */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, List<String>> errors;

        ApiException(int status, String message) {
            this(status, message, null);
        }

        ApiException(int status, String message, Map<String, List<String>> errors) {
            super(message);
            this.status = status;
            this.errors = errors;
        }
    }

    interface Handler {
        Object handle(Request request);
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean protectedRoute;
        final Handler handler;

        Route(String method, String path, boolean protectedRoute, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[^}]+}", "([^/]+)"));
            this.protectedRoute = protectedRoute;
            this.handler = handler;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API_PREFIX = "/v4/";

    private final HttpServer http;
    private final Store store;
    private final List<Route> routes = new ArrayList<>();
    private volatile boolean unavailable;
    private volatile com.sun.net.httpserver.Headers lastHeaders;
    private byte[] placeholderPng;
    private final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();

    private StubServer(HttpServer http) {
        this.http = http;
        this.store = new Store("http://127.0.0.1:" + http.getAddress().getPort());
        registerRoutes(new Api(store));
        http.createContext("/", exchange -> {
            inFlight.incrementAndGet();
            try {
                serve(exchange);
            } finally {
                inFlight.decrementAndGet();
            }
        });
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
            StubServer server = new StubServer(http);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("cannot bind 127.0.0.1:" + port, e);
        }
    }

    /** The app's Retrofit base URL: http://127.0.0.1:port/v4/ */
    public String baseUrl() {
        return store.base;
    }

    public void stop() {
        http.stop(0);
    }

    /** The header [name] of the last API call received, or null. */
    public String lastHeader(String name) {
        return lastHeaders == null ? null : lastHeaders.getFirst(name);
    }

    /** Requests being answered right now. */
    public int inFlight() {
        return inFlight.get();
    }

    /** While set, every API call answers 503, which the app turns into its forced-update gate. */
    public void setUnavailable(boolean unavailable) {
        this.unavailable = unavailable;
    }

    /** Makes every access token issued so far answer 401 while its refresh token still works (the app's refresh-and-retry path). */
    public void expireAccessTokens() {
        synchronized (store) {
            store.accessTokens.clear();
        }
    }

    /** Usage: StubServer [port] [--unavailable]; the port defaults to 8080. */
    public static void main(String[] args) {
        int port = 8080;
        boolean down = false;
        for (String arg : args) {
            if (arg.equals("--unavailable")) down = true;
            else port = Integer.parseInt(arg);
        }
        StubServer server = start(port);
        server.setUnavailable(down);
        System.out.println(server.baseUrl());
    }

    private void registerRoutes(Api api) {
        // Reachable without a token: what the app calls before it has one.
        route("POST", "oauth/token", false, api::token);
        route("GET", "app-settings", false, api::appSettings);
        route("GET", "server-time", false, api::serverTime);
        route("GET", "cities", false, api::cities);

        route("DELETE", "oauth/token", true, api::logout);
        route("GET", "home/{cityId}", true, api::home);
        route("GET", "brand-categories", true, api::categories);
        route("GET", "brand-categories/{id}", true, api::categoryDetail);
        route("GET", "brand-categories/{id}/brands", true, api::categoryBrands);
        route("GET", "subcategories/{id}/brands", true, api::subCategoryBrands);
        route("GET", "brands/types/{slug}", true, api::brandsOfType);
        route("GET", "brands/search", true, api::search);
        route("GET", "brands/search/auto-suggest", true, api::autoSuggest);
        route("GET", "brands/{id}", true, api::brandDetail);
        route("GET", "brands/{id}/cashback", true, api::activateCashback);
        route("GET", "brands/{id}/reviews", true, api::brandReviews);
        route("GET", "brands/{id}/ratings-reviews", true, api::ratingsReviews);
        route("GET", "brands/{id}/user-review", true, api::userReview);
        route("GET", "special-brands/{slug}", true, api::specialBrand);
        route("GET", "special-brands/{slug}/brands", true, api::specialBrandBrands);
        route("GET", "campaigns/categories", true, api::campaignCategories);
        route("GET", "campaigns/{slug}", true, api::campaignSections);
        route("GET", "campaigns/{slug}/list", true, api::campaignList);
        route("GET", "collections", true, api::collections);
        route("GET", "collections/{id}", true, api::collection);
        route("GET", "collections/{id}/brand", true, api::collectionBrands);
        route("GET", "cashback/balance", true, api::balance);
        route("GET", "wall-feeds", true, api::wall);
        route("GET", "share", true, api::share);
        route("GET", "actions", true, api::actions);
        route("POST", "contact-us", true, api::contactUs);

        route("GET", "users", true, api::me);
        route("POST", "users/register", true, api::register);
        route("POST", "users/update", true, api::update);
        route("POST", "users/location", true, api::location);
        route("PATCH", "users/update_meta", true, api::meta);
        route("GET", "users/popup", true, api::popups);
        route("GET", "users/settings", true, api::settings);
        route("GET", "users/levels", true, api::levels);
        route("GET", "users/invite", true, api::invite);
        route("GET", "users/invited-friends", true, api::invitedFriends);
        route("POST", "users/reinvite", true, api::reinviteAll);
        route("DELETE", "users/delete-account", true, api::deleteAccount);
        route("GET", "users/reviews", true, api::myReviews);
        route("GET", "users/bookmarks", true, api::myBookmarks);
        route("GET", "users/followers", true, api::myFollowers);
        route("GET", "users/followings", true, api::myFollowings);
        route("GET", "users/recommended-brands", true, api::recommendedBrands);
        route("GET", "users/recent-purchases", true, api::recentPurchases);
        route("GET", "users/spin-the-wheel", true, api::spin);
        route("GET", "users/welcome", true, api::welcome);
        route("POST", "users/brands/{id}/bookmark", true, api::toggleBookmark);
        route("POST", "users/{id}/reinvite", true, api::reinvite);
        route("GET", "users/{handle}", true, api::otherProfile);
        route("GET", "users/{handle}/reviews", true, api::userReviews);
        route("GET", "users/{handle}/bookmarks", true, api::userBookmarks);
        route("GET", "users/{handle}/followers", true, api::userFollowers);
        route("GET", "users/{handle}/followings", true, api::userFollowings);
        route("POST", "users/{handle}/follow", true, api::toggleFollow);
        route("POST", "users/{handle}/reports", true, api::reportUser);

        route("POST", "reviews", true, api::postReview);
        route("GET", "reviews/{id}", true, api::review);
        route("POST", "reviews/{id}", true, api::editReview);
        route("DELETE", "reviews/{id}", true, api::deleteReview);
        route("POST", "reviews/{id}/reports", true, api::reportReview);
        route("GET", "reviews/{id}/helpfuls", true, api::reviewHelpfuls);
        route("POST", "reviews/{id}/helpfuls", true, api::toggleReviewHelpful);
        route("GET", "reviews/{id}/comments", true, api::comments);
        route("POST", "reviews/{id}/comments", true, api::postComment);
        route("DELETE", "reviews/{id}/comments/{commentId}", true, api::deleteComment);
        route("POST", "reviews/{id}/comments/{commentId}/reports", true, api::reportComment);
        route("GET", "comments/{id}/helpfuls", true, api::commentHelpfuls);
        route("POST", "comments/{id}/helpfuls", true, api::toggleCommentHelpful);
        route("POST", "media/{id}/reports", true, api::reportPhoto);
    }

    private void route(String method, String path, boolean protectedRoute, Handler handler) {
        routes.add(new Route(method, path, protectedRoute, handler));
    }

    // ---- Dispatch (the server's single dispatcher thread runs every request; the store lock covers calls from tests) ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getRawPath();
            if (path.startsWith(API_PREFIX)) {
                synchronized (store) {
                    api(exchange, path.substring(API_PREFIX.length()), body);
                }
            } else if (path.startsWith("/media/")) {
                media(exchange, path.substring(1));
            } else {
                page(exchange, URLDecoder.decode(path, StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(exchange, 500, envelope(false, 500, "Server error: " + e, null));
        } finally {
            exchange.close();
        }
    }

    private void api(HttpExchange exchange, String path, byte[] body) throws IOException {
        if (unavailable) {
            sendJson(exchange, 503, envelope(false, 503, "This version of the app is no longer supported. Please update.", null));
            return;
        }
        String method = exchange.getRequestMethod();
        lastHeaders = exchange.getRequestHeaders();
        Request request = new Request(method, exchange.getRequestHeaders());
        Route route = null;
        boolean pathKnown = false;
        for (Route candidate : routes) {
            Matcher m = candidate.pattern.matcher(path);
            if (!m.matches()) continue;
            pathKnown = true;
            if (!candidate.method.equals(method)) continue;
            route = candidate;
            for (int i = 1; i <= m.groupCount(); i++) request.params.add(URLDecoder.decode(m.group(i), StandardCharsets.UTF_8));
            break;
        }
        try {
            if (route == null) throw new ApiException(pathKnown ? 405 : 404, pathKnown ? "Method not allowed." : "Not found.");
            Multipart.parseUrlEncoded(exchange.getRequestURI().getRawQuery(), request.query);
            readBody(request, exchange.getRequestHeaders().getFirst("Content-Type"), body);
            if (route.protectedRoute) authenticate(request);
            Object result = route.handler.handle(request);
            Reply reply = result instanceof Reply ? (Reply) result : new Reply("OK", result);
            sendJson(exchange, 200, envelope(true, 200, reply.message, reply.data));
        } catch (ApiException e) {
            Map<String, Object> error = envelope(false, e.status, e.getMessage(), null);
            if (e.errors != null) error.put("errors", e.errors);
            sendJson(exchange, e.status, error);
        }
    }

    private static void readBody(Request request, String contentType, byte[] body) {
        if (contentType != null && contentType.toLowerCase().startsWith("application/json") && body.length > 0) {
            JsonElement json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (!json.isJsonObject()) throw new ApiException(400, "The body must be a JSON object.");
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                String value = e.getValue().isJsonNull() ? "" : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                request.fields.put(e.getKey(), new ArrayList<>(List.of(value)));
            }
        } else {
            Multipart parsed = Multipart.parse(contentType, body);
            request.fields.putAll(parsed.fields);
            request.files.putAll(parsed.files);
        }
    }

    /** 401 for a missing, unknown, expired or revoked token; 402 for a banned user. */
    private void authenticate(Request request) {
        String header = request.headers.getFirst("Authorization");
        String value = header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : "";
        Store.Token token = store.accessTokens.get(value);
        if (token == null || token.revoked || token.expires.isBefore(Instant.now())) {
            throw new ApiException(401, "Unauthenticated.");
        }
        Store.User user = store.users.get(token.userId);
        if (user == null) throw new ApiException(401, "Unauthenticated.");
        if (user.banned) throw new ApiException(402, user.banMessage);
        request.user = user;
        request.token = token;
    }

    private static Map<String, Object> envelope(boolean success, int code, String message, Object data) {
        Map<String, Object> m = Store.obj("success", success, "code", code, "message", message);
        if (data != null) m.put("data", data);
        return m;
    }

    // ---- Media and pages ----

    private void media(HttpExchange exchange, String path) throws IOException {
        Store.Upload upload = store.uploads.get(path);
        if (upload != null) {
            send(exchange, 200, upload.contentType, upload.data);
        } else if (path.endsWith(".png")) {
            send(exchange, 200, "image/png", placeholderPng());
        } else if (path.equals("media/how-to-use.mp4")) {
            // The education video: a short clip the player can really open.
            try (InputStream in = StubServer.class.getResourceAsStream("/stubserver/how-to-use.mp4")) {
                send(exchange, 200, "video/mp4", in.readAllBytes());
            }
        } else {
            send(exchange, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Seeded images have no files: one small plain image stands for all of them. */
    private byte[] placeholderPng() throws IOException {
        if (placeholderPng == null) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) image.setRGB(x, y, 0xE5E7EB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            placeholderPng = out.toByteArray();
        }
        return placeholderPng;
    }

    /** Web views, share, referral and brand links open here: a page naming what was asked for. */
    private void page(HttpExchange exchange, String path) throws IOException {
        String title = path.equals("/") ? "Stand-in server" : path.substring(1);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1><p>Page served by the stand-in backend. API: " + store.base + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void sendJson(HttpExchange exchange, int status, Object body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
