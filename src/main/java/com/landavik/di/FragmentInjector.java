package com.landavik.di;

/**
 * Injects the fragments and dialogs that implement {@link InjectableFragment}.
 */
public interface FragmentInjector {
    void inject(com.landavik.discount.AddCampaignCodeDialog dialog);

    void inject(com.landavik.menu.logout.LogoutAddPasswordFragment fragment);

    void inject(com.landavik.vouchers.dialogs.AddVoucherDialog dialog);

    void inject(com.landavik.vouchers.dialogs.SelectVoucherDialog dialog);

    void inject(com.landavik.vouchers.dialogs.SelectVoucherPaymentDialog dialog);

    void inject(com.landavik.vouchers.dialogs.VoucherAvailableDialog dialog);
}
