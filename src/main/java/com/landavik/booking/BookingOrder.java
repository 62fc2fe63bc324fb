package com.landavik.booking;

import com.landavik.fleet.Product;
import com.landavik.fleet.SubProduct;
import com.landavik.payment.Payment;
import com.landavik.vouchers.Voucher;

import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;

import javax.annotation.Nullable;

/**
 * A trip as the user has put it together for booking.
 */
public interface BookingOrder {

    /**
     * Each point may be null, so callers check it before reading its street or city.
     */
    @Nullable
    BookingLocation getFromAddress();

    @Nullable
    BookingLocation getToAddress();

    @Nullable
    BookingLocation getViaAddress();

    /**
     * Its type says whether the time is a pickup time, an arrival time, or now.
     */
    BookingTime getBookingTime();

    /**
     * True when the trip is booked for a later time rather than now.
     */
    boolean isPreBooking();

    /**
     * The pickup time the trip calculation gave, or null before one.
     */
    @Nullable
    DateTime getPickupTime();

    /**
     * The arrival time at the destination the trip calculation gave, or null.
     */
    @Nullable
    DateTime getArrivalTime();

    /**
     * True when the booking must say how many passengers travel.
     */
    boolean isPassengerOptionRequired();

    boolean requireFlightData();

    String getFlightData();

    String getMessageToDriver();

    TripContactInfo getContactInfo();

    /**
     * Boxed, so it may be null, and unboxing it unchecked throws NullPointerException.
     */
    Integer getPassengerOption();

    boolean isFixedPrice();

    /**
     * BookingPrice.NO_BOOKING_PRICE stands for an order without a calculated price, instead of
     * null.
     */
    BookingPrice getBookingPrice();

    /**
     * A token that tells two orders with the same content apart from different ones, so the API
     * can refuse a booking sent twice.
     */
    String calculateCollisionToken();

    boolean requiresPaymentInfo();

    Map<Integer, String> getRequiredPaymentInfo();

    boolean hasPaymentMethod();

    Integer getPaymentMethodId();

    Payment getSelectedPayment();

    List<String> getSelectedOrderAttributes();

    String getPaymentVerificationNonce();

    boolean isVoucherActive();

    Voucher getSelectedVoucher();

    @Nullable
    Product getProduct();

    @Nullable
    SubProduct getSubProduct();

    List<String> getSelectedOptions();
}
