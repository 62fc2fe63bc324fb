/*
 * Base class for the booking-detail list's view holders. It keeps the row's root view and a
 * first-row flag, and gives a default body for every onBind overload of DetailListItem.Binder. A
 * subclass overrides only the overload for the item type it draws, so a call that lands on any
 * other overload reaches these defaults. Nine of the twelve defaults pass a RuntimeException
 * naming both the holder class and the item class to Inform.assertNeverError. The edit-booking,
 * voucher-option and rating-status overloads do nothing.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.view.View;

import com.landavik.content.booking.details.list.item.DetailActionListItem;
import com.landavik.content.booking.details.list.item.DetailDiscountListItem;
import com.landavik.content.booking.details.list.item.DetailEditBookingListItem;
import com.landavik.content.booking.details.list.item.DetailIconOptionListItem;
import com.landavik.content.booking.details.list.item.DetailListItem;
import com.landavik.content.booking.details.list.item.DetailOrderProductOptionItem;
import com.landavik.content.booking.details.list.item.DetailPassengersListItem;
import com.landavik.content.booking.details.list.item.DetailPriceListItem;
import com.landavik.content.booking.details.list.item.DetailRatingStatusListItem;
import com.landavik.content.booking.details.list.item.DetailRouteListItem;
import com.landavik.content.booking.details.list.item.DetailStatusListItem;
import com.landavik.content.booking.details.list.item.DetailVoucherOptionListItem;
import com.landavik.content.booking.details.list.item.DetailWhenListItem;
import com.landavik.error.Inform;

public abstract class DetailItemViewHolder implements DetailListItem.Binder {

    private View itemView;
    /**
     * Starts false and changes only through setFirstView. Subclasses read it inside onBind to pick
     * the first-row background, so it must be set before binding to have any effect.
     */
    private boolean isFirstView = false;

    /**
     * The view is stored as given, and subclasses build their view bindings from this same view in
     * their constructors.
     */
    public DetailItemViewHolder(View itemView) {
        this.itemView = itemView;
    }

    public View getItemView() {
        return itemView;
    }

    public boolean isFirstView() {
        return isFirstView;
    }

    public void setFirstView(boolean firstView) {
        isFirstView = firstView;
    }

    @Override
    public void onBind(DetailStatusListItem status) {
        // Reached when a holder that does not draw status items is bound to one. The exception is
        // built only to carry the message and stack trace to Inform; it is not thrown here.
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + status.getClass().getName()));
    }

    @Override
    public void onBind(DetailPriceListItem price) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + price.getClass().getName()));
    }

    @Override
    public void onBind(DetailWhenListItem when) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + when.getClass().getName()));
    }

    @Override
    public void onBind(DetailActionListItem action) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + action.getClass().getName()));
    }

    @Override
    public void onBind(DetailIconOptionListItem detailIconOptionListItem) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + detailIconOptionListItem.getClass().getName()));
    }

    @Override
    public void onBind(DetailRouteListItem detailRouteListItem) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + detailRouteListItem.getClass().getName()));
    }

    /**
     * Edit-booking items are ignored without a report, so any holder can receive one without an
     * error.
     */
    @Override
    public void onBind(DetailEditBookingListItem editBooking) {

    }

    @Override
    public void onBind(DetailOrderProductOptionItem detailOrderProductOptionItem) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + detailOrderProductOptionItem.getClass().getName()));
    }

    @Override
    public void onBind(DetailPassengersListItem detailPassengersListItem) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + detailPassengersListItem.getClass().getName()));
    }

    @Override
    public void onBind(DetailDiscountListItem detailDiscountListItem) {
        Inform.assertNeverError(new RuntimeException("Binding to wrong item: " + getClass().getName() + "should bind to: " + detailDiscountListItem.getClass().getName()));
    }

    /**
     * Voucher-option and rating-status items also fall through silently;
     * DetailRatingStatusViewHolder overrides the rating one.
     */
    @Override
    public void onBind(DetailVoucherOptionListItem detailVoucherOptionListItem) {
    }

    @Override
    public void onBind(DetailRatingStatusListItem detailRatingStatusListItem) {
    }
}
