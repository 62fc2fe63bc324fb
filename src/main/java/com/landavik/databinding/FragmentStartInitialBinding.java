/*
 * Wraps the inflated start screen in one object with typed fields for its scroll root, title and
 * message texts, an email area held as a plain View, two sign-in buttons and a login text. Callers
 * reach bind either through an inflate overload or by passing an existing view. bind checks all
 * six children and only then builds the instance, so no field of a returned binding is null.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references to the views of R.layout.fragment_start_initial; bind either finds all of them or throws.
 */
public final class FragmentStartInitialBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView startInitialTitle;

  @NonNull
  public final TextView startInitialMessage;

  /**
   * Typed only as View, so any widget class with this id passes the lookup, and code that needs a
   * specific type must cast it itself.
   */
  @NonNull
  public final View startInitialEmailArea;

  @NonNull
  public final Button startInitialLoginFacebookBtn;

  @NonNull
  public final Button startInitialLoginGoogleBtn;

  @NonNull
  public final TextView startInitialLogin;

  private FragmentStartInitialBinding(@NonNull ScrollView rootView, @NonNull TextView startInitialTitle, @NonNull TextView startInitialMessage, @NonNull View startInitialEmailArea, @NonNull Button startInitialLoginFacebookBtn, @NonNull Button startInitialLoginGoogleBtn, @NonNull TextView startInitialLogin) {
    this.rootView = rootView;
    this.startInitialTitle = startInitialTitle;
    this.startInitialMessage = startInitialMessage;
    this.startInitialEmailArea = startInitialEmailArea;
    this.startInitialLoginFacebookBtn = startInitialLoginFacebookBtn;
    this.startInitialLoginGoogleBtn = startInitialLoginGoogleBtn;
    this.startInitialLogin = startInitialLogin;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStartInitialBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false), giving a detached root with no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStartInitialBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by hand below rather than passed to the inflater, so the inflater
    // returns the inflated layout root itself and bind runs on that root in both cases.
    View root = inflater.inflate(R.layout.fragment_start_initial, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentStartInitialBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so that the exception after the block reports the first missing
    // id, not the last one tried.
    int id;
    missingId: {
      id = R.id.start_initial_title;
      // The generic findViewById casts its result to TextView, so a view with this id but an
      // incompatible class throws ClassCastException here instead of being reported as missing.
      TextView startInitialTitle = rootView.findViewById(id);
      if (startInitialTitle == null) {
        break missingId;
      }

      id = R.id.start_initial_message;
      TextView startInitialMessage = rootView.findViewById(id);
      if (startInitialMessage == null) {
        break missingId;
      }

      id = R.id.start_initial_email_area;
      View startInitialEmailArea = rootView.findViewById(id);
      if (startInitialEmailArea == null) {
        break missingId;
      }

      id = R.id.start_initial_login_facebook_btn;
      Button startInitialLoginFacebookBtn = rootView.findViewById(id);
      if (startInitialLoginFacebookBtn == null) {
        break missingId;
      }

      id = R.id.start_initial_login_google_btn;
      Button startInitialLoginGoogleBtn = rootView.findViewById(id);
      if (startInitialLoginGoogleBtn == null) {
        break missingId;
      }

      id = R.id.start_initial_login;
      TextView startInitialLogin = rootView.findViewById(id);
      if (startInitialLogin == null) {
        break missingId;
      }

      return new FragmentStartInitialBinding((ScrollView) rootView, startInitialTitle, startInitialMessage, startInitialEmailArea, startInitialLoginFacebookBtn, startInitialLoginGoogleBtn, startInitialLogin);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
