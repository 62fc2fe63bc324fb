package com.landavik.di.modules;

import com.landavik.payment.PaymentUseCase;
import com.landavik.payment.PaymentUseCaseImpl;

import dagger.Binds;
import dagger.Module;

/**
 * Binds the menu area's interfaces: payments.
 */
@Module
public abstract class MenuModule {

    @Binds
    abstract PaymentUseCase bindPaymentUseCase(PaymentUseCaseImpl implementation);
}
