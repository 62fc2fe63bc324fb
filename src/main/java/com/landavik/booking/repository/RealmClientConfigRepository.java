/*
 * Stores the server's client configuration in a Realm database and reads it back as a plain
 * ClientConfigEntity. Each operation first gets a Realm from the RealmSupplier single and then
 * works on it. Writing wipes the whole database and inserts one RealmClientConfig in a single
 * transaction, and removing wipes it without inserting. Reading takes the first stored
 * RealmClientConfig and copies every field into an entity through the private converters below.
 * Because a write deletes everything first, at most one config exists after setClientConfig, so
 * findFirst never has to choose between rows.
 */
package com.landavik.booking.repository;

import com.landavik.api.config.MapBoundingBox;
import com.landavik.api.config.PassengerOption;
import com.landavik.network.models.CancellationReasonsModel;
import com.landavik.network.models.ClientConfigResponseModel;
import com.landavik.network.models.PriceRoundingRules;
import com.landavik.realm.RealmSupplier;
import com.landavik.user.CampainRegion;
import com.landavik.user.CategoryRating;
import com.landavik.user.ClientConfigEntity;
import com.landavik.user.ClientConfigRepository;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTimeZone;

public class RealmClientConfigRepository implements ClientConfigRepository {

    /**
     * Source of Realm instances; every public method subscribes to its getSingle before touching
     * the database.
     */
    private final RealmSupplier realmSupplier;

    public RealmClientConfigRepository(RealmSupplier realmSupplier) {
        this.realmSupplier = realmSupplier;
    }

    @Override
    public Completable setClientConfig(ClientConfigResponseModel clientConfigResponseModel) {
        // Nothing runs until the returned Completable is subscribed; the emitted Realm is used
        // only for its side effect, and ignoreElement drops it so callers see only completion or
        // the error.
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> realm.executeTransaction(transactionRealm -> {
                    // deleteAll removes objects of every Realm class in this database, not just
                    // the config, so any other data kept in the same Realm is cleared on each
                    // config update. Doing the delete and the insert in one transaction means no
                    // reader sees the database empty between them.
                    transactionRealm.deleteAll();
                    transactionRealm.insertOrUpdate(RealmClientConfig.fromResponseModel(clientConfigResponseModel));
                }))
                .ignoreElement();
    }

    @Override
    public Maybe<ClientConfigEntity> getClientConfig() {
        return realmSupplier.getSingle()
                .flatMapMaybe(realm -> Maybe.create((MaybeEmitter<RealmClientConfig> emitter) -> {
                    final RealmClientConfig realmClientConfig = realm.where(RealmClientConfig.class).findFirst();

                    // If the subscriber disposed while the query ran, nothing is emitted.
                    if (emitter.isDisposed()) {
                        return;
                    }

                    if (realmClientConfig != null) {
                        emitter.onSuccess(realmClientConfig);
                    } else {
                        emitter.onComplete();
                    }
                }))
                .map(this::toClientConfigEntity);
    }

    @Override
    public Completable removeClientConfig() {
        return realmSupplier.getSingle()
                .doOnSuccess(realm -> realm.executeTransaction(Realm::deleteAll))
                .ignoreElement();
    }

    /**
     * Copies field by field. List fields go through helpers that build new ArrayLists from the
     * RealmLists. Null handling differs by helper: missing cancellation reasons become an empty
     * list, missing campaign regions stay null, and passenger options, category ratings and order
     * attributes are read without a null check, so they must be present.
     */
    private ClientConfigEntity toClientConfigEntity(RealmClientConfig realmClientConfig) {
        ClientConfigEntity clientConfigEntity = new ClientConfigEntity();
        clientConfigEntity.setEnvironmentalCarEnabled(realmClientConfig.realmGet$environmentalCarEnabled());
        clientConfigEntity.setStationWagonEnabled(realmClientConfig.realmGet$stationWagonEnabled());
        clientConfigEntity.setSmsNotificationsEnabled(realmClientConfig.realmGet$smsNotificationsEnabled());
        clientConfigEntity.setDefaultCurrency(realmClientConfig.realmGet$defaultCurrency());
        clientConfigEntity.setFeedbackMaxIntervalInDays(realmClientConfig.realmGet$feedbackMaxIntervalInDays());
        clientConfigEntity.setFacebookSignInEnabled(realmClientConfig.realmGet$facebookSignInEnabled());
        clientConfigEntity.setGoogleSignInEnabled(realmClientConfig.realmGet$googleSignInEnabled());
        clientConfigEntity.setCreditCardPaymentsEnabled(realmClientConfig.realmGet$creditCardPaymentsEnabled());
        clientConfigEntity.setCreditCardPaymentsProvider(realmClientConfig.realmGet$creditCardPaymentsProvider());
        clientConfigEntity.setPayPalPaymentsEnabled(realmClientConfig.realmGet$payPalPaymentsEnabled());
        clientConfigEntity.setFixedPriceEnabled(realmClientConfig.realmGet$fixedPriceEnabled());
        clientConfigEntity.setTimeSelectionEnabled(realmClientConfig.realmGet$timeSelectionEnabled());
        clientConfigEntity.setContactPhone(realmClientConfig.realmGet$contactPhone());
        clientConfigEntity.setContactEmail(realmClientConfig.realmGet$contactEmail());
        clientConfigEntity.setPassengerOptions(toPassengerOptionList(realmClientConfig.realmGet$passengerOptions()));
        clientConfigEntity.setBrand(realmClientConfig.realmGet$brand());
        clientConfigEntity.setCoreBrand(realmClientConfig.realmGet$coreBrand());
        clientConfigEntity.setOpenDestinationEnabled(realmClientConfig.realmGet$openDestinationEnabled());
        clientConfigEntity.setTaxiCardsEnabled(realmClientConfig.realmGet$taxiCardsEnabled());
        clientConfigEntity.setCampaignsEnabled(realmClientConfig.realmGet$campaignsEnabled());
        clientConfigEntity.setMapBoundingBox(toMapBoundingBoxEntity(realmClientConfig));
        clientConfigEntity.setAppVersionOutdated(realmClientConfig.realmGet$appVersionOutdated());
        // The order attributes are copied into a new ArrayList, so the entity does not hold the
        // RealmList itself.
        clientConfigEntity.setOrderAttributes(new java.util.ArrayList<>(realmClientConfig.realmGet$orderAttributes()));
        clientConfigEntity.setFaqUrl(realmClientConfig.realmGet$faqUrl());
        clientConfigEntity.setAnonymousAccountsEnabled(realmClientConfig.realmGet$anonymousAccountsEnabled());
        clientConfigEntity.setTravelerSelectionEnabled(realmClientConfig.realmGet$travelerSelectionEnabled());
        clientConfigEntity.setViaAddressEnabled(realmClientConfig.realmGet$viaAddressEnabled());
        clientConfigEntity.setBusinessSignUpUrl(realmClientConfig.realmGet$businessSignUpUrl());
        clientConfigEntity.setRequireFleetAvailability(realmClientConfig.realmGet$requireFleetAvailability());
        clientConfigEntity.setCampainRegions(toCampaignRegionList(realmClientConfig.realmGet$campaignRegions()));
        clientConfigEntity.setRatingCategories(toCategoryRatings(realmClientConfig.realmGet$categoryRatings()));
        clientConfigEntity.setTermsUrl(realmClientConfig.realmGet$termsUrl());
        clientConfigEntity.setCancelReasons(toCancellationReasons(realmClientConfig.realmGet$cancelReasons()));
        clientConfigEntity.setTravelTermsAndConditionUrl(realmClientConfig.realmGet$travelTermsAndConditionUrl());
        clientConfigEntity.setPriceRoundingRules(toPriceRoundingRules(realmClientConfig.realmGet$priceRoundingRules()));
        return clientConfigEntity;
    }

    /**
     * Passes the six nullable Integer values in the fixed order SEK, NOK, GBP, EUR, USD, DKK,
     * which must match the PriceRoundingRules constructor's parameter order. realmRules itself
     * must not be null.
     */
    private static PriceRoundingRules toPriceRoundingRules(RealmPriceRoundingRules realmRules) {
        return new PriceRoundingRules(realmRules.realmGet$SEK(),
                realmRules.realmGet$NOK(),
                realmRules.realmGet$GBP(),
                realmRules.realmGet$EUR(),
                realmRules.realmGet$USD(),
                realmRules.realmGet$DKK());
    }

    private List<CancellationReasonsModel> toCancellationReasons(RealmList<RealmCancellationReason> realmCancellationReasons) {
        // A missing list yields an empty list, so callers can iterate the result without a null
        // check.
        if(realmCancellationReasons == null) {
            return new ArrayList<>();
        }

        List<CancellationReasonsModel> cancellationReasons = new ArrayList<>();
        for (RealmCancellationReason reason : realmCancellationReasons) {
            cancellationReasons.add(new CancellationReasonsModel(reason.realmGet$id(), reason.realmGet$name()));
        }
        return cancellationReasons;
    }

    private List<CategoryRating> toCategoryRatings(RealmList<RealmCategoryRating> realmCategoryRatings) {
        List<CategoryRating> categoryRatings = new ArrayList<>(realmCategoryRatings.size());

        for (RealmCategoryRating categoryRating : realmCategoryRatings) {
            // Each category's ratings RealmList is copied into its own ArrayList, so the
            // CategoryRating keeps a separate list rather than the Realm-backed one.
            List ratings = new ArrayList<>(categoryRating.realmGet$ratings().size());
            ratings.addAll(categoryRating.realmGet$ratings());

            categoryRatings.add(new CategoryRating(categoryRating.realmGet$id(),
                    categoryRating.realmGet$name(),
                    ratings,
                    categoryRating.realmGet$affectsDriverRating()));
        }

        return categoryRatings;
    }

    /**
     * A null input returns null, not an empty list, so callers must handle both cases.
     */
    public static List<CampainRegion> toCampaignRegionList(RealmList<RealmCampaignRegion> realmCampaignRegions) {
        if (realmCampaignRegions == null) {
            return null;
        }
        List<CampainRegion> campainRegions = new ArrayList<>();
        for (RealmCampaignRegion realmCampaignRegion : realmCampaignRegions) {
            CampainRegion campainRegion = new CampainRegion();
            campainRegion.setAmount(realmCampaignRegion.realmGet$amount());
            campainRegion.setCurrency(realmCampaignRegion.realmGet$currency());
            campainRegion.setId(realmCampaignRegion.realmGet$id());
            // DateTimeZone.forID throws IllegalArgumentException for an unrecognised zone ID,
            // which would fail the whole conversion.
            final DateTimeZone timeZone = DateTimeZone.forID(realmCampaignRegion.realmGet$timeZone());
            campainRegion.setStartHour(realmCampaignRegion.realmGet$startHour());
            campainRegion.setEndTime(realmCampaignRegion.realmGet$endTime());
            campainRegion.setTimeZone(timeZone);
            // Area points become LatLng values in stored order; a region with an empty area gets
            // an empty list.
            final List<LatLng> latLngs = new ArrayList<>();
            RealmList<RealmCoordinate> realmCoordinates = realmCampaignRegion.realmGet$area();
            for (RealmCoordinate coordinate : realmCoordinates) {
                latLngs.add(new LatLng(coordinate.getLat(), coordinate.getLon()));
            }
            campainRegion.setAreas(latLngs);
            campainRegions.add(campainRegion);
        }
        return campainRegions;
    }

    private List<PassengerOption> toPassengerOptionList(RealmList<RealmPassengerOption> passengerOptions) {
        List<PassengerOption> passengerOptionList = new ArrayList<>();
        for (RealmPassengerOption option : passengerOptions) {
            passengerOptionList.add(new PassengerOption(option.realmGet$name(), option.realmGet$value()));
        }
        return passengerOptionList;
    }

    private MapBoundingBox toMapBoundingBoxEntity(RealmClientConfig realmClientConfig) {
        // The four bounding-box edges are stored as separate fields on the config and are passed
        // in the order south, north, west, east.
        return new MapBoundingBox(realmClientConfig.realmGet$mapBoundingBoxSouthLatitude(),
                realmClientConfig.realmGet$mapBoundingBoxNorthLatitude(),
                realmClientConfig.realmGet$mapBoundingBoxWestLongitude(),
                realmClientConfig.realmGet$mapBoundingBoxEastLongitude());
    }
}
