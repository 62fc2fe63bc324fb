/*
 * Holds the data of one tappable row and the listener it runs. Its FactoryKey names
 * DetailActionViewHolder, which DetailViewHolderFactory builds for it. invalidate drops the
 * listener, after which hasAction is false and doOnClick does nothing.
 */
package com.landavik.content.booking.details.list.item;

import androidx.annotation.DrawableRes;

import com.landavik.content.booking.details.list.viewholder.DetailActionViewHolder;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * A row with an icon, a title and an optional subtitle that runs an action when tapped.
 */
@FactoryKey(DetailActionViewHolder.class)
public class DetailActionListItem implements DetailListItem {

    @DrawableRes
    private final int icon;
    private final String title;
    @Nullable
    private final String subtitle;
    /**
     * Not final so invalidate can clear it.
     */
    @Nullable
    private OnClickedListener onClickedListener;

    public DetailActionListItem(@DrawableRes int icon, String title, @Nullable String subtitle,
                                @Nullable OnClickedListener onClickedListener) {
        this.icon = icon;
        this.title = title;
        this.subtitle = subtitle;
        this.onClickedListener = onClickedListener;
    }

    @DrawableRes
    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    @Nullable
    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Does nothing when no listener was given or it has been dropped.
     */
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
