/*
 * Carries a trip calculation's values as a read-only TripCalculation filled in through a builder.
 * Callers get a Builder from builder(), call any of its setters in any order, then call build(),
 * which copies the builder's current fields into a new instance. Fields that were never set stay
 * null, including the Boolean travel-now flag and both lists. The lists are stored as the
 * references passed in, so this object and the caller share their contents.
 */
package com.landavik.booking;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.Promotion;
import com.landavik.network.booking.model.CampaignRegionTripModel;

import java.util.List;

import org.joda.time.DateTime;

/**
 * A trip calculation's values.
 */
public final class ImmutableTripCalculation implements TripCalculation {

    private final DateTime pickupTime;
    private final DateTime arrivalTime;
    private final BookingPrice bookingPrice;
    private final List<Promotion> promotions;
    private final List<String> orderAttributes;
    private final CampaignRegionTripModel campaignRegionArea;
    private final Address fromAddress;
    private final Address toAddress;
    private final Address viaAddress;
    /**
     * This is a boxed Boolean, so an unset flag is null rather than false.
     */
    private final Boolean isTravelNow;

    /**
     * Reads every field from the builder once, at construction, so setter calls on the same
     * builder after build() leave this instance unchanged.
     */
    private ImmutableTripCalculation(Builder builder) {
        this.pickupTime = builder.pickupTime;
        this.arrivalTime = builder.arrivalTime;
        this.bookingPrice = builder.bookingPrice;
        // This is the same list reference the builder received, with no defensive copy taken.
        this.promotions = builder.promotions;
        this.orderAttributes = builder.orderAttributes;
        this.campaignRegionArea = builder.campaignRegionArea;
        this.fromAddress = builder.fromAddress;
        this.toAddress = builder.toAddress;
        this.viaAddress = builder.viaAddress;
        this.isTravelNow = builder.isTravelNow;
    }

    /**
     * Each call returns a fresh Builder with every field null.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public DateTime getPickupTime() {
        return pickupTime;
    }

    @Override
    public DateTime getArrivalTime() {
        return arrivalTime;
    }

    @Override
    public BookingPrice getBookingPrice() {
        return bookingPrice;
    }

    @Override
    public List<Promotion> getPromotions() {
        return promotions;
    }

    @Override
    public List<String> getOrderAttributes() {
        return orderAttributes;
    }

    @Override
    public CampaignRegionTripModel getCampaignRegionArea() {
        return campaignRegionArea;
    }

    @Override
    public Address getFromAddress() {
        return fromAddress;
    }

    @Override
    public Address getToAddress() {
        return toAddress;
    }

    @Override
    public Address getViaAddress() {
        return viaAddress;
    }

    /**
     * Returns null when the builder never set the flag, so callers that unbox the result must
     * handle that case.
     */
    @Override
    public Boolean isTravelNow() {
        return isTravelNow;
    }

    /**
     * A mutable builder with no synchronization; each setter returns this for chaining, and a
     * later call to the same setter overwrites the earlier value.
     */
    public static final class Builder {
        private DateTime pickupTime;
        private DateTime arrivalTime;
        private BookingPrice bookingPrice;
        private List<Promotion> promotions;
        private List<String> orderAttributes;
        private CampaignRegionTripModel campaignRegionArea;
        private Address fromAddress;
        private Address toAddress;
        private Address viaAddress;
        private Boolean isTravelNow;

        private Builder() {
        }

        public Builder setPickupTime(DateTime pickupTime) {
            this.pickupTime = pickupTime;
            return this;
        }

        public Builder setArrivalTime(DateTime arrivalTime) {
            this.arrivalTime = arrivalTime;
            return this;
        }

        public Builder setBookingPrice(BookingPrice bookingPrice) {
            this.bookingPrice = bookingPrice;
            return this;
        }

        public Builder setPromotions(List<Promotion> promotions) {
            this.promotions = promotions;
            return this;
        }

        public Builder setOrderAttributes(List<String> orderAttributes) {
            this.orderAttributes = orderAttributes;
            return this;
        }

        public Builder setCampaignRegionArea(CampaignRegionTripModel campaignRegionArea) {
            this.campaignRegionArea = campaignRegionArea;
            return this;
        }

        public Builder setFromAddress(Address fromAddress) {
            this.fromAddress = fromAddress;
            return this;
        }

        public Builder setToAddress(Address toAddress) {
            this.toAddress = toAddress;
            return this;
        }

        public Builder setViaAddress(Address viaAddress) {
            this.viaAddress = viaAddress;
            return this;
        }

        public Builder setIsTravelNow(Boolean isTravelNow) {
            this.isTravelNow = isTravelNow;
            return this;
        }

        /**
         * Can be called more than once; each call takes a separate snapshot of the current values.
         */
        public ImmutableTripCalculation build() {
            return new ImmutableTripCalculation(this);
        }
    }
}
