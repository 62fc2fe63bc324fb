/*
 * Binds the edit booking row, whose layout is named by the annotation. Binding reads nothing from
 * the item; it only gives the first view the list background.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.view.View;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailEditBookingListItem;

@DetailViewHolderLayout(R.layout.booking_detail_edit_item)
public class DetailEditBookingViewHolder extends DetailItemViewHolder {

    public DetailEditBookingViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onBind(DetailEditBookingListItem editBooking) {
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
        }
    }
}
