/*
 * Represents one booked trip from a booking search as an immutable PartialBooking value. Callers
 * take a Builder from builder(), set the fields they have, and call build(), which copies the
 * builder into a new instance. The builder starts status, route, price and contact info at
 * non-null defaults, so those stay usable when the search omits them, while the id, dates, rating
 * and feedback flag stay null until set. Equality and hashing cover all twelve fields.
 */
package com.landavik.booking;

import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripPrice;
import com.landavik.booking.trip.TripRoute;
import com.landavik.booking.trip.TripStatus;
import com.landavik.models.address.StreetLocation;

import java.util.Objects;

import org.joda.time.DateTime;

/**
 * A booked trip as a booking search returns it.
 */
public final class PartialBookingTrip implements PartialBooking {

    private final TripId id;
    private final TripStatus status;
    private final boolean canModify;
    private final boolean canCancel;
    /**
     * Boxed, so null means the search gave no answer, which is kept apart from false; rating is
     * likewise null when unset.
     */
    private final Boolean canLeaveFeedback;
    private final Integer rating;
    private final TripRoute route;
    private final DateTime orderDate;
    private final DateTime pickupTime;
    private final TripPrice price;
    private final TripContactInfo contactInfo;
    private final boolean isPreBooked;

    /**
     * Copies every builder field once, so later setter calls on the builder do not change this
     * instance.
     */
    private PartialBookingTrip(Builder builder) {
        this.id = builder.id;
        this.status = builder.status;
        this.canModify = builder.canModify;
        this.canCancel = builder.canCancel;
        this.canLeaveFeedback = builder.canLeaveFeedback;
        this.rating = builder.rating;
        this.route = builder.route;
        this.orderDate = builder.orderDate;
        this.pickupTime = builder.pickupTime;
        this.price = builder.price;
        this.contactInfo = builder.contactInfo;
        this.isPreBooked = builder.isPreBooked;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public TripId id() {
        return id;
    }

    @Override
    public TripStatus status() {
        return status;
    }

    @Override
    public boolean canModify() {
        return canModify;
    }

    @Override
    public boolean canCancel() {
        return canCancel;
    }

    /**
     * May return null, so callers that unbox the result must handle the unset case.
     */
    @Override
    public Boolean canLeaveFeedback() {
        return canLeaveFeedback;
    }

    @Override
    public Integer rating() {
        return rating;
    }

    @Override
    public TripRoute route() {
        return route;
    }

    @Override
    public DateTime orderDate() {
        return orderDate;
    }

    @Override
    public DateTime pickupTime() {
        return pickupTime;
    }

    @Override
    public TripPrice price() {
        return price;
    }

    @Override
    public TripContactInfo contactInfo() {
        return contactInfo;
    }

    @Override
    public boolean isPreBooked() {
        return isPreBooked;
    }

    @Override
    public boolean equals(Object o) {
        // Returns early when the object is compared with itself, before the field-by-field
        // comparison.
        if (o == this) {
            return true;
        }
        if (!(o instanceof PartialBookingTrip)) {
            return false;
        }
        final PartialBookingTrip that = (PartialBookingTrip) o;
        // Compares all twelve fields: the nullable ones through Objects.equals, so two unset
        // values match, and the primitive flags with ==.
        return Objects.equals(id, that.id)
                && Objects.equals(status, that.status)
                && canModify == that.canModify
                && canCancel == that.canCancel
                && Objects.equals(canLeaveFeedback, that.canLeaveFeedback)
                && Objects.equals(rating, that.rating)
                && Objects.equals(route, that.route)
                && Objects.equals(orderDate, that.orderDate)
                && Objects.equals(pickupTime, that.pickupTime)
                && Objects.equals(price, that.price)
                && Objects.equals(contactInfo, that.contactInfo)
                && isPreBooked == that.isPreBooked;
    }

    @Override
    public int hashCode() {
        // Hashes the same twelve fields that equals compares, which keeps the two consistent;
        // Objects.hash boxes the booleans.
        return Objects.hash(id, status, canModify, canCancel, canLeaveFeedback, rating, route, orderDate, pickupTime, price, contactInfo, isPreBooked);
    }

    /**
     * A mutable builder with no synchronization; setters return this for chaining and may be
     * called in any order, and the last call to a setter wins.
     */
    public static final class Builder {
        private TripId id;
        /**
         * Defaults to Unknown, so a trip built without a status still has one.
         */
        private TripStatus status = TripStatus.Unknown;
        private boolean canModify;
        private boolean canCancel;
        private Boolean canLeaveFeedback;
        private Integer rating;
        /**
         * The default route is three StreetLocation.EMPTY points, so route() is not null unless
         * setRoute(null) is called.
         */
        private TripRoute route = ImmutableTripRoute.create(StreetLocation.EMPTY, StreetLocation.EMPTY, StreetLocation.EMPTY);
        private DateTime orderDate;
        private DateTime pickupTime;
        /**
         * The default price is empty: type "", no amount and no currency, with breakdown parts set
         * to 0 by the short constructor.
         */
        private TripPrice price = new ImmutableTripPrice("", null, null);
        /**
         * The default contact has blank names and no phone number, built through
         * TripContactInfo.create.
         */
        private TripContactInfo contactInfo = TripContactInfo.create("", "", null);
        private boolean isPreBooked;

        private Builder() {
        }

        public Builder setId(TripId id) {
            this.id = id;
            return this;
        }

        public Builder setStatus(TripStatus status) {
            this.status = status;
            return this;
        }

        public Builder setCanModify(boolean canModify) {
            this.canModify = canModify;
            return this;
        }

        public Builder setCanCancel(boolean canCancel) {
            this.canCancel = canCancel;
            return this;
        }

        public Builder setCanLeaveFeedback(Boolean canLeaveFeedback) {
            this.canLeaveFeedback = canLeaveFeedback;
            return this;
        }

        public Builder setRating(Integer rating) {
            this.rating = rating;
            return this;
        }

        public Builder setRoute(TripRoute route) {
            this.route = route;
            return this;
        }

        public Builder setOrderDate(DateTime orderDate) {
            this.orderDate = orderDate;
            return this;
        }

        public Builder setPickupTime(DateTime pickupTime) {
            this.pickupTime = pickupTime;
            return this;
        }

        public Builder setPrice(TripPrice price) {
            this.price = price;
            return this;
        }

        public Builder setContactInfo(TripContactInfo contactInfo) {
            this.contactInfo = contactInfo;
            return this;
        }

        public Builder setIsPreBooked(boolean isPreBooked) {
            this.isPreBooked = isPreBooked;
            return this;
        }

        /**
         * Can be called repeatedly, and each call produces an independent instance; unless
         * replaced, the default route, price and contact objects are shared by every instance this
         * builder makes.
         */
        public PartialBookingTrip build() {
            return new PartialBookingTrip(this);
        }
    }
}
