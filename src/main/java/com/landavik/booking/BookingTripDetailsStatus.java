/*
 * Turns a Booking into the text of its status card: the Builder, holding a Translate, picks a
 * title by trip status and a subtitle from the pickup time, the estimated arrival or the car's
 * ETA. Only Underway carries the driver's rating and only External carries extra information; all
 * other statuses leave both null. Translation happens inside create, so a built status holds
 * finished strings only.
 */
package com.landavik.booking;

import com.landavik.R;
import com.landavik.booking.models.Booking;
import com.landavik.content.base.translate.JodaDateTimeFormatter;
import com.landavik.util.DateUtil;
import com.landavik.util.LandavikDateTimeFormatter;
import com.landavik.util.Translate;

import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * What a booked trip's status card says: a title for the status, a subtitle with the time that
 * matters in it, the driver's rating while the car is on its way, and extra information for trips
 * handled outside the app.
 */
public class BookingTripDetailsStatus {

    private final String title;
    private final String subtitle;
    @Nullable
    private final Double rating;
    @Nullable
    private final String additionalInformation;

    private BookingTripDetailsStatus(String title, String subtitle, @Nullable Double rating,
                                     @Nullable String additionalInformation) {
        this.title = title;
        this.subtitle = subtitle;
        this.rating = rating;
        this.additionalInformation = additionalInformation;
    }

    public static Builder builder(Translate translate) {
        return new Builder(translate);
    }

    public String getTitle() {
        return title;
    }

    /**
     * The subtitle; "" when the status has none, since the status row always shows one.
     */
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * The driver's rating, or null.
     */
    @Nullable
    public Double getRating() {
        return rating;
    }

    @Nullable
    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public static class Builder {

        private final Translate translate;

        private Builder(Translate translate) {
            this.translate = translate;
        }

        /**
         * The status of the booking; a status the app does not know reads as unknown.
         */
        public BookingTripDetailsStatus create(Booking booking) {
            // A null status throws NullPointerException here, as any switch on a null enum does;
            // Unknown and every status without a case take the default branch.
            switch (booking.status()) {
                case Pending:
                    return status(R.string.booking_status_pending, pickupTime(booking), null, null);
                case Idle:
                    return status(R.string.booking_status_idle, pickupTime(booking), null, null);
                case SearchingForCar:
                    return status(R.string.booking_status_searching, pickupTime(booking), null, null);
                case SearchingNewCab:
                    return status(R.string.booking_status_searching_new_car, pickupTime(booking), null, null);
                case Underway:
                    // Underway shows the car's ETA instead of the pickup time, together with the
                    // driver's rating.
                    return status(R.string.booking_status_underway, eta(booking), driverRating(booking), null);
                case WithCustomer:
                    // WithCustomer shows the estimated arrival at the destination instead of the
                    // pickup time.
                    return status(R.string.booking_status_with_customer, arrivalTime(booking), null, null);
                case Completed:
                    return status(R.string.booking_status_completed, pickupTime(booking), null, null);
                case Cancelled:
                    return status(R.string.booking_status_cancelled, pickupTime(booking), null, null);
                case External:
                    return status(R.string.booking_status_external, pickupTime(booking), null,
                            translate.fromId(R.string.booking_status_external_information));
                default:
                    return status(R.string.booking_status_unknown, pickupTime(booking), null, null);
            }
        }

        private BookingTripDetailsStatus status(int title, @Nullable String subtitle, @Nullable Double rating,
                                                @Nullable String additionalInformation) {
            // Resolves the title resource id to text here and turns a null subtitle into an empty
            // one.
            return new BookingTripDetailsStatus(translate.fromId(title), subtitle != null ? subtitle : "", rating,
                    additionalInformation);
        }

        /**
         * E.g. "Today 14:30" or "9 December 14:30".
         */
        @Nullable
        private String pickupTime(Booking booking) {
            DateTime pickupTime = booking.pickupTime();
            if (pickupTime == null) {
                return null;
            }
            // Joins the compact relative date and the locale-formatted time with a single space; a
            // null pickup time yields null, which status stores as an empty subtitle.
            return DateUtil.formatDefaultRelativeDate(LandavikDateTimeFormatter.Formatter.CompactDate, pickupTime).toString(translate)
                    + " " + JodaDateTimeFormatter.formatTimeDefaultLocale(pickupTime);
        }

        @Nullable
        private String arrivalTime(Booking booking) {
            DateTime arrivalTime = booking.arrivalTime();
            // A null arrival time gives null and so an empty subtitle; otherwise the
            // locale-formatted time fills the estimated-arrival format string.
            return arrivalTime == null ? null
                    : translate.fromId(R.string.booking_active_estimatedarrival_format, JodaDateTimeFormatter.formatTimeDefaultLocale(arrivalTime));
        }

        /**
         * The car's time to the pickup in whole minutes, rounded up; null while it is unknown.
         */
        @Nullable
        private String eta(Booking booking) {
            if (booking.vehicleStatus() == null || booking.vehicleStatus().getEtaSeconds() < 0) {
                return null;
            }
            // Adding 59 before the integer division rounds up: 61 seconds gives 120 / 60 = 2, 60
            // seconds gives 1, and 0 seconds gives 0.
            int minutes = (booking.vehicleStatus().getEtaSeconds() + 59) / 60;
            return translate.fromId(R.string.booking_status_eta_format, minutes);
        }

        @Nullable
        private Double driverRating(Booking booking) {
            // A null delivery company or a null driver returns null, so an Underway card without
            // driver details shows no rating.
            if (booking.deliveryCompanyInformation() == null || booking.deliveryCompanyInformation().driver() == null) {
                return null;
            }
            return booking.deliveryCompanyInformation().driver().rating;
        }
    }
}
