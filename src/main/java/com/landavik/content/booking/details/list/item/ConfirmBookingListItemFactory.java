/*
 * Builds, through chained calls, the ordered list of rows for one booking order's confirmation
 * card. A caller gets an instance from with, calls the add methods it needs, and then takes the
 * result from create. Rows appear in the order the add methods were called. Each add method reads
 * the shared booking and appends zero or one DetailListItem to a single list, and most also pass
 * in click listeners that the rows keep. Some rows are built here and the rest come from the view
 * factory; several also depend on client configuration or on the form's fleet state.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.R;
import com.landavik.api.config.PassengerOption;
import com.landavik.api.entity.Discount;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingPrice;
import com.landavik.booking.form.FORM;
import com.landavik.content.base.translate.JodaDateTimeFormatter;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.content.booking.details.list.item.DetailListItem.OnClickedListener;
import com.landavik.fleet.SubProduct;
import com.landavik.fleet.SubProductType;
import com.landavik.nullability.Nullability;
import com.landavik.payment.CustomFieldsUseCase;
import com.landavik.payment.Payment;
import com.landavik.payment.PaymentsProvider;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.user.ClientConfigEntity;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.LandavikDateTimeFormatter;
import com.landavik.util.DateUtil;
import com.landavik.util.Translate;
import com.landavik.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Minutes;

public class ConfirmBookingListItemFactory {
    /**
     * Threshold in minutes: a pickup this far or farther in the future is not shown as an
     * immediate ride, even for an order that is not prebooked.
     */
    private static final int SHORT_TRAVEL_TIME_DEFAULT = 4;
    /**
     * Holds the rows in insertion order and is never cleared, so calling the same add method twice
     * yields two rows.
     */
    private List<DetailListItem> listItems;
    private final BookingOrder booking;
    /**
     * Supplies the rows not built here: via address, voucher, traveller, invoice, options and car
     * options.
     */
    private BookingCardConfirmListItemViewFactory viewFactory;

    protected ConfirmBookingListItemFactory(
        BookingCardConfirmListItemViewFactory viewFactory,
        BookingOrder booking
    ) {
        this.viewFactory = viewFactory;
        this.booking = booking;
        this.listItems = new ArrayList<>();
    }

    public static ConfirmBookingListItemFactory with(BookingCardConfirmListItemViewFactory viewFactory,
                                                     BookingOrder booking) {
        return new ConfirmBookingListItemFactory(viewFactory, booking);
    }

    /**
     * Returns the live list itself, not a copy, so rows added after this call also appear in the
     * returned list.
     */
    public List<DetailListItem> create() {
        return listItems;
    }

    /**
     * Shorthand that sets both location-action flags to true and passes no action listener, so no
     * stop in the route gets a location-detail action.
     */
    public ConfirmBookingListItemFactory addConfirmRoute(
        BookingLocationResourceFactory resourceFactory,
        OnClickedListener onFromLocationDetailClickListener,
        OnClickedListener onViaLocationDetailClickListener,
        OnClickedListener onToLocationDetailClickListener
    ) {
        return addConfirmRoute(
            resourceFactory,
            true,
            true,
            null,
            onFromLocationDetailClickListener,
            onViaLocationDetailClickListener,
            onToLocationDetailClickListener);
    }

    /**
     * Adds one route row holding the from, via and to addresses in that order, skipping any that
     * are null; the row is added even when all three are null. Each per-address listener becomes
     * that stop's main click. onLocationActionClickListener becomes the location-detail action
     * only at the pickup end when canPickLocationAction is false, and only at the drop-off end
     * when canDropLocationAction is false; the via stop never gets it.
     */
    public ConfirmBookingListItemFactory addConfirmRoute(
        BookingLocationResourceFactory resourceFactory,
        boolean canPickLocationAction,
        boolean canDropLocationAction,
        OnClickedListener onLocationActionClickListener,
        OnClickedListener onFromLocationDetailClickListener,
        OnClickedListener onViaLocationDetailClickListener,
        OnClickedListener onToLocationDetailClickListener
    ) {

        BookingLocation fromAddress = booking.getFromAddress();
        BookingLocation viaAddress = booking.getViaAddress();
        BookingLocation toAddress = booking.getToAddress();

        DetailRouteListItem routeListItem = new DetailRouteListItem(resourceFactory);

        if (fromAddress != null)
            routeListItem.addConfirmItem(
                fromAddress,
                onFromLocationDetailClickListener,
                canPickLocationAction ? null : onLocationActionClickListener);

        if (viaAddress != null)
            routeListItem.addConfirmItem(
                viaAddress,
                onViaLocationDetailClickListener,
                null);

        if (toAddress != null)
            routeListItem.addConfirmItem(
                toAddress,
                onToLocationDetailClickListener,
                canDropLocationAction ? null : onLocationActionClickListener);

        listItems.add(routeListItem);
        return this;
    }

    public ConfirmBookingListItemFactory addDetailWhen(
        Translate translate,
        OnClickedListener onCloseCardClickListener
    ) {
        DateTime pickupTime = booking.getPickupTime();
        DateTime estimatedArrivalTime = booking.getArrivalTime();
        boolean isNow = !booking.isPreBooking();
        // Becomes true only when a pickup time exists and its zone offset at that instant differs
        // from the device's default zone.
        boolean showTimeZoneInfo = false;
        // The pickup and arrival labels stay empty strings when their time is missing, while the
        // ride-duration label stays null unless it is computed below.
        String pickupTimeLabel = "";
        String estimatedArrivalLabel = "";
        String estimatedRideDurationLabel = null;
        if (pickupTime != null) {
            pickupTimeLabel = DateUtil.formatDefaultRelativeDateTime(
                LandavikDateTimeFormatter.Formatter.ExtendedFullDate, pickupTime).toString(translate);
            //check if time zone offset is different from phone date-time
            DateTimeZone currentZone = DateTimeZone.getDefault();
            DateTimeZone pickupZone = pickupTime.getZone();
            showTimeZoneInfo = DateUtil.haveDifferentTimeZoneOffset(pickupTime.getMillis(), currentZone, pickupZone);
        }
        if (estimatedArrivalTime != null)
            estimatedArrivalLabel = translate.fromId(R.string.booking_active_estimatedarrival_format,
                JodaDateTimeFormatter.formatTimeDefaultLocale(estimatedArrivalTime));

        // The duration is computed only for a non-prebooked order that has both times, as whole
        // minutes between them; a pickup at 14:00 and an arrival at 14:25 give the label the value
        // "25".
        if (isNow
            && pickupTime != null
            && estimatedArrivalTime != null
        ) {
            int estimatedRideDuration = Minutes.minutesBetween(pickupTime, estimatedArrivalTime).getMinutes();
            estimatedRideDurationLabel = translate.fromId(R.string.booking_estimated_ride_duration_format,
                String.valueOf(estimatedRideDuration));
        }

        // This runs after the duration step, so the duration label is kept even when isNow is
        // switched off here. A pickup 10 minutes away gives minutesLeft 10, which is at least 4,
        // so the row is not shown as now. A pickup 2 minutes away keeps the value taken from
        // isPreBooking. A prebooked order never becomes now.
        if (pickupTime != null) {
            long minutesLeft = Minutes.minutesBetween(DateUtil.now(), pickupTime)
                .getMinutes();
            isNow = minutesLeft >= SHORT_TRAVEL_TIME_DEFAULT ? false : isNow;
        }

        DetailWhenListItem bookingWhenListItem = new DetailWhenListItem(
            isNow,
            pickupTimeLabel,
            estimatedArrivalLabel,
            showTimeZoneInfo,
            estimatedRideDurationLabel,
            onCloseCardClickListener);

        listItems.add(bookingWhenListItem);
        return this;
    }

    /**
     * Adds a price row only when the booking carries a real price; with NO_BOOKING_PRICE nothing
     * is added. The payment is looked up by the booking's payment method id, and a new Payment is
     * used when none is cached.
     */
    public ConfirmBookingListItemFactory addPrice(
        PaymentsProvider paymentsProvider,
        @Nullable Voucher voucher,
        OnClickedListener onPaymentClickListener,
        OnClickedListener onUnsavedCardClickListener,
        ClientConfigEntity clientConfig
    ) {

        BookingPrice bookingPrice = booking.getBookingPrice();
        if (!bookingPrice.equals(BookingPrice.NO_BOOKING_PRICE)) {

            Payment payment = paymentsProvider.getCachedPayment(booking.getPaymentMethodId());
            if (payment == null)
                payment = new Payment();

            // an unsaved payment is an error when no payments are cached, otherwise it is marked with id -2
            boolean hasPaymentCardTokenisationErrors = false;
            // In the error case the row gets a display model built from null and the unsaved-card
            // listener instead of the payment listener. The -2 id is written onto the payment
            // object held here.
            if (payment.getId() == -1)
                if (paymentsProvider.getCachedPayments().isEmpty())
                    hasPaymentCardTokenisationErrors = true;
                else
                    payment.setId(-2);

            String displayCurrency = bookingPrice.getCurrency();
            String serverCurrency = clientConfig.getDefaultCurrency();
            Double amount = bookingPrice.getTotalAmount();
            // The price is flagged as an estimate unless fixed price is enabled in the client
            // config.
            boolean priceEstimated = !clientConfig.isFixedPriceEnabled();

            // With a voucher, the shown price is the total minus the voucher amount, floored at
            // zero, and the full total is passed as the initial price; a total of 30 with a
            // voucher of 40 shows 0 with 30 as the initial price. Without a voucher the initial
            // price is null. Both branches format with the booking's currency and the config's
            // default currency.
            if (voucher != null) {
                double priceAmount = bookingPrice.getTotalAmount() - voucher.getAmount();
                priceAmount = priceAmount < 0 ? 0 : priceAmount;
                String priceFormatted = BookingPriceFormatter.formatPrice(
                    priceAmount,
                    displayCurrency,
                    serverCurrency,
                    false);
                String initialPriceFormatted = BookingPriceFormatter.formatPrice(
                    bookingPrice.getTotalAmount(),
                    displayCurrency,
                    serverCurrency,
                    false);
                listItems.add(DetailPriceListItem.create(
                    priceFormatted,
                    initialPriceFormatted,
                    true,
                    priceEstimated,
                    true,
                    new PaymentDisplayModel(hasPaymentCardTokenisationErrors ? null : payment),
                    hasPaymentCardTokenisationErrors ?
                        onUnsavedCardClickListener :
                        onPaymentClickListener));
            } else {
                String priceFormatted = BookingPriceFormatter.formatPrice(
                    amount,
                    displayCurrency,
                    serverCurrency,
                    false);
                listItems.add(DetailPriceListItem.create(
                    priceFormatted,
                    null,
                    true,
                    priceEstimated,
                    true,
                    new PaymentDisplayModel(hasPaymentCardTokenisationErrors ? null : payment),
                    hasPaymentCardTokenisationErrors ?
                        onUnsavedCardClickListener :
                        onPaymentClickListener));
            }
        }

        return this;
    }

    /**
     * Adds the add-via action only while the booking has no via address.
     */
    public ConfirmBookingListItemFactory addViaAddressAction(@Nonnull OnClickedListener onClickedListener) {
        if (booking.getViaAddress() == null)
            listItems.add(viewFactory.getNewViaAddressActionListItem(onClickedListener));
        return this;
    }

    /**
     * Always adds a voucher row and hands the voucher to the view factory as it is, null included.
     */
    public ConfirmBookingListItemFactory addVoucherAction(
        @Nonnull OnClickedListener onClickedListener,
        @Nullable Voucher voucher,
        ClientConfigEntity clientConfig
    ) {
        listItems.add(viewFactory.getVoucherListItem(onClickedListener, voucher, clientConfig));
        return this;
    }

    public ConfirmBookingListItemFactory addTravellerAction(OnClickedListener onClickedListener) {
        listItems.add(viewFactory.getTravellerActionListItem(booking.getContactInfo(), onClickedListener));
        return this;
    }

    /**
     * Falls back to an empty Payment when none is cached, so the invoice check always runs; the
     * row is added only when that check says payment data is required.
     */
    public ConfirmBookingListItemFactory addRequiresInvoiceAction(CustomFieldsUseCase customFieldsUseCase,
                                                                  PaymentsProvider paymentsProvider,
                                                                  OnClickedListener onClickedListener) {
        Payment payment = paymentsProvider.getCachedPayment(booking.getPaymentMethodId());
        if (payment == null) {
            payment = new Payment();
        }
        if (customFieldsUseCase.requiresPaymentDataFrom(payment)) {
            listItems.add(viewFactory.getRequiredInvoiceListOption(onClickedListener));
        }
        return this;
    }

    /**
     * Adds a row only when the booking requires a passenger option. The name comes from the first
     * configured option whose value matches the booking's. It stays null when nothing is selected
     * or nothing matches, and the row is still added.
     */
    public ConfirmBookingListItemFactory addPassengerOptionAction(ClientConfigEntity clientConfig, OnClickedListener onClickedListener) {
        if (booking.isPassengerOptionRequired()) {
            String passengerOptionName = null;
            if (booking.getPassengerOption() != null) {
                for (PassengerOption passengerOption : clientConfig.getPassengerOptions()) {
                    if (booking.getPassengerOption() == passengerOption.getValue()) {
                        passengerOptionName = passengerOption.getName();
                        break;
                    }
                }
            }
            listItems.add(DetailPassengersListItem.createWith(passengerOptionName, onClickedListener));
        }
        return this;
    }

    /**
     * Adds a row only when the booking requires flight data. Blank flight data yields null text
     * instead of a formatted label. When an action is given, a click hands it the raw flight data,
     * which may be null or blank.
     */
    public ConfirmBookingListItemFactory addFlightDataAction(
        Translate translate,
        StringDataAction onClickedListener
    ) {
        if (booking.requireFlightData()) {
            String flightData = booking.getFlightData();

            String flightDataText = StringUtils.isBlank(flightData) ? null : translate.fromId(
                R.string.booking_confirm_flight_format, flightData);
            OnClickedListener clickedListener = onClickedListener != null
                ? () -> onClickedListener.onClicked(flightData)
                : null;
            listItems.add(
                new DetailIconOptionListItem(
                    R.drawable.booking_card_flight,
                    R.string.booking_card_cell_flightnumber,
                    flightDataText,
                    clickedListener));
        }
        return this;
    }

    public ConfirmBookingListItemFactory addOptionsActions(OnClickedListener onClickedListener) {
        listItems.add(viewFactory
            .getOptionsItem(booking.getSelectedOptions(), onClickedListener));

        return this;
    }

    public ConfirmBookingListItemFactory addCarOptionsActions(OnClickedListener onClickedListener) {
        listItems.add(viewFactory
            .getCarOptionsItem(booking.getSelectedOrderAttributes(), onClickedListener));

        return this;
    }

    /**
     * The shown text has each newline replaced by a space, while the click action receives the
     * original message with null turned into an empty string. The row is always added, and it has
     * no click listener when action is null.
     */
    public ConfirmBookingListItemFactory addMessageDriverAction(StringDataAction action) {
        String messageToDriver = booking.getMessageToDriver();
        messageToDriver = messageToDriver == null ? null : messageToDriver.replace("\n", " ");

        String message = Nullability.valueOrDefault(booking.getMessageToDriver(), "");
        OnClickedListener clickedListener = action != null
            ? () -> action.onClicked(message)
            : null;

        listItems.add(
            new DetailIconOptionListItem(
                R.drawable.booking_card_message,
                R.string.booking_confirm_messagetodriver,
                messageToDriver,
                clickedListener));
        return this;
    }

    public ConfirmBookingListItemFactory addEditBookingTitle() {
        listItems.add(new DetailEditBookingListItem());
        return this;
    }
    
    /**
     * Reads global form state rather than the booking. A row is added when the fleet has multiple
     * sub products or a sub product is selected. Title and description are translated from the
     * selected sub product's type and stay empty without one. The row is clickable only when there
     * are multiple sub products.
     */
    public ConfirmBookingListItemFactory addSubProducts(Translate translate, OnClickedListener onClickedListener) {
        boolean hasSubProductsWithAction = FORM.fleets.hasMultipleSubProducts();
        SubProduct subProduct = FORM.instance().getSubProduct();

        if(hasSubProductsWithAction || subProduct != null) {
            String title = "";
            String description = "";
            if(subProduct != null) {
                SubProductType type = SubProductType.valueOf(subProduct.getId());
                title = translate.fromId(type.getTitle());
                description = translate.fromId(type.getDescription());
            }
            listItems.add(new DetailOrderProductOptionItem(
                    title,
                    description,
                    hasSubProductsWithAction,
                    hasSubProductsWithAction ? onClickedListener : null));
        }

        return this;
    }

    /**
     * Adds a row only when campaigns are enabled in the client config; the title is the formatted
     * discount name, or null when there is no discount.
     */
    public ConfirmBookingListItemFactory addCampaignAction(
        OnClickedListener onClickedListener,
        Translate translate,
        Discount discount,
        ClientConfigEntity clientConfig
    ) {
        if (clientConfig.isCampaignsEnabled()) {
            String title = discount != null ?
                translate.fromId(R.string.booking_campaign_code_format, discount.getName()) :
                null;
            listItems.add(new DetailDiscountListItem(R.string.booking_confirm_add_campaign_code, title,
                onClickedListener
            ));
        }
        return this;
    }

    /**
     * Click callback that carries a string payload, used for the flight data and the driver
     * message.
     */
    public interface StringDataAction {
        void onClicked(String data);
    }

}
