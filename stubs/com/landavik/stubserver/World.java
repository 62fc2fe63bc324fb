// Stands in for the app's backend REST server (part of the replacement in BackendServer): the
// geography it knows, i.e. service areas with their fleets, addresses, vehicles and trip prices.
package com.landavik.stubserver;

import static com.landavik.stubserver.BackendServer.a;
import static com.landavik.stubserver.BackendServer.empty;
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
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

final class World {

    static final ZoneId OSLO = ZoneId.of("Europe/Oslo");
    /** Average speed in town, km/h, for ETAs and trip durations. */
    private static final double SPEED = 32;
    /** Roads are longer than the straight line between two points. */
    private static final double ROAD_FACTOR = 1.3;
    private static final double VAT_PERCENT = 12;

    static final class Fleet {
        final String id;
        final String name;
        final double start;
        final double perKm;
        final double perMinute;
        final double prebookFee;
        final int openHour;
        final int closeHour;
        final List<String> attributes;

        Fleet(String id, String name, double start, double perKm, double perMinute, double prebookFee,
              int openHour, int closeHour, String... attributes) {
            this.id = id;
            this.name = name;
            this.start = start;
            this.perKm = perKm;
            this.perMinute = perMinute;
            this.prebookFee = prebookFee;
            this.openHour = openHour;
            this.closeHour = closeHour;
            this.attributes = Arrays.asList(attributes);
        }

        boolean openAt(ZonedDateTime time) {
            return openHour == closeHour || (time.getHour() >= openHour && time.getHour() < closeHour);
        }

        JsonObject json() {
            return o("Id", id, "Name", name, "StartPrice", start, "PricePerKm", perKm,
                    "PricePerMinute", perMinute, "OrderAttributes", attributes);
        }
    }

    static final class Area {
        final String id;
        final String name;
        final double lat;
        final double lon;
        final double radiusKm;
        final String currency;
        final List<Fleet> fleets;

        Area(String id, String name, double lat, double lon, double radiusKm, String currency, Fleet... fleets) {
            this.id = id;
            this.name = name;
            this.lat = lat;
            this.lon = lon;
            this.radiusKm = radiusKm;
            this.currency = currency;
            this.fleets = Arrays.asList(fleets);
        }

        /** The first fleet open at that time, or null. */
        Fleet fleetAt(ZonedDateTime time) {
            for (Fleet fleet : fleets) {
                if (fleet.openAt(time)) {
                    return fleet;
                }
            }
            return null;
        }
    }

    static final class Address {
        final int id;
        final String type;
        final String subType;
        final String name;
        final String street;
        final Integer number;
        final String letter;
        final String zip;
        final String city;
        final double lat;
        final double lon;

        Address(int id, String type, String subType, String name, String street, Integer number, String letter,
                String zip, String city, double lat, double lon) {
            this.id = id;
            this.type = type;
            this.subType = subType;
            this.name = name;
            this.street = street;
            this.number = number;
            this.letter = letter;
            this.zip = zip;
            this.city = city;
            this.lat = lat;
            this.lon = lon;
        }

        String placeId() {
            return type.equals("place") ? "place-" + id : null;
        }

        String words() {
            return (name + " " + street + " " + (number == null ? "" : number) + letter + " " + zip + " " + city)
                    .toLowerCase(Locale.ROOT);
        }

        JsonObject json() {
            return o("Id", id, "Type", type, "SubType", subType, "Name", name, "StreetName", street,
                    "StreetNumber", number, "StreetLetter", letter, "ZipCode", zip, "City", city,
                    "CountryCode", "NO", "Latitude", lat, "Longitude", lon, "PlaceId", placeId());
        }
    }

    final List<Area> areas = List.of(
            new Area("oslo", "Oslo", 59.9139, 10.7522, 55, "NOK",
                    new Fleet("oslo-taxi", "Oslo Taxi", 59, 16.5, 8.5, 25, 0, 0,
                            "StationWagon", "EnvironmentallyFriendlyCar"),
                    new Fleet("oslo-maxi", "Oslo Maxi", 89, 21, 10, 40, 0, 0, "StationWagon")),
            new Area("bergen", "Bergen", 60.3913, 5.3221, 30, "NOK",
                    new Fleet("bergen-taxi", "Bergen Taxi", 65, 17.9, 9, 30, 6, 24, "EnvironmentallyFriendlyCar")));

    final List<Address> addresses = List.of(
            new Address(1001, "road", "", "", "Karl Johans gate", 1, "", "0154", "Oslo", 59.9111, 10.7503),
            new Address(1002, "road", "", "", "Karl Johans gate", 22, "", "0159", "Oslo", 59.9133, 10.7406),
            new Address(1003, "road", "", "", "Storgata", 10, "", "0155", "Oslo", 59.9142, 10.7526),
            new Address(1004, "road", "", "", "Bogstadveien", 30, "", "0355", "Oslo", 59.9254, 10.7249),
            new Address(1005, "road", "", "", "Trondheimsveien", 5, "", "0560", "Oslo", 59.9185, 10.7622),
            new Address(1006, "road", "", "", "Sognsveien", 75, "A", "0855", "Oslo", 59.9456, 10.7248),
            new Address(1007, "road", "", "", "Stranden", 1, "", "0250", "Oslo", 59.9099, 10.7262),
            new Address(1008, "place", "", "Oslo S", "Jernbanetorget", 1, "", "0154", "Oslo", 59.9110, 10.7528),
            new Address(1009, "place", "airport", "Oslo lufthavn Gardermoen", "Edvard Munchs veg", null, "",
                    "2061", "Gardermoen", 60.1976, 11.1004),
            new Address(1010, "place", "", "Holmenkollen", "Kongeveien", 5, "", "0787", "Oslo", 59.9637, 10.6676),
            new Address(2001, "road", "", "", "Bryggen", 1, "", "5003", "Bergen", 60.3975, 5.3245),
            new Address(2002, "road", "", "", "Torgallmenningen", 2, "", "5014", "Bergen", 60.3926, 5.3240),
            new Address(2003, "place", "airport", "Bergen lufthavn Flesland", "Flyplassvegen", 555, "",
                    "5258", "Blomsterdalen", 60.2934, 5.2181));

    void routes(BackendServer server) {
        server.route("GET", "timezone", req -> {
            Area area = area(req.qd("Lat"), req.qd("Lon"));
            return o("TimeZoneId", (area == null ? ZoneId.of("UTC") : OSLO).getId());
        });
        server.route("GET", "regiondata", req -> regionData(req.qd("Lat"), req.qd("Lon")));
        server.route("GET", "attributes", req -> {
            Area area = area(req.qd("Lat"), req.qd("Lon"));
            List<JsonObject> fleets = new ArrayList<>();
            if (area != null) {
                area.fleets.forEach(fleet -> fleets.add(fleet.json()));
            }
            return o("Fleets", fleets);
        });
        server.route("POST", "addresses", req -> {
            JsonObject body = req.json();
            // A TripAddress (details) has a "Type"; a search body has the text.
            if (str(body, "Type") != null) {
                return resolve(body).json();
            }
            return a(search(str(body, "SearchString"), num(body, "Latitude"), num(body, "Longitude")));
        });
        server.route("GET", "closeto", req -> {
            Address near = nearest(req.qd("Lat"), req.qd("Lon"));
            return o("Address", near.json(), "Distance", Math.round(km(near.lat, near.lon, req.qd("Lat"), req.qd("Lon")) * 1000));
        });
        server.route("GET", "vehicles", req -> vehicles(req.qd("Latitude"), req.qd("Longitude"),
                Boolean.parseBoolean(req.q("IncludeEta"))));
        server.route("GET", "directions", req -> directions(req));
        server.route("POST", "tripcalculation", req -> quote(req.json(), req.userOrNull(), null).json());
    }

    // ---------------------------------------------------------------- places

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** The service area holding the point, or null. */
    Area area(double lat, double lon) {
        for (Area area : areas) {
            if (km(lat, lon, area.lat, area.lon) <= area.radiusKm) {
                return area;
            }
        }
        return null;
    }

    Address nearest(double lat, double lon) {
        return addresses.stream().min(Comparator.comparingDouble(x -> km(lat, lon, x.lat, x.lon))).get();
    }

    /** Addresses holding every word of the text (as word starts), nearest first when a point is given. */
    List<JsonObject> search(String text, Double lat, Double lon) {
        List<Address> hits = new ArrayList<>();
        String[] words = text == null ? new String[0] : text.toLowerCase(Locale.ROOT).split("[\\s,]+");
        for (Address address : addresses) {
            String haystack = " " + address.words().replaceAll("[\\s,]+", " ");
            boolean all = true;
            for (String word : words) {
                all &= word.isEmpty() || haystack.contains(" " + word);
            }
            if (all && words.length > 0) {
                hits.add(address);
            }
        }
        if (lat != null && lon != null) {
            hits.sort(Comparator.comparingDouble(x -> km(lat, lon, x.lat, x.lon)));
        }
        List<JsonObject> result = new ArrayList<>();
        hits.stream().limit(10).forEach(address -> result.add(address.json()));
        return result;
    }

    /** The address a TripAddress names: by id, place id, street, or a GPS point. */
    Address resolve(JsonObject tripAddress) {
        String type = String.valueOf(str(tripAddress, "Type")).toLowerCase(Locale.ROOT);
        String id = str(tripAddress, "Id");
        String placeId = str(tripAddress, "PlaceId");
        for (Address address : addresses) {
            if ((id != null && id.equals(String.valueOf(address.id)))
                    || (placeId != null && placeId.equals(address.placeId()))) {
                return address;
            }
        }
        String street = str(tripAddress, "StreetName");
        Double number = num(tripAddress, "StreetNumber");
        for (Address address : addresses) {
            if (address.street.equalsIgnoreCase(street)
                    && (number == null || address.number != null && address.number == number.intValue())) {
                return address;
            }
        }
        Double lat = num(tripAddress, "Latitude") != null ? num(tripAddress, "Latitude") : num(tripAddress, "Lat");
        Double lon = num(tripAddress, "Longitude") != null ? num(tripAddress, "Longitude") : num(tripAddress, "Lon");
        if (lat != null && lon != null) {
            Address near = nearest(lat, lon);
            // A point on a known address is that address; any other point stays a bare position.
            return km(lat, lon, near.lat, near.lon) < 0.05 ? near
                    : new Address(0, "gps", "", "", "", null, "", "", "", lat, lon);
        }
        throw new BackendServer.Fail(404, "unknown", o("Message", "No such " + type + " address"));
    }

    // ---------------------------------------------------------------- fleets and vehicles

    private JsonObject regionData(double lat, double lon) {
        Area area = area(lat, lon);
        List<JsonObject> fleets = new ArrayList<>();
        JsonObject message = null;
        if (area != null) {
            ZonedDateTime now = ZonedDateTime.now(OSLO);
            area.fleets.forEach(fleet -> fleets.add(fleet.json()));
            if (area.fleetAt(now) == null) {
                // All fleets closed: say when the first one opens.
                ZonedDateTime opens = now.withMinute(0).withSecond(0).withNano(0);
                while (area.fleetAt(opens) == null) {
                    opens = opens.plusHours(1);
                }
                message = o("Title", area.name + " is closed", "Body", "Taxis can be booked from "
                        + opens.toLocalTime(), "EndTime", localTime(opens));
            }
        }
        return o("Message", message, "Fleets", fleets);
    }

    /** Vehicles around the point, the same ones for the same spot; none outside the areas. */
    JsonObject vehicles(double lat, double lon, boolean includeEta) {
        List<JsonObject> vehicles = new ArrayList<>();
        Area area = area(lat, lon);
        Integer eta = null;
        if (area != null && area.fleetAt(ZonedDateTime.now(OSLO)) != null) {
            long cellLat = Math.round(lat * 200);
            long cellLon = Math.round(lon * 200);
            Random random = new Random(cellLat * 100003 + cellLon);
            for (int i = 0; i < 6; i++) {
                double distance = 0.3 + random.nextDouble() * 2.7;
                double bearing = random.nextDouble() * 2 * Math.PI;
                double vLat = lat + distance / 111.2 * Math.cos(bearing);
                double vLon = lon + distance / (111.2 * Math.cos(Math.toRadians(lat))) * Math.sin(bearing);
                int seconds = etaSeconds(km(lat, lon, vLat, vLon));
                eta = eta == null ? seconds : Math.min(eta, seconds);
                vehicles.add(o("Id", area.id + "-" + cellLat + "-" + cellLon + "-" + i,
                        "Latitude", vLat, "Longitude", vLon, "Fleet", area.fleets.get(i % area.fleets.size()).id,
                        "EtaInSeconds", includeEta ? seconds : null));
            }
        }
        return o("Vehicles", vehicles, "EtaInSeconds", includeEta ? eta : null);
    }

    static int etaSeconds(double straightKm) {
        return (int) Math.round(straightKm * ROAD_FACTOR / SPEED * 3600) + 60;
    }

    private JsonObject directions(BackendServer.Req req) {
        List<double[]> stops = new ArrayList<>();
        for (String leg : new String[]{"From", "Via", "To"}) {
            if (req.q(leg + "Lat") != null && req.q(leg + "Lon") != null) {
                stops.add(new double[]{req.qd(leg + "Lat"), req.qd(leg + "Lon")});
            }
        }
        JsonArray points = new JsonArray();
        double distance = 0;
        for (int i = 0; i < stops.size(); i++) {
            double[] stop = stops.get(i);
            if (i > 0) {
                double[] prev = stops.get(i - 1);
                distance += km(prev[0], prev[1], stop[0], stop[1]) * ROAD_FACTOR;
                for (int step = 1; step < 10; step++) {
                    points.add(o("Lat", prev[0] + (stop[0] - prev[0]) * step / 10,
                            "Lon", prev[1] + (stop[1] - prev[1]) * step / 10));
                }
            }
            points.add(o("Lat", stop[0], "Lon", stop[1]));
        }
        return o("TravelMode", req.q("TravelMode"), "Coordinates", points,
                "DistanceInMeters", Math.round(distance * 1000), "DurationInSeconds", Math.round(distance / SPEED * 3600));
    }

    // ---------------------------------------------------------------- prices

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
        double km;
        double baseExcludingProduct;
        double base;
        double discount;
        double fee;
        double total;
        double vat;

        JsonObject json() {
            return o("BaseAmount", base, "BaseExcludingProduct", baseExcludingProduct, "TotalAmount", total,
                    "VatAmount", vat, "VatPercentage", VAT_PERCENT, "DiscountAmount", discount, "FeeAmount", fee,
                    "Currency", area.currency, "PickupTime", localTime(pickup), "ArrivalTime", localTime(arrival),
                    "Promotions", new JsonArray(), "OrderAttributes", fleet.attributes, "IsTravelNow", travelNow,
                    "From", from.json(), "To", to.json(), "Via", via == null ? null : via.json());
        }

        /** The price parts, as ErrorNewPriceModel reads them when a price has changed. */
        JsonObject priceJson() {
            return o("BaseAmount", base, "BaseExcludingProduct", baseExcludingProduct, "TotalAmount", total,
                    "VatAmount", vat, "VatPercentage", VAT_PERCENT, "DiscountAmount", discount, "FeeAmount", fee,
                    "Currency", area.currency);
        }
    }

    /**
     * Prices a trip query (TripCalculationQuery or CreateBookingQuery): the distance along
     * From, Via, To times the rates of the fleet serving From at the pickup time, plus product
     * prices, less the account's discount and the voucher, plus the pre-booking fee.
     */
    Quote quote(JsonObject query, Accounts.Account user, Double voucherAmount) {
        JsonObject fromJson = obj(query, "From");
        if (fromJson == null) {
            throw new BackendServer.Fail(400, "MissingRequiredField", o("Message", "From is required"));
        }
        Quote quote = new Quote();
        quote.from = resolve(fromJson);
        quote.area = area(quote.from.lat, quote.from.lon);
        if (quote.area == null) {
            throw new BackendServer.Fail(400, "NoFleetAvailable", o("Message", "No taxis serve this address"));
        }
        JsonObject toJson = obj(query, "To");
        if (toJson == null) {
            throw new BackendServer.Fail(400, "noDistance", o("Message", "The trip has no destination"));
        }
        quote.to = resolve(toJson);
        quote.via = obj(query, "Via") == null ? null : resolve(obj(query, "Via"));
        Address last = quote.from;
        for (Address stop : quote.via == null ? List.of(quote.to) : List.of(quote.via, quote.to)) {
            quote.km += km(last.lat, last.lon, stop.lat, stop.lon) * ROAD_FACTOR;
            last = stop;
        }
        if (quote.km > 150) {
            throw new BackendServer.Fail(400, "orderTooLong", o("Message", "The trip is too long"));
        }
        long minutes = Math.round(quote.km / SPEED * 60);
        ZonedDateTime now = ZonedDateTime.now(OSLO).truncatedTo(ChronoUnit.SECONDS);
        String pickup = str(query, "PickupTime");
        String destination = str(query, "DestinationTime");
        quote.travelNow = empty(pickup) && empty(destination);
        if (quote.travelNow) {
            JsonObject cars = vehicles(quote.from.lat, quote.from.lon, true);
            quote.pickup = now.plusSeconds(cars.has("EtaInSeconds") ? cars.get("EtaInSeconds").getAsInt() : 600);
            quote.arrival = quote.pickup.plusMinutes(minutes);
        } else if (!empty(pickup)) {
            quote.pickup = parseLocal(pickup);
            quote.arrival = quote.pickup.plusMinutes(minutes);
        } else {
            quote.arrival = parseLocal(destination);
            quote.pickup = quote.arrival.minusMinutes(minutes);
        }
        if (!quote.travelNow && quote.pickup.isBefore(now.plusMinutes(15))) {
            throw new BackendServer.Fail(400, "PrebookTooCloseToNow", o("Message", "Pick-up is too soon"));
        }
        quote.fleet = quote.area.fleetAt(quote.pickup);
        if (quote.fleet == null) {
            throw new BackendServer.Fail(400, "NoFleetAvailable", o("Message", "No taxis at that time"));
        }
        quote.baseExcludingProduct = round(quote.fleet.start + quote.km * quote.fleet.perKm
                + minutes * quote.fleet.perMinute);
        quote.base = quote.baseExcludingProduct + productPrice(obj(query, "Product"));
        double percent = user == null ? 0 : user.discountPercent();
        quote.discount = round(Math.min(quote.base, quote.base * percent / 100
                + (voucherAmount == null ? 0 : voucherAmount)));
        quote.fee = quote.travelNow ? 0 : quote.fleet.prebookFee;
        quote.total = round(quote.base - quote.discount + quote.fee);
        quote.vat = Math.round(quote.total * VAT_PERCENT / (100 + VAT_PERCENT) * 100) / 100.0;
        return quote;
    }

    /** Sub-product and option prices; "Product" is {ProductId, SubProductId, OptionIds}. */
    private static double productPrice(JsonObject product) {
        if (product == null) {
            return 0;
        }
        double price = 0;
        String sub = String.valueOf(str(product, "SubProductId"));
        price += sub.equals("large") ? 100 : sub.equals("premium") ? 150 : 0;
        JsonArray options = product.has("OptionIds") ? product.getAsJsonArray("OptionIds") : new JsonArray();
        for (int i = 0; i < options.size(); i++) {
            price += options.get(i).getAsString().equals("childseat") ? 50 : 30;
        }
        return price;
    }

    /** NOK and the other currencies here are rounded to whole units. */
    private static double round(double amount) {
        return Math.round(amount);
    }

    // ---------------------------------------------------------------- times

    private static final DateTimeFormatter LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    /** API time: the area's local time with its offset, e.g. "2024-05-01T14:30:00+02:00". */
    static String localTime(ZonedDateTime time) {
        return time == null ? null
                : time.withZoneSameInstant(OSLO).truncatedTo(ChronoUnit.SECONDS).format(DateTimeFormatter.ISO_OFFSET_DATE_TIME);
    }

    static String localTime(Instant instant) {
        return localTime(instant.atZone(OSLO));
    }

    /** A time the app sends in "ISOStandardNoTimezone", read in the areas' zone; an offset is honoured. */
    static ZonedDateTime parseLocal(String text) {
        try {
            return ZonedDateTime.parse(text).withZoneSameInstant(OSLO);
        } catch (RuntimeException noZone) {
            return LocalDateTime.parse(text.length() > 19 ? text.substring(0, 19) : text, LOCAL).atZone(OSLO);
        }
    }
}
