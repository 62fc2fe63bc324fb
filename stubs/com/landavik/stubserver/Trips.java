// Stands in for the app's backend REST server (part of the replacement in BackendServer): the
// client config, bookings and their states, trips, favourites, vouchers, discounts, payment
// methods, ratings and cancellation reasons.
package com.landavik.stubserver;

import static com.landavik.stubserver.BackendServer.a;
import static com.landavik.stubserver.BackendServer.bool;
import static com.landavik.stubserver.BackendServer.empty;
import static com.landavik.stubserver.BackendServer.failIf;
import static com.landavik.stubserver.BackendServer.get;
import static com.landavik.stubserver.BackendServer.num;
import static com.landavik.stubserver.BackendServer.o;
import static com.landavik.stubserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.landavik.stubserver.Accounts.Account;
import com.landavik.stubserver.BackendServer.Fail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Trips {

    /** The order a booking goes through; Idle and SearchingNewCab go on as SearchingForCar. */
    private static final List<String> FLOW = List.of("Pending", "SearchingForCar", "Underway", "WithCustomer",
            "Completed");
    static final List<String> STATUSES = List.of("Pending", "Idle", "SearchingForCar", "SearchingNewCab",
            "Underway", "WithCustomer", "Completed", "Cancelled", "External");
    private static final List<String> CANCELABLE = List.of("Pending", "Idle", "SearchingForCar", "SearchingNewCab",
            "Underway");
    private static final List<String> BLOCKED_WORDS = List.of("idiot", "stupid", "damn");
    private static final List<String> CANCEL_REASONS = List.of("waited-too-long", "changed-plans",
            "booked-by-mistake", "other");
    private static final int PAGE = 10;

    record Voucher(String id, String code, double amount, String currency, Instant validUntil) {
        JsonObject json() {
            return o("Id", id, "Value", o("Amount", amount, "Currency", currency), "ValidUntil", World.time(validUntil));
        }
    }

    /** Voucher codes the server knows, with their value (in NOK unless VOUCHER_CURRENCIES says otherwise); each can be added once per account. */
    static final Map<String, Double> VOUCHERS = Map.of("WELCOME100", 100.0, "RIDE50", 50.0, "EURO10", 10.0);
    /** The currency of a voucher code's value where it is not NOK. */
    static final Map<String, String> VOUCHER_CURRENCIES = Map.of("EURO10", "EUR");
    /** The phone numbers of the taxi companies behind the fleets, by fleet id. */
    static final Map<String, String> FLEET_PHONES = Map.of("oslo-taxi", "+4722380000", "oslo-maxi", "+4722381000",
            "bergen-taxi", "+4755990000");
    /** Discount (campaign) codes the server knows, with their percentage off. */
    static final Map<String, Double> DISCOUNTS = Map.of("SUMMER20", 20.0, "STUDENT", 15.0);

    static final class Booking {
        String id;
        Account owner;
        final Instant ordered = Instant.now();
        Instant modified = ordered;
        JsonObject query;
        World.Quote quote;
        String status;
        Voucher voucher;
        Integer rating;
        /** The body of the trip's POST feedback/v2, once rated. */
        JsonObject feedback;

        boolean active() {
            return !List.of("Completed", "Cancelled").contains(status);
        }

        boolean canLeaveFeedback() {
            return status.equals("Completed") && rating == null;
        }

        Integer paymentId() {
            return num(query, "PaymentId") == null ? null : num(query, "PaymentId").intValue();
        }

        JsonObject partialJson() {
            return o("OrderId", id, "FirstName", str(query, "FirstName"), "LastName", str(query, "LastName"),
                    "Status", status, "CreatedDate", World.time(ordered), "From", quote.from.json(),
                    "To", quote.to.json(), "Via", quote.via == null ? null : quote.via.json(),
                    "PickupTime", World.time(quote.pickup), "IsTravelNow", quote.travelNow, "Rating", rating,
                    "Price", quote.total, "Currency", "NOK",
                    "CanCancel", CANCELABLE.contains(status), "CanModify", status.equals("Pending"),
                    "CanLeaveFeedback", canLeaveFeedback());
        }

        JsonObject json() {
            JsonObject json = partialJson();
            for (String key : List.of("OrderAttributes", "FieldList", "Comment", "MobilePhoneNumber",
                    "PassengersOption", "PriceType")) {
                if (get(query, key) != null) {
                    json.add(key, get(query, key));
                }
            }
            // The car comes from the west while Underway, waits at the pick-up, and ends at the destination.
            double[] car = status.equals("Underway") ? new double[]{quote.from.lat(), quote.from.lon() - 0.03}
                    : status.equals("WithCustomer") ? new double[]{quote.from.lat(), quote.from.lon()}
                    : status.equals("Completed") ? new double[]{quote.to.lat(), quote.to.lon()} : null;
            Integer eta = car == null ? null : status.equals("Underway")
                    ? World.etaSeconds(World.km(car[0], car[1], quote.from.lat(), quote.from.lon())) : 0;
            o("PublicOrderId", "LV-" + id, "OrderAttributes", json.has("OrderAttributes") ? null : new JsonArray(),
                    "DestinationTime", World.time(quote.arrival), "OrderDate", World.time(ordered),
                    "VehicleLatitude", car == null ? null : car[0], "VehicleLongitude", car == null ? null : car[1],
                    "VehicleETAInSeconds", eta,
                    // Once a car is on the trip, the company behind its fleet can be called.
                    "DeliveryCompanyInformation", car == null ? null
                            : List.of(o("PhoneNumber", FLEET_PHONES.get(quote.fleet.id()))),
                    "DiscountAmount", quote.discount, "FeeAmount", quote.fee, "BaseExcludingProduct", quote.base,
                    "Voucher", voucher == null ? null : voucher.json(), "PaymentReserved", paymentId() != null,
                    "PaymentType", paymentId() == null ? null : owner.payments.get(paymentId()))
                    .entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
            return json;
        }
    }

    final World world;
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    /** The bodies of POST cancellationreason, in the order they came. */
    final List<JsonObject> cancellationReasons = new ArrayList<>();
    /** The receipts asked for by email, as "ORDER-ID EMAIL", oldest first (no mail goes out). */
    final List<String> receipts = new ArrayList<>();
    private int nextBooking = 5000;
    private int nextId = 1;

    Trips(World world) {
        this.world = world;
    }

    private Booking booking(String id, Account user) {
        Booking booking = bookings.get(id);
        failIf(booking == null || booking.owner != user, 404, "unknown");
        return booking;
    }

    String advance(String id) {
        String status = bookings.containsKey(id) ? bookings.get(id).status : "unknown";
        int at = List.of("Idle", "SearchingNewCab").contains(status) ? 1 : FLOW.indexOf(status);
        if (at < 0 || at == FLOW.size() - 1) {
            throw new IllegalStateException("Booking " + id + " is " + status);
        }
        setStatus(id, FLOW.get(at + 1));
        return FLOW.get(at + 1);
    }

    void setStatus(String id, String status) {
        if (!STATUSES.contains(status) || !bookings.containsKey(id)) {
            throw new IllegalArgumentException("No booking " + id + " or no status " + status);
        }
        bookings.get(id).status = status;
        bookings.get(id).modified = Instant.now();
    }

    /** A trip booked now for the user as POST booking books it, from one known address id to another. */
    String book(Account user, int fromAddressId, int toAddressId) {
        Booking booking = new Booking();
        booking.id = String.valueOf(++nextBooking);
        booking.owner = user;
        booking.query = o("From", o("Id", String.valueOf(fromAddressId)), "To", o("Id", String.valueOf(toAddressId)),
                "FirstName", user.firstName, "LastName", user.lastName, "MobilePhoneNumber", user.phone,
                "PriceType", "fixed");
        booking.quote = checkOrder(user, booking.query, null);
        booking.status = booking.quote.travelNow ? "SearchingForCar" : "Pending";
        bookings.put(booking.id, booking);
        return booking.id;
    }

    /** Checks and prices a CreateBookingQuery; a fixed price must be the one tripcalculation gave. */
    private World.Quote checkOrder(Account user, JsonObject query, Voucher voucher) {
        failIf(!user.acceptedTerms, 400, "AcceptTerms");
        failIf(empty(str(query, "FirstName")), 400, "missingname");
        failIf(empty(str(query, "MobilePhoneNumber")), 400, "missingphonenumber");
        String comment = String.valueOf(str(query, "Comment")).toLowerCase(Locale.ROOT);
        for (String word : BLOCKED_WORDS) {
            failIf(comment.matches("(?s).*\\b" + word + "\\b.*"), 400, "invalidcomment", o("BlockedWord", word));
        }
        failIf(num(query, "PaymentId") != null && !user.payments.containsKey(num(query, "PaymentId").intValue()),
                400, "invalidpayment");
        World.Quote quote = world.quote(query, user, null);
        Double expected = num(query, "ExpectedPrice");
        failIf("fixed".equalsIgnoreCase(str(query, "PriceType")) && expected != null
                && Math.abs(expected - quote.total) >= 0.5, 409, "priceHasChanged", quote.priceJson());
        return voucher == null ? quote : world.quote(query, user, voucher.amount);
    }

    private static Voucher voucher(Account user, String id) {
        if (id == null) {
            return null;
        }
        // Trips are priced in NOK, so a voucher in another currency can't pay for one.
        return user.vouchers.stream().filter(v -> v.id.equals(id) && v.validUntil.isAfter(Instant.now())
                && v.currency.equals("NOK")).findFirst().orElseThrow(() -> new Fail(400, "InvalidVoucher", null));
    }

    /** SearchPartialBookings of the user's bookings, newest first; the cursor is the offset of the next page. */
    private JsonObject search(Account user, JsonObject body) {
        String filter = String.valueOf(str(body, "Filter")).toLowerCase(Locale.ROOT);
        String from = str(body, "StartOrderUtc");
        String to = str(body, "EndOrderUtc");
        List<Booking> hits = new ArrayList<>();
        for (Booking b : bookings.values()) {
            if (b.owner == user && (filter.equals("active") ? b.active() : !filter.equals("history") || !b.active())
                    && (from == null || !b.ordered.isBefore(World.parseTime(from).toInstant()))
                    && (to == null || b.ordered.isBefore(World.parseTime(to).toInstant()))) {
                hits.add(0, b);
            }
        }
        int offset = empty(str(body, "Cursor")) ? 0 : Integer.parseInt(str(body, "Cursor"));
        boolean more = offset + PAGE < hits.size();
        return o("PartialBookings", hits.stream().skip(offset).limit(PAGE).map(Booking::partialJson).toList(),
                "HitCount", hits.size(), "Cursor", more ? String.valueOf(offset + PAGE) : null,
                "Provider", "landavik", "UsePagination", more || offset > 0);
    }

    /** Stores a FavoriteAddressJsonModel; there is one home and one work address, a new one replaces the old. */
    private static JsonObject favourite(Account user, JsonObject body, String id) {
        String scope = String.valueOf(str(body, "Scope")).toLowerCase(Locale.ROOT);
        scope = List.of("home", "work").contains(scope) ? scope : "favourite";
        if (!scope.equals("favourite")) {
            String replaced = scope;
            user.favourites.values().removeIf(other -> replaced.equals(str(other, "Scope")));
        }
        JsonObject favourite = body.deepCopy();
        favourite.addProperty("Id", id);
        favourite.addProperty("Scope", scope);
        favourite.addProperty("Locked", false);
        if (get(favourite, "AddressId") == null) {
            favourite.addProperty("AddressId", 0);
        }
        user.favourites.put(id, favourite);
        return favourite;
    }

    /** Saves a place (a GPS position) under a label as a favourite, as POST favorite does. */
    void addFavourite(Account user, String label, double latitude, double longitude) {
        favourite(user, o("Type", "gps", "StreetName", label, "Label", label, "Latitude", latitude,
                "Longitude", longitude, "CountryCode", "NO", "Scope", "favourite"), "fav-" + nextId++);
    }

    private static JsonObject clientConfig() {
        JsonObject config = o("CancellationReasons", CANCEL_REASONS.stream().map(id -> o("Id", id, "Name",
                        id.substring(0, 1).toUpperCase(Locale.ROOT) + id.substring(1).replace('-', ' '))).toList(),
                "Appearance", new JsonObject(),
                "PriceRoundingRules", o("SEK", 0, "NOK", 0, "GBP", 2, "EUR", 2, "USD", 2, "DKK", 0),
                "Brand", "landavik", "CoreBrand", "landavik", "DefaultCurrency", "NOK",
                "PassengersOptions", List.of(o("Name", "1-4", "Value", 4), o("Name", "5-8", "Value", 8)),
                "CreditCardPaymentsProvider", "braintree", "FeedbackMaxIntervalInDays", 7,
                "FaqUrl", "https://www.landavik.no/faq", "TermsUrl", Accounts.TERMS_URL,
                "TravelTermsUrl", "https://www.landavik.no/travel-terms",
                "BusinessSignUpUrl", "https://www.landavik.no/business",
                "RatingCategories", List.of(o("Id", "driver", "Name", "Driver", "Ratings", List.of(1, 2, 3, 4, 5),
                        "AffectsDriverRating", true), o("Id", "car", "Name", "Car", "Ratings", List.of(1, 2, 3, 4, 5),
                        "AffectsDriverRating", false)),
                "MapBoundingBox", o("SouthLatitude", 57.9, "NorthLatitude", 71.2, "WestLongitude", 4.5,
                        "EastLongitude", 31.2),
                "CampaignRegions", World.CAMPAIGNS.stream().map(World.Campaign::json).toList(),
                "OrderAttributes", List.of("StationWagon", "EnvironmentallyFriendlyCar"),
                "ContactEmail", "support@landavik.no", "ContactPhone", "+4722000000");
        // Every feature is on but these four: AppVersionOutdated, TaxiCards, OpenDestination, PayPalPayments.
        for (String flag : ("SMSNotifications GoogleSignIn FixedPrice FacebookSignIn Campaigns StationWagon "
                + "EnvironmentalCar CreditCardPayments AnonymousAccounts TravelerSelection TimeSelection ViaAddress "
                + "TaxiCards OpenDestination PayPalPayments").split(" ")) {
            config.addProperty(flag + "Enabled", !flag.matches("TaxiCards|OpenDestination|PayPalPayments"));
        }
        config.addProperty("RequireFleetAvailability", true);
        config.addProperty("AppVersionOutdated", false);
        return config;
    }

    void routes(BackendServer server) {
        server.route("GET", "clientconfig", req -> clientConfig());

        server.route("POST", "booking", req -> {
            Account user = req.user();
            Voucher voucher = voucher(user, str(req.json(), "voucherId"));
            World.Quote quote = checkOrder(user, req.json(), voucher);
            // A card that needs 3-D Secure is taken only with the nonce of a passed check.
            JsonObject card = num(req.json(), "PaymentId") == null ? null
                    : user.payments.get(num(req.json(), "PaymentId").intValue());
            if (user.threeDSecure && card != null && "creditcard".equals(str(card, "Type"))
                    && empty(str(req.json(), "PaymentVerificationNonce"))) {
                throw new Fail(400, "Missing3dAuthentication", o("Nonce", "card-" + str(card, "Id"), "Amount", quote.total));
            }
            Booking booking = new Booking();
            booking.id = String.valueOf(++nextBooking);
            booking.owner = user;
            booking.query = req.json();
            booking.quote = quote;
            booking.status = quote.travelNow ? "SearchingForCar" : "Pending";
            booking.voucher = voucher;
            user.vouchers.remove(voucher);
            bookings.put(booking.id, booking);
            return o("OrderId", booking.id);
        });
        server.route("PUT", "booking/{}", req -> {
            Account user = req.user();
            Booking booking = booking(req.param(0), user);
            failIf(!booking.status.equals("Pending"), 400, "genericError",
                    o("Message", "The booking can no longer be changed"));
            // A booking keeps the voucher it was made with.
            booking.quote = checkOrder(user, req.json(), booking.voucher);
            booking.query = req.json();
            booking.modified = Instant.now();
            return null;
        });
        server.route("GET", "booking", req -> {
            Account user = req.user();
            // The app writes If-Modified-Since with its own zone name (DateUtil.getRFC822String); none: all.
            Date since = new Date(0);
            try {
                since = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US)
                        .parse(req.header("If-Modified-Since"));
            } catch (ParseException | NullPointerException noDate) {
                // every booking
            }
            Instant after = since.toInstant();
            return a(bookings.values().stream().filter(b -> b.owner == user
                    && !b.modified.truncatedTo(ChronoUnit.SECONDS).isBefore(after)).map(Booking::json).toList());
        });
        server.route("GET", "booking/{}", req -> booking(req.param(0), req.user()).json());
        server.route("DELETE", "booking/{}", req -> {
            Account user = req.user();
            Booking booking = booking(req.param(0), user);
            failIf(!CANCELABLE.contains(booking.status), 400, "notCancelable");
            setStatus(booking.id, "Cancelled");
            if (booking.voucher != null) {
                user.vouchers.add(booking.voucher);
                booking.voucher = null;
            }
            return null;
        });
        server.route("POST", "searchpartialbookings", req -> search(req.user(), req.json()));
        server.route("POST", "bookingconfirmation", req -> {
            booking(str(req.json(), "TripId"), req.user());
            failIf(empty(str(req.json(), "Email")) || !str(req.json(), "Email").contains("@"), 400, "invalidEmail");
            receipts.add(str(req.json(), "TripId") + " " + str(req.json(), "Email"));
            return null;
        });
        server.route("POST", "feedback/v2", req -> {
            Booking booking = booking(str(req.json(), "OrderId"), req.user());
            Double rating = num(req.json(), "Rating");
            failIf(!booking.canLeaveFeedback() || rating == null || rating < 1 || rating > 5, 400, "genericError",
                    o("Message", "The trip can't be rated"));
            booking.rating = rating.intValue();
            booking.feedback = req.json();
            booking.modified = Instant.now();
            return null;
        });
        server.route("POST", "cancellationreason", req -> {
            req.user();
            failIf(!CANCEL_REASONS.contains(String.valueOf(str(req.json(), "Reason"))), 400, "genericError",
                    o("Message", "Unknown reason"));
            cancellationReasons.add(req.json());
            return null;
        });

        server.route("GET", "favorite", req -> a(req.user().favourites.values()));
        server.route("POST", "favorite", req -> favourite(req.user(), req.json(), "fav-" + nextId++));
        server.route("POST", "favorite/{}", req -> {
            failIf(!req.user().favourites.containsKey(req.param(0)), 404, "unknown");
            return favourite(req.user(), req.json(), req.param(0));
        });
        server.route("DELETE", "favorite/{}", req -> {
            failIf(req.user().favourites.remove(req.param(0)) == null, 404, "unknown");
            return null;
        });

        server.route("GET", "vouchers", req -> o("Vouchers", req.user().vouchers.stream().map(Voucher::json).toList()));
        server.route("POST", "vouchers", req -> {
            Account user = req.user();
            String code = String.valueOf(str(req.json(), "Code")).trim().toUpperCase(Locale.ROOT);
            if (!VOUCHERS.containsKey(code) || user.vouchers.stream().anyMatch(v -> code.equals(v.code))
                    || bookings.values().stream().anyMatch(b -> b.owner == user && b.voucher != null
                            && code.equals(b.voucher.code))) {
                throw new Fail(400, "InvalidVoucher", o("Message", "Invalid voucher code"));
            }
            Voucher voucher = new Voucher("v-" + nextId++, code, VOUCHERS.get(code),
                    VOUCHER_CURRENCIES.getOrDefault(code, "NOK"), Instant.now().plus(90,
                    ChronoUnit.DAYS));
            user.vouchers.add(voucher);
            return voucher.json();
        });
        server.route("GET", "discount", req -> {
            Account user = req.user();
            failIf(user.discountCode == null, 404, "unknown");
            return o("Code", user.discountCode, "Percentage", user.discountPercent());
        });
        server.route("PUT", "discount", req -> {
            Account user = req.user();
            String code = String.valueOf(str(req.json(), "Code")).trim().toUpperCase(Locale.ROOT);
            failIf(!DISCOUNTS.containsKey(code), 406, "genericError", o("Message", "Unknown campaign code"));
            // STUDENT is for students: an e-mail address at a school (a student.* or *.edu domain).
            failIf(code.equals("STUDENT") && !String.valueOf(user.email).matches(".*@(student\\..*|.*\\.edu)"), 400,
                    "not-eligible-for-discount", o("Message", "The campaign is for students"));
            user.discountCode = code;
            return null;
        });

        server.route("GET", "paymentclienttoken", req -> {
            req.user();
            return o("Token", UUID.randomUUID().toString(), "AddPaymentUses3DSecure", false);
        });
        server.route("GET", "paymentmethod", req -> o("Payments", a(req.user().payments.values())));
        server.route("POST", "paymentmethod", req -> {
            Account user = req.user();
            JsonObject body = req.json();
            failIf(user.email == null && empty(str(body, "Email")), 400, "missingemail");
            // PaymentParams is JSON: the provider's Nonce, DeviceData, PaymentType (e.g. "Visa", "PayPal"), Street.
            JsonObject params = JsonParser.parseString(String.valueOf(str(body, "PaymentParams"))).getAsJsonObject();
            failIf(empty(str(params, "Nonce")), 400, "invalidpayment");
            // The provider knows the card behind a nonce; its testing nonces name the brand, e.g. fake-valid-visa-nonce.
            String type = str(params, "PaymentType");
            String nonce = str(params, "Nonce");
            String brand = "paypal".equalsIgnoreCase(type) ? "PayPal" : nonce.matches("fake-valid-[a-z]+-nonce")
                    ? nonce.substring(11, 12).toUpperCase(Locale.ROOT) + nonce.substring(12, nonce.length() - 6) : null;
            return addPayment(user, str(body, "ExternalProvider"), type, brand, str(body, "Description"),
                    Boolean.TRUE.equals(bool(body, "IsDefault")));
        });
        server.route("PUT", "paymentmethod", req -> {
            Account user = req.user();
            Double id = num(req.json(), "Id");
            JsonObject payment = id == null ? null : user.payments.get(id.intValue());
            failIf(payment == null, 404, "invalidpayment");
            // The name is the one sent; none clears it.
            payment.addProperty("Description", str(req.json(), "Description"));
            if (Boolean.TRUE.equals(bool(req.json(), "IsDefault"))) {
                makeDefault(user, id.intValue());
            } else {
                payment.addProperty("IsDefault", false);
            }
            return null;
        });
        server.route("DELETE", "paymentmethod/{}", req -> {
            Account user = req.user();
            int id = Integer.parseInt(req.param(0));
            failIf(!user.payments.containsKey(id), 404, "invalidpayment");
            failIf(bookings.values().stream().anyMatch(b -> b.owner == user && b.active()
                    && Integer.valueOf(id).equals(b.paymentId())), 409, "hasactiveorders");
            user.payments.remove(id);
            return null;
        });
    }

    /** Stores a payment method of the user; the first one, or one asked to be, becomes the default. */
    JsonObject addPayment(Account user, String provider, String type, String brand, String description,
                          boolean isDefault) {
        int id = nextId++;
        JsonObject payment = o("Id", id, "ExternalProvider", provider, "Type", type, "Brand", brand,
                "Description", description, "IsDefault", false, "IsExpired", false);
        user.payments.put(id, payment);
        makeDefault(user, user.payments.size() == 1 || isDefault ? id : null);
        return payment;
    }

    /** Gives the user a voucher worth this amount, valid for 90 days; returns its id. */
    String addVoucher(Account user, double amount, String currency) {
        Voucher voucher = new Voucher("v-" + nextId++, null, amount, currency, Instant.now().plus(90, ChronoUnit.DAYS));
        user.vouchers.add(voucher);
        return voucher.id;
    }

    private static void makeDefault(Account user, Integer id) {
        if (id != null) {
            user.payments.forEach((key, payment) -> payment.addProperty("IsDefault", key.equals(id)));
        }
    }
}
