/*
 * Holds the campaign code row's data and its listener. It shares DetailActionViewHolder with the
 * plain action rows, so DetailViewHolderFactory gives both the same layout id. invalidate drops
 * the listener, making hasAction false and doOnClick a no-op.
 */
package com.landavik.content.booking.details.list.item;

import androidx.annotation.StringRes;

import com.landavik.content.booking.details.list.viewholder.DetailActionViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * The campaign code row: the active discount's title, or the label that asks for a code.
 */
@FactoryKey(DetailActionViewHolder.class)
public class DetailDiscountListItem implements DetailListItem {

    /**
     * Kept as a resource id, not a string, so the text is resolved by whoever binds the row.
     */
    @StringRes
    private final int addLabel;
    @Nullable
    private final String title;
    @Nullable
    private OnClickedListener onClickedListener;

    public DetailDiscountListItem(@StringRes int addLabel, @Nullable String title, @Nullable OnClickedListener onClickedListener) {
        this.addLabel = addLabel;
        this.title = title;
        this.onClickedListener = onClickedListener;
    }

    @StringRes
    public int getAddLabel() {
        return addLabel;
    }

    @Nullable
    public String getTitle() {
        return title;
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

    /**
     * Dispatches to the binder's overload for this item type.
     */
    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }
}
