/*
 * Drives the confirm step from the shared booking form. On activation it fills in a default
 * contact and payment, shows the card with the book button off, places markers, loads the discount
 * and asks for a trip calculation. Each change that can alter the price disables the button and
 * recalculates, and CalculationHandler stores the result and turns booking on. Detail dialogs
 * answer through onFormDialogDone and onGenericDialogButtonClicked, matched by the tag constants;
 * both write to FORM.builder before updateCard rebuilds the card. Booking runs from onBookClicked,
 * or from the onboarding and 3-D Secure callbacks, into performBooking, whose success resets the
 * form and moves the flow to the booked state.
 */
package com.landavik.booking.presenter;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.api.entity.Discount;
import com.landavik.api.entity.Missing3dAuthentication;
import com.landavik.booking.BookingError;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingTime;
import com.landavik.booking.BookingTimeType;
import com.landavik.booking.BookingUseCaseContainer;
import com.landavik.booking.ContactInfo;
import com.landavik.booking.TripContactInfo;
import com.landavik.booking.TripCalculation;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.models.Booking;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.content.booking.details.BookingCardViewHolder;
import com.landavik.content.booking.details.list.item.ConfirmBookingListItemFactory;
import com.landavik.content.booking.dialog.DateTimePickerDialog;
import com.landavik.api.config.PassengerOption;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.content.dialog.GenericActionModalDialog;
import com.landavik.content.dialog.GenericFormDialog;
import com.landavik.content.dialog.GenericListDialog;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.discount.AddCampaignCodeDialog;
import com.landavik.error.Inform;
import com.landavik.fleet.Product;
import com.landavik.fleet.RegionData;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.payment.Payment;
import com.landavik.payment.PaymentsProvider;
import com.landavik.payment.braintree.BraintreeActivity;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.resource.StringKey;
import com.landavik.user.ClientConfigEntity;
import com.landavik.user.UserEntity;
import com.landavik.util.Translate;
import com.landavik.vouchers.Voucher;
import com.landavik.vouchers.dialogs.SelectVoucherDialog;

import org.apache.commons.lang.StringUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The confirm step (CONFIRM_BOOKING): the booking card with the trip's route, time and price (POST
 * tripcalculation, a chosen voucher taken off), and the book button. Booking checks that the user
 * has a way to pay (else the payment onboarding first), sends POST booking (PUT booking/{id} when
 * a booked trip is being changed), runs 3-D Secure when the server asks for it, shows the
 * check-mark and goes on to the booked trip.
 */
public class ConfirmBookingPresenter extends MapPresenterBase implements SelectVoucherDialog.Delegate,
        GenericFormDialog.Delegate, AddCampaignCodeDialog.Delegate {

    /**
     * The shared dialog callbacks tell one dialog's answer from another by these tags.
     */
    private static final String VIA_DIALOG_TAG = "ConfirmBookingPresenter.via";
    private static final String PAYMENT_DIALOG_TAG = "ConfirmBookingPresenter.payment";
    private static final String MESSAGE_DIALOG_TAG = "ConfirmBookingPresenter.message";
    private static final String FLIGHT_DIALOG_TAG = "ConfirmBookingPresenter.flight";
    private static final String TRAVELLER_DIALOG_TAG = "ConfirmBookingPresenter.traveller";
    private static final String INVOICE_DIALOG_TAG = "ConfirmBookingPresenter.invoice";
    private static final String PASSENGERS_DIALOG_TAG = "ConfirmBookingPresenter.passengers";
    private static final String CAR_OPTIONS_DIALOG_TAG = "ConfirmBookingPresenter.carOptions";

    /**
     * Subscriptions for the discount, the calculations and the booking; cleared in invalidate.
     */
    private final CompositeDisposable requests = new CompositeDisposable();
    /** The payment methods the payment dialog offers, in its order. */
    private List<Payment> paymentChoices = new ArrayList<>();
    /** The ids of the invoice fields the invoice dialog asks for, in its order. */
    private List<Integer> invoiceFieldIds = new ArrayList<>();
    /**
     * Shown in the campaign row; loaded on activation and replaced when a code is activated.
     */
    @Nullable
    private Discount discount;
    /**
     * True from performBooking until onBooked or onBookingError. Meanwhile it blocks a second
     * booking and makes back do nothing.
     */
    private boolean bookingInProgress;

    public ConfirmBookingPresenter() {
        topLeftButtonType = MapButton.Type.BACK;
        visibilityPickAddressView = AnimatableBookingComponent.State.HIDE;
        visibleLocationMarkers = BookingLocation.Type.list();
    }

    @Override
    public void presenterDidBecomeActive() {
        super.presenterDidBecomeActive();
        // Tells the form whether a passenger option must be chosen, as the client config says.
        FORM.builder.setPassengerOptionRequired(clientConfig().isPassengerOptionsEnabled());
        // With no other traveller chosen, the user travels and is the one the driver contacts.
        UserEntity user = useCases().getUserUseCase().getUser();
        TripContactInfo contact = FORM.instance().getContactInfo();
        // Filled only when no contact exists or its first name is blank, so a traveller entered
        // earlier is kept.
        if (user != null && (contact == null || StringUtils.isBlank(contact.getFirstName()))) {
            FORM.builder.setContactInfo(new ContactInfo(user.getFirstName(), user.getLastName(), user.getAvailablePhoneNumber()));
        }
        // A default payment from the cached methods is chosen only when the form has none.
        if (!FORM.instance().hasPaymentMethod()) {
            FORM.builder.setSelectedPayment(PaymentsProvider.getDefaultPayment(useCases().getPaymentsProvider().getCachedPayments()));
        }

        BookingCardViewHolder card = view.getBookingCard();
        card.setOnViewUpdated(height -> whenMapViewHolderReady(mapViewHolder -> mapViewHolder.setMapBottomPadding(height)));
        card.setBookButton(useCases().getTranslator().fromId(R.string.booking_confirm_book_trip), v -> onBookClicked());
        // Off until the first calculation returns a price.
        card.setBookButtonEnabled(false);
        card.show();
        updateCard();

        whenMapViewHolderReady(mapViewHolder -> {
            BookingOrder order = FORM.instance();
            // Only the stops that are set get a marker; the zoom then fits all three types.
            for (BookingLocation location : new BookingLocation[]{order.getFromAddress(), order.getViaAddress(), order.getToAddress()}) {
                if (location != null) {
                    mapViewHolder.setLocationMarker(location.getType(), location.getLocation().getCoordinate());
                }
            }
            mapViewHolder.zoomToLocationMarkers(BookingLocation.Type.FROM, BookingLocation.Type.VIA, BookingLocation.Type.TO);
        });

        // The discount only changes the campaign row here; on error it stays as it was.
        requests.add(useCases().getClientApi().getDiscount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> {
                    discount = found;
                    updateCard();
                }, Inform::ignoreError));
        fetchTripCalculation();
    }

    @Override
    public void invalidate() {
        requests.clear();
        view.getBookingCard().invalidate();
        view.getBookingCard().hide();
        super.invalidate();
    }

    @Override
    public boolean handleBackPress() {
        if (bookingInProgress) {
            return true;
        }
        // The calculation is dropped so the next visit prices the trip again.
        FORM.builder.setTripCalculation(null);
        if (FORM.editedTripId != null) {
            // The booked trip's time goes with it.
            FORM.currentBookingTime = null;
        }
        // Leaving the step ends any edit, so the next confirm creates a new booking.
        FORM.editedTripId = null;
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_MAP);
        return true;
    }

    private BookingUseCaseContainer useCases() {
        return view.getUseCases();
    }

    private ClientConfigEntity clientConfig() {
        return useCases().getClientConfigUseCase().requireClientConfig();
    }

    // region The card

    /**
     * Builds the card's rows from the order as it is now.
     */
    void updateCard() {
        // Rebuilt whole on every change; rows read FORM at build time, so callers write the
        // builder first.
        BookingOrder order = FORM.instance();
        Translate translate = useCases().getTranslator();
        ClientConfigEntity config = clientConfig();
        PaymentsProvider paymentsProvider = useCases().getPaymentsProvider();
        Voucher voucher = order.getSelectedVoucher();

        ConfirmBookingListItemFactory factory = ConfirmBookingListItemFactory
                .with(useCases().getConfirmListItemViewFactory(), order);
        // The edit title appears only while a booked trip is being changed.
        if (FORM.editedTripId != null) {
            factory.addEditBookingTitle();
        }
        factory.addConfirmRoute(new BookingLocationResourceFactory(useCases().getContext()),
                        () -> searchStop(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_FROM, BookingFlow.State.FROM_SEARCH),
                        this::onViaClicked,
                        () -> searchStop(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_TO, BookingFlow.State.TO_SEARCH));
        // The add-via row is offered only when the client config allows a via.
        if (config.isViaAddressEnabled()) {
            factory.addViaAddressAction(() -> searchStop(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_ADD_VIA, BookingFlow.State.VIA_SEARCH));
        }
        factory.addDetailWhen(translate, this::onTimeClicked)
                .addPrice(paymentsProvider, voucher, this::onPaymentClicked, view::openAddPayment, config)
                .addVoucherAction(this::onVoucherClicked, voucher, config)
                .addTravellerAction(this::onTravellerClicked)
                .addRequiresInvoiceAction(useCases().getCustomFieldsUseCase(), paymentsProvider, this::onInvoiceDetailsClicked)
                .addPassengerOptionAction(config, this::onPassengersClicked)
                .addFlightDataAction(translate, this::onFlightClicked)
                .addMessageDriverAction(this::onMessageClicked);
        // The car options row appears only when the fleets list at least one attribute.
        if (!fleetOrderAttributes().isEmpty()) {
            factory.addCarOptionsActions(this::onCarOptionsClicked);
        }
        view.getBookingCard().updateData(factory
                .addSubProducts(translate, null)
                .addCampaignAction(this::onCampaignClicked, translate, discount, config)
                .create());
    }

    // endregion

    // region The trip's details

    private void onMessageClicked(String message) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_MESSAGE);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.DRIVER_MESSAGE_OPEN);
        view.showDialog(GenericFormDialog.newInstance(R.string.booking_confirm_messagetodriver,
                new int[]{R.string.booking_confirm_messagetodriver}, new String[]{message}), MESSAGE_DIALOG_TAG);
    }

    private void onFlightClicked(String flight) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_FLIGHT_NO);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FLIGHT_OPEN);
        view.showDialog(GenericFormDialog.newInstance(R.string.booking_card_cell_flightnumber,
                new int[]{R.string.booking_card_cell_flightnumber}, new String[]{flight}), FLIGHT_DIALOG_TAG);
    }

    /**
     * The name and phone of who travels; the user until another is given.
     */
    private void onTravellerClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_TRAVELLER);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TRAVELLER_OPEN);
        TripContactInfo contact = FORM.instance().getContactInfo();
        view.showDialog(GenericFormDialog.newInstance(R.string.booking_confirm_traveller,
                new int[]{R.string.edit_profile_first_name, R.string.edit_profile_last_name, R.string.phone_number},
                contact == null ? new String[3] : new String[]{contact.getFirstName(), contact.getLastName(),
                        PhoneNumbersHelper.formatPhoneNumberAsE164(contact.getPhoneNumber())}), TRAVELLER_DIALOG_TAG);
    }

    /**
     * The invoice details the chosen payment asks for: the form's fields (the user's own), or a
     * reference when the user has none.
     */
    private void onInvoiceDetailsClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_CF);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CF_OPEN);
        // The TreeMap sorts the field ids ascending, so the dialog's fields and the answers read
        // back line up by index. For example, {7:"a", 3:"b"} gives [3, 7].
        invoiceFieldIds = new ArrayList<>(new TreeMap<>(FORM.instance().getRequiredPaymentInfo()).keySet());
        // With no fields, a single field keyed 1 is asked for as a plain reference.
        if (invoiceFieldIds.isEmpty()) {
            invoiceFieldIds.add(1);
        }
        int[] hints = new int[invoiceFieldIds.size()];
        String[] values = new String[invoiceFieldIds.size()];
        for (int i = 0; i < hints.length; i++) {
            hints[i] = R.string.booking_confirm_invoice_reference;
            // Every field uses the same hint; a field with no stored value starts as null.
            values[i] = FORM.instance().getRequiredPaymentInfo().get(invoiceFieldIds.get(i));
        }
        view.showDialog(GenericFormDialog.newInstance(R.string.booking_confirm_invoice_details, hints, values), INVOICE_DIALOG_TAG);
    }

    @Override
    public void onFormDialogDone(@Nonnull String tag, @Nonnull List<String> values) {
        // Trimmed first value, null when blank; the message and flight dialogs use it, while the
        // traveller and invoice dialogs read the raw values.
        String text = StringUtils.trimToNull(values.get(0));
        switch (tag) {
            case MESSAGE_DIALOG_TAG:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.DRIVER_MESSAGE_CONFIRM);
                FORM.builder.setMessageToDriver(text);
                break;
            case FLIGHT_DIALOG_TAG:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FLIGHT_CONFIRM);
                FORM.builder.setFlightData(text);
                break;
            case TRAVELLER_DIALOG_TAG:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TRAVELLER_CONFIRM);
                // Values come in the order the traveller dialog asked for them: first name, last
                // name, phone.
                FORM.builder.setContactInfo(new ContactInfo(values.get(0), values.get(1),
                        PhoneNumbersHelper.parsePhoneNumber(values.get(2))));
                break;
            case INVOICE_DIALOG_TAG:
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CF_CONFIRM);
                Map<Integer, String> fields = new HashMap<>();
                // Answer i belongs to invoiceFieldIds[i], the list captured when the dialog
                // opened; the stored field map is replaced as a whole.
                for (int i = 0; i < invoiceFieldIds.size(); i++) {
                    fields.put(invoiceFieldIds.get(i), values.get(i));
                }
                FORM.builder.setRequiredPaymentInfo(fields);
                break;
            default:
                // Any other tag leaves the form and the card as they are.
                return;
        }
        updateCard();
    }

    @Override
    public void onFormDialogCancelled(@Nonnull String tag) {
        // A tag matching none of the first three, the invoice dialog among them, is tracked as the
        // invoice cancel.
        AnalyticsEvent.AnalyticsEventKeys cancel = MESSAGE_DIALOG_TAG.equals(tag) ? AnalyticsEvent.AnalyticsEventKeys.DRIVER_MESSAGE_CANCEL
                : FLIGHT_DIALOG_TAG.equals(tag) ? AnalyticsEvent.AnalyticsEventKeys.FLIGHT_CANCEL
                : TRAVELLER_DIALOG_TAG.equals(tag) ? AnalyticsEvent.AnalyticsEventKeys.TRAVELLER_CANCEL
                : AnalyticsEvent.AnalyticsEventKeys.CF_CANCEL;
        AnalyticsManager.track(cancel);
    }

    private void onPassengersClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_PASSENGERS);
        StandardDialogFragment.BundleBuilder builder = new StandardDialogFragment.BundleBuilder()
                .addHeader(R.string.booking_confirm_passengers);
        // Buttons follow the config's option list, so the clicked index picks the same option in
        // onGenericDialogButtonClicked.
        for (PassengerOption option : clientConfig().getPassengerOptions()) {
            builder.addButton(StringKey.fromValue(option.getName()), true);
        }
        view.showDialog(GenericListDialog.newInstance(builder.build()), PASSENGERS_DIALOG_TAG);
    }

    /**
     * The car options the pickup's fleets offer (GET regiondata).
     */
    private List<String> fleetOrderAttributes() {
        // LinkedHashSet drops duplicates and keeps first-seen order. For example, fleets offering
        // [a, b] and [b, c] give [a, b, c].
        Set<String> attributes = new LinkedHashSet<>();
        for (Product product : FORM.fleets.getProducts()) {
            // Only products that are region-data fleets add attributes; others are skipped.
            if (product instanceof RegionData.Fleet) {
                attributes.addAll(((RegionData.Fleet) product).getOrderAttributes());
            }
        }
        return new ArrayList<>(attributes);
    }

    /**
     * A choice ticks the option, or unticks a ticked one.
     */
    private void onCarOptionsClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_OPTIONS);
        Translate translate = useCases().getTranslator();
        StandardDialogFragment.BundleBuilder builder = new StandardDialogFragment.BundleBuilder()
                .addHeader(R.string.booking_confirm_car_options);
        for (String attribute : fleetOrderAttributes()) {
            // A selected attribute gets the selected-format label, and the button index still maps
            // to fleetOrderAttributes().
            builder.addButton(StringKey.fromValue(FORM.instance().getSelectedOrderAttributes().contains(attribute)
                    ? translate.fromId(R.string.booking_confirm_option_selected_format, attribute) : attribute), true);
        }
        view.showDialog(GenericListDialog.newInstance(builder.build()), CAR_OPTIONS_DIALOG_TAG);
    }

    private void onCampaignClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_DISCOUNT);
        view.showDialog(AddCampaignCodeDialog.newInstance(), AddCampaignCodeDialog.DIALOG_TAG);
    }

    @Override
    public void onDiscountActivated(@androidx.annotation.NonNull Discount activated) {
        discount = activated;
        // The discount can change the price, so booking waits for the new calculation.
        view.getBookingCard().setBookButtonEnabled(false);
        updateCard();
        fetchTripCalculation();
    }

    /**
     * Opens the address search for a stop; the search comes back to this step with it.
     */
    private void searchStop(AnalyticsEvent.AnalyticsEventKeys tap, BookingFlow.State search) {
        AnalyticsManager.track(tap);
        BookingFlow.getInstance().setState(editing(search));
    }

    /**
     * While a booked trip is changed, a stop is searched in the search state's EDIT_ form.
     */
    private static BookingFlow.State editing(BookingFlow.State search) {
        // Enum valueOf needs a constant named EDIT_ plus the state's name; for example, VIA_SEARCH
        // becomes EDIT_VIA_SEARCH, and a name with no such constant throws
        // IllegalArgumentException.
        return FORM.editedTripId == null ? search : BookingFlow.State.valueOf("EDIT_" + search.name());
    }

    /**
     * The stop can be changed or removed.
     */
    private void onViaClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_VIA);
        view.showDialog(GenericActionModalDialog.newInstance(new ModalDialogFragment.BundleBuilder()
                .addHeader(StringKey.fromValue(FORM.instance().getViaAddress().getLocation().getTitle()))
                .addPrimaryButton(R.string.booking_confirm_change_via)
                .addSecondaryButton(R.string.booking_confirm_remove_via)
                .build()), VIA_DIALOG_TAG);
    }

    private void onTimeClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_TIME);
        // The picker opens from the time zone callbacks below once the lookup answers.
        fetchTimeZone();
    }

    @Override
    public void onGetTimeZoneSuccess(GetTimeZoneResponseModel response) {
        super.onGetTimeZoneSuccess(response);
        showTimePicker(DateTimeZone.forID(response.timeZoneId));
    }

    @Override
    public void onGetTimeZoneError(Throwable throwable) {
        super.onGetTimeZoneError(throwable);
        // A failed lookup falls back to the device's default zone.
        showTimePicker(DateTimeZone.getDefault());
    }

    /**
     * The picker in the pickup's time zone: a trip for now starts at the picker's own start, one
     * for later at its time.
     */
    private void showTimePicker(DateTimeZone zone) {
        DateTime chosen = FORM.currentBookingTime != null ? FORM.currentBookingTime.getTime() : null;
        view.showDialog(chosen == null ? DateTimePickerDialog.newInstance(zone)
                : DateTimePickerDialog.newInstance(chosen, zone, false));
    }

    @Override
    public void onDateTimeDialogTimeSelected(DateTime time, BookingTimeType type) {
        super.onDateTimeDialogTimeSelected(time, type);
        // The chosen type and time replace the booking time, and the price is recalculated for
        // them.
        FORM.currentBookingTime = BookingTime.create(type, time);
        view.getBookingCard().setBookButtonEnabled(false);
        fetchTripCalculation();
    }

    /**
     * Offers the account's payment methods; an expired card is shown but can't be chosen.
     */
    private void onPaymentClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CARD_TAP_PAYMENT);
        Translate translate = useCases().getTranslator();
        // Kept in paymentChoices so the index of a later click maps back to the payment it showed.
        paymentChoices = useCases().getPaymentsProvider().getCachedPayments();
        StandardDialogFragment.BundleBuilder builder = new StandardDialogFragment.BundleBuilder()
                .addHeader(R.string.booking_confirm_choose_payment);
        for (Payment payment : paymentChoices) {
            PaymentDisplayModel model = new PaymentDisplayModel(payment);
            // The label is the title plus the subtitle, trimmed so a missing subtitle leaves no
            // trailing space; expired cards get a disabled button.
            builder.addButton(StringKey.fromValue(StringUtils.trim(model.getTitle(translate) + " "
                    + StringUtils.defaultString(model.getSubTitle(translate)))), !model.isExpired());
        }
        view.showDialog(GenericListDialog.newInstance(builder.build()), PAYMENT_DIALOG_TAG);
    }

    @Override
    public void onGenericDialogButtonClicked(@Nonnull String tag, @Nonnull View sender, int which) {
        super.onGenericDialogButtonClicked(tag, sender, which);
        if (PAYMENT_DIALOG_TAG.equals(tag)) {
            // which is the button index, in the order paymentChoices was built.
            FORM.builder.setSelectedPayment(paymentChoices.get(which));
            updateCard();
        } else if (PASSENGERS_DIALOG_TAG.equals(tag)) {
            // A new passenger option can change the price, so booking is disabled and the trip
            // recalculated.
            FORM.builder.setPassengerOption(clientConfig().getPassengerOptions().get(which).getValue());
            view.getBookingCard().setBookButtonEnabled(false);
            updateCard();
            fetchTripCalculation();
        } else if (CAR_OPTIONS_DIALOG_TAG.equals(tag)) {
            List<String> selected = new ArrayList<>(FORM.instance().getSelectedOrderAttributes());
            String attribute = fleetOrderAttributes().get(which);
            // remove returns false when the attribute was not selected, so a click toggles it.
            // With [a] selected, a click on a gives [] and a click on b gives [a, b].
            if (!selected.remove(attribute)) {
                selected.add(attribute);
            }
            FORM.builder.setSelectedOrderAttributes(selected);
            updateCard();
        } else if (VIA_DIALOG_TAG.equals(tag) && which == DialogInterface.BUTTON_POSITIVE) {
            BookingFlow.getInstance().setState(editing(BookingFlow.State.VIA_SEARCH));
        } else if (VIA_DIALOG_TAG.equals(tag)) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.REMOVE_VIA);
            FORM.builder.setViaAddress(null);
            whenMapViewHolderReady(mapViewHolder -> mapViewHolder.removeMarkersOfType(BookingLocation.Type.VIA));
            view.getBookingCard().setBookButtonEnabled(false);
            updateCard();
            fetchTripCalculation();
        }
    }

    private void onVoucherClicked() {
        BookingOrder order = FORM.instance();
        view.showDialog(SelectVoucherDialog.newInstance(order.getSelectedVoucher(), order.getBookingPrice(), null,
                clientConfig().getDefaultCurrency()), SelectVoucherDialog.DIALOG_TAG);
    }

    @Override
    public void onVoucherSelected(Voucher voucher) {
        FORM.builder.setSelectedVoucher(voucher);
        updateCard();
    }

    @Override
    public void onVoucherSelectedAndMultiplePaymentsAvailable(Voucher selectedVoucher) {
        onVoucherSelected(selectedVoucher);
    }

    @Override
    public void onVoucherSelectedAndValidPaymentSelected(Voucher selectedVoucher, Payment payment) {
        // The payment is stored before onVoucherSelected so the rebuilt card shows both.
        FORM.builder.setSelectedPayment(payment);
        onVoucherSelected(selectedVoucher);
    }

    @Override
    public void onVoucherSelectedAndPaymentNotAdded(Voucher selectedVoucher) {
        onVoucherSelected(selectedVoucher);
        // The voucher is kept and the add-payment screen opens.
        view.openAddPayment();
    }

    // endregion

    // region The price

    private void fetchTripCalculation() {
        // Prices the whole current order. On a network error the generic error is shown and
        // handleBackPress runs, which goes back to the map unless a booking is in progress.
        requests.add(useCases().getClientApi().getTripCalculation(FORM.instance())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> event.accept(new CalculationHandler()), error -> {
                    view.showGenericNetworkError();
                    handleBackPress();
                }));
    }

    /**
     * A price puts the price and times in the order and allows booking; any refusal is told and the
     * flow goes back to the map.
     */
    private class CalculationHandler implements TripCalculationEvent.Handler {

        @Override
        public void onResult(TripCalculation calculation) {
            // Stored before the card is rebuilt so the price row shows it.
            FORM.builder.setTripCalculation(calculation);
            updateCard();
            view.getBookingCard().setBookButtonEnabled(true);
        }

        @Override
        public void onRefused() {
            view.showToast(R.string.error_api_other, Toast.LENGTH_LONG);
            handleBackPress();
        }
    }

    // endregion

    // region Booking

    /**
     * A user with no way to pay is taken through the payment onboarding first; the booking is sent
     * when it is done.
     */
    void onBookClicked() {
        if (bookingInProgress) {
            return;
        }
        // Onboarding starts only when the form has no payment and none are cached;
        // onBookingOnboardingDone then carries on with the booking.
        if (!FORM.instance().hasPaymentMethod() && useCases().getPaymentsProvider().getCachedPayments().isEmpty()) {
            view.startBookingOnboardingFlow(false, true, false, false);
            return;
        }
        performBooking();
    }

    @Override
    public void onBookingOnboardingDone() {
        // The default payment is taken from the cache as it stands after onboarding.
        FORM.builder.setSelectedPayment(PaymentsProvider.getDefaultPayment(useCases().getPaymentsProvider().getCachedPayments()));
        performBooking();
    }

    private void performBooking() {
        // Set first so repeated taps and back presses are ignored while the request runs.
        bookingInProgress = true;
        view.getBookingCard().setBookButtonEnabled(false);
        BookingOrder order = FORM.instance();
        TripId editedTripId = FORM.editedTripId;
        // A new booking maps the returned order id to a TripId, while an update completes and then
        // emits the id it was given; either way, the chain goes on with the trip's id.
        Single<TripId> request = editedTripId == null
                ? useCases().getClientApi().createBooking(order, null).map(created -> TripId.create(created.orderId))
                : useCases().getClientApi().updateBooking(editedTripId, order, null).andThen(Single.just(editedTripId));
        // The check mark plays on the main thread once the server accepts; then the full booking
        // is loaded and handed over on the main thread.
        requests.add(request
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(tripId -> view.showCheckMarkAnimation(useCases().getTranslator().fromId(R.string.booking_confirm_booked))
                        .andThen(Single.just(tripId)))
                .flatMap(tripId -> useCases().getClientApi().getBooking(tripId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBooked, this::onBookingError));
    }

    private void onBooked(Booking booked) {
        bookingInProgress = false;
        // Only trip-specific fields are cleared; the from address, contact, payment and options
        // stay for the next booking.
        FORM.builder.setToAddress(null)
                .setViaAddress(null)
                .setTripCalculation(null)
                .setSelectedVoucher(null)
                .setPaymentVerificationNonce(null)
                .setMessageToDriver(null)
                .setFlightData(null);
        FORM.currentBookingTime = null;
        FORM.editedTripId = null;
        // The form is reset before the state change, so the booked step starts with these fields
        // cleared.
        BookingFlow.getInstance().setBookedState(booked);
    }

    private void onBookingError(Throwable error) {
        bookingInProgress = false;
        // The button comes back for a retry unless a case below turns it off again.
        view.getBookingCard().setBookButtonEnabled(true);
        if (!(error instanceof BookingError)) {
            view.showGenericNetworkError();
            return;
        }
        BookingError bookingError = (BookingError) error;
        switch (bookingError.getType()) {
            case ErrorMissing3dAuthentication:
                // The payload is read as the 3-D Secure request; its nonce and amount start the
                // check, and the result returns in onThreeDSecureResult.
                Missing3dAuthentication authentication = (Missing3dAuthentication) bookingError.getPayload();
                view.getBookingCard().setBookButtonEnabled(false);
                view.perform3dSecureVerification(authentication.getNonce(), authentication.getAmount());
                break;
            case ErrorPriceHasChanged:
                // The price is fetched again, and CalculationHandler turns booking back on with
                // the new price.
                view.getBookingCard().setBookButtonEnabled(false);
                fetchTripCalculation();
                break;
            default:
                view.showGenericNetworkError();
                break;
        }
    }

    /**
     * A passed check sends the booking again with its nonce; otherwise the user stays on the card.
     */
    @Override
    public void onThreeDSecureResult(BraintreeActivity.ThreeDSecureResultContract.Output output) {
        if (output.getStatus() == BraintreeActivity.ResultStatus.SUCCESS) {
            // The nonce goes into the order for the resend; onBooked clears it afterwards.
            FORM.builder.setPaymentVerificationNonce(output.getCardNonce());
            performBooking();
        } else {
            // Any other status turns the button back on and leaves the order as it was.
            view.getBookingCard().setBookButtonEnabled(true);
        }
    }

    // endregion
}
