/*
 * Immutable data row for a booking status: title, subtitle, flags for showing a progress bar and a
 * driver rating, optional extra text and an optional trip rating. It is bound through the Binder
 * and keyed to DetailStatusViewHolder, and it never reports an action.
 */
package com.landavik.content.booking.details.list.item;

import android.text.TextUtils;

import com.landavik.content.booking.details.list.viewholder.DetailStatusViewHolder;
import com.landavik.tools.factory.FactoryKey;

@FactoryKey(DetailStatusViewHolder.class)
public class DetailStatusListItem implements DetailListItem {

    private final String title;
    private final String subtitle;
    /**
     * Boxed, so it can hold null, but getDriverRating unboxes it to a double, and that call throws
     * a NullPointerException when the stored value is null.
     */
    private final Double driverRating;
    private final boolean showProgressBar;
    private final boolean showDriverRating;
    private final String additionalInformation;
    /**
     * Boxed and returned as it is, so a null passed to the constructor reaches the caller
     * unchanged.
     */
    private final Integer tripRating;

    public DetailStatusListItem(String title, String subtitle, Double driverRating, boolean showProgressBar, boolean showDriverRating, String additionalInformation, Integer tripRating) {
        this.title = title;
        this.subtitle = subtitle;
        this.tripRating = tripRating;
        this.showProgressBar = showProgressBar;
        this.driverRating = driverRating;
        this.showDriverRating = showDriverRating;
        this.additionalInformation = additionalInformation;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public double getDriverRating() {
        return driverRating;
    }

    public boolean showProgressBar() {
        return showProgressBar;
    }

    public boolean showRating() {
        return showDriverRating;
    }

    public String getAdditionalInformation() {
        return additionalInformation;
    }

    public boolean hasAdditionalInformation() {
        // False for null as well as for an empty string.
        return !TextUtils.isEmpty(additionalInformation);
    }

    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }

    @Override
    public void invalidate() {
        // No-op.
    }

    public Integer getTripRating() {
        return tripRating;
    }

    @Override
    public boolean hasAction() {
        return false;
    }
}
