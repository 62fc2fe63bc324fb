/*
 * Keeps one user and one set of contact details in a private SharedPreferences file, each stored
 * as JSON by Gson under its own key. Every read and write is wrapped in an Rx source, so storage
 * is touched only when the caller subscribes. setUser and removeUser also update the registered
 * user id in AppRepository and then emit on userChanges, which makes each open userStream read the
 * stored user again. setContactInfo writes only its own key and emits nothing.
 */
package com.landavik.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.landavik.application.AppRepository;
import com.landavik.booking.ContactInfo;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.processors.PublishProcessor;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * UserRepository kept in the app's SharedPreferences, the user and the contact details each as
 * JSON. The stored user's id is kept in AppRepository as the registered user id.
 */
@Singleton
public class SharedPreferencesUserRepository implements UserRepository {

    private static final String PREFERENCES_NAME = "user_repository";
    private static final String KEY_USER = "user";
    private static final String KEY_CONTACT_INFO = "contact_info";

    private final SharedPreferences preferences;
    private final AppRepository appRepository;
    private final Gson gson = new Gson();

    /**
     * Fires after each change of the stored user, so that the user streams read it again.
     */
    private final PublishProcessor<Boolean> userChanges = PublishProcessor.create();

    @Inject
    public SharedPreferencesUserRepository(Context context, AppRepository appRepository) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.appRepository = appRepository;
    }

    @Override
    public Flowable<UserEntity> userStream(int userId) {
        // startWith(true) gives a new subscriber the current stored user at once. Each change is
        // then read in order. When no user is stored, the Maybe is empty and nothing is emitted,
        // and a user with another id is filtered out, so after removeUser the stream stays quiet
        // rather than emitting.
        return userChanges.startWith(true)
                .concatMapMaybe(changed -> getUser())
                .filter(user -> user.getId() == userId);
    }

    @Override
    public Maybe<UserEntity> getUser() {
        return Maybe.fromCallable(() -> {
            final String json = preferences.getString(KEY_USER, null);
            // A missing key gives null, and a null from fromCallable completes the Maybe empty
            // instead of emitting.
            return json == null ? null : gson.fromJson(json, UserEntity.class);
        });
    }

    @Override
    public Completable setUser(UserEntity user) {
        return Completable.fromAction(() -> {
            // commit writes synchronously, so the new JSON is in place before userChanges fires
            // and the re-reads it triggers see it.
            preferences.edit().putString(KEY_USER, gson.toJson(user)).commit();
            appRepository.setRegisteredUserId(user.getId());
            userChanges.onNext(true);
        });
    }

    @Override
    public Completable removeUser() {
        return Completable.fromAction(() -> {
            preferences.edit().remove(KEY_USER).commit();
            // The key is removed before the notification, so re-reading streams find no user and
            // emit nothing.
            appRepository.setRegisteredUserId(-1);
            userChanges.onNext(true);
        });
    }

    @Override
    public Completable setContactInfo(ContactInfo contactInfo) {
        // No userChanges event here, so open user streams are not read again after a contact
        // change.
        return Completable.fromAction(() ->
                preferences.edit().putString(KEY_CONTACT_INFO, gson.toJson(contactInfo)).commit());
    }
}
