/*
 * Converts booking network models and API responses into domain trips, prices and typed booking
 * errors. Single and list booking responses are unwrapped from ApiResponse, and each BookingModel
 * goes to intoBookingTrip, which builds the route, options, price, custom fields, vehicle status
 * and voucher through the static helpers. Create and update responses map each server warning type
 * to a BookingError or PaymentBookingError, using the shared Gson instance to decode the JSON
 * error payload when that case carries data. Partial-booking searches map each PartialBookingModel
 * through the other intoBookingTrip overload and wrap the list with paging data.
 */
package com.landavik.network.booking.transformer;

import com.landavik.api.entity.DeliveryCompanyInformation;
import com.landavik.api.entity.Missing3dAuthentication;
import com.landavik.api.entity.PaymentType;
import com.landavik.api.entity.RequiresDeviceVerification;
import com.landavik.booking.BookingError;
import com.landavik.booking.BookingPrice;
import com.landavik.booking.BookingTrip;
import com.landavik.booking.CustomField;
import com.landavik.booking.ImmutableDeliveryCompany;
import com.landavik.booking.ImmutableTripOptions;
import com.landavik.booking.ImmutableTripPrice;
import com.landavik.booking.ImmutableTripRoute;
import com.landavik.booking.ImmutableTripVehicleStatus;
import com.landavik.booking.MutableBookingPrice;
import com.landavik.booking.PartialBookingTrip;
import com.landavik.booking.PaymentBookingError;
import com.landavik.booking.TripContactInfo;
import com.landavik.booking.models.Booking;
import com.landavik.booking.models.DeliveryCompany;
import com.landavik.booking.models.OrderOption;
import com.landavik.booking.models.OrderProduct;
import com.landavik.booking.models.OrderSubProduct;
import com.landavik.booking.models.PartialBooking;
import com.landavik.booking.models.TripIdModel;
import com.landavik.booking.models.TripProduct;
import com.landavik.booking.repository.ErrorNextTime;
import com.landavik.booking.trip.TripAttribute;
import com.landavik.booking.trip.TripId;
import com.landavik.booking.trip.TripOptions;
import com.landavik.booking.trip.TripPrice;
import com.landavik.booking.trip.TripRoute;
import com.landavik.booking.trip.TripStatus;
import com.landavik.booking.trip.TripVehicleStatus;
import com.landavik.content.booking.dialog.PhoneNumbersHelper;
import com.landavik.location.Coordinate;
import com.landavik.models.address.StreetLocation;
import com.landavik.network.ApiError;
import com.landavik.network.ApiResponse;
import com.landavik.network.address.transformer.StreetLocationTransformer;
import com.landavik.network.booking.model.BookingModel;
import com.landavik.network.booking.model.ErrorNewPriceModel;
import com.landavik.network.booking.model.ErrorNextTimeModel;
import com.landavik.network.booking.model.PartialBookingModel;
import com.landavik.network.booking.model.SearchPartialBookings;
import com.landavik.nullability.Nullability;
import com.landavik.payment.CustomFieldsUseCase;
import com.landavik.payment.Payment;
import com.landavik.trips.PartialBookingsResult;
import com.landavik.util.DateUtil;
import com.landavik.vouchers.Voucher;
import com.landavik.vouchers.model.VoucherModel;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.Phonenumber;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import org.joda.time.DateTime;

/**
 * Holds no mutable state; the two injected collaborators are only read, so one instance can serve
 * any number of concurrent streams.
 */
public class BookingTransformer {

    /**
     * Parses the JSON error payloads that failed create and update responses carry, as strings, in
     * getErrorData.
     */
    private final Gson gson;
    /**
     * Passed to intoCustomFields for every full BookingModel, so it must be set before
     * intoBookingTrip(BookingModel) is used.
     */
    private final CustomFieldsUseCase customFieldsUseCase;

    public BookingTransformer(Gson gson, CustomFieldsUseCase customFieldsUseCase) {
        this.gson = gson;
        this.customFieldsUseCase = customFieldsUseCase;
    }

    /**
     * Keeps an attribute only when its name resolves through TripAttribute.getByName and the
     * result is in TripAttribute.supportedAttributes. For example, names ["A", "Unknown"] give a
     * list with only A, provided A is supported. Input order is kept and duplicates are not
     * removed. The enhanced for loop needs a non-null orderAttributes.
     */
    public static TripOptions intoTripOptions(final BookingModel bookingModel) {
        List<TripAttribute> tripAttributes = new ArrayList<>();
        for (String opt : bookingModel.orderAttributes) {
            TripAttribute tripAttributeType = TripAttribute.getByName(opt);
            if (tripAttributeType != null) {
                if (TripAttribute.supportedAttributes.contains(tripAttributeType)) {
                    tripAttributes.add(tripAttributeType);
                }
            }
        }

        return new ImmutableTripOptions(tripAttributes);
    }

    /**
     * Each missing endpoint becomes StreetLocation.EMPTY rather than null, so callers can read
     * from, to and via without null checks; only present endpoints go through
     * StreetLocationTransformer.
     */
    public static TripRoute intoTripRoute(@Nonnull BookingModel bookingModel) {

        StreetLocation startLocation = StreetLocation.EMPTY;
        if (bookingModel.from != null)
            startLocation = StreetLocationTransformer.asStreetLocation(bookingModel.from);

        StreetLocation toLocation = StreetLocation.EMPTY;
        if (bookingModel.to != null)
            toLocation = StreetLocationTransformer.asStreetLocation(bookingModel.to);

        StreetLocation viaLocation = StreetLocation.EMPTY;
        if (bookingModel.via != null)
            viaLocation = StreetLocationTransformer.asStreetLocation(bookingModel.via);

        return ImmutableTripRoute.create(startLocation, toLocation, viaLocation);
    }



    /**
     * A missing ETA becomes -1, meaning unknown. Here a missing latitude or longitude throws a
     * NullPointerException (unboxing), unlike the null check in intoBookingTrip.
     */
    public static TripVehicleStatus intoTripVehicleStatus(final BookingModel bookingModel) {
        int vehicleUnknownEta = -1;
        return ImmutableTripVehicleStatus.create(
                Coordinate.create(bookingModel.vehicleLatitude, bookingModel.vehicleLongitude),
                Nullability.valueOrDefault(bookingModel.vehicleEtaSeconds, vehicleUnknownEta));
    }

    /**
     * Copies the six price values exactly as they are, with no null defaulting, unlike the partial
     * path, which uses the three-argument constructor.
     */
    public static TripPrice intoTripPrice(BookingModel bookingModel) {
        return new ImmutableTripPrice(bookingModel.priceType, bookingModel.price, bookingModel.currency, bookingModel.basePriceExcludingProduct, bookingModel.discountAmount, bookingModel.feeAmount);
    }

    /**
     * Builds the lighter trip used in partial-booking search results, from a model that carries
     * fewer fields than a BookingModel.
     */
    public PartialBookingTrip intoBookingTrip(PartialBookingModel model) {
        // orderDate already arrives as a DateTime here, while pickupTime is a raw API value that
        // still has to go through DateUtil.createFromApi.
        DateTime orderDate = model.orderDate;

        // Stays null when the model has no pickup time, so the built trip can hold a null pickup
        // time.
        DateTime pickupTime = null;
        if (model.pickupTime != null) {
            pickupTime = DateUtil.createFromApi(model.pickupTime);
        }

        // The price type is an empty string because this model carries only an amount and a
        // currency.
        TripPrice price = new ImmutableTripPrice("", model.price, model.currency);

        // The partial model has no phone number, so the contact info gets null in its place.
        TripContactInfo contactInfo = TripContactInfo.create(model.firstName, model.lastName, null);

        // Pre-booked is the negation of isTravelNow, and the same negated flag goes to
        // TripStatus.fromStatus, so status and pre-booked always come from one value.
        // canLeaveFeedback and rating are passed without defaults.
        return PartialBookingTrip.builder()
                .setId(TripId.create(model.id))
                .setCanModify(Nullability.valueOrDefault(model.canModify, false))
                .setCanCancel(Nullability.valueOrDefault(model.canCancel, false))
                .setStatus(TripStatus.fromStatus(model.status, !model.isTravelNow))
                .setRoute(model.intoTripRoute())
                .setOrderDate(orderDate)
                .setPickupTime(pickupTime)
                .setPrice(price)
                .setCanLeaveFeedback(model.canLeaveFeedback)
                .setRating(model.rating)
                .setContactInfo(contactInfo)
                .setIsPreBooked(!model.isTravelNow)
                .build();
    }

    /**
     * Builds the full domain trip. Every optional part is given a fallback so the builder never
     * receives a null date parse or a null company or coordinate: missing dates stay null, a
     * missing company becomes DeliveryCompany.EMPTY, and missing names become empty strings.
     */
    public BookingTrip intoBookingTrip(BookingModel bookingModel) {

        // Each timestamp is parsed only when present, because DateUtil.createFromApi is never
        // handed a null here.
        DateTime orderDate = (bookingModel.orderDate == null) ? null : DateUtil.createFromApi(bookingModel.orderDate);
        DateTime pickupTime = (bookingModel.pickupTime == null) ? null : DateUtil.createFromApi(bookingModel.pickupTime);
        DateTime destinationTime = (bookingModel.destinationTime == null) ? null : DateUtil.createFromApi(bookingModel.destinationTime);

        // Only the first delivery company entry is used; a null or zero-length array leaves
        // DeliveryCompany.EMPTY.
        DeliveryCompany deliveryCompany = DeliveryCompany.EMPTY;
        if (bookingModel.deliveryCompanyInformations != null && bookingModel.deliveryCompanyInformations.length > 0) {
            deliveryCompany = new ImmutableDeliveryCompany(bookingModel.deliveryCompanyInformations[0]);
        }

        // The coordinate is built only when both latitude and longitude are present, so a model
        // with latitude 59.3 and longitude null gets Coordinate.EMPTY instead of the unboxing
        // failure in intoTripVehicleStatus. A missing ETA becomes -1.
        TripVehicleStatus tripVehicleStatus = ImmutableTripVehicleStatus.create(bookingModel.vehicleLatitude != null && bookingModel.vehicleLongitude != null
                        ? Coordinate.create(bookingModel.vehicleLatitude, bookingModel.vehicleLongitude)
                        : Coordinate.EMPTY,
                Nullability.valueOrDefault(bookingModel.vehicleEtaSeconds, -1));

        // The mobile number is parsed into a libphonenumber PhoneNumber, and the result is stored
        // unchanged in the contact info.
        Phonenumber.PhoneNumber parsedMobileNumber = PhoneNumbersHelper.parsePhoneNumber(bookingModel.mobilePhoneNumber);
        TripContactInfo contactInfo = TripContactInfo.create(
                Nullability.valueOrDefault(bookingModel.firstName, ""),
                Nullability.valueOrDefault(bookingModel.lastName, ""),
                parsedMobileNumber
        );

        // The product stays null unless tripProduct, its product and its subProduct are all
        // present; once they are, options is iterated and must be non-null.
        TripProduct product = null;
        if(bookingModel.tripProduct != null && bookingModel.tripProduct.product != null && bookingModel.tripProduct.subProduct != null)
        {
            OrderProduct orderProduct = new OrderProduct( bookingModel.tripProduct.product.id,bookingModel.tripProduct.product.price);
            OrderSubProduct orderSubProduct = new OrderSubProduct(bookingModel.tripProduct.subProduct.id,bookingModel.tripProduct.subProduct.price);
            List<OrderOption> list = new ArrayList<>();
            // The loop variable is the network OrderOption, written with its full name because the
            // domain OrderOption is imported under the same simple name; each one is copied id and
            // price into the domain type.
            for(com.landavik.network.booking.model.OrderOption orderOption : bookingModel.tripProduct.options){
                list.add(new OrderOption(orderOption.id, orderOption.price));
            }

            product = new TripProduct(orderProduct, orderSubProduct, list);

        }

        // A PaymentType with id -1 stands for a booking with no payment, so Payment is always
        // built from a non-null PaymentType.
        PaymentType none = new PaymentType();
        none.setId(-1);
        Payment payment = new Payment(Nullability.valueOrDefault(bookingModel.payment, none));
        // Pre-booked is the negation of isTravelNow, and status is derived from the same flag.
        TripStatus status = TripStatus.fromStatus(bookingModel.status, !bookingModel.isTravelNow);
        // canModify, canCancel and canLeaveFeedback default to false when missing; rating,
        // comment, publicOrderId and paymentReserved are copied as received.
        return BookingTrip.builder()
                .setId(TripId.create(bookingModel.id))
                .setCanModify(Nullability.valueOrDefault(bookingModel.canModify, false))
                .setCanCancel(Nullability.valueOrDefault(bookingModel.canCancel, false))
                .setCanLeaveFeedback(Nullability.valueOrDefault(bookingModel.canLeaveFeedback, false))
                .setStatus(status)
                .setRoute(BookingTransformer.intoTripRoute(bookingModel))
                .setOrderDate(orderDate)
                .setPickupTime(pickupTime)
                .setArrivalTime(destinationTime)
                .setRating(bookingModel.rating)
                .setMessageToDriver(bookingModel.comment)
                .setDeliveryCompanyInformation(deliveryCompany)
                .setOptions(BookingTransformer.intoTripOptions(bookingModel))
                .setPrice(BookingTransformer.intoTripPrice(bookingModel))
                .setCustomFields(BookingTransformer.intoCustomFields(bookingModel, customFieldsUseCase))
                .setIsPreBooked(!bookingModel.isTravelNow)
                .setPaymentData(payment)
                .setContactInfo(contactInfo)
                .setVehicleStatus(tripVehicleStatus)
                .setPublicOrderId(bookingModel.publicOrderId)
                .setProduct(product)
                .setIsPaymentReserved(bookingModel.paymentReserved)
                .setVoucher(intoVoucher(bookingModel.voucherModel))
                .build();
    }

    /**
     * A missing voucher gives a null Voucher. When a voucher model is present, its value must be
     * non-null, because amount and currency are read from it directly.
     */
    private Voucher intoVoucher(VoucherModel voucherModel) {
        if (voucherModel == null) {
            return null;
        }
        return new Voucher(voucherModel.id, voucherModel.value.amount, voucherModel.value.currency, DateUtil.createFromApi(voucherModel.dateString));
    }

    /**
     * Kept static and given the use case as a parameter, so intoBookingTrip passes in its own
     * injected instance.
     */
    public static List<CustomField> intoCustomFields(final BookingModel bookingModel, CustomFieldsUseCase customFieldsUseCase) {
        return customFieldsUseCase.getCustomFieldsFrom(bookingModel.fieldList);
    }

    public static TripId intoBookingOrderId(final BookingModel bookingModel) {
        return TripId.create(bookingModel.id);
    }

    /**
     * Success emits the converted trip. A failed response becomes BookingError ErrorNotFound when
     * the API error type is ErrorNotFound, and ErrorGeneric otherwise. The map only widens the
     * element type to Booking.
     */
    public Single<Booking> fromBookingResponse(Single<ApiResponse<BookingModel>> bookingResponseSingle) {
        return bookingResponseSingle.flatMap(response -> {
            if (response.isSuccessful()) {
                return Single.just(intoBookingTrip(response.getResult()));
            }

            return response.getErrorType() == ApiError.ErrorType.ErrorNotFound
                    ? Single.error(new BookingError(BookingError.Type.ErrorNotFound))
                    : Single.error(new BookingError(BookingError.Type.ErrorGeneric));
        }).map(booking -> (Booking) booking).onErrorResumeNext(error -> {
            // BookingErrors from the failure branch pass through unchanged. Any other error, such
            // as an exception raised while converting the model, is wrapped in a generic
            // BookingError that keeps the original as its cause.
            if (error instanceof BookingError) {
                return Single.error(error);
            }
            BookingError bookingError = new BookingError(BookingError.Type.ErrorGeneric);
            bookingError.initCause(error);
            return Single.error(bookingError);
        });
    }

    /**
     * Each successful response is flattened into its BookingModels and each model is converted.
     * toList then collects every model from every response into one list, which is emitted only
     * after the source completes. So a source that never completes never emits a list.
     */
    public Flowable<List<Booking>> fromBookingListResponse(Flowable<ApiResponse<List<BookingModel>>> bookingResponseFlowable) {
        return bookingResponseFlowable.flatMap(response -> {
            if (response.isSuccessful()) {
                return Flowable.fromIterable(response.getResult());
            }

            // Throwing inside flatMap turns the failure into an error signal for the stream, which
            // the onErrorResumeNext below then handles.
            throw response.getErrorType() == ApiError.ErrorType.ErrorNotFound
                    ? new BookingError(BookingError.Type.ErrorNotFound)
                    : new BookingError(BookingError.Type.ErrorGeneric);
        }).map(this::intoBookingTrip).cast(Booking.class).toList().toFlowable().onErrorResumeNext(exception -> {
            // The error is printed. BookingErrors are kept; any other exception is replaced by a
            // generic BookingError that does not carry it as a cause.
            exception.printStackTrace();
            return Flowable.error(exception instanceof BookingError ? exception : new BookingError(BookingError.Type.ErrorGeneric));
        });
    }

    /**
     * Decodes the new price that the server sends with ErrorPriceHasChanged. The arguments are
     * positional, so their order must match the MutableBookingPrice constructor: base, base
     * excluding product, total, VAT amount, VAT percentage, discount, fee, currency. Gson returns
     * null for null input, which makes the field reads throw.
     */
    private BookingPrice intoBookingPrice(String errorData){
        ErrorNewPriceModel newPriceModel = gson.fromJson(errorData, ErrorNewPriceModel.class);
        return new MutableBookingPrice(
                newPriceModel.baseAmount,
                newPriceModel.baseExcludingProduct,
                newPriceModel.totalAmount,
                newPriceModel.vatAmount,
                newPriceModel.vatPercentage,
                newPriceModel.discountAmount,
                newPriceModel.feeAmount,
                newPriceModel.currency
        );
    }

    /**
     * Reads the next allowed pickup time from the time-restriction payload and parses it with the
     * same DateUtil as the booking timestamps.
     */
    private ErrorNextTime intoNextTime(String errorData) {
        ErrorNextTimeModel errorNextTimeModel = gson.fromJson(errorData, ErrorNextTimeModel.class);
        DateTime dateTime = DateUtil.createFromApi(errorNextTimeModel.getNextPickupTime());
        return new ErrorNextTime(dateTime);
    }

    /**
     * Expects a JSON object with a top-level primitive "Message"; when that key is absent,
     * getAsJsonPrimitive returns null and the getAsString call throws.
     */
    private String intoMessage(String errorData){
        JsonObject jsonObject = gson.fromJson(errorData, JsonObject.class);
        return jsonObject.getAsJsonPrimitive("Message").getAsString();
    }

    private Missing3dAuthentication intoMissing3dAuthentication(String errorData) {
        return gson.fromJson(errorData, Missing3dAuthentication.class);
    }

    /**
     * Used for both ErrorRequiresDeviceVerification and ErrorRequiresUserVerification, so both
     * payloads must fit the RequiresDeviceVerification shape.
     */
    private RequiresDeviceVerification intoRequiresDeviceVerification(String errorData) {
        return gson.fromJson(errorData, RequiresDeviceVerification.class);
    }

    /**
     * Success emits the created trip id. Each known warning type becomes its own error, which is
     * delivered through the Single. A null warning type makes the enum switch throw, and that too
     * ends as an error signal from inside flatMap.
     */
    public Single<TripIdModel> fromCreateBookingResponse(Single<ApiResponse<TripIdModel>> createBookingResponseSingle) {
        return createBookingResponseSingle.flatMap(response -> {

            if (response.isSuccessful()) {
                return Single.just(response.getResult());
            } else {
                // errorData is declared in the ErrorPriceHasChanged case and only reassigned in
                // later cases, because one switch block is one scope; removing or moving that case
                // stops the later cases from compiling. errorMessage and verification follow the
                // same pattern.
                switch (response.getWarningType()) {
                    case ErrorMissingPhonenumber:
                        return Single.error(new BookingError(BookingError.Type.ErrorMissingPhoneNumber));
                    case ErrorMissingName:
                        return Single.error(new BookingError(BookingError.Type.ErrorMissingName));
                    case ErrorMissingEmail:
                        return Single.error(new BookingError(BookingError.Type.ErrorMissingEmail));
                    case ErrorPriceHasChanged:
                        String errorData = response.getErrorData();
                        BookingPrice newPrice = intoBookingPrice(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorPriceHasChanged, newPrice));
                    case ErrorInvalidComment:
                        errorData = response.getErrorData();
                        JsonObject jsonObject = gson.fromJson(errorData, JsonObject.class);
                        // The blocked word is read from the "BlockedWord" field of the payload and
                        // passed along with the error; a payload without that field makes get
                        // return null and the read throw.
                        String blockedWord = jsonObject.get("BlockedWord").getAsString();
                        return Single.error(new BookingError(BookingError.Type.ErrorInvalidComment, blockedWord));
                    case ErrorMissingFlightNumber:
                        return Single.error(new BookingError(BookingError.Type.ErrorMissingFlightNumber));
                    case ErrorNoFleetAvailable:
                        errorData = response.getErrorData();
                        String errorMessage = intoMessage(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorNoFleetAvailable, errorMessage));
                    case ErrorOnPreBookTooCloseToNow:
                        return Single.error(new BookingError(BookingError.Type.ErrorOnPreBookTooCloseToNow));
                    case ErrorTimeRestriction:
                        errorData = response.getErrorData();
                        ErrorNextTime nextTime = intoNextTime(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorTimeRestriction, nextTime));
                    // The four card and transaction failures, and ErrorMaxPriceExceeded and
                    // ErrorInvalidPayment below, are emitted as PaymentBookingError instead of
                    // BookingError.
                    case ErrorPaymentCardExpired:
                        return Single.error(new PaymentBookingError(BookingError.Type.ErrorPaymentCardExpired));
                    case ErrorPaymentInsufficientFunds:
                        return Single.error(new PaymentBookingError(BookingError.Type.ErrorPaymentInsufficientFunds));
                    case ErrorPaymentLimitExceeded:
                        return Single.error(new PaymentBookingError(BookingError.Type.ErrorPaymentLimitExceeded));
                    case ErrorPaymentTransactionFailed:
                        return Single.error(new PaymentBookingError(BookingError.Type.ErrorPaymentTransactionFailed));
                    case ErrorMaxPriceExceeded:
                        errorData = response.getErrorData();
                        errorMessage = intoMessage(errorData);
                        return Single.error(new PaymentBookingError(BookingError.Type.ErrorMaxPriceExceeded, errorMessage));
                    case ErrorInvalidPayment:
                        return Single.error(new PaymentBookingError(BookingError.Type.ErrorInvalidPayment));
                    case ErrorMissing3dAuthentication:
                        errorData = response.getErrorData();
                        Missing3dAuthentication missing3dAuthentication = intoMissing3dAuthentication(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorMissing3dAuthentication, missing3dAuthentication));
                    case ErrorInvalidPaymentAuthentication:
                        return Single.error(new BookingError(BookingError.Type.ErrorInvalidPaymentAuthentication));
                    case ErrorTravelAccountUnsupported:
                        errorData = response.getErrorData();
                        errorMessage = intoMessage(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorTravelAccountUnsupported, errorMessage));
                    case ErrorMissingRequiredField:
                        errorData = response.getErrorData();
                        errorMessage = intoMessage(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorMissingRequiredField, errorMessage));
                    case ErrorRequiresDeviceVerification:
                        errorData = response.getErrorData();
                        RequiresDeviceVerification verification = intoRequiresDeviceVerification(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorRequiresDeviceVerification, verification));
                    case ErrorRequiresUserVerification:
                        errorData = response.getErrorData();
                        // The user-verification payload is decoded with the device-verification
                        // parser and reuses the variable declared in the case above.
                        verification = intoRequiresDeviceVerification(errorData);
                        return Single.error(new BookingError(BookingError.Type.ErrorRequiresUserVerification, verification));
                    // Any warning type not listed, including ErrorInvalidVoucher and
                    // ErrorTermsNotAccepted, becomes ErrorGeneric.
                    default:
                        return Single.error(new BookingError(BookingError.Type.ErrorGeneric));
                }
            }
        });
    }

    /**
     * Takes an already received response rather than a stream. Success returns a completed
     * Completable. Most failure cases throw at the moment of the call, so callers must catch them
     * there. Only ErrorOnPreBookTooCloseToNow, ErrorInvalidVoucher and ErrorTermsNotAccepted
     * return an errored Completable, whose error reaches the caller only on subscribe.
     */
    public Completable fromUpdateBookingResponse(ApiResponse<Void> bookingResponse) {
        if(bookingResponse.isSuccessful()){
            return Completable.complete();
        } else {
            String errorData;
            String errorMessage;
            // A null warning type makes this switch throw NullPointerException straight to the
            // caller. Missing phone number, name or email are not listed here, so they reach the
            // default ErrorGeneric.
            switch (bookingResponse.getWarningType()) {
                case ErrorPriceHasChanged:
                    errorData = bookingResponse.getErrorData();
                    BookingPrice newPrice = intoBookingPrice(errorData);
                    throw new BookingError(BookingError.Type.ErrorPriceHasChanged, newPrice);
                case ErrorRequiresUserVerification:
                    errorData = bookingResponse.getErrorData();
                    RequiresDeviceVerification verification = intoRequiresDeviceVerification(errorData);
                    throw new BookingError(BookingError.Type.ErrorRequiresUserVerification, verification);
                case ErrorInvalidComment:
                    errorData = bookingResponse.getErrorData();
                    JsonObject jsonObject = gson.fromJson(errorData, JsonObject.class);
                    String blockedWord = jsonObject.get("BlockedWord").getAsString();
                    throw new BookingError(BookingError.Type.ErrorInvalidComment, blockedWord);
                case ErrorMissingFlightNumber:
                    throw new BookingError(BookingError.Type.ErrorMissingFlightNumber);
                case ErrorNoFleetAvailable:
                    errorData = bookingResponse.getErrorData();
                    errorMessage = intoMessage(errorData);
                    throw new BookingError(BookingError.Type.ErrorNoFleetAvailable, errorMessage);
                case ErrorOnPreBookTooCloseToNow:
                    return Completable.error(new BookingError(BookingError.Type.ErrorOnPreBookTooCloseToNow));
                case ErrorTimeRestriction:
                    errorData = bookingResponse.getErrorData();
                    ErrorNextTime nextTime = intoNextTime(errorData);
                    throw new BookingError(BookingError.Type.ErrorTimeRestriction, nextTime);
                case ErrorPaymentCardExpired:
                    throw new PaymentBookingError(BookingError.Type.ErrorPaymentCardExpired);
                case ErrorPaymentInsufficientFunds:
                    throw new PaymentBookingError(BookingError.Type.ErrorPaymentInsufficientFunds);
                case ErrorPaymentLimitExceeded:
                    throw new PaymentBookingError(BookingError.Type.ErrorPaymentLimitExceeded);
                case ErrorPaymentTransactionFailed:
                    throw new PaymentBookingError(BookingError.Type.ErrorPaymentTransactionFailed);
                case ErrorMaxPriceExceeded:
                    errorData = bookingResponse.getErrorData();
                    errorMessage = intoMessage(errorData);
                    throw new PaymentBookingError(BookingError.Type.ErrorMaxPriceExceeded, errorMessage);
                case ErrorInvalidPayment:
                    throw new PaymentBookingError(BookingError.Type.ErrorInvalidPayment);
                case ErrorMissing3dAuthentication:
                    errorData = bookingResponse.getErrorData();
                    Missing3dAuthentication missing3dAuthentication = intoMissing3dAuthentication(errorData);
                    throw new BookingError(BookingError.Type.ErrorMissing3dAuthentication, missing3dAuthentication);
                case ErrorInvalidPaymentAuthentication:
                    throw new BookingError(BookingError.Type.ErrorInvalidPaymentAuthentication);
                case ErrorTravelAccountUnsupported:
                    errorData = bookingResponse.getErrorData();
                    errorMessage = intoMessage(errorData);
                    throw new BookingError(BookingError.Type.ErrorTravelAccountUnsupported, errorMessage);
                case ErrorMissingRequiredField:
                    errorData = bookingResponse.getErrorData();
                    errorMessage = intoMessage(errorData);
                    throw new BookingError(BookingError.Type.ErrorMissingRequiredField, errorMessage);
                case ErrorInvalidVoucher:
                    return Completable.error(new BookingError(BookingError.Type.ErrorInvalidVoucher));
                case ErrorTermsNotAccepted:
                    return Completable.error(new BookingError(BookingError.Type.ErrorTermsNotAccepted));
                default:
                    throw new BookingError(BookingError.Type.ErrorGeneric);
            }
        }
    }

    /**
     * Emits true on success. A failure whose warning type is ErrorNotCancelable becomes that
     * error; any other failure, including one with a null warning type, is reported as
     * ErrorNoNetwork. The null check comes first because equals is called on the warning type.
     */
    public static Single<Boolean> fromCancelBookingResponse(Single<ApiResponse<Void>> cancelBookingResponseSingle) {
        return cancelBookingResponseSingle.map(response -> {
            if (response.isSuccessful()) {
                return true;
            } else {
                if (response.getWarningType() != null
                        && response.getWarningType().equals(ApiError.WarningType.ErrorNotCancelable)) {

                    throw new BookingError(BookingError.Type.ErrorNotCancelable);

                } else {
                    throw new BookingError(BookingError.Type.ErrorNoNetwork);
                }
            }
        });
    }

    /**
     * Success is converted into one PartialBookingsResult. Every error, including a BookingError
     * raised during conversion, is printed and replaced by a generic BookingError, so callers
     * never see a more specific type.
     */
    public Flowable<PartialBookingsResult> fromSearchPartialBookingResponse(Flowable<ApiResponse<SearchPartialBookings>> partialBookingResponse) {
        return partialBookingResponse.flatMap(response -> {
            if (response.isSuccessful()) {
                return intoPartialBookingResult(response.getResult());
            } else {
                throw new BookingError(BookingError.Type.ErrorGeneric);
            }
        }).onErrorResumeNext(exception -> {
            exception.printStackTrace();
            return Flowable.error(new BookingError(BookingError.Type.ErrorGeneric));
        });
    }

    /**
     * Each PartialBookingModel goes through the PartialBookingModel overload of intoBookingTrip,
     * which the method reference selects by element type. The results are cast to PartialBooking,
     * gathered into one list and wrapped with hitCount, cursor, provider and usePagination. An
     * empty partialBookings gives a result with an empty list.
     */
    public Flowable<PartialBookingsResult> intoPartialBookingResult(SearchPartialBookings searchPartialBookings) {
        return Flowable.fromIterable(searchPartialBookings.partialBookings)
                .map(this::intoBookingTrip)
                .cast(PartialBooking.class)
                .toList()
                .toFlowable()
                .map(partialBookings -> new PartialBookingsResult(
                        searchPartialBookings.hitCount,
                        searchPartialBookings.cursor,
                        searchPartialBookings.provider,
                        searchPartialBookings.usePagination,
                        partialBookings)
                );
    }
}
