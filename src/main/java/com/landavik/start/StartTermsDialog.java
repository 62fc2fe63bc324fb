/*
 * Shows a bottom sheet with a terms message in which one phrase, built from the app name, is a
 * link that opens the terms URL from the client config in a web view. The accept button tells the
 * delegate the terms were accepted and dismisses the sheet. Any dismissal also notifies the
 * delegate, if one is set. The delegate is not passed in through newInstance; it is attached
 * afterwards through attachCallbacks. The view binding exists only between onCreateView and
 * onDestroyView, and the client config use case is injected through accept.
 */
package com.landavik.start;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.databinding.DialogStartTermsBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.resource.StringKey;
import com.landavik.tools.WebViewActivity;
import com.landavik.user.ClientConfigEntity;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class StartTermsDialog extends BottomSheetDialogFragment implements InjectableFragment {

    public static final String FRAGMENT_TAG = StartTermsDialog.class.getName();

    @Inject ClientConfigUseCase clientConfigUseCase;

    /**
     * Set from outside through attachCallbacks. The accept button dereferences it without a null
     * check, while onDismiss checks for null, so it must be attached before the user can tap
     * accept.
     */
    public Delegate delegate;
    private DialogStartTermsBinding binding;

    @Nonnull
    public static StartTermsDialog newInstance() {
        return new StartTermsDialog();
    }

    /**
     * Silently ignores fragments that are not this dialog and callbacks that do not implement
     * Delegate. Callers can therefore pass any fragment and callback pair and only matching ones
     * are wired.
     */
    public static void attachCallbacks(@Nonnull Fragment fragment, @Nonnull Object callback) {
        if (!(fragment instanceof StartTermsDialog)) {
            return;
        }

        StartTermsDialog dialog = (StartTermsDialog) fragment;
        if (callback instanceof StartTermsDialog.Delegate) {
            dialog.delegate = (StartTermsDialog.Delegate) callback;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with the activity's LayoutInflater instead of the one passed in; attachToParent
        // is false because the dialog adds the root view itself.
        binding = DialogStartTermsBinding.inflate(this.requireActivity().getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style must be set in onCreate, before the dialog is created, for the transparent
        // bottom sheet theme to apply.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTermsAndConditionClickable();

        binding.startTermsDialogAcceptButton.setOnClickListener(v -> {
            delegate.didAcceptTermsAndConditions();
            this.dismiss();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the binding so the fragment does not keep the destroyed view hierarchy alive.
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (delegate != null) {
            delegate.onDialogDismissed();
        }
    }

    private void setTermsAndConditionClickable() {
        // The config entity is captured by the span's click handler below, and its terms URL is
        // read only when the link is tapped.
        ClientConfigEntity clientConfig = clientConfigUseCase.requireClientConfig();

        // The text is built in two steps: first the highlighted phrase is formatted with the app
        // name, then that phrase is inserted into the full sentence. This way the exact
        // highlighted substring is known and can be located in the final text.
        final StringKey buttonHighlighted = StringKey.fromId(
                R.string.fullscreen_terms_button_hightlighted,
                StringKey.fromValue(getString(R.string.app_name))
        );

        AndroidTranslate translate = new AndroidTranslate(getContext());
        final String highlighted = buttonHighlighted.toString(translate);

        final StringKey buttonStringKey = StringKey.fromId(
                R.string.fullscreen_terms_button,
                StringKey.fromValue(highlighted)
        );
        final String text = buttonStringKey.toString(translate);

        SpannableString clickable = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // The span overrides the default link look with the hyperlink colour and a bold
                // typeface.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.hyperlink_blue, null));
                ds.setTypeface(Typeface.DEFAULT_BOLD);
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Each tap on the link is tracked before the web view is opened with the end-user
                // agreement title.
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TCS_TAP);

                final String title = getString(R.string.about_end_user_agreement);
                final String url = clientConfig.getTermsUrl();
                requireContext().startActivity(WebViewActivity.getLaunchIntent(getContext(), url, title));
            }
        };

        // The full text must contain the highlighted phrase verbatim. For example, if the phrase
        // has 10 characters and starts at index 25, the span covers characters 25 up to 35 (end
        // exclusive).
        final int start = text.indexOf(highlighted);
        final int end = start + highlighted.length();
        // EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is inserted at either edge.
        clickable.setSpan(clickableSpan, start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.startTermsDialogMessage.setText(clickable);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        binding.startTermsDialogMessage.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void accept(@Nonnull FragmentInjector injector) {
        injector.inject(this);
    }

    /**
     * Implemented by whoever calls attachCallbacks. didAcceptTermsAndConditions is called on
     * accept, and onDialogDismissed on every dismissal, including after accept.
     */
    public interface Delegate {
        void didAcceptTermsAndConditions();
        void onDialogDismissed();
    }
}
