/*
 * Row for rating a trip, bound through the Binder and keyed to DetailRatingStatusViewHolder; it
 * counts as actionable only when a rating listener was given, and invalidate leaves that listener
 * in place.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailRatingStatusViewHolder;
import com.landavik.tools.factory.FactoryKey;

@FactoryKey(DetailRatingStatusViewHolder.class)
public class DetailRatingStatusListItem implements DetailListItem {

    private OnRatingClickListener onRatingClickListener;

    public DetailRatingStatusListItem(OnRatingClickListener onRatingClickListener) {
        this.onRatingClickListener = onRatingClickListener;
    }

    @Override
    public boolean hasAction() {
        return onRatingClickListener != null;
    }

    @Override
    public void invalidate() {
        // No-op.
    }

    public OnRatingClickListener getAction() {
        return onRatingClickListener;
    }

    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }
}
