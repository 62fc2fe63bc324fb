/*
 * Binds a payment dialog made of three buttons and an included section, which is itself bound
 * through DialogVoucherAvailableBinding. inflate produces the tree and passes its root to bind.
 * bind resolves the ids in order and stops at the first one that is absent, throwing a
 * NullPointerException that carries that id's resource name.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.dialog_select_voucher_payment.
 */
public final class DialogSelectVoucherPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding whose root is the view found under voucher_info inside this tree, not a
   * separate inflation; its title field comes from that subtree.
   */
  @NonNull
  public final DialogVoucherAvailableBinding voucherInfo;

  @NonNull
  public final Button primaryButton;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final Button tertiaryButton;

  private DialogSelectVoucherPaymentBinding(@NonNull LinearLayout rootView, @NonNull DialogVoucherAvailableBinding voucherInfo, @NonNull Button primaryButton, @NonNull Button secondaryButton, @NonNull Button tertiaryButton) {
    this.rootView = rootView;
    this.voucherInfo = voucherInfo;
    this.primaryButton = primaryButton;
    this.secondaryButton = secondaryButton;
    this.tertiaryButton = tertiaryButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectVoucherPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectVoucherPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's own root, not parent, which bind needs;
    // attachToParent true then requires a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_select_voucher_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectVoucherPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.voucher_info;
      // The included view is fetched as a plain View because the nested binding does the typed
      // lookups; if it lacks voucher_available_dialog_title or its root is not a LinearLayout, the
      // nested bind throws before any button is checked.
      View voucherInfo = rootView.findViewById(id);
      if (voucherInfo == null) {
        break missingId;
      }
      DialogVoucherAvailableBinding binding_voucherInfo = DialogVoucherAvailableBinding.bind(voucherInfo);

      id = R.id.primary_button;
      Button primaryButton = rootView.findViewById(id);
      if (primaryButton == null) {
        break missingId;
      }

      id = R.id.secondary_button;
      Button secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }

      id = R.id.tertiary_button;
      Button tertiaryButton = rootView.findViewById(id);
      if (tertiaryButton == null) {
        break missingId;
      }

      return new DialogSelectVoucherPaymentBinding((LinearLayout) rootView, binding_voucherInfo, primaryButton, secondaryButton, tertiaryButton);
    }
    // Reached only through a break, so id holds whichever lookup failed; with the first three
    // views found and tertiary_button absent, the message names tertiary_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
