/*
 * Carries a sub product row's title, description and selectable flag, plus an optional click
 * listener, for a binder to show. The listener is the only mutable state. hasAction is true
 * exactly while it is set, and doOnClick calls it only then. invalidate clears it, after which the
 * row has no action and clicks do nothing.
 */
package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailActionViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * The sub product row: its title and description; selectable when there are several sub products
 * to choose from.
 */
@FactoryKey(DetailActionViewHolder.class)
public class DetailOrderProductOptionItem implements DetailListItem {

    private final String title;
    private final String description;
    private final boolean selectable;
    @Nullable
    private OnClickedListener onClickedListener;

    public DetailOrderProductOptionItem(String title, String description, boolean selectable,
                                        @Nullable OnClickedListener onClickedListener) {
        this.title = title;
        this.description = description;
        this.selectable = selectable;
        this.onClickedListener = onClickedListener;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public boolean isSelectable() {
        return selectable;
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
        // Overload resolution on this class's static type picks the binder's onBind for this item,
        // so each row type reaches its own bind method.
        binder.onBind(this);
    }
}
