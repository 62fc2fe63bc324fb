/*
 * Maps a PartialBooking to a flat stored record and back. The constructor writes the id, status,
 * permission flags, rating, the three route points, order and pickup times, price parts, contact
 * details and the pre-booked flag. toPartialBooking reads the same columns back into the
 * PartialBookingTrip builder, using RealmAddress for the points and the phone helper for the
 * number. The two static date helpers convert between Joda DateTime and java.util.Date and are
 * also used by RealmBooking, which repeats these columns.
 */
package com.landavik.booking.repository;

import com.landavik.booking.ImmutableTripPrice;
import com.landavik.booking.ImmutableTripRoute;
import com.landavik.booking.PartialBookingTrip;
import com.landavik.booking.TripContactInfo;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * A stored booking as booking lists show it, keyed by its id; the status is the TripStatus name.
 */
public class RealmPartialBooking extends RealmObject {

    /**
     * Primary key, so one record per trip id; a RealmBooking with the same id is a separate record
     * in its own table.
     */
    @PrimaryKey
    public String id;
    /**
     * Read back with TripStatus.fromStatus, which also receives isPreBooked, so both columns
     * together decide the loaded status.
     */
    public String status;
    public boolean canModify;
    public boolean canCancel;
    /**
     * Boxed columns keep a null from the booking as null instead of false or zero.
     */
    public Boolean canLeaveFeedback;
    public Integer rating;
    /**
     * Null links stand for unset points and load as StreetLocation.EMPTY.
     */
    public RealmAddress from;
    public RealmAddress to;
    public RealmAddress via;
    /**
     * Times as java.util.Date; only the instant is kept, through toDate and toDateTime below.
     */
    public Date orderDate;
    public Date pickupTime;
    public String priceType;
    /**
     * price may be null; the other price amounts are primitives and always hold a number.
     */
    public Double price;
    public String currency;
    public double basePriceExcludingProduct;
    public double discountAmount;
    public double feeAmount;
    public String firstName;
    public String lastName;
    /**
     * Holds the E.164 text produced by the constructor, parsed again when loading.
     */
    public String phoneNumber;
    public boolean isPreBooked;

    public RealmPartialBooking() {
    }

    /**
     * Copies each column from the booking; new RealmAddress records are made for set points, and
     * an EMPTY point leaves its link null.
     */
    public RealmPartialBooking(PartialBooking booking) {
        realmSet$id(booking.id().getId());
        realmSet$status(booking.status().name());
        realmSet$canModify(booking.canModify());
        realmSet$canCancel(booking.canCancel());
        realmSet$canLeaveFeedback(booking.canLeaveFeedback());
        realmSet$rating(booking.rating());
        realmSet$from(RealmAddress.create(booking.route().getFrom()));
        realmSet$to(RealmAddress.create(booking.route().getTo()));
        realmSet$via(RealmAddress.create(booking.route().getVia()));
        realmSet$orderDate(toDate(booking.orderDate()));
        realmSet$pickupTime(toDate(booking.pickupTime()));
        realmSet$priceType(booking.price().getPriceType());
        realmSet$price(booking.price().getPrice());
        realmSet$currency(booking.price().getCurrency());
        realmSet$basePriceExcludingProduct(booking.price().getBasePriceExcludingProduct());
        realmSet$discountAmount(booking.price().getDiscountAmount());
        realmSet$feeAmount(booking.price().getFeeAmount());
        realmSet$firstName(booking.contactInfo().getFirstName());
        realmSet$lastName(booking.contactInfo().getLastName());
        // The phone number is stored as the E.164 text from the helper and parsed back in
        // toPartialBooking, so both directions must use the same helper pair.
        realmSet$phoneNumber(PhoneNumbersHelper.formatPhoneNumberAsE164(booking.contactInfo().getPhoneNumber()));
        realmSet$isPreBooked(booking.isPreBooked());
    }

    public PartialBooking toPartialBooking() {
        // Null point links give a route of StreetLocation.EMPTY points and null dates stay null;
        // the status comes from both the stored name and isPreBooked.
        return PartialBookingTrip.builder()
                .setId(TripId.create(realmGet$id()))
                .setStatus(TripStatus.fromStatus(realmGet$status(), realmGet$isPreBooked()))
                .setCanModify(realmGet$canModify())
                .setCanCancel(realmGet$canCancel())
                .setCanLeaveFeedback(realmGet$canLeaveFeedback())
                .setRating(realmGet$rating())
                .setRoute(ImmutableTripRoute.create(RealmAddress.toStreetLocation(realmGet$from()),
                        RealmAddress.toStreetLocation(realmGet$to()),
                        RealmAddress.toStreetLocation(realmGet$via())))
                .setOrderDate(toDateTime(realmGet$orderDate()))
                .setPickupTime(toDateTime(realmGet$pickupTime()))
                .setPrice(new ImmutableTripPrice(realmGet$priceType(), realmGet$price(), realmGet$currency(),
                        realmGet$basePriceExcludingProduct(), realmGet$discountAmount(), realmGet$feeAmount()))
                .setContactInfo(TripContactInfo.create(realmGet$firstName(), realmGet$lastName(),
                        PhoneNumbersHelper.parsePhoneNumber(realmGet$phoneNumber())))
                .setIsPreBooked(realmGet$isPreBooked())
                .build();
    }

    /**
     * Null maps to null; otherwise the DateTime's instant becomes a Date, and its time zone is not
     * kept.
     */
    @Nullable
    static Date toDate(@Nullable DateTime dateTime) {
        return dateTime == null ? null : dateTime.toDate();
    }

    /**
     * new DateTime(date) places the instant in the default time zone, so a time written as 10:00
     * at UTC+2 loads as 08:00 on a device set to UTC, the same instant.
     */
    @Nullable
    static DateTime toDateTime(@Nullable Date date) {
        return date == null ? null : new DateTime(date);
    }

    /**
     * Column accessors; the constructor and toPartialBooking use them rather than the fields, and
     * RealmBooking has a matching set for the shared columns.
     */
    public String realmGet$id() {
        return id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    public String realmGet$status() {
        return status;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    public boolean realmGet$canModify() {
        return canModify;
    }

    public void realmSet$canModify(boolean canModify) {
        this.canModify = canModify;
    }

    public boolean realmGet$canCancel() {
        return canCancel;
    }

    public void realmSet$canCancel(boolean canCancel) {
        this.canCancel = canCancel;
    }

    public Boolean realmGet$canLeaveFeedback() {
        return canLeaveFeedback;
    }

    public void realmSet$canLeaveFeedback(Boolean canLeaveFeedback) {
        this.canLeaveFeedback = canLeaveFeedback;
    }

    public Integer realmGet$rating() {
        return rating;
    }

    public void realmSet$rating(Integer rating) {
        this.rating = rating;
    }

    public RealmAddress realmGet$from() {
        return from;
    }

    public void realmSet$from(RealmAddress from) {
        this.from = from;
    }

    public RealmAddress realmGet$to() {
        return to;
    }

    public void realmSet$to(RealmAddress to) {
        this.to = to;
    }

    public RealmAddress realmGet$via() {
        return via;
    }

    public void realmSet$via(RealmAddress via) {
        this.via = via;
    }

    public Date realmGet$orderDate() {
        return orderDate;
    }

    public void realmSet$orderDate(Date orderDate) {
        this.orderDate = orderDate;
    }

    public Date realmGet$pickupTime() {
        return pickupTime;
    }

    public void realmSet$pickupTime(Date pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String realmGet$priceType() {
        return priceType;
    }

    public void realmSet$priceType(String priceType) {
        this.priceType = priceType;
    }

    public Double realmGet$price() {
        return price;
    }

    public void realmSet$price(Double price) {
        this.price = price;
    }

    public String realmGet$currency() {
        return currency;
    }

    public void realmSet$currency(String currency) {
        this.currency = currency;
    }

    public double realmGet$basePriceExcludingProduct() {
        return basePriceExcludingProduct;
    }

    public void realmSet$basePriceExcludingProduct(double basePriceExcludingProduct) {
        this.basePriceExcludingProduct = basePriceExcludingProduct;
    }

    public double realmGet$discountAmount() {
        return discountAmount;
    }

    public void realmSet$discountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public double realmGet$feeAmount() {
        return feeAmount;
    }

    public void realmSet$feeAmount(double feeAmount) {
        this.feeAmount = feeAmount;
    }

    public String realmGet$firstName() {
        return firstName;
    }

    public void realmSet$firstName(String firstName) {
        this.firstName = firstName;
    }

    public String realmGet$lastName() {
        return lastName;
    }

    public void realmSet$lastName(String lastName) {
        this.lastName = lastName;
    }

    public String realmGet$phoneNumber() {
        return phoneNumber;
    }

    public void realmSet$phoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean realmGet$isPreBooked() {
        return isPreBooked;
    }

    public void realmSet$isPreBooked(boolean isPreBooked) {
        this.isPreBooked = isPreBooked;
    }
}
