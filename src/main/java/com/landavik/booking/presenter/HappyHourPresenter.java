package com.landavik.booking.presenter;

import android.widget.Toast;

import com.landavik.R;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.form.FORM;
import com.landavik.booking.interfaces.AnimatableBookingComponent;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.user.CampainRegion;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.DateUtil;

/**
 * The happy-hour step: shows the campaign zone the pin is in and its offer, and remembers that
 * this campaign was shown now (the map step offers it again only after a cooldown). Back returns
 * to the map.
 */
public class HappyHourPresenter extends MapPresenterBase {

    /**
     * A back button instead of the menu, and no pick-address card, while the zone is shown.
     */
    public HappyHourPresenter() {
        topLeftButtonType = MapButton.Type.BACK;
        visibilityPickAddressView = AnimatableBookingComponent.State.HIDE;
    }

    @Override
    public void presenterDidBecomeActive() {
        // The base sets the screen up first, so the return below leaves the buttons and card
        // already set for this step.
        super.presenterDidBecomeActive();
        CampainRegion region = FORM.happyHourCampaignRegion;
        // With no campaign to show, the step goes straight back to the map and records nothing as
        // shown.
        if (region == null) {
            handleBackPress();
            return;
        }
        // Recorded before the map is ready, so the cooldown starts even if the zone is never
        // drawn.
        view.getUseCases().getAppRepository().setLastShownCampaign(region.getId(), DateUtil.now());
        whenMapViewHolderReady(mapViewHolder -> {
            mapViewHolder.showHappyHourZone(region.getCoordinates());
            mapViewHolder.zoomCameraToArea(region.getCoordinates());
        });
        // The region's amount and currency are formatted against the client's default currency.
        String price = BookingPriceFormatter.formatPrice(region.getAmount(), region.getCurrency(),
                view.getUseCases().getClientConfigUseCase().requireClientConfig().getDefaultCurrency(), false);
        view.showToast(view.getUseCases().getTranslator().fromId(R.string.happy_hour_status_button_text, price),
                Toast.LENGTH_LONG);
    }

    @Override
    public boolean handleBackPress() {
        // Back always ends on the map step and is reported as handled.
        BookingFlow.getInstance().setState(BookingFlow.State.FROM_MAP);
        return true;
    }
}
