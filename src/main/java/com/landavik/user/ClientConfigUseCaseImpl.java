/*
 * Keeps the client configuration available both in memory and in storage: a BehaviorProcessor
 * caches the latest ClientConfigEntity, seeded at construction from RealmClientConfigRepository
 * and refreshed whenever a remote fetch is stored. fetchClientConfigRemote pulls a response from
 * ClientApi, writes it to the repository, reads it back into the processor, and returns an entity
 * built directly from the response by the private converters. getClientConfig serves the cached
 * value when there is one and otherwise falls back to the repository, while requireClientConfig
 * blocks briefly until a value exists. removeClientConfig clears storage and then swaps in an
 * empty processor, so later reads wait for a new fetch or fall back to the repository.
 */
package com.landavik.user;

import com.landavik.api.config.MapBoundingBox;
import com.landavik.api.config.PassengerOption;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.booking.repository.RealmClientConfig;
import com.landavik.booking.repository.RealmClientConfigRepository;
import com.landavik.error.Inform;
import com.landavik.network.ClientApi;
import com.landavik.network.models.ClientConfigResponseModel;
import com.landavik.network.models.MapBoundingBoxResponseModel;
import com.landavik.network.models.PassengerOptionResponseModel;
import com.landavik.network.models.RatingCategoryModel;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class ClientConfigUseCaseImpl implements ClientConfigUseCase {

    @Nonnull
    private final RealmClientConfigRepository clientConfigRepository;
    @Nonnull
    private final ClientApi clientApi;

    /**
     * Not final because removeClientConfig replaces it; a method reference such as
     * clientConfigSubject::onNext captures the instance that is current when it is evaluated, so
     * it keeps feeding that instance after a replacement.
     */
    private BehaviorProcessor<ClientConfigEntity> clientConfigSubject;

    @Inject
    public ClientConfigUseCaseImpl(@Nonnull RealmClientConfigRepository clientConfigRepository,
                                   @Nonnull ClientApi clientApi) {
        // Created before the subscription below, because evaluating clientConfigSubject::onNext
        // while the field is null would throw NullPointerException at once.
        clientConfigSubject = BehaviorProcessor.create();
        this.clientConfigRepository = clientConfigRepository;
        this.clientApi = clientApi;
        // Seeds the cache from storage when a config was saved earlier; an empty Maybe leaves the
        // processor without a value, and read errors go to Inform::ignoreError instead of failing
        // construction.
        clientConfigRepository.getClientConfig().subscribe(clientConfigSubject::onNext, Inform::ignoreError);
    }

    @Override
    public Single<ClientConfigEntity> fetchClientConfigRemote() {
        // toClientEntity runs while the lambda builds its arguments, before the store runs; the
        // emitted entity comes from the response itself, not from the repository read-back, and a
        // storage error fails the Single instead.
        return clientApi.getClientConfig().flatMap(clientConfigResponse ->
                setClientConfig(clientConfigResponse).toSingleDefault(toClientEntity(clientConfigResponse)));
    }

    @Override
    public Completable removeClientConfig() {
        // A BehaviorProcessor cannot drop its value, so a new, empty one replaces it.
        return clientConfigRepository.removeClientConfig()
                .doOnComplete(() -> clientConfigSubject = BehaviorProcessor.create());
    }

    @Override
    public ClientConfigEntity requireClientConfig() {
        // Returns at once if the processor already holds a value; otherwise it blocks the calling
        // thread until one arrives, and after 2 seconds without one blockingFirst throws the
        // timeout error instead of returning null.
        return clientConfigSubject
                .timeout(2, TimeUnit.SECONDS)
                .blockingFirst();
    }

    @Override
    public Maybe<ClientConfigEntity> getClientConfig() {
        // Reads the processor's current value without subscribing; on a miss the repository Maybe
        // is returned, but its result is not pushed into the processor, so the cache stays empty
        // until setClientConfig runs.
        if (clientConfigSubject.getValue() != null) {
            return Maybe.just(clientConfigSubject.getValue());
        } else {
            return clientConfigRepository.getClientConfig();
        }
    }

    private Completable setClientConfig(@Nonnull ClientConfigResponseModel clientConfigResponse) {
        // andThen makes the read-back start only after the write completes; the entity read is
        // pushed into the processor and then dropped by ignoreElement, and an empty read completes
        // without updating the cache.
        return clientConfigRepository.setClientConfig(clientConfigResponse)
                .andThen(clientConfigRepository.getClientConfig().doOnSuccess(clientConfigSubject::onNext).ignoreElement());
    }

    private ClientConfigEntity toClientEntity(@Nonnull ClientConfigResponseModel clientConfigResponse) {
        ClientConfigEntity clientConfigEntity = new ClientConfigEntity();
        clientConfigEntity.setEnvironmentalCarEnabled(clientConfigResponse.environmentalCarEnabled);
        clientConfigEntity.setStationWagonEnabled(clientConfigResponse.stationWagonEnabled);
        clientConfigEntity.setSmsNotificationsEnabled(clientConfigResponse.smsNotificationsEnabled);
        clientConfigEntity.setDefaultCurrency(clientConfigResponse.defaultCurrency);
        clientConfigEntity.setFeedbackMaxIntervalInDays(clientConfigResponse.feedbackMaxIntervalInDays);
        clientConfigEntity.setFacebookSignInEnabled(clientConfigResponse.facebookSignInEnabled);
        clientConfigEntity.setGoogleSignInEnabled(clientConfigResponse.googleSignInEnabled);
        clientConfigEntity.setCreditCardPaymentsEnabled(clientConfigResponse.creditCardPaymentsEnabled);
        clientConfigEntity.setCreditCardPaymentsProvider(clientConfigResponse.creditCardPaymentsProvider);
        clientConfigEntity.setPayPalPaymentsEnabled(clientConfigResponse.payPalPaymentsEnabled);
        clientConfigEntity.setFixedPriceEnabled(clientConfigResponse.fixedPriceEnabled);
        clientConfigEntity.setTimeSelectionEnabled(clientConfigResponse.timeSelectionEnabled);
        clientConfigEntity.setContactPhone(clientConfigResponse.contactPhone);
        clientConfigEntity.setContactEmail(clientConfigResponse.contactEmail);
        clientConfigEntity.setPassengerOptions(toPassengerOptionList(clientConfigResponse.passengerOptionResponseModels));
        clientConfigEntity.setBrand(clientConfigResponse.brand);
        clientConfigEntity.setCoreBrand(clientConfigResponse.coreBrand);
        clientConfigEntity.setOpenDestinationEnabled(clientConfigResponse.openDestinationEnabled);
        clientConfigEntity.setTaxiCardsEnabled(clientConfigResponse.taxiCardsEnabled);
        clientConfigEntity.setCampaignsEnabled(clientConfigResponse.campaignsEnabled);
        clientConfigEntity.setMapBoundingBox(toMapBoundingBoxEntity(clientConfigResponse.mapBoundingBox));
        clientConfigEntity.setAppVersionOutdated(clientConfigResponse.appVersionOutdated);
        clientConfigEntity.setOrderAttributes(clientConfigResponse.orderAttributes);
        clientConfigEntity.setFaqUrl(clientConfigResponse.faqUrl);
        clientConfigEntity.setAnonymousAccountsEnabled(clientConfigResponse.anonymousAccountsEnabled);
        clientConfigEntity.setTravelerSelectionEnabled(clientConfigResponse.travelerSelectionEnabled);
        clientConfigEntity.setViaAddressEnabled(clientConfigResponse.viaAddressEnabled);
        clientConfigEntity.setBusinessSignUpUrl(clientConfigResponse.businessSignUpUrl);
        clientConfigEntity.setRequireFleetAvailability(clientConfigResponse.requireFleetAvailability);
        // Campaign regions are turned into the Realm form and back through the repository's static
        // converters rather than mapped directly here.
        clientConfigEntity.setCampainRegions(RealmClientConfigRepository.toCampaignRegionList(
                RealmClientConfig.toRealmCampaignRegion(clientConfigResponse.campaignRegions)));
        clientConfigEntity.setRatingCategories(toClientConfigRating(clientConfigResponse.ratingCategories));
        clientConfigEntity.setTermsUrl(clientConfigResponse.termsUrl);
        // Cancellation reasons, like the price rounding rules below, are passed through as the
        // response's own objects with no conversion.
        clientConfigEntity.setCancelReasons(clientConfigResponse.cancelReasonList);

        clientConfigEntity.setTravelTermsAndConditionUrl(clientConfigResponse.travelTermsAndConditionUrl);
        clientConfigEntity.setPriceRoundingRules(clientConfigResponse.priceRoundingRules);
        return clientConfigEntity;
    }

    private List<CategoryRating> toClientConfigRating(@Nullable List<RatingCategoryModel> ratingCategories) {
        // A null input gives an empty immutable list, so the entity never holds null here;
        // otherwise each model becomes one CategoryRating in input order, for example two models
        // give a two-element list that cannot be modified and whose ratings lists are the models'
        // own instances.
        if (ratingCategories == null) return Collections.emptyList();
        List<CategoryRating> result = new ArrayList<>();
        for (RatingCategoryModel category : ratingCategories) {
            result.add(new CategoryRating(category.id, category.name, category.ratings, category.affectsDriverRating));
        }
        return Collections.unmodifiableList(result);
    }

    private List<PassengerOption> toPassengerOptionList(@Nullable List<PassengerOptionResponseModel> passengerOptionResponseModels) {
        // Same shape as the rating conversion: null gives an empty list, and otherwise each model
        // maps to one PassengerOption from its name and value, in order, inside an unmodifiable
        // list.
        if (passengerOptionResponseModels == null) return Collections.emptyList();
        List<PassengerOption> result = new ArrayList<>();
        for (PassengerOptionResponseModel option : passengerOptionResponseModels) {
            result.add(new PassengerOption(option.name, option.value));
        }
        return Collections.unmodifiableList(result);
    }

    @Nullable
    private MapBoundingBox toMapBoundingBoxEntity(@Nullable MapBoundingBoxResponseModel box) {
        // Null maps to null, which leaves the entity's bounding box null; the constructor takes
        // south, north, west and east in that order.
        if (box == null) return null;
        return new MapBoundingBox(box.southLatitude, box.northLatitude, box.westLongitude, box.eastLongitude);
    }
}
