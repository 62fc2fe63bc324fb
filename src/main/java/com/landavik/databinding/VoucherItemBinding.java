/*
 * Binds R.layout.voucher_item, a LinearLayout row with two ImageViews and three TextViews, as
 * final typed fields. inflate creates the row and hands its root to bind. bind searches the five
 * children in declaration order and builds the binding only if all are present; otherwise it
 * throws with the first missing ID's name.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.voucher_item.
 */
public final class VoucherItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView voucherSelectedIcon;

  @NonNull
  public final TextView voucherPrice;

  @NonNull
  public final TextView voucherExpiryDate;

  /**
   * Found under R.id.incompatible, the only ID in this layout without a voucher prefix.
   */
  @NonNull
  public final TextView incompatible;

  @NonNull
  public final ImageView voucherItemArrow;

  private VoucherItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView voucherSelectedIcon, @NonNull TextView voucherPrice, @NonNull TextView voucherExpiryDate, @NonNull TextView incompatible, @NonNull ImageView voucherItemArrow) {
    this.rootView = rootView;
    this.voucherSelectedIcon = voucherSelectedIcon;
    this.voucherPrice = voucherPrice;
    this.voucherExpiryDate = voucherExpiryDate;
    this.incompatible = incompatible;
    this.voucherItemArrow = voucherItemArrow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoucherItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only provides layout params. addView attaches
    // afterwards and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.voucher_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoucherItemBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each findViewById, so a break leaves the missed ID. For example, a missing
    // arrow after the first four views are found reports voucher_item_arrow.
    missingId: {
      id = R.id.voucher_selected_icon;
      ImageView voucherSelectedIcon = rootView.findViewById(id);
      if (voucherSelectedIcon == null) {
        break missingId;
      }

      id = R.id.voucher_price;
      TextView voucherPrice = rootView.findViewById(id);
      if (voucherPrice == null) {
        break missingId;
      }

      id = R.id.voucher_expiry_date;
      TextView voucherExpiryDate = rootView.findViewById(id);
      if (voucherExpiryDate == null) {
        break missingId;
      }

      id = R.id.incompatible;
      TextView incompatible = rootView.findViewById(id);
      if (incompatible == null) {
        break missingId;
      }

      id = R.id.voucher_item_arrow;
      ImageView voucherItemArrow = rootView.findViewById(id);
      if (voucherItemArrow == null) {
        break missingId;
      }

      // Runs only when all five views are non-null; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new VoucherItemBinding((LinearLayout) rootView, voucherSelectedIcon, voucherPrice, voucherExpiryDate, incompatible, voucherItemArrow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
