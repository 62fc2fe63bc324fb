package com.landavik.application;

import android.content.Context;
import android.content.SharedPreferences;

import com.landavik.network.models.CredentialModel;
import com.landavik.util.StringUtil;

import org.joda.time.DateTime;

import java.util.UUID;

import javax.annotation.Nullable;

/**
 * AppRepository kept in the app's SharedPreferences.
 */
public class SharedPreferencesAppRepository implements AppRepository {

    private static final String PREFERENCES_NAME = "app_repository";
    private static final String KEY_USERNAME = "credentials_username";
    private static final String KEY_LOGIN_TOKEN = "credentials_login_token";
    private static final String KEY_AUTH_TOKEN = "credentials_auth_token";
    private static final String KEY_REFRESH_TOKEN = "credentials_refresh_token";
    private static final String KEY_EXPIRES_AT = "credentials_expires_at";
    private static final String KEY_UNIQUE_CLIENT_ID = "unique_client_id";
    private static final String KEY_HAS_BEEN_LOGGED_IN = "has_been_logged_in";
    private static final String KEY_REGISTERED_USER_ID = "registered_user_id";
    private static final String KEY_HAS_SEEN_PICKUP_TUTORIAL = "has_seen_pickup_tutorial";

    private static final String KEY_LOCATION_PERMISSION_REQUESTED = "location_permission_requested";
    private static final String KEY_LOCATION_SETTINGS_REFUSED = "location_settings_refused";
    private static final String KEY_BOOKING_FLOW_BACKGROUND_TIME = "booking_flow_background_time";
    private static final String KEY_LAST_CAMPAIGN_ID = "last_shown_campaign_id";
    private static final String KEY_LAST_CAMPAIGN_TIME = "last_shown_campaign_time";

    private final SharedPreferences preferences;

    public SharedPreferencesAppRepository(Context context) {
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public UserCredentials getUserCredentials() {
        final String loginToken = preferences.getString(KEY_LOGIN_TOKEN, null);
        if (!StringUtil.isEmpty(loginToken)) {
            return new TokenCredentials(preferences.getString(KEY_USERNAME, null), loginToken);
        }
        final String authToken = preferences.getString(KEY_AUTH_TOKEN, null);
        if (!StringUtil.isEmpty(authToken)) {
            return BasicCredentials.create(authToken,
                    preferences.getString(KEY_REFRESH_TOKEN, null),
                    preferences.getString(KEY_EXPIRES_AT, null));
        }
        return UserCredentials.EMPTY;
    }

    @Override
    public void updateUserCredentials(UserCredentials userCredentials) {
        preferences.edit()
                .putString(KEY_USERNAME, userCredentials.getUsername())
                .putString(KEY_LOGIN_TOKEN, userCredentials.getLoginToken())
                .putString(KEY_AUTH_TOKEN, userCredentials.getAuthToken())
                .putString(KEY_REFRESH_TOKEN, userCredentials.getRefreshToken())
                .putString(KEY_EXPIRES_AT, userCredentials instanceof BasicCredentials
                        ? ((BasicCredentials) userCredentials).getExpiresAt()
                        : null)
                .apply();
    }

    @Override
    public void refreshUserAuthTokens(CredentialModel credentialModel) {
        updateUserCredentials(BasicCredentials.create(credentialModel.accessToken,
                credentialModel.refreshToken, credentialModel.expiresAt));
    }

    @Override
    public void removeUserCredentials() {
        updateUserCredentials(UserCredentials.EMPTY);
    }

    @Override
    public synchronized String getUniqueClientId() {
        String id = preferences.getString(KEY_UNIQUE_CLIENT_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UNIQUE_CLIENT_ID, id).apply();
        }
        return id;
    }
    @Override
    public boolean hasBeenLoggedIn() {
        return preferences.getBoolean(KEY_HAS_BEEN_LOGGED_IN, false);
    }

    @Override
    public void setHasBeenLoggedIn() {
        preferences.edit().putBoolean(KEY_HAS_BEEN_LOGGED_IN, true).apply();
    }

    @Override
    public int getRegisteredUserId() {
        return preferences.getInt(KEY_REGISTERED_USER_ID, -1);
    }

    @Override
    public void setRegisteredUserId(int userId) {
        preferences.edit().putInt(KEY_REGISTERED_USER_ID, userId).apply();
    }

    @Override
    public boolean hasSeenPickupTutorial() {
        return preferences.getBoolean(KEY_HAS_SEEN_PICKUP_TUTORIAL, false);
    }

    @Override
    public void setHasSeenPickupTutorial() {
        preferences.edit().putBoolean(KEY_HAS_SEEN_PICKUP_TUTORIAL, true).apply();
    }


    // region Booking screen

    @Override
    public boolean isFirstLocationPermissionRequested() {
        return preferences.getBoolean(KEY_LOCATION_PERMISSION_REQUESTED, false);
    }

    @Override
    public void setFirstLocationPermissionRequested() {
        preferences.edit().putBoolean(KEY_LOCATION_PERMISSION_REQUESTED, true).apply();
    }

    @Override
    public boolean hasShownLocationsSettingsResolution() {
        return preferences.getBoolean(KEY_LOCATION_SETTINGS_REFUSED, false);
    }

    @Override
    public void setShownLocationsSettingsResolution(boolean shown) {
        preferences.edit().putBoolean(KEY_LOCATION_SETTINGS_REFUSED, shown).apply();
    }

    @Override
    public long getBookingFlowEnteredBackgroundTimestamp() {
        return preferences.getLong(KEY_BOOKING_FLOW_BACKGROUND_TIME, -1);
    }

    @Override
    public void setBookingFlowEnteredBackgroundTimestamp(long timestamp) {
        preferences.edit().putLong(KEY_BOOKING_FLOW_BACKGROUND_TIME, timestamp).apply();
    }

    @Nullable
    @Override
    public String getLastShownCampaignId() {
        return preferences.getString(KEY_LAST_CAMPAIGN_ID, null);
    }

    @Nullable
    @Override
    public DateTime getLastShownCampaignDate() {
        long millis = preferences.getLong(KEY_LAST_CAMPAIGN_TIME, -1);
        return millis < 0 ? null : new DateTime(millis);
    }

    @Override
    public void setLastShownCampaign(String campaignId, DateTime date) {
        preferences.edit()
                .putString(KEY_LAST_CAMPAIGN_ID, campaignId)
                .putLong(KEY_LAST_CAMPAIGN_TIME, date.getMillis())
                .apply();
    }

    // endregion
}
