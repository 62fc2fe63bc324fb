/*
 * Static helpers that take the result out of an ApiResponse, or throw a RuntimeException whose
 * message is the response's getErrorMessage().
 */
package com.landavik.network;

import com.landavik.api.entity.Address;

import java.util.List;

/**
 * Unwraps address and favourite replies; a failed reply throws with its error message.
 */
final class AddressTransformer {

    private AddressTransformer() {
    }

    static List<Address> intoAddressList(ApiResponse<List<Address>> response) {
        return unpackListResponse(response);
    }

    static Address intoAddress(ApiResponse<Address> response) {
        return unpackResponse(response);
    }

    static <T> List<T> unpackListResponse(ApiResponse<List<T>> response) {
        return unpackResponse(response);
    }

    /**
     * A successful reply can still give null here, since ApiResponse.successful accepts a null
     * result.
     */
    static <T> T unpackResponse(ApiResponse<T> response) {
        if (!response.isSuccessful()) {
            throw new RuntimeException(response.getErrorMessage());
        }
        return response.getResult();
    }
}
