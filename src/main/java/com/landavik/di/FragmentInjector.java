package com.landavik.di;

/**
 * Injects the fragments and dialogs that implement {@link InjectableFragment}.
 */
public interface FragmentInjector {
    void inject(com.landavik.discount.AddCampaignCodeDialog dialog);
}
