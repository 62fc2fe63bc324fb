// Stands in for the app's backend REST server (the client API and the core API behind the Retrofit
// interfaces in com.landavik.network), which can't be had here: a small working replacement on
// 127.0.0.1 with in-memory state, started by the app's launcher and by tests. It is also the local
// listener LocalHostAnalytics posts its events to (/track), which keeps what arrives.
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
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One server for both APIs (both base paths are "/"); its state is in Accounts, World and Trips. */
public final class BackendServer {

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<Pattern, Handler> routes = new LinkedHashMap<>();
    private final Accounts accounts = new Accounts();
    private final Trips trips = new Trips(new World());
    private final List<JsonObject> tracked = new ArrayList<>();
    private final Map<String, Integer> requestCounts = new HashMap<>();

    private BackendServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        accounts.routes(this);
        trips.world.routes(this);
        trips.routes(this);
        route("POST", "track", req -> {
            tracked.add(req.json());
            return null;
        });
        // A second account with a wallet: a named Visa card (the default), a PayPal account and an
        // invoice the company set up; vouchers in NOK and in EUR.
        Accounts.Account wallet = accounts.create("wallet@landavik.no", "demo1234", "Vera", "Lommebok");
        wallet.phone = "+4790000001";
        trips.addPayment(wallet, "braintree", "creditcard", "Visa", "Work", true);
        trips.addPayment(wallet, "braintree", "paypal", "PayPal", null, false);
        trips.addPayment(wallet, "invoice", "invoice", null, null, false);
        trips.addVoucher(wallet, 49.9, "NOK");
        trips.addVoucher(wallet, 12.5, "EUR");
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static BackendServer start() throws IOException {
        BackendServer server = new BackendServer();
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:PORT/": the base URL of the client API and of the core API. */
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

    /** How long access tokens issued from now on stay valid (default 3600 s); 0 makes them expire at once. */
    public synchronized void setAccessTokenLifetime(int seconds) {
        accounts.tokenLifetimeSeconds = seconds;
    }

    /** Adds an account with a password that has accepted the terms; returns its user id. */
    public synchronized int addAccount(String email, String password, String firstName, String lastName) {
        return accounts.create(email, password, firstName, lastName).id;
    }

    /** Marks the password of the account with this email as handed to the user, not chosen: its tokens from now on allow setting one without it. */
    public synchronized void setInitialPassword(String email) {
        accounts.byEmail(email).initialPassword = true;
    }

    /** Changes the email of the account with this email, or removes it with null, as the service's support would. */
    public synchronized void setEmail(String email, String newEmail) {
        accounts.byEmail(email).email = newEmail;
    }

    /** The account with this email as GET user answers it (JSON), or null. */
    public synchronized String account(String email) {
        return accounts.byEmail(email) == null ? null : accounts.byEmail(email).json().toString();
    }

    /**
     * Books a trip now for the account with this email, as the app would, from one seeded address id
     * to another (e.g. 1003 Storgata 10 to 1001 Karl Johans gate 1), and puts it in a status of
     * {@link Trips#STATUSES}; returns its id.
     */
    public synchronized String addBooking(String email, int fromAddressId, int toAddressId, String status) {
        String id = trips.book(accounts.byEmail(email), fromAddressId, toAddressId);
        trips.setStatus(id, status);
        return id;
    }

    /** The receipts asked for by email, as "ORDER-ID EMAIL", oldest first. */
    public synchronized List<String> receiptsSent() {
        return new ArrayList<>(trips.receipts);
    }

    /** The ids of all bookings, oldest first. */
    public synchronized List<String> bookingIds() {
        return new ArrayList<>(trips.bookings.keySet());
    }

    /** The body of the newest booking's POST booking, or of its latest PUT booking/{id}, as JSON text. */
    public synchronized String lastBookingRequest() {
        return trips.bookings.isEmpty() ? null : new ArrayList<>(trips.bookings.values()).get(trips.bookings.size() - 1).query.toString();
    }

    /** A booking's status, e.g. "SearchingForCar", "Underway", "Cancelled"; null for an unknown id. */
    public synchronized String bookingStatus(String orderId) {
        return trips.bookings.containsKey(orderId) ? trips.bookings.get(orderId).status : null;
    }

    /** Moves a booking on (Pending, SearchingForCar, Underway, WithCustomer, Completed); returns its new status. */
    public synchronized String advanceBooking(String orderId) {
        return trips.advance(orderId);
    }

    /** Puts a booking in any status of {@link Trips#STATUSES}. */
    public synchronized void setBookingStatus(String orderId, String status) {
        trips.setStatus(orderId, status);
    }

    /** The analytics events posted to /track so far ({event, value, brand}), oldest first. */
    public synchronized List<JsonObject> trackedEvents() {
        return new ArrayList<>(tracked);
    }

    /** Ends every session of the account, as a password change elsewhere does: its tokens are refused. */
    public synchronized void endSessions(String email) {
        accounts.endSessions(accounts.byEmail(email));
    }

    /** The codes of the vouchers an account holds. */
    public synchronized List<String> voucherCodes(String email) {
        return accounts.byEmail(email).vouchers.stream().map(Trips.Voucher::code).toList();
    }

    /** The favourites of the account with this email as GET favorite answers them (JSON). */
    public synchronized String favourites(String email) {
        return a(accounts.byEmail(email).favourites.values()).toString();
    }

    /** Saves a place under a label as a favourite of the account. */
    public synchronized void addFavourite(String email, String label, double latitude, double longitude) {
        trips.addFavourite(accounts.byEmail(email), label, latitude, longitude);
    }

    /** Gives the fleets of an area ("oslo", "bergen") a message for GET regiondata; a null title takes it away. */
    public synchronized void setFleetMessage(String areaId, String title, String body, String endTime) {
        if (title == null) {
            trips.world.messages.remove(areaId);
        } else {
            trips.world.messages.put(areaId, o("Title", title, "Body", body, "EndTime", endTime));
        }
    }

    /** How many requests came for this method and path (e.g. "GET", "vehicles"), whatever their query. */
    public synchronized int requestCount(String method, String path) {
        return requestCounts.getOrDefault((method + " /" + path).toLowerCase(Locale.ROOT), 0);
    }

    /** Moves a booking's pickup (and its arrival with it) to this many minutes before now; negative: after now. */
    public synchronized void setBookingPickupMinutesAgo(String orderId, int minutes) {
        World.Quote quote = trips.bookings.get(orderId).quote;
        java.time.Duration tripLength = java.time.Duration.between(quote.pickup, quote.arrival);
        quote.pickup = java.time.ZonedDateTime.now(World.ZONE).minusMinutes(minutes);
        quote.arrival = quote.pickup.plus(tripLength);
        trips.bookings.get(orderId).modified = java.time.Instant.now();
    }

    /** The bodies of POST cancellationreason received, as JSON text, oldest first. */
    public synchronized List<String> cancellationReasons() {
        return trips.cancellationReasons.stream().map(JsonElement::toString).toList();
    }

    /** The body of the trip's POST feedback/v2 as JSON text, or null while it is not rated. */
    public synchronized String feedback(String orderId) {
        return trips.bookings.get(orderId).feedback == null ? null : trips.bookings.get(orderId).feedback.toString();
    }

    /** Gives the account with this e-mail a voucher worth this amount, valid for 90 days; returns its id. */
    public synchronized String addVoucher(String email, double amount, String currency) {
        return trips.addVoucher(accounts.byEmail(email), amount, currency);
    }

    /** Gives the account with this e-mail a payment method, e.g. ("braintree", "creditcard", "Visa"); returns its id. */
    public synchronized int addPaymentMethod(String email, String provider, String type, String brand, boolean isDefault,
                                             boolean expired) {
        JsonObject payment = trips.addPayment(accounts.byEmail(email), provider, type, brand, null, isDefault);
        payment.addProperty("IsExpired", expired);
        return payment.get("Id").getAsInt();
    }

    /** From now on the bank of this account's cards asks for 3-D Secure on each booking paid by card. */
    public synchronized void requireThreeDSecure(String email) {
        accounts.byEmail(email).threeDSecure = true;
    }

    /** The payment methods of the account with this e-mail, as the server holds them (PaymentType JSON). */
    public synchronized List<JsonObject> paymentMethods(String email) {
        List<JsonObject> list = new ArrayList<>();
        accounts.byEmail(email).payments.values().forEach(payment -> list.add(payment.deepCopy()));
        return list;
    }

    interface Handler {
        JsonElement handle(Req req);
    }

    /** Adds a route (its path matched without regard to case); a "{}" part is a parameter, see {@link Req#param}. */
    void route(String method, String path, Handler handler) {
        routes.put(Pattern.compile(method + " /" + path.replace("{}", "([^/]+)"), Pattern.CASE_INSENSITIVE), handler);
    }

    /** An error answer: the status, the Warning header the client maps, and an optional body. */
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
    }

    final class Req {
        final HttpExchange exchange;
        final Map<String, String> query;
        final JsonElement body;
        final List<String> params = new ArrayList<>();
        Accounts.Account user;

        Req(HttpExchange exchange, Map<String, String> query, JsonElement body) {
            this.exchange = exchange;
            this.query = query;
            this.body = body;
        }

        String param(int index) {
            return params.get(index);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** A query parameter, its name matched without regard to case. */
        String q(String name) {
            return query.get(name.toLowerCase(Locale.ROOT));
        }

        double qd(String name) {
            failIf(q(name) == null, 400, "MissingRequiredField", o("Message", name + " is required"));
            return Double.parseDouble(q(name));
        }

        JsonObject json() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** The signed-in account; without one the request is refused with 401. */
        Accounts.Account user() {
            failIf(user == null, 401, "invalidcredentials");
            return user;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String warning = null;
        JsonElement answer = null;
        try {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] nameValue = (pair + "=").split("=", 2);
                query.put(decode(nameValue[0]).toLowerCase(Locale.ROOT), decode(nameValue[1].replaceAll("=$", "")));
            }
            Req req = new Req(exchange, query, text.isBlank() ? null : JsonParser.parseString(text));
            String route = exchange.getRequestMethod() + " " + decode(exchange.getRequestURI().getRawPath());
            Handler handler = null;
            for (Map.Entry<Pattern, Handler> entry : routes.entrySet()) {
                Matcher matcher = entry.getKey().matcher(route.replaceAll("/+$", ""));
                if (handler == null && matcher.matches()) {
                    handler = entry.getValue();
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        req.params.add(matcher.group(i));
                    }
                }
            }
            failIf(handler == null, 404, null);
            synchronized (this) {
                requestCounts.merge(route.replaceAll("/+$", "").toLowerCase(Locale.ROOT), 1, Integer::sum);
                // Unknown or expired credentials are refused on any route they are sent to.
                req.user = accounts.authenticate(req.header("Authorization"), req.q("lt"));
                answer = handler.handle(req);
            }
        } catch (Fail fail) {
            status = fail.status;
            warning = fail.warning;
            answer = fail.body;
        } catch (RuntimeException e) {
            status = 400;
            warning = "genericError";
            answer = o("Message", String.valueOf(e));
        }
        byte[] bytes = answer == null ? new byte[0] : new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (warning != null) {
            exchange.getResponseHeaders().set("Warning", warning);
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject o(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) {
                object.add((String) pairs[i], el(pairs[i + 1]));
            }
        }
        return object;
    }

    static JsonArray a(Iterable<?> values) {
        JsonArray array = new JsonArray();
        values.forEach(value -> array.add(el(value)));
        return array;
    }

    private static JsonElement el(Object value) {
        return value instanceof JsonElement ? (JsonElement) value
                : value instanceof Number ? new JsonPrimitive((Number) value)
                : value instanceof Boolean ? new JsonPrimitive((Boolean) value)
                : value instanceof Iterable ? a((Iterable<?>) value)
                : value == null ? JsonNull.INSTANCE : new JsonPrimitive(value.toString());
    }

    /** A member, its name matched without regard to case; null when absent or JSON null. */
    static JsonElement get(JsonObject object, String name) {
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(name) && !entry.getValue().isJsonNull()) {
                return entry.getValue();
            }
        }
        return null;
    }

    static String str(JsonObject object, String name) {
        return get(object, name) == null ? null : get(object, name).getAsString();
    }

    static Double num(JsonObject object, String name) {
        return str(object, name) == null || str(object, name).isEmpty() ? null : get(object, name).getAsDouble();
    }

    static Boolean bool(JsonObject object, String name) {
        return get(object, name) == null ? null : get(object, name).getAsBoolean();
    }

    static JsonObject obj(JsonObject object, String name) {
        return get(object, name) != null && get(object, name).isJsonObject() ? get(object, name).getAsJsonObject()
                : null;
    }

    /** Answers with an error when the condition holds. */
    static void failIf(boolean failed, int status, String warning, JsonElement... body) {
        if (failed) {
            throw new Fail(status, warning, body.length == 0 ? null : body[0]);
        }
    }

    static boolean empty(String text) {
        return text == null || text.isBlank();
    }
}
