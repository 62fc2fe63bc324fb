/*
 * Binds a LinearLayout root holding a single title TextView. Besides its own inflate path,
 * DialogSelectVoucherPaymentBinding calls bind on an included subtree.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.dialog_voucher_available.
 */
public final class DialogVoucherAvailableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView voucherAvailableDialogTitle;

  /**
   * Private, so instances come only from bind after every required view is known to be non-null.
   */
  private DialogVoucherAvailableBinding(@NonNull LinearLayout rootView, @NonNull TextView voucherAvailableDialogTitle) {
    this.rootView = rootView;
    this.voucherAvailableDialogTitle = voucherAvailableDialogTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoucherAvailableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoucherAvailableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's root instead of parent; if attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_voucher_available, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoucherAvailableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.voucher_available_dialog_title;
      TextView voucherAvailableDialogTitle = rootView.findViewById(id);
      if (voucherAvailableDialogTitle == null) {
        break missingId;
      }

      return new DialogVoucherAvailableBinding((LinearLayout) rootView, voucherAvailableDialogTitle);
    }
    // getResourceName yields the package:type/entry form, so the message shows the XML id instead
    // of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
