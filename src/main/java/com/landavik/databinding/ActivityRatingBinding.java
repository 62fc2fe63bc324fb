/*
 * Holds typed references to the views of R.layout.activity_rating so callers do not have to repeat
 * findViewById lookups. Instances come only from bind, because the constructor is private, and
 * both inflate overloads end in bind. inflate builds the view tree, and bind looks up each
 * required child by id. bind either returns a binding holding all of them or throws, naming the
 * first id it could not find. The root must be a NestedScrollView, and every field is fixed once
 * the binding is built.
 */
package com.landavik.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.landavik.R;
import com.landavik.customviews.LandavikRatingBar;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ActivityRatingBinding implements ViewBinding {
  /**
   * The inflated root; getRoot returns it, and bind stores the same object in ratingScroll.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView driverAffectedText;

  @NonNull
  public final LandavikRatingBar ratingBar;

  @NonNull
  public final FlexboxLayout ratingCategory;

  @NonNull
  public final TextInputLayout ratingCommentLayout;

  @NonNull
  public final TextInputEditText ratingCommentText;

  @NonNull
  public final ConstraintLayout ratingLayout;

  @NonNull
  public final TextView ratingQuestion;

  /**
   * Not looked up by id: bind casts the root itself, so this is the same object as getRoot().
   */
  @NonNull
  public final NestedScrollView ratingScroll;

  @NonNull
  public final TextView ratingTitle;

  /**
   * Distinct from rootView above: this is a ConstraintLayout found by R.id.rootview inside the
   * tree, while rootView is the scroll container at the top.
   */
  @NonNull
  public final ConstraintLayout rootview;

  @NonNull
  public final Button sendButton;

  /**
   * Private, so every instance passes through bind's checks; it only stores its arguments.
   */
  private ActivityRatingBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView driverAffectedText, @NonNull LandavikRatingBar ratingBar,
      @NonNull FlexboxLayout ratingCategory, @NonNull TextInputLayout ratingCommentLayout,
      @NonNull TextInputEditText ratingCommentText, @NonNull ConstraintLayout ratingLayout,
      @NonNull TextView ratingQuestion, @NonNull NestedScrollView ratingScroll,
      @NonNull TextView ratingTitle, @NonNull ConstraintLayout rootview, @NonNull Button sendButton) {
    this.rootView = rootView;
    this.driverAffectedText = driverAffectedText;
    this.ratingBar = ratingBar;
    this.ratingCategory = ratingCategory;
    this.ratingCommentLayout = ratingCommentLayout;
    this.ratingCommentText = ratingCommentText;
    this.ratingLayout = ratingLayout;
    this.ratingQuestion = ratingQuestion;
    this.ratingScroll = ratingScroll;
    this.ratingTitle = ratingTitle;
    this.rootview = rootview;
    this.sendButton = sendButton;
  }

  /**
   * Returns the top of the inflated tree with its concrete NestedScrollView type, so callers need
   * no cast.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRatingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and attaches by hand afterwards; parent is still
    // passed so the inflater can build layout params that match it. With attachToParent true,
    // parent must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_rating, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Runs the same id checks as a direct bind call, so a layout missing a view fails here before
    // any binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityRatingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id
    // holding exactly that view's id. For example, if send_button is absent, every earlier lookup
    // succeeds, id ends as R.id.send_button, and the code after the block reports it. Lookups run
    // in field order, so with two views missing only the first is named.
    missingId: {
      id = R.id.driverAffectedText;
      TextView driverAffectedText = rootView.findViewById(id);
      if (driverAffectedText == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      LandavikRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rating_category;
      FlexboxLayout ratingCategory = rootView.findViewById(id);
      if (ratingCategory == null) {
        break missingId;
      }

      id = R.id.rating_comment_layout;
      TextInputLayout ratingCommentLayout = rootView.findViewById(id);
      if (ratingCommentLayout == null) {
        break missingId;
      }

      id = R.id.rating_comment_text;
      TextInputEditText ratingCommentText = rootView.findViewById(id);
      if (ratingCommentText == null) {
        break missingId;
      }

      id = R.id.rating_layout;
      ConstraintLayout ratingLayout = rootView.findViewById(id);
      if (ratingLayout == null) {
        break missingId;
      }

      id = R.id.rating_question;
      TextView ratingQuestion = rootView.findViewById(id);
      if (ratingQuestion == null) {
        break missingId;
      }

      // No id to check here because the scroll view is the root; the cast throws
      // ClassCastException if the layout's root is some other type.
      NestedScrollView ratingScroll = (NestedScrollView) rootView;

      id = R.id.rating_title;
      TextView ratingTitle = rootView.findViewById(id);
      if (ratingTitle == null) {
        break missingId;
      }

      id = R.id.rootview;
      ConstraintLayout rootview = rootView.findViewById(id);
      if (rootview == null) {
        break missingId;
      }

      id = R.id.send_button;
      Button sendButton = rootView.findViewById(id);
      if (sendButton == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null, so each @NonNull field holds a real
      // view.
      return new ActivityRatingBinding((NestedScrollView) rootView, driverAffectedText, ratingBar,
          ratingCategory, ratingCommentLayout, ratingCommentText, ratingLayout, ratingQuestion,
          ratingScroll, ratingTitle, rootview, sendButton);
    }
    // Turns the numeric id into its resource name so the exception names the view, for example
    // "com.landavik:id/send_button".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing required view fails as a NullPointerException rather than an
    // IllegalStateException; callers see it from bind and from both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
