/*
 * Shows a list of vouchers, each with a formatted amount, an expiry line, and markers for the
 * selected voucher and for vouchers whose currency differs from the required one. The host passes
 * the required currency and the selected id at construction, feeds data through update, which
 * diffs the old list against the new one, and receives taps through VoucherItemClickListener.
 * onBindViewHolder decides for each row whether the voucher may be picked and passes that to the
 * holder, which sets colours, icons and the click listener.
 */
package com.landavik.vouchers;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.landavik.R;
import com.landavik.content.base.translate.JodaDateTimeFormatter;
import com.landavik.databinding.VoucherItemBinding;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.LandavikDateTimeFormatter;
import com.landavik.util.Translate;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class VoucherListAdapter extends RecyclerView.Adapter<VoucherListAdapter.VoucherItemHolder> {

    /**
     * Starts empty; update replaces it with the caller's list itself rather than a copy.
     */
    private List<Voucher> vouchers = new ArrayList<>();
    private final LayoutInflater layoutInflater;
    private final Translate translate;
    private VoucherItemClickListener voucherItemClickListener;
    private final boolean fromBooking;
    /**
     * Must be non-null, because bind calls isEmpty on it. An empty string means no voucher is
     * marked as selected.
     */
    private final String selectedVoucherId;
    /**
     * The required currency code; null lets every voucher be picked.
     */
    private final String currency;
    private final Context context;

    /**
     * fromBooking is unboxed into the primitive field, so passing null throws
     * NullPointerException.
     */
    public VoucherListAdapter(LayoutInflater layoutInflater, Translate translate, Boolean fromBooking, String selectedVoucherId, String currency, Context context) {
        this.layoutInflater = layoutInflater;
        this.translate = translate;
        this.fromBooking = fromBooking;
        this.selectedVoucherId = selectedVoucherId;
        this.currency = currency;
        this.context = context;
    }

    @Override
    public VoucherItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        VoucherItemBinding voucherItemBinding = VoucherItemBinding.inflate(layoutInflater, parent, false);
        return new VoucherItemHolder(voucherItemBinding);
    }

    @Override
    public void onBindViewHolder(VoucherItemHolder holder, int position) {
        Voucher model = vouchers.get(position);

        boolean isCurrencySupported = isCurrencySupported(currency, model);
        holder.bind(model, translate, fromBooking, selectedVoucherId, isCurrencySupported, context);
        // Rows without a listener, or in another currency, get their click listener cleared, so a
        // recycled holder does not keep the listener of a row it showed before. For example, a
        // required "SEK" and a voucher in "EUR" give a greyed row that ignores taps.
        if (voucherItemClickListener != null && isCurrencySupported) {
            holder.setOnClickListener(view -> voucherItemClickListener.onVoucherSelected(model));
        } else {
            holder.setOnClickListener(null);
        }
    }

    private boolean isCurrencySupported(String currency, Voucher model) {
        // The comparison is exact and case-sensitive.
        return currency == null || currency.equals(model.getCurrency());
    }

    @Override
    public int getItemCount() {
        return vouchers.size();
    }

    public void setVoucherItemClickListener(VoucherItemClickListener itemClickListener) {
        this.voucherItemClickListener = itemClickListener;
    }

    public void update(List<Voucher> newData) {
        final DiffUtil.DiffResult diffResult =
                DiffUtil.calculateDiff(new DiffCallback(vouchers, newData));
        vouchers = newData;
        diffResult.dispatchUpdatesTo(this);
    }

    @SuppressWarnings("WeakerAccess")
    static class DiffCallback extends DiffUtil.Callback {

        @Nonnull
        private final List<Voucher> oldModels;

        @Nonnull
        private final List<Voucher> newModels;

        DiffCallback(@Nonnull List<Voucher> oldModels, @Nonnull List<Voucher> newModels) {
            this.oldModels = oldModels;
            this.newModels = newModels;
        }

        @Override
        public int getOldListSize() {
            return oldModels.size();
        }

        @Override
        public int getNewListSize() {
            return newModels.size();
        }

        @Override
        public boolean areItemsTheSame(int oldPosition, int newPosition) {
            // Rows are matched by id; a voucher with a null id throws here.
            return oldModels.get(oldPosition).getId().equals(newModels.get(newPosition).getId());
        }

        @Override
        public boolean areContentsTheSame(int oldPosition, int newPosition) {
            // Voucher has no equals override, so contents match only for the same object; a new
            // instance with the same values is treated as changed and rebound.
            return oldModels.get(oldPosition).equals(newModels.get(newPosition));
        }
    }

    public interface VoucherItemClickListener {
        void onVoucherSelected(Voucher voucher);
    }

    public static class VoucherItemHolder extends RecyclerView.ViewHolder {

        private final VoucherItemBinding binding;

        public VoucherItemHolder(VoucherItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(Voucher voucher, Translate translate, Boolean fromBooking, String selectedVoucherId, boolean isCurrencySupported, Context context) {
            // The empty basis means the code is always shown rather than the sign. For example,
            // 49.9 SEK gives "50 SEK".
            String formattedPrice = BookingPriceFormatter.formatPrice(voucher.getAmount(), voucher.getCurrency(), "", false);
            binding.voucherPrice.setText(formattedPrice);

            String formattedDate = JodaDateTimeFormatter.formatDateDefaultLocale(LandavikDateTimeFormatter.Formatter.FullDateWithoutTime, voucher.getValidity());
            // The formatted date is inserted into the translated expiry text.
            String expiryDate = translate.fromId(R.string.menu_voucher_detail_expiry_text, formattedDate);

            binding.voucherExpiryDate.setText(expiryDate);

            //Dont display the arrow icon while selecting from booking screen
            binding.voucherItemArrow.setVisibility(fromBooking ? View.GONE : View.VISIBLE);

            // This runs after the arrow visibility is set, so an unsupported voucher hides the
            // arrow even outside booking, while a supported one keeps the fromBooking choice.
            checkCurrencySupported(isCurrencySupported, context);

            // The selection icon is set in both branches, so a recycled row never keeps a stale
            // mark.
            if (!selectedVoucherId.isEmpty()  && voucher.getId().equals(selectedVoucherId)) {
                binding.voucherSelectedIcon.setVisibility(View.VISIBLE);
            } else {
                binding.voucherSelectedIcon.setVisibility(View.GONE);
            }
        }

        private void checkCurrencySupported(boolean isCurrencySupported, Context context) {
            // With a null context neither branch runs, so the row keeps whatever colours and
            // visibility it had before.
            if (!isCurrencySupported && context != null) {
                int warmGrey = ResourcesCompat.getColor(context.getResources(), R.color.warm_grey, null);
                binding.voucherPrice.setTextColor(warmGrey);
                binding.voucherExpiryDate.setTextColor(warmGrey);
                binding.voucherItemArrow.setVisibility(View.INVISIBLE);
                binding.incompatible.setVisibility(View.VISIBLE);
                int greyBackground = ResourcesCompat.getColor(context.getResources(), R.color.grey_light, null);
                itemView.setBackgroundColor(greyBackground);
            } else if (context != null) {
                // A recycled holder that showed an unsupported voucher gets the normal look back.
                int textColor = ResourcesCompat.getColor(context.getResources(), R.color.brand_accent, null);
                binding.voucherPrice.setTextColor(textColor);
                binding.voucherExpiryDate.setTextColor(textColor);
                binding.incompatible.setVisibility(View.GONE);
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        void setOnClickListener(View.OnClickListener clickListener) {
            itemView.setOnClickListener(clickListener);
        }
    }
}
