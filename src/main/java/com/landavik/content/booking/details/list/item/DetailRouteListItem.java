/*
 * Route row holding one AddressItem per stop, in the order the stops are added. addConfirmItem and
 * addDetailItem both lead into addItem, which looks up the stop's default title and indicator
 * bitmap from the resource factory by location type and copies the location's title and subtitle.
 * The row itself reports no action; clicks live on each AddressItem. invalidate drops each item's
 * main click listener but keeps its location-detail listener.
 */
package com.landavik.content.booking.details.list.item;

import android.graphics.Bitmap;

import com.landavik.booking.BookingLocation;
import com.landavik.content.booking.base.BookingLocationResourceFactory;
import com.landavik.content.booking.details.list.viewholder.DetailRouteViewHolder;
import com.landavik.tools.factory.FactoryKey;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

@FactoryKey(DetailRouteViewHolder.class)
public class DetailRouteListItem implements DetailListItem {

    private final List<AddressItem> addressItemList = new ArrayList<>();
    @Nonnull
    private final BookingLocationResourceFactory resourceFactory;

    public DetailRouteListItem(@Nonnull BookingLocationResourceFactory resourceFactory) {
        this.resourceFactory = resourceFactory;
    }

    public List<AddressItem> getAddressItemList() {
        return addressItemList;
    }

    /**
     * An empty customTitle selects the type's default pick title. The location's title becomes the
     * address line and its subtitle becomes the city line.
     */
    public void addItem(@Nonnull BookingLocation address,
                        @Nullable OnClickedListener onActiveBookingCardClickedListener,
                        @Nonnull String customTitle,
                        @Nullable OnClickedListener onLocationDetailClickedListener,
                        boolean showLocalTimeLabel) {
        BookingLocationResourceFactory.Resource resource = resourceFactory.getResource(address.getType());
        this.addressItemList.add(
            new AddressItem(
                customTitle.isEmpty() ? resource.getPickDetailTitle() : customTitle,
                onLocationDetailClickedListener,
                address.getLocation().getTitle(),
                address.getLocation().getSubtitle(),
                resource.getBookingIndicator(),
                showLocalTimeLabel,
                onActiveBookingCardClickedListener));
    }

    public void addConfirmItem(@Nonnull BookingLocation address,
                               @Nullable OnClickedListener onActiveBookingCardClickedListener,
                               @Nullable OnClickedListener onLocationDetailClickedListener) {
        // Confirm items always use the default title and no local-time label, and they can carry a
        // location-detail listener.
        addItem(address, onActiveBookingCardClickedListener, "", onLocationDetailClickedListener, false);
    }

    public void addDetailItem(
        @Nonnull BookingLocation address,
        boolean showLocalTimeLabel,
        @Nonnull String customTitle,
        @Nullable OnClickedListener onActiveBookingCardClickedListener
    ) {
        // Detail items never get a location-detail listener; only their main click can be set.
        addItem(address, onActiveBookingCardClickedListener, customTitle, null, showLocalTimeLabel);
    }

    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }

    @Override
    public void invalidate() {
        // Clears each item's main click listener, so each item's hasAction returns false
        // afterwards; the location-detail listener is final and stays.
        for (AddressItem item : this.addressItemList) {
            item.invalidate();
        }
    }

    public static class AddressItem {
        @Nonnull
        private final String address;
        @Nonnull
        private final String city;
        @Nullable
        private final OnClickedListener onLocationDetailClickedListener;
        /**
         * Not final, because invalidate sets it to null.
         */
        @Nullable
        private OnClickedListener onClickedListener;
        @Nonnull
        private final Bitmap indicator;
        @Nonnull
        private final String title;
        private final boolean showLocalTimeLabel;

        public AddressItem(@Nonnull String title,
                           @Nullable OnClickedListener onLocationDetailClickedListener,
                           @Nonnull String address,
                           @Nonnull String city,
                           @Nonnull Bitmap indicator,
                           boolean showLocalTimeLabel,
                           @Nullable OnClickedListener onClickedListener) {
            this.address = address;
            this.city = city;
            this.indicator = indicator;
            this.title = title;
            this.onLocationDetailClickedListener = onLocationDetailClickedListener;
            this.showLocalTimeLabel = showLocalTimeLabel;
            this.onClickedListener = onClickedListener;
        }

        @Nonnull
        public android.graphics.Bitmap getIndicator() {
            return indicator;
        }

        @Nonnull
        public String getTitle() {
            return title;
        }

        public boolean hasLocationDetailAction() {
            return onLocationDetailClickedListener != null;
        }

        /**
         * Does nothing when no listener was given, so callers need not check
         * hasLocationDetailAction first.
         */
        public void doOnLocationDetailClick() {
            if (onLocationDetailClickedListener != null) {
                onLocationDetailClickedListener.onClick();
            }
        }

        @Nonnull
        public String getAddress() {
            return address;
        }

        @Nonnull
        public String getCity() {
            return city;
        }

        public boolean getIsLocalTime() {
            return showLocalTimeLabel;
        }

        public boolean hasAction() {
            return onClickedListener != null;
        }

        public void doOnClick() {
            if (onClickedListener != null) {
                onClickedListener.onClick();
            }
        }

        public void invalidate() {
            this.onClickedListener = null;
        }
    }

    @Override
    public boolean hasAction() {
        // Always false for the row as a whole; actions are reported per stop through hasAction and
        // hasLocationDetailAction on each AddressItem.
        return false;
    }
}
