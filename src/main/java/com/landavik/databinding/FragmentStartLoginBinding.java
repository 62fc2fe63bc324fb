/*
 * Maps R.layout.fragment_start_login, a ScrollView root, to typed fields for its email input, two
 * login buttons, header, register link and terms text. Both inflate overloads inflate without
 * attaching, add the root to the given parent when asked, then call bind. bind checks nine child
 * ids in the order the fields are declared and returns a binding only if all exist. Otherwise it
 * throws a NullPointerException naming the first absent id; the root cast runs only after every
 * lookup succeeds.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentStartLoginBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Declared as plain View, so this id may sit on any widget type; only View methods are available
   * without a cast.
   */
  @NonNull
  public final View startLoginEmailArea;

  @NonNull
  public final TextInputLayout startLoginEmailLayout;

  /**
   * Looked up separately from startLoginEmailLayout, so both must carry their own id in the
   * layout.
   */
  @NonNull
  public final TextInputEditText startLoginEmailText;

  @NonNull
  public final Button startLoginFacebookButton;

  @NonNull
  public final Button startLoginGoogleButton;

  @NonNull
  public final TextView startLoginHeader;

  @NonNull
  public final TextView startLoginRegisterHyperlink;

  @NonNull
  public final LinearLayout startLoginRegisterLayout;

  @NonNull
  public final TextView startTermsDialog;

  private FragmentStartLoginBinding(@NonNull ScrollView rootView,
      @NonNull View startLoginEmailArea, @NonNull TextInputLayout startLoginEmailLayout,
      @NonNull TextInputEditText startLoginEmailText, @NonNull Button startLoginFacebookButton,
      @NonNull Button startLoginGoogleButton, @NonNull TextView startLoginHeader,
      @NonNull TextView startLoginRegisterHyperlink,
      @NonNull LinearLayout startLoginRegisterLayout, @NonNull TextView startTermsDialog) {
    this.rootView = rootView;
    this.startLoginEmailArea = startLoginEmailArea;
    this.startLoginEmailLayout = startLoginEmailLayout;
    this.startLoginEmailText = startLoginEmailText;
    this.startLoginFacebookButton = startLoginFacebookButton;
    this.startLoginGoogleButton = startLoginGoogleButton;
    this.startLoginHeader = startLoginHeader;
    this.startLoginRegisterHyperlink = startLoginRegisterHyperlink;
    this.startLoginRegisterLayout = startLoginRegisterLayout;
    this.startTermsDialog = startTermsDialog;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params come only from its own attributes, and the view is
    // left unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; attaching happens on the next lines, which need a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_start_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartLoginBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // The nine lookups run in field order. For example, if start_login_header and
    // start_terms_dialog are both missing, the first five lookups succeed, id becomes
    // R.id.start_login_header, and the break fires, so the terms view is never searched for.
    missingId: {
      id = R.id.start_login_email_area;
      View startLoginEmailArea = rootView.findViewById(id);
      if (startLoginEmailArea == null) {
        break missingId;
      }

      id = R.id.start_login_email_layout;
      TextInputLayout startLoginEmailLayout = rootView.findViewById(id);
      if (startLoginEmailLayout == null) {
        break missingId;
      }

      id = R.id.start_login_email_text;
      TextInputEditText startLoginEmailText = rootView.findViewById(id);
      if (startLoginEmailText == null) {
        break missingId;
      }

      id = R.id.start_login_facebook_button;
      Button startLoginFacebookButton = rootView.findViewById(id);
      if (startLoginFacebookButton == null) {
        break missingId;
      }

      id = R.id.start_login_google_button;
      Button startLoginGoogleButton = rootView.findViewById(id);
      if (startLoginGoogleButton == null) {
        break missingId;
      }

      id = R.id.start_login_header;
      TextView startLoginHeader = rootView.findViewById(id);
      if (startLoginHeader == null) {
        break missingId;
      }

      id = R.id.start_login_register_hyperlink;
      TextView startLoginRegisterHyperlink = rootView.findViewById(id);
      if (startLoginRegisterHyperlink == null) {
        break missingId;
      }

      id = R.id.start_login_register_layout;
      LinearLayout startLoginRegisterLayout = rootView.findViewById(id);
      if (startLoginRegisterLayout == null) {
        break missingId;
      }

      id = R.id.start_terms_dialog;
      TextView startTermsDialog = rootView.findViewById(id);
      if (startTermsDialog == null) {
        break missingId;
      }

      // The ScrollView cast happens only here, so a wrongly typed root is detected after all
      // children are found, as a ClassCastException rather than the missing-view
      // NullPointerException.
      return new FragmentStartLoginBinding((ScrollView) rootView, startLoginEmailArea,
          startLoginEmailLayout, startLoginEmailText, startLoginFacebookButton,
          startLoginGoogleButton, startLoginHeader, startLoginRegisterHyperlink,
          startLoginRegisterLayout, startTermsDialog);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Both inflate overloads pass this exception on, so a missing view surfaces at inflation time
    // rather than at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
