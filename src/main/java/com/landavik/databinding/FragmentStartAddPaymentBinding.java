/*
 * Binds a payment-prompt fragment layout made of two TextViews and a Button under a LinearLayout
 * root. inflate creates the tree and passes it to bind. bind looks up the three ids in order and
 * returns an instance only when all exist; at the first one missing it throws a
 * NullPointerException naming that id.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.fragment_start_add_payment; bind either finds all of them or throws.
 */
public final class FragmentStartAddPaymentBinding implements ViewBinding {
  /**
   * Cast from bind's argument; getRoot returns it so the caller can attach the whole tree.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView startAddPaymentDescriptionBody;

  @NonNull
  public final TextView startAddPaymentVoucherMessage;

  @NonNull
  public final Button selectAddPaymentButton;

  private FragmentStartAddPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView startAddPaymentDescriptionBody, @NonNull TextView startAddPaymentVoucherMessage, @NonNull Button selectAddPaymentButton) {
    this.rootView = rootView;
    this.startAddPaymentDescriptionBody = startAddPaymentDescriptionBody;
    this.startAddPaymentVoucherMessage = startAddPaymentVoucherMessage;
    this.selectAddPaymentButton = selectAddPaymentButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartAddPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartAddPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view the layout's root, not parent, as bind requires;
    // attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_start_add_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartAddPaymentBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for the error: if the description body is missing, the voucher message and
    // button are never searched and only start_add_payment_description_body is reported.
    missingId: {
      id = R.id.start_add_payment_description_body;
      TextView startAddPaymentDescriptionBody = rootView.findViewById(id);
      if (startAddPaymentDescriptionBody == null) {
        break missingId;
      }

      id = R.id.start_add_payment_voucher_message;
      TextView startAddPaymentVoucherMessage = rootView.findViewById(id);
      if (startAddPaymentVoucherMessage == null) {
        break missingId;
      }

      id = R.id.select_add_payment_button;
      Button selectAddPaymentButton = rootView.findViewById(id);
      if (selectAddPaymentButton == null) {
        break missingId;
      }

      return new FragmentStartAddPaymentBinding((LinearLayout) rootView, startAddPaymentDescriptionBody, startAddPaymentVoucherMessage, selectAddPaymentButton);
    }
    // Reached only by a break; with both TextViews found and select_add_payment_button absent, the
    // message names select_add_payment_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
