package com.landavik.user;

import com.landavik.api.entity.UserResponseModel;
import com.landavik.booking.ContactInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import javax.annotation.Nullable;

/**
 * The signed-in user: kept in memory for quick reads, stored through UserRepository and refreshed
 * from the server.
 */
public interface UserUseCase {

    Flowable<UserEntity> userStream();

    Single<UserEntity> refreshUserSingle();

    Maybe<UserEntity> refreshUserMaybe();

    Single<UserResponseModel> fetchUser();

    /**
     * The stored user, if there is one.
     */
    Maybe<UserEntity> getUserMaybe();

    /**
     * The stored user; fails when there is none.
     */
    default Single<UserEntity> getUserSingle() {
        // toSingle makes an empty Maybe fail with NoSuchElementException.
        return getUserMaybe().toSingle();
    }

    /**
     * Null when no user is kept.
     */
    @Nullable
    UserEntity getUser();

    UserEntity requireUser();

    boolean isLoggedIn();

    /**
     * Whether the signed-in user is an anonymous one, made by skipping the sign-up.
     */
    default boolean isEmptyUser() {
        final UserEntity user = getUser();
        // False, not an error, when no user is kept.
        return user != null && user.isEmptyUser();
    }

    Completable setUser(UserEntity user);

    Single<ContactInfo> updateContactInfo(ContactInfo contactInfo);

    Single<UserEntity> updateUser(UpdateUserAction updateUserAction);

    Single<UserEntity> updateUserLocal(UpdateUserAction action);

    Completable logoutUser();

    Completable changePassword(UserEntity userEntity, String currentPassword, String newPassword);

    /**
     * Changes the password of the signed-in user.
     */
    default Completable changePassword(String currentPassword, String newPassword) {
        // requireUser runs when this method is called, before the Completable is subscribed.
        return changePassword(requireUser(), currentPassword, newPassword);
    }

    Completable acceptTermsAndConditions();

    /**
     * Changes the given user in place.
     */
    interface UpdateUserAction {
        void update(UserEntity user);
    }
}
