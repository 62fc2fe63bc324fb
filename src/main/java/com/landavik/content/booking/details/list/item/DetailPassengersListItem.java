/*
 * Carries the passengers row's chosen option name, which is null while none is chosen, and an
 * optional click listener; instances are made through createWith. The listener is the only mutable
 * state. hasAction is true exactly while it is set, doOnClick calls it only then, and invalidate
 * clears it so the row loses its action.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailActionViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * The passengers row of an order that needs a passenger option: the chosen option's name, or none
 * yet.
 */
@FactoryKey(DetailActionViewHolder.class)
public class DetailPassengersListItem implements DetailListItem {

    /**
     * Null means no option yet; the action view holder then hides the subtitle line.
     */
    @Nullable
    private final String passengerOptionName;
    @Nullable
    private OnClickedListener onClickedListener;

    private DetailPassengersListItem(@Nullable String passengerOptionName, @Nullable OnClickedListener onClickedListener) {
        this.passengerOptionName = passengerOptionName;
        this.onClickedListener = onClickedListener;
    }

    public static DetailPassengersListItem createWith(@Nullable String passengerOptionName, @Nullable OnClickedListener onClickedListener) {
        return new DetailPassengersListItem(passengerOptionName, onClickedListener);
    }

    @Nullable
    public String getPassengerOptionName() {
        return passengerOptionName;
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
