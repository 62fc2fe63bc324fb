/*
 * Implements ClientApi by sending each request to one of two backend service interfaces and
 * adapting the reply into RxJava Single, Flowable or Completable results. Most methods pass the
 * raw reply through apiTransformer.fromResponse to get ApiResponse values. They then do one of
 * three things: return the result, turn server error and warning types into typed exceptions, or
 * drop the payload to a Completable. Booking creation, booking update and trip price calculation
 * build their request bodies from a BookingOrder through private helpers. Those helpers draw on
 * the trip calculation transformer and the push provider, and the calculation helper also reads
 * the static FORM state. No response data is stored in the client.
 */
package com.landavik.network;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.CancellationReasonRequestModel;
import com.landavik.api.entity.Discount;
import com.landavik.api.entity.DiscountCode;
import com.landavik.api.entity.Feedback;
import com.landavik.api.entity.FleetResponse;
import com.landavik.api.entity.PaymentType;
import com.landavik.api.entity.UserResponseModel;
import com.landavik.application.UserCredentials;
import com.landavik.booking.BookingLocation;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.BookingTime;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.booking.form.FORM;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.TripIdModel;
import com.landavik.booking.trip.TripId;
import com.landavik.content.base.translate.JodaDateTimeFormatter;
import com.landavik.content.booking.BookingDirectionsTravelMode;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.discount.InvalidCampaignCodeException;
import com.landavik.discount.NotEligibleForCampaignException;
import com.landavik.event.RxEvent;
import com.landavik.location.Coordinate;
import com.landavik.login.UserIDType;
import com.landavik.login.UserNotConnectedException;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.address.transformer.StreetLocationTransformer;
import com.landavik.network.address.transformer.VehiclesCloseByTransformer;
import com.landavik.network.booking.model.BookingConfirmationQuery;
import com.landavik.network.booking.model.CreateBookingQuery;
import com.landavik.network.booking.model.GetBookingDirectionsResponseModel;
import com.landavik.network.booking.model.GetRegionDataResponseModel;
import com.landavik.network.booking.model.ProductRequestModel;
import com.landavik.network.booking.model.SearchPartialBookingRequestBody;
import com.landavik.network.booking.model.TripAddress;
import com.landavik.network.booking.model.TripCalculationQuery;
import com.landavik.network.booking.model.VehiclesResponseModel;
import com.landavik.network.booking.transformer.BookingTransformer;
import com.landavik.network.booking.transformer.TripCalculationTransformer;
import com.landavik.network.models.BecomeBusinessClientJsonModel;
import com.landavik.network.models.ClientConfigResponseModel;
import com.landavik.network.models.CredentialModel;
import com.landavik.network.models.EmptyUserRequestModel;
import com.landavik.network.models.GetTermsAndConditionsResponseModel;
import com.landavik.network.models.UserAuthCredentials;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.network.user.CreateUserRequestModel;
import com.landavik.network.user.UserVerificationModel;
import com.landavik.payment.AddPaymentRequestBody;
import com.landavik.payment.GetPaymentsResponse;
import com.landavik.payment.PaymentProviderSettings;
import com.landavik.payment.UpdatePaymentRequestBody;
import com.landavik.payment.exceptions.CardHasActiveOrdersException;
import com.landavik.payment.exceptions.MissingEmailException;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.pushnotifications.PushProvider;
import com.landavik.trips.PartialBookingsResult;
import com.landavik.user.EditEmailDisabledException;
import com.landavik.user.RegisterDuplicateEmailException;
import com.landavik.user.UserEntity;
import com.landavik.user.UserVerification;
import com.landavik.user.WrongCurrentPasswordException;
import com.landavik.util.LandavikDateTimeFormatter;
import com.landavik.util.DateUtil;
import com.landavik.vouchers.VoucherCode;
import com.landavik.vouchers.model.VoucherModel;
import com.landavik.vouchers.model.VoucherResponseModel;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

import retrofit2.Response;

/**
 * Instances hold only final, injected collaborators. The only mutable input besides method
 * arguments is the static FORM state read by createQuery.
 */
public class RestClient implements ClientApi {

    /**
     * Main backend service. Every request method sends its call here except createEmptyUser,
     * getUserAuthCredentials and changePassword.
     */
    @Nonnull
    private final ApiClientInterface apiClientInterface;

    private final CoreApiClientInterface coreApiClientInterface;

    /**
     * Wraps raw replies into ApiResponse values through fromResponse. In requestUserVerification
     * it also parses error data with fromJson.
     */
    @Nonnull
    private final ApiTransformer apiTransformer;

    /**
     * Converts booking replies into domain results. The cancel reply is converted through a static
     * BookingTransformer method instead of this instance.
     */
    @Nonnull
    private final BookingTransformer bookingTransformer;

    /**
     * Serves two roles: it converts the trip calculation reply, and it turns the order's locations
     * into TripAddress values for both the booking and the calculation request bodies.
     */
    @Nonnull
    private final TripCalculationTransformer tripCalculationTransformer;

    /**
     * Read only in composeCreateRequestData, to attach the device push token to a new or updated
     * booking.
     */
    @Nonnull
    private final PushProvider pushProvider;

    /**
     * Shared unwrap step, used by getUser and getUserAuthCredentials. A failed response throws a
     * RuntimeException carrying the server's error message, and the Rx chain that calls it
     * delivers this as an error signal. A successful response yields its result as is.
     */
    public static <T> T mapToResultDefault(ApiResponse<T> response) {
        if (!response.isSuccessful()) {
            throw new RuntimeException(response.getErrorMessage());
        }
        return response.getResult();
    }

    public RestClient(@Nonnull ApiClientInterface apiClientInterface,
                      CoreApiClientInterface coreApiClientInterface,
                      @Nonnull ApiTransformer apiTransformer,
                      @Nonnull BookingTransformer bookingTransformer,
                      @Nonnull TripCalculationTransformer tripCalculationTransformer,
                      @Nonnull PushProvider pushProvider) {
        this.apiClientInterface = apiClientInterface;
        this.coreApiClientInterface = coreApiClientInterface;
        this.apiTransformer = apiTransformer;
        this.bookingTransformer = bookingTransformer;
        this.tripCalculationTransformer = tripCalculationTransformer;
        this.pushProvider = pushProvider;
    }

    @Nonnull
    @Override
    public Single<ClientConfigResponseModel> getClientConfig() {
        // fromResponse wraps the reply, and the map turns an unsuccessful response into an error
        // carrying the server message. singleOrError then requires exactly one emission: an empty
        // stream or a second item becomes an error.
        return apiClientInterface.getClientConfig()
                .compose(apiTransformer::fromResponse)
                .map(clientConfigResponseModelApiResponse -> {
                    if (!clientConfigResponseModelApiResponse.isSuccessful()) {
                        throw new RuntimeException(clientConfigResponseModelApiResponse.getErrorMessage());
                    }
                    return clientConfigResponseModelApiResponse.getResult();
                })
                .singleOrError();
    }

    @Nonnull
    @Override
    public Single<GetTermsAndConditionsResponseModel> getTermsAndConditions() {
        // Same unwrap-or-fail steps as getClientConfig, applied to the terms and conditions reply.
        return apiClientInterface.getTermsAndConditions()
                .compose(apiTransformer::fromResponse)
                .map(getTermsAndConditionsResponseModelApiResponse -> {
                    if (!getTermsAndConditionsResponseModelApiResponse.isSuccessful()) {
                        throw new RuntimeException(getTermsAndConditionsResponseModelApiResponse.getErrorMessage());
                    }
                    return getTermsAndConditionsResponseModelApiResponse.getResult();
                })
                .singleOrError();
    }

    @Nonnull
    @Override
    public Completable acceptTermsAndConditions() {
        // ignoreElements discards the response, so the Completable completes when the stream ends
        // and errors only when the stream itself errors. The ApiResponse success flag is not
        // inspected here.
        return apiClientInterface.acceptTermsAndConditions()
                .compose(apiTransformer::fromResponse)
                .ignoreElements();
    }

    /**
     * Sends the user's id together with the update model derived from the entity, then checks the
     * reply before discarding it.
     */
    @Override
    public Completable updateUser(@Nonnull UserEntity user) {
        return apiClientInterface.updateUser(user.getId(), user.toUpdateUserRequestModel())
                .compose(apiTransformer::fromResponse)
                .map(voidApiResponse -> {
                    // Only failures that carry an error type are mapped. A conflict with the
                    // duplicate-email warning becomes RegisterDuplicateEmailException with the
                    // email being saved. A conflict with the edit-email-disabled warning becomes
                    // EditEmailDisabledException. Everything else becomes a RuntimeException named
                    // after the error type. For example, ErrorConflict with no warning falls
                    // through to a RuntimeException with the message "ErrorConflict".
                    if (!voidApiResponse.isSuccessful() && voidApiResponse.getErrorType() != null) {
                        if (voidApiResponse.getErrorType() == ApiError.ErrorType.ErrorConflict
                                && voidApiResponse.getWarningType() != null) {
                            if (voidApiResponse.getWarningType().equals(ApiError.WarningType.ErrorDuplicateEmail)) {
                                throw new RegisterDuplicateEmailException(user.getEmailAddress());
                            } else if (voidApiResponse.getWarningType().equals(ApiError.WarningType.ErrorEditEmailDisabled)) {
                                throw new EditEmailDisabledException();
                            }
                        }
                        throw new RuntimeException(voidApiResponse.getErrorType().name());
                    }
                    return voidApiResponse;
                })
                .ignoreElements();
    }

    @Nonnull
    @Override
    public Single<StreetLocation> getCloseToLocation(@Nonnull Coordinate coordinate) {
        final double latitude = coordinate.latitude();
        final double longitude = coordinate.longitude();
        // This reply skips apiTransformer. observeOn moves emissions to the Android main thread
        // before StreetLocationTransformer runs, so that conversion and every later operator,
        // including the subscriber, run on the main thread. singleOrError then demands exactly one
        // location.
        return apiClientInterface.getCloseToLocation(latitude, longitude)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(StreetLocationTransformer::fromCloseToResponse)
                .singleOrError();
    }

    @Nonnull
    @Override
    public Flowable<VehiclesResponseModel> getVehiclesCloseBy(@Nonnull Coordinate coordinate, boolean includeEta) {
        // A fresh VehiclesCloseByTransformer is created per call, so no converter state is shared
        // between requests. The includeEta flag is passed to the service unchanged, and the result
        // stays a Flowable rather than being reduced to one value.
        final VehiclesCloseByTransformer vehiclesCloseByTransformer = new VehiclesCloseByTransformer();
        return apiClientInterface.getVehiclesCloseBy(coordinate.latitude(), coordinate.longitude(), includeEta)
                .compose(apiTransformer::fromResponse)
                .compose(vehiclesCloseByTransformer::fromVehiclesCloseByResponse);
    }

    @Nonnull
    @Override
    public Single<TripCalculationEvent> getTripCalculation(BookingOrder bookingOrder) {
        // Builds the calculation body from the order plus any overrides from FORM (see
        // createQuery). It then delegates to the query overload, so both entry points share one
        // response conversion.
        final TripCalculationQuery tripCalculationQuery = createQuery(bookingOrder);
        return getTripCalculation(tripCalculationQuery);
    }

    @Nonnull
    @Override
    public Single<TripCalculationEvent> getTripCalculation(TripCalculationQuery tripCalculationQuery) {
        // Callers that already hold a prepared TripCalculationQuery can use this overload
        // directly. tripCalculationTransformer turns the wrapped reply into a
        // TripCalculationEvent.
        return apiClientInterface.getTripCalculation(tripCalculationQuery)
                .compose(apiTransformer::fromResponse)
                .compose(tripCalculationTransformer::fromTripResponse);
    }

    @Nonnull
    @Override
    public Single<TripIdModel> createBooking(@Nonnull BookingOrder bookingOrder, String paymentDeviceData) {
        // composeCreateRequestData runs while this method builds the chain, so a null order throws
        // IllegalStateException to the caller directly rather than as a stream error.
        // paymentDeviceData ends up in the body only when the selected payment needs anti-fraud
        // data.
        final CreateBookingQuery createBookingQuery = composeCreateRequestData(bookingOrder, paymentDeviceData);
        return apiClientInterface.createBooking(createBookingQuery)
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromCreateBookingResponse);
    }

    @Nonnull
    @Override
    public Completable updateBooking(@Nonnull TripId tripId,
                                     @Nonnull BookingOrder bookingOrder,
                                     String paymentDeviceData) {
        // Uses the same body builder as createBooking and addresses the trip by its id.
        // flatMapCompletable lets the booking transformer decide, per response, whether the update
        // completes or fails.
        final CreateBookingQuery createBookingQuery = composeCreateRequestData(bookingOrder, paymentDeviceData);
        return apiClientInterface.updateBooking(tripId.getId(), createBookingQuery)
                .compose(apiTransformer::fromResponse)
                .flatMapCompletable(bookingTransformer::fromUpdateBookingResponse);
    }

    @Nonnull
    @Override
    public Flowable<List<Booking>> getBookings(DateTime time) {
        // A DateTime at the epoch (getMillis() == 0) sends null instead of a time string. Any
        // other instant is converted to a java.util.Date and formatted as RFC 822 text by
        // DateUtil. For example, new DateTime(0) sends null, while any later instant sends its
        // formatted date.
        final String timeString = time.getMillis() == 0 ? null : DateUtil.getRFC822String(new Date(time.getMillis()));
        return apiClientInterface.getBookings(timeString)
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromBookingListResponse);
    }

    @Nonnull
    @Override
    public Single<Booking> getBooking(@Nonnull TripId tripId) {
        // Fetches one booking by trip id and converts the wrapped reply through the injected
        // booking transformer.
        return apiClientInterface.getBooking(tripId.getId())
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromBookingResponse);
    }

    @Nonnull
    @Override
    public Single<Boolean> cancelBooking(@Nonnull TripId tripId) {
        // The cancel reply is converted by the static BookingTransformer method, not the injected
        // instance, and yields a Boolean.
        return apiClientInterface.cancelBooking(tripId.getId())
                .compose(apiTransformer::fromResponse)
                .compose(BookingTransformer::fromCancelBookingResponse);
    }

    @Nonnull
    @Override
    public Flowable<PartialBookingsResult> getAllBookings() {
        // The five partial-booking searches share one endpoint and one converter. They differ only
        // in the request body factory: all, history, active, history from a cursor, or history
        // between two dates.
        return apiClientInterface.searchPartialBooking(SearchPartialBookingRequestBody.getAllBookings())
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromSearchPartialBookingResponse);
    }

    @Override
    public Flowable<PartialBookingsResult> getHistoryBookings() {
        return apiClientInterface.searchPartialBooking(SearchPartialBookingRequestBody.getHistoryBookings())
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromSearchPartialBookingResponse);
    }

    @Nonnull
    @Override
    public Flowable<PartialBookingsResult> getActiveBookings() {
        return apiClientInterface.searchPartialBooking(SearchPartialBookingRequestBody.getActiveBookings())
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromSearchPartialBookingResponse);
    }

    @Override
    public Flowable<PartialBookingsResult> getHistoryBookingsFor(String lastCursorToFetchNext) {
        // The cursor string goes to the body factory unchanged. This client neither checks nor
        // keeps it between calls.
        final SearchPartialBookingRequestBody historyBookingsFromCursor =
                SearchPartialBookingRequestBody.getHistoryBookingsFromCursor(lastCursorToFetchNext);
        return apiClientInterface.searchPartialBooking(historyBookingsFromCursor)
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromSearchPartialBookingResponse);
    }

    @Override
    public Flowable<PartialBookingsResult> getHistoryBookingsForGivenDates(DateTime startTime, DateTime endTime) {
        // Both bounds use the same ISO format without a timezone that the booking and calculation
        // bodies use for their pickup and destination times.
        final JodaDateTimeFormatter dateFormatter = new JodaDateTimeFormatter();
        final String startOrderUtc = dateFormatter.formatDateTime(
                LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, startTime);
        final String endOrderUtc = dateFormatter.formatDateTime(
                LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, endTime);
        final SearchPartialBookingRequestBody bookingsForGivenDates =
                SearchPartialBookingRequestBody.getBookingsForGivenDates(startOrderUtc, endOrderUtc);
        return apiClientInterface.searchPartialBooking(bookingsForGivenDates)
                .compose(apiTransformer::fromResponse)
                .compose(bookingTransformer::fromSearchPartialBookingResponse);
    }

    @Nonnull
    @Override
    public Flowable<Boolean> sendBookingConfirmation(@Nonnull TripId tripId, @Nonnull String email) {
        // Emits the reply's success flag. Any error in the chain, including a network failure, is
        // replaced by a single false, so subscribers never receive an error from this method.
        final BookingConfirmationQuery confirmationQuery = new BookingConfirmationQuery(email, tripId);
        return apiClientInterface.sendBookingConfirmation(confirmationQuery)
                .compose(apiTransformer::fromResponse)
                .map(ApiResponse::isSuccessful)
                .onErrorResumeNext(Flowable.just(false));
    }

    @Nonnull
    @Override
    public Single<List<Address>> findAddress(@Nonnull String searchText) {
        // Free-text address search. The wrapped reply is turned into an address list, and
        // singleOrError requires exactly one list to arrive.
        return apiClientInterface.findAddress(AddressSearchRequestBody.create(searchText))
                .compose(apiTransformer::fromResponse)
                .map(AddressTransformer::intoAddressList)
                .singleOrError();
    }

    @Nonnull
    @Override
    public Single<List<Address>> findAddress(@Nonnull String searchString, @Nonnull Coordinate location) {
        // Same as the text-only search, except the body also carries the given coordinate
        // alongside the search string.
        return apiClientInterface.findAddress(AddressSearchRequestBody.create(searchString, location))
                .compose(apiTransformer::fromResponse)
                .map(AddressTransformer::intoAddressList)
                .singleOrError();
    }

    @Nonnull
    @Override
    public Single<Address> getAddressDetails(@Nonnull Address address) {
        // The address is converted to the TripAddress form used in booking bodies, and the reply
        // is mapped back into an Address. No singleOrError step is needed because the chain is
        // already a Single.
        final TripAddress request = TripAddressConverter.from(address);

        return apiClientInterface.getAddressDetails(request)
                .compose(apiTransformer::fromResponse)
                .map(AddressTransformer::intoAddress);
    }

    /**
     * Instead of signalling outcomes as errors, returns an RxEvent: a callback that invokes
     * exactly one UserVerificationHandler method. The phone number is sent in E.164 form.
     */
    @Override
    @Nonnull
    public Single<RxEvent<UserVerificationHandler>> requestUserVerification(@Nonnull Phonenumber.PhoneNumber phoneNumber) {
        return apiClientInterface.requestUserVerification(PhoneNumbersHelper.formatPhoneNumberAsE164(phoneNumber))
                .compose(apiTransformer::fromResponse)
                .<RxEvent<UserVerificationHandler>>map(apiResponse -> {
                    // Success converts the result into a "verification SMS sent" UserVerification
                    // and hands it to onResult.
                    if (apiResponse.isSuccessful()) {
                        final UserVerification verification = apiResponse.getResult()
                                .intoUserVerificationSmsVerificationSent();
                        return handler -> handler.onResult(verification);
                    }
                    // Either quota warning has its error data parsed as a UserVerificationModel
                    // and reported through onQuotaExceeded. The send-failure warning and any other
                    // outcome both lead to onUnknownError.
                    if (apiResponse.getWarningType() == ApiError.WarningType.ErrorQuotaExceeded
                            || apiResponse.getWarningType() == ApiError.WarningType.ErrorQuotaAndMaxRetriesExceeded) {
                        final UserVerification verification = apiTransformer
                                .fromJson(apiResponse.getErrorData(), UserVerificationModel.class)
                                .intoUserVerificationFailedToSendSmsVerification();
                        return handler -> handler.onQuotaExceeded(verification);
                    }
                    if (apiResponse.getWarningType() == ApiError.WarningType.ErrorSendVerificationFailure) {
                        return UserVerificationHandler::onUnknownError;
                    }
                    return UserVerificationHandler::onUnknownError;
                })
                .onErrorResumeNext(Single.just((RxEvent<UserVerificationHandler>) UserVerificationHandler::onUnknownError));
    }

    @Override
    @Nonnull
    public Single<Boolean> verifyPhoneNumber(@Nonnull Phonenumber.PhoneNumber phoneNumber,
                                             @Nonnull String verificationCode) {
        // Returns only the success flag, with the number again in E.164 form. Unlike
        // requestUserVerification, a transport error is not caught and reaches the subscriber as
        // an error.
        return apiClientInterface.verifyPhoneNumber(PhoneNumbersHelper.formatPhoneNumberAsE164(phoneNumber), verificationCode)
                .compose(apiTransformer::fromResponse)
                .map(ApiResponse::isSuccessful);
    }

    @Override
    public Single<List<FavoriteAddress>> getFavorites() {
        // Unpacks the list payload and converts each JSON model to a FavoriteAddress one at a
        // time. toList then gathers them into one list, emitted once the stream completes, so an
        // empty payload yields an empty list.
        return apiClientInterface.getFavorites()
                .compose(apiTransformer::fromResponse)
                .map(AddressTransformer::unpackListResponse)
                .flatMapIterable(list -> list)
                .map(FavoriteAddressJsonModel::convert)
                .toList();
    }

    @Override
    public Single<FavoriteAddress> addFavorite(@Nonnull Address address, FavoriteAddress.Scope scope) {
        // New favorites are sent with an empty string as the middle argument of the JSON model.
        // The stored favorite in the reply is unpacked and converted back.
        return apiClientInterface
                .addFavorite(new FavoriteAddressJsonModel(address, "", scope))
                .compose(apiTransformer::fromResponse)
                .map(AddressTransformer::unpackResponse)
                .map(FavoriteAddressJsonModel::convert)
                .singleOrError();
    }

    @Override
    public Single<FavoriteAddress> updateFavorite(@Nonnull FavoriteAddress favorite, @Nonnull FavoriteAddress.Scope scope) {
        // The favorite's id goes in the request path. The body is rebuilt from the favorite's
        // address with the new scope and the same empty middle argument as addFavorite.
        return apiClientInterface
                .updateFavorite(favorite.id(), new FavoriteAddressJsonModel(favorite.toAddress(), "", scope))
                .compose(apiTransformer::fromResponse)
                .map(AddressTransformer::unpackResponse)
                .map(FavoriteAddressJsonModel::convert)
                .singleOrError();
    }

    @Override
    public Completable removeFavorite(@Nonnull String id) {
        // Removes by id. Only a stream error fails the Completable, because the reply content is
        // discarded.
        return apiClientInterface.removeFavorite(id)
                .compose(apiTransformer::fromResponse)
                .ignoreElements();
    }

    @Override
    public Completable becomeBusinessClient(@Nonnull String email, @Nonnull String phone, @Nonnull String country) {
        // Wraps the three fields into one JSON body. The reply is discarded, as in removeFavorite.
        return apiClientInterface.becomeBusinessClient(new BecomeBusinessClientJsonModel(email, phone, country))
                .compose(apiTransformer::fromResponse)
                .ignoreElements();
    }

    @Override
    public Single<FleetResponse> getFleetAttributes(Coordinate coordinate) {
        // This chain skips apiTransformer and returns the raw HTTP body through Response::body.
        return this.apiClientInterface.getFleetAttributes(coordinate.latitude(), coordinate.longitude())
                .map(Response::body);
    }

    @Override
    public Single<PaymentProviderSettings> getPaymentProviderSettings(@Nonnull String paymentProviderId) {
        // Passed straight through from the service, with no response wrapping or checks.
        return this.apiClientInterface.getPaymentProviderSettings(paymentProviderId);
    }

    @Override
    public Single<GetPaymentsResponse> getPayments() {
        // On failure, the exception message uses the warning type's name if one is set, otherwise
        // the error type's name, otherwise null. For example, a reply with warning
        // ErrorHasActiveOrders yields the message "ErrorHasActiveOrders" whatever its error type.
        return this.apiClientInterface.getPayments()
                .compose(apiTransformer::fromResponse)
                .map(getPaymentsResponseApiResponse -> {
                    if (!getPaymentsResponseApiResponse.isSuccessful()) {
                        throw new RuntimeException(getPaymentsResponseApiResponse.getWarningType() == null
                                ? (getPaymentsResponseApiResponse.getErrorType() == null
                                ? null
                                : getPaymentsResponseApiResponse.getErrorType().name())
                                : getPaymentsResponseApiResponse.getWarningType().name());
                    }
                    return getPaymentsResponseApiResponse.getResult();
                });
    }

    @Override
    public Single<PaymentType> addPayment(@Nonnull String paymentProviderId, @Nonnull String paymentParams,
                                          @Nonnull String description, boolean isDefault,
                                          @Nonnull String supplierId, @Nullable String email) {
        // The optional email is placed in the body even when null. A failed reply with the
        // missing-email warning becomes MissingEmailException; any other warning becomes a
        // RuntimeException named after it.
        return this.apiClientInterface.addPayment(new AddPaymentRequestBody(paymentParams, paymentProviderId,
                supplierId, description, isDefault, email))
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (response.isSuccessful()) {
                        return response.getResult();
                    }
                    final ApiError.WarningType errorWarningType = response.getWarningType();
                    if (errorWarningType == null) {
                        return response.getResult();
                    }
                    if (errorWarningType == ApiError.WarningType.ErrorMissingEmail) {
                        throw new MissingEmailException();
                    }
                    throw new RuntimeException(response.getWarningType().name());
                });
    }

    @Override
    public Completable updatePayment(int paymentId, @Nullable String description, boolean isDefault) {
        // Sends the id, the default flag and the optional description in one body. The reply
        // content is discarded.
        return this.apiClientInterface.updatePayment(new UpdatePaymentRequestBody(paymentId, isDefault, description))
                .compose(apiTransformer::fromResponse)
                .ignoreElements();
    }

    @Override
    public Completable deletePayment(int paymentId) {
        // A failed reply with the active-orders warning becomes CardHasActiveOrdersException. Any
        // other warning becomes a RuntimeException named after it.
        return this.apiClientInterface.deletePayment(paymentId)
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (!response.isSuccessful() && response.getWarningType() != null) {
                        if (response.getWarningType() == ApiError.WarningType.ErrorHasActiveOrders) {
                            throw new CardHasActiveOrdersException("Deleted payment has active orders");
                        }
                        throw new RuntimeException(response.getWarningType().name());
                    }
                    return response;
                })
                .ignoreElements();
    }

    @Override
    public Completable activateDiscount(@Nonnull String code) {
        // Only failures carrying an error type are mapped. ErrorNotAcceptable becomes
        // InvalidCampaignCodeException. ErrorBadRequest with the not-eligible warning becomes
        // NotEligibleForCampaignException. Any error type other than those two becomes a
        // RuntimeException named after it. Both campaign exceptions carry the submitted code.
        return this.apiClientInterface
                .activateDiscount(new DiscountCode(code))
                .compose(apiTransformer::fromResponse)
                .map(discountResponse -> {
                    if (!discountResponse.isSuccessful()
                            && discountResponse.getErrorType() != null) {
                        if (discountResponse.getErrorType() == ApiError.ErrorType.ErrorNotAcceptable) {
                            throw new InvalidCampaignCodeException(code);
                        } else if (discountResponse.getErrorType() == ApiError.ErrorType.ErrorBadRequest) {
                            if (discountResponse.getWarningType() != null
                                    && discountResponse.getWarningType().equals(ApiError.WarningType.ErrorNotEligibleForDiscount)) {
                                throw new NotEligibleForCampaignException(code);
                            }
                        } else {
                            throw new RuntimeException(discountResponse.getErrorType().name());
                        }
                    }
                    return discountResponse;
                }).ignoreElements();
    }

    @Override
    public Single<Discount> getDiscount() {
        // Passed straight through from the service, like getPaymentProviderSettings.
        return this.apiClientInterface.getDiscount();
    }

    @Override
    public Single<UserResponseModel> getUser() {
        // Unwrapped with the shared mapToResultDefault, so a failure arrives as a RuntimeException
        // carrying the server message.
        return this.apiClientInterface.getUser()
                .compose(apiTransformer::fromResponse)
                .map(RestClient::mapToResultDefault);
    }

    @Override
    public Single<UserCredentials> loginGoogle(String idToken) {
        // The Google ID token goes in the second slot with null in the first; loginFacebook puts
        // its access token first instead. Both send the UserIDType name as the login type.
        return this.apiClientInterface.socialLogin(null, idToken, UserIDType.GOOGLE.toString())
                .compose(apiTransformer::fromResponse)
                .map(userCredentialsApiResponse -> {
                    // This check must come before the generic success check, which would otherwise
                    // turn a not-connected account into a plain RuntimeException. Here it becomes
                    // UserNotConnectedException carrying the token.
                    if (userCredentialsApiResponse.getErrorType() == ApiError.ErrorType.ErrorBadRequest
                            && userCredentialsApiResponse.getWarningType() == ApiError.WarningType.ErrorUserNotConnected) {
                        throw new UserNotConnectedException(idToken);
                    }
                    if (!userCredentialsApiResponse.isSuccessful()) {
                        throw new RuntimeException(userCredentialsApiResponse.getErrorMessage());
                    }
                    return userCredentialsApiResponse.getResult();
                });
    }

    @Override
    public Single<UserCredentials> loginFacebook(String accessToken) {
        return this.apiClientInterface.socialLogin(accessToken, null, UserIDType.FACEBOOK.toString())
                .compose(apiTransformer::fromResponse)
                .map(userCredentialsApiResponse -> {
                    // Same ordering as in loginGoogle: the not-connected case is recognised before
                    // any other failure.
                    if (userCredentialsApiResponse.getErrorType() == ApiError.ErrorType.ErrorBadRequest
                            && userCredentialsApiResponse.getWarningType() == ApiError.WarningType.ErrorUserNotConnected) {
                        throw new UserNotConnectedException(accessToken);
                    }
                    if (!userCredentialsApiResponse.isSuccessful()) {
                        throw new RuntimeException(userCredentialsApiResponse.getErrorMessage());
                    }
                    return userCredentialsApiResponse.getResult();
                });
    }

    @Override
    public Completable createUser(@Nonnull String email, @Nonnull String password, @Nonnull String firstName,
                                  @Nonnull String lastName) {
        // The body comes from the static factory built from the four fields. The reply content is
        // ignored, so only a stream error fails the Completable.
        CreateUserRequestModel requestModel = CreateUserRequestModel.create(email, password, firstName, lastName);
        return this.apiClientInterface.createUser(requestModel)
                .compose(apiTransformer::fromResponse)
                .ignoreElements();
    }

    @Override
    public Single<UserCredentials> createUserGoogle(String idToken) {
        // Uses the no-auth social create endpoint with the same argument order as loginGoogle. Any
        // unsuccessful reply becomes a RuntimeException carrying the server message.
        return this.apiClientInterface.socialCreateNoAuth(null, idToken, UserIDType.GOOGLE.toString())
                .compose(apiTransformer::fromResponse)
                .map(userCredentialsApiResponse -> {
                    if (!userCredentialsApiResponse.isSuccessful()) {
                        throw new RuntimeException(userCredentialsApiResponse.getErrorMessage());
                    }
                    return userCredentialsApiResponse.getResult();
                });
    }

    @Override
    public Single<UserCredentials> createUserFacebook(String accessToken) {
        // Mirrors createUserGoogle, with the access token in the first slot.
        return this.apiClientInterface.socialCreateNoAuth(accessToken, null, UserIDType.FACEBOOK.toString())
                .compose(apiTransformer::fromResponse)
                .map(userCredentialsApiResponse -> {
                    if (!userCredentialsApiResponse.isSuccessful()) {
                        throw new RuntimeException(userCredentialsApiResponse.getErrorMessage());
                    }
                    return userCredentialsApiResponse.getResult();
                });
    }

    @Override
    public Single<CredentialModel> createEmptyUser(EmptyUserRequestModel emptyUserRequestModel) {
        // Sent through coreApiClientInterface rather than the main service. On success the
        // credential model is returned unwrapped.
        return this.coreApiClientInterface.createEmptyUser(emptyUserRequestModel)
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new RuntimeException(response.getErrorMessage());
                    }
                    return response.getResult();
                });
    }

    @Override
    public Single<Boolean> userExists(@Nonnull String identifier, @Nonnull UserIDType idType) {
        // Reads the raw HTTP response without apiTransformer. The && short-circuits, so a non-2xx
        // reply yields false without touching the body. Otherwise the result is the boolean value
        // of the "Exist" field in the body.
        return this.apiClientInterface.userExists(identifier, idType.toString())
                .map(response -> response.isSuccessful()
                        && response.body().get("Exist").getAsBoolean())
                .singleOrError();
    }

    @Override
    public Completable resetPassword(@Nonnull String identifier) {
        // Failures that carry an error type become a RuntimeException named after it.
        // ignoreElement (singular) matches the single-value type this chain produces, unlike the
        // ignoreElements calls on multi-value streams elsewhere.
        return this.apiClientInterface.resetPassword(identifier)
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (!response.isSuccessful()
                            && response.getErrorType() != null) {
                        throw new RuntimeException(response.getErrorType().name());
                    }
                    return response;
                })
                .ignoreElement();
    }

    @Override
    public Completable sendFeedback(@Nonnull Feedback feedback) {
        // Sends the feedback object as the body and discards the reply.
        return this.apiClientInterface.sendFeedback(feedback)
                .compose(apiTransformer::fromResponse)
                .ignoreElements();
    }

    @Override
    public Single<GetTimeZoneResponseModel> getTimeZone(double latitude, double longitude) {
        // Failures that carry an error type become a RuntimeException named after it. Otherwise
        // the time zone result is returned.
        return this.apiClientInterface.getTimeZone(latitude, longitude)
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (!response.isSuccessful()
                            && response.getErrorType() != null) {
                        throw new RuntimeException(response.getErrorType().name());
                    }
                    return response.getResult();
                });
    }

    @Override
    public Single<GetBookingDirectionsResponseModel> getBookingDirections(@Nonnull BookingDirectionsTravelMode travelMode,
                                                                          @Nullable Booking booking) {
        // Forwards the booking's from, to and via addresses to the coordinate overload below.
        return getBookingDirections(
                travelMode,
                booking.fromAddress(),
                booking.toAddress(),
                booking.viaAddress());
    }

    @Override
    public Single<GetBookingDirectionsResponseModel> getBookingDirections(@Nonnull BookingDirectionsTravelMode travelMode,
                                                                          @Nullable StreetLocation fromStreetLocation,
                                                                          @Nullable StreetLocation toStreetLocation,
                                                                          @Nullable StreetLocation viaStreetLocation) {
        // Each location contributes its coordinates only when it is non-null and not
        // StreetLocation.EMPTY; otherwise both values stay null. Boxed Double lets null stand for
        // an absent point. For example, a trip without a via stop sends null for viaLatitude and
        // viaLongitude, while from and to carry real values.
        Double fromLatitude = null;
        Double fromLongitude = null;
        if (fromStreetLocation != null && !fromStreetLocation.equals(StreetLocation.EMPTY)) {
            fromLatitude = fromStreetLocation.getCoordinate().latitude();
            fromLongitude = fromStreetLocation.getCoordinate().longitude();
        }
        Double viaLatitude = null;
        Double viaLongitude = null;
        if (viaStreetLocation != null && !viaStreetLocation.equals(StreetLocation.EMPTY)) {
            viaLatitude = viaStreetLocation.getCoordinate().latitude();
            viaLongitude = viaStreetLocation.getCoordinate().longitude();
        }
        Double toLatitude = null;
        Double toLongitude = null;
        if (toStreetLocation != null && !toStreetLocation.equals(StreetLocation.EMPTY)) {
            toLatitude = toStreetLocation.getCoordinate().latitude();
            toLongitude = toStreetLocation.getCoordinate().longitude();
        }
        // The service takes the travel mode as its enum name, then the pairs in the order from,
        // to, via. That differs from the order in which the pairs are computed above, so keep the
        // arguments aligned when editing.
        return this.apiClientInterface.getBookingDirections(
                travelMode.name(),
                fromLatitude,
                fromLongitude,
                toLatitude,
                toLongitude,
                viaLatitude,
                viaLongitude)
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    // Failures that carry an error type become a RuntimeException named after it.
                    if (!response.isSuccessful()
                            && response.getErrorType() != null) {
                        throw new RuntimeException(response.getErrorType().name());
                    }
                    return response.getResult();
                });
    }

    @Override
    public Single<GetRegionDataResponseModel> getRegionData(Coordinate coordinate) {
        // Sends the coordinate as separate latitude and longitude. Any unsuccessful reply becomes
        // a RuntimeException carrying the server message.
        return this.apiClientInterface.getRegionData(coordinate.latitude(), coordinate.longitude())
                .compose(apiTransformer::fromResponse)
                .map(responseModelApiResponse -> {
                    if (!responseModelApiResponse.isSuccessful()) {
                        throw new RuntimeException(responseModelApiResponse.getErrorMessage());
                    }
                    return responseModelApiResponse.getResult();
                });
    }

    @Override
    public Single<VoucherResponseModel> getVouchers() {
        // Same unwrap-or-fail step as getRegionData, applied to the voucher list.
        return this.apiClientInterface.getVouchers()
                .compose(apiTransformer::fromResponse)
                .map(responseModelApiResponse -> {
                    if (!responseModelApiResponse.isSuccessful()) {
                        throw new RuntimeException(responseModelApiResponse.getErrorMessage());
                    }
                    return responseModelApiResponse.getResult();
                });
    }

    @Override
    public Single<VoucherModel> addVoucherCode(@Nonnull String code) {
        // Wraps the code in a VoucherCode body. The added voucher is returned on success, and a
        // failure carries the server message.
        return this.apiClientInterface.addVoucher(new VoucherCode(code))
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        throw new RuntimeException(response.getErrorMessage());
                    }
                    return response.getResult();
                });
    }

    @Override
    public Completable resendEmailRequest() {
        // Single-value reply, hence ignoreElement. Its content, success flag included, is not
        // inspected.
        return this.apiClientInterface.requestResendEmail()
                .compose(apiTransformer::fromResponse)
                .ignoreElement();
    }

    @Override
    public Completable sendCancellationReason(String reason, String comment) {
        // The reason and comment go in one request model. The reply is discarded through
        // ignoreElement.
        return this.apiClientInterface.sendCancellationReason(new CancellationReasonRequestModel(reason, comment))
                .compose(apiTransformer::fromResponse)
                .ignoreElement();
    }

    @Override
    public Single<CredentialModel> getUserAuthCredentials(UserAuthCredentials userAuthCredentials) {
        // Authenticates through the core service and unwraps the result with mapToResultDefault.
        return this.coreApiClientInterface.authenticate(userAuthCredentials)
                .compose(apiTransformer::fromResponse)
                .map(RestClient::mapToResultDefault);
    }

    @Override
    public Single<CredentialModel> changePassword(@Nullable String currentPassword, String newPassword, String client,
                                                  String clientId) {
        // currentPassword may be null and is placed in the body as given.
        final ChangePasswordRequestModel passwordRequestModel = new ChangePasswordRequestModel(
                currentPassword, newPassword, client, clientId
        );
        return this.coreApiClientInterface.changePassword(passwordRequestModel)
                .compose(apiTransformer::fromResponse)
                .map(response -> {
                    if (!response.isSuccessful()) {
                        // ErrorForbidden becomes WrongCurrentPasswordException; any other failure
                        // becomes a RuntimeException carrying the server message. On success the
                        // returned credential model is passed on.
                        if (response.getErrorType() == ApiError.ErrorType.ErrorForbidden) {
                            throw new WrongCurrentPasswordException();
                        } else {
                            throw new RuntimeException(response.getErrorMessage());
                        }
                    }
                    return response.getResult();
                });
    }

    /**
     * Builds the body shared by createBooking and updateBooking. It fills addresses, time, contact
     * details, push token, price mode, payment fields, voucher and product from the order.
     */
    private CreateBookingQuery composeCreateRequestData(BookingOrder bookingOrder,
                                                        String paymentDeviceData) {
        // Fails fast, because nearly every later line dereferences the order.
        if (bookingOrder == null) {
            throw new IllegalStateException("BookingOrder can't be null here!");
        }

        final CreateBookingQuery req = new CreateBookingQuery();
        // Flight data is attached to the pickup address only when the order requires it; the
        // destination and via addresses never carry it.
        req.from = tripCalculationTransformer.intoTripAddress(bookingOrder.getFromAddress(),
                bookingOrder.requireFlightData() ? bookingOrder.getFlightData() : null);
        req.to = tripCalculationTransformer.intoTripAddress(bookingOrder.getToAddress());
        req.via = tripCalculationTransformer.intoTripAddress(bookingOrder.getViaAddress());
        BookingTime bookingTime = bookingOrder.getBookingTime();
        DateTime dateTime = bookingTime.getTime();

        final JodaDateTimeFormatter dateTimeFormatter = new JodaDateTimeFormatter();
        // Only one of pickupTime and destinationTime is set, depending on the time type. Now
        // leaves both unset, and any other type throws IllegalStateException.
        switch (bookingTime.getType()) {
            case Pickup:
                req.pickupTime = dateTimeFormatter.formatDateTime(
                        LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, dateTime);
                break;
            case Arrival:
                req.destinationTime = dateTimeFormatter.formatDateTime(
                        LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, dateTime);
                break;
            case Now:
                break;
            default:
                throw new IllegalStateException("There is no implementation for this BookingTimeType");
        }
        req.comment = bookingOrder.getMessageToDriver();
        req.firstName = bookingOrder.getContactInfo().getFirstName();
        req.lastName = bookingOrder.getContactInfo().getLastName();
        req.mobilePhoneNumber = PhoneNumbersHelper.formatPhoneNumberAsE164(bookingOrder.getContactInfo().getPhoneNumber());

        // A missing token does not block the booking; the request then carries an empty token
        // instead.
        try {
            req.pushToken = pushProvider.getPushToken();
        } catch (PushProvider.MissingTokenException e) {
            req.pushToken = ""; // Set to default empty string
        }
        req.passengersOption = bookingOrder.getPassengerOption();
        // Fixed-price orders send "fixed" along with the expected total and currency from the
        // order's price. Otherwise "metered" is sent, and the expected price and currency fields
        // are left unset.
        if (bookingOrder.isFixedPrice()) {
            req.priceType = "fixed";
            req.expectedPrice = bookingOrder.getBookingPrice().getTotalAmount();
            req.expectedCurrency = bookingOrder.getBookingPrice().getCurrency();
        } else {
            req.priceType = "metered";
        }
        req.collisionToken = bookingOrder.calculateCollisionToken();
        // Payment info fields are sent only when the order requires them; otherwise an empty map
        // is sent.
        req.fieldList = bookingOrder.requiresPaymentInfo()
                ? bookingOrder.getRequiredPaymentInfo()
                : new HashMap<>();
        // Device data for anti-fraud checks is attached only when a payment method is chosen and
        // its display model asks for it. A null paymentDeviceData is copied as null.
        if (bookingOrder.hasPaymentMethod()) {
            req.paymentId = bookingOrder.getPaymentMethodId();
            if (new PaymentDisplayModel(bookingOrder.getSelectedPayment()).requiresAntiFraudData()) {
                req.paymentDeviceData = paymentDeviceData;
            }
        }
        req.orderAttributes = bookingOrder.getSelectedOrderAttributes();
        req.paymentVerificationNonce = bookingOrder.getPaymentVerificationNonce();
        // The voucher id is included only while a voucher is active on the order.
        if (bookingOrder.isVoucherActive()) {
            req.voucherId = bookingOrder.getSelectedVoucher().getId();
        }

        // Product is set only when both product and sub-product exist (see
        // createProductRequestModel).
        final ProductRequestModel productRequestModel = createProductRequestModel(bookingOrder);
        if (productRequestModel != null) {
            req.product = productRequestModel;
        }
        return req;
    }

    /**
     * Builds the price calculation body. The order's addresses and time are overridden by whatever
     * the static FORM fields currently hold.
     */
    @Nonnull
    private TripCalculationQuery createQuery(@Nonnull BookingOrder bookingOrder) {
        TripCalculationQuery query = new TripCalculationQuery();

        query.passengersOption = bookingOrder.getPassengerOption();

        // Keying the addresses by location type lets the form's current location replace the
        // order's address of the same type. Missing types simply stay absent from the map.
        final Map<BookingLocation.Type, TripAddress> tripAddressMap = new HashMap<>();
        if (bookingOrder.getFromAddress() != null) {
            tripAddressMap.put(BookingLocation.Type.FROM,
                    tripCalculationTransformer.intoTripAddress(bookingOrder.getFromAddress()));
        }

        if (bookingOrder.getToAddress() != null) {
            tripAddressMap.put(BookingLocation.Type.TO,
                    tripCalculationTransformer.intoTripAddress(bookingOrder.getToAddress()));
        }

        if (bookingOrder.getViaAddress() != null) {
            tripAddressMap.put(BookingLocation.Type.VIA,
                    tripCalculationTransformer.intoTripAddress(bookingOrder.getViaAddress()));
        }

        // The location currently being edited in the form overrides the order's address of the same type
        if (FORM.currentBookingLocation != null) {
            tripAddressMap.remove(FORM.currentBookingLocation.getType());
            tripAddressMap.put(FORM.currentBookingLocation.getType(),
                    tripCalculationTransformer.intoTripAddress(FORM.currentBookingLocation));
        }

        // A type with no entry yields null, so an order without a via address sends no via. Unlike
        // composeCreateRequestData, no flight data is attached here.
        query.from = tripAddressMap.get(BookingLocation.Type.FROM);
        query.to = tripAddressMap.get(BookingLocation.Type.TO);
        query.via = tripAddressMap.get(BookingLocation.Type.VIA);
        final ProductRequestModel productRequestModel = createProductRequestModel(bookingOrder);
        if (productRequestModel != null) {
            query.product = productRequestModel;
        }
        final JodaDateTimeFormatter dateTimeFormatter = new JodaDateTimeFormatter();
        // A time chosen in the form takes precedence over the order's stored time. The switch
        // below follows the same Pickup, Arrival and Now rules as booking creation.
        BookingTime bookingTime = FORM.currentBookingTime != null ? FORM.currentBookingTime : bookingOrder.getBookingTime();
        switch (bookingTime.getType()) {
            case Pickup:
                query.pickupTime = dateTimeFormatter.formatDateTime(
                        LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, bookingTime.getTime());
                break;
            case Arrival:
                query.destinationTime = dateTimeFormatter.formatDateTime(
                        LandavikDateTimeFormatter.Formatter.ISOStandardNoTimezone, bookingTime.getTime());
                break;
            case Now:
                break;
            default:
                throw new IllegalStateException("There is no implementation for this BookingTimeType");
        }
        return query;
    }

    /**
     * Returns null unless both product and sub-product are set; callers then leave the product
     * field untouched. The order's selected options are passed along with the two ids.
     */
    private ProductRequestModel createProductRequestModel(BookingOrder bookingOrder) {
        ProductRequestModel result;
        if (bookingOrder.getProduct() != null && bookingOrder.getSubProduct() != null) {
            result = new ProductRequestModel(
                    bookingOrder.getProduct().getId(),
                    bookingOrder.getSubProduct().getId(),
                    bookingOrder.getSelectedOptions());
        } else {
            result = null;
        }
        return result;
    }

}
