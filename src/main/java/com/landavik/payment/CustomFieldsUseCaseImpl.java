package com.landavik.payment;

import com.landavik.booking.CustomField;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Turns a booking's custom field values, keyed by field id, into its custom fields in id order.
 */
public class CustomFieldsUseCaseImpl implements CustomFieldsUseCase {

    @Override
    public List<CustomField> getCustomFieldsFrom(Map<Integer, String> fieldList) {
        List<CustomField> customFields = new ArrayList<>();
        // A null map gives an empty list, never null.
        if (fieldList != null) {
            // Copying into a TreeMap orders the fields by ascending id, whatever the map's own
            // order. A null key throws here.
            for (Map.Entry<Integer, String> field : new TreeMap<>(fieldList).entrySet()) {
                customFields.add(new CustomField(field.getKey(), field.getValue()));
            }
        }
        return customFields;
    }

    /**
     * A payment method the company set up (an invoice and the like), not a card or account added
     * through Braintree, is billed with the invoice details; no payment method needs none.
     */
    @Override
    public boolean requiresPaymentDataFrom(Payment payment) {
        return payment.getId() != -1 && payment.isNotBrainTreePayment();
    }
}
