/*
 * Binds six item types to one action row layout. Each overload maps its item to an icon, a title,
 * a subtitle and a tap flag and passes them to show. The item's doOnClick is handed over as a
 * Runnable, so a tap reaches the item's listener, or nothing once the item is invalidated. show
 * sets the icon, texts, visibilities and click state on every bind, so a reused holder keeps none
 * of these from its previous row.
 */
package com.landavik.content.booking.details.list.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.landavik.R;
import com.landavik.content.booking.details.list.DetailViewHolderLayout;
import com.landavik.content.booking.details.list.item.DetailActionListItem;
import com.landavik.content.booking.details.list.item.DetailDiscountListItem;
import com.landavik.content.booking.details.list.item.DetailIconOptionListItem;
import com.landavik.content.booking.details.list.item.DetailOrderProductOptionItem;
import com.landavik.content.booking.details.list.item.DetailPassengersListItem;
import com.landavik.content.booking.details.list.item.DetailVoucherOptionListItem;

/**
 * One row layout for the action and option items: an icon, a title, an optional subtitle and an
 * arrow on rows that can be tapped.
 */
@DetailViewHolderLayout(R.layout.booking_detail_action_item)
public class DetailActionViewHolder extends DetailItemViewHolder {

    private final ImageView icon;
    private final TextView title;
    private final TextView subtitle;
    private final View arrow;

    public DetailActionViewHolder(View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.booking_detail_item_icon);
        title = itemView.findViewById(R.id.booking_detail_item_title);
        subtitle = itemView.findViewById(R.id.booking_confirm_item_subtitle);
        arrow = itemView.findViewById(R.id.booking_detail_item_arrow);
    }

    @Override
    public void onBind(DetailActionListItem item) {
        show(item.getIcon(), item.getTitle(), item.getSubtitle(), item.hasAction(), item::doOnClick);
    }

    @Override
    public void onBind(DetailIconOptionListItem item) {
        // The label stands in while the option has no text.
        String text = item.getText() != null ? item.getText() : getItemView().getContext().getString(item.getLabel());
        show(item.getIcon(), text, null, item.hasAction(), item::doOnClick);
    }

    @Override
    public void onBind(DetailDiscountListItem item) {
        // A discount without a title shows its add label instead, always with the campaign icon
        // and no subtitle.
        String text = item.getTitle() != null ? item.getTitle() : getItemView().getContext().getString(item.getAddLabel());
        show(R.drawable.booking_card_campaign, text, null, item.hasAction(), item::doOnClick);
    }

    @Override
    public void onBind(DetailVoucherOptionListItem item) {
        show(R.drawable.booking_card_voucher, item.getTitle(), item.getVoucherValue(), item.hasAction(), item::doOnClick);
    }

    @Override
    public void onBind(DetailPassengersListItem item) {
        // The title is a fixed string. The chosen option name becomes the subtitle, which is
        // hidden while the name is null.
        show(R.drawable.booking_card_passengers, getItemView().getContext().getString(R.string.booking_confirm_passengers),
                item.getPassengerOptionName(), item.hasAction(), item::doOnClick);
    }

    @Override
    public void onBind(DetailOrderProductOptionItem item) {
        // Icon 0 hides the icon. The row is tappable only when it is both selectable and still has
        // a listener.
        show(0, item.getTitle(), item.getDescription(), item.isSelectable() && item.hasAction(), item::doOnClick);
    }

    private void show(@DrawableRes int iconRes, String titleText, String subtitleText, boolean hasAction, Runnable onClick) {
        if (isFirstView()) {
            getItemView().setBackgroundResource(R.drawable.booking_detail_list_background);
        }
        // Zero stands for no icon, so the view is hidden rather than left showing an earlier
        // image.
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(titleText);
        subtitle.setText(subtitleText);
        // isEmpty is true for null as well as for an empty string, so a missing subtitle hides the
        // line.
        subtitle.setVisibility(TextUtils.isEmpty(subtitleText) ? View.GONE : View.VISIBLE);
        // INVISIBLE rather than GONE keeps the arrow's space, so rows with and without an action
        // lay out the same.
        arrow.setVisibility(hasAction ? View.VISIBLE : View.INVISIBLE);
        if (hasAction) {
            getItemView().setOnClickListener(view -> onClick.run());
        } else {
            // Setting a listener makes a view clickable, and clearing it does not undo that. Both
            // calls are needed so a reused row stops reacting to taps.
            getItemView().setOnClickListener(null);
            getItemView().setClickable(false);
        }
    }
}
