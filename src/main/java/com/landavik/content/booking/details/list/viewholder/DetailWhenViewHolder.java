package com.landavik.content.booking.details.list.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailWhenListItem;

/**
 * Shows "now" or the pickup time, then the estimated arrival and ride duration, and the local
 * time label when the pickup is in another time zone.
 */
@DetailViewHolderLayout(R.layout.booking_detail_when_item)
public class DetailWhenViewHolder extends DetailItemViewHolder {

    private final TextView title;
    private final TextView subtitle;
    private final View localTimeLabel;

    public DetailWhenViewHolder(View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.booking_detail_item_title);
        subtitle = itemView.findViewById(R.id.booking_confirm_item_subtitle);
        localTimeLabel = itemView.findViewById(R.id.booking_detail_item_local_time_label);
    }

    @Override
    public void onBind(DetailWhenListItem when) {
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
        }
        // With isNow, the pickup time label is ignored.
        title.setText(when.isNow() ? getItemView().getContext().getString(R.string.booking_confirm_now) : when.getPickupTimeLabel());

        // The arrival and the ride duration share the second line, e.g. "Arrival about 10:23 · 23 min".
        String details = when.getEstimatedArrivalLabel();
        if (!TextUtils.isEmpty(when.getEstimatedRideDurationLabel())) {
            // With no arrival label, the duration stands alone without a leading separator.
            details = TextUtils.isEmpty(details) ? when.getEstimatedRideDurationLabel() : details + " · " + when.getEstimatedRideDurationLabel();
        }
        subtitle.setText(details);
        // When both labels are empty or null, the second line is hidden entirely.
        subtitle.setVisibility(TextUtils.isEmpty(details) ? View.GONE : View.VISIBLE);
        // Set on every bind, so a reused view never keeps the label from an earlier item.
        localTimeLabel.setVisibility(when.showTimeZoneInfo() ? View.VISIBLE : View.GONE);

        if (when.hasAction()) {
            getItemView().setOnClickListener(view -> when.doOnClick());
        } else {
            getItemView().setOnClickListener(null);
            // Clearing the listener does not undo clickable, so it is turned off here.
            getItemView().setClickable(false);
        }
    }
}
