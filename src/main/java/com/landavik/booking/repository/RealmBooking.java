/*
 * Maps a full Booking to one stored record and back. The constructor flattens the booking: route
 * points go through RealmAddress, the company through RealmDeliveryCompanyInfo and the vehicle
 * through RealmVehicleInfo. Options become a list of attribute names, while custom fields, payment
 * type and product become JSON strings, and the voucher is spread over four columns. toBooking
 * reverses each step and rebuilds the trip with the BookingTrip builder. The columns up to
 * isPreBooked repeat RealmPartialBooking, and the date conversion is shared with it.
 */
package com.landavik.booking.repository;

import com.landavik.api.entity.PaymentType;
import com.landavik.booking.BookingTrip;
import com.landavik.booking.CustomField;
import com.landavik.booking.ImmutableTripOptions;
import com.landavik.booking.ImmutableTripPrice;
import com.landavik.booking.ImmutableTripRoute;
import com.landavik.booking.TripContactInfo;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.TripProduct;
import com.landavik.booking.trip.TripAttribute;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripStatus;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.payment.Payment;
import com.landavik.vouchers.Voucher;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * A stored booking with all its details, keyed by its id. Points, company and vehicle are linked
 * records; custom fields, payment method and product are kept as their JSON.
 */
public class RealmBooking extends RealmObject {

    /**
     * One Gson instance is shared by all records for every JSON column of this class.
     */
    private static final Gson GSON = new Gson();
    /**
     * A TypeToken keeps the element type, which a plain List class literal cannot carry; without
     * it Gson would read the custom fields back as generic maps rather than CustomField objects.
     */
    private static final Type CUSTOM_FIELDS_TYPE = new TypeToken<List<CustomField>>() { }.getType();

    /**
     * The booking's id is the primary key, so the table holds at most one record per trip id.
     */
    @PrimaryKey
    public String id;
    /**
     * Read back through TripStatus.fromStatus together with isPreBooked, so both columns decide
     * the loaded status.
     */
    public String status;
    public boolean canModify;
    public boolean canCancel;
    /**
     * Boxed, so a null value from the booking stays null instead of becoming false or zero.
     */
    public Boolean canLeaveFeedback;
    public Integer rating;
    /**
     * Null links when the booking's point is StreetLocation.EMPTY; toBooking turns them back into
     * EMPTY.
     */
    public RealmAddress from;
    public RealmAddress to;
    public RealmAddress via;
    /**
     * Times are kept as java.util.Date through the shared helpers, so a null time stays null both
     * ways.
     */
    public Date orderDate;
    public Date pickupTime;
    public String priceType;
    /**
     * price is boxed and can be null, while the three amounts after currency are primitives and
     * always hold a number.
     */
    public Double price;
    public String currency;
    public double basePriceExcludingProduct;
    public double discountAmount;
    public double feeAmount;
    public String firstName;
    public String lastName;
    /**
     * Written in E.164 form by the constructor and parsed back into a phone number by toBooking.
     */
    public String phoneNumber;
    public boolean isPreBooked;
    public Date arrivalTime;
    public String messageToDriver;
    public RealmDeliveryCompanyInfo deliveryCompanyInfo;
    /**
     * Names of the TripAttribute options; toBooking drops any name that TripAttribute.getByName
     * does not resolve.
     */
    public RealmList<String> options;
    /**
     * JSON of the custom field list; Gson writes a null list as the text null, so this column is
     * never null after the constructor.
     */
    public String customFields;
    /**
     * JSON of the PaymentType alone, null when the booking has no payment data.
     */
    public String payment;
    public RealmVehicleInfo vehicleInfo;
    public String publicOrderId;
    /**
     * JSON of the trip product, null when there is none.
     */
    public String product;
    public boolean isPaymentReserved;
    /**
     * Voucher columns are filled only when the booking has a voucher; toBooking treats a null
     * voucherId as no voucher, whatever the amount column holds.
     */
    public String voucherId;
    public double voucherAmount;
    public String voucherCurrency;
    public Date voucherValidity;

    public RealmBooking() {
    }

    /**
     * Every linked record built here is a new object made with new, not yet managed by Realm;
     * nothing is written to the database by this constructor.
     */
    public RealmBooking(Booking booking) {
        realmSet$id(booking.id().getId());
        // name() gives the enum constant's name, the same text TripStatus.fromStatus is given when
        // reading.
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
        realmSet$phoneNumber(PhoneNumbersHelper.formatPhoneNumberAsE164(booking.contactInfo().getPhoneNumber()));
        realmSet$isPreBooked(booking.isPreBooked());
        realmSet$arrivalTime(toDate(booking.arrivalTime()));
        realmSet$messageToDriver(booking.messageToDriver());
        // Null for any company that is not an ImmutableDeliveryCompany; toBooking maps that null
        // back to DeliveryCompany.EMPTY.
        realmSet$deliveryCompanyInfo(RealmDeliveryCompanyInfo.create(booking.deliveryCompanyInformation()));
        final RealmList<String> options = new RealmList<>();
        // Each attribute is stored by its enum name in the booking's order, and toBooking appends
        // them back in list order.
        for (TripAttribute attribute : booking.options().getAttributes()) {
            options.add(attribute.name());
        }
        realmSet$options(options);
        // Gson turns a null list into the string null, which reads back as null and then as an
        // empty list in toBooking.
        realmSet$customFields(GSON.toJson(booking.customFields()));
        // Only the PaymentType is serialized; toBooking wraps it in a new Payment.
        realmSet$payment(booking.paymentData() == null ? null : GSON.toJson(booking.paymentData().getPaymentType()));
        // Unlike the points and the company, a vehicle record is created for every booking,
        // whatever vehicleStatus holds.
        realmSet$vehicleInfo(new RealmVehicleInfo(booking.vehicleStatus()));
        realmSet$publicOrderId(booking.publicOrderId());
        realmSet$product(booking.product() == null ? null : GSON.toJson(booking.product()));
        realmSet$isPaymentReserved(booking.isPaymentReserved());
        // Without a voucher, the voucher columns keep their defaults: null id, currency and
        // validity, and a zero amount.
        final Voucher voucher = booking.voucher();
        if (voucher != null) {
            realmSet$voucherId(voucher.getId());
            realmSet$voucherAmount(voucher.getAmount());
            realmSet$voucherCurrency(voucher.getCurrency());
            realmSet$voucherValidity(toDate(voucher.getValidity()));
        }
    }

    /**
     * Rebuilds the Booking column by column; each nested value is restored with the same helper,
     * or Gson with the same type, that wrote it.
     */
    public Booking toBooking() {
        final List<TripAttribute> options = new ArrayList<>();
        // A record with no options list yields an empty attribute set instead of failing.
        if (realmGet$options() != null) {
            for (String option : realmGet$options()) {
                // Names that match no TripAttribute give null and are skipped, so such an option
                // is dropped rather than stopping the load.
                final TripAttribute attribute = TripAttribute.getByName(option);
                if (attribute != null) {
                    options.add(attribute);
                }
            }
        }
        // Gson returns null both for a null column and for the text null; the builder call below
        // replaces that with an empty list.
        final List<CustomField> customFields = GSON.fromJson(realmGet$customFields(), CUSTOM_FIELDS_TYPE);
        // Payment, product and voucher each become null when their stored column is null; the
        // other columns are passed through their converters unchanged.
        return BookingTrip.builder()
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
                .setArrivalTime(toDateTime(realmGet$arrivalTime()))
                .setPrice(new ImmutableTripPrice(realmGet$priceType(), realmGet$price(), realmGet$currency(),
                        realmGet$basePriceExcludingProduct(), realmGet$discountAmount(), realmGet$feeAmount()))
                .setContactInfo(TripContactInfo.create(realmGet$firstName(), realmGet$lastName(),
                        PhoneNumbersHelper.parsePhoneNumber(realmGet$phoneNumber())))
                .setIsPreBooked(realmGet$isPreBooked())
                .setMessageToDriver(realmGet$messageToDriver())
                .setDeliveryCompanyInformation(RealmDeliveryCompanyInfo.toDeliveryCompany(realmGet$deliveryCompanyInfo()))
                .setOptions(new ImmutableTripOptions(options))
                .setCustomFields(customFields == null ? Collections.emptyList() : customFields)
                .setPaymentData(realmGet$payment() == null
                        ? null
                        : new Payment(GSON.fromJson(realmGet$payment(), PaymentType.class)))
                .setVehicleStatus(RealmVehicleInfo.toVehicleStatus(realmGet$vehicleInfo()))
                .setPublicOrderId(realmGet$publicOrderId())
                .setProduct(realmGet$product() == null ? null : GSON.fromJson(realmGet$product(), TripProduct.class))
                .setIsPaymentReserved(realmGet$isPaymentReserved())
                .setVoucher(realmGet$voucherId() == null
                        ? null
                        : new Voucher(realmGet$voucherId(), realmGet$voucherAmount(), realmGet$voucherCurrency(),
                                toDateTime(realmGet$voucherValidity())))
                .build();
    }

    /**
     * Both date helpers delegate to RealmPartialBooking, so the two record types convert times the
     * same way.
     */
    @Nullable
    private static Date toDate(@Nullable DateTime dateTime) {
        return RealmPartialBooking.toDate(dateTime);
    }

    @Nullable
    private static DateTime toDateTime(@Nullable Date date) {
        return RealmPartialBooking.toDateTime(date);
    }

    /**
     * Column accessors; the constructor and toBooking go through these rather than the fields.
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

    public Date realmGet$arrivalTime() {
        return arrivalTime;
    }

    public void realmSet$arrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String realmGet$messageToDriver() {
        return messageToDriver;
    }

    public void realmSet$messageToDriver(String messageToDriver) {
        this.messageToDriver = messageToDriver;
    }

    public RealmDeliveryCompanyInfo realmGet$deliveryCompanyInfo() {
        return deliveryCompanyInfo;
    }

    public void realmSet$deliveryCompanyInfo(RealmDeliveryCompanyInfo deliveryCompanyInfo) {
        this.deliveryCompanyInfo = deliveryCompanyInfo;
    }

    public RealmList<String> realmGet$options() {
        return options;
    }

    public void realmSet$options(RealmList<String> options) {
        this.options = options;
    }

    public String realmGet$customFields() {
        return customFields;
    }

    public void realmSet$customFields(String customFields) {
        this.customFields = customFields;
    }

    public String realmGet$payment() {
        return payment;
    }

    public void realmSet$payment(String payment) {
        this.payment = payment;
    }

    public RealmVehicleInfo realmGet$vehicleInfo() {
        return vehicleInfo;
    }

    public void realmSet$vehicleInfo(RealmVehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    public String realmGet$publicOrderId() {
        return publicOrderId;
    }

    public void realmSet$publicOrderId(String publicOrderId) {
        this.publicOrderId = publicOrderId;
    }

    public String realmGet$product() {
        return product;
    }

    public void realmSet$product(String product) {
        this.product = product;
    }

    public boolean realmGet$isPaymentReserved() {
        return isPaymentReserved;
    }

    public void realmSet$isPaymentReserved(boolean isPaymentReserved) {
        this.isPaymentReserved = isPaymentReserved;
    }

    public String realmGet$voucherId() {
        return voucherId;
    }

    public void realmSet$voucherId(String voucherId) {
        this.voucherId = voucherId;
    }

    public double realmGet$voucherAmount() {
        return voucherAmount;
    }

    public void realmSet$voucherAmount(double voucherAmount) {
        this.voucherAmount = voucherAmount;
    }

    public String realmGet$voucherCurrency() {
        return voucherCurrency;
    }

    public void realmSet$voucherCurrency(String voucherCurrency) {
        this.voucherCurrency = voucherCurrency;
    }

    public Date realmGet$voucherValidity() {
        return voucherValidity;
    }

    public void realmSet$voucherValidity(Date voucherValidity) {
        this.voucherValidity = voucherValidity;
    }
}
