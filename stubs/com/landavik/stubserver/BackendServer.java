// Stands in for the app's backend REST server (the client API and the core API behind the Retrofit
// interfaces in com.landavik.network), which can't be had here: a small working replacement on
// 127.0.0.1 with in-memory state, started by the app's launcher and by tests.
package com.landavik.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One server for both hosts (their base paths are both "/"). State lives in {@link Accounts}
 * (users, tokens, phone codes), {@link World} (service areas, fleets, addresses, vehicles, prices)
 * and {@link Trips} (bookings, favourites, vouchers, discounts, payment methods, feedback).
 */
public final class BackendServer {

    private static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Route> routes = new ArrayList<>();
    final World world = new World();
    final Accounts accounts = new Accounts();
    final Trips trips = new Trips(world, accounts);

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        accounts.routes(this);
        world.routes(this);
        trips.routes(this);
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/", the base URL of both the client API and the core API. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The last SMS code sent to this phone number (E.164, e.g. "+4791234567"), or null. */
    public synchronized String verificationCode(String phoneNumber) {
        return accounts.verificationCode(phoneNumber);
    }

    /** Seconds an access token stays valid from now on (default 3600); 0 makes new ones expire at once. */
    public synchronized void setAccessTokenLifetime(int seconds) {
        accounts.tokenLifetimeSeconds = seconds;
    }

    /** Registers an account with a password, as POST user would; returns its user id. */
    public synchronized int addAccount(String email, String password, String firstName, String lastName) {
        return accounts.create(email, password, firstName, lastName).id;
    }

    /** Whether a password reset was asked for this e-mail address. */
    public synchronized boolean passwordResetRequested(String email) {
        return accounts.resetRequests.contains(email.toLowerCase(Locale.ROOT));
    }

    /** Ids of all bookings, oldest first. */
    public synchronized List<String> bookingIds() {
        return new ArrayList<>(trips.bookings.keySet());
    }

    /** The status of a booking (e.g. "SearchingForCar", "Underway", "Cancelled"), or null. */
    public synchronized String bookingStatus(String orderId) {
        Trips.Booking booking = trips.bookings.get(orderId);
        return booking == null ? null : booking.status;
    }

    /**
     * Moves a booking on along Pending/SearchingForCar, Underway, WithCustomer, Completed, as the
     * dispatch and the driver would; returns the new status.
     */
    public synchronized String advanceBooking(String orderId) {
        return trips.advance(orderId);
    }

    /** Puts a booking in any status (one of those in {@link Trips#STATUSES}). */
    public synchronized void setBookingStatus(String orderId, String status) {
        trips.setStatus(orderId, status);
    }

    // ---------------------------------------------------------------- routing

    interface Handler {
        JsonElement handle(Req req);
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = pattern.toLowerCase(Locale.ROOT).split("/");
            this.handler = handler;
        }
    }

    /** Adds a route; "{}" in the pattern is a path parameter, read with {@link Req#param}. */
    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    /** An error answer: status, the Warning header the client maps, and an optional body. */
    static final class Fail extends RuntimeException {
        final int status;
        final String warning;
        final JsonElement body;

        Fail(int status, String warning, JsonElement body) {
            super(warning);
            this.status = status;
            this.warning = warning;
            this.body = body;
        }

        Fail(int status, String warning) {
            this(status, warning, null);
        }
    }

    /** A request as the handlers see it. */
    final class Req {
        final String method;
        final Map<String, String> query;
        final HttpExchange exchange;
        final JsonElement body;
        final List<String> params = new ArrayList<>();
        private Accounts.Account user;
        private boolean userResolved;

        Req(HttpExchange exchange, Map<String, String> query, JsonElement body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.query = query;
            this.body = body;
        }

        String param(int index) {
            return params.get(index);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** Query parameter, matched without regard to case. */
        String q(String name) {
            return query.get(name.toLowerCase(Locale.ROOT));
        }

        double qd(String name) {
            String value = q(name);
            if (value == null) {
                throw new Fail(400, "MissingRequiredField", o("Message", name + " is required"));
            }
            return Double.parseDouble(value);
        }

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in account, or null when the request carries no credentials. */
        Accounts.Account userOrNull() {
            if (!userResolved) {
                user = accounts.authenticate(header("Authorization"), q("u"), q("lt"));
                userResolved = true;
            }
            return user;
        }

        /** The signed-in account; a request without one is refused with 401. */
        Accounts.Account user() {
            Accounts.Account account = userOrNull();
            if (account == null) {
                throw new Fail(401, "invalidcredentials");
            }
            return account;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String warning = null;
        JsonElement answer;
        try {
            String[] parts = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "").split("/");
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String text;
            try (InputStream in = exchange.getRequestBody()) {
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            JsonElement body = text.isBlank() ? null : JsonParser.parseString(text);
            Req req = new Req(exchange, query, body);
            Route route = match(req, parts);
            if (route == null) {
                throw new Fail(404, null);
            }
            synchronized (this) {
                // Expired or unknown credentials are refused on every route that is sent them.
                req.userOrNull();
                answer = route.handler.handle(req);
            }
        } catch (Fail fail) {
            status = fail.status;
            warning = fail.warning;
            answer = fail.body;
        } catch (RuntimeException e) {
            status = 400;
            warning = "genericError";
            answer = o("Message", String.valueOf(e.getMessage()));
        }
        byte[] bytes = answer == null || answer.isJsonNull()
                ? new byte[0] : GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (warning != null) {
            exchange.getResponseHeaders().set("Warning", warning);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private Route match(Req req, String[] parts) {
        boolean pathKnown = false;
        for (Route route : routes) {
            if (route.parts.length != parts.length) {
                continue;
            }
            List<String> params = new ArrayList<>();
            boolean same = true;
            for (int i = 0; i < parts.length && same; i++) {
                String part = URLDecoder.decode(parts[i], StandardCharsets.UTF_8);
                if (route.parts[i].equals("{}")) {
                    params.add(part);
                } else {
                    same = route.parts[i].equals(part.toLowerCase(Locale.ROOT));
                }
            }
            if (same) {
                pathKnown = true;
                if (route.method.equals(req.method)) {
                    req.params.addAll(params);
                    return route;
                }
            }
        }
        if (pathKnown) {
            throw new Fail(405, null);
        }
        return null;
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(name, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    // ---------------------------------------------------------------- JSON helpers

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            JsonElement value = el(pairs[i + 1]);
            if (!value.isJsonNull()) {
                object.add((String) pairs[i], value);
            }
        }
        return object;
    }

    static JsonArray a(Iterable<?> values) {
        JsonArray array = new JsonArray();
        for (Object value : values) {
            array.add(el(value));
        }
        return array;
    }

    private static JsonElement el(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        } else if (value instanceof JsonElement) {
            return (JsonElement) value;
        } else if (value instanceof Number) {
            return new JsonPrimitive((Number) value);
        } else if (value instanceof Boolean) {
            return new JsonPrimitive((Boolean) value);
        } else if (value instanceof Iterable) {
            return a((Iterable<?>) value);
        }
        return new JsonPrimitive(value.toString());
    }

    /** A member read without regard to the case of its name; null when absent or JSON null. */
    static JsonElement get(JsonObject object, String name) {
        if (object == null) {
            return null;
        }
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isJsonNull()) {
                return entry.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject object, String name) {
        JsonElement value = get(object, name);
        return value == null ? null : value.getAsString();
    }

    static Double num(JsonObject object, String name) {
        JsonElement value = get(object, name);
        return value == null || value.getAsString().isEmpty() ? null : value.getAsDouble();
    }

    static Boolean bool(JsonObject object, String name) {
        JsonElement value = get(object, name);
        return value == null ? null : value.getAsBoolean();
    }

    static JsonObject obj(JsonObject object, String name) {
        JsonElement value = get(object, name);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    static boolean empty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
