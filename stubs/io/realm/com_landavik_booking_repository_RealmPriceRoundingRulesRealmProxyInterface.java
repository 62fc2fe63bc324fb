// Stand-in for the accessor interface Realm Java's annotation processor generates for
// com.landavik.booking.repository.RealmPriceRoundingRules.
package io.realm;

public interface com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface {
    public Integer realmGet$SEK();
    public void realmSet$SEK(Integer value);
    public Integer realmGet$NOK();
    public void realmSet$NOK(Integer value);
    public Integer realmGet$GBP();
    public void realmSet$GBP(Integer value);
    public Integer realmGet$EUR();
    public void realmSet$EUR(Integer value);
    public Integer realmGet$USD();
    public void realmSet$USD(Integer value);
    public Integer realmGet$DKK();
    public void realmSet$DKK(Integer value);
}
