/*
 * Declares one inject overload per fragment or dialog type so Dagger can fill that type's @Inject
 * fields. AppComponent extends this interface, so the component implements every overload here. A
 * screen passes itself to the overload matching its own class, as AddCampaignCodeDialog does from
 * onInject. Java picks the overload from the static type of the argument, so a class must have its
 * own entry here for its fields to be filled.
 */
package com.landavik.di;

import com.landavik.cancellationreason.CancellationReasonDialog;
import com.landavik.content.booking.dialog.BookTripDialog;
import com.landavik.content.booking.dialog.SelectActiveTripDialog;
import com.landavik.start.StartAddPaymentFragment;
import com.landavik.start.StartCreateAccountFragment;
import com.landavik.start.StartEmailLoginFragment;
import com.landavik.start.StartInitialFragment;
import com.landavik.start.StartLoginFragment;
import com.landavik.start.StartPickupTutorialFragment;
import com.landavik.start.StartRegisterUserFragment;
import com.landavik.start.StartSendForgotPasswordDialog;
import com.landavik.start.StartSocialLoginAcceptTermsFragment;
import com.landavik.start.StartTermsDialog;

/**
 * Injects the fragments and dialogs that implement {@link InjectableFragment}.
 */
public interface FragmentInjector {
    void inject(com.landavik.discount.AddCampaignCodeDialog dialog);

    void inject(CancellationReasonDialog dialog);

    void inject(BookTripDialog dialog);

    void inject(SelectActiveTripDialog dialog);

    void inject(com.landavik.menu.logout.LogoutAddPasswordFragment fragment);

    void inject(com.landavik.vouchers.dialogs.AddVoucherDialog dialog);

    void inject(com.landavik.vouchers.dialogs.SelectVoucherDialog dialog);

    void inject(com.landavik.vouchers.dialogs.SelectVoucherPaymentDialog dialog);

    void inject(com.landavik.vouchers.dialogs.VoucherAvailableDialog dialog);

    void inject(com.landavik.user.profile.EditProfileDialog dialog);

    void inject(com.landavik.menu.trips.MenuTripInfoDialog dialog);

    void inject(com.landavik.menu.favorites.MenuFavoritesFragment fragment);
    /**
     * The start area's screens; each one needs its own overload, as for the others above.
     */
    void inject(StartInitialFragment fragment);
    void inject(StartLoginFragment fragment);
    void inject(StartRegisterUserFragment fragment);
    void inject(StartAddPaymentFragment fragment);
    void inject(StartSendForgotPasswordDialog fragment);
    void inject(StartTermsDialog fragment);
    void inject(StartCreateAccountFragment fragment);
    void inject(StartEmailLoginFragment fragment);
    void inject(StartSocialLoginAcceptTermsFragment fragment);
    void inject(StartPickupTutorialFragment fragment);
}
