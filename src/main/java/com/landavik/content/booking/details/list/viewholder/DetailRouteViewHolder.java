/*
 * Draws a route item as a vertical run of address rows built inside the holder's own root view
 * group. Each onBind clears that container and inflates one row per address. It passes each row
 * its position, so the connectors and separators join the rows into a single line.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.view.LayoutInflater;
import android.view.View;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailRouteListItem;
import com.landavik.databinding.BookingDetailPickItemBinding;
import com.landavik.databinding.DialogBooktripBinding;

import java.util.List;

@DetailViewHolderLayout(R.layout.dialog_booktrip)
public class DetailRouteViewHolder extends DetailItemViewHolder {

    private final DialogBooktripBinding binding;

    public DetailRouteViewHolder(View itemView) {
        super(itemView);
        binding = DialogBooktripBinding.bind(itemView);
    }

    /**
     * Inflates with attachToRoot false so the binding's root is the row itself, then adds the row
     * to the container explicitly. The row stays hidden until AddressViewHolder.onBind makes it
     * visible.
     */
    private AddressViewHolder createAddressViewHolder() {
        BookingDetailPickItemBinding addressItemBinding = BookingDetailPickItemBinding.inflate(LayoutInflater.from(getItemView().getContext()), binding.getRoot(), false);
        binding.getRoot().addView(addressItemBinding.getRoot());
        return new AddressViewHolder(addressItemBinding);
    }

    @Override
    public void onBind(DetailRouteListItem detailRouteListItem) {
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
        }
        // Rows are rebuilt from scratch on each bind, so a reused holder never keeps rows from an
        // earlier item.
        binding.getRoot().removeAllViews();

        List<DetailRouteListItem.AddressItem> addressItemList = detailRouteListItem.getAddressItemList();
        int itemCount = addressItemList.size();
        for (int i = 0; i < itemCount; i++) {
            DetailRouteListItem.AddressItem addressItem = addressItemList.get(i);
            AddressViewHolder addressViewHolder = createAddressViewHolder();
            // For three addresses, row 0 is first, row 2 is last and row 1 is neither. A single
            // address is both first and last, so it gets no connectors and no separator.
            boolean first = i == 0;
            boolean last = i == itemCount-1;
            addressViewHolder.onBind(addressItem, first, last);
        }
    }


    static class AddressViewHolder {
        private final BookingDetailPickItemBinding binding;

        AddressViewHolder(BookingDetailPickItemBinding binding) {
            this.binding = binding;

            // Hidden on creation; onBind shows it again only after every field has been filled.
            this.binding.getRoot().setVisibility(View.GONE);
        }

        public void onBind(DetailRouteListItem.AddressItem addressItem, boolean first, boolean last) {
            binding.bookingDetailItemIndicatorImage.setImageBitmap(addressItem.getIndicator());
            binding.bookingDetailItemTitle.setText(addressItem.getTitle());
            // The message icon is shown and wired only when the address offers a location-detail
            // action; otherwise it is hidden and made non-clickable.
            if (addressItem.hasLocationDetailAction()) {
                binding.bookingDetailItemMessageIcon.setVisibility(View.VISIBLE);
                binding.bookingDetailItemMessageIcon.setOnClickListener(view -> addressItem.doOnLocationDetailClick());
            } else {
                binding.bookingDetailItemMessageIcon.setVisibility(View.GONE);
                binding.bookingDetailItemMessageIcon.setClickable(false);
            }
            binding.bookingDetailItemAddress.setText(addressItem.getAddress());
            binding.bookingDetailItemCity.setText(addressItem.getCity());
            // The separator follows the last flag: every row but the last shows one.
            binding.bookingDetailItemBottomSeparator.setVisibility(last ? View.GONE : View.VISIBLE);
            // The top connector is hidden on the first row and the bottom one on the last, so the
            // line starts at the first address and ends at the last.
            binding.bookingDetailItemTopConnector.setVisibility(first ? View.GONE : View.VISIBLE);
            binding.bookingDetailItemBottomConnector.setVisibility(last ? View.GONE : View.VISIBLE);

            // setOnClickListener also makes the row clickable; without an action the row is
            // explicitly set non-clickable.
            if (addressItem.hasAction()) {
                binding.getRoot().setOnClickListener(view -> addressItem.doOnClick());
            } else {
                binding.getRoot().setClickable(false);
            }

            binding.getRoot().setVisibility(View.VISIBLE);
            binding.bookingDetailItemLocalTimeLabel.setVisibility(addressItem.getIsLocalTime() ? View.VISIBLE : View.GONE);
        }
    }

}
