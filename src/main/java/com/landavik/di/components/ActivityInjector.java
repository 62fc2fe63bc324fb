/*
 * One inject overload per activity, or other object, whose @Inject fields Dagger fills.
 * AppComponent extends this interface, so the component implements each overload.
 */
package com.landavik.di.components;

import com.landavik.booking.BookingFlowActivity;
import com.landavik.booking.BookingUseCaseContainer;
import com.landavik.content.booking.SearchActivity;
import com.landavik.start.StartActivity;
import com.landavik.rating.RatingActivity;

/**
 * Injects the activities; each BaseActivity calls it from onInject before its onCreate work.
 */
public interface ActivityInjector {

    void inject(com.landavik.SplashScreenActivity activity);

    void inject(SearchActivity activity);
    void inject(StartActivity activity);

    void inject(BookingFlowActivity activity);

    void inject(BookingUseCaseContainer container);
    void inject(RatingActivity activity);
    void inject(com.landavik.payment.braintree.BraintreeActivity activity);
    void inject(com.landavik.menu.logout.LogoutActivity activity);
}
