package com.landavik.content.booking.details.list;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavik.content.booking.details.list.item.DetailListItem;
import com.landavik.content.booking.details.list.viewholder.DetailItemViewHolder;
import com.landavik.tools.factory.FactoryKey;

/**
 * Builds the view holder for a detail list item. An item class names its holder with FactoryKey,
 * and the holder names its layout with DetailViewHolderLayout; the layout id is the id handed
 * between getId and create.
 */
public class DetailViewHolderFactory {

    private final LayoutInflater inflater;
    /**
     * Keyed by layout id. Filled only by getId, so create knows only ids that getId has returned.
     * Two holders on one layout: the last one asked for wins.
     */
    private final SparseArray<Class<? extends DetailItemViewHolder>> holderClasses = new SparseArray<>();

    public DetailViewHolderFactory(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * The layout id of the holder the item class names; it also remembers the holder class for
     * create.
     */
    @SuppressWarnings("unchecked")
    public int getId(Class<? extends DetailListItem> itemClass) {
        FactoryKey key = itemClass.getAnnotation(FactoryKey.class);
        if (key == null) {
            throw new IllegalArgumentException("No FactoryKey on " + itemClass.getName());
        }
        // The cast is unchecked, so the class FactoryKey names must extend DetailItemViewHolder.
        Class<? extends DetailItemViewHolder> holderClass = (Class<? extends DetailItemViewHolder>) key.value();
        DetailViewHolderLayout layout = holderClass.getAnnotation(DetailViewHolderLayout.class);
        if (layout == null) {
            throw new IllegalArgumentException("No DetailViewHolderLayout on " + holderClass.getName());
        }
        // Remembered here so create can go from the id back to the holder class.
        holderClasses.put(layout.value(), holderClass);
        return layout.value();
    }

    /**
     * Inflates the layout under parent, without attaching it, and wraps it in its holder.
     */
    public DetailItemViewHolder create(ViewGroup parent, int id) {
        Class<? extends DetailItemViewHolder> holderClass = holderClasses.get(id);
        if (holderClass == null) {
            throw new IllegalArgumentException("No view holder known for layout " + id);
        }
        // The parent only supplies layout params; attaching the view is left to the list.
        View itemView = inflater.inflate(id, parent, false);
        try {
            // The holder needs a public constructor taking the View, since getConstructor finds
            // only public ones.
            return holderClass.getConstructor(View.class).newInstance(itemView);
        } catch (ReflectiveOperationException e) {
            // A missing constructor, an abstract class or a throwing constructor all end up here.
            throw new IllegalStateException("Cannot create " + holderClass.getName(), e);
        }
    }
}
