// Stands in for the app's backend REST server (part of the replacement in BackendServer): the
// client config, bookings and their states, trips, favourites, vouchers, discounts, payment
// methods, ratings and cancellation reasons.
package com.landavik.stubserver;

import static com.landavik.stubserver.BackendServer.a;
import static com.landavik.stubserver.BackendServer.bool;
import static com.landavik.stubserver.BackendServer.empty;
import static com.landavik.stubserver.BackendServer.get;
import static com.landavik.stubserver.BackendServer.num;
import static com.landavik.stubserver.BackendServer.o;
import static com.landavik.stubserver.BackendServer.obj;
import static com.landavik.stubserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.landavik.stubserver.Accounts.Account;
import com.landavik.stubserver.BackendServer.Fail;

import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class Trips {

    static final List<String> STATUSES = Arrays.asList("Pending", "Idle", "SearchingForCar", "SearchingNewCab",
            "Underway", "WithCustomer", "Completed", "Cancelled", "External");
    private static final List<String> ACTIVE = Arrays.asList("Pending", "Idle", "SearchingForCar",
            "SearchingNewCab", "Underway", "WithCustomer", "External");
    private static final List<String> CANCELABLE = Arrays.asList("Pending", "Idle", "SearchingForCar",
            "SearchingNewCab", "Underway");
    private static final List<String> BLOCKED_WORDS = Arrays.asList("idiot", "stupid", "damn");
    private static final List<String> CANCEL_REASONS = Arrays.asList("waited-too-long", "changed-plans",
            "booked-by-mistake", "other");
    private static final int PAGE = 10;

    static final class Voucher {
        final String id;
        final String code;
        final double amount;
        final Instant expires;

        Voucher(String id, String code, double amount, Instant expires) {
            this.id = id;
            this.code = code;
            this.amount = amount;
            this.expires = expires;
        }

        JsonObject json() {
            return o("Id", id, "Value", o("Amount", amount, "Currency", "NOK"),
                    "DateString", World.localTime(expires));
        }
    }

    static final class Discount {
        final double percent;
        final boolean newCustomersOnly;

        Discount(double percent, boolean newCustomersOnly) {
            this.percent = percent;
            this.newCustomersOnly = newCustomersOnly;
        }
    }

    /** Voucher codes the server knows, with their value in NOK. */
    static final Map<String, Double> VOUCHERS = Map.of("WELCOME100", 100.0, "RIDE50", 50.0);
    /** Discount (campaign) codes the server knows. */
    static final Map<String, Discount> DISCOUNTS = Map.of("SUMMER20", new Discount(20, false),
            "NEWRIDER", new Discount(30, true));

    final class Booking {
        final String id;
        final Account owner;
        final Instant ordered = Instant.now();
        Instant modified = ordered;
        JsonObject query;
        World.Quote quote;
        String status;
        Voucher voucher;
        Integer rating;
        String feedback;

        Booking(String id, Account owner) {
            this.id = id;
            this.owner = owner;
        }

        boolean active() {
            return ACTIVE.contains(status);
        }

        boolean canLeaveFeedback() {
            return status.equals("Completed") && rating == null;
        }

        /** Where the car is: on its way from the west while Underway, at the stops after. */
        double[] vehicle() {
            switch (status) {
                case "Underway":
                    return new double[]{quote.from.lat, quote.from.lon - 0.03};
                case "WithCustomer":
                    return new double[]{quote.from.lat, quote.from.lon};
                case "Completed":
                    return new double[]{quote.to.lat, quote.to.lon};
                default:
                    return null;
            }
        }

        JsonObject partialJson() {
            return o("OrderId", id, "FirstName", str(query, "FirstName"), "LastName", str(query, "LastName"),
                    "Status", status, "CreatedDate", World.localTime(ordered),
                    "From", quote.from.json(), "To", quote.to.json(), "Via", quote.via == null ? null : quote.via.json(),
                    "PickupTime", World.localTime(quote.pickup), "IsTravelNow", quote.travelNow, "Rating", rating,
                    "Price", quote.total, "Currency", quote.area.currency, "CanCancel", CANCELABLE.contains(status),
                    "CanModify", status.equals("Pending"), "CanLeaveFeedback", canLeaveFeedback());
        }

        JsonObject json() {
            JsonObject json = partialJson();
            double[] car = vehicle();
            int eta = car == null || !status.equals("Underway") ? 0
                    : World.etaSeconds(World.km(car[0], car[1], quote.from.lat, quote.from.lon));
            JsonObject product = obj(query, "Product");
            JsonArray orderAttributes = get(query, "OrderAttributes") == null ? new JsonArray()
                    : get(query, "OrderAttributes").getAsJsonArray();
            JsonObject payment = paymentId() == null ? null : owner.payments.get(paymentId());
            o("PublicOrderId", "LV-" + id, "OrderAttributes", orderAttributes, "AllowRouting", false,
                    "DestinationTime", World.localTime(quote.arrival), "OrderDate", World.localTime(ordered),
                    "FieldList", obj(query, "FieldList"), "Comment", str(query, "Comment"),
                    "MobilePhoneNumber", str(query, "MobilePhoneNumber"), "PushNotification1", owner.push1,
                    "PushNotification2", owner.push2, "SMSNotification", owner.sms,
                    "Product", product == null ? null : o("Product", o("Id", str(product, "ProductId"), "Price", 0),
                            "SubProduct", o("Id", str(product, "SubProductId"), "Price", quote.base - quote.baseExcludingProduct),
                            "Options", new JsonArray()),
                    "DeliveryCompanyInformation", car == null ? null : a(List.of(o("Name", quote.fleet.name,
                            "PhoneNumber", "+4722000000", "Driver", o("Name", "Ola Nordmann", "Rating", 4.8),
                            "Vehicle", o("LicensePlate", "EL 12345", "Model", "Tesla Model Y")))),
                    "VehicleLatitude", car == null ? null : car[0], "VehicleLongitude", car == null ? null : car[1],
                    "VehicleETA", car == null ? null : eta / 60.0, "VehicleETAInSeconds", car == null ? null : eta,
                    "PassengersOption", num(query, "PassengersOption") == null ? null : num(query, "PassengersOption").intValue(),
                    "DiscountAmount", quote.discount, "PriceType", str(query, "PriceType"), "FeeAmount", quote.fee,
                    "BaseExcludingProduct", quote.baseExcludingProduct,
                    "Voucher", voucher == null ? null : voucher.json(), "PaymentReserved", payment != null,
                    "PaymentType", payment, "StationWagon", orderAttributes.toString().contains("StationWagon"),
                    "EnvironmentallyFriendlyCar", orderAttributes.toString().contains("EnvironmentallyFriendlyCar"))
                    .entrySet().forEach(entry -> json.add(entry.getKey(), entry.getValue()));
            return json;
        }

        Integer paymentId() {
            Double id = num(query, "PaymentId");
            return id == null ? null : id.intValue();
        }
    }

    private final World world;
    private final Accounts accounts;
    final Map<String, Booking> bookings = new LinkedHashMap<>();
    private final List<JsonObject> cancellationReasons = new ArrayList<>();
    private int nextBooking = 5000;
    private int nextId = 1;

    Trips(World world, Accounts accounts) {
        this.world = world;
        this.accounts = accounts;
    }

    private Booking booking(String id, Account user) {
        Booking booking = bookings.get(id);
        if (booking == null || booking.owner != user) {
            throw new Fail(404, "unknown");
        }
        return booking;
    }

    String advance(String id) {
        Booking booking = bookings.get(id);
        int at = Arrays.asList("Pending", "SearchingForCar", "Underway", "WithCustomer", "Completed").indexOf(booking.status);
        if (booking.status.equals("Idle") || booking.status.equals("SearchingNewCab")) {
            at = 1;
        }
        if (at < 0 || at == 4) {
            throw new IllegalStateException("Booking " + id + " is " + booking.status);
        }
        setStatus(id, Arrays.asList("SearchingForCar", "Underway", "WithCustomer", "Completed").get(at));
        return booking.status;
    }

    void setStatus(String id, String status) {
        if (!STATUSES.contains(status)) {
            throw new IllegalArgumentException("Unknown status " + status);
        }
        Booking booking = bookings.get(id);
        booking.status = status;
        booking.modified = Instant.now();
    }

    /** Checks and prices a CreateBookingQuery the way booking and re-booking share. */
    private World.Quote checkOrder(Account user, JsonObject query, Voucher voucher) {
        if (!user.acceptedTerms) {
            throw new Fail(400, "AcceptTerms");
        }
        if (empty(str(query, "FirstName"))) {
            throw new Fail(400, "missingname");
        }
        if (empty(str(query, "MobilePhoneNumber"))) {
            throw new Fail(400, "missingphonenumber");
        }
        String comment = String.valueOf(str(query, "Comment")).toLowerCase(Locale.ROOT);
        for (String word : BLOCKED_WORDS) {
            if (comment.matches("(?s).*\\b" + word + "\\b.*")) {
                throw new Fail(400, "invalidcomment", o("BlockedWord", word));
            }
        }
        Double paymentId = num(query, "PaymentId");
        if (paymentId != null && !user.payments.containsKey(paymentId.intValue())) {
            throw new Fail(400, "invalidpayment");
        }
        World.Quote quote = world.quote(query, user, voucher == null ? null : voucher.amount);
        Double expected = num(query, "ExpectedPrice");
        if ("fixed".equalsIgnoreCase(str(query, "PriceType")) && expected != null
                && Math.abs(expected - quote.total) >= 0.5) {
            throw new Fail(409, "priceHasChanged", quote.priceJson());
        }
        return quote;
    }

    private Voucher takeVoucher(Account user, JsonObject query) {
        String voucherId = str(query, "voucherId");
        if (voucherId == null) {
            return null;
        }
        for (Voucher voucher : user.vouchers) {
            if (voucher.id.equals(voucherId) && voucher.expires.isAfter(Instant.now())) {
                return voucher;
            }
        }
        throw new Fail(400, "InvalidVoucher");
    }

    /** SearchPartialBookings over the user's bookings; the cursor is the offset of the next page. */
    private JsonObject search(Account user, JsonObject body) {
        String type = String.valueOf(str(body, "Type")).toLowerCase(Locale.ROOT);
        String from = str(body, "StartOrderUtc");
        String to = str(body, "EndOrderUtc");
        List<Booking> hits = new ArrayList<>();
        for (Booking booking : bookings.values()) {
            boolean fits = booking.owner == user
                    && (!type.equals("active") || booking.active())
                    && (!type.equals("history") || !booking.active())
                    && (from == null || !booking.ordered.isBefore(World.parseLocal(from).toInstant()))
                    && (to == null || booking.ordered.isBefore(World.parseLocal(to).toInstant()));
            if (fits) {
                hits.add(0, booking);
            }
        }
        int offset = empty(str(body, "Cursor")) ? 0 : Integer.parseInt(str(body, "Cursor"));
        List<JsonObject> page = new ArrayList<>();
        hits.stream().skip(offset).limit(PAGE).forEach(booking -> page.add(booking.partialJson()));
        boolean more = offset + PAGE < hits.size();
        return o("PartialBookings", page, "HitCount", hits.size(), "Cursor", more ? String.valueOf(offset + PAGE) : null,
                "Provider", "landavik", "UsePagination", more || offset > 0);
    }

    private JsonObject favourite(Account user, JsonObject body, String id) {
        String type = String.valueOf(str(body, "Type")).toLowerCase(Locale.ROOT);
        if (!Arrays.asList("area", "road", "place", "institution", "gps", "unknown").contains(type)) {
            throw new Fail(400, "unknown", o("Message", "Unknown address type " + type));
        }
        String scope = String.valueOf(str(body, "Scope")).toLowerCase(Locale.ROOT);
        if (!scope.equals("home") && !scope.equals("work")) {
            scope = "favourite";
        } else {
            // There is one home and one work address; a new one takes the place of the old.
            for (JsonObject other : new ArrayList<>(user.favourites.values())) {
                if (scope.equals(str(other, "Scope")) && !str(other, "Id").equals(id)) {
                    user.favourites.remove(str(other, "Id"));
                }
            }
        }
        JsonObject favourite = body.deepCopy();
        favourite.addProperty("Id", id);
        favourite.addProperty("Scope", scope);
        favourite.addProperty("Type", type);
        favourite.addProperty("Locked", false);
        if (get(favourite, "AddressId") == null) {
            favourite.addProperty("AddressId", 0);
        }
        user.favourites.put(id, favourite);
        return favourite;
    }

    private JsonObject clientConfig() {
        List<JsonObject> reasons = new ArrayList<>();
        for (String reason : CANCEL_REASONS) {
            reasons.add(o("Id", reason, "Name", reason.substring(0, 1).toUpperCase(Locale.ROOT)
                    + reason.substring(1).replace('-', ' ')));
        }
        List<JsonObject> passengers = new ArrayList<>();
        for (int count = 1; count <= 8; count++) {
            passengers.add(o("Name", count + (count == 1 ? " passenger" : " passengers"), "Value", count));
        }
        return o("CancellationReasons", reasons, "Appearance", new JsonObject(),
                "PriceRoundingRules", o("SEK", 0, "NOK", 0, "GBP", 2, "EUR", 2, "USD", 2, "DKK", 0),
                "Brand", "landavik", "CoreBrand", "landavik", "DefaultCurrency", "NOK",
                "SMSNotificationsEnabled", true, "AppVersionOutdated", false, "PassengersOptions", passengers,
                "TaxiCardsEnabled", false, "GoogleSignInEnabled", true, "FixedPriceEnabled", true,
                "FacebookSignInEnabled", true, "CampaignsEnabled", true, "StationWagonEnabled", true,
                "OpenDestinationEnabled", false, "EnvironmentalCarEnabled", true, "RequireFleetAvailability", true,
                "CreditCardPaymentsEnabled", true, "AnonymousAccountsEnabled", true, "PayPalPaymentsEnabled", false,
                "CreditCardPaymentsProvider", "braintree", "FeedbackMaxIntervalInDays", 7,
                "FaqUrl", "https://www.landavik.no/faq", "TermsUrl", Accounts.TERMS_URL,
                "TravelTermsUrl", "https://www.landavik.no/travel-terms", "TravelerSelectionEnabled", true,
                "BusinessSignUpUrl", "https://www.landavik.no/business",
                "RatingCategories", List.of(
                        o("Id", "driver", "Name", "Driver", "Ratings", List.of(1, 2, 3, 4, 5), "AffectsDriverRating", true),
                        o("Id", "car", "Name", "Car", "Ratings", List.of(1, 2, 3, 4, 5), "AffectsDriverRating", false)),
                "MapBoundingBox", o("SouthLatitude", 57.9, "NorthLatitude", 71.2, "WestLongitude", 4.5, "EastLongitude", 31.2),
                "TimeSelectionEnabled", true, "ViaAddressEnabled", true, "CampaignRegions", new JsonArray(),
                "OrderAttributes", List.of("StationWagon", "EnvironmentallyFriendlyCar"),
                "ContactEmail", "support@landavik.no", "ContactPhone", "+4722000000");
    }

    void routes(BackendServer server) {
        server.route("GET", "clientconfig", req -> clientConfig());

        // Bookings
        server.route("POST", "booking", req -> {
            Account user = req.user();
            Voucher voucher = takeVoucher(user, req.json());
            World.Quote quote = checkOrder(user, req.json(), voucher);
            Booking booking = new Booking(String.valueOf(++nextBooking), user);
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
            if (!booking.status.equals("Pending")) {
                throw new Fail(400, "genericError", o("Message", "The booking can no longer be changed"));
            }
            boolean sameVoucher = booking.voucher != null && booking.voucher.id.equals(str(req.json(), "voucherId"));
            Voucher voucher = sameVoucher ? booking.voucher : takeVoucher(user, req.json());
            booking.quote = checkOrder(user, req.json(), voucher);
            booking.query = req.json();
            if (!sameVoucher) {
                if (booking.voucher != null) {
                    user.vouchers.add(booking.voucher);
                }
                user.vouchers.remove(voucher);
                booking.voucher = voucher;
            }
            booking.modified = Instant.now();
            return null;
        });
        server.route("GET", "booking", req -> {
            Account user = req.user();
            String since = req.header("If-Modified-Since");
            Instant after = empty(since) ? Instant.EPOCH
                    : ZonedDateTime.parse(since, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
            List<JsonObject> list = new ArrayList<>();
            for (Booking booking : bookings.values()) {
                if (booking.owner == user && !booking.modified.truncatedTo(ChronoUnit.SECONDS).isBefore(after)) {
                    list.add(booking.json());
                }
            }
            return a(list);
        });
        server.route("GET", "booking/{}", req -> booking(req.param(0), req.user()).json());
        server.route("DELETE", "booking/{}", req -> {
            Account user = req.user();
            Booking booking = booking(req.param(0), user);
            if (!CANCELABLE.contains(booking.status)) {
                throw new Fail(400, "notCancelable");
            }
            setStatus(booking.id, "Cancelled");
            if (booking.voucher != null) {
                user.vouchers.add(booking.voucher);
                booking.voucher = null;
            }
            return null;
        });
        server.route("POST", "searchpartialbookings", req -> search(req.user(), req.json()));
        server.route("POST", "bookingconfirmation", req -> {
            JsonElement tripId = get(req.json(), "TripId");
            String id = tripId == null ? null : tripId.isJsonObject() ? str(tripId.getAsJsonObject(), "Id") : tripId.getAsString();
            booking(id, req.user());
            if (empty(str(req.json(), "Email")) || !str(req.json(), "Email").contains("@")) {
                throw new Fail(400, "invalidEmail");
            }
            return null;
        });
        server.route("POST", "feedback/v2", req -> {
            JsonObject body = req.json();
            Booking booking = booking(str(body, "OrderId"), req.user());
            Double rating = num(body, "Rating");
            if (!booking.canLeaveFeedback() || rating == null || rating < 1 || rating > 5) {
                throw new Fail(400, "genericError", o("Message", "The trip can't be rated"));
            }
            booking.rating = rating.intValue();
            booking.feedback = str(body, "Comment");
            booking.modified = Instant.now();
            return null;
        });
        server.route("POST", "cancellationreason", req -> {
            req.user();
            if (!CANCEL_REASONS.contains(str(req.json(), "Reason"))) {
                throw new Fail(400, "genericError", o("Message", "Unknown reason"));
            }
            cancellationReasons.add(req.json());
            return null;
        });

        // Favourites
        server.route("GET", "favorite", req -> a(req.user().favourites.values()));
        server.route("POST", "favorite", req -> favourite(req.user(), req.json(), "fav-" + nextId++));
        server.route("POST", "favorite/{}", req -> {
            if (!req.user().favourites.containsKey(req.param(0))) {
                throw new Fail(404, "unknown");
            }
            return favourite(req.user(), req.json(), req.param(0));
        });
        server.route("DELETE", "favorite/{}", req -> {
            if (req.user().favourites.remove(req.param(0)) == null) {
                throw new Fail(404, "unknown");
            }
            return null;
        });

        // Vouchers and discounts
        server.route("GET", "vouchers", req -> {
            List<JsonObject> list = new ArrayList<>();
            req.user().vouchers.forEach(voucher -> list.add(voucher.json()));
            return o("Vouchers", list);
        });
        server.route("POST", "vouchers", req -> {
            Account user = req.user();
            String code = String.valueOf(str(req.json(), "Code")).trim().toUpperCase(Locale.ROOT);
            boolean used = bookings.values().stream().anyMatch(b -> b.owner == user && b.voucher != null && b.voucher.code.equals(code))
                    || user.vouchers.stream().anyMatch(voucher -> voucher.code.equals(code));
            if (!VOUCHERS.containsKey(code) || used) {
                throw new Fail(400, "InvalidVoucher", o("Message", "Invalid voucher code"));
            }
            Voucher voucher = new Voucher("v-" + nextId++, code, VOUCHERS.get(code), Instant.now().plus(90, ChronoUnit.DAYS));
            user.vouchers.add(voucher);
            return voucher.json();
        });
        server.route("GET", "discount", req -> {
            Account user = req.user();
            if (user.discountCode == null) {
                throw new Fail(404, "unknown");
            }
            return o("Code", user.discountCode, "Percentage", user.discountPercent());
        });
        server.route("PUT", "discount", req -> {
            Account user = req.user();
            String code = String.valueOf(str(req.json(), "Code")).trim().toUpperCase(Locale.ROOT);
            Discount discount = DISCOUNTS.get(code);
            if (discount == null) {
                throw new Fail(406, "genericError", o("Message", "Unknown campaign code"));
            }
            if (discount.newCustomersOnly && bookings.values().stream().anyMatch(b -> b.owner == user && b.status.equals("Completed"))) {
                throw new Fail(400, "not-eligible-for-discount");
            }
            user.discountCode = code;
            return null;
        });

        // Payment methods
        server.route("GET", "paymentclienttoken", req -> {
            req.user();
            return o("ExternalProvider", req.q("ExternalProvider"), "ClientToken", UUID.randomUUID().toString());
        });
        server.route("GET", "paymentmethod", req -> o("Payments", a(req.user().payments.values())));
        server.route("POST", "paymentmethod", req -> {
            Account user = req.user();
            JsonObject body = req.json();
            if (user.email == null && empty(str(body, "Email"))) {
                throw new Fail(400, "missingemail");
            }
            if (empty(str(body, "PaymentParams"))) {
                throw new Fail(400, "invalidpayment");
            }
            int id = nextId++;
            boolean isDefault = user.payments.isEmpty() || Boolean.TRUE.equals(bool(body, "IsDefault"));
            JsonObject payment = o("Id", id, "ExternalProvider", str(body, "PaymentProviderId"),
                    "SupplierId", str(body, "SupplierId"), "Description", str(body, "Description"),
                    "IsDefault", isDefault);
            user.payments.put(id, payment);
            makeDefault(user, isDefault ? id : null);
            return payment;
        });
        server.route("PUT", "paymentmethod", req -> {
            Account user = req.user();
            Double id = num(req.json(), "PaymentId");
            JsonObject payment = id == null ? null : user.payments.get(id.intValue());
            if (payment == null) {
                throw new Fail(404, "invalidpayment");
            }
            if (str(req.json(), "Description") != null) {
                payment.addProperty("Description", str(req.json(), "Description"));
            }
            makeDefault(user, Boolean.TRUE.equals(bool(req.json(), "IsDefault")) ? id.intValue() : null);
            return null;
        });
        server.route("DELETE", "paymentmethod/{}", req -> {
            Account user = req.user();
            int id = Integer.parseInt(req.param(0));
            if (!user.payments.containsKey(id)) {
                throw new Fail(404, "invalidpayment");
            }
            if (bookings.values().stream().anyMatch(b -> b.owner == user && b.active() && Integer.valueOf(id).equals(b.paymentId()))) {
                throw new Fail(409, "hasactiveorders");
            }
            user.payments.remove(id);
            return null;
        });
    }

    private static void makeDefault(Account user, Integer id) {
        if (id != null) {
            user.payments.forEach((key, payment) -> payment.addProperty("IsDefault", key.equals(id)));
        }
    }
}
