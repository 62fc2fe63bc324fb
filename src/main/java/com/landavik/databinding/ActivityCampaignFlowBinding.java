/*
 * Inflates or wraps the campaign-flow layout and exposes its continue button as a typed field.
 * Both inflate overloads end in bind, and bind is the only place an instance is constructed, so
 * every binding holds a button that was found under the root.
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
 * Typed references to the views of R.layout.activity_campaign_flow; bind either finds all of them or throws.
 */
public final class ActivityCampaignFlowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button campaignFlowContinueButton;

  private ActivityCampaignFlowBinding(@NonNull LinearLayout rootView, @NonNull Button campaignFlowContinueButton) {
    this.rootView = rootView;
    this.campaignFlowContinueButton = campaignFlowContinueButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCampaignFlowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCampaignFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so it only supplies layout parameters and the
    // attaching is done below; attachToParent true with a null parent therefore fails at addView.
    View root = inflater.inflate(R.layout.activity_campaign_flow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCampaignFlowBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.campaign_flow_continue_button;
      Button campaignFlowContinueButton = rootView.findViewById(id);
      if (campaignFlowContinueButton == null) {
        break missingId;
      }

      return new ActivityCampaignFlowBinding((LinearLayout) rootView, campaignFlowContinueButton);
    }
    // Reached only by breaking out of the block, while id still holds the lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
