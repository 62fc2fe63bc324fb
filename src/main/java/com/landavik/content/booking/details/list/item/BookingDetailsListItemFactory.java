/*
 * Collects the detail items for one booking into a list in the order the add methods are called.
 * Each add method appends zero or one item depending on the booking's state and returns the
 * factory, so calls chain. create returns the accumulated list itself. Action items come from the
 * injected view factory, while the status, route and price items are built here from booking
 * fields. Subclasses supply the local-time label rule and may override the status item.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingTripDetailsStatus;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripPrice;
import com.landavik.booking.trip.TripStatus;
import com.landavik.content.base.translate.JodaDateTimeFormatter;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.user.ClientConfigEntity;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.Translate;
import com.landavik.vouchers.Voucher;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

public abstract class BookingDetailsListItemFactory {

    protected final Booking booking;
    protected BookingCardDetailsListItemViewFactory viewFactory;
    /**
     * One list shared by all add methods. create hands out this same instance, so any add after
     * create also appears in the returned list.
     */
    protected List<DetailListItem> listItems;

    protected BookingDetailsListItemFactory(BookingCardDetailsListItemViewFactory viewFactory, Booking booking) {
        this.viewFactory = viewFactory;
        this.booking = booking;
        listItems = new ArrayList<>();
    }

    public List<DetailListItem> create() {
        return listItems;
    }

    public BookingDetailsListItemFactory addBookingStatus(Translate translate, DetailListItem.OnRatingClickListener ratingClickListener) {
        // A null status means no status item is added.
        BookingTripDetailsStatus detailStatus = getDetailStatus(booking, translate);
        if (detailStatus != null) {
            // Both search states count as searching.
            boolean isSearching = booking.status() == TripStatus.SearchingForCar || booking.status() == TripStatus.SearchingNewCab;
            boolean showDriverRating = shouldShowDriverRating();
            boolean showTripRating = shouldShowTripRating();
            String additionalInformation = detailStatus.getAdditionalInformation();
            // The booking's own rating is passed only when shouldShowTripRating holds; otherwise
            // null is passed.
            listItems.add(new DetailStatusListItem(
                            detailStatus.getTitle(),
                            detailStatus.getSubtitle(),
                            detailStatus.getRating(),
                            isSearching,
                            showDriverRating,
                            additionalInformation,
                            showTripRating ? booking.rating() : null));
        }
        return this;
    }

    public boolean shouldShowTripRating() {
        // Only completed trips that already have a rating qualify.
        return booking.status() == TripStatus.Completed && booking.rating() != null;
    }

    public boolean shouldShowDriverRating() {
        // A driver rating is shown only while the trip is underway, and only when both a driver
        // and that driver's rating are present.
        return booking.status() == TripStatus.Underway
                && booking.deliveryCompanyInformation().driver() != null
                && booking.deliveryCompanyInformation().driver().rating != null;
    }

    /**
     * Always appends exactly one route item, even when the booking has no addresses. Its entries
     * are added as from, via and to, each only when the booking has that address.
     */
    public BookingDetailsListItemFactory addRouteDetails(
            BookingLocationResourceFactory bookingLocationResourceFactory,
            DetailListItem.OnClickedListener onFromLocationClickListener,
            DetailListItem.OnClickedListener onToLocationClickListener,
            DetailListItem.OnClickedListener onViaLocationClickListener) {
        DetailRouteListItem routeListItem = new DetailRouteListItem(bookingLocationResourceFactory);
        if (booking.hasFromAddress()) {
            // The time stays empty unless there is a pickup time and the booking is pre-booked or
            // completed.
            String time = "";
            boolean withDate = false;
            if (booking.pickupTime() != null) {
                // The date is shown only for pre-booked bookings whose pickup time passes the
                // subclass's local-time label rule.
                withDate = shouldShowLocalTimeLabel(booking.pickupTime()) && booking.isPreBooked();
                if (shouldShowDetailTitleAsTime(booking)) {
                    time = JodaDateTimeFormatter.formatTimeDefaultLocale(booking.pickupTime());
                }
            }

            routeListItem.addDetailItem(
                    BookingLocation.create(BookingLocation.Type.FROM, booking.fromAddress()),
                    withDate,
                    time,
                    onFromLocationClickListener);
        }

        if (booking.hasViaAddress()) {
            // The via entry never carries a date or a time.
            routeListItem.addDetailItem(
                    BookingLocation.create(BookingLocation.Type.VIA, booking.viaAddress()),
                    false,
                    "",
                    onViaLocationClickListener);
        }

        if (booking.hasToAddress()) {
            String time = "";
            // The arrival time is shown only for pre-booked or completed bookings that have one.
            // The to entry never shows a date.
            if (shouldShowDetailTitleAsTime(booking)) {
                if (booking.arrivalTime() != null) {
                    time = JodaDateTimeFormatter.formatTimeDefaultLocale(booking.arrivalTime());
                }
            }

            routeListItem.addDetailItem(
                    BookingLocation.create(BookingLocation.Type.TO, booking.toAddress()),
                    false,
                    time,
                    onToLocationClickListener);
        }

        listItems.add(routeListItem);
        return this;
    }

    public BookingDetailsListItemFactory addPaymentInformation() {
        listItems.add(
                DetailPriceListItem.createWithOnlyPaymentData(
                        false,
                        new PaymentDisplayModel(booking.paymentData())));
        return this;
    }

    public BookingDetailsListItemFactory addPrice(ClientConfigEntity clientConfig, @Nullable Voucher voucher, @Nullable DetailListItem.OnClickedListener priceClickListener) {
        TripPrice price = booking.price();
        // Any price type other than the exact string "estimated" marks the price as not estimated.
        boolean priceEstimated = price.getPriceType().equals("estimated");
        // The client's default currency is passed to the formatter alongside the price's own
        // currency.
        String currency = clientConfig.getDefaultCurrency();

        String formattedPrice;
        String priceStrikethrough;
        if (voucher != null) {
            // The discount is clamped at zero. A price of 12.50 with a voucher of 15 shows 0.00,
            // with 12.50 as the struck-through original.
            double priceAfterDiscount = Math.max(
                    0.0d,
                    price.getPrice().doubleValue() - voucher.getAmount());
            formattedPrice = BookingPriceFormatter.formatPrice(
                    priceAfterDiscount,
                    price.getCurrency(),
                    currency,
                    false);
            priceStrikethrough = BookingPriceFormatter.formatPrice(
                    price.getPrice().doubleValue(),
                    price.getCurrency(),
                    currency,
                    false);
        } else {
            // Without a voucher there is no struck-through price.
            formattedPrice = BookingPriceFormatter.formatPrice(price, currency, false);
            priceStrikethrough = null;
        }

        // Visibility depends on the original price, so a zero or negative price hides it even when
        // a voucher applies.
        boolean showPrice = price.getPrice().doubleValue() > 0;
        listItems.add(
                DetailPriceListItem.create(
                        formattedPrice,
                        priceStrikethrough,
                        showPrice,
                        priceEstimated,
                        false,
                        new PaymentDisplayModel(booking.paymentData()),
                        priceClickListener));

        return this;
    }

    public BookingDetailsListItemFactory addDetailsAction(DetailListItem.OnClickedListener onDetailsActionClickListener) {
        // Action items are built by the view factory and added unconditionally, unlike the
        // conditional actions below.
        listItems.add(viewFactory.createDetailsActionListItem(onDetailsActionClickListener));
        return this;
    }

    public BookingDetailsListItemFactory addEditBookingAction(DetailListItem.OnClickedListener onEditActionClickListener) {
        listItems.add(viewFactory.createEditTripActionListItem(onEditActionClickListener));
        return this;
    }

    public BookingDetailsListItemFactory addCallSupportAction(DetailListItem.OnClickedListener onCallSupportActionClickListener) {
        // Offered only when the booking has a company phone number.
        if (booking.hasCompanyPhoneNumber()) {
            listItems.add(viewFactory.createCallCustomerActionListItem(onCallSupportActionClickListener));
        }
        return this;
    }

    public BookingDetailsListItemFactory addBookAgainAction(DetailListItem.OnClickedListener onBookAgainActionClickListener) {
        // Both a pickup and a destination address are needed to repeat the trip.
        if (booking.hasFromAddress() && booking.hasToAddress()) {
            listItems.add(viewFactory.createBookAgainActionListItem(onBookAgainActionClickListener));
        }
        return this;
    }

    public BookingDetailsListItemFactory addBookReturnAction(DetailListItem.OnClickedListener onBookReturnActionClickListener) {
        // The same two-address condition as book again applies here.
        if (booking.hasFromAddress() && booking.hasToAddress()) {
            listItems.add(viewFactory.createBookReturnTripActionListItem(onBookReturnActionClickListener));
        }
        return this;
    }

    public BookingDetailsListItemFactory addEmailTripDetailsAction(DetailListItem.OnClickedListener onEmailActionClickListener) {
        listItems.add(viewFactory.createEmailTripDetailsActionListItem(onEmailActionClickListener));
        return this;
    }

    public BookingDetailsListItemFactory addCancelTripAction(DetailListItem.OnClickedListener onCancelTripActionClickListener) {
        // Cancelling is offered for any active status except WithCustomer.
        if (booking.status().isActive() && !booking.status().equals(TripStatus.WithCustomer)) {
            listItems.add(viewFactory.createCancelTripActionListItem(onCancelTripActionClickListener));
        }
        return this;
    }

    @Nullable
    private BookingTripDetailsStatus getDetailStatus(Booking booking, Translate translate) {
        return BookingTripDetailsStatus.builder(translate).create(booking);
    }

    private boolean shouldShowDetailTitleAsTime(@Nonnull Booking booking) {
        // Times appear in the route entries only for pre-booked or completed bookings.
        return booking.isPreBooked() || booking.status().isCompleted();
    }

    /**
     * Decides whether the pickup entry shows its date. Only pre-booked pickups consult this rule.
     */
    protected abstract boolean shouldShowLocalTimeLabel(DateTime dateTime);
}
