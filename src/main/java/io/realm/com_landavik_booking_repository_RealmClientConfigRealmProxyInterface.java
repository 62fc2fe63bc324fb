/*
 * Declares paired realmGet$ and realmSet$ accessors for each stored field of a client
 * configuration record, so Realm can read and write every field through one typed getter and
 * setter. Scalar settings are strings, boxed numbers and boxed flags. Related records come back as
 * RealmList collections or, for the rounding rules, as a single linked object. The interface sets
 * no call order: each pair stands on its own.
 */
package io.realm;

import com.landavik.booking.repository.RealmCampaignRegion;
import com.landavik.booking.repository.RealmCancellationReason;
import com.landavik.booking.repository.RealmCategoryRating;
import com.landavik.booking.repository.RealmPassengerOption;
import com.landavik.booking.repository.RealmPriceRoundingRules;

public interface com_landavik_booking_repository_RealmClientConfigRealmProxyInterface {
    /**
     * id is the only primitive field here, so it can never be null and reads as 0 when unset;
     * every other scalar accessor uses a wrapper type or String.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public String realmGet$brand();
    public void realmSet$brand(String value);
    public String realmGet$coreBrand();
    public void realmSet$coreBrand(String value);
    public String realmGet$defaultCurrency();
    public void realmSet$defaultCurrency(String value);
    public String realmGet$contactPhone();
    public void realmSet$contactPhone(String value);
    public String realmGet$contactEmail();
    public void realmSet$contactEmail(String value);
    public String realmGet$termsUrl();
    public void realmSet$termsUrl(String value);
    public String realmGet$faqUrl();
    public void realmSet$faqUrl(String value);
    /**
     * The four bounding-box edges are separate nullable Doubles and nothing here ties them
     * together, so any one may be null while the others are set.
     */
    public Double realmGet$mapBoundingBoxSouthLatitude();
    public void realmSet$mapBoundingBoxSouthLatitude(Double value);
    public Double realmGet$mapBoundingBoxNorthLatitude();
    public void realmSet$mapBoundingBoxNorthLatitude(Double value);
    public Double realmGet$mapBoundingBoxWestLongitude();
    public void realmSet$mapBoundingBoxWestLongitude(Double value);
    public Double realmGet$mapBoundingBoxEastLongitude();
    public void realmSet$mapBoundingBoxEastLongitude(Double value);
    /**
     * Flags are Boolean rather than boolean, giving three states: true, false, and null for a
     * value never stored; unboxing a null into a primitive boolean throws NullPointerException.
     */
    public Boolean realmGet$appVersionOutdated();
    public void realmSet$appVersionOutdated(Boolean value);
    public Boolean realmGet$travelerSelectionEnabled();
    public void realmSet$travelerSelectionEnabled(Boolean value);
    public Boolean realmGet$payPalPaymentsEnabled();
    public void realmSet$payPalPaymentsEnabled(Boolean value);
    public Boolean realmGet$creditCardPaymentsEnabled();
    public void realmSet$creditCardPaymentsEnabled(Boolean value);
    /**
     * The provider name is a String next to the credit-card flag, and nothing in this interface
     * links the two, so either may be set without the other.
     */
    public String realmGet$creditCardPaymentsProvider();
    public void realmSet$creditCardPaymentsProvider(String value);
    public Boolean realmGet$smsNotificationsEnabled();
    public void realmSet$smsNotificationsEnabled(Boolean value);
    public Boolean realmGet$taxiCardsEnabled();
    public void realmSet$taxiCardsEnabled(Boolean value);
    public Boolean realmGet$openDestinationEnabled();
    public void realmSet$openDestinationEnabled(Boolean value);
    public Boolean realmGet$fixedPriceEnabled();
    public void realmSet$fixedPriceEnabled(Boolean value);
    public Boolean realmGet$timeSelectionEnabled();
    public void realmSet$timeSelectionEnabled(Boolean value);
    public Boolean realmGet$viaAddressEnabled();
    public void realmSet$viaAddressEnabled(Boolean value);
    public Boolean realmGet$anonymousAccountsEnabled();
    public void realmSet$anonymousAccountsEnabled(Boolean value);
    public Boolean realmGet$stationWagonEnabled();
    public void realmSet$stationWagonEnabled(Boolean value);
    public Boolean realmGet$environmentalCarEnabled();
    public void realmSet$environmentalCarEnabled(Boolean value);
    public Boolean realmGet$facebookSignInEnabled();
    public void realmSet$facebookSignInEnabled(Boolean value);
    public Boolean realmGet$requireFleetAvailability();
    public void realmSet$requireFleetAvailability(Boolean value);
    public Boolean realmGet$googleSignInEnabled();
    public void realmSet$googleSignInEnabled(Boolean value);
    /**
     * List getters return RealmList, and each setter takes a whole list for the field at once
     * rather than a single element.
     */
    public RealmList<RealmPassengerOption> realmGet$passengerOptions();
    public void realmSet$passengerOptions(RealmList<RealmPassengerOption> value);
    public RealmList<RealmCancellationReason> realmGet$cancelReasons();
    public void realmSet$cancelReasons(RealmList<RealmCancellationReason> value);
    /**
     * The rounding rules are one linked object, not a list, so this field holds at most one
     * RealmPriceRoundingRules reference and may be null.
     */
    public RealmPriceRoundingRules realmGet$priceRoundingRules();
    public void realmSet$priceRoundingRules(RealmPriceRoundingRules value);
    public RealmList<RealmCampaignRegion> realmGet$campaignRegions();
    public void realmSet$campaignRegions(RealmList<RealmCampaignRegion> value);
    /**
     * Order attributes are a list of plain strings, unlike the neighbouring lists, which hold
     * linked model objects.
     */
    public RealmList<String> realmGet$orderAttributes();
    public void realmSet$orderAttributes(RealmList<String> value);
    public Boolean realmGet$campaignsEnabled();
    public void realmSet$campaignsEnabled(Boolean value);
    public String realmGet$businessSignUpUrl();
    public void realmSet$businessSignUpUrl(String value);
    public String realmGet$travelTermsAndConditionUrl();
    public void realmSet$travelTermsAndConditionUrl(String value);
    public RealmList<RealmCategoryRating> realmGet$categoryRatings();
    public void realmSet$categoryRatings(RealmList<RealmCategoryRating> value);
    /**
     * This is an Integer, so it may be null when no interval is stored; the name gives the unit as
     * days.
     */
    public Integer realmGet$feedbackMaxIntervalInDays();
    public void realmSet$feedbackMaxIntervalInDays(Integer value);
}
