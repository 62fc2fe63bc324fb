/*
 * Shows the signed-in user's name and contact details in a standard dialog, with buttons to edit
 * the profile, optionally open the discount card, and sign out. newInstance packs the header,
 * subheader, buttons and two flags into the fragment arguments. onButtonClicked later reads the
 * discount flag back to turn the clicked index into an action. The host must supply a Delegate
 * through attachCallback before the view is created; each action goes to that delegate and then
 * the dialog cancels itself.
 */
package com.landavik.user.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.nullability.Nullability;
import com.landavik.resource.StringKey;
import com.landavik.user.UserEntity;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang.StringUtils;

public class UserActionsDialog extends StandardDialogFragment {

    /**
     * Order matters: onButtonClicked maps a button to an action by its index in this order.
     */
    enum ButtonAction {ACTION_PROFILE, ACTION_DISCOUNT, ACTION_LOGOUT}

    @SuppressWarnings("WeakerAccess")
    public static final String DIALOG_TAG = "com.landavik.user.profile.UserActionsDialog";
    /**
     * Stored in the arguments so that onButtonClicked picks the index list matching the buttons
     * that newInstance created.
     */
    private static final String ARGUMENT_IS_DISCOUNT_OPTION_ENABLED = "ARGUMENT_IS_DISCOUNT_OPTION_ENABLED";
    private static final String ARGUMENT_ENABLE_NETWORK_BUTTONS = "ARGUMENT_ENABLE_NETWORK_BUTTONS";

    /**
     * Joins the national-format phone number and the email, skipping whichever is blank. With both
     * present the result is phone, newline, email; with neither it is the empty string, because a
     * null email becomes "".
     */
    private static String getSubheaderText(UserEntity userEntity) {
        final String emailAddress = Nullability.valueOrDefault(userEntity.getEmailAddress(), "");
        final Phonenumber.PhoneNumber availablePhoneNumber = userEntity.getAvailablePhoneNumber();
        final String phoneNumber;
        if (availablePhoneNumber != null) {
            phoneNumber = PhoneNumbersHelper.formatPhoneNumberAsNational(availablePhoneNumber);
        } else {
            phoneNumber = "";
        }
        if (StringUtils.isBlank(phoneNumber)) {
            return emailAddress;
        }
        if (StringUtils.isBlank(emailAddress)) {
            return phoneNumber;
        }
        return String.format("%s\n%s", phoneNumber, emailAddress);
    }

    @SuppressWarnings("unused")
    public static UserActionsDialog newInstance(@Nonnull UserEntity userEntity, boolean isDiscountOptionEnabled, boolean enableNetworkButtons) {
        // With the discount option there are three buttons (edit profile, discount, sign out);
        // without it there are two (edit profile, sign out). This order must stay in step with the
        // lists in onButtonClicked, and enableNetworkButtons is passed to every button.
        BundleBuilder builder = new BundleBuilder()
                .addHeader(StringKey.fromValue(userEntity.getFullName()))
                .addSubHeader(StringKey.fromValue(getSubheaderText(userEntity)));
        if (isDiscountOptionEnabled) {
            builder
                    .addPositiveButton(R.string.edit_profile, enableNetworkButtons)
                    .addNeutralButton(R.string.taxi_card, enableNetworkButtons)
                    .addNegativeButton(R.string.sign_out, enableNetworkButtons);
        } else {
            builder
                    .addNeutralButton(R.string.edit_profile, enableNetworkButtons)
                    .addNegativeButton(R.string.sign_out, enableNetworkButtons);
        }
        final Bundle bundle = builder.build();
        bundle.putBoolean(ARGUMENT_IS_DISCOUNT_OPTION_ENABLED, isDiscountOptionEnabled);
        bundle.putBoolean(ARGUMENT_ENABLE_NETWORK_BUTTONS, enableNetworkButtons);
        UserActionsDialog dialog = new UserActionsDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    private Delegate delegate;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The button handler uses delegate without a check, so a host that never attached one
        // fails here, when the view is created, rather than on a tap.
        if (delegate == null) throw new IllegalStateException("Dialog delegate can not be null!");
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PROFILE_OPEN);
    }

    @Override
    protected boolean attachCallback(Object callback) {
        // Only hosts that implement Delegate are accepted; returning false leaves delegate
        // unchanged.
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onButtonClicked(@Nonnull View button, int which) {
        final List<ButtonAction> buttonActions;
        // For example, with the discount flag set, index 1 maps to ACTION_DISCOUNT; without it,
        // index 1 maps to ACTION_LOGOUT.
        if (getArguments().getBoolean(ARGUMENT_IS_DISCOUNT_OPTION_ENABLED)) {
            buttonActions = Arrays.asList(ButtonAction.ACTION_PROFILE, ButtonAction.ACTION_DISCOUNT, ButtonAction.ACTION_LOGOUT);
        } else {
            buttonActions = Arrays.asList(ButtonAction.ACTION_PROFILE, ButtonAction.ACTION_LOGOUT);
        }
        // An index outside this list throws IndexOutOfBoundsException.
        final ButtonAction buttonAction = buttonActions.get(which);
        switch (buttonAction) {
            case ACTION_PROFILE:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PROFILE_EDIT_TAP);
                delegate.onClickEditProfile();
                break;
            case ACTION_DISCOUNT:
                delegate.onClickDiscount();
                break;
            case ACTION_LOGOUT:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGOUT_TAP);
                delegate.onClickSignOut();
                break;
        }
        // Runs after every handled action, so the dialog closes once the delegate has been told.
        cancel();
    }

    @Override
    protected void onDismiss() { }

    @Override
    protected void onCancel() {
        // Only the cancel path records PROFILE_CLOSE, since onDismiss does nothing.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.PROFILE_CLOSE);
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No custom content view is supplied.
        return null;
    }

    public interface Delegate {
        void onClickEditProfile();

        void onClickDiscount();

        void onClickSignOut();
    }
}
