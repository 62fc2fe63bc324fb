/*
 * Holds a trip result read from JSON: base, total, VAT, discount and fee amounts, times, currency,
 * promotions, order attributes, campaign region data, a travel-now flag and route addresses. Gson
 * fills the private fields by reflection. Other code reads them through plain getters that return
 * the stored values, lists included, as held.
 */
package com.landavik.network.booking.model;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.Promotion;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TripModel {

    /**
     * Every amount is a boxed Double, so a key missing from the response makes its getter return
     * null, and callers must check before unboxing.
     */
    @SerializedName("BaseAmount") private Double baseAmount;

    @SerializedName("BaseExcludingProduct") private Double baseExcludingProduct;

    @SerializedName("TotalAmount") private Double totalAmount;

    @SerializedName("VatAmount") private Double vatAmount;

    @SerializedName("VatPercentage") private Double vatPercentage;

    @SerializedName("DiscountAmount") private Double discountAmount;

    @SerializedName("FeeAmount") private Double feeAmount;

    @SerializedName("PickupTime") private String pickupTime;

    @SerializedName("ArrivalTime") private String arrivalTime;

    @SerializedName("Currency") private String currency;

    @SerializedName("Promotions") private List<Promotion> promotions;

    @SerializedName("OrderAttributes") private List<String> orderAttributes;

    @SerializedName("CampaignRegionTrip") private CampaignRegionTripModel campaignRegionTrip;

    /**
     * The only public field and the only one without a getter, so callers read it directly; it is
     * null when the key is absent.
     */
    @SerializedName("IsTravelNow") public Boolean isTravelNow;

    @SerializedName("To") private Address toAddress;

    @SerializedName("From") private Address fromAddress;

    @SerializedName("Via") private Address viaAddress;

    public Double getBaseAmount() {
        return this.baseAmount;
    }

    public Double getBaseExcludingProduct() {
        return this.baseExcludingProduct;
    }

    public Double getTotalAmount() {
        return this.totalAmount;
    }

    public Double getVatAmount() {
        return this.vatAmount;
    }

    public Double getVatPercentage() {
        return this.vatPercentage;
    }

    public Double getDiscountAmount() {
        return this.discountAmount;
    }

    public Double getFeeAmount() {
        return this.feeAmount;
    }

    public String getPickupTime() {
        return this.pickupTime;
    }

    public String getArrivalTime() {
        return this.arrivalTime;
    }

    public String getCurrency() {
        return this.currency;
    }

    /**
     * Returns the list Gson created, or null if the key was absent; changes to it affect this
     * model.
     */
    public List<Promotion> getPromotions() {
        return this.promotions;
    }

    public List<String> getOrderAttributes() {
        return this.orderAttributes;
    }

    public CampaignRegionTripModel getCampaignRegionTrip() {
        return this.campaignRegionTrip;
    }

    public Address getToAddress() {
        return this.toAddress;
    }

    public Address getFromAddress() {
        return this.fromAddress;
    }

    public Address getViaAddress() {
        return this.viaAddress;
    }
}
