/*
 * Collects the booking order piece by piece through chained setters, each storing one value and
 * returning the same builder, while the BookingOrder getters read those values back and fill gaps
 * with fixed defaults. The booking time is not stored here: getBookingTime, isPreBooking and
 * calculateCollisionToken read the static FORM.currentBookingTime, so their answers change
 * whenever the form's edited time does. A trip calculation sets price, pickup time and arrival
 * time together. The selected payment feeds hasPaymentMethod, getPaymentMethodId,
 * getSelectedPayment and the collision token. Some answers are constant: no sub-product, no
 * options, no fixed price.
 */
package com.landavik.booking.form;

import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingPrice;
import com.landavik.booking.BookingTime;
import com.landavik.booking.BookingTimeType;
import com.landavik.booking.ContactInfo;
import com.landavik.booking.TripContactInfo;
import com.landavik.booking.TripCalculation;
import com.landavik.fleet.Product;
import com.landavik.fleet.SubProduct;
import com.landavik.payment.Payment;
import com.landavik.vouchers.Voucher;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.joda.time.DateTime;

import javax.annotation.Nullable;

/**
 * The order the booking form puts together, changed as the user goes through the flow. Parts not
 * set yet read as absent: no price, no options, no voucher, a booking for now.
 */
public class BookingOrderBuilder implements BookingOrder {

    @Nullable private BookingLocation fromAddress;
    @Nullable private BookingLocation toAddress;
    @Nullable private BookingLocation viaAddress;
    @Nullable private Product product;
    @Nullable private Payment selectedPayment;
    @Nullable private ContactInfo contactInfo;
    /**
     * Must stay non-null, since requiresPaymentInfo calls isEmpty on it. The setter keeps the
     * caller's map itself rather than a copy, so later changes to that map show here too.
     */
    private Map<Integer, String> requiredPaymentInfo = new HashMap<>();
    /**
     * Starts as NO_BOOKING_PRICE rather than null, and setTripCalculation puts it back to that
     * whenever a calculation brings no price.
     */
    private BookingPrice bookingPrice = BookingPrice.NO_BOOKING_PRICE;
    @Nullable private DateTime pickupTime;
    @Nullable private DateTime arrivalTime;
    private boolean passengerOptionRequired;
    @Nullable private Voucher selectedVoucher;
    @Nullable private String paymentVerificationNonce;
    @Nullable private String messageToDriver;
    @Nullable private String flightData;
    @Nullable private Integer passengerOption;
    /**
     * The default empty list cannot be added to, so a caller who wants to change the attributes
     * passes a new list through the setter.
     */
    private List<String> selectedOrderAttributes = Collections.emptyList();

    public BookingOrderBuilder setFromAddress(@Nullable BookingLocation fromAddress) {
        this.fromAddress = fromAddress;
        return this;
    }

    public BookingOrderBuilder setToAddress(@Nullable BookingLocation toAddress) {
        this.toAddress = toAddress;
        return this;
    }

    public BookingOrderBuilder setViaAddress(@Nullable BookingLocation viaAddress) {
        this.viaAddress = viaAddress;
        return this;
    }

    public BookingOrderBuilder setProduct(@Nullable Product product) {
        this.product = product;
        return this;
    }

    public BookingOrderBuilder setSelectedPayment(@Nullable Payment selectedPayment) {
        this.selectedPayment = selectedPayment;
        return this;
    }

    public BookingOrderBuilder setContactInfo(@Nullable ContactInfo contactInfo) {
        this.contactInfo = contactInfo;
        return this;
    }

    public BookingOrderBuilder setRequiredPaymentInfo(Map<Integer, String> requiredPaymentInfo) {
        this.requiredPaymentInfo = requiredPaymentInfo;
        return this;
    }

    /**
     * Takes the price and the times of the trip calculation; null forgets them.
     */
    public BookingOrderBuilder setTripCalculation(@Nullable TripCalculation calculation) {
        // A null calculation and a calculation without a price both leave NO_BOOKING_PRICE, so no
        // null price is stored by this method.
        this.bookingPrice = calculation == null || calculation.getBookingPrice() == null
                ? BookingPrice.NO_BOOKING_PRICE : calculation.getBookingPrice();
        // The times are taken even when the price is missing; only a null calculation clears them.
        this.pickupTime = calculation == null ? null : calculation.getPickupTime();
        this.arrivalTime = calculation == null ? null : calculation.getArrivalTime();
        return this;
    }

    public BookingOrderBuilder setPassengerOptionRequired(boolean passengerOptionRequired) {
        this.passengerOptionRequired = passengerOptionRequired;
        return this;
    }

    public BookingOrderBuilder setSelectedVoucher(@Nullable Voucher selectedVoucher) {
        this.selectedVoucher = selectedVoucher;
        return this;
    }

    /**
     * The nonce of a passed 3-D Secure check, sent with the booking.
     */
    public BookingOrderBuilder setPaymentVerificationNonce(@Nullable String paymentVerificationNonce) {
        this.paymentVerificationNonce = paymentVerificationNonce;
        return this;
    }

    public BookingOrderBuilder setMessageToDriver(@Nullable String messageToDriver) {
        this.messageToDriver = messageToDriver;
        return this;
    }

    public BookingOrderBuilder setFlightData(@Nullable String flightData) {
        this.flightData = flightData;
        return this;
    }

    public BookingOrderBuilder setPassengerOption(@Nullable Integer passengerOption) {
        this.passengerOption = passengerOption;
        return this;
    }

    /**
     * Held as given; a null argument replaces the empty default, and getSelectedOrderAttributes
     * then returns null.
     */
    public BookingOrderBuilder setSelectedOrderAttributes(List<String> selectedOrderAttributes) {
        this.selectedOrderAttributes = selectedOrderAttributes;
        return this;
    }

    @Nullable
    @Override
    public BookingLocation getFromAddress() {
        return fromAddress;
    }

    @Nullable
    @Override
    public BookingLocation getToAddress() {
        return toAddress;
    }

    @Nullable
    @Override
    public BookingLocation getViaAddress() {
        return viaAddress;
    }

    /**
     * The time chosen on the form (FORM.currentBookingTime), else now.
     */
    @Override
    public BookingTime getBookingTime() {
        // The builder keeps no time of its own, so two calls can differ if the form's edited time
        // changes between them. With no edited time, each call creates a new Now booking time
        // without a time value.
        return FORM.currentBookingTime != null ? FORM.currentBookingTime
                : BookingTime.create(BookingTimeType.Now, null);
    }

    @Override
    public boolean isPreBooking() {
        // Every type except Now counts. With no FORM time the fallback is Now, so the answer is
        // false.
        return getBookingTime().getType() != BookingTimeType.Now;
    }

    @Nullable
    @Override
    public DateTime getPickupTime() {
        return pickupTime;
    }

    @Nullable
    @Override
    public DateTime getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public boolean isPassengerOptionRequired() {
        return passengerOptionRequired;
    }

    /**
     * A pickup at an airport asks for the flight number.
     */
    @Override
    public boolean requireFlightData() {
        // Each step is null-checked before the code goes deeper, except getLocation(), which is
        // taken to be non-null. Putting the literal first makes a null sub-type give false instead
        // of throwing.
        return fromAddress != null && fromAddress.getLocation().getAddress() != null
                && "airport".equals(fromAddress.getLocation().getAddress().getSubType());
    }

    @Override
    public String getFlightData() {
        return flightData;
    }

    @Override
    public String getMessageToDriver() {
        return messageToDriver;
    }

    @Override
    public TripContactInfo getContactInfo() {
        // A new TripContactInfo is built on each call from the first name, last name and phone
        // number only. Without contact info the result is null.
        return contactInfo == null ? null
                : TripContactInfo.create(contactInfo.getFirstName(), contactInfo.getLastName(), contactInfo.getPhoneNumber());
    }

    @Override
    public Integer getPassengerOption() {
        return passengerOption;
    }

    @Override
    public boolean isFixedPrice() {
        return false;
    }

    @Override
    public BookingPrice getBookingPrice() {
        return bookingPrice;
    }

    /**
     * The same route, time and payment give the same token, so the server can tell a repeated
     * booking from a new one.
     */
    @Override
    public String calculateCollisionToken() {
        // Only the coordinates of the addresses go in, so two locations at the same point with
        // different names give the same token. Objects.hash counts each null as 0, and toHexString
        // prints the int as unsigned, so a hash of -1 becomes "ffffffff".
        return Integer.toHexString(Objects.hash(location(fromAddress), location(viaAddress), location(toAddress),
                getBookingTime().getType(), getBookingTime().getTime(), getPaymentMethodId()));
    }

    @Nullable
    private static Object location(@Nullable BookingLocation location) {
        // Reduces a location to its coordinate, the only part of it that the token uses.
        return location == null ? null : location.getLocation().getCoordinate();
    }

    @Override
    public boolean requiresPaymentInfo() {
        // Any entry, whatever its value, makes payment info required; an empty map means none is
        // needed.
        return !requiredPaymentInfo.isEmpty();
    }

    @Override
    public Map<Integer, String> getRequiredPaymentInfo() {
        return requiredPaymentInfo;
    }

    @Override
    public boolean hasPaymentMethod() {
        return selectedPayment != null;
    }

    @Override
    public Integer getPaymentMethodId() {
        // Null when no payment is selected, and that null also goes into the collision token.
        return selectedPayment == null ? null : selectedPayment.getId();
    }

    /** The chosen payment; without one, the no-payment Payment (id -1), which is not a Braintree one. */
    @Override
    public Payment getSelectedPayment() {
        // When no payment is selected, a new Payment is built on each call, so two calls do not
        // return the same object.
        return selectedPayment != null ? selectedPayment : new Payment();
    }

    @Override
    public List<String> getSelectedOrderAttributes() {
        return selectedOrderAttributes;
    }

    @Override
    public String getPaymentVerificationNonce() {
        return paymentVerificationNonce;
    }

    @Override
    public boolean isVoucherActive() {
        return selectedVoucher != null;
    }

    @Override
    public Voucher getSelectedVoucher() {
        return selectedVoucher;
    }

    @Nullable
    @Override
    public Product getProduct() {
        return product;
    }

    @Nullable
    @Override
    public SubProduct getSubProduct() {
        // Always null, because the builder holds no sub-product.
        return null;
    }

    @Override
    public List<String> getSelectedOptions() {
        // Always empty and unmodifiable; order attributes are kept in selectedOrderAttributes, not
        // here.
        return Collections.emptyList();
    }
}
