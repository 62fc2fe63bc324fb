// Stands in for the app's backend REST server (part of the replacement in BackendServer): the
// places it knows, i.e. service areas with their fleets, addresses, vehicles, routes, prices and
// happy-hour campaign zones.
package com.landavik.stubserver;

import static com.landavik.stubserver.BackendServer.empty;
import static com.landavik.stubserver.BackendServer.failIf;
import static com.landavik.stubserver.BackendServer.get;
import static com.landavik.stubserver.BackendServer.num;
import static com.landavik.stubserver.BackendServer.o;
import static com.landavik.stubserver.BackendServer.obj;
import static com.landavik.stubserver.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

final class World {

    static final ZoneId ZONE = ZoneId.of("Europe/Oslo");
    private static final double SPEED = 32; // km/h in town
    private static final double ROAD_FACTOR = 1.3; // roads are longer than the straight line
    private static final double VAT_PERCENT = 12;

    /** A fleet: its rates and pre-booking fee (NOK), and the attributes of its cars. */
    record Fleet(String id, String name, double start, double perKm, double perMinute, double prebookFee,
                 List<String> attributes) {
        JsonObject json() {
            return o("Id", id, "Name", name, "StartPrice", start, "PricePerKm", perKm, "PricePerMinute", perMinute,
                    "OrderAttributes", attributes);
        }
    }

    /** A service area: a circle around a centre, served by its fleets. */
    record Area(String id, double lat, double lon, double radiusKm, List<Fleet> fleets) {
    }

    record Address(int id, String type, String subType, String name, String street, Integer number, String letter,
                   String zip, String city, double lat, double lon) {
        String placeId() {
            return type.equals("place") ? "place-" + id : null;
        }

        JsonObject json() {
            return o("Id", id == 0 ? null : id, "Type", type, "SubType", subType, "StreetName", street,
                    "StreetNumber", number, "StreetLetter", letter, "ZipCode", zip, "City", city,
                    "CountryCode", "NO", "Latitude", lat, "Longitude", lon, "PlaceId", placeId());
        }
    }

    final List<Area> areas = List.of(
            new Area("oslo", 59.9139, 10.7522, 55, List.of(
                    new Fleet("oslo-taxi", "Oslo Taxi", 59, 16.5, 8.5, 25, List.of("EnvironmentallyFriendlyCar")),
                    new Fleet("oslo-maxi", "Oslo Maxi", 89, 21, 10, 40,
                            List.of("StationWagon", "EnvironmentallyFriendlyCar")))),
            new Area("bergen", 60.3913, 5.3221, 30, List.of(
                    new Fleet("bergen-taxi", "Bergen Taxi", 65, 17.9, 9, 30,
                            List.of("EnvironmentallyFriendlyCar")))));

    /**
     * A happy-hour campaign: an amount (NOK) off trips from inside its zone (a polygon of lat/lon
     * pairs) between its start and end hour, local time; equal hours mean all day. Only the app
     * shows it (the client config carries it); prices here do not take it off.
     */
    record Campaign(String id, double amountOff, int startHour, int endHour, double[][] zone) {
        JsonObject json() {
            List<JsonObject> area = new ArrayList<>();
            for (double[] point : zone) {
                area.add(o("Latitude", point[0], "Longitude", point[1]));
            }
            return o("Id", id, "Price", o("Amount", amountOff, "Currency", "NOK"), "StartHour", startHour,
                    "EndHour", endHour, "TimeZone", ZONE.getId(), "Area", area);
        }
    }

    static final List<Campaign> CAMPAIGNS = List.of(
            new Campaign("bryggen-happy-hour", 50, 0, 0, new double[][]{
                    {60.3995, 5.3190}, {60.3995, 5.3300}, {60.3955, 5.3300}, {60.3955, 5.3190}}));

    /** A message of an area's fleets (Title, Body, EndTime), e.g. that they take no trips until then. */
    final Map<String, JsonObject> messages = new HashMap<>();

    /** id|type|subtype|place name|street|number|letter|zip|city|lat|lon */
    final List<Address> addresses = new ArrayList<>();

    World() {
        for (String row : new String[]{
                "1001|road|||Karl Johans gate|1||0154|Oslo|59.9111|10.7503",
                "1002|road|||Karl Johans gate|22||0159|Oslo|59.9133|10.7406",
                "1003|road|||Storgata|10||0155|Oslo|59.9142|10.7526",
                "1004|road|||Bogstadveien|30||0355|Oslo|59.9254|10.7249",
                "1005|road|||Trondheimsveien|5||0560|Oslo|59.9185|10.7622",
                "1006|road|||Sognsveien|75|A|0855|Oslo|59.9456|10.7248",
                "1007|road|||Stranden|1||0250|Oslo|59.9099|10.7262",
                "1008|place||Oslo S|Jernbanetorget|1||0154|Oslo|59.9110|10.7528",
                "1009|place|airport|Oslo lufthavn Gardermoen|Edvard Munchs veg|||2061|Gardermoen|60.1976|11.1004",
                "1010|place||Holmenkollen|Kongeveien|5||0787|Oslo|59.9637|10.6676",
                "2001|road|||Bryggen|1||5003|Bergen|60.3975|5.3245",
                "2002|road|||Torgallmenningen|2||5014|Bergen|60.3926|5.3240",
                "2003|place|airport|Bergen lufthavn Flesland|Flyplassvegen|555||5258|Blomsterdalen|60.2934|5.2181"}) {
            String[] f = row.split("\\|", -1);
            addresses.add(new Address(Integer.parseInt(f[0]), f[1], f[2], f[3], f[4],
                    f[5].isEmpty() ? null : Integer.valueOf(f[5]), f[6], f[7], f[8],
                    Double.parseDouble(f[9]), Double.parseDouble(f[10])));
        }
    }

    void routes(BackendServer server) {
        server.route("GET", "timezone", req -> o("TimeZoneId",
                (area(req.qd("Lat"), req.qd("Lon")) == null ? ZoneId.of("UTC") : ZONE).getId()));
        server.route("GET", "regiondata", req -> regionData(area(req.qd("Lat"), req.qd("Lon"))));
        server.route("GET", "attributes", req -> regionData(area(req.qd("Lat"), req.qd("Lon"))));
        server.route("POST", "addresses", req -> {
            // A TripAddress (details) has a "Type"; a search body has the text.
            JsonObject body = req.json();
            return str(body, "Type") != null ? resolve(body).json()
                    : BackendServer.a(search(str(body, "SearchText"), num(body, "Latitude"), num(body, "Longitude")));
        });
        server.route("GET", "closeto", req -> {
            Address near = nearest(req.qd("Lat"), req.qd("Lon"));
            failIf(km(near.lat, near.lon, req.qd("Lat"), req.qd("Lon")) > 2, 404, "unknown",
                    o("Message", "No address close to the position"));
            return o("Address", near.json());
        });
        server.route("GET", "vehicles", req -> vehicles(req.qd("Latitude"), req.qd("Longitude")));
        server.route("GET", "directions", req -> {
            // The route runs straight from stop to stop.
            JsonArray points = new JsonArray();
            for (String stop : new String[]{"From", "Via", "To"}) {
                if (req.q(stop + "Lat") != null) {
                    points.add(o("Latitude", req.qd(stop + "Lat"), "Longitude", req.qd(stop + "Lon")));
                }
            }
            return o("Coordinates", points);
        });
        server.route("POST", "tripcalculation", req -> quote(req.json(), req.user, null).json());
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double h = Math.pow(Math.sin(Math.toRadians(lat2 - lat1) / 2), 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(Math.toRadians(lon2 - lon1) / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** The service area holding the point, or null. */
    Area area(double lat, double lon) {
        return areas.stream().filter(a -> km(lat, lon, a.lat, a.lon) <= a.radiusKm).findFirst().orElse(null);
    }

    Address nearest(double lat, double lon) {
        return addresses.stream().min(Comparator.comparingDouble(x -> km(lat, lon, x.lat, x.lon))).get();
    }

    /** Addresses holding every word of the text as a word start, nearest first when a point is given. */
    List<JsonObject> search(String text, Double lat, Double lon) {
        String[] words = String.valueOf(text).toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<Address> hits = new ArrayList<>();
        for (Address a : addresses) {
            String all = String.join(" ", "", a.name, a.street, Objects.toString(a.number, "") + a.letter, a.zip,
                    a.city);
            boolean match = !empty(text);
            for (String word : words) {
                match &= all.toLowerCase(Locale.ROOT).contains(" " + word);
            }
            if (match) {
                hits.add(a);
            }
        }
        if (lat != null && lon != null) {
            hits.sort(Comparator.comparingDouble(x -> km(lat, lon, x.lat, x.lon)));
        }
        return hits.stream().limit(10).map(Address::json).toList();
    }

    /** The address a TripAddress names: by id, place id, street and number, or a GPS position. */
    Address resolve(JsonObject tripAddress) {
        String id = str(tripAddress, "Id");
        String placeId = str(tripAddress, "PlaceId");
        String street = str(tripAddress, "StreetName");
        Double number = num(tripAddress, "StreetNumber");
        for (Address address : addresses) {
            if (String.valueOf(address.id).equals(id) || address.placeId() != null && address.placeId().equals(placeId)
                    || address.street.equalsIgnoreCase(street)
                    && (number == null || address.number != null && address.number == number.intValue())) {
                return address;
            }
        }
        Double lat = num(tripAddress, "Latitude");
        Double lon = num(tripAddress, "Longitude");
        failIf(lat == null || lon == null, 404, "unknown", o("Message", "Unknown address"));
        // A position on a known address is that address; any other stays a bare position.
        Address near = nearest(lat, lon);
        return km(lat, lon, near.lat, near.lon) < 0.05 ? near
                : new Address(0, "gps", "", "", "", null, "", "", "", lat, lon);
    }

    private JsonObject regionData(Area area) {
        return o("Fleets", area == null ? List.of() : area.fleets.stream().map(Fleet::json).toList(),
                "Message", area == null ? null : messages.get(area.id));
    }

    /**
     * Cars around the point, the same ones for the same spot (a cell of about 500 m); none outside
     * the areas.
     */
    JsonObject vehicles(double lat, double lon) {
        List<JsonObject> cars = new ArrayList<>();
        Area area = area(lat, lon);
        Integer eta = null;
        if (area != null) {
            long cell = Math.round(lat * 200) * 100003 + Math.round(lon * 200);
            Random random = new Random(cell);
            // 16 cars in town; out of town (beyond 10 km from the area's centre) one fewer a km, further away.
            double outskirtsKm = Math.max(0, km(lat, lon, area.lat, area.lon) - 10);
            int count = Math.max(1, 16 - (int) outskirtsKm);
            double spreadKm = 2.7 + outskirtsKm * 0.3;
            for (int i = 0; i < count; i++) {
                double distance = 0.3 + random.nextDouble() * spreadKm;
                double bearing = random.nextDouble() * 2 * Math.PI;
                double carLat = lat + distance / 111.2 * Math.cos(bearing);
                double carLon = lon + distance / (111.2 * Math.cos(Math.toRadians(lat))) * Math.sin(bearing);
                int seconds = etaSeconds(km(lat, lon, carLat, carLon));
                eta = eta == null ? seconds : Math.min(eta, seconds);
                cars.add(o("Id", area.id + "-" + cell + "-" + i, "Latitude", carLat, "Longitude", carLon));
            }
        }
        return o("EstimatedPickupInSeconds", eta, "Vehicles", cars);
    }

    static int etaSeconds(double straightKm) {
        return (int) Math.round(straightKm * ROAD_FACTOR / SPEED * 3600) + 60;
    }

    /** A priced trip, as tripcalculation answers it and as a booking keeps it. */
    static final class Quote {
        Area area;
        Fleet fleet;
        Address from;
        Address to;
        Address via;
        boolean travelNow;
        ZonedDateTime pickup;
        ZonedDateTime arrival;
        double base;
        double discount;
        double fee;
        double total;

        /** The price parts, also as ErrorNewPriceModel reads them when a price has changed. */
        JsonObject priceJson() {
            return o("BaseAmount", base, "BaseExcludingProduct", base, "TotalAmount", total,
                    "VatAmount", Math.round(total * VAT_PERCENT / (100 + VAT_PERCENT) * 100) / 100.0,
                    "VatPercentage", VAT_PERCENT, "DiscountAmount", discount, "FeeAmount", fee, "Currency", "NOK");
        }

        JsonObject json() {
            JsonObject json = priceJson();
            o("PickupTime", time(pickup), "ArrivalTime", time(arrival), "Promotions", new JsonArray(),
                    "OrderAttributes", fleet.attributes, "IsTravelNow", travelNow, "From", from.json(), "To", to.json(),
                    "Via", via == null ? null : via.json()).entrySet().forEach(e -> json.add(e.getKey(), e.getValue()));
            return json;
        }
    }

    /**
     * Prices a TripCalculationQuery or CreateBookingQuery: the road distance along From, Via, To
     * times the rates of the fleet serving From, less
     * the account's discount and the voucher, plus the pre-booking fee. Prices are whole NOK.
     */
    Quote quote(JsonObject query, Accounts.Account user, Double voucher) {
        Quote quote = new Quote();
        failIf(obj(query, "From") == null, 400, "MissingRequiredField", o("Message", "From is required"));
        quote.from = resolve(obj(query, "From"));
        quote.area = area(quote.from.lat, quote.from.lon);
        failIf(quote.area == null, 400, "NoFleetAvailable", o("Message", "No taxis serve this address"));
        failIf(obj(query, "To") == null, 400, "noDistance", o("Message", "The trip has no destination"));
        quote.to = resolve(obj(query, "To"));
        quote.via = obj(query, "Via") == null ? null : resolve(obj(query, "Via"));
        double km = 0;
        Address last = quote.from;
        for (Address stop : quote.via == null ? List.of(quote.to) : List.of(quote.via, quote.to)) {
            km += km(last.lat, last.lon, stop.lat, stop.lon) * ROAD_FACTOR;
            last = stop;
        }
        failIf(km > 150, 400, "orderTooLong", o("Message", "The trip is too long"));
        long minutes = Math.round(km / SPEED * 60);
        ZonedDateTime now = ZonedDateTime.now(ZONE);
        String pickup = str(query, "PickupTime");
        String arrival = str(query, "DestinationTime");
        quote.travelNow = empty(pickup) && empty(arrival);
        if (quote.travelNow) {
            JsonObject cars = vehicles(quote.from.lat, quote.from.lon);
            quote.pickup = now.plusSeconds(cars.has("EstimatedPickupInSeconds")
                    ? cars.get("EstimatedPickupInSeconds").getAsInt() : 600);
        } else {
            quote.pickup = empty(pickup) ? parseTime(arrival).minusMinutes(minutes) : parseTime(pickup);
            failIf(quote.pickup.isBefore(now.plusMinutes(15)), 400, "PrebookTooCloseToNow",
                    o("Message", "The pick-up is too soon"));
        }
        quote.arrival = quote.pickup.plusMinutes(minutes);
        // The first fleet whose cars have every attribute asked for takes the trip.
        List<String> wanted = new ArrayList<>();
        if (get(query, "OrderAttributes") != null) {
            get(query, "OrderAttributes").getAsJsonArray().forEach(attribute -> wanted.add(attribute.getAsString()));
        }
        quote.fleet = quote.area.fleets.stream().filter(fleet -> fleet.attributes.containsAll(wanted)).findFirst()
                .orElse(null);
        failIf(quote.fleet == null, 400, "NoFleetAvailable", o("Message", "No taxi here has " + wanted));
        quote.base = Math.round(quote.fleet.start + km * quote.fleet.perKm + minutes * quote.fleet.perMinute);
        double percent = user == null ? 0 : user.discountPercent();
        quote.discount = Math.round(Math.min(quote.base, quote.base * percent / 100 + (voucher == null ? 0 : voucher)));
        quote.fee = quote.travelNow ? 0 : quote.fleet.prebookFee;
        quote.total = quote.base - quote.discount + quote.fee;
        return quote;
    }

    /** API time: local time with its offset, e.g. "2024-05-01T14:30:00+02:00". */
    static String time(ZonedDateTime time) {
        return time == null ? null : time.withZoneSameInstant(ZONE).truncatedTo(ChronoUnit.SECONDS)
                .format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static String time(Instant instant) {
        return time(instant.atZone(ZONE));
    }

    /** A time the app sends (ISO without a zone: local time here); an offset, if any, is honoured. */
    static ZonedDateTime parseTime(String text) {
        try {
            return ZonedDateTime.parse(text).withZoneSameInstant(ZONE);
        } catch (RuntimeException noZone) {
            return LocalDateTime.parse(text).atZone(ZONE);
        }
    }
}
