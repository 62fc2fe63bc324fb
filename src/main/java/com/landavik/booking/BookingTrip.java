/*
 * Holds an immutable snapshot of a booked trip, read through the Booking accessors. Values are
 * gathered in the nested Builder and handed to the private constructor by build. The Builder
 * starts status, route, price, contact info, delivery company, options, custom fields and vehicle
 * status with non-null defaults, so a sparsely filled trip can still be read, unless a setter
 * passes null. fromBooking seeds a Builder from any existing Booking so a caller can change a few
 * values and build a new trip. Equality and hashing cover every field except routeCoordinates.
 */
package com.landavik.booking;

import com.landavik.booking.models.Booking;
import com.landavik.booking.models.DeliveryCompany;
import com.landavik.booking.models.TripProduct;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripOptions;
import com.landavik.booking.trip.TripPrice;
import com.landavik.booking.trip.TripRoute;
import com.landavik.booking.trip.TripStatus;
import com.landavik.booking.trip.TripVehicleStatus;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.CoordinateModel;
import com.landavik.payment.Payment;
import com.landavik.vouchers.Voucher;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.joda.time.DateTime;

/**
 * A booked trip with all its details. Unset points are StreetLocation.EMPTY and an unset status is Unknown.
 */
public final class BookingTrip implements Booking {

    private final TripId id;
    private final TripStatus status;
    /**
     * canModify, canCancel, isPreBooked and isPaymentReserved are primitives, so any flag that was
     * never set reads false.
     */
    private final boolean canModify;
    private final boolean canCancel;
    /**
     * Boxed, unlike the flags, so it stays null when never set; rating is likewise null until a
     * value is given.
     */
    private final Boolean canLeaveFeedback;
    private final Integer rating;
    private final TripRoute route;
    private final DateTime orderDate;
    private final DateTime pickupTime;
    private final TripPrice price;
    private final TripContactInfo contactInfo;
    private final boolean isPreBooked;
    private final DateTime arrivalTime;
    private final String messageToDriver;
    private final DeliveryCompany deliveryCompanyInformation;
    private final TripOptions options;
    /**
     * Defaults to Collections.emptyList(), which is immutable, so adding to the list of a trip
     * built without custom fields throws UnsupportedOperationException.
     */
    private final List<CustomField> customFields;
    private final Payment paymentData;
    private final TripVehicleStatus vehicleStatus;
    private final String publicOrderId;
    private final TripProduct product;
    private final boolean isPaymentReserved;
    private final Voucher voucher;
    /**
     * Left out of equals and hashCode, so two trips differing only in these coordinates compare
     * equal; null unless set.
     */
    private final List<CoordinateModel> routeCoordinates;

    /**
     * Copies the builder's references one by one, without null checks or list copies, so a list
     * passed to a setter stays shared with the built trip.
     */
    private BookingTrip(Builder builder) {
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
        this.arrivalTime = builder.arrivalTime;
        this.messageToDriver = builder.messageToDriver;
        this.deliveryCompanyInformation = builder.deliveryCompanyInformation;
        this.options = builder.options;
        this.customFields = builder.customFields;
        this.paymentData = builder.paymentData;
        this.vehicleStatus = builder.vehicleStatus;
        this.publicOrderId = builder.publicOrderId;
        this.product = builder.product;
        this.isPaymentReserved = builder.isPaymentReserved;
        this.voucher = builder.voucher;
        this.routeCoordinates = builder.routeCoordinates;
    }

    /**
     * Each call returns a fresh Builder holding the defaults, so two callers never share one.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * A builder holding every value of the given booking, to change some of them.
     */
    public static Builder fromBooking(Booking booking) {
        // Calls every setter with the source's value, replacing each Builder default even when the
        // source returns null; a null status from the source therefore stays null instead of
        // becoming Unknown. Accepts any Booking, not only a BookingTrip.
        return builder()
                .setId(booking.id())
                .setStatus(booking.status())
                .setCanModify(booking.canModify())
                .setCanCancel(booking.canCancel())
                .setCanLeaveFeedback(booking.canLeaveFeedback())
                .setRating(booking.rating())
                .setRoute(booking.route())
                .setOrderDate(booking.orderDate())
                .setPickupTime(booking.pickupTime())
                .setPrice(booking.price())
                .setContactInfo(booking.contactInfo())
                .setIsPreBooked(booking.isPreBooked())
                .setArrivalTime(booking.arrivalTime())
                .setMessageToDriver(booking.messageToDriver())
                .setDeliveryCompanyInformation(booking.deliveryCompanyInformation())
                .setOptions(booking.options())
                .setCustomFields(booking.customFields())
                .setPaymentData(booking.paymentData())
                .setVehicleStatus(booking.vehicleStatus())
                .setPublicOrderId(booking.publicOrderId())
                .setProduct(booking.product())
                .setIsPaymentReserved(booking.isPaymentReserved())
                .setVoucher(booking.voucher())
                .setRouteCoordinates(booking.routeCoordinates());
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
    public DateTime arrivalTime() {
        return arrivalTime;
    }

    @Override
    public String messageToDriver() {
        return messageToDriver;
    }

    @Override
    public DeliveryCompany deliveryCompanyInformation() {
        return deliveryCompanyInformation;
    }

    @Override
    public TripOptions options() {
        return options;
    }

    @Override
    public List<CustomField> customFields() {
        return customFields;
    }

    @Override
    public Payment paymentData() {
        return paymentData;
    }

    @Override
    public TripVehicleStatus vehicleStatus() {
        return vehicleStatus;
    }

    @Override
    public String publicOrderId() {
        return publicOrderId;
    }

    @Override
    public TripProduct product() {
        return product;
    }

    @Override
    public boolean isPaymentReserved() {
        return isPaymentReserved;
    }

    @Override
    public Voucher voucher() {
        return voucher;
    }

    @Override
    public List<CoordinateModel> routeCoordinates() {
        return routeCoordinates;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Only another BookingTrip can be equal; a different Booking implementation holding
        // identical values compares unequal.
        if (!(o instanceof BookingTrip)) {
            return false;
        }
        final BookingTrip that = (BookingTrip) o;
        // Primitive flags compare with ==, the rest with Objects.equals so two nulls match; the
        // fields are exactly those hashCode uses, and both lists must change together when a field
        // is added.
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
                && isPreBooked == that.isPreBooked
                && Objects.equals(arrivalTime, that.arrivalTime)
                && Objects.equals(messageToDriver, that.messageToDriver)
                && Objects.equals(deliveryCompanyInformation, that.deliveryCompanyInformation)
                && Objects.equals(options, that.options)
                && Objects.equals(customFields, that.customFields)
                && Objects.equals(paymentData, that.paymentData)
                && Objects.equals(vehicleStatus, that.vehicleStatus)
                && Objects.equals(publicOrderId, that.publicOrderId)
                && Objects.equals(product, that.product)
                && isPaymentReserved == that.isPaymentReserved
                && Objects.equals(voucher, that.voucher);
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes the four booleans and hashes the same 23 fields equals compares, so
        // equal trips always get equal hashes.
        return Objects.hash(id, status, canModify, canCancel, canLeaveFeedback, rating, route, orderDate, pickupTime, price, contactInfo, isPreBooked, arrivalTime, messageToDriver, deliveryCompanyInformation, options, customFields, paymentData, vehicleStatus, publicOrderId, product, isPaymentReserved, voucher);
    }

    /**
     * Mutable and without synchronization, so one builder belongs on one thread; build may be
     * called repeatedly, each call giving a new trip from the current values.
     */
    public static final class Builder {
        private TripId id;
        /**
         * Unknown by default; BookingTripDetailsStatus has no case for it, so a trip built without
         * a status gets the unknown title from the default branch.
         */
        private TripStatus status = TripStatus.Unknown;
        private boolean canModify;
        private boolean canCancel;
        private Boolean canLeaveFeedback;
        private Integer rating;
        /**
         * All three route points start as StreetLocation.EMPTY rather than the route being null.
         */
        private TripRoute route = ImmutableTripRoute.create(StreetLocation.EMPTY, StreetLocation.EMPTY, StreetLocation.EMPTY);
        private DateTime orderDate;
        private DateTime pickupTime;
        /**
         * Price, contact info, delivery company and options start as objects rather than null, so
         * their getters can be used on a trip that never set them.
         */
        private TripPrice price = new ImmutableTripPrice("", null, null);
        private TripContactInfo contactInfo = TripContactInfo.create("", "", null);
        private boolean isPreBooked;
        private DateTime arrivalTime;
        private String messageToDriver;
        private DeliveryCompany deliveryCompanyInformation = DeliveryCompany.EMPTY;
        private TripOptions options = new ImmutableTripOptions(Collections.emptyList());
        private List<CustomField> customFields = Collections.emptyList();
        private Payment paymentData;
        /**
         * Starts with an empty coordinate rather than null; BookingTripDetailsStatus.eta still
         * checks for null because a setter may store one.
         */
        private TripVehicleStatus vehicleStatus = ImmutableTripVehicleStatus.create(Coordinate.EMPTY, -1);
        private String publicOrderId;
        private TripProduct product;
        private boolean isPaymentReserved;
        private Voucher voucher;
        /**
         * Like id, the times, payment data, product and voucher, this has no default and stays
         * null until set.
         */
        private List<CoordinateModel> routeCoordinates;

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

        public Builder setArrivalTime(DateTime arrivalTime) {
            this.arrivalTime = arrivalTime;
            return this;
        }

        public Builder setMessageToDriver(String messageToDriver) {
            this.messageToDriver = messageToDriver;
            return this;
        }

        public Builder setDeliveryCompanyInformation(DeliveryCompany deliveryCompanyInformation) {
            this.deliveryCompanyInformation = deliveryCompanyInformation;
            return this;
        }

        public Builder setOptions(TripOptions options) {
            this.options = options;
            return this;
        }

        public Builder setCustomFields(List<CustomField> customFields) {
            this.customFields = customFields;
            return this;
        }

        public Builder setPaymentData(Payment paymentData) {
            this.paymentData = paymentData;
            return this;
        }

        public Builder setVehicleStatus(TripVehicleStatus vehicleStatus) {
            this.vehicleStatus = vehicleStatus;
            return this;
        }

        public Builder setPublicOrderId(String publicOrderId) {
            this.publicOrderId = publicOrderId;
            return this;
        }

        public Builder setProduct(TripProduct product) {
            this.product = product;
            return this;
        }

        public Builder setIsPaymentReserved(boolean isPaymentReserved) {
            this.isPaymentReserved = isPaymentReserved;
            return this;
        }

        public Builder setVoucher(Voucher voucher) {
            this.voucher = voucher;
            return this;
        }

        public Builder setRouteCoordinates(List<CoordinateModel> routeCoordinates) {
            this.routeCoordinates = routeCoordinates;
            return this;
        }

        /**
         * Validates nothing; a trip with a null id or null status builds without error.
         */
        public BookingTrip build() {
            return new BookingTrip(this);
        }
    }
}
