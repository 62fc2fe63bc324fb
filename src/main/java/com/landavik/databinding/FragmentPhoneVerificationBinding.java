/*
 * Binds a phone-code entry fragment: a message, a Material input layout with its edit field, a
 * verify Button, a ProgressBar and two further TextViews. inflate produces the tree and calls
 * bind. bind walks the seven ids in declaration order, stops at the first absent view and throws a
 * NullPointerException with its resource name; only when all seven are found does it build the
 * instance.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of R.layout.fragment_phone_verification; bind either finds all of them or throws.
 */
public final class FragmentPhoneVerificationBinding implements ViewBinding {
  /**
   * The root bind was given, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView phoneVerificationMessage;

  @NonNull
  public final TextInputLayout phoneVerificationCodeLayout;

  @NonNull
  public final TextInputEditText phoneVerificationCodeText;

  @NonNull
  public final Button phoneVerificationVerifyButton;

  @NonNull
  public final ProgressBar phoneVerificationProgress;

  /**
   * Declared as TextView, not Button, so only TextView members are reachable through this field
   * and the next.
   */
  @NonNull
  public final TextView phoneVerificationResend;

  @NonNull
  public final TextView phoneVerificationChangeNumber;

  private FragmentPhoneVerificationBinding(@NonNull LinearLayout rootView, @NonNull TextView phoneVerificationMessage, @NonNull TextInputLayout phoneVerificationCodeLayout, @NonNull TextInputEditText phoneVerificationCodeText, @NonNull Button phoneVerificationVerifyButton, @NonNull ProgressBar phoneVerificationProgress, @NonNull TextView phoneVerificationResend, @NonNull TextView phoneVerificationChangeNumber) {
    this.rootView = rootView;
    this.phoneVerificationMessage = phoneVerificationMessage;
    this.phoneVerificationCodeLayout = phoneVerificationCodeLayout;
    this.phoneVerificationCodeText = phoneVerificationCodeText;
    this.phoneVerificationVerifyButton = phoneVerificationVerifyButton;
    this.phoneVerificationProgress = phoneVerificationProgress;
    this.phoneVerificationResend = phoneVerificationResend;
    this.phoneVerificationChangeNumber = phoneVerificationChangeNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and attach false: the root is created without being placed, and the caller adds
    // getRoot() where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false makes the inflater return the layout's own root rather than parent; because
    // addView follows, parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_phone_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhoneVerificationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed check jump straight to the shared error code below,
    // keeping id at the failing lookup.
    missingId: {
      id = R.id.phone_verification_message;
      TextView phoneVerificationMessage = rootView.findViewById(id);
      if (phoneVerificationMessage == null) {
        break missingId;
      }

      id = R.id.phone_verification_code_layout;
      TextInputLayout phoneVerificationCodeLayout = rootView.findViewById(id);
      if (phoneVerificationCodeLayout == null) {
        break missingId;
      }

      // The generic findViewById call casts to TextInputEditText at this assignment, so a view
      // with this id but another class throws ClassCastException.
      id = R.id.phone_verification_code_text;
      TextInputEditText phoneVerificationCodeText = rootView.findViewById(id);
      if (phoneVerificationCodeText == null) {
        break missingId;
      }

      id = R.id.phone_verification_verify_button;
      Button phoneVerificationVerifyButton = rootView.findViewById(id);
      if (phoneVerificationVerifyButton == null) {
        break missingId;
      }

      id = R.id.phone_verification_progress;
      ProgressBar phoneVerificationProgress = rootView.findViewById(id);
      if (phoneVerificationProgress == null) {
        break missingId;
      }

      id = R.id.phone_verification_resend;
      TextView phoneVerificationResend = rootView.findViewById(id);
      if (phoneVerificationResend == null) {
        break missingId;
      }

      id = R.id.phone_verification_change_number;
      TextView phoneVerificationChangeNumber = rootView.findViewById(id);
      if (phoneVerificationChangeNumber == null) {
        break missingId;
      }

      return new FragmentPhoneVerificationBinding((LinearLayout) rootView, phoneVerificationMessage, phoneVerificationCodeLayout, phoneVerificationCodeText, phoneVerificationVerifyButton, phoneVerificationProgress, phoneVerificationResend, phoneVerificationChangeNumber);
    }
    // With every view except phone_verification_change_number present, six checks pass and id
    // still holds that last id here, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
