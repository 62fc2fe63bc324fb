/*
 * Binds the pick-address card's views to the PickAddressView calls. The four taps are forwarded to
 * the listener when one is set, and a layout listener reports the card's height whenever it
 * changes. Two flags, one for the whole interface and one for the progress buttons, are combined
 * in updateEnabled, so a button's state depends on both and not on the last call alone.
 */
package com.landavik.content.booking.pick.viewholder;

import android.view.View;
import android.widget.TextView;

import com.landavik.R;
import com.landavik.content.booking.pick.PickAddressView;

import javax.annotation.Nullable;

/**
 * The pick-address card on its views. "Book now" and "Book later" work only while both the
 * interface and the progress buttons are enabled.
 */
public class PickAddressViewHolder implements PickAddressView {

    private final View root;
    private final TextView addressField;
    private final View searchIcon;
    private final View bookNowButton;
    private final View bookLaterButton;

    /**
     * Null until setListener; taps and height changes before then are dropped.
     */
    @Nullable
    private Listener listener;
    /**
     * Both flags start true, but the views keep their layout state until the first enable or
     * disable call runs updateEnabled.
     */
    private boolean interfaceEnabled = true;
    private boolean progressButtonsEnabled = true;

    public PickAddressViewHolder(View root) {
        this.root = root;
        addressField = root.findViewById(R.id.pick_address_field);
        searchIcon = root.findViewById(R.id.pick_address_search);
        bookNowButton = root.findViewById(R.id.pick_address_book_now);
        bookLaterButton = root.findViewById(R.id.pick_address_book_later);

        addressField.setOnClickListener(view -> {
            if (listener != null) {
                listener.onAddressFieldClicked();
            }
        });
        searchIcon.setOnClickListener(view -> {
            if (listener != null) {
                listener.onSearchIconClicked();
            }
        });
        bookNowButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPickLocationClicked();
            }
        });
        bookLaterButton.setOnClickListener(view -> {
            if (listener != null) {
                listener.onPrebookLocationClicked();
            }
        });
        // Reports only when the height changes: a move without resize reports nothing, a change
        // from 200 to 240 reports 240.
        root.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (listener != null && bottom - top != oldBottom - oldTop) {
                listener.onPickAddressViewHeightUpdated(bottom - top);
            }
        });
    }

    @Override
    public void setListener(@Nullable Listener listener) {
        this.listener = listener;
    }

    @Override
    public void enableInterface() {
        interfaceEnabled = true;
        updateEnabled();
    }

    @Override
    public void disableInterface() {
        interfaceEnabled = false;
        updateEnabled();
    }

    @Override
    public void enableProgressButtons() {
        progressButtonsEnabled = true;
        updateEnabled();
    }

    @Override
    public void disableProgressButtons() {
        progressButtonsEnabled = false;
        updateEnabled();
    }

    private void updateEnabled() {
        addressField.setEnabled(interfaceEnabled);
        searchIcon.setEnabled(interfaceEnabled);
        // For example, with the interface enabled but progress buttons disabled, the address field
        // and search icon work while both book buttons are off.
        bookNowButton.setEnabled(interfaceEnabled && progressButtonsEnabled);
        bookLaterButton.setEnabled(interfaceEnabled && progressButtonsEnabled);
    }

    @Override
    public int getHeight() {
        // A GONE card counts as 0 high, because getHeight on the view would still return its last
        // laid-out height.
        return root.getVisibility() == View.GONE ? 0 : root.getHeight();
    }

    @Override
    public void setSearchingForAddress() {
        addressField.setText(R.string.pick_address_searching);
        // setStreetName does not turn the book buttons back on; enableProgressButtons must be
        // called for that.
        disableProgressButtons();
    }

    @Override
    public void setStreetName(String streetName) {
        addressField.setText(streetName);
    }

    @Override
    public void setUnableToFindFromAddressAtLocation() {
        addressField.setText(R.string.pick_address_not_found);
        // As with searching, the book buttons stay off until enableProgressButtons is called.
        disableProgressButtons();
    }

    @Override
    public void showPreBookButton() {
        bookLaterButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void show(@Nullable Runnable onDone) {
        root.setVisibility(View.VISIBLE);
        // onDone runs right away; the card is not animated.
        if (onDone != null) {
            onDone.run();
        }
    }

    @Override
    public void hide(@Nullable Runnable onDone) {
        root.setVisibility(View.GONE);
        if (onDone != null) {
            onDone.run();
        }
    }
}
