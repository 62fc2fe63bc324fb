/*
 * Wraps the inflated about screen in one typed object. It holds a scroll root, a contact header,
 * seven buttons for the call, email, business, travel terms, licenses, user agreement and version
 * entries, and a push switch. inflate creates the hierarchy and hands its root to bind. bind looks
 * up the nine children in field order and throws on the first missing one.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;

/**
 * Typed references into R.layout.menu_about_fragment.
 */
public final class MenuAboutFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView aboutContactHeader;

  @NonNull
  public final Button aboutCall;

  @NonNull
  public final Button aboutEmail;

  @NonNull
  public final Button aboutBusiness;

  /**
   * An AppCompat switch rather than a framework Switch. The layout must declare SwitchCompat or a
   * subclass at this id, or the cast in bind throws.
   */
  @NonNull
  public final SwitchCompat aboutPush;

  @NonNull
  public final Button aboutTravelTerms;

  @NonNull
  public final Button aboutLicenses;

  @NonNull
  public final Button aboutUserAgreement;

  @NonNull
  public final Button aboutVersion;

  private MenuAboutFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView aboutContactHeader, @NonNull Button aboutCall, @NonNull Button aboutEmail, @NonNull Button aboutBusiness, @NonNull SwitchCompat aboutPush, @NonNull Button aboutTravelTerms, @NonNull Button aboutLicenses, @NonNull Button aboutUserAgreement, @NonNull Button aboutVersion) {
    this.rootView = rootView;
    this.aboutContactHeader = aboutContactHeader;
    this.aboutCall = aboutCall;
    this.aboutEmail = aboutEmail;
    this.aboutBusiness = aboutBusiness;
    this.aboutPush = aboutPush;
    this.aboutTravelTerms = aboutTravelTerms;
    this.aboutLicenses = aboutLicenses;
    this.aboutUserAgreement = aboutUserAgreement;
    this.aboutVersion = aboutVersion;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuAboutFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is not attached and takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuAboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the about layout's root. The optional attach comes
    // right after and needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_about_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuAboutFragmentBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, and after a break it is the id reported in the
    // exception.
    int id;
    missingId: {
      id = R.id.about_contact_header;
      TextView aboutContactHeader = rootView.findViewById(id);
      if (aboutContactHeader == null) {
        break missingId;
      }

      id = R.id.about_call;
      Button aboutCall = rootView.findViewById(id);
      if (aboutCall == null) {
        break missingId;
      }

      id = R.id.about_email;
      Button aboutEmail = rootView.findViewById(id);
      if (aboutEmail == null) {
        break missingId;
      }

      id = R.id.about_business;
      Button aboutBusiness = rootView.findViewById(id);
      if (aboutBusiness == null) {
        break missingId;
      }

      // A switch lookup between buttons: if the five views before it are found and this one is
      // not, bind stops here and the error names the about_push id.
      id = R.id.about_push;
      SwitchCompat aboutPush = rootView.findViewById(id);
      if (aboutPush == null) {
        break missingId;
      }

      id = R.id.about_travel_terms;
      Button aboutTravelTerms = rootView.findViewById(id);
      if (aboutTravelTerms == null) {
        break missingId;
      }

      id = R.id.about_licenses;
      Button aboutLicenses = rootView.findViewById(id);
      if (aboutLicenses == null) {
        break missingId;
      }

      id = R.id.about_user_agreement;
      Button aboutUserAgreement = rootView.findViewById(id);
      if (aboutUserAgreement == null) {
        break missingId;
      }

      id = R.id.about_version;
      Button aboutVersion = rootView.findViewById(id);
      if (aboutVersion == null) {
        break missingId;
      }

      // All nine views were found at this point, and the root cast to ScrollView is the last
      // check.
      return new MenuAboutFragmentBinding((ScrollView) rootView, aboutContactHeader, aboutCall, aboutEmail, aboutBusiness, aboutPush, aboutTravelTerms, aboutLicenses, aboutUserAgreement, aboutVersion);
    }
    // Builds the message from the "package:type/entry" name, which ends in ":id/about_push" for
    // the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
