/*
 * Holds a contact name and an optional phone number as an immutable value; equality and hashing
 * cover all three fields, so two instances with the same names and number are interchangeable as
 * set members and map keys.
 */
package com.landavik.booking;

import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * Who to contact about the user's bookings: a name and a phone number. EMPTY means none was given.
 */
public final class ContactInfo {

    /**
     * The empty value has blank names and no phone number; because equals compares values, any
     * ContactInfo built from "", "" and null also equals EMPTY.
     */
    public static final ContactInfo EMPTY = new ContactInfo("", "", null);

    private final String firstName;
    private final String lastName;
    @Nullable private final Phonenumber.PhoneNumber phoneNumber;

    public ContactInfo(String firstName, String lastName, @Nullable Phonenumber.PhoneNumber phoneNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Nullable
    public Phonenumber.PhoneNumber getPhoneNumber() {
        return phoneNumber;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ContactInfo)) {
            return false;
        }
        final ContactInfo that = (ContactInfo) o;
        return Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName)
                && Objects.equals(phoneNumber, that.phoneNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstName, lastName, phoneNumber);
    }
}
