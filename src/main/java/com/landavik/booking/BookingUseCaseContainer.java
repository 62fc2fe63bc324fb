/*
 * Gathers the booking flow's injected dependencies and hands them out through plain getters. The
 * fields are filled only when inject passes this object to an ActivityInjector, so inject must run
 * before any getter; until then every getter returns null. Each getter returns the instance
 * injected last, with no copying or lazy creation.
 */
package com.landavik.booking;

import android.content.Context;

import com.landavik.content.booking.details.list.item.BookingCardConfirmListItemViewFactory;
import com.landavik.content.booking.details.list.item.BookingCardDetailsListItemViewFactory;
import com.landavik.payment.CustomFieldsUseCase;
import com.landavik.payment.PaymentsProvider;
import com.landavik.application.AppConfig;
import com.landavik.application.AppRepository;
import com.landavik.content.booking.SearchUseCase;
import com.landavik.content.location.LocationUseCase;
import com.landavik.di.components.ActivityInjector;
import com.landavik.location.LocationService;
import com.landavik.network.ClientApi;
import com.landavik.payment.PaymentUseCase;
import com.landavik.trips.TripUseCase;
import com.landavik.user.UserUseCase;
import com.landavik.util.Translate;
import com.landavik.vouchers.usecase.VoucherUseCase;

import javax.inject.Inject;

/**
 * The use cases and services the booking flow's presenters work with, injected from the app's
 * graph.
 */
public class BookingUseCaseContainer {

    /**
     * Package-private and not final, so the injector can assign these fields directly after the
     * object has been constructed.
     */
    @Inject Context context;
    @Inject AppConfig appConfig;
    @Inject AppRepository appRepository;
    @Inject ClientApi clientApi;
    @Inject LocationService locationService;
    @Inject LocationUseCase locationUseCase;
    @Inject ClientConfigUseCase clientConfigUseCase;
    @Inject TripUseCase tripUseCase;
    @Inject PaymentUseCase paymentsUseCase;
    @Inject VoucherUseCase voucherUseCase;
    @Inject SearchUseCase searchUseCase;
    @Inject UserUseCase userUseCase;
    @Inject Translate translator;
    @Inject PaymentsProvider paymentsProvider;
    @Inject CustomFieldsUseCase customFieldsUseCase;
    @Inject BookingCardConfirmListItemViewFactory confirmListItemViewFactory;
    @Inject BookingCardDetailsListItemViewFactory detailsListItemViewFactory;

    /**
     * Needs an injector able to fill this class; calling it again reassigns every field, so
     * getters called afterwards may return different instances than before.
     */
    public void inject(ActivityInjector injector) {
        injector.inject(this);
    }

    public Context getContext() {
        return context;
    }

    public AppConfig getAppConfig() {
        return appConfig;
    }

    public AppRepository getAppRepository() {
        return appRepository;
    }

    public ClientApi getClientApi() {
        return clientApi;
    }

    public LocationService getLocationService() {
        return locationService;
    }

    public LocationUseCase getLocationUseCase() {
        return locationUseCase;
    }

    public ClientConfigUseCase getClientConfigUseCase() {
        return clientConfigUseCase;
    }

    public TripUseCase getTripUseCase() {
        return tripUseCase;
    }

    public PaymentUseCase getPaymentsUseCase() {
        return paymentsUseCase;
    }

    public VoucherUseCase getVoucherUseCase() {
        return voucherUseCase;
    }

    public SearchUseCase getSearchUseCase() {
        return searchUseCase;
    }

    public UserUseCase getUserUseCase() {
        return userUseCase;
    }

    public Translate getTranslator() {
        return translator;
    }

    public PaymentsProvider getPaymentsProvider() {
        return paymentsProvider;
    }

    public CustomFieldsUseCase getCustomFieldsUseCase() {
        return customFieldsUseCase;
    }

    public BookingCardConfirmListItemViewFactory getConfirmListItemViewFactory() {
        return confirmListItemViewFactory;
    }

    public BookingCardDetailsListItemViewFactory getDetailsListItemViewFactory() {
        return detailsListItemViewFactory;
    }
}
