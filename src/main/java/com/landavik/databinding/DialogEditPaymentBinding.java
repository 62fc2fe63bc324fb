/*
 * Inflates or wraps the edit-payment dialog layout and exposes its header icon, title and
 * description, the name input with its layout, and a default switch. Both inflate overloads end in
 * bind. bind looks the six views up in field order and throws NullPointerException naming the
 * first one that is absent. A returned binding therefore has no null fields, provided the root is
 * a LinearLayout; otherwise the final cast throws ClassCastException after every lookup has run.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.dialog_edit_payment.
 */
public final class DialogEditPaymentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView editPaymentHeaderIcon;

  @NonNull
  public final TextView editPaymentHeaderTitle;

  @NonNull
  public final TextView editPaymentHeaderDescription;

  /**
   * Found by its own id as a descendant of the root, separately from the text field inside it.
   */
  @NonNull
  public final TextInputLayout editPaymentNameLayout;

  /**
   * Typed TextInputEditText, so a view of another class with this id fails its assignment in bind
   * with ClassCastException.
   */
  @NonNull
  public final TextInputEditText editPaymentNameText;

  @NonNull
  public final SwitchCompat editPaymentDefaultSwitch;

  private DialogEditPaymentBinding(@NonNull LinearLayout rootView, @NonNull ImageView editPaymentHeaderIcon, @NonNull TextView editPaymentHeaderTitle, @NonNull TextView editPaymentHeaderDescription, @NonNull TextInputLayout editPaymentNameLayout, @NonNull TextInputEditText editPaymentNameText, @NonNull SwitchCompat editPaymentDefaultSwitch) {
    this.rootView = rootView;
    this.editPaymentHeaderIcon = editPaymentHeaderIcon;
    this.editPaymentHeaderTitle = editPaymentHeaderTitle;
    this.editPaymentHeaderDescription = editPaymentHeaderDescription;
    this.editPaymentNameLayout = editPaymentNameLayout;
    this.editPaymentNameText = editPaymentNameText;
    this.editPaymentDefaultSwitch = editPaymentDefaultSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false and done by addView below, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_edit_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.edit_payment_header_icon;
      ImageView editPaymentHeaderIcon = rootView.findViewById(id);
      if (editPaymentHeaderIcon == null) {
        break missingId;
      }

      id = R.id.edit_payment_header_title;
      TextView editPaymentHeaderTitle = rootView.findViewById(id);
      if (editPaymentHeaderTitle == null) {
        break missingId;
      }

      id = R.id.edit_payment_header_description;
      TextView editPaymentHeaderDescription = rootView.findViewById(id);
      if (editPaymentHeaderDescription == null) {
        break missingId;
      }

      // The layout and its edit text are checked as two separate lookups, so a layout found
      // without its inner field is reported as edit_payment_name_text.
      id = R.id.edit_payment_name_layout;
      TextInputLayout editPaymentNameLayout = rootView.findViewById(id);
      if (editPaymentNameLayout == null) {
        break missingId;
      }

      id = R.id.edit_payment_name_text;
      TextInputEditText editPaymentNameText = rootView.findViewById(id);
      if (editPaymentNameText == null) {
        break missingId;
      }

      id = R.id.edit_payment_default_switch;
      // Example: if every view but the switch exists, the first five checks pass, id ends as
      // R.id.edit_payment_default_switch, and the message names edit_payment_default_switch.
      SwitchCompat editPaymentDefaultSwitch = rootView.findViewById(id);
      if (editPaymentDefaultSwitch == null) {
        break missingId;
      }

      return new DialogEditPaymentBinding((LinearLayout) rootView, editPaymentHeaderIcon, editPaymentHeaderTitle, editPaymentHeaderDescription, editPaymentNameLayout, editPaymentNameText, editPaymentDefaultSwitch);
    }
    // Reached only through a break, with id naming the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
