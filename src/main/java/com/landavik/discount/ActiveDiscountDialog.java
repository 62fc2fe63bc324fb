/*
 * A dialog built only from arguments: a header, a subheader with the discount's code and
 * percentage, and one or two buttons. The campaign flag is stored in the arguments as well, so
 * after recreation onButtonClicked can still tell whether index 0 is the campaign button or OK.
 * Only the campaign button reaches the delegate, and every click dismisses the dialog.
 */
package com.landavik.discount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.api.entity.Discount;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.resource.StringKey;

import java.text.DecimalFormat;

/**
 * Shows the discount the user holds; where campaigns are enabled it offers to add a campaign code.
 */
public class ActiveDiscountDialog extends StandardDialogFragment {

    public static final String DIALOG_TAG = ActiveDiscountDialog.class.getName();
    private static final String ARGUMENT_CAMPAIGN_ENABLED = "ARGUMENT_CAMPAIGN_ENABLED";

    public interface Delegate {
        void onAddCampaignCodeClicked();
    }

    private Delegate delegate;

    public static ActiveDiscountDialog newInstance(@NonNull Discount discount, boolean campaignEnabled) {
        // DecimalFormat("#.##") prints at most two decimals and drops trailing zeros: 12.5 gives
        // "12.5", 10.0 gives "10" and 7.456 gives "7.46". It uses the default locale's decimal
        // separator, so some locales show a comma.
        BundleBuilder builder = new BundleBuilder()
                .addHeader(R.string.discount_active_title)
                .addSubHeader(StringKey.fromId(R.string.discount_active_format,
                        StringKey.fromValue(discount.getCode()),
                        StringKey.fromValue(new DecimalFormat("#.##").format(discount.getPercentage()))));
        // Buttons are numbered in the order added: the campaign button, when there is one, is 0.
        if (campaignEnabled) {
            builder.addPositiveButton(R.string.discount_add_campaign_code);
        }
        builder.addNegativeButton(DIALOG_OK);
        Bundle arguments = builder.build();
        // This is added after build, alongside the base class's own keys, so the click handler can
        // read it back later.
        arguments.putBoolean(ARGUMENT_CAMPAIGN_ENABLED, campaignEnabled);
        ActiveDiscountDialog dialog = new ActiveDiscountDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    protected boolean attachCallback(Object callback) {
        if (callback instanceof Delegate) {
            delegate = (Delegate) callback;
            return true;
        }
        return false;
    }

    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        // Without the flag check, index 0 would be the OK button when campaigns are off, and
        // pressing OK would reach the delegate.
        if (which == 0 && requireArguments().getBoolean(ARGUMENT_CAMPAIGN_ENABLED) && delegate != null) {
            delegate.onAddCampaignCodeClicked();
        }
        dismiss();
    }

    /**
     * Cancel and dismiss notify nobody; only the campaign button reaches the delegate.
     */
    @Override
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }
}
