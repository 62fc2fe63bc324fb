/*
 * Wraps the inflated email-login layout in one object with typed fields for its scroll root, the
 * email and password input layouts and their edit fields, the submit button with its progress bar,
 * and the forgot-password text. Both inflate overloads end in bind, and bind is the only caller of
 * the private constructor. So an instance exists only after all seven child views were found under
 * the root.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Typed references to the views of R.layout.fragment_start_email_login; bind either finds all of them or throws.
 */
public final class FragmentStartEmailLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to ScrollView, so a layout with another root type
   * fails there with a ClassCastException.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputLayout startEmailLoginEmailLayout;

  @NonNull
  public final TextInputEditText startEmailLoginEmailText;

  @NonNull
  public final TextInputLayout startEmailLoginPasswordLayout;

  @NonNull
  public final TextInputEditText startEmailLoginPasswordText;

  @NonNull
  public final Button startEmailLoginButton;

  @NonNull
  public final ProgressBar startEmailLoginButtonProgress;

  @NonNull
  public final TextView startEmailLoginForgotPassword;

  private FragmentStartEmailLoginBinding(@NonNull ScrollView rootView, @NonNull TextInputLayout startEmailLoginEmailLayout, @NonNull TextInputEditText startEmailLoginEmailText, @NonNull TextInputLayout startEmailLoginPasswordLayout, @NonNull TextInputEditText startEmailLoginPasswordText, @NonNull Button startEmailLoginButton, @NonNull ProgressBar startEmailLoginButtonProgress, @NonNull TextView startEmailLoginForgotPassword) {
    this.rootView = rootView;
    this.startEmailLoginEmailLayout = startEmailLoginEmailLayout;
    this.startEmailLoginEmailText = startEmailLoginEmailText;
    this.startEmailLoginPasswordLayout = startEmailLoginPasswordLayout;
    this.startEmailLoginPasswordText = startEmailLoginPasswordText;
    this.startEmailLoginButton = startEmailLoginButton;
    this.startEmailLoginButtonProgress = startEmailLoginButtonProgress;
    this.startEmailLoginForgotPassword = startEmailLoginForgotPassword;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartEmailLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent leaves the root without container layout params and unattached, so the caller
    // has to attach it, for example by returning it from a fragment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartEmailLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent goes to the inflater only so that layout params are generated for it. Passing
    // false keeps the inflater from attaching, and any attach happens next through addView, which
    // throws a NullPointerException when attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.fragment_start_email_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartEmailLoginBinding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after an early break it names the first view that was
    // not found.
    int id;
    // Lookups run in field order and leave this block on the first null, so the return at its end
    // is reached only when all seven views exist.
    missingId: {
      id = R.id.start_email_login_email_layout;
      TextInputLayout startEmailLoginEmailLayout = rootView.findViewById(id);
      if (startEmailLoginEmailLayout == null) {
        break missingId;
      }

      id = R.id.start_email_login_email_text;
      TextInputEditText startEmailLoginEmailText = rootView.findViewById(id);
      if (startEmailLoginEmailText == null) {
        break missingId;
      }

      id = R.id.start_email_login_password_layout;
      TextInputLayout startEmailLoginPasswordLayout = rootView.findViewById(id);
      if (startEmailLoginPasswordLayout == null) {
        break missingId;
      }

      id = R.id.start_email_login_password_text;
      TextInputEditText startEmailLoginPasswordText = rootView.findViewById(id);
      if (startEmailLoginPasswordText == null) {
        break missingId;
      }

      id = R.id.start_email_login_button;
      Button startEmailLoginButton = rootView.findViewById(id);
      if (startEmailLoginButton == null) {
        break missingId;
      }

      id = R.id.start_email_login_button_progress;
      ProgressBar startEmailLoginButtonProgress = rootView.findViewById(id);
      if (startEmailLoginButtonProgress == null) {
        break missingId;
      }

      id = R.id.start_email_login_forgot_password;
      TextView startEmailLoginForgotPassword = rootView.findViewById(id);
      if (startEmailLoginForgotPassword == null) {
        break missingId;
      }

      return new FragmentStartEmailLoginBinding((ScrollView) rootView, startEmailLoginEmailLayout, startEmailLoginEmailText, startEmailLoginPasswordLayout, startEmailLoginPasswordText, startEmailLoginButton, startEmailLoginButtonProgress, startEmailLoginForgotPassword);
    }
    // getResourceName gives the "package:type/entry" form, so a missing submit button yields a
    // message ending in ":id/start_email_login_button".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
