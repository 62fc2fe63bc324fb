/*
 * Binds a price item to the price row in three steps: the payment icon and title from the item's
 * payment display model, then the price, estimate label and struck initial price, then the arrow
 * and tap handling. Each bind sets the visibility of the price, estimate, initial price and arrow
 * views, so a reused holder carries none of them over.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landavik.R;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailPriceListItem;

/**
 * The payment method, and the price with its struck-through initial price and estimate label; an
 * arrow when the payment can be changed from here.
 */
@DetailViewHolderLayout(R.layout.booking_detail_price_item)
public class DetailPriceViewHolder extends DetailItemViewHolder {

    private final ImageView paymentIcon;
    private final TextView payment;
    private final TextView price;
    private final TextView initialPrice;
    private final View estimatedLabel;
    private final View arrow;

    public DetailPriceViewHolder(View itemView) {
        super(itemView);
        paymentIcon = itemView.findViewById(R.id.booking_detail_item_icon);
        payment = itemView.findViewById(R.id.booking_detail_item_title);
        price = itemView.findViewById(R.id.booking_detail_item_price);
        initialPrice = itemView.findViewById(R.id.booking_detail_item_initial_price);
        estimatedLabel = itemView.findViewById(R.id.booking_detail_item_estimated_label);
        arrow = itemView.findViewById(R.id.booking_detail_item_arrow);
        // The strike-through is set once here and OR-ed into the existing flags, so other paint
        // flags are kept and every bind reuses it.
        initialPrice.setPaintFlags(initialPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    @Override
    public void onBind(DetailPriceListItem item) {
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
        }
        paymentIcon.setImageResource(item.getPaymentDisplayModel().getImageResource());
        payment.setText(item.getPaymentDisplayModel().getTitle(new AndroidTranslate(getItemView().getContext())));
        // showPrice needs both the flag and a non-null price. The estimate label is only ever
        // shown beside a price.
        if (item.showPrice()) {
            price.setText(item.getPrice());
            price.setVisibility(View.VISIBLE);
            estimatedLabel.setVisibility(item.isEstimated() ? View.VISIBLE : View.GONE);
        } else {
            price.setVisibility(View.GONE);
            estimatedLabel.setVisibility(View.GONE);
        }
        initialPrice.setText(item.getInitialPrice());
        // For example, price 12 with initial 15 shows both values. A row from
        // createWithOnlyPaymentData has neither, so both stay hidden.
        initialPrice.setVisibility(item.showPrice() && item.hasInitialPrice() ? View.VISIBLE : View.GONE);

        // The arrow also needs editable, but the tap below needs only a listener. A non-editable
        // row with a listener is therefore tappable without an arrow.
        arrow.setVisibility(item.isEditable() && item.hasAction() ? View.VISIBLE : View.INVISIBLE);
        if (item.hasAction()) {
            getItemView().setOnClickListener(view -> item.doOnClick());
        } else {
            // Removing the listener does not undo clickable, hence the explicit
            // setClickable(false).
            getItemView().setOnClickListener(null);
            getItemView().setClickable(false);
        }
    }
}
