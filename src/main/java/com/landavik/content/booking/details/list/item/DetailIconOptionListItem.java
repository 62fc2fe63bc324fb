/*
 * Carries an option row's icon, label id, text and listener to DetailActionViewHolder, the holder
 * its FactoryKey names. The listener is its only mutable state. invalidate clears it, after which
 * hasAction reports false and doOnClick returns without acting.
 */
package com.landavik.content.booking.details.list.item;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.landavik.content.booking.details.list.viewholder.DetailActionViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * An option row with an icon. It shows its text, or its label while the option has no text yet
 * (for example no flight number or message to the driver).
 */
@FactoryKey(DetailActionViewHolder.class)
public class DetailIconOptionListItem implements DetailListItem {

    @DrawableRes
    private final int icon;
    @StringRes
    private final int label;
    /**
     * Both text and label id are carried so the binder can choose between them; null text is the
     * unset case.
     */
    @Nullable
    private final String text;
    @Nullable
    private OnClickedListener onClickedListener;

    /**
     * The listener may be null for a row that never acts; hasAction is then false from the start.
     */
    public DetailIconOptionListItem(@DrawableRes int icon, @StringRes int label, @Nullable String text,
                                    @Nullable OnClickedListener onClickedListener) {
        this.icon = icon;
        this.label = label;
        this.text = text;
        this.onClickedListener = onClickedListener;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    @StringRes
    public int getLabel() {
        return label;
    }

    @Nullable
    public String getText() {
        return text;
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
     * Passes itself to the binder's overload for DetailIconOptionListItem.
     */
    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }
}
