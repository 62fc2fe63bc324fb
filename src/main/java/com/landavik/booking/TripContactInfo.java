/*
 * Holds a trip's contact name and optional phone number as an immutable value built through
 * create() and compared by all three fields. It has the same shape as ContactInfo but is a
 * separate type, so a ContactInfo and a TripContactInfo never compare equal.
 */
package com.landavik.booking;

import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * The traveller of a trip.
 */
public final class TripContactInfo {

    private final String firstName;
    private final String lastName;
    /**
     * Null when no number is known, as in the empty contact that PartialBookingTrip's builder uses
     * by default.
     */
    @Nullable private final Phonenumber.PhoneNumber phoneNumber;

    private TripContactInfo(String firstName, String lastName, @Nullable Phonenumber.PhoneNumber phoneNumber) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.phoneNumber = phoneNumber;
    }

    /**
     * Does no validation; blank names and a null phone number are accepted.
     */
    public static TripContactInfo create(String firstName, String lastName, @Nullable Phonenumber.PhoneNumber phoneNumber) {
        return new TripContactInfo(firstName, lastName, phoneNumber);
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
        if (!(o instanceof TripContactInfo)) {
            return false;
        }
        final TripContactInfo that = (TripContactInfo) o;
        return Objects.equals(firstName, that.firstName) && Objects.equals(lastName, that.lastName)
                && Objects.equals(phoneNumber, that.phoneNumber);
    }

    @Override
    public int hashCode() {
        return Objects.hash(firstName, lastName, phoneNumber);
    }
}
