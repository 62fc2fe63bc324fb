package com.landavik.network;

import com.landavik.api.entity.Address;
import com.landavik.api.entity.Discount;
import com.landavik.api.entity.Feedback;
import com.landavik.api.entity.FleetResponse;
import com.landavik.api.entity.PaymentType;
import com.landavik.api.entity.UserResponseModel;
import com.landavik.application.UserCredentials;
import com.landavik.booking.BookingOrder;
import com.landavik.booking.TripCalculationEvent;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.TripIdModel;
import com.landavik.booking.trip.TripId;
import com.landavik.content.booking.BookingDirectionsTravelMode;
import com.landavik.event.RxEvent;
import com.landavik.location.Coordinate;
import com.landavik.login.UserIDType;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.booking.model.GetBookingDirectionsResponseModel;
import com.landavik.network.booking.model.GetRegionDataResponseModel;
import com.landavik.network.booking.model.TripCalculationQuery;
import com.landavik.network.booking.model.VehiclesResponseModel;
import com.landavik.network.models.ClientConfigResponseModel;
import com.landavik.network.models.CredentialModel;
import com.landavik.network.models.EmptyUserRequestModel;
import com.landavik.network.models.GetTermsAndConditionsResponseModel;
import com.landavik.network.models.UserAuthCredentials;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.payment.GetPaymentsResponse;
import com.landavik.payment.PaymentProviderSettings;
import com.landavik.trips.PartialBookingsResult;
import com.landavik.user.UserEntity;
import com.landavik.vouchers.model.VoucherModel;
import com.landavik.vouchers.model.VoucherResponseModel;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.joda.time.DateTime;

/**
 * Unified interface for interacting with everything related to application API.
 */
public interface ClientApi {

    /**
     * Each call returns a lazy Rx type; the request is made when it is subscribed to.
     */
    Single<FleetResponse> getFleetAttributes(Coordinate coordinate);

    /**
     * Get all vehicles, and their relevant details, for vehicles that park or are co-located, in the area around the requested location.
     * @param location the location for which to search for vehicles close by.
     * @param includeEta whether the answer carries the estimated time of arrival.
     */
    @Nonnull
    Flowable<VehiclesResponseModel> getVehiclesCloseBy(@Nonnull Coordinate location,
                                                          @Nonnull boolean includeEta);

    /**
     * Get address details for the corresponding address
     * @param address the address from which to fetch details for
     */
    @Nonnull
    Single<Address> getAddressDetails(@Nonnull Address address);

    /**
     * Address search without a position; the overload below adds coordinates to search around.
     */
    @Nonnull
    Single<List<Address>> findAddress(@Nonnull String searchText);

    @Nonnull
    Single<List<Address>> findAddress(@Nonnull String searchText, @Nonnull Coordinate  coordinates);

    @Nonnull
    Single<GetTermsAndConditionsResponseModel> getTermsAndConditions();

    @Nonnull
    Completable acceptTermsAndConditions();

    /**
     * Return the streetlocation closest to the specified location.
     * @param location for which coordinate to find closest address
     */
    @Nonnull
    Single<StreetLocation> getCloseToLocation(@Nonnull Coordinate location);

    /**
     * Create booking and return trip ID.
     *
     * @param order order with all info about trip, driver, addresses and etc.
     */
    @Nonnull
    Single<TripIdModel> createBooking(@Nonnull BookingOrder order, String paymentDeviceData);


    /**
     * Updates an existing booking identified by id with the contents of order; completes with no
     * value.
     */
    @Nonnull
    Completable updateBooking(@Nonnull TripId id, @Nonnull BookingOrder order, String paymentDeviceData);

    /**
     * Send an email confirmation for the specified bookingId.
     * @param bookingId the bookingId that should be sent to email
     * @param email where to send the order confirmation
     */
    @Nonnull
    Flowable<Boolean> sendBookingConfirmation(@Nonnull TripId bookingId, @Nonnull String email);

    /**
     * Calculate trip details for given booking object.
     *
     * @param order which we want to calculate
     */
    @Nonnull
    Single<TripCalculationEvent> getTripCalculation(BookingOrder order);

    /**
     * Calculate trip details for given trip query.
     *
     * @param query trip query details
     */
    @Nonnull
    Single<TripCalculationEvent> getTripCalculation(TripCalculationQuery query);

    /**
     * Get booking.
     *
     * @param id trip id
     */
    @Nonnull
    Single<Booking> getBooking(@Nonnull TripId id);

    /**
     * Bookings come in pages as PartialBookingsResult, so a Flowable may emit several results.
     */
    @Nonnull
    Flowable<PartialBookingsResult> getAllBookings();
    /**
     * Bookings that are still active.
     */
    Flowable<PartialBookingsResult> getActiveBookings();
    /**
     * Past bookings of the current user.
     */
    Flowable<PartialBookingsResult> getHistoryBookings();
    /**
     * Past bookings from the given page cursor.
     */
    Flowable<PartialBookingsResult> getHistoryBookingsFor(String cursor);
    /**
     * Past bookings between the two dates.
     */
    Flowable<PartialBookingsResult> getHistoryBookingsForGivenDates(DateTime fromDate, DateTime toDate);
    /**
     * Fetch bookings starting from the given date.
     *
     * @param from is "from" date
     * @return stream of booking elements
     */
    @Nonnull
    Flowable<List<Booking>> getBookings(DateTime from);

    /**
     * Cancel a booking
     * @param tripId booking trip Id to cancel
     * @return a boolean single indicating if we was able to cancel the Booking.
     */
    @Nonnull
    Single<Boolean> cancelBooking(@Nonnull TripId tripId);

    /**
     * Discount currently held by the user.
     */
    Single<Discount> getDiscount();

    /**
     * Activate a discount code
     * @param discountCode which code to activate
     */
    Completable activateDiscount(@Nonnull String discountCode);

    /**
     * Registers a payment method; email may be null.
     */
    Single<PaymentType> addPayment(@Nonnull String paymentProviderId, @Nonnull String paymentParams, @Nonnull String description, boolean isDefault, @Nonnull String supplierId, @Nullable String email);
    Single<GetPaymentsResponse> getPayments();
    /**
     * Payment methods are addressed by their integer id.
     */
    Completable deletePayment(int id);
    /**
     * description may be null.
     */
    Completable updatePayment(int paymentId, @Nullable String description, boolean isDefault);

    /**
     * Favourites are keyed by their String id, which removeFavorite takes.
     */
    Single<List<FavoriteAddress>> getFavorites();
    /**
     * scope sets the FavoriteAddress.Scope of the new favourite.
     */
    Single<FavoriteAddress> addFavorite(@Nonnull Address address, FavoriteAddress.Scope scope);
    Single<FavoriteAddress> updateFavorite(@Nonnull FavoriteAddress favorite, @Nonnull FavoriteAddress.Scope scope);
    Completable removeFavorite(@Nonnull String id);
    Single<VoucherResponseModel> getVouchers();
    Single<VoucherModel> addVoucherCode(@Nonnull String code);

    // Users
    Completable createUser(@Nonnull String email, @Nonnull String password, @Nonnull String firstName, @Nonnull String lastName);
    /**
     * Profile of the current user.
     */
    Single<UserResponseModel> getUser();
    @Nonnull Completable updateUser(@Nonnull UserEntity user);

    /**
     * Reset password
     *
     * @param email the email to reset password for
     */
    Completable resetPassword(@Nonnull String email);
    /**
     * The emitted handler relates to the code sent to this phone number, which is then passed to
     * verifyPhoneNumber.
     */
    @Nonnull Single<RxEvent<UserVerificationHandler>> requestUserVerification(@Nonnull final Phonenumber.PhoneNumber phoneNumber);
    /**
     * @param code the verification code required that was generated on the backend and sent to the user
     *             this can be asked again using {@link #requestUserVerification(Phonenumber.PhoneNumber)}
     */
    @Nonnull
    Single<Boolean> verifyPhoneNumber(@Nonnull final Phonenumber.PhoneNumber phoneNumber, @Nonnull final String code);

    /**
     * Send feedback
     *
     * @param feedback feedback model used for sending feedback
     */
    Completable sendFeedback(@Nonnull Feedback feedback);

    /**
     * Check if entered username already exists
     *
     */
    Single<Boolean> userExists(@Nonnull String username, @Nonnull UserIDType idType);

    /**
     * Exchanges login credentials for a CredentialModel.
     */
    Single<CredentialModel> getUserAuthCredentials(UserAuthCredentials userCredentials);

    /**
     * reason and comment are sent together as the cancellation reason.
     */
    Completable sendCancellationReason(String reason, String comment);

    /**
     * Change password
     *
     * @param currentPassword        current users password
     * @param newPassword            new password to be set
     * @param client                 the device's name
     * @param clientId               the app install's unique client id
     */
    Single<CredentialModel> changePassword(@Nullable String currentPassword, String newPassword, String client, String clientId);

    /**
     * Region data for the area around the location.
     */
    Single<GetRegionDataResponseModel> getRegionData(@Nonnull Coordinate location);

    Single<PaymentProviderSettings> getPaymentProviderSettings(@Nonnull String paymentProvider);

    /**
     * Social logins and sign-ups take the provider's token and return app credentials.
     */
    Single<UserCredentials> loginFacebook(String token);

    /**
     * Creates a user from the request model and returns its credentials.
     */
    Single<CredentialModel> createEmptyUser(EmptyUserRequestModel request);

    Single<UserCredentials> createUserFacebook(String token);

    Single<UserCredentials> loginGoogle(String token);

    Single<UserCredentials> createUserGoogle(String token);

    /**
     * Asks for the email confirmation to be sent again.
     */
    Completable resendEmailRequest();

    /**
     * Get booking directions using specific travel mode.
     *
     * @param travelMode travel mode (walking, driving...)
     * @param from start location
     * @param to destination location
     * @param via optional intermediate point
     * @return response model
     */
    Single<GetBookingDirectionsResponseModel> getBookingDirections(
            @Nonnull BookingDirectionsTravelMode travelMode,
            @Nullable StreetLocation from, @Nullable StreetLocation to, @Nullable StreetLocation via);

    /**
     * Get booking directions using specific travel mode.
     *
     * @param travelMode travel mode (driving, walking...)
     * @param booking given booking
     * @return response model
    */
    Single<GetBookingDirectionsResponseModel> getBookingDirections(
            @Nonnull BookingDirectionsTravelMode travelMode, @Nonnull Booking booking);

    @Nonnull
    Single<ClientConfigResponseModel> getClientConfig();

    /**
     * Time zone for the given latitude and longitude.
     */
    Single<GetTimeZoneResponseModel> getTimeZone(double latitude, double longitude);

    /**
     * Turns the current user into a business client using the given email, phone and country.
     */
    Completable becomeBusinessClient(@Nonnull String email, @Nonnull String phone, @Nonnull String country);
}
