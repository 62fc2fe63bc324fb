/*
 * Turns trip-calculation responses from the network into booking-layer values and events.
 * fromTripResponse maps each ApiResponse of a TripModel. A successful response goes through
 * intoTripCalculation and becomes an immutable TripCalculation. A failed one is sorted by its
 * warning type into a TripCalculationEvent that calls the matching handler method, with a
 * next-pickup time parsed from the error JSON by the shared Gson instance where one applies. An
 * error signalled anywhere in the Single becomes a no-network event, and the address helpers only
 * delegate to TripAddressConverter.
 */
package com.landavik.network.booking.transformer;

import com.landavik.api.entity.Promotion;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.ImmutableTripCalculation;
import com.landavik.booking.MutableBookingPrice;
import com.landavik.booking.TripCalculation;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.network.ApiError;
import com.landavik.network.ApiResponse;
import com.landavik.network.TripAddressConverter;
import com.landavik.network.booking.model.ErrorNextTimeModel;
import com.landavik.network.booking.model.TripAddress;
import com.landavik.network.booking.model.TripModel;
import com.landavik.nullability.Nullability;
import com.landavik.util.DateUtil;
import com.landavik.util.Preconditions;
import com.google.gson.Gson;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

public class TripCalculationTransformer {

    /**
     * Read only by intoNextTime, to parse the error payload of a failed response.
     */
    private final Gson gson;

    public TripCalculationTransformer(Gson gson) {
        this.gson = gson;
    }

    @Nullable
    public TripAddress intoTripAddress(@Nullable BookingLocation address) {
        // Same conversion as the two-argument form, with no place id.
        return intoTripAddress(address, null);
    }

    @Nullable
    public TripAddress intoTripAddress(@Nullable BookingLocation address, @Nullable String placeId) {
        return TripAddressConverter.from(address, placeId);
    }

    @Nonnull
    public TripCalculation intoTripCalculation(@Nonnull TripModel tripModel) {
        MutableBookingPrice bookingPrice = new MutableBookingPrice(
                tripModel.getBaseAmount(),
                tripModel.getBaseExcludingProduct(),
                tripModel.getTotalAmount(),
                tripModel.getVatAmount(),
                tripModel.getVatPercentage(),
                tripModel.getDiscountAmount(),
                tripModel.getFeeAmount(),
                tripModel.getCurrency()
        );

        // A null promotion list is replaced with an empty list, so the builder always gets a list;
        // a non-null list is passed on as it is.
        List<Promotion> promotions;
        if (tripModel.getPromotions() == null) {
            promotions = new ArrayList<>();
        } else {
            promotions = tripModel.getPromotions();
        }
        // Same null-to-empty handling as the promotions above.
        List<String> orderAttributes;
        if (tripModel.getOrderAttributes() == null) {
            orderAttributes = new ArrayList<>();
        } else {
            orderAttributes = tripModel.getOrderAttributes();
        }

        // Each time is parsed from the API value inside Nullability.valueOrDefault with null as
        // the fallback, so pickup or arrival time may end up null.
        return ImmutableTripCalculation.builder()
                .setPickupTime(Nullability.valueOrDefault(() -> DateUtil.createFromApi(tripModel.getPickupTime()), null))
                .setArrivalTime(Nullability.valueOrDefault(() -> DateUtil.createFromApi(tripModel.getArrivalTime()), null))
                .setBookingPrice(bookingPrice)
                .setPromotions(promotions)
                .setOrderAttributes(orderAttributes)
                .setCampaignRegionArea(tripModel.getCampaignRegionTrip())
                .setFromAddress(tripModel.getFromAddress())
                .setToAddress(tripModel.getToAddress())
                .setViaAddress(tripModel.getViaAddress())
                .setIsTravelNow(tripModel.isTravelNow)
                .build();
    }

    /**
     * Returns null when Gson yields no object, for example on null input; malformed JSON makes
     * Gson throw, which reaches the onErrorResumeNext below.
     */
    private DateTime intoNextTime(String json) {
        ErrorNextTimeModel errorNextTimeModel = gson.fromJson(json, ErrorNextTimeModel.class);
        if (errorNextTimeModel == null) {
            return null;
        }
        return DateUtil.createFromApi(errorNextTimeModel.getNextPickupTime());
    }

    @Nonnull
    public Single<TripCalculationEvent> fromTripResponse(@Nonnull Single<ApiResponse<TripModel>> single) {
        return single
                .map(response -> {
                    if (response.isSuccessful()) {
                        // A successful response must carry a result before it is converted.
                        TripModel tripModel = Preconditions.checkNotNull(response.getResult());
                        TripCalculation calculation = intoTripCalculation(tripModel);
                        // The event is a lambda that captures the finished calculation and hands
                        // it over only when a handler is applied to it.
                        return (TripCalculationEvent) handler -> handler.onResult(calculation);
                    }

                    // A missing warning type is treated as ErrorUnknown, because switching on a
                    // null enum would throw a NullPointerException.
                    ApiError.WarningType warningType = Nullability.valueOrDefault(response.getWarningType(),
                            ApiError.WarningType.ErrorUnknown);
                    switch (warningType) {
                        case ErrorNoQuota: {
                            // Only quota and time-restriction errors read the error data, and the
                            // parsed time may be null.
                            DateTime nextTime = intoNextTime(response.getErrorData());
                            return (TripCalculationEvent) handler -> handler.onNoQuota(nextTime);
                        }
                        case ErrorTimeRestriction: {
                            DateTime nextTime = intoNextTime(response.getErrorData());
                            return (TripCalculationEvent) handler -> handler.onTimeRestriction(nextTime);
                        }
                        // The remaining errors carry no data, so each event is just a reference to
                        // a handler method with no arguments.
                        case ErrorOrderTooLong:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onOrderTooLong;
                        case ErrorNoDistance:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onNoDistance;
                        case ErrorNoRoute:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onNoRoute;
                        case ErrorTravelAccountUnsupported:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onTravelAccountUnsupported;
                        case ErrorNoFleetAvailable:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onNoFleetAvailable;
                        case ErrorOnPreBookTooCloseToNow:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onPreBookTooCloseToNow;
                        // Any warning type not listed above also ends in onUnknownError.
                        case ErrorUnknown:
                        default:
                            return (TripCalculationEvent) TripCalculationEvent.Handler::onUnknownError;
                    }

                })
                .onErrorResumeNext(throwable -> {
                    // Any throwable from upstream or from the map step, including a JSON parse
                    // failure, is printed and replaced with a no-network event, so the returned
                    // Single emits an event instead of an error.
                    throwable.printStackTrace();
                    return Single.just((TripCalculationEvent) TripCalculationEvent.Handler::onNoNetwork);
                });
    }
}
