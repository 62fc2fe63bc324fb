/*
 * Declares the client API endpoints as a Retrofit service, with each method mapping one relative
 * path to an RxJava Single or Flowable. Most methods wrap the result in a Response, so callers
 * read the status code and error body themselves rather than receiving an error for a non-2xx
 * reply. Paths are relative; the actual host and the shared query parameters and headers are
 * applied to each request by the client's interceptor chain. Request bodies are serialized and
 * replies are parsed into the listed model types by whatever converter the Retrofit instance is
 * built with.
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
import com.landavik.application.TokenCredentials;
import com.landavik.booking.models.TripIdModel;
import com.landavik.network.address.model.CloseToModel;
import com.landavik.network.booking.model.BookingConfirmationQuery;
import com.landavik.network.booking.model.BookingModel;
import com.landavik.network.booking.model.CreateBookingQuery;
import com.landavik.network.booking.model.GetBookingDirectionsResponseModel;
import com.landavik.network.booking.model.GetRegionDataResponseModel;
import com.landavik.network.booking.model.SearchPartialBookingRequestBody;
import com.landavik.network.booking.model.SearchPartialBookings;
import com.landavik.network.booking.model.TripAddress;
import com.landavik.network.booking.model.TripCalculationQuery;
import com.landavik.network.booking.model.TripModel;
import com.landavik.network.booking.model.VehiclesResponseModel;
import com.landavik.network.models.BecomeBusinessClientJsonModel;
import com.landavik.network.models.ClientConfigResponseModel;
import com.landavik.network.models.GetTermsAndConditionsResponseModel;
import com.landavik.network.timezone.models.GetTimeZoneResponseModel;
import com.landavik.network.user.CreateUserRequestModel;
import com.landavik.network.user.UpdateUserRequestModel;
import com.landavik.network.user.UserVerificationModel;
import com.landavik.payment.AddPaymentRequestBody;
import com.landavik.payment.GetPaymentsResponse;
import com.landavik.payment.PaymentProviderSettings;
import com.landavik.payment.UpdatePaymentRequestBody;
import com.landavik.vouchers.VoucherCode;
import com.landavik.vouchers.model.VoucherModel;
import com.landavik.vouchers.model.VoucherResponseModel;
import com.google.gson.JsonObject;

import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.List;

import javax.annotation.Nonnull;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiClientInterface {

    @GET("timezone")
    Single<Response<GetTimeZoneResponseModel>> getTimeZone(@Query("Lat") double latitude,
                                                           @Query("Lon") double longitude);

    /**
     * Latitude and longitude are boxed, so either may be null. Retrofit leaves a null query value
     * out of the URL, which lets a caller omit a position.
     */
    @GET("regiondata")
    Single<Response<GetRegionDataResponseModel>> getRegionData(@Query("Lat") Double latitude,
                                                               @Query("Lon") Double longitude);

    @GET("attributes")
    Single<Response<FleetResponse>> getFleetAttributes(@Query("Lat") double latitude,
                                                       @Query("Lon") double longitude);

    /**
     * Sends the phone number as a query parameter on a POST with no body.
     */
    @POST("userverification")
    Single<Response<UserVerificationModel>> requestUserVerification(@Query("phonenumber") String phoneNumber);

    /**
     * The reply has no body, so success or failure is read only from the response status.
     */
    @POST("smsverification/verifyphonenumber")
    Single<Response<Void>> verifyPhoneNumber(@Query("phonenumber") String phoneNumber, @Query("code") String verificationCode);

    /**
     * The reply is kept as a raw JsonObject instead of a model, so the caller picks out the fields
     * it needs.
     */
    @GET("exist/user")
    Flowable<Response<JsonObject>> userExists(@Nonnull @Query("UserId") String userId,
                                              @Nonnull @Query("UserIdType") String userIdType);

    /**
     * AccessToken and AuthorizationCode may each be null, because Retrofit sends no header for a
     * null value. ConnectionType is marked as required. socialCreate and socialCreateNoAuth below
     * take the same three headers.
     */
    @POST("sociallogin")
    Single<Response<TokenCredentials>> socialLogin(@Header("AccessToken") String accessToken,
                                                   @Header("AuthorizationCode") String authorizationCode,
                                                   @Nonnull @Header("ConnectionType") String connectionType);

    @POST("socialcreate")
    Single<Response<TokenCredentials>> socialCreate(@Header("AccessToken") String accessToken,
                                                    @Header("AuthorizationCode") String authorizationCode,
                                                    @Nonnull @Header("ConnectionType") String connectionType);

    @POST("socialcreatenoauth")
    Single<Response<TokenCredentials>> socialCreateNoAuth(@Header("AccessToken") String accessToken,
                                                    @Header("AuthorizationCode") String authorizationCode,
                                                    @Nonnull @Header("ConnectionType") String connectionType);

    @GET("verifydevice")
    Single<Response<Void>> requestResendEmail();

    @GET("terms")
    Flowable<Response<GetTermsAndConditionsResponseModel>> getTermsAndConditions();

    @POST("terms/accept")
    Flowable<Response<Void>> acceptTermsAndConditions();

    /**
     * The numeric userId is written into the path as its decimal text.
     */
    @PUT("user/{userId}")
    Flowable<Response<Void>> updateUser(@Path("userId") int userId, @Nonnull @Body UpdateUserRequestModel requestBody);

    @POST("user")
    Flowable<Response<Void>> createUser(@Nonnull @Body CreateUserRequestModel requestBody);

    @GET("user")
    Single<Response<UserResponseModel>> getUser();

    /**
     * This overload has the same return type as the no-argument getUser. Here the user id goes
     * into the path, and the login token, email and password are sent as query parameters.
     */
    @GET("user/{USER_ID}")
    Single<Response<UserResponseModel>> getUser(@Path("USER_ID") String userId,
                                                @Query("lt") String loginToken,
                                                @Query("u") String email,
                                                @Query("pw") String password);

    @POST("recruitmentTip")
    Flowable<Response<Void>> becomeBusinessClient(@Nonnull @Body BecomeBusinessClientJsonModel becomeBusinessClientRequest);

    @POST("ForgotPassword")
    Single<Response<Void>> resetPassword(@Nonnull @Query("Email") String email);

    /**
     * Both findAddress and getAddressDetails post to addresses, differing only in body type. This
     * one reads the reply as a list, while getAddressDetails reads it as a single Address.
     */
    @POST("addresses")
    Flowable<Response<List<Address>>> findAddress(@Nonnull @Body AddressSearchRequestBody body);

    @GET("closeto")
    Flowable<Response<CloseToModel>> getCloseToLocation(@Query("Lat") double latitude, @Query("Lon") double longitude);

    @POST("addresses")
    Single<Response<Address>> getAddressDetails(@Nonnull @Body TripAddress body);

    @POST("tripcalculation")
    Single<Response<TripModel>> getTripCalculation(@Body TripCalculationQuery body);

    /**
     * Every coordinate is a boxed Double, and null values are dropped from the query. A request
     * without a via point therefore sends no ViaLat or ViaLon.
     */
    @GET("directions")
    Single<Response<GetBookingDirectionsResponseModel>> getBookingDirections(@Query("TravelMode") String travelMode,
                                                                             @Query("FromLat") Double fromLatitude,
                                                                             @Query("FromLon") Double fromLongitude,
                                                                             @Query("ToLat") Double toLatitude,
                                                                             @Query("ToLon") Double toLongitude,
                                                                             @Query("ViaLat") Double viaLatitude,
                                                                             @Query("ViaLon") Double viaLongitude);

    /**
     * This returns the body itself, not a Response, so a non-2xx status reaches the subscriber as
     * an HttpException error instead of a value. getDiscount below behaves the same way.
     */
    @GET("paymentclienttoken")
    Single<PaymentProviderSettings> getPaymentProviderSettings(@Query("ExternalProvider") String externalProvider);

    @POST("booking")
    Single<Response<TripIdModel>> createBooking(@Body CreateBookingQuery body);

    /**
     * Uses the same body type as createBooking and sends it to the booking's own path with PUT.
     */
    @PUT("booking/{bookingOrderId}")
    Single<Response<Void>> updateBooking(@Path("bookingOrderId") String bookingOrderId, @Body CreateBookingQuery body);

    @GET("paymentmethod")
    Single<Response<GetPaymentsResponse>> getPayments();

    @POST("paymentmethod")
    Single<Response<PaymentType>> addPayment(@Nonnull @Body AddPaymentRequestBody paymentRequest);

    /**
     * paymentId is an int here, while favourites and bookings use string ids in their paths.
     */
    @DELETE("paymentmethod/{PAYMENT_ID}")
    Flowable<Response<Void>> deletePayment(@Path("PAYMENT_ID") int paymentId);

    @PUT("paymentmethod")
    Flowable<Response<Void>> updatePayment(@Nonnull @Body UpdatePaymentRequestBody paymentRequest);

    @GET("favorite")
    Flowable<Response<List<FavoriteAddressJsonModel>>> getFavorites();

    @DELETE("favorite/{favoriteId}")
    Flowable<Response<Void>> removeFavorite(@Path("favoriteId")String favoriteId);

    /**
     * An update is sent as a POST to the favourite's own path, not a PUT, and the stored favourite
     * is returned.
     */
    @POST("favorite/{favoriteId}")
    Flowable<Response<FavoriteAddressJsonModel>> updateFavorite(@Path("favoriteId") String favoriteId, @Nonnull @Body  FavoriteAddressJsonModel favorite);

    @POST("favorite")
    Flowable<Response<FavoriteAddressJsonModel>> addFavorite(@Nonnull @Body FavoriteAddressJsonModel favorite);

    @POST("bookingconfirmation")
    Flowable<Response<Void>> sendBookingConfirmation(@Body BookingConfirmationQuery bookingConfirmation);

    @POST("feedback/v2")
    Flowable<Response<Void>> sendFeedback(@Nonnull @Body Feedback feedback);

    @POST("cancellationreason")
    Single<Response<Void>> sendCancellationReason(@Body CancellationReasonRequestModel cancellationReasonRequest);

    /**
     * When modifiedSince is null, no If-Modified-Since header is sent and the full list is
     * requested.
     */
    @GET("booking")
    Flowable<Response<List<BookingModel>>> getBookings(@Header("If-Modified-Since") String modifiedSince);

    @GET("booking/{bookingOrderId}")
    Single<Response<BookingModel>> getBooking(@Path("bookingOrderId") String bookingOrderId);

    @DELETE("booking/{bookingOrderId}")
    Single<Response<Void>> cancelBooking(@Path("bookingOrderId") String bookingOrderId);

    /**
     * searchPartialBooking and searchPartialBookingForDates hit the same endpoint with the same
     * body and return type, so any difference lies only in the body the caller fills.
     */
    @POST("searchpartialbookings")
    Flowable<Response<SearchPartialBookings>> searchPartialBooking(@Nonnull @Body SearchPartialBookingRequestBody body);

    @POST("searchpartialbookings")
    Flowable<Response<SearchPartialBookings>> searchPartialBookingForDates(@Nonnull @Body SearchPartialBookingRequestBody body);

    @GET("clientconfig")
    Flowable<Response<ClientConfigResponseModel>> getClientConfig();

    /**
     * The includeEta boolean is sent as the text true or false.
     */
    @GET("vehicles")
    Flowable<Response<VehiclesResponseModel>> getVehiclesCloseBy(@Query("Latitude") double latitude,
                                                                 @Query("Longitude") double longitude,
                                                                 @Query("IncludeEta") boolean includeEta);

    @GET("discount")
    Single<Discount> getDiscount();

    @PUT("discount")
    Flowable<Response<Void>> activateDiscount(@Nonnull @Body DiscountCode discountCode);

    @GET("vouchers")
    Single<Response<VoucherResponseModel>> getVouchers();

    /**
     * Posts the entered voucher code and returns the resulting voucher, while getVouchers above
     * lists the existing ones.
     */
    @POST("vouchers")
    Single<Response<VoucherModel>> addVoucher(@Nonnull @Body VoucherCode voucherCode);
}
