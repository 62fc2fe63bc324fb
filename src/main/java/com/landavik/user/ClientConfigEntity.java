/*
 * Holds the client configuration as one mutable bean made of feature flags, contact details, brand
 * strings, URLs and nested lists such as passenger options, campaign regions, rating categories
 * and cancellation reasons. A caller builds it with the no-argument constructor and fills it
 * through setters; ClientConfigUseCaseImpl, for one, copies each response field into it. Flags are
 * stored as nullable Boolean wrappers, and many are exposed twice: an is* accessor that unboxes to
 * a primitive, and a get* accessor that returns the wrapper with null included. No setter
 * validates or copies its argument, so any stored list is the caller's own instance.
 */
package com.landavik.user;

import com.landavik.api.config.MapBoundingBox;
import com.landavik.api.config.PassengerOption;
import com.landavik.network.models.CancellationReasonsModel;
import com.landavik.network.models.PriceRoundingRules;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ClientConfigEntity {

    /**
     * Each flag below is a wrapper, so a flag that was never set reads as null rather than false;
     * the is* accessors unbox it and the get* accessors do not.
     */
    private Boolean environmentalCarEnabled;
    private Boolean stationWagonEnabled;
    private Boolean smsNotificationsEnabled;
    private Boolean facebookSignInEnabled;
    private Boolean googleSignInEnabled;
    private Boolean creditCardPaymentsEnabled;
    private Boolean payPalPaymentsEnabled;
    private Boolean appVersionOutdated;
    /**
     * This flag has only the wrapper getter and setter, so a null value reaches callers as null
     * and is never unboxed here.
     */
    @Nullable
    private Boolean requireFleetAvailability;
    private String defaultCurrency;
    private Boolean fixedPriceEnabled;
    private Boolean timeSelectionEnabled;
    private String contactPhone;
    private String contactEmail;
    private String brand;
    private Boolean openDestinationEnabled;
    private Boolean taxiCardsEnabled;
    private Boolean travelerSelectionEnabled;
    private Boolean viaAddressEnabled;
    private Boolean campaignsEnabled;
    private Boolean anonymousAccountsEnabled;
    /**
     * getFeedbackMaxIntervalInDays unboxes this to an int, so it must be set before that getter is
     * called.
     */
    private Integer feedbackMaxIntervalInDays;
    private MapBoundingBox mapBoundingBox;
    /**
     * May stay null; getPassengerOptions and isPassengerOptionsEnabled both treat null as having
     * no options.
     */
    private List<PassengerOption> passengerOptions;
    private String coreBrand;
    private String creditCardPaymentsProvider;
    private String faqUrl;
    /**
     * Starts null and is returned as stored by getOrderAttributes, with no empty-list fallback of
     * the kind passengerOptions gets.
     */
    private List<String> orderAttributes = null;
    private List<CampainRegion> campainRegions;
    private List<CategoryRating> ratingCategories;
    private String termsUrl;
    private String businessSignUpUrl;
    /**
     * Returned unchanged by getCancelReasons, so callers must handle null.
     */
    @Nullable
    private List<CancellationReasonsModel> cancelReasons;

    @Nonnull
    private PriceRoundingRules priceRoundingRules;

    @Nullable
    private String travelTermsAndConditionUrl;

    public void setEnvironmentalCarEnabled(Boolean environmentalCarEnabled) {
        this.environmentalCarEnabled = environmentalCarEnabled;
    }

    public void setStationWagonEnabled(Boolean stationWagonEnabled) {
        this.stationWagonEnabled = stationWagonEnabled;
    }

    public void setSmsNotificationsEnabled(Boolean smsNotificationsEnabled) {
        this.smsNotificationsEnabled = smsNotificationsEnabled;
    }

    public void setDefaultCurrency(String defaultCurrency) {
        this.defaultCurrency = defaultCurrency;
    }

    public void setFeedbackMaxIntervalInDays(Integer feedbackMaxIntervalInDays) {
        this.feedbackMaxIntervalInDays = feedbackMaxIntervalInDays;
    }

    public void setFacebookSignInEnabled(Boolean facebookSignInEnabled) {
        this.facebookSignInEnabled = facebookSignInEnabled;
    }

    public void setGoogleSignInEnabled(Boolean googleSignInEnabled) {
        this.googleSignInEnabled = googleSignInEnabled;
    }

    public void setCreditCardPaymentsEnabled(Boolean creditCardPaymentsEnabled) {
        this.creditCardPaymentsEnabled = creditCardPaymentsEnabled;
    }

    public void setCreditCardPaymentsProvider(String creditCardPaymentsProvider) {
        this.creditCardPaymentsProvider = creditCardPaymentsProvider;
    }


    public void setPayPalPaymentsEnabled(Boolean payPalPaymentsEnabled) {
        this.payPalPaymentsEnabled = payPalPaymentsEnabled;
    }

    public void setFixedPriceEnabled(Boolean fixedPriceEnabled) {
        this.fixedPriceEnabled = fixedPriceEnabled;
    }

    public void setTimeSelectionEnabled(Boolean timeSelectionEnabled) {
        this.timeSelectionEnabled = timeSelectionEnabled;
    }

    public void setOrderAttributes(List<String> orderAttributes) {
        this.orderAttributes = orderAttributes;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setCoreBrand(String coreBrand) {
        this.coreBrand = coreBrand;
    }

    public void setOpenDestinationEnabled(Boolean openDestinationEnabled) {
        this.openDestinationEnabled = openDestinationEnabled;
    }

    public void setTaxiCardsEnabled(Boolean taxiCardsEnabled) {
        this.taxiCardsEnabled = taxiCardsEnabled;
    }

    public void setCampaignsEnabled(Boolean campaignsEnabled) {
        this.campaignsEnabled = campaignsEnabled;
    }

    public void setMapBoundingBox(MapBoundingBox mapBoundingBox) {
        this.mapBoundingBox = mapBoundingBox;
    }

    public void setAppVersionOutdated(Boolean appVersionOutdated) {
        this.appVersionOutdated = appVersionOutdated;
    }

    public void setPassengerOptions(List<PassengerOption> passengerOptions) {
        this.passengerOptions = passengerOptions;
    }

    public void setTravelerSelectionEnabled(Boolean travelerSelectionEnabled) {
        this.travelerSelectionEnabled = travelerSelectionEnabled;
    }

    public void setViaAddressEnabled(Boolean viaAddressEnabled) {
        this.viaAddressEnabled = viaAddressEnabled;
    }

    public void setBusinessSignUpUrl(String businessSignUpUrl) {
        this.businessSignUpUrl = businessSignUpUrl;
    }

    /**
     * Auto-unboxes the wrapper, so this throws NullPointerException if the flag was never set;
     * getEnvironmentalCarEnabled returns the raw value instead.
     */
    public boolean isEnvironmentalCarEnabled() {
        return environmentalCarEnabled;
    }

    public boolean isStationWagonEnabled() {
        return stationWagonEnabled;
    }

    public boolean isSmsNotificationsEnabled() {
        return smsNotificationsEnabled;
    }

    public String getDefaultCurrency() {
        return defaultCurrency;
    }

    /**
     * Unboxes the Integer field; an unset interval throws NullPointerException rather than
     * returning 0.
     */
    public int getFeedbackMaxIntervalInDays() {
        return feedbackMaxIntervalInDays;
    }

    /**
     * Like the other is* accessors, this unboxes and throws NullPointerException when the flag is
     * null.
     */
    public boolean isFacebookSignInEnabled() {
        return facebookSignInEnabled;
    }

    public boolean isGoogleSignInEnabled() {
        return googleSignInEnabled;
    }

    public boolean isPayPalPaymentsEnabled() {
        return payPalPaymentsEnabled;
    }

    public boolean isCreditCardPaymentsEnabled() {
        return creditCardPaymentsEnabled;
    }

    public boolean isFixedPriceEnabled() {
        return fixedPriceEnabled;
    }

    /**
     * This flag has no wrapper getter, so this unboxing accessor is the only way to read it and
     * needs the flag to have been set.
     */
    public boolean isAnonymousAccountsEnabled() {
        return anonymousAccountsEnabled;
    }

    /**
     * Only an unboxing accessor exists for this flag, so it must be set before it is read.
     */
    public boolean isTravelerSelectionEnabled() {
        return travelerSelectionEnabled;
    }

    /**
     * Only an unboxing accessor exists for this flag too, with the same need for a non-null value.
     */
    public boolean isViaAddressEnabled() {
        return viaAddressEnabled;
    }

    public String getBusinessSignUpUrl() {
        return businessSignUpUrl;
    }

    public String getCreditCardPaymentsProvider() {
        return creditCardPaymentsProvider;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public String getBrand() {
        return brand;
    }

    public String getCoreBrand() {
        return coreBrand;
    }

    public List<String> getOrderAttributes() {
        return orderAttributes;
    }

    public boolean isTimeSelectionEnabled() {
        return timeSelectionEnabled;
    }

    public boolean isCampaignsEnabled() {
        return campaignsEnabled;
    }

    public boolean isTaxiCardsEnabled() {
        return taxiCardsEnabled;
    }

    public MapBoundingBox getMapBoundingBox() {
        return mapBoundingBox;
    }

    /**
     * Unboxes the flag; use getAppVersionOutdated when the value may be unset.
     */
    public boolean isAppVersionOutdated() {
        return appVersionOutdated;
    }

    /**
     * Never returns null: a null field yields a fresh empty ArrayList that the caller may change
     * without touching this entity, while a non-null field is returned as the stored instance.
     */
    public List<PassengerOption> getPassengerOptions() {
        return passengerOptions == null ? new ArrayList<>() : passengerOptions;
    }

    /**
     * True only for a non-null list holding at least one option; for example, an empty list gives
     * false and a list of one gives true.
     */
    public boolean isPassengerOptionsEnabled() {
        return passengerOptions != null && passengerOptions.size() > 0;
    }


    /**
     * The wrapper accessors from here on return the stored value unchanged, so callers get null
     * for any flag that was never set.
     */
    public Boolean getEnvironmentalCarEnabled() {
        return environmentalCarEnabled;
    }

    public Boolean getStationWagonEnabled() {
        return stationWagonEnabled;
    }

    public Boolean getSmsNotificationsEnabled() {
        return smsNotificationsEnabled;
    }

    public Boolean getFacebookSignInEnabled() {
        return facebookSignInEnabled;
    }

    public Boolean getGoogleSignInEnabled() {
        return googleSignInEnabled;
    }

    public Boolean getCreditCardPaymentsEnabled() {
        return creditCardPaymentsEnabled;
    }

    public Boolean getPayPalPaymentsEnabled() {
        return payPalPaymentsEnabled;
    }

    public Boolean getFixedPriceEnabled() {
        return fixedPriceEnabled;
    }

    public Boolean getTimeSelectionEnabled() {
        return timeSelectionEnabled;
    }

    /**
     * Only accessor for this flag; there is no is* form, so a caller sees null when it is unset.
     */
    public Boolean getOpenDestinationEnabled() {
        return openDestinationEnabled;
    }

    public Boolean getTaxiCardsEnabled() {
        return taxiCardsEnabled;
    }

    public Boolean getCampaignsEnabled() {
        return campaignsEnabled;
    }

    public Boolean getAppVersionOutdated() {
        return appVersionOutdated;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setAnonymousAccountsEnabled(Boolean anonymousAccountsEnabled) {
        this.anonymousAccountsEnabled = anonymousAccountsEnabled;
    }

    public Boolean getRequireFleetAvailability() {
        return requireFleetAvailability;
    }

    public void setRequireFleetAvailability(Boolean requireFleetAvailability) {
        this.requireFleetAvailability = requireFleetAvailability;
    }

    /**
     * Returned as stored and may be null if the setter was never called.
     */
    public List<CampainRegion> getCampainRegions() {
        return campainRegions;
    }

    public void setCampainRegions(List<CampainRegion> campainRegions) {
        this.campainRegions = campainRegions;
    }

    /**
     * Returned as stored; when filled by ClientConfigUseCaseImpl this list is never null and
     * cannot be modified.
     */
    public List<CategoryRating> getRatingCategories() {
        return ratingCategories;
    }

    public void setRatingCategories(List<CategoryRating> ratingCategories) {
        this.ratingCategories = ratingCategories;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public List<CancellationReasonsModel> getCancelReasons() {
        return cancelReasons;
    }

    public void setCancelReasons(@Nullable List<CancellationReasonsModel> cancelReasons) {
        this.cancelReasons = cancelReasons;
    }

    @Nullable
    public String getTravelTermsAndConditionUrl() {
        return travelTermsAndConditionUrl;
    }

    public void setTravelTermsAndConditionUrl(@Nullable String travelTermsAndConditionUrl) {
        this.travelTermsAndConditionUrl = travelTermsAndConditionUrl;
    }

    /**
     * Returns the stored rules without any null check or default.
     */
    public PriceRoundingRules getPriceRoundingRules(){
        return priceRoundingRules;
    }

    public void setPriceRoundingRules(PriceRoundingRules priceRoundingRules) {
        this.priceRoundingRules = priceRoundingRules;
    }
}
