package com.landavik.di.components;

import com.landavik.content.booking.SearchActivity;

/**
 * Injects the activities; each BaseActivity calls it from onInject before its onCreate work.
 */
public interface ActivityInjector {

    void inject(SearchActivity activity);

    void inject(com.landavik.payment.braintree.BraintreeActivity activity);

    void inject(com.landavik.menu.logout.LogoutActivity activity);
}
