/*
 * Builds the DetailListItem rows of the confirmation card. Each method resolves its title string
 * from the context, pairs it with an icon and an optional subtitle, and wraps the caller's click
 * listener. The rows with an icon become DetailActionListItem, and the voucher row is a
 * DetailVoucherOptionListItem.
 */
package com.landavik.content.booking.details.list.item;

import android.content.Context;

import com.landavik.R;
import com.landavik.booking.TripContactInfo;
import com.landavik.content.booking.details.list.item.DetailListItem.OnClickedListener;
import com.landavik.user.ClientConfigEntity;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.vouchers.Voucher;

import java.util.List;

import javax.annotation.Nullable;
import javax.inject.Inject;

/**
 * The action and option rows of the confirmation card, with their icons and texts.
 */
public class BookingCardConfirmListItemViewFactory {

    private final Context context;

    @Inject
    public BookingCardConfirmListItemViewFactory(Context context) {
        this.context = context;
    }

    public DetailListItem getNewViaAddressActionListItem(OnClickedListener onClickedListener) {
        return new DetailActionListItem(R.drawable.booking_card_via, context.getString(R.string.booking_confirm_add_via), null, onClickedListener);
    }

    /**
     * Shows the selected voucher's value, in the config's default currency where it applies.
     */
    public DetailListItem getVoucherListItem(OnClickedListener onClickedListener, @Nullable Voucher voucher, ClientConfigEntity clientConfig) {
        // No voucher gives a null value; otherwise the amount is formatted with the voucher's own
        // currency and the config's default currency.
        String voucherValue = voucher != null
                ? BookingPriceFormatter.formatPrice(voucher.getAmount(), voucher.getCurrency(), clientConfig.getDefaultCurrency(), false)
                : null;
        return new DetailVoucherOptionListItem(context.getString(R.string.booking_confirm_voucher), voucherValue, onClickedListener);
    }

    /**
     * The traveller row names who travels, when the order has contact info.
     */
    public DetailListItem getTravellerActionListItem(@Nullable TripContactInfo contactInfo, OnClickedListener onClickedListener) {
        String name = null;
        if (contactInfo != null) {
            // Missing name parts become empty strings and trim drops the spare space. A first name
            // alone gives just that name, and with both names null the subtitle is an empty
            // string, not null.
            name = (nonNull(contactInfo.getFirstName()) + " " + nonNull(contactInfo.getLastName())).trim();
        }
        return new DetailActionListItem(R.drawable.booking_card_traveller, context.getString(R.string.booking_confirm_traveller),
                name, onClickedListener);
    }

    public DetailListItem getRequiredInvoiceListOption(OnClickedListener onClickedListener) {
        return new DetailActionListItem(R.drawable.booking_card_invoice, context.getString(R.string.booking_confirm_invoice_details),
                null, onClickedListener);
    }

    public DetailListItem getOptionsItem(@Nullable List<String> selectedOptions, OnClickedListener onClickedListener) {
        return new DetailActionListItem(R.drawable.booking_card_options, context.getString(R.string.booking_confirm_options),
                selectedCount(selectedOptions), onClickedListener);
    }

    public DetailListItem getCarOptionsItem(@Nullable List<String> selectedOrderAttributes, OnClickedListener onClickedListener) {
        return new DetailActionListItem(R.drawable.booking_card_car_options, context.getString(R.string.booking_confirm_car_options),
                selectedCount(selectedOrderAttributes), onClickedListener);
    }

    @Nullable
    private String selectedCount(@Nullable List<String> selected) {
        // Null and empty lists both give a null subtitle; a list of three gives the
        // selected-format string with 3 filled in. Shared by the options and car options rows.
        return selected == null || selected.isEmpty() ? null : context.getString(R.string.booking_confirm_selected_format, selected.size());
    }

    private static String nonNull(@Nullable String text) {
        // Keeps a null part out of the concatenation, where Java would print it as the word null.
        return text != null ? text : "";
    }
}
