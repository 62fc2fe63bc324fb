package com.landavik.network;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.AddressType;
import com.landavik.booking.BookingLocation;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.booking.model.TripAddress;
import com.landavik.network.booking.model.TripAddressGps;
import com.landavik.network.booking.model.TripAddressRoad;

import java.util.Locale;

import javax.annotation.Nullable;

/**
 * Turns addresses and booking locations into the address form of trip requests: a road address
 * by its parts, anything else by its position.
 */
public final class TripAddressConverter {

    private TripAddressConverter() {
    }

    public static TripAddress from(Address address) {
        // Compared without case, so "road" and "ROAD" both match; a null type is not a road and
        // goes by position.
        if (AddressType.ROAD.name().toLowerCase(Locale.US).equalsIgnoreCase(address.getType())) {
            return new TripAddressRoad(address.getId(), address.getCity(), address.getCountryCode(),
                    address.getStreetName(), address.getStreetNumber(), address.getStreetLetter(),
                    address.getZipCode());
        }
        // Latitude and longitude must be set here, as TripAddressGps takes primitive doubles.
        return new TripAddressGps(address.getLatitude(), address.getLongitude(), address.getPlaceId());
    }

    /**
     * Null for a missing location; a given placeId sends the position with that place.
     */
    @Nullable
    public static TripAddress from(@Nullable BookingLocation location, @Nullable String placeId) {
        // No location means no address in the request.
        if (location == null) {
            return null;
        }
        final StreetLocation streetLocation = location.getLocation();
        // A placeId wins over the address: the point goes by position together with the chosen
        // place.
        if (placeId == null && streetLocation.getAddress() != null) {
            return from(streetLocation.getAddress());
        }
        final Coordinate coordinate = streetLocation.getCoordinate();
        // Without an address, or with a placeId, only the coordinate and place are sent.
        return new TripAddressGps(coordinate.latitude(), coordinate.longitude(), placeId);
    }
}
