package com.landavik.di;

import com.landavik.cancellationreason.CancellationReasonDialog;
import com.landavik.content.booking.dialog.BookTripDialog;
import com.landavik.content.booking.dialog.SelectActiveTripDialog;

/**
 * Injects the fragments and dialogs that implement {@link InjectableFragment}.
 */
public interface FragmentInjector {
    void inject(com.landavik.discount.AddCampaignCodeDialog dialog);

    void inject(CancellationReasonDialog dialog);

    void inject(BookTripDialog dialog);

    void inject(SelectActiveTripDialog dialog);
}
