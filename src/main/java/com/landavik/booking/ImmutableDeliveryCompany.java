/*
 * Wraps an API delivery-company record and exposes its driver and phone number through
 * DeliveryCompany, reading the record's fields on each call.
 */
package com.landavik.booking;

import com.landavik.api.entity.DeliveryCompanyInformation;
import com.landavik.booking.models.DeliveryCompany;

import javax.annotation.Nullable;

/**
 * The company carrying out a trip, as the API describes it.
 */
public final class ImmutableDeliveryCompany implements DeliveryCompany {

    private final DeliveryCompanyInformation information;

    public ImmutableDeliveryCompany(DeliveryCompanyInformation information) {
        this.information = information;
    }

    public DeliveryCompanyInformation getInformation() {
        return information;
    }

    @Nullable
    @Override
    public DeliveryCompanyInformation.Driver driver() {
        // Null when the record carries no driver, as the annotation allows.
        return information.driver;
    }

    @Nullable
    @Override
    public String phoneNumber() {
        return information.phoneNumber;
    }
}
