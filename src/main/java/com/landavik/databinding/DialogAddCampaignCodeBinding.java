/*
 * Inflates or wraps the campaign-code dialog layout, whose root is a TextInputLayout, and exposes
 * that root plus its edit text. bind makes one lookup and passes the same root object as both
 * rootView and campaignCodeLayout.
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
 * Typed references into R.layout.dialog_add_campaign_code.
 */
public final class DialogAddCampaignCodeBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  /**
   * Always the same instance as getRoot(); it is never looked up by id.
   */
  @NonNull
  public final TextInputLayout campaignCodeLayout;

  @NonNull
  public final TextInputEditText campaignCodeText;

  private DialogAddCampaignCodeBinding(@NonNull TextInputLayout rootView, @NonNull TextInputLayout campaignCodeLayout, @NonNull TextInputEditText campaignCodeText) {
    this.rootView = rootView;
    this.campaignCodeLayout = campaignCodeLayout;
    this.campaignCodeText = campaignCodeText;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddCampaignCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddCampaignCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies only layout parameters here; attaching, when asked, happens through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_campaign_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddCampaignCodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.campaign_code_text;
      TextInputEditText campaignCodeText = rootView.findViewById(id);
      if (campaignCodeText == null) {
        break missingId;
      }

      // Both casts apply to the same object, so a root of any other class throws
      // ClassCastException after the text field has been found.
      return new DialogAddCampaignCodeBinding((TextInputLayout) rootView, (TextInputLayout) rootView, campaignCodeText);
    }
    // Runs only when campaign_code_text is absent under the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
