/*
 * Inflates or wraps the add-voucher dialog layout and exposes its TextInputLayout root twice,
 * along with the code field inside it. bind needs the code field to be found and the root to be a
 * TextInputLayout. Otherwise it throws, so no instance holds a null view.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.dialog_add_voucher.
 */
public final class DialogAddVoucherBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Holds the very object getRoot() returns, filled from the cast root rather than from a lookup.
   */
  @NonNull
  public final TextInputLayout dialogAddVoucherCodeLayout;

  @NonNull
  public final TextInputEditText dialogAddVoucherCodeText;

  private DialogAddVoucherBinding(@NonNull TextInputLayout rootView, @NonNull TextInputLayout dialogAddVoucherCodeLayout, @NonNull TextInputEditText dialogAddVoucherCodeText) {
    this.rootView = rootView;
    this.dialogAddVoucherCodeLayout = dialogAddVoucherCodeLayout;
    this.dialogAddVoucherCodeText = dialogAddVoucherCodeText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddVoucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddVoucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation passes attach false so the optional addView below does the attaching; with
    // attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_add_voucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddVoucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dialog_add_voucher_code_text;
      // The search covers the root and its descendants; a view of another class with this id
      // throws ClassCastException at this assignment.
      TextInputEditText dialogAddVoucherCodeText = rootView.findViewById(id);
      if (dialogAddVoucherCodeText == null) {
        break missingId;
      }

      return new DialogAddVoucherBinding((TextInputLayout) rootView, (TextInputLayout) rootView, dialogAddVoucherCodeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
