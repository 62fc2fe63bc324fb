/*
 * Turns a client configuration response into a record that Realm can store, and exposes each
 * column through the Realm proxy accessor interface. fromResponseModel creates an unmanaged
 * instance and copies scalar flags and strings across unchanged. It hands nested lists and the
 * rounding rules to static converters, each of which builds a new RealmList or object. Fields are
 * written and read through the realmSet$ and realmGet$ methods, which on this class touch the
 * plain fields directly. A managed subclass generated by Realm injects its context in the
 * constructor and overrides those accessors to use the database. The mapper never fills the id
 * primary key, so it stays at 0.
 */
package com.landavik.booking.repository;

import com.landavik.network.CoordinateModel;
import com.landavik.network.booking.model.CampaignRegionModel;
import com.landavik.network.models.CancellationReasonsModel;
import com.landavik.network.models.ClientConfigResponseModel;
import com.landavik.network.models.PassengerOptionResponseModel;
import com.landavik.network.models.PriceRoundingRules;
import com.landavik.network.models.RatingCategoryModel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_landavik_booking_repository_RealmClientConfigRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.List;

/**
 * PMD warnings are suppressed for the whole class, which keeps package-private fields and the
 * $-named accessor methods that the Realm proxy interface declares.
 */
@SuppressWarnings("PMD")
public class RealmClientConfig extends RealmObject
        implements com_landavik_booking_repository_RealmClientConfigRealmProxyInterface {

    /**
     * Primary key for the table; fromResponseModel never assigns it, so a freshly mapped config
     * carries the int default of 0.
     */
    @PrimaryKey
    public int id;

    /**
     * Most columns use boxed Boolean, Integer and Double types, so a value the response leaves
     * null stays null instead of becoming false or 0.
     */
    String brand;
    String coreBrand;
    Boolean smsNotificationsEnabled;
    Boolean environmentalCarEnabled;
    Boolean stationWagonEnabled;
    String defaultCurrency;
    Integer feedbackMaxIntervalInDays;
    Boolean facebookSignInEnabled;
    Boolean googleSignInEnabled;
    Boolean creditCardPaymentsEnabled;
    String creditCardPaymentsProvider;
    Boolean payPalPaymentsEnabled;
    Boolean fixedPriceEnabled;
    Boolean timeSelectionEnabled;
    Boolean travelerSelectionEnabled;
    Boolean viaAddressEnabled;
    String contactPhone;
    String contactEmail;
    Boolean openDestinationEnabled;
    Boolean requireFleetAvailability;
    /**
     * Left null, not empty, when the response has no passenger option list, because
     * fromResponseModel sets it only inside a null check.
     */
    RealmList<RealmPassengerOption> passengerOptions;
    Boolean taxiCardsEnabled;
    Boolean campaignsEnabled;
    /**
     * Always set by fromResponseModel, whose converter iterates the source list directly, so the
     * response must supply a non-null campaign region list.
     */
    RealmList<RealmCampaignRegion> campaignRegions;
    /**
     * The four bounding box edges are flattened into separate columns: all four stay null when the
     * response has no bounding box, and otherwise they are set together.
     */
    Double mapBoundingBoxSouthLatitude;
    Double mapBoundingBoxEastLongitude;
    Double mapBoundingBoxNorthLatitude;
    Double mapBoundingBoxWestLongitude;
    /**
     * Never null after mapping, because a missing rating category list becomes an empty list.
     */
    RealmList<RealmCategoryRating> categoryRatings;
    String faqUrl;
    Boolean appVersionOutdated;
    /**
     * List of plain strings that is recreated on every mapping and filled by copying the
     * response's entries.
     */
    RealmList<String> orderAttributes;
    Boolean anonymousAccountsEnabled;
    String businessSignUpUrl;
    String termsUrl;
    /**
     * Null when the response has no cancel reason list, unlike categoryRatings, which falls back
     * to an empty list.
     */
    RealmList<RealmCancellationReason> cancelReasons;
    String travelTermsAndConditionUrl;
    /**
     * Single linked object holding per-currency rounding values, built from the response's rules
     * on every mapping.
     */
    RealmPriceRoundingRules priceRoundingRules;

    /**
     * Plain construction gives an unmanaged object whose accessors use the fields above; the
     * instanceof check passes only for subclasses generated by Realm.
     */
    public RealmClientConfig() {
        // Managed proxies need their Realm context attached on creation
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Builds an unmanaged copy of the response: each scalar is assigned as is, nulls included, and
     * nested collections go through the static converters below. The bounding box, passenger
     * options and cancel reasons are optional and guarded. orderAttributes, campaignRegions and
     * priceRoundingRules are dereferenced without a check, so the response must carry all three.
     */
    public static RealmClientConfig fromResponseModel(ClientConfigResponseModel responseModel) {
        final RealmClientConfig realmClientConfig = new RealmClientConfig();
        realmClientConfig.realmSet$environmentalCarEnabled(responseModel.environmentalCarEnabled);
        realmClientConfig.realmSet$stationWagonEnabled(responseModel.stationWagonEnabled);
        realmClientConfig.realmSet$smsNotificationsEnabled(responseModel.smsNotificationsEnabled);
        realmClientConfig.realmSet$defaultCurrency(responseModel.defaultCurrency);
        realmClientConfig.realmSet$feedbackMaxIntervalInDays(responseModel.feedbackMaxIntervalInDays);
        realmClientConfig.realmSet$facebookSignInEnabled(responseModel.facebookSignInEnabled);
        realmClientConfig.realmSet$googleSignInEnabled(responseModel.googleSignInEnabled);
        realmClientConfig.realmSet$creditCardPaymentsEnabled(responseModel.creditCardPaymentsEnabled);
        realmClientConfig.realmSet$creditCardPaymentsProvider(responseModel.creditCardPaymentsProvider);
        realmClientConfig.realmSet$payPalPaymentsEnabled(responseModel.payPalPaymentsEnabled);
        realmClientConfig.realmSet$fixedPriceEnabled(responseModel.fixedPriceEnabled);
        realmClientConfig.realmSet$timeSelectionEnabled(responseModel.timeSelectionEnabled);
        realmClientConfig.realmSet$contactPhone(responseModel.contactPhone);
        realmClientConfig.realmSet$contactEmail(responseModel.contactEmail);
        // Guarded so that a missing list leaves passengerOptions null instead of failing inside
        // the converter's loop.
        if (responseModel.passengerOptionResponseModels != null) {
            realmClientConfig.realmSet$passengerOptions(toRealmListPassengerOptions(responseModel.passengerOptionResponseModels));
        }
        realmClientConfig.realmSet$brand(responseModel.brand);
        realmClientConfig.realmSet$coreBrand(responseModel.coreBrand);
        realmClientConfig.realmSet$openDestinationEnabled(responseModel.openDestinationEnabled);
        realmClientConfig.realmSet$taxiCardsEnabled(responseModel.taxiCardsEnabled);
        realmClientConfig.realmSet$campaignsEnabled(responseModel.campaignsEnabled);
        // Edges are copied only together; with no bounding box, all four columns keep their null
        // default.
        if (responseModel.mapBoundingBox != null) {
            realmClientConfig.realmSet$mapBoundingBoxSouthLatitude(responseModel.mapBoundingBox.southLatitude);
            realmClientConfig.realmSet$mapBoundingBoxEastLongitude(responseModel.mapBoundingBox.eastLongitude);
            realmClientConfig.realmSet$mapBoundingBoxNorthLatitude(responseModel.mapBoundingBox.northLatitude);
            realmClientConfig.realmSet$mapBoundingBoxWestLongitude(responseModel.mapBoundingBox.westLongitude);
        }
        realmClientConfig.realmSet$appVersionOutdated(responseModel.appVersionOutdated);
        // A new list is created before copying, so the stored list holds exactly the response's
        // entries; for example, three attributes in give a three-element list in the same order.
        realmClientConfig.realmSet$orderAttributes(new RealmList<>());
        realmClientConfig.realmGet$orderAttributes().addAll(responseModel.orderAttributes);
        realmClientConfig.realmSet$faqUrl(responseModel.faqUrl);
        realmClientConfig.realmSet$anonymousAccountsEnabled(responseModel.anonymousAccountsEnabled);
        realmClientConfig.realmSet$travelerSelectionEnabled(responseModel.travelerSelectionEnabled);
        realmClientConfig.realmSet$viaAddressEnabled(responseModel.viaAddressEnabled);
        realmClientConfig.realmSet$businessSignUpUrl(responseModel.businessSignUpUrl);
        realmClientConfig.realmSet$requireFleetAvailability(responseModel.requireFleetAvailability);
        // The converter loops over the list, and over each region's price and area, without
        // checks, so all of these must be present.
        realmClientConfig.realmSet$campaignRegions(toRealmCampaignRegion(responseModel.campaignRegions));
        // Works with a null category list, because the converter then returns an empty list.
        realmClientConfig.realmSet$categoryRatings(toRealmCategoryRatings(responseModel.ratingCategories));
        realmClientConfig.realmSet$termsUrl(responseModel.termsUrl);
        realmClientConfig.realmSet$travelTermsAndConditionUrl(responseModel.travelTermsAndConditionUrl);
        // Guarded like passenger options; without this check, the loop in
        // toRealmCancellationReason would fail on a null list.
        if (responseModel.cancelReasonList != null) {
            realmClientConfig.realmSet$cancelReasons(toRealmCancellationReason(responseModel.cancelReasonList));
        }
        // The rules object is dereferenced for its six currency fields, so the response must
        // include it.
        realmClientConfig.realmSet$priceRoundingRules(toRealmPriceRoundingRules(responseModel.priceRoundingRules));
        return realmClientConfig;
    }

    /**
     * Passes the six per-currency values by position, in the order SEK, NOK, GBP, EUR, USD, DKK;
     * the RealmPriceRoundingRules constructor must take them in the same order, or values land
     * under the wrong currency.
     */
    private static RealmPriceRoundingRules toRealmPriceRoundingRules(PriceRoundingRules priceRoundingRules){
        return new RealmPriceRoundingRules(
                priceRoundingRules.SEK,
                priceRoundingRules.NOK,
                priceRoundingRules.GBP,
                priceRoundingRules.EUR,
                priceRoundingRules.USD,
                priceRoundingRules.DKK
        );
    }

    /**
     * Produces one RealmCancellationReason per input entry, keeping the id, the name and the input
     * order; an empty list gives an empty result, and the input must not be null.
     */
    private static RealmList<RealmCancellationReason> toRealmCancellationReason(List<CancellationReasonsModel> cancellationReasons) {
        RealmList<RealmCancellationReason> realmCancellationReasons = new RealmList<>();
        for (CancellationReasonsModel reason : cancellationReasons) {
            realmCancellationReasons.add(
                    new RealmCancellationReason(reason.id, reason.name)
            );
        }
        return realmCancellationReasons;
    }

    /**
     * Unlike the other converters, accepts null input: the loop is then skipped and an empty list
     * comes back. Each category keeps its id, name, ratings and affectsDriverRating flag.
     */
    private static RealmList<RealmCategoryRating> toRealmCategoryRatings(List<RatingCategoryModel> ratingCategories) {
        RealmList<RealmCategoryRating> categoryRatings = new RealmList<>();
        if (ratingCategories != null) {
            for (RatingCategoryModel category : ratingCategories) {
                categoryRatings.add(new RealmCategoryRating(category.id, category.name, category.ratings, category.affectsDriverRating));
            }
        }
        return categoryRatings;
    }

    /**
     * Copies each option's name and value into a new RealmPassengerOption, keeping list order; the
     * input list must be non-null.
     */
    public static RealmList<RealmPassengerOption> toRealmListPassengerOptions(List<PassengerOptionResponseModel> passengerOptionResponseModels) {
        RealmList<RealmPassengerOption> passengerOptions = new RealmList<>();
        for (PassengerOptionResponseModel option : passengerOptionResponseModels) {
            RealmPassengerOption realmPassengerOption = new RealmPassengerOption();
            realmPassengerOption.realmSet$name(option.name);
            realmPassengerOption.realmSet$value(option.value);
            passengerOptions.add(realmPassengerOption);
        }
        return passengerOptions;
    }

    /**
     * Flattens each campaign region. The nested price is split into amount and currency columns,
     * the hour bounds and time zone are copied, and the area polygon is rebuilt coordinate by
     * coordinate. Needs a non-null list, and every region needs a price and an area.
     */
    public static RealmList<RealmCampaignRegion> toRealmCampaignRegion(List<CampaignRegionModel> list) {
        RealmList<RealmCampaignRegion> realmCampaignRegions = new RealmList<>();
        for (CampaignRegionModel campaignRegionModel : list) {
            RealmCampaignRegion realmCampaignRegion = new RealmCampaignRegion();
            realmCampaignRegion.realmSet$amount(campaignRegionModel.price.amount);
            realmCampaignRegion.realmSet$currency(campaignRegionModel.price.currency);
            realmCampaignRegion.realmSet$id(campaignRegionModel.id);
            realmCampaignRegion.realmSet$startHour(campaignRegionModel.startHour);
            // The response's end hour is stored through the endTime setter.
            realmCampaignRegion.realmSet$endTime(campaignRegionModel.endHour);
            realmCampaignRegion.realmSet$timeZone(campaignRegionModel.timeZone);
            // A new coordinate list per region keeps the area in order; a region with four corner
            // points yields four RealmCoordinate entries in the same sequence.
            RealmList<RealmCoordinate> realmCoordinates = new RealmList<>();
            for (CoordinateModel coordinateModel : campaignRegionModel.area) {
                RealmCoordinate realmCoordinate = new RealmCoordinate();
                realmCoordinate.setLat(coordinateModel.getLat());
                realmCoordinate.setLon(coordinateModel.getLon());
                realmCoordinates.add(realmCoordinate);
            }
            realmCampaignRegion.realmSet$area(realmCoordinates);
            realmCampaignRegions.add(realmCampaignRegion);
        }
        return realmCampaignRegions;
    }

    /**
     * Accessors from here on read and write the fields directly. On a managed object, the
     * generated subclass overrides them to use the database, which is why mapping code calls these
     * methods rather than touching the fields.
     */
    @Override
    public Boolean realmGet$anonymousAccountsEnabled() {
        return anonymousAccountsEnabled;
    }

    @Override
    public Boolean realmGet$appVersionOutdated() {
        return appVersionOutdated;
    }

    @Override
    public String realmGet$brand() {
        return brand;
    }

    @Override
    public String realmGet$businessSignUpUrl() {
        return businessSignUpUrl;
    }

    /**
     * Returns the raw RealmList type that the proxy interface declares; when set by
     * fromResponseModel, its elements are RealmCampaignRegion objects.
     */
    @Override
    public RealmList realmGet$campaignRegions() {
        return campaignRegions;
    }

    @Override
    public Boolean realmGet$campaignsEnabled() {
        return campaignsEnabled;
    }

    @Override
    public RealmList realmGet$cancelReasons() {
        return cancelReasons;
    }

    @Override
    public RealmList realmGet$categoryRatings() {
        return categoryRatings;
    }

    @Override
    public String realmGet$contactEmail() {
        return contactEmail;
    }

    @Override
    public String realmGet$contactPhone() {
        return contactPhone;
    }

    @Override
    public String realmGet$coreBrand() {
        return coreBrand;
    }

    @Override
    public Boolean realmGet$creditCardPaymentsEnabled() {
        return creditCardPaymentsEnabled;
    }

    @Override
    public String realmGet$creditCardPaymentsProvider() {
        return creditCardPaymentsProvider;
    }

    @Override
    public String realmGet$defaultCurrency() {
        return defaultCurrency;
    }

    @Override
    public Boolean realmGet$environmentalCarEnabled() {
        return environmentalCarEnabled;
    }

    @Override
    public Boolean realmGet$facebookSignInEnabled() {
        return facebookSignInEnabled;
    }

    @Override
    public String realmGet$faqUrl() {
        return faqUrl;
    }

    @Override
    public Integer realmGet$feedbackMaxIntervalInDays() {
        return feedbackMaxIntervalInDays;
    }

    @Override
    public Boolean realmGet$fixedPriceEnabled() {
        return fixedPriceEnabled;
    }

    @Override
    public Boolean realmGet$googleSignInEnabled() {
        return googleSignInEnabled;
    }

    /**
     * Returns 0 for any instance built by fromResponseModel unless the id is set afterwards.
     */
    @Override
    public int realmGet$id() {
        return id;
    }

    /**
     * Each bounding box getter returns null when the response that produced this object had no
     * bounding box.
     */
    @Override
    public Double realmGet$mapBoundingBoxEastLongitude() {
        return mapBoundingBoxEastLongitude;
    }

    @Override
    public Double realmGet$mapBoundingBoxNorthLatitude() {
        return mapBoundingBoxNorthLatitude;
    }

    @Override
    public Double realmGet$mapBoundingBoxSouthLatitude() {
        return mapBoundingBoxSouthLatitude;
    }

    @Override
    public Double realmGet$mapBoundingBoxWestLongitude() {
        return mapBoundingBoxWestLongitude;
    }

    @Override
    public Boolean realmGet$openDestinationEnabled() {
        return openDestinationEnabled;
    }

    /**
     * Elements are String values; the list is non-null for any instance built by
     * fromResponseModel.
     */
    @Override
    public RealmList realmGet$orderAttributes() {
        return orderAttributes;
    }

    @Override
    public RealmList realmGet$passengerOptions() {
        return passengerOptions;
    }

    @Override
    public Boolean realmGet$payPalPaymentsEnabled() {
        return payPalPaymentsEnabled;
    }

    @Override
    public RealmPriceRoundingRules realmGet$priceRoundingRules() {
        return priceRoundingRules;
    }

    @Override
    public Boolean realmGet$requireFleetAvailability() {
        return requireFleetAvailability;
    }

    @Override
    public Boolean realmGet$smsNotificationsEnabled() {
        return smsNotificationsEnabled;
    }

    @Override
    public Boolean realmGet$stationWagonEnabled() {
        return stationWagonEnabled;
    }

    @Override
    public Boolean realmGet$taxiCardsEnabled() {
        return taxiCardsEnabled;
    }

    @Override
    public String realmGet$termsUrl() {
        return termsUrl;
    }

    @Override
    public Boolean realmGet$timeSelectionEnabled() {
        return timeSelectionEnabled;
    }

    @Override
    public String realmGet$travelTermsAndConditionUrl() {
        return travelTermsAndConditionUrl;
    }

    @Override
    public Boolean realmGet$travelerSelectionEnabled() {
        return travelerSelectionEnabled;
    }

    @Override
    public Boolean realmGet$viaAddressEnabled() {
        return viaAddressEnabled;
    }

    /**
     * On this class, setters assign the reference as given, with no copying or validation, so a
     * list passed in stays shared with the caller.
     */
    @Override
    public void realmSet$anonymousAccountsEnabled(Boolean anonymousAccountsEnabled) {
        this.anonymousAccountsEnabled = anonymousAccountsEnabled;
    }

    @Override
    public void realmSet$appVersionOutdated(Boolean appVersionOutdated) {
        this.appVersionOutdated = appVersionOutdated;
    }

    @Override
    public void realmSet$brand(String brand) {
        this.brand = brand;
    }

    @Override
    public void realmSet$businessSignUpUrl(String businessSignUpUrl) {
        this.businessSignUpUrl = businessSignUpUrl;
    }

    /**
     * Takes any RealmList because of the raw type; the converters supply RealmCampaignRegion
     * elements.
     */
    @Override
    public void realmSet$campaignRegions(RealmList campaignRegions) {
        this.campaignRegions = campaignRegions;
    }

    @Override
    public void realmSet$campaignsEnabled(Boolean campaignsEnabled) {
        this.campaignsEnabled = campaignsEnabled;
    }

    @Override
    public void realmSet$cancelReasons(RealmList cancelReasons) {
        this.cancelReasons = cancelReasons;
    }

    @Override
    public void realmSet$categoryRatings(RealmList categoryRatings) {
        this.categoryRatings = categoryRatings;
    }

    @Override
    public void realmSet$contactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    @Override
    public void realmSet$contactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    @Override
    public void realmSet$coreBrand(String coreBrand) {
        this.coreBrand = coreBrand;
    }

    @Override
    public void realmSet$creditCardPaymentsEnabled(Boolean creditCardPaymentsEnabled) {
        this.creditCardPaymentsEnabled = creditCardPaymentsEnabled;
    }

    @Override
    public void realmSet$creditCardPaymentsProvider(String creditCardPaymentsProvider) {
        this.creditCardPaymentsProvider = creditCardPaymentsProvider;
    }

    @Override
    public void realmSet$defaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    @Override
    public void realmSet$environmentalCarEnabled(Boolean environmentalCarEnabled) {
        this.environmentalCarEnabled = environmentalCarEnabled;
    }

    @Override
    public void realmSet$facebookSignInEnabled(Boolean facebookSignInEnabled) {
        this.facebookSignInEnabled = facebookSignInEnabled;
    }

    @Override
    public void realmSet$faqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    @Override
    public void realmSet$feedbackMaxIntervalInDays(Integer feedbackMaxIntervalInDays) {
        this.feedbackMaxIntervalInDays = feedbackMaxIntervalInDays;
    }

    @Override
    public void realmSet$fixedPriceEnabled(Boolean fixedPriceEnabled) {
        this.fixedPriceEnabled = fixedPriceEnabled;
    }

    @Override
    public void realmSet$googleSignInEnabled(Boolean googleSignInEnabled) {
        this.googleSignInEnabled = googleSignInEnabled;
    }

    /**
     * On an unmanaged instance, the only way to move the primary key off its default of 0, since
     * the mapper does not call it.
     */
    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$mapBoundingBoxEastLongitude(Double mapBoundingBoxEastLongitude) {
        this.mapBoundingBoxEastLongitude = mapBoundingBoxEastLongitude;
    }

    @Override
    public void realmSet$mapBoundingBoxNorthLatitude(Double mapBoundingBoxNorthLatitude) {
        this.mapBoundingBoxNorthLatitude = mapBoundingBoxNorthLatitude;
    }

    @Override
    public void realmSet$mapBoundingBoxSouthLatitude(Double mapBoundingBoxSouthLatitude) {
        this.mapBoundingBoxSouthLatitude = mapBoundingBoxSouthLatitude;
    }

    @Override
    public void realmSet$mapBoundingBoxWestLongitude(Double mapBoundingBoxWestLongitude) {
        this.mapBoundingBoxWestLongitude = mapBoundingBoxWestLongitude;
    }

    @Override
    public void realmSet$openDestinationEnabled(Boolean openDestinationEnabled) {
        this.openDestinationEnabled = openDestinationEnabled;
    }

    /**
     * Replaced as a whole by fromResponseModel before entries are added, so earlier contents are
     * never merged in.
     */
    @Override
    public void realmSet$orderAttributes(RealmList orderAttributes) {
        this.orderAttributes = orderAttributes;
    }

    @Override
    public void realmSet$passengerOptions(RealmList passengerOptions) {
        this.passengerOptions = passengerOptions;
    }

    @Override
    public void realmSet$payPalPaymentsEnabled(Boolean payPalPaymentsEnabled) {
        this.payPalPaymentsEnabled = payPalPaymentsEnabled;
    }

    /**
     * Stores the reference to the rounding rules object unchanged; fromResponseModel always passes
     * a newly built one.
     */
    @Override
    public void realmSet$priceRoundingRules(RealmPriceRoundingRules priceRoundingRules) {
        this.priceRoundingRules = priceRoundingRules;
    }

    @Override
    public void realmSet$requireFleetAvailability(Boolean requireFleetAvailability) {
        this.requireFleetAvailability = requireFleetAvailability;
    }

    @Override
    public void realmSet$smsNotificationsEnabled(Boolean smsNotificationsEnabled) {
        this.smsNotificationsEnabled = smsNotificationsEnabled;
    }

    @Override
    public void realmSet$stationWagonEnabled(Boolean stationWagonEnabled) {
        this.stationWagonEnabled = stationWagonEnabled;
    }

    @Override
    public void realmSet$taxiCardsEnabled(Boolean taxiCardsEnabled) {
        this.taxiCardsEnabled = taxiCardsEnabled;
    }

    @Override
    public void realmSet$termsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    @Override
    public void realmSet$timeSelectionEnabled(Boolean timeSelectionEnabled) {
        this.timeSelectionEnabled = timeSelectionEnabled;
    }

    @Override
    public void realmSet$travelTermsAndConditionUrl(String travelTermsAndConditionUrl) {
        this.travelTermsAndConditionUrl = travelTermsAndConditionUrl;
    }

    @Override
    public void realmSet$travelerSelectionEnabled(Boolean travelerSelectionEnabled) {
        this.travelerSelectionEnabled = travelerSelectionEnabled;
    }

    /**
     * A null argument is stored as null, so a value the response omitted stays distinguishable
     * from false.
     */
    @Override
    public void realmSet$viaAddressEnabled(Boolean viaAddressEnabled) {
        this.viaAddressEnabled = viaAddressEnabled;
    }
}
