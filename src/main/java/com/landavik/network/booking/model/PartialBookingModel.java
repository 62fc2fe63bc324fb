/*
 * Holds a shorter booking record read from JSON, with id, names, status, dates, addresses, price
 * and action flags, and turns its addresses into a TripRoute. Unlike BookingModel, the order date
 * comes from the CreatedDate key as a DateTime. canCancel and canModify are primitives, so an
 * absent key reads as false.
 */
package com.landavik.network.booking.model;

import com.landavik.api.entity.Address;
import com.landavik.booking.ImmutableTripRoute;
import com.landavik.booking.trip.TripRoute;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.address.transformer.StreetLocationTransformer;
import com.google.gson.annotations.SerializedName;

import org.joda.time.DateTime;

public class PartialBookingModel {

    @SerializedName("OrderId") public String id;

    @SerializedName("FirstName") public String firstName;

    @SerializedName("LastName") public String lastName;

    @SerializedName("Status") public String status;

    @SerializedName("CreatedDate") public DateTime orderDate;

    @SerializedName("From") public Address fromAddress;

    @SerializedName("To") public Address toAddress;

    @SerializedName("Via") public Address viaAddress;

    @SerializedName("PickupTime") public String pickupTime;

    @SerializedName("IsTravelNow") public boolean isTravelNow;

    @SerializedName("Rating") public Integer rating;

    @SerializedName("Price") public Double price;

    @SerializedName("Currency") public String currency;

    @SerializedName("CanCancel") public boolean canCancel;

    @SerializedName("CanModify") public boolean canModify;

    @SerializedName("CanLeaveFeedback") public Boolean canLeaveFeedback;

    /**
     * Converts each non-null address with StreetLocationTransformer and uses StreetLocation.EMPTY
     * for a null one. A booking with only From and To therefore gives a route whose via is EMPTY,
     * passed in the order from, to, via.
     */
    public TripRoute intoTripRoute() {

        StreetLocation from = StreetLocation.EMPTY;
        if (this.fromAddress != null) {
            from = StreetLocationTransformer.asStreetLocation(this.fromAddress);
        }

        StreetLocation to = StreetLocation.EMPTY;
        if (this.toAddress != null) {
            to = StreetLocationTransformer.asStreetLocation(this.toAddress);
        }

        StreetLocation via = StreetLocation.EMPTY;
        if (this.viaAddress != null) {
            via = StreetLocationTransformer.asStreetLocation(this.viaAddress);
        }

        return ImmutableTripRoute.create(from, to, via);
    }
}
