package com.landavik.content.booking.details.list.item;

import com.landavik.content.booking.details.list.viewholder.DetailPriceViewHolder;
import com.landavik.payment.model.PaymentDisplayModel;
import com.landavik.tools.factory.FactoryKey;

import javax.annotation.Nullable;

/**
 * The price and payment row. The price may be struck through beside a discounted one, and may be
 * marked as an estimate; a row made with createWithOnlyPaymentData shows the payment alone.
 */
@FactoryKey(DetailPriceViewHolder.class)
public class DetailPriceListItem implements DetailListItem {

    @Nullable
    private final String price;
    @Nullable
    private final String initialPrice;
    private final boolean showPrice;
    private final boolean estimated;
    private final boolean editable;
    private final PaymentDisplayModel paymentDisplayModel;
    /**
     * The only mutable field, cleared by invalidate; without it hasAction is false.
     */
    @Nullable
    private OnClickedListener onClickedListener;

    private DetailPriceListItem(@Nullable String price, @Nullable String initialPrice, boolean showPrice,
                                boolean estimated, boolean editable, PaymentDisplayModel paymentDisplayModel,
                                @Nullable OnClickedListener onClickedListener) {
        this.price = price;
        this.initialPrice = initialPrice;
        this.showPrice = showPrice;
        this.estimated = estimated;
        this.editable = editable;
        this.paymentDisplayModel = paymentDisplayModel;
        this.onClickedListener = onClickedListener;
    }

    /**
     * @param price        the price to pay
     * @param initialPrice the price before a voucher, shown struck through, or null
     * @param showPrice    whether the price is shown at all
     * @param estimated    whether the price is only an estimate
     * @param editable     whether the payment can be changed from this row
     */
    public static DetailPriceListItem create(@Nullable String price, @Nullable String initialPrice, boolean showPrice,
                                             boolean estimated, boolean editable, PaymentDisplayModel paymentDisplayModel,
                                             @Nullable OnClickedListener onClickedListener) {
        return new DetailPriceListItem(price, initialPrice, showPrice, estimated, editable, paymentDisplayModel, onClickedListener);
    }

    /**
     * No price and no listener, so the row takes no taps and shows no arrow even when editable.
     */
    public static DetailPriceListItem createWithOnlyPaymentData(boolean editable, PaymentDisplayModel paymentDisplayModel) {
        return new DetailPriceListItem(null, null, false, false, editable, paymentDisplayModel, null);
    }

    @Nullable
    public String getPrice() {
        return price;
    }

    @Nullable
    public String getInitialPrice() {
        return initialPrice;
    }

    /**
     * The struck-through price is shown only together with the price, so this alone does not make
     * it visible.
     */
    public boolean hasInitialPrice() {
        return initialPrice != null;
    }

    /**
     * Both the flag and a price are needed: showPrice true with a null price still hides the
     * price.
     */
    public boolean showPrice() {
        return showPrice && price != null;
    }

    public boolean isEstimated() {
        return estimated;
    }

    /**
     * Editable alone does not show the arrow; the row also needs a listener.
     */
    public boolean isEditable() {
        return editable;
    }

    public PaymentDisplayModel getPaymentDisplayModel() {
        return paymentDisplayModel;
    }

    public void doOnClick() {
        if (onClickedListener != null) {
            onClickedListener.onClick();
        }
    }

    @Override
    public boolean hasAction() {
        return onClickedListener != null;
    }

    @Override
    public void invalidate() {
        onClickedListener = null;
    }

    @Override
    public void onBind(Binder binder) {
        binder.onBind(this);
    }
}
