/*
 * Built by newInstancePrice or newInstanceDetails, which store the trip id, a price flag and a
 * header in the arguments. onCreateCustomView looks the trip up in TripUseCase's cache of
 * bookings, picks the price or the detail lines by the flag, and shows them joined in one
 * TextView. Each line appears only when its data is present, and a trip not found in the cache
 * gives an empty text. The single OK button just dismisses the dialog.
 */
package com.landavik.menu.trips;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.landavik.R;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripPrice;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.resource.StringKey;
import com.landavik.trips.TripUseCase;
import com.landavik.util.BookingPriceFormatter;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.joda.time.format.DateTimeFormat;

/**
 * Shows a stored past trip's price (amount, discount, fee, payment) or its details (trip number,
 * order and pickup time, message to the driver), one line each.
 */
public class MenuTripInfoDialog extends ModalDialogFragment implements InjectableFragment {

    /**
     * The full class name serves as the fragment tag when the dialog is shown.
     */
    public static final String DIALOG_TAG = MenuTripInfoDialog.class.getName();
    private static final String ARGUMENT_TRIP_ID = "ARGUMENT_TRIP_ID";
    private static final String ARGUMENT_PRICE = "ARGUMENT_PRICE";

    @Inject TripUseCase tripUseCase;

    public static MenuTripInfoDialog newInstancePrice(TripId tripId) {
        return newInstance(tripId, true, R.string.menu_trip_price_header);
    }

    public static MenuTripInfoDialog newInstanceDetails(TripId tripId) {
        return newInstance(tripId, false, R.string.menu_trip_details_header);
    }

    /**
     * Header and OK button go through BundleBuilder; the trip id and the price flag are then added
     * to the same bundle.
     */
    private static MenuTripInfoDialog newInstance(TripId tripId, boolean price, int header) {
        Bundle bundle = new BundleBuilder()
                .addHeader(StringKey.fromId(header))
                .addPrimaryButton(DIALOG_OK)
                .build();
        bundle.putString(ARGUMENT_TRIP_ID, tripId.getId());
        bundle.putBoolean(ARGUMENT_PRICE, price);
        MenuTripInfoDialog dialog = new MenuTripInfoDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    /**
     * Fills tripUseCase, which onCreateCustomView reads.
     */
    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing id argument becomes an empty id; a cache miss leaves booking null and the text
        // empty.
        Booking booking = tripUseCase.getCachedBooking(TripId.create(requireArguments().getString(ARGUMENT_TRIP_ID, "")));
        TextView text = new TextView(inflater.getContext());
        if (booking != null) {
            List<String> lines = requireArguments().getBoolean(ARGUMENT_PRICE) ? priceLines(booking) : detailLines(booking);
            // Lines are separated by newlines; an empty list gives empty text.
            text.setText(TextUtils.join("\n", lines));
        }
        return text;
    }

    /**
     * The amount line needs both a price and its value; discount and fee lines appear only when
     * positive. Example: a discount of 0 and a fee of 2 give the amount line, the fee line and, if
     * a payment label exists, the payment line. The payment line does not depend on the price.
     */
    private List<String> priceLines(Booking booking) {
        List<String> lines = new ArrayList<>();
        TripPrice price = booking.price();
        if (price != null && price.getPrice() != null) {
            String currency = price.getCurrency();
            lines.add(getString(R.string.menu_trip_price_format, BookingPriceFormatter.formatPrice(price, currency, false)));
            if (price.getDiscountAmount() > 0) {
                lines.add(getString(R.string.menu_trip_discount_format, BookingPriceFormatter.formatPrice(price.getDiscountAmount(), currency, currency, false)));
            }
            if (price.getFeeAmount() > 0) {
                lines.add(getString(R.string.menu_trip_fee_format, BookingPriceFormatter.formatPrice(price.getFeeAmount(), currency, currency, false)));
            }
        }
        if (booking.paymentData() != null && booking.paymentData().getLabel() != null) {
            lines.add(getString(R.string.menu_trip_payment_format, booking.paymentData().getLabel()));
        }
        return lines;
    }

    /**
     * Dates are printed in Joda's short date-time style for the default locale; an empty message
     * to the driver is left out like a missing one.
     */
    private List<String> detailLines(Booking booking) {
        List<String> lines = new ArrayList<>();
        if (booking.publicOrderId() != null) {
            lines.add(getString(R.string.menu_trip_number_format, booking.publicOrderId()));
        }
        if (booking.orderDate() != null) {
            lines.add(getString(R.string.menu_trip_ordered_format, DateTimeFormat.shortDateTime().print(booking.orderDate())));
        }
        if (booking.pickupTime() != null) {
            lines.add(getString(R.string.menu_trip_pickup_format, DateTimeFormat.shortDateTime().print(booking.pickupTime())));
        }
        if (booking.messageToDriver() != null && !booking.messageToDriver().isEmpty()) {
            lines.add(getString(R.string.menu_trip_message_format, booking.messageToDriver()));
        }
        return lines;
    }

    /**
     * Whatever button was pressed, the dialog only closes.
     */
    @Override
    protected void onButtonClicked(@NonNull View button, int which) {
        dismiss();
    }

    @Override
    protected boolean attachCallback(Object callback) {
        return false;
    }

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
}
