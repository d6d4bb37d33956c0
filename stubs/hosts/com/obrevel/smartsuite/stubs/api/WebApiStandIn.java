/*
 * Stand-in for the app's web API, which cannot be had here: an okhttp MockWebServer on a free port
 * of this machine whose Dispatcher answers the calls of network/AuthInterface, AccountInterface and
 * UserInterface, with their paths, methods and the JSON names of the models. It keeps everything in
 * memory: accounts with passwords, access tokens that expire and refresh tokens that renew them
 * (an unknown or stale access token gets 403), profiles, desks ("things", seeded from
 * stubs/data/things.json), hot-desk sessions, owned desks, push devices and recorded activity.
 * The app is pointed at it with the system property smartsuite.api.url = url().
 */
package com.obrevel.smartsuite.stubs.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class WebApiStandIn {

    /** AssignedDurable "Type" of a desk the user owns (as DeskInteractor.getConnectedDesk sets it). */
    public static final int TYPE_OWNED = 1;
    /** AssignedDurable "Type" of a hot desk the user has checked out for a session. */
    public static final int TYPE_HOT = 0;

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private static class User {
        int id;
        String email;
        String password;
        JsonObject profile = new JsonObject();
        Set<String> ownedDesks = new LinkedHashSet<>();
        Set<String> pushTokens = new LinkedHashSet<>();
        /** Each entry: epoch seconds, sit minutes, stand minutes, transitions. */
        List<long[]> activity = new ArrayList<>();
    }

    private static class Desk {
        String name;
        JsonObject info;
        /** Owner of an owned desk, or holder of a hot desk's session; null when free. */
        Integer holder;
        /** End of a hot desk's session in epoch seconds; 0 holds it until check out. */
        long sessionEnd;
    }

    private static class Token {
        int userId;
        long expiresAtMillis;
    }

    private final MockWebServer server = new MockWebServer();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Desk> desks = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Integer> refreshTokens = new HashMap<>();
    private long tokenLifetimeMillis = 60 * 60 * 1000L;
    private volatile long answerDelayMillis;
    private int nextUserId = 1;
    private int connections;
    private boolean offline;

    /** Seeds the desks from stubs/data/things.json under the working folder. */
    public WebApiStandIn() throws IOException {
        this(new File("stubs/data/things.json"));
    }

    /** Seeds the desks from a things file: [{"Serial", "Name", "DeviceInfo": {...}}, ...]. */
    public WebApiStandIn(File thingsFile) throws IOException {
        String json = new String(Files.readAllBytes(thingsFile.toPath()), StandardCharsets.UTF_8);
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject thing = e.getAsJsonObject();
            Desk desk = new Desk();
            desk.name = thing.get("Name").getAsString();
            desk.info = thing.getAsJsonObject("DeviceInfo");
            desks.put(thing.get("Serial").getAsString(), desk);
        }
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                Thread.sleep(answerDelayMillis);
                synchronized (WebApiStandIn.this) {
                    if (request.getSequenceNumber() == 0) connections++;
                    return offline ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START) : handle(request);
                }
            }
        });
    }

    /** Listens on a free port of this machine. */
    public void start() throws IOException {
        server.start();
    }

    /** Base URL for the app (ends in "/"; the interfaces' paths are relative to it). */
    public String url() {
        return server.url("/").toString();
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** While set, every call's connection is dropped unanswered, as on a lost network. */
    public synchronized void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Adds an account and its profile; returns the new user id. */
    public synchronized int addUser(String email, String password, String givenName, String surname) {
        User user = new User();
        user.id = nextUserId++;
        user.email = email;
        user.password = password;
        user.profile.addProperty("Email", email);
        user.profile.addProperty("Givenname", givenName);
        user.profile.addProperty("Surname", surname);
        user.profile.addProperty("DeskOnboardingComplete", false);
        user.profile.addProperty("MustChangePassword", false);
        users.put(user.id, user);
        return user.id;
    }

    /** The id of the account with this email, or 0 when there is none. */
    public synchronized int userId(String email) {
        User user = findByEmail(email);
        return user == null ? 0 : user.id;
    }

    /** The profile as GET users/{id} gives it under "data". */
    public synchronized JsonObject profile(int userId) {
        return profileOf(users.get(userId));
    }

    /** Lifetime of access tokens issued from now on. */
    public synchronized void setTokenLifetimeMillis(long millis) {
        tokenLifetimeMillis = millis;
    }

    /** Calls received from now on are answered only after this delay, as on a slow network. */
    public void setAnswerDelayMillis(long millis) {
        answerDelayMillis = millis;
    }

    /** Makes every access token of the user stale, so its next call gets 403; refresh tokens stay. */
    public synchronized void expireAccessTokens(int userId) {
        for (Token token : accessTokens.values()) {
            if (token.userId == userId) {
                token.expiresAtMillis = 0;
            }
        }
    }

    /** Places the user in a company and at one of its sites, as the company's admin does. */
    public synchronized void setCompany(int userId, int companyId, String name, String locationName) {
        JsonObject company = new JsonObject();
        company.addProperty("Id", companyId);
        company.addProperty("Name", name);
        company.addProperty("LocationName", locationName);
        users.get(userId).profile.add("Company", company);
    }

    /** Sets the user's nudge and desk height settings as JSON, as another of the user's devices saved them. */
    public synchronized void setPreferences(int userId, String json) {
        users.get(userId).profile.add("Preferences", new JsonParser().parse(json));
    }

    /** How many connections the app has opened to the server so far. */
    public synchronized int connections() {
        return connections;
    }

    /**
     * Gives a hot desk's session to the user until sessionEnd (epoch seconds; 0 holds it until
     * check out), or an owned desk to the user as its owner.
     */
    public synchronized void holdDesk(String serial, int userId, long sessionEnd) {
        Desk desk = desks.get(serial);
        if (isOwned(desk) && desk.holder != null) {
            users.get(desk.holder).ownedDesks.remove(serial);
        }
        desk.holder = userId;
        desk.sessionEnd = isOwned(desk) ? 0 : sessionEnd;
        if (isOwned(desk)) {
            users.get(userId).ownedDesks.add(serial);
        }
    }

    /** The user holding the desk now (session holder or owner), or null when it is free. */
    public synchronized Integer deskHolder(String serial) {
        Desk desk = desks.get(serial);
        return isHeld(desk) ? desk.holder : null;
    }

    /** End in epoch seconds of the hot desk's current session (0 when none or without an end). */
    public synchronized long sessionEnd(String serial) {
        Desk desk = desks.get(serial);
        return isHeld(desk) && !isOwned(desk) ? desk.sessionEnd : 0;
    }

    /** Push tokens registered for the user. */
    public synchronized Set<String> pushTokens(int userId) {
        return new LinkedHashSet<>(users.get(userId).pushTokens);
    }

    /** Records the user's sitting and standing minutes and transitions at a time in epoch seconds. */
    public synchronized void recordActivity(int userId, long epochSeconds, int sitMinutes, int standMinutes, int transitions) {
        users.get(userId).activity.add(new long[]{epochSeconds, sitMinutes, standMinutes, transitions});
    }

    private MockResponse handle(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        List<String> path = url.pathSegments();
        String method = request.getMethod();
        String body = request.getBody().readUtf8();
        JsonObject json = body.isEmpty() ? new JsonObject() : new JsonParser().parse(body).getAsJsonObject();
        int n = path.size();
        String root = path.get(0);

        if (root.equals("tokens") && n == 1 && method.equals("POST")) {
            return tokens(json);
        }
        if (root.equals("users") && n == 1 && method.equals("POST")) {
            return createAccount(json);
        }
        if (root.equals("forgot-password") || root.equals("reset")) {
            // The password pages the app opens in a browser or WebView.
            boolean known = root.equals("forgot-password") || validToken(url.queryParameter("token")) != null;
            return new MockResponse().setResponseCode(known ? 200 : 403)
                    .setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody("<html><body>" + (root.equals("reset") ? "Change password" : "Forgot password") + "</body></html>");
        }

        Token token = validToken(bearer(request.getHeader("Authorization")));
        if (token == null) {
            return error(403, "Access token unknown or expired");
        }
        if (root.equals("things") && n == 2 && method.equals("GET")) {
            Desk desk = desks.get(path.get(1));
            return desk == null ? error(404, "Unknown thing") : data(desk.info);
        }
        if (!root.equals("users") || n < 2 || !path.get(1).equals(String.valueOf(token.userId))) {
            return n >= 2 && root.equals("users") ? error(403, "Token belongs to another user") : error(404, "Not found");
        }
        User user = users.get(token.userId);
        String sub = n > 2 ? path.get(2) : "";
        String route = method + " " + sub + "/" + n;
        Desk desk = n > 3 ? desks.get(path.get(3)) : null;
        if ((sub.equals("durables") || sub.equals("ownedDevices")) && desk == null) {
            return error(404, "Unknown thing");
        }

        switch (route) {
            case "GET /2":
                return data(profileOf(user));
            case "PUT /2":
                // The assigned durables are the server's own record: they change through the
                // durables and ownedDevices calls only.
                for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                    if (!e.getKey().equals("AssignedDurables")) {
                        user.profile.add(e.getKey(), e.getValue());
                    }
                }
                return data(profileOf(user));
            case "GET activity/3":
                return data(activityOf(user, url.queryParameter("start"), url.queryParameter("end")));
            case "POST devices/3":
                user.pushTokens.add(json.get("deviceToken").getAsString());
                return data(true);
            case "DELETE devices/4":
                return user.pushTokens.remove(path.get(3)) ? data(true) : error(404, "Device not registered");
            case "PUT durables/4":
                if (isHeld(desk) && desk.holder != user.id) {
                    return error(409, "Desk is held by another user");
                }
                holdDesk(path.get(3), user.id, json.has("SessionEnd") ? json.get("SessionEnd").getAsLong() : 0);
                return data(true);
            case "POST durables/5":
                if (!path.get(4).equals("extensions") || isOwned(desk) || !isHeld(desk) || desk.holder != user.id) {
                    return error(409, "No session of this user on the desk");
                }
                desk.sessionEnd = json.get("SessionEnd").getAsLong();
                return data(true);
            case "DELETE durables/4":
                if (isOwned(desk) || !isHeld(desk) || desk.holder != user.id) {
                    return error(404, "No session of this user on the desk");
                }
                desk.holder = null;
                desk.sessionEnd = 0;
                return data(path.get(3));
            case "DELETE ownedDevices/4":
                if (!user.ownedDesks.remove(path.get(3))) {
                    return error(404, "Desk not owned by this user");
                }
                desk.holder = null;
                return data(true);
            default:
                return error(404, "Not found");
        }
    }

    /** Login with {"emailAddress", "password"}, or refresh with {"refreshToken"}. */
    private MockResponse tokens(JsonObject json) {
        Integer userId;
        if (json.has("refreshToken")) {
            userId = json.get("refreshToken").isJsonNull() ? null : refreshTokens.remove(json.get("refreshToken").getAsString());
        } else {
            User user = findByEmail(string(json, "emailAddress"));
            userId = user != null && user.password.equals(string(json, "password")) ? user.id : null;
        }
        if (userId == null) {
            return error(401, "Invalid credentials");
        }
        Token token = new Token();
        token.userId = userId;
        token.expiresAtMillis = System.currentTimeMillis() + tokenLifetimeMillis;
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        accessTokens.put(accessToken, token);
        refreshTokens.put(refreshToken, userId);

        JsonObject result = new JsonObject();
        result.addProperty("accessToken", accessToken);
        result.addProperty("refreshToken", refreshToken);
        result.addProperty("tokenType", "Bearer");
        result.addProperty("userId", userId);
        return json(200, result);
    }

    /** Sign-up with {"name", "surname", "emailAddress", "password"}. */
    private MockResponse createAccount(JsonObject json) {
        String email = string(json, "emailAddress");
        if (email == null || findByEmail(email) != null) {
            return error(409, "An account with this email exists");
        }
        addUser(email, string(json, "password"), string(json, "name"), string(json, "surname"));
        return data(true);
    }

    private JsonObject profileOf(User user) {
        JsonObject profile = user.profile.deepCopy();
        JsonArray durables = new JsonArray();
        for (Map.Entry<String, Desk> e : desks.entrySet()) {
            Desk desk = e.getValue();
            boolean owned = user.ownedDesks.contains(e.getKey());
            if (owned || (isHeld(desk) && !isOwned(desk) && desk.holder == user.id)) {
                JsonObject durable = new JsonObject();
                durable.addProperty("Serial", e.getKey());
                durable.addProperty("Type", owned ? TYPE_OWNED : TYPE_HOT);
                durable.addProperty("Name", desk.name);
                durable.addProperty("SessionExpirationTime", owned ? 0 : desk.sessionEnd);
                durables.add(durable);
            }
        }
        profile.add("AssignedDurables", durables);
        return profile;
    }

    /** Sums the recorded activity from start to end (epoch seconds; either may be left out). */
    private JsonObject activityOf(User user, String start, String end) {
        long from = start == null ? Long.MIN_VALUE : Long.parseLong(start);
        long to = end == null ? Long.MAX_VALUE : Long.parseLong(end);
        long sit = 0, stand = 0, transitions = 0;
        for (long[] a : user.activity) {
            if (a[0] >= from && a[0] <= to) {
                sit += a[1];
                stand += a[2];
                transitions += a[3];
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("standingMinutesPerHour", sit + stand == 0 ? 0 : Math.round(stand * 60.0 / (sit + stand)));
        result.addProperty("sit_time", sit * 60);
        result.addProperty("stand_time", stand * 60);
        result.addProperty("transitions", transitions);
        return result;
    }

    private boolean isOwned(Desk desk) {
        return "Owned".equals(desk.info.get("Type").getAsString());
    }

    private boolean isHeld(Desk desk) {
        return desk.holder != null
                && (isOwned(desk) || desk.sessionEnd == 0 || desk.sessionEnd > System.currentTimeMillis() / 1000);
    }

    private Token validToken(String accessToken) {
        Token token = accessToken == null ? null : accessTokens.get(accessToken);
        return token != null && token.expiresAtMillis > System.currentTimeMillis() ? token : null;
    }

    private User findByEmail(String email) {
        for (User user : users.values()) {
            if (user.email.equalsIgnoreCase(String.valueOf(email))) {
                return user;
            }
        }
        return null;
    }

    private static String bearer(String authorization) {
        return authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7) : null;
    }

    private static String string(JsonObject json, String name) {
        return json.has(name) && !json.get(name).isJsonNull() ? json.get(name).getAsString() : null;
    }

    private static MockResponse data(Object value) {
        JsonObject result = new JsonObject();
        result.add("data", value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return json(200, result);
    }

    private static MockResponse error(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("message", message);
        return json(code, result);
    }

    private static MockResponse json(int code, JsonObject body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }
}
