/*
 * Builds the action rows for a trip's card. Each public method picks one icon and one title string
 * and passes them, with the caller's listener, through action. So every row made here is a
 * DetailActionListItem with no subtitle. Each call makes one new row; which rows are built, and in
 * what order, is decided by the caller.
 */
package com.landavik.content.booking.details.list.item;

import android.content.Context;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.landavik.R;
import com.landavik.content.booking.details.list.item.DetailListItem.OnClickedListener;

import javax.inject.Inject;

/**
 * The action rows of a booked or past trip's card.
 */
public class BookingCardDetailsListItemViewFactory {

    /**
     * Used only to resolve the row titles in action.
     */
    private final Context context;

    @Inject
    public BookingCardDetailsListItemViewFactory(Context context) {
        this.context = context;
    }

    public DetailListItem createDetailsActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_details, R.string.booking_card_action_details, onClickedListener);
    }

    public DetailListItem createEditTripActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_edit, R.string.booking_card_action_edit_trip, onClickedListener);
    }

    public DetailListItem createCallCustomerActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_call, R.string.booking_card_action_call_support, onClickedListener);
    }

    public DetailListItem createBookAgainActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_book_again, R.string.booking_card_action_book_again, onClickedListener);
    }

    public DetailListItem createBookReturnTripActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_return_trip, R.string.booking_card_action_book_return_trip, onClickedListener);
    }

    public DetailListItem createEmailTripDetailsActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_email, R.string.booking_card_action_email_trip, onClickedListener);
    }

    public DetailListItem createCancelTripActionListItem(OnClickedListener onClickedListener) {
        return action(R.drawable.booking_card_cancel, R.string.booking_card_action_cancel_trip, onClickedListener);
    }

    /**
     * The title is resolved once, when the item is built, so the row keeps that text afterwards;
     * the subtitle passed is always null.
     */
    private DetailListItem action(@DrawableRes int icon, @StringRes int title, OnClickedListener onClickedListener) {
        return new DetailActionListItem(icon, context.getString(title), null, onClickedListener);
    }
}
