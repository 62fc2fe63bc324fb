package com.landavik.di;

import com.landavik.content.booking.dialog.BookTripDialog;
import com.landavik.content.booking.dialog.SelectActiveTripDialog;

/**
 * Injects the fragments and dialogs that implement {@link InjectableFragment}.
 */
public interface FragmentInjector {
    void inject(com.landavik.discount.AddCampaignCodeDialog dialog);

    void inject(BookTripDialog dialog);

    void inject(SelectActiveTripDialog dialog);

    void inject(com.landavik.menu.logout.LogoutAddPasswordFragment fragment);

    void inject(com.landavik.vouchers.dialogs.AddVoucherDialog dialog);

    void inject(com.landavik.vouchers.dialogs.SelectVoucherDialog dialog);

    void inject(com.landavik.vouchers.dialogs.SelectVoucherPaymentDialog dialog);

    void inject(com.landavik.vouchers.dialogs.VoucherAvailableDialog dialog);

    void inject(com.landavik.user.profile.EditProfileDialog dialog);

    void inject(com.landavik.menu.trips.MenuTripInfoDialog dialog);
}
