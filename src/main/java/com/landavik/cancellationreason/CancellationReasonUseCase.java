package com.landavik.cancellationreason;

import com.landavik.network.ClientApi;

import io.reactivex.Completable;

import javax.inject.Inject;

/**
 * Sends why a trip was cancelled (POST cancellationreason). The request has a reason and a free
 * text; the text carries the order id, so the reason can be matched to the cancelled trip.
 */
public class CancellationReasonUseCase {

    private final ClientApi clientApi;

    @Inject
    public CancellationReasonUseCase(ClientApi clientApi) {
        this.clientApi = clientApi;
    }

    /**
     * @param orderId the cancelled trip
     * @param reason  the id of the chosen reason from the client config
     */
    public Completable sendCancellationReason(String orderId, String reason) {
        // The client takes the reason first and the order id second, the reverse of this method's
        // parameters; swapping them sends the wrong values.
        return clientApi.sendCancellationReason(reason, orderId);
    }
}
