/*
 * Wraps the inflated registration layout in one typed object. It holds a scroll root, header and
 * entered-email texts, password and name input layouts with their edit fields, a phone input view
 * from the user-profile package, a terms checkbox with its text, and the next button with its
 * progress bar. inflate creates the hierarchy and hands the root to bind, and bind can also be
 * called on an existing view. bind checks all eleven children in field order before calling the
 * private constructor, so a binding never exists with a null field.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.landavik.user.profile.PhoneNumberInputView;

/**
 * Typed references to the views of R.layout.fragment_start_register_user; bind either finds all of them or throws.
 */
public final class FragmentStartRegisterUserBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView startRegisterUserHeader;

  @NonNull
  public final TextView startRegisterUserEnteredEmail;

  @NonNull
  public final TextInputLayout startRegisterUserPasswordLayout;

  @NonNull
  public final TextInputEditText startRegisterUserPasswordText;

  @NonNull
  public final TextInputLayout startRegisterUserNameLayout;

  @NonNull
  public final TextInputEditText startRegisterUserNameText;

  /**
   * A custom view type that findViewById casts to, so the layout must declare this class or a
   * subclass of it at this id.
   */
  @NonNull
  public final PhoneNumberInputView startRegisterUserPhone;

  /**
   * The checkbox and the terms text are separate views found by separate ids, and either one
   * missing aborts bind.
   */
  @NonNull
  public final CheckBox startRegisterUserTermsCheckbox;

  @NonNull
  public final TextView startRegisterUserTerms;

  @NonNull
  public final Button startRegisterUserNextButton;

  @NonNull
  public final ProgressBar startRegisterUserNextButtonProgress;

  /**
   * Parameters follow the same order as the lookups in bind. Only bind calls this, after every
   * argument was checked against null.
   */
  private FragmentStartRegisterUserBinding(@NonNull ScrollView rootView, @NonNull TextView startRegisterUserHeader, @NonNull TextView startRegisterUserEnteredEmail, @NonNull TextInputLayout startRegisterUserPasswordLayout, @NonNull TextInputEditText startRegisterUserPasswordText, @NonNull TextInputLayout startRegisterUserNameLayout, @NonNull TextInputEditText startRegisterUserNameText, @NonNull PhoneNumberInputView startRegisterUserPhone, @NonNull CheckBox startRegisterUserTermsCheckbox, @NonNull TextView startRegisterUserTerms, @NonNull Button startRegisterUserNextButton, @NonNull ProgressBar startRegisterUserNextButtonProgress) {
    this.rootView = rootView;
    this.startRegisterUserHeader = startRegisterUserHeader;
    this.startRegisterUserEnteredEmail = startRegisterUserEnteredEmail;
    this.startRegisterUserPasswordLayout = startRegisterUserPasswordLayout;
    this.startRegisterUserPasswordText = startRegisterUserPasswordText;
    this.startRegisterUserNameLayout = startRegisterUserNameLayout;
    this.startRegisterUserNameText = startRegisterUserNameText;
    this.startRegisterUserPhone = startRegisterUserPhone;
    this.startRegisterUserTermsCheckbox = startRegisterUserTermsCheckbox;
    this.startRegisterUserTerms = startRegisterUserTerms;
    this.startRegisterUserNextButton = startRegisterUserNextButton;
    this.startRegisterUserNextButtonProgress = startRegisterUserNextButtonProgress;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartRegisterUserBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false: the root is neither given parent layout params nor
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartRegisterUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the layout root. With true it
    // would return parent instead, and bind would then cast the parent to ScrollView, so this
    // keeps bind working on the layout root in both branches.
    View root = inflater.inflate(R.layout.fragment_start_register_user, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartRegisterUserBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so the failure path below knows which id was not found.
    int id;
    // Eleven lookups, each leaving the block on null. With the phone view absent, for example, the
    // first six succeed, the seventh breaks out, and id still equals
    // R.id.start_register_user_phone.
    missingId: {
      id = R.id.start_register_user_header;
      TextView startRegisterUserHeader = rootView.findViewById(id);
      if (startRegisterUserHeader == null) {
        break missingId;
      }

      id = R.id.start_register_user_entered_email;
      TextView startRegisterUserEnteredEmail = rootView.findViewById(id);
      if (startRegisterUserEnteredEmail == null) {
        break missingId;
      }

      id = R.id.start_register_user_password_layout;
      TextInputLayout startRegisterUserPasswordLayout = rootView.findViewById(id);
      if (startRegisterUserPasswordLayout == null) {
        break missingId;
      }

      id = R.id.start_register_user_password_text;
      TextInputEditText startRegisterUserPasswordText = rootView.findViewById(id);
      if (startRegisterUserPasswordText == null) {
        break missingId;
      }

      id = R.id.start_register_user_name_layout;
      TextInputLayout startRegisterUserNameLayout = rootView.findViewById(id);
      if (startRegisterUserNameLayout == null) {
        break missingId;
      }

      id = R.id.start_register_user_name_text;
      TextInputEditText startRegisterUserNameText = rootView.findViewById(id);
      if (startRegisterUserNameText == null) {
        break missingId;
      }

      id = R.id.start_register_user_phone;
      PhoneNumberInputView startRegisterUserPhone = rootView.findViewById(id);
      if (startRegisterUserPhone == null) {
        break missingId;
      }

      id = R.id.start_register_user_terms_checkbox;
      CheckBox startRegisterUserTermsCheckbox = rootView.findViewById(id);
      if (startRegisterUserTermsCheckbox == null) {
        break missingId;
      }

      id = R.id.start_register_user_terms;
      TextView startRegisterUserTerms = rootView.findViewById(id);
      if (startRegisterUserTerms == null) {
        break missingId;
      }

      id = R.id.start_register_user_next_button;
      Button startRegisterUserNextButton = rootView.findViewById(id);
      if (startRegisterUserNextButton == null) {
        break missingId;
      }

      id = R.id.start_register_user_next_button_progress;
      ProgressBar startRegisterUserNextButtonProgress = rootView.findViewById(id);
      if (startRegisterUserNextButtonProgress == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The ScrollView cast throws
      // ClassCastException if the root is another type.
      return new FragmentStartRegisterUserBinding((ScrollView) rootView, startRegisterUserHeader, startRegisterUserEnteredEmail, startRegisterUserPasswordLayout, startRegisterUserPasswordText, startRegisterUserNameLayout, startRegisterUserNameText, startRegisterUserPhone, startRegisterUserTermsCheckbox, startRegisterUserTerms, startRegisterUserNextButton, startRegisterUserNextButtonProgress);
    }
    // getResourceName returns "package:type/entry", so the phone example gives a message ending in
    // ":id/start_register_user_phone".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
