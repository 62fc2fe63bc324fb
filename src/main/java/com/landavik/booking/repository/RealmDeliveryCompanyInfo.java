/*
 * Keeps a trip's delivery company as one JSON string of its DeliveryCompanyInformation; create
 * writes that string, and toDeliveryCompany reads it back into a new ImmutableDeliveryCompany.
 */
package com.landavik.booking.repository;

import com.landavik.api.entity.DeliveryCompanyInformation;
import com.landavik.booking.ImmutableDeliveryCompany;
import com.landavik.booking.models.DeliveryCompany;
import com.google.gson.Gson;

import io.realm.RealmObject;

import javax.annotation.Nullable;

/**
 * The stored company of a booked trip, kept as the API's JSON of it.
 */
public class RealmDeliveryCompanyInfo extends RealmObject {

    public String information;

    private static final Gson GSON = new Gson();

    public RealmDeliveryCompanyInfo() {
    }

    /**
     * Null while no company is assigned (DeliveryCompany.EMPTY).
     */
    @Nullable
    public static RealmDeliveryCompanyInfo create(DeliveryCompany deliveryCompany) {
        // Any company that is not an ImmutableDeliveryCompany, including null, gives no record,
        // since only that type exposes the information stored here.
        if (!(deliveryCompany instanceof ImmutableDeliveryCompany)) {
            return null;
        }
        final RealmDeliveryCompanyInfo info = new RealmDeliveryCompanyInfo();
        info.realmSet$information(GSON.toJson(((ImmutableDeliveryCompany) deliveryCompany).getInformation()));
        return info;
    }

    public static DeliveryCompany toDeliveryCompany(@Nullable RealmDeliveryCompanyInfo info) {
        // A missing record or a null column reads as DeliveryCompany.EMPTY, so a booking saved
        // without a company loads without one.
        if (info == null || info.realmGet$information() == null) {
            return DeliveryCompany.EMPTY;
        }
        return new ImmutableDeliveryCompany(GSON.fromJson(info.realmGet$information(), DeliveryCompanyInformation.class));
    }

    public String realmGet$information() {
        return information;
    }

    public void realmSet$information(String information) {
        this.information = information;
    }
}
