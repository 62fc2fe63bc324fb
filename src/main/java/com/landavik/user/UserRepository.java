package com.landavik.user;

import com.landavik.booking.ContactInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

/**
 * Keeps the signed-in user, and the contact details used for bookings, between runs.
 */
public interface UserRepository {

    /**
     * The stored user with this id, now and after every change.
     */
    Flowable<UserEntity> userStream(int userId);

    /**
     * Empty, not an error, when no user is stored.
     */
    Maybe<UserEntity> getUser();

    Completable setUser(UserEntity user);

    Completable removeUser();

    /**
     * Kept apart from the stored user.
     */
    Completable setContactInfo(ContactInfo contactInfo);
}
