package com.landavik.booking.models;

import com.landavik.api.entity.DeliveryCompanyInformation;

import javax.annotation.Nullable;

/**
 * The company carrying out a trip; EMPTY while none is assigned.
 */
public interface DeliveryCompany {

    /**
     * Stands for no company: both accessors return null, so callers check the values rather than
     * the company.
     */
    DeliveryCompany EMPTY = new DeliveryCompany() {
        @Nullable
        @Override
        public DeliveryCompanyInformation.Driver driver() {
            return null;
        }

        @Nullable
        @Override
        public String phoneNumber() {
            return null;
        }
    };

    @Nullable
    DeliveryCompanyInformation.Driver driver();

    /**
     * The company's phone number for the traveller, or null.
     */
    @Nullable
    String phoneNumber();
}
