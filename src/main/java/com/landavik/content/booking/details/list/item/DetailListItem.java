/*
 * Defines the shared contract for booking-detail rows plus a visitor-style Binder. Each row's
 * onBind calls back the Binder overload for its own concrete type, so a binder handles every row
 * type without casts. The nested listener interfaces carry plain clicks and rating clicks.
 */
package com.landavik.content.booking.details.list.item;

import android.view.View;

public interface DetailListItem {

    boolean hasAction();

    void invalidate();

    void onBind(Binder binder);

    interface Binder {
        void onBind(DetailIconOptionListItem detailListItem);

        void onBind(DetailPriceListItem detailListItem);

        void onBind(DetailPassengersListItem detailListItem);

        void onBind(DetailStatusListItem detailListItem);

        void onBind(DetailWhenListItem detailListItem);

        void onBind(DetailRouteListItem detailListItem);

        void onBind(DetailEditBookingListItem detailListItem);

        void onBind(DetailVoucherOptionListItem detailListItem);

        void onBind(DetailRatingStatusListItem detailListItem);

        void onBind(DetailActionListItem detailActionListItem);

        void onBind(DetailDiscountListItem detailDiscountListItem);

        void onBind(DetailOrderProductOptionItem detailOrderProductOptionItem);
    }

    interface OnClickedListener {
        void onClick();
    }

    interface OnRatingClickListener {
        void onRatingClicked(int rating, View starView);
    }
}
