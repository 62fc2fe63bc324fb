/*
 * Carries the voucher row's title, the chosen voucher's value or null, and an optional click
 * listener. The listener is the only state that changes: invalidate clears it, which turns
 * hasAction false and makes doOnClick do nothing.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailActionViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * The voucher row: its title, and the selected voucher's value when one is chosen.
 */
@FactoryKey(DetailActionViewHolder.class)
public class DetailVoucherOptionListItem implements DetailListItem {

    private final String title;
    /**
     * The action view holder shows this as the subtitle; null or empty hides that line.
     */
    @Nullable
    private final String voucherValue;
    @Nullable
    private OnClickedListener onClickedListener;

    public DetailVoucherOptionListItem(String title, @Nullable String voucherValue, @Nullable OnClickedListener onClickedListener) {
        this.title = title;
        this.voucherValue = voucherValue;
        this.onClickedListener = onClickedListener;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getVoucherValue() {
        return voucherValue;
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
