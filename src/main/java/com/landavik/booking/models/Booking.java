package com.landavik.booking.models;

import com.landavik.booking.BookingTrip;
import com.landavik.booking.CustomField;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripOptions;
import com.landavik.booking.trip.TripVehicleStatus;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.CoordinateModel;
import com.landavik.payment.Payment;
import com.landavik.vouchers.Voucher;

import java.util.List;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * A booked trip with all its details. EMPTY stands for no booking.
 */
public interface Booking extends PartialBooking {

    /**
     * Only the id is set. Every other part is whatever BookingTrip's builder leaves, so test for
     * EMPTY before reading the route or payment.
     */
    Booking EMPTY = BookingTrip.builder().setId(TripId.create("")).build();

    @Nullable
    DateTime arrivalTime();

    @Nullable
    String messageToDriver();

    DeliveryCompany deliveryCompanyInformation();

    TripOptions options();

    List<CustomField> customFields();

    Payment paymentData();

    TripVehicleStatus vehicleStatus();

    String publicOrderId();

    @Nullable
    TripProduct product();

    boolean isPaymentReserved();

    @Nullable
    Voucher voucher();

    /**
     * The route the car drives, once fetched; null until then.
     */
    @Nullable
    List<CoordinateModel> routeCoordinates();

    /**
     * Whether the other booking is the same trip (the same id), whatever its state.
     */
    default boolean isSame(@Nullable Booking other) {
        // Returns false for null. Ids are compared with TripId.isSame, not equals.
        return other != null && id().isSame(other.id());
    }

    default boolean matches(TripId tripId) {
        return id().isSame(tripId);
    }

    default StreetLocation fromAddress() {
        // Assumes route() is non-null. The has...Address checks test route() first for this
        // reason.
        return route().getFrom();
    }

    default StreetLocation viaAddress() {
        return route().getVia();
    }

    default StreetLocation toAddress() {
        return route().getTo();
    }

    /**
     * The phone number of the company carrying out the trip, or null.
     */
    default String companyPhoneNumber() {
        // Returns null both without a company and for DeliveryCompany.EMPTY, whose phoneNumber is
        // null.
        return deliveryCompanyInformation() != null ? deliveryCompanyInformation().phoneNumber() : null;
    }

    default boolean hasCompanyPhoneNumber() {
        // An empty string counts as no number.
        return companyPhoneNumber() != null && !companyPhoneNumber().isEmpty();
    }

    default boolean hasFromAddress() {
        // A null address and StreetLocation.EMPTY both count as absent. route() is checked first
        // because fromAddress() calls it.
        return route() != null && fromAddress() != null && !fromAddress().equals(StreetLocation.EMPTY);
    }

    default boolean hasViaAddress() {
        return route() != null && viaAddress() != null && !viaAddress().equals(StreetLocation.EMPTY);
    }

    default boolean hasToAddress() {
        return route() != null && toAddress() != null && !toAddress().equals(StreetLocation.EMPTY);
    }
}
