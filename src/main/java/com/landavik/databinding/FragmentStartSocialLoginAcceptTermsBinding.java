/*
 * Wraps the inflated social-login terms screen, a LinearLayout root with a title, a terms message,
 * an accept button and its progress bar, in one typed object. Callers go through inflate or bind.
 * bind finds the four children in order and throws a NullPointerException naming the first missing
 * id; otherwise it builds the instance with every public field set.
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

/**
 * Typed references to the views of R.layout.fragment_start_social_login_accept_terms; bind either finds all of them or throws.
 */
public final class FragmentStartSocialLoginAcceptTermsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView startSocialLoginTitle;

  @NonNull
  public final TextView startSocialLoginTermsMessage;

  @NonNull
  public final Button startSocialLoginAcceptButton;

  @NonNull
  public final ProgressBar startSocialLoginAcceptButtonProgress;

  /**
   * Private, so bind is the only creator, and it passes views it already checked against null.
   */
  private FragmentStartSocialLoginAcceptTermsBinding(@NonNull LinearLayout rootView, @NonNull TextView startSocialLoginTitle, @NonNull TextView startSocialLoginTermsMessage, @NonNull Button startSocialLoginAcceptButton, @NonNull ProgressBar startSocialLoginAcceptButtonProgress) {
    this.rootView = rootView;
    this.startSocialLoginTitle = startSocialLoginTitle;
    this.startSocialLoginTermsMessage = startSocialLoginTermsMessage;
    this.startSocialLoginAcceptButton = startSocialLoginAcceptButton;
    this.startSocialLoginAcceptButtonProgress = startSocialLoginAcceptButtonProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartSocialLoginAcceptTermsBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation: there is no parent, no layout params come from one, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartSocialLoginAcceptTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root here, not parent, which is what bind needs. Attaching
    // is done separately by the addView step.
    View root = inflater.inflate(R.layout.fragment_start_social_login_accept_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartSocialLoginAcceptTermsBinding bind(@NonNull View rootView) {
    // id changes before every lookup so that the error message names the exact view that failed.
    int id;
    missingId: {
      id = R.id.start_social_login_title;
      TextView startSocialLoginTitle = rootView.findViewById(id);
      if (startSocialLoginTitle == null) {
        break missingId;
      }

      id = R.id.start_social_login_terms_message;
      TextView startSocialLoginTermsMessage = rootView.findViewById(id);
      if (startSocialLoginTermsMessage == null) {
        break missingId;
      }

      id = R.id.start_social_login_accept_button;
      // If a view with this id exists but is not a Button, the cast inside findViewById throws
      // ClassCastException rather than breaking out.
      Button startSocialLoginAcceptButton = rootView.findViewById(id);
      if (startSocialLoginAcceptButton == null) {
        break missingId;
      }

      id = R.id.start_social_login_accept_button_progress;
      ProgressBar startSocialLoginAcceptButtonProgress = rootView.findViewById(id);
      if (startSocialLoginAcceptButtonProgress == null) {
        break missingId;
      }

      return new FragmentStartSocialLoginAcceptTermsBinding((LinearLayout) rootView, startSocialLoginTitle, startSocialLoginTermsMessage, startSocialLoginAcceptButton, startSocialLoginAcceptButtonProgress);
    }
    // Reached only through a break. Resources.getResourceName itself throws NotFoundException if
    // id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
