package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailEditBookingViewHolder;
import com.landavik.tools.factory.FactoryKey;

/**
 * The title row over the card when an existing booking is being edited.
 */
@FactoryKey(DetailEditBookingViewHolder.class)
public class DetailEditBookingListItem implements DetailListItem {

    /**
     * Never tappable: the row holds no listener, so there is nothing for invalidate to clear.
     */
    @Override
    public boolean hasAction() {
        return false;
    }

    @Override
    public void invalidate() {
        // No-op.
    }

    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }
}
