/*
 * Maps each vehicles reply to its result, so a stream of replies becomes a stream of
 * VehiclesResponseModel.
 */
package com.landavik.network.address.transformer;

import com.landavik.network.ApiResponse;
import com.landavik.network.booking.model.VehiclesResponseModel;

import io.reactivex.Flowable;

/**
 * Unwraps the vehicles-close-by reply; a failed reply is an error.
 */
public class VehiclesCloseByTransformer {

    public Flowable<VehiclesResponseModel> fromVehiclesCloseByResponse(Flowable<ApiResponse<VehiclesResponseModel>> responses) {
        return responses.map(response -> {
            if (!response.isSuccessful()) {
                // The exception ends the Flowable with an error carrying the reply's error type
                // and body; later replies are not processed.
                throw new RuntimeException(response.getErrorMessage());
            }
            // A successful reply with a null result makes RxJava's map fail with a
            // NullPointerException, since RxJava 2 streams carry no nulls.
            return response.getResult();
        });
    }
}
