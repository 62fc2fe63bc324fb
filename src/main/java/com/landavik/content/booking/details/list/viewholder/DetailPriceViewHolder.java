package com.landavik.content.booking.details.list.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailPriceListItem;

/**
 * The payment row: the price with its struck-through initial price and estimate label, and an
 * arrow when the payment can be changed from here.
 */
@DetailViewHolderLayout(R.layout.booking_detail_price_item)
public class DetailPriceViewHolder extends DetailItemViewHolder {

    private final TextView price;
    private final TextView initialPrice;
    private final View estimatedLabel;
    private final View arrow;

    public DetailPriceViewHolder(View itemView) {
        super(itemView);
        price = itemView.findViewById(R.id.booking_detail_item_price);
        initialPrice = itemView.findViewById(R.id.booking_detail_item_initial_price);
        estimatedLabel = itemView.findViewById(R.id.booking_detail_item_estimated_label);
        arrow = itemView.findViewById(R.id.booking_detail_item_arrow);
        initialPrice.setPaintFlags(initialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBind(DetailPriceListItem item) {
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
        }
        if (item.showPrice()) {
            price.setText(item.getPrice());
            price.setVisibility(View.VISIBLE);
            estimatedLabel.setVisibility(item.isEstimated() ? View.VISIBLE : View.GONE);
        } else {
            price.setVisibility(View.GONE);
            estimatedLabel.setVisibility(View.GONE);
        }
        initialPrice.setText(item.getInitialPrice());
        initialPrice.setVisibility(item.showPrice() && item.hasInitialPrice() ? View.VISIBLE : View.GONE);

        arrow.setVisibility(item.isEditable() && item.hasAction() ? View.VISIBLE : View.INVISIBLE);
        if (item.hasAction()) {
            getItemView().setOnClickListener(view -> item.doOnClick());
        } else {
            getItemView().setOnClickListener(null);
            getItemView().setClickable(false);
        }
    }
}
