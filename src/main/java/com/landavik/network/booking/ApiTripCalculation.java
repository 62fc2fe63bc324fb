/*
 * Trip calculation repository backed by ClientApi. A BookingOrder is passed straight to the API.
 * PresetBookingData is first translated into a TripCalculationQuery: the from and to coordinates
 * are always set, via and product only when present, and a pickup or destination time depending on
 * the booking time type. Either way the caller gets the API's Single of a TripCalculationEvent.
 */
package com.landavik.network.booking;

import com.landavik.booking.BookingOrder;
import com.landavik.booking.PresetBookingData;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.booking.models.OrderOption;
import com.landavik.booking.repository.TripCalculationRepository;
import com.landavik.content.base.translate.JodaDateTimeFormatter;
import com.landavik.network.ClientApi;
import com.landavik.network.booking.model.ProductRequestModel;
import com.landavik.network.booking.model.TripAddressGps;
import com.landavik.network.booking.model.TripCalculationQuery;
import com.landavik.util.LandavikDateTimeFormatter;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.joda.time.DateTime;

public class ApiTripCalculation implements TripCalculationRepository {

    private final ClientApi clientApi;

    @Inject
    public ApiTripCalculation(final ClientApi clientApi) {
        this.clientApi = clientApi;
    }

    @Override
    @Nonnull
    public Single<TripCalculationEvent> performTripCalculation(@Nonnull final BookingOrder bookingOrder) {
        return clientApi.getTripCalculation(bookingOrder);
    }

    @Nonnull
    @Override
    public Single<TripCalculationEvent> performTripCalculation(final PresetBookingData data) {

        TripCalculationQuery query = new TripCalculationQuery();

        // from() and to() are dereferenced without null checks, so the preset data must have both
        // endpoints.
        query.from = new TripAddressGps(data.from().latitude(), data.from().longitude());
        query.to = new TripAddressGps(data.to().latitude(), data.to().longitude());
        if (data.via() != null) {
            query.via = new TripAddressGps(data.via().latitude(), data.via().longitude());
        }
        if (data.product() != null) {
            // The product, sub-product and options are each sent only as their ids.
            List<String> optionIds = new ArrayList<>();
            for (OrderOption option : data.product().getOptions()) {
                optionIds.add(option.getId());
            }
            query.product = new ProductRequestModel(
                    data.product().getProduct().getId(),
                    data.product().getSubProduct().getId(),
                    optionIds);
        }
        if (data.bookingTime() != null) {
            // Pickup sets pickupTime and Arrival sets destinationTime. Now leaves both unset. Any
            // other type throws IllegalStateException instead of sending a query without its time.
            switch (data.bookingTime().getType()) {
                case Pickup:
                    query.pickupTime = formatTime(data.bookingTime().getTime());
                    break;
                case Arrival:
                    query.destinationTime = formatTime(data.bookingTime().getTime());
                    break;
                case Now:
                    break;
                default:
                    throw new IllegalStateException("There is no implementation for this BookingTimeType");
            }
        }

        return clientApi.getTripCalculation(query);
    }

    /**
     * Creates a new formatter on each call and formats with the ISO pattern without a time zone.
     */
    private static String formatTime(final DateTime time) {
        return new JodaDateTimeFormatter().formatDateTime(
                LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, time);
    }
}
