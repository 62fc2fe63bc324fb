/*
 * Realm model holding one nullable Integer per currency code (SEK, NOK, GBP, EUR, USD and DKK) for
 * price rounding. RealmClientConfigRepository reads it to build PriceRoundingRules. Access goes
 * through the realmGet$ and realmSet$ accessors declared by the proxy interface; on a plain
 * instance these simply read and write the public fields.
 */
package com.landavik.booking.repository;

import io.realm.RealmObject;
import io.realm.com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

public class RealmPriceRoundingRules extends RealmObject
        implements com_landavik_booking_repository_RealmPriceRoundingRulesRealmProxyInterface {
    /**
     * Integer rather than int, so each currency's value may be left null.
     */
    public Integer SEK;
    public Integer NOK;
    public Integer GBP;
    public Integer EUR;
    public Integer USD;
    public Integer DKK;

    /**
     * Realm model classes need a no-argument constructor; a RealmObjectProxy instance gets its
     * object context injected before use.
     */
    public RealmPriceRoundingRules() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public RealmPriceRoundingRules(Integer SEK, Integer NOK, Integer GBP, Integer EUR, Integer USD, Integer DKK) {
        // The context is injected before the setters run, so on a proxy instance the setters act
        // on a prepared object.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$SEK(SEK);
        realmSet$NOK(NOK);
        realmSet$GBP(GBP);
        realmSet$EUR(EUR);
        realmSet$USD(USD);
        realmSet$DKK(DKK);
    }

    @Override
    public Integer realmGet$DKK() {
        return DKK;
    }

    @Override
    public Integer realmGet$EUR() {
        return EUR;
    }

    @Override
    public Integer realmGet$GBP() {
        return GBP;
    }

    @Override
    public Integer realmGet$NOK() {
        return NOK;
    }

    @Override
    public Integer realmGet$SEK() {
        return SEK;
    }

    @Override
    public Integer realmGet$USD() {
        return USD;
    }

    @Override
    public void realmSet$DKK(Integer DKK) {
        this.DKK = DKK;
    }

    @Override
    public void realmSet$EUR(Integer EUR) {
        this.EUR = EUR;
    }

    @Override
    public void realmSet$GBP(Integer GBP) {
        this.GBP = GBP;
    }

    @Override
    public void realmSet$NOK(Integer NOK) {
        this.NOK = NOK;
    }

    @Override
    public void realmSet$SEK(Integer SEK) {
        this.SEK = SEK;
    }

    @Override
    public void realmSet$USD(Integer USD) {
        this.USD = USD;
    }
}
