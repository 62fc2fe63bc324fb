/*
 * Holds one booking as read from JSON by Gson, each public field bound by @SerializedName to a key
 * of exactly that spelling, so a key renamed on either side leaves its field at its default. It
 * carries route addresses, times, status and action flags, contact and notification choices,
 * vehicle position, the chosen product with options, and pricing and payment data. Nothing here
 * computes or checks values; other code reads the fields directly.
 */
package com.landavik.network.booking.model;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.DeliveryCompanyInformation;
import com.landavik.api.entity.PaymentType;
import com.landavik.vouchers.model.VoucherModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class BookingModel {
    @SerializedName("PublicOrderId") public String publicOrderId;

    @SerializedName("OrderAttributes") public List<String> orderAttributes;

    @SerializedName("From") public Address from;

    @SerializedName("To") public Address to;

    @SerializedName("Via") public Address via;

    @SerializedName("AllowRouting") public boolean allowRouting;

    @SerializedName("PickupTime") public String pickupTime;

    @SerializedName("DestinationTime") public String destinationTime;

    @SerializedName("OrderDate") public String orderDate;

    /**
     * The key OrderId fills id, while PublicOrderId fills the separate publicOrderId field;
     * nothing here ties the two together.
     */
    @SerializedName("OrderId") public String id;

    @SerializedName("Status") public String status;

    /**
     * A boxed Boolean, so a response without this key leaves it null rather than false, and
     * callers must handle three states.
     */
    @SerializedName("CanCancel") public Boolean canCancel;

    @SerializedName("CanModify") public Boolean canModify;

    @SerializedName("CanLeaveFeedback") public Boolean canLeaveFeedback;

    @SerializedName("Rating") public Integer rating;

    /**
     * Gson reads the JSON object's keys, which are strings, and parses them into Integer keys; a
     * key that is not a number makes parsing fail.
     */
    @SerializedName("FieldList") public Map<Integer, String> fieldList;

    @SerializedName("Comment") public String comment;

    @SerializedName("FirstName") public String firstName;

    @SerializedName("LastName") public String lastName;

    @SerializedName("MobilePhoneNumber") public String mobilePhoneNumber;

    @SerializedName("PushNotification1") public Boolean push1Notification;

    @SerializedName("PushNotification2") public Boolean push2Notification;

    @SerializedName("SMSNotification") public Boolean smsNotification;

    @SerializedName("Product") public TripProduct tripProduct;

    @SerializedName("DeliveryCompanyInformation") public DeliveryCompanyInformation[] deliveryCompanyInformations;

    @SerializedName("VehicleLatitude") public Double vehicleLatitude;

    @SerializedName("VehicleLongitude") public Double vehicleLongitude;

    @SerializedName("VehicleETA") public Double vehicleEta;

    @SerializedName("VehicleETAInSeconds") public Integer vehicleEtaSeconds;

    @SerializedName("PassengersOption") public Integer passengersOption;

    /**
     * A primitive double, so an absent key leaves 0.0, which can't be told apart from a real zero,
     * unlike the nullable price.
     */
    @SerializedName("DiscountAmount") public double discountAmount;

    @SerializedName("PriceType") public String priceType;

    @SerializedName("FeeAmount") public double feeAmount;

    @SerializedName("BaseExcludingProduct") public double basePriceExcludingProduct;

    @SerializedName("Voucher") public VoucherModel voucherModel;

    @SerializedName("PaymentReserved") public boolean paymentReserved;

    @SerializedName("PaymentType") public PaymentType payment;

    @SerializedName("Price") public Double price;

    @SerializedName("Currency") public String currency;

    @SerializedName("IsTravelNow") public boolean isTravelNow;

    @SerializedName("StationWagon") public boolean stationWagon;

    @SerializedName("EnvironmentallyFriendlyCar") public boolean environmentallyFriendlyCar;
}
