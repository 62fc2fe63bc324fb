/*
 * Collects the fields sent to create a booking: times, expected price, passengers, payment data,
 * route, passenger contact, comment, voucher, attributes and product selection. From, To and Via
 * are typed as the TripAddress interface, and Gson writes the fields of the runtime class, so a
 * TripAddressRoad adds its own Type key.
 */
package com.landavik.network.booking.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class CreateBookingQuery {

    @SerializedName("DeviceToken") public String pushToken;

    @SerializedName("DestinationTime") public String destinationTime;

    @SerializedName("PickupTime") public String pickupTime;

    @SerializedName("PriceType") public String priceType;

    @SerializedName("CollisionToken") public String collisionToken;

    @SerializedName("ExpectedPrice") public Double expectedPrice;

    @SerializedName("ExpectedCurrency") public String expectedCurrency;

    @SerializedName("PassengersOption") public Integer passengersOption;

    @SerializedName("PaymentDeviceData") public String paymentDeviceData;

    @SerializedName("PaymentVerificationNonce") public String paymentVerificationNonce;

    @SerializedName("PaymentId") public Integer paymentId;

    @SerializedName("From") public TripAddress from;

    @SerializedName("To") public TripAddress to;

    @SerializedName("Via") public TripAddress via;

    @SerializedName("FirstName") public String firstName;

    @SerializedName("LastName") public String lastName;

    @SerializedName("MobilePhoneNumber") public String mobilePhoneNumber;

    @SerializedName("Comment") public String comment;

    /**
     * This key is spelled voucherId in lower camel case, unlike the others, and must match what
     * the server reads exactly.
     */
    @SerializedName("voucherId") public String voucherId;

    @SerializedName("OrderAttributes") public List<String> orderAttributes;

    @SerializedName("FieldList") public Map<Integer, String> fieldList;

    @SerializedName("Product") public ProductRequestModel product;
}
