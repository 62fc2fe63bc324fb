/*
 * Carries the values of the trip time row: the now flag, the pickup and arrival labels, the time
 * zone hint flag, an optional ride duration and an optional click listener. All but the listener
 * are fixed at construction. invalidate clears the listener, so hasAction turns false and
 * doOnClick no longer calls anything.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailWhenViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * When the trip starts: "now" or the pickup time, the estimated arrival and ride duration, and a
 * hint when the pickup is in another time zone than the phone's.
 */
@FactoryKey(DetailWhenViewHolder.class)
public class DetailWhenListItem implements DetailListItem {

    /**
     * When true, the when view holder shows its own now text, and pickupTimeLabel is not
     * displayed.
     */
    private final boolean isNow;
    private final String pickupTimeLabel;
    private final String estimatedArrivalLabel;
    private final boolean showTimeZoneInfo;
    /**
     * Null or empty leaves the second line with only the arrival label; when both are present, the
     * view holder joins them with a dot.
     */
    @Nullable
    private final String estimatedRideDurationLabel;
    @Nullable
    private OnClickedListener onClickedListener;

    public DetailWhenListItem(boolean isNow, String pickupTimeLabel, String estimatedArrivalLabel,
                              boolean showTimeZoneInfo, @Nullable String estimatedRideDurationLabel,
                              @Nullable OnClickedListener onClickedListener) {
        this.isNow = isNow;
        this.pickupTimeLabel = pickupTimeLabel;
        this.estimatedArrivalLabel = estimatedArrivalLabel;
        this.showTimeZoneInfo = showTimeZoneInfo;
        this.estimatedRideDurationLabel = estimatedRideDurationLabel;
        this.onClickedListener = onClickedListener;
    }

    public boolean isNow() {
        return isNow;
    }

    public String getPickupTimeLabel() {
        return pickupTimeLabel;
    }

    public String getEstimatedArrivalLabel() {
        return estimatedArrivalLabel;
    }

    public boolean showTimeZoneInfo() {
        return showTimeZoneInfo;
    }

    @Nullable
    public String getEstimatedRideDurationLabel() {
        return estimatedRideDurationLabel;
    }

    public void doOnClick() {
        if (onClickedListener != null) {
            onClickedListener.onClick();
        }
    }

    @Override
    public boolean hasAction() {
        return onClickedListener != null;
    }

    @Override
    public void invalidate() {
        onClickedListener = null;
    }

    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }
}
