package com.landavik.booking;

import com.landavik.api.entity.Feedback;
import com.landavik.network.ClientApi;

import io.reactivex.Completable;

import java.util.List;

import javax.inject.Inject;

/**
 * Sends the rating of a finished trip (POST feedback/v2).
 */
public class FeedbackUseCase {

    private final ClientApi clientApi;

    @Inject
    public FeedbackUseCase(ClientApi clientApi) {
        this.clientApi = clientApi;
    }

    /**
     * @param orderId     the rated trip
     * @param rating      stars, 1 to 5
     * @param categoryIds the ids of the rating categories the user ticked
     * @param email       the sender's email
     * @param comment     the user's comment, "" for none
     * @param appVersion  the app's version
     * @param osVersion   the Android release
     */
    public Completable sendFeedback(String orderId, int rating, List<String> categoryIds, String email,
                                    String comment, String appVersion, String osVersion) {
        // Values go into the Feedback body as given: rating's 1 to 5 range and an empty
        // categoryIds list are not checked here.
        return clientApi.sendFeedback(new Feedback(orderId, rating, categoryIds, email, comment, appVersion, osVersion));
    }
}
