/*
 * Shows cancellation reasons as tappable chips in a RecyclerView and tracks at most one selected
 * reason. A tap on the chip of the current selection deselects it; a tap on any other chip makes
 * it the selection and restores the previous chip's unselected background. After each tap the
 * listener learns whether any reason is selected, which the dialog uses to enable its send button.
 * The selection and the last selected chip are adapter fields shared by all view holders, and
 * getSelectedCancelReason hands the selection to the dialog.
 */
package com.landavik.cancellationreason;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landavik.R;
import com.landavik.databinding.BlueChipItemBinding;
import com.landavik.network.models.CancellationReasonsModel;

import java.util.List;

public class CancelReasonAdapter extends RecyclerView.Adapter<CancelReasonAdapter.CancelReasonViewHolder> {

    /**
     * Called after every chip tap, with true when a reason is selected and false when the tap
     * cleared the selection.
     */
    public interface OnItemClickListener {
        void onItemClick(boolean enabled);
    }

    private final List<CancellationReasonsModel> cancelReasons;

    /**
     * Null when nothing is selected; shared across all view holders.
     */
    private CancellationReasonsModel selectedReason;
    private final OnItemClickListener listener;
    /**
     * Chip last given the selected background; its background is reset when another chip is
     * chosen.
     */
    private TextView lastSelectedChip;


    public CancelReasonAdapter(List<CancellationReasonsModel> cancelReasons, OnItemClickListener listener) {
        this.cancelReasons = cancelReasons;
        this.listener = listener;
    }

    @NonNull
    @Override
    public CancelReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new CancelReasonAdapter.CancelReasonViewHolder(BlueChipItemBinding.inflate(LayoutInflater.from(parent.getContext()),
                parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CancelReasonViewHolder holder, int position) {
        holder.bind(cancelReasons.get(position));
    }

    @Override
    public int getItemCount() {
        return cancelReasons.size();
    }

    class CancelReasonViewHolder extends RecyclerView.ViewHolder {

        private final BlueChipItemBinding binding;

        CancelReasonViewHolder(BlueChipItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(final CancellationReasonsModel reason) {
            binding.chip.setText(reason.name);
            binding.chip.setOnClickListener(view -> {
                // The null check must come first because isSelected dereferences selectedReason.
                // Tapping the selected reason again clears the selection and restores the
                // border-only background.
                if (selectedReason != null && isSelected(reason)) {
                    selectedReason = null;
                    Drawable background = ResourcesCompat.getDrawable(itemView.getResources(), R.drawable.rounded_azure_border, null);
                    binding.chip.setBackground(background);

                } else {
                    // Example: with A selected, tapping B resets A's chip to the border
                    // background, records B as the last chip and gives B the filled background.
                    resetSelectedLastChip();

                    selectedReason = reason;
                    Drawable background = ResourcesCompat.getDrawable(itemView.getContext().getResources(),
                            R.drawable.rounded_azure_background_with_border, null);
                    binding.chip.setBackground(background);
                }
                updateSendButton();
            });
        }

        private void updateSendButton() {
            listener.onItemClick(selectedReason != null);
        }

        private void resetSelectedLastChip() {
            if(lastSelectedChip != null) {
                Drawable background = ResourcesCompat.getDrawable(itemView.getContext().getResources(), R.drawable.rounded_azure_border, null);
                lastSelectedChip.setBackground(background);
            }
            lastSelectedChip = binding.chip;
        }

        private boolean isSelected(CancellationReasonsModel reason) {
            // Compares by id with equals, so reason.id must not be null.
            return reason.id.equals(selectedReason.id);
        }
    }

    public CancellationReasonsModel getSelectedCancelReason() {
        return selectedReason;
    }
}
