/*
 * Gson model of the client configuration. Keys are PascalCase and map to camelCase fields, and
 * lists and nested objects map to other model classes. Every flag and number is a boxed type, so a
 * key that is missing from the JSON leaves its field null rather than false or zero, and callers
 * must allow for that.
 */
package com.landavik.network.models;

import com.landavik.network.booking.model.CampaignRegionModel;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientConfigResponseModel {
    @SerializedName("CancellationReasons")
    public List<CancellationReasonsModel> cancelReasonList;
    @SerializedName("Appearance")
    public AppearanceResponseModel appearance;
    /**
     * PriceRoundingRules has no SerializedName annotations, so with Gson's default naming its keys
     * must match its field names exactly.
     */
    @SerializedName("PriceRoundingRules")
    public PriceRoundingRules priceRoundingRules;
    @SerializedName("Brand")
    public String brand;
    @SerializedName("CoreBrand")
    public String coreBrand;
    @SerializedName("DefaultCurrency")
    public String defaultCurrency;
    /**
     * Null when the key is absent; a null Boolean cannot be read as false without a null check.
     */
    @SerializedName("SMSNotificationsEnabled")
    public Boolean smsNotificationsEnabled;
    @SerializedName("AppVersionOutdated")
    public Boolean appVersionOutdated;
    @SerializedName("PassengersOptions")
    public List<PassengerOptionResponseModel> passengerOptionResponseModels;
    @SerializedName("TaxiCardsEnabled")
    public Boolean taxiCardsEnabled;
    @SerializedName("GoogleSignInEnabled")
    public Boolean googleSignInEnabled;
    @SerializedName("FixedPriceEnabled")
    public Boolean fixedPriceEnabled;
    @SerializedName("FacebookSignInEnabled")
    public Boolean facebookSignInEnabled;
    @SerializedName("CampaignsEnabled")
    public Boolean campaignsEnabled;
    @SerializedName("StationWagonEnabled")
    public Boolean stationWagonEnabled;
    @SerializedName("OpenDestinationEnabled")
    public Boolean openDestinationEnabled;
    @SerializedName("EnvironmentalCarEnabled")
    public Boolean environmentalCarEnabled;
    @SerializedName("RequireFleetAvailability")
    public Boolean requireFleetAvailability;
    @SerializedName("CreditCardPaymentsEnabled")
    public Boolean creditCardPaymentsEnabled;
    @SerializedName("AnonymousAccountsEnabled")
    public Boolean anonymousAccountsEnabled;
    @SerializedName("PayPalPaymentsEnabled")
    public Boolean payPalPaymentsEnabled;
    @SerializedName("CreditCardPaymentsProvider")
    public String creditCardPaymentsProvider;
    /**
     * Null when absent, and unboxing it straight into an int would throw.
     */
    @SerializedName("FeedbackMaxIntervalInDays")
    public Integer feedbackMaxIntervalInDays;
    @SerializedName("FaqUrl")
    public String faqUrl;
    @SerializedName("TermsUrl")
    public String termsUrl;
    /**
     * The JSON key TravelTermsUrl feeds a field with a different name, so searching for the field
     * name alone will not find the key.
     */
    @SerializedName("TravelTermsUrl")
    public String travelTermsAndConditionUrl;
    @SerializedName("TravelerSelectionEnabled")
    public Boolean travelerSelectionEnabled;
    @SerializedName("BusinessSignUpUrl")
    public String businessSignUpUrl;
    @SerializedName("RatingCategories")
    public List<RatingCategoryModel> ratingCategories;
    /**
     * Parsed into its own model; null when the response has no bounding box.
     */
    @SerializedName("MapBoundingBox")
    public MapBoundingBoxResponseModel mapBoundingBox;
    @SerializedName("TimeSelectionEnabled")
    public Boolean timeSelectionEnabled;
    @SerializedName("ViaAddressEnabled")
    public Boolean viaAddressEnabled;
    @SerializedName("CampaignRegions")
    public List<CampaignRegionModel> campaignRegions;
    @SerializedName("OrderAttributes")
    public List<String> orderAttributes;
    @SerializedName("ContactEmail")
    public String contactEmail;
    @SerializedName("ContactPhone")
    public String contactPhone;
}
