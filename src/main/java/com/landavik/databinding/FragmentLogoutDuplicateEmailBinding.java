/*
 * Binds a fragment layout that holds two Buttons under a LinearLayout root. inflate builds the
 * tree and hands the root to bind, which finds both buttons by id or throws a NullPointerException
 * naming the first missing one.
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
 * Typed references into R.layout.fragment_logout_duplicate_email.
 */
public final class FragmentLogoutDuplicateEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button logoutDuplicateEmailAddEmailButton;

  @NonNull
  public final Button logoutDuplicateEmailLogoutButton;

  /**
   * Private, so callers obtain instances only through bind or inflate, after both buttons are
   * known to be non-null.
   */
  private FragmentLogoutDuplicateEmailBinding(@NonNull LinearLayout rootView, @NonNull Button logoutDuplicateEmailAddEmailButton, @NonNull Button logoutDuplicateEmailLogoutButton) {
    this.rootView = rootView;
    this.logoutDuplicateEmailAddEmailButton = logoutDuplicateEmailAddEmailButton;
    this.logoutDuplicateEmailLogoutButton = logoutDuplicateEmailLogoutButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLogoutDuplicateEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLogoutDuplicateEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attach false the inflater returns the layout's root rather than parent, as bind needs;
    // attachToParent true requires parent to be non-null for the addView call.
    View root = inflater.inflate(R.layout.fragment_logout_duplicate_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLogoutDuplicateEmailBinding bind(@NonNull View rootView) {
    int id;
    // The add-email button is checked first, so when both buttons are absent the message names
    // logout_duplicate_email_add_email_button only.
    missingId: {
      id = R.id.logout_duplicate_email_add_email_button;
      Button logoutDuplicateEmailAddEmailButton = rootView.findViewById(id);
      if (logoutDuplicateEmailAddEmailButton == null) {
        break missingId;
      }

      id = R.id.logout_duplicate_email_logout_button;
      Button logoutDuplicateEmailLogoutButton = rootView.findViewById(id);
      if (logoutDuplicateEmailLogoutButton == null) {
        break missingId;
      }

      return new FragmentLogoutDuplicateEmailBinding((LinearLayout) rootView, logoutDuplicateEmailAddEmailButton, logoutDuplicateEmailLogoutButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
