/*
 * Builds a vertical stack of child views inside a given ViewGroup from a list of detail items,
 * with one view holder per item, and reports a peek height once layout has run. updateData
 * replaces all children and registers a one-shot global layout listener. After the next layout
 * pass that listener measures the children and hands the result to the OnViewUpdated callback.
 * invalidate rebinds each item to the holder created for it at the same index, so it depends on
 * updateData having built the holders for the same list.
 */
package com.landavik.content.booking.details.list;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.landavik.content.booking.details.list.item.DetailEditBookingListItem;
import com.landavik.content.booking.details.list.item.DetailListItem;
import com.landavik.content.booking.details.list.item.DetailOrderProductOptionItem;
import com.landavik.content.booking.details.list.item.DetailPassengersListItem;
import com.landavik.content.booking.details.list.item.DetailPriceListItem;
import com.landavik.content.booking.details.list.item.DetailRatingStatusListItem;
import com.landavik.content.booking.details.list.item.DetailRouteListItem;
import com.landavik.content.booking.details.list.item.DetailStatusListItem;
import com.landavik.content.booking.details.list.item.DetailWhenListItem;
import com.landavik.content.booking.details.list.viewholder.DetailItemViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DetailListAdapter {

    /**
     * Item classes whose views count at full height toward the peek height. They are matched by
     * exact runtime class through getClass, so a subclass of one of these is not counted.
     */
    private static Set<Class<? extends DetailListItem>> peekHeightItemsToCount = new HashSet<>();

    static {
        Collections.addAll(peekHeightItemsToCount,
                DetailEditBookingListItem.class,
                DetailRouteListItem.class,
                DetailStatusListItem.class,
                DetailWhenListItem.class,
                DetailPriceListItem.class,
                DetailOrderProductOptionItem.class,
                DetailPassengersListItem.class,
                DetailRatingStatusListItem.class);
    }

    private final List<DetailItemViewHolder> detailItemViewHolders = new ArrayList<>();
    private final DetailViewHolderFactory detailViewHolderFactory;
    private final ViewGroup parent;
    private List<DetailListItem> detailListItems = new ArrayList<>();
    private OnViewUpdated onViewUpdated;

    public DetailListAdapter(ViewGroup parent) {
        this.parent = parent;
        this.detailViewHolderFactory = new DetailViewHolderFactory(parent.getContext());
    }

    public void setOnViewUpdated(OnViewUpdated onViewUpdated) {
        this.onViewUpdated = onViewUpdated;
    }

    public void updateData(List<DetailListItem> detailListItems) {
        // Clearing the old views and holders first keeps children, holders and items
        // index-aligned, which invalidate and calculatePeekHeight rely on.
        parent.removeAllViews();
        detailItemViewHolders.clear();

        // Registered before the views are added, so the layout pass that measures them triggers
        // the calculation. Each updateData call adds its own listener.
        parent.getViewTreeObserver().addOnGlobalLayoutListener(new CalculatePeekHeightOnGlobalLayoutListener());
        // Keeps the caller's list itself, not a copy, so later changes to it are seen by
        // invalidate and calculatePeekHeight.
        this.detailListItems = detailListItems;

        for (int i = 0; i < detailListItems.size(); i++) {
            DetailListItem detailListItem = detailListItems.get(i);
            Class<? extends DetailListItem> itemClass = detailListItem.getClass();
            // The factory maps the item's class to a view type id, and create builds the matching
            // holder for that id.
            int id = detailViewHolderFactory.getId(itemClass);
            DetailItemViewHolder viewHolder = detailViewHolderFactory.create(parent, id);
            parent.addView(viewHolder.getItemView());
            detailItemViewHolders.add(viewHolder);
            // Only the holder at index 0 is flagged as the first view.
            viewHolder.setFirstView(i == 0);

            detailListItem.onBind(viewHolder);
        }
    }

    /**
     * Refreshes items in place without recreating views by calling each item's invalidate and then
     * rebinding it to its existing holder. Before any updateData call both lists are empty, so
     * nothing happens.
     */
    public void invalidate() {
        for (int i = 0; i < detailListItems.size(); i++) {
            DetailListItem detailListItem = detailListItems.get(i);
            DetailItemViewHolder viewHolder = detailItemViewHolders.get(i);
            detailListItem.invalidate();
            detailListItem.onBind(viewHolder);
        }
    }

    public interface OnViewUpdated {
        void onPeekHeightUpdated(int peekHeight);
    }

    private class CalculatePeekHeightOnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Removing itself first makes the listener fire only once, so later layout passes do
            // not recompute the peek height.
            parent.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            // With no callback set, the measured height is simply dropped for this layout.
            if (onViewUpdated != null) {
                onViewUpdated.onPeekHeightUpdated(calculatePeekHeight());
            }
        }
    }

    // Sums the heights of the leading counted items, plus 60% of the first item that is not counted.
    private int calculatePeekHeight() {
        // Taking the smaller count keeps both getChildAt and detailListItems.get within range if
        // the two ever differ.
        int childCount = Math.min(parent.getChildCount(), detailListItems.size());

        int peekHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            DetailListItem detailListItem = detailListItems.get(i);
            // Example: route 100px and status 80px are counted, then an uncounted item of 200px
            // adds 120, giving 300. If every item is counted, the result is the sum of all
            // heights.
            if (!peekHeightItemsToCount.contains(detailListItem.getClass())) {
                // The cast truncates, so 0.6 of 105px adds 63.
                peekHeight += (int) (0.6f * child.getHeight());
                break;
            } else {
                peekHeight += child.getHeight();
            }
        }
        return peekHeight;
    }
}
