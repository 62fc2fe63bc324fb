package com.landavik.payment;

import com.landavik.booking.CustomField;

import java.util.List;
import java.util.Map;

/**
 * The custom (invoice) fields of a booking.
 */
public interface CustomFieldsUseCase {

    /**
     * The fields for a booking's field list, keyed by field id.
     */
    List<CustomField> getCustomFieldsFrom(Map<Integer, String> fieldList);

    /**
     * Whether booking with this payment method asks for invoice details.
     */
    boolean requiresPaymentDataFrom(Payment payment);
}
