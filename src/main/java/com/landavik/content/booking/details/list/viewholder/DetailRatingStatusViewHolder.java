/*
 * Connects a rating-status list item to the star rating bar in its row. Binding stores the item
 * and registers this holder as the bar's click callback. Each star click is then forwarded to the
 * item's action with the star count and the bar itself.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.view.View;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailRatingStatusListItem;
import com.landavik.customviews.LandavikRatingBar;
import com.landavik.databinding.BookingDetailRatingStatusBinding;

@DetailViewHolderLayout(R.layout.booking_detail_rating_status)
public class DetailRatingStatusViewHolder extends DetailItemViewHolder implements LandavikRatingBar.OnClickCallback {

    private final BookingDetailRatingStatusBinding binding;

    /**
     * Package-private and set only in onBind. onStarClicked reads it, so a click reaches the item
     * that was bound last.
     */
    DetailRatingStatusListItem item;

    public DetailRatingStatusViewHolder(View itemView) {
        super(itemView);
        binding = BookingDetailRatingStatusBinding.bind(itemView);
    }

    @Override
    public void onBind(DetailRatingStatusListItem ratingStatus) {
        this.item = ratingStatus;
        binding.ratingBar.setOnClickCallback(this);
    }

    @Override
    public void onStarClicked(int starCount) {
        item.getAction().onRatingClicked(starCount, binding.ratingBar);
    }
}
