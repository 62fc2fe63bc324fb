package com.landavik.content.booking.details;

import android.view.View;

import com.landavik.content.booking.details.list.DetailListAdapter;
import com.landavik.content.booking.details.list.item.DetailListItem;
import com.landavik.databinding.BookingDetailBinding;

import java.util.List;

/**
 * The booking card (layout booking_detail): the scrollable list of detail rows and the book
 * button under it.
 */
public class BookingCardViewHolder {

    private final BookingDetailBinding binding;
    private final DetailListAdapter detailListAdapter;

    public BookingCardViewHolder(BookingDetailBinding binding) {
        this.binding = binding;
        // The adapter takes over the row container and fills it with the rows.
        this.detailListAdapter = new DetailListAdapter(binding.bookingConfirmItemList);
    }

    public View getView() {
        return binding.getRoot();
    }

    /**
     * Shows these rows, from the top of the list.
     */
    public void updateData(List<DetailListItem> items) {
        detailListAdapter.updateData(items);
        // Scrolls after the rows are replaced, so the new content shows from the top and not at
        // the old offset.
        binding.bookingConfirmScrollview.scrollTo(0, 0);
    }

    /**
     * Drops the rows' click actions and rebinds them.
     */
    public void invalidate() {
        detailListAdapter.invalidate();
    }

    /**
     * Told the height of the rows that show while the card is collapsed, after each update.
     */
    public void setOnViewUpdated(DetailListAdapter.OnViewUpdated onViewUpdated) {
        detailListAdapter.setOnViewUpdated(onViewUpdated);
    }

    public void setBookButton(String text, View.OnClickListener onClickListener) {
        binding.bookingConfirmBooktripButton.setText(text);
        binding.bookingConfirmBooktripButton.setOnClickListener(onClickListener);
        // Setting the button also shows it again after hideBookButton.
        binding.bookingConfirmBooktripButton.setVisibility(View.VISIBLE);
    }

    public void hideBookButton() {
        // GONE, so the button also takes no room under the list.
        binding.bookingConfirmBooktripButton.setVisibility(View.GONE);
    }

    public void setBookButtonEnabled(boolean enabled) {
        binding.bookingConfirmBooktripButton.setEnabled(enabled);
    }

    public void show() {
        binding.getRoot().setVisibility(View.VISIBLE);
    }

    public void hide() {
        binding.getRoot().setVisibility(View.GONE);
    }
}
