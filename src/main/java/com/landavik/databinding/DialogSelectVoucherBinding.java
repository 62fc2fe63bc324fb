/*
 * Holds typed handles to a voucher-picking dialog's LinearLayout root, its RecyclerView and two
 * buttons. Either inflate overload builds the view tree from the layout resource and hands the
 * root to bind. bind looks up each child by id in a fixed order and creates an instance only when
 * all three are found; otherwise it throws a NullPointerException naming the first id it could not
 * find.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.dialog_select_voucher.
 */
public final class DialogSelectVoucherBinding implements ViewBinding {
  /**
   * The exact view bind received, returned unchanged by getRoot; bind casts it to LinearLayout, so
   * a layout with any other root class fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView vouchersListView;

  @NonNull
  public final Button noVoucher;

  @NonNull
  public final Button addVoucherCode;

  private DialogSelectVoucherBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView vouchersListView, @NonNull Button noVoucher, @NonNull Button addVoucherCode) {
    this.rootView = rootView;
    this.vouchersListView = vouchersListView;
    this.noVoucher = noVoucher;
    this.addVoucherCode = addVoucherCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false lets parent supply layout params while still
    // returning the layout's own root rather than parent, which is what bind needs; when
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_select_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectVoucherBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the id just tried, so only the first
    // missing view is reported: if both no_voucher and add_voucher_code are absent, the message
    // names no_voucher.
    missingId: {
      id = R.id.vouchers_list_view;
      RecyclerView vouchersListView = rootView.findViewById(id);
      if (vouchersListView == null) {
        break missingId;
      }

      id = R.id.no_voucher;
      Button noVoucher = rootView.findViewById(id);
      if (noVoucher == null) {
        break missingId;
      }

      id = R.id.add_voucher_code;
      Button addVoucherCode = rootView.findViewById(id);
      if (addVoucherCode == null) {
        break missingId;
      }

      return new DialogSelectVoucherBinding((LinearLayout) rootView, vouchersListView, noVoucher, addVoucherCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
