/*
 * Shows the screen telling the user an account already exists for their email, with one button
 * that moves to the email login screen for that same address. The email travels in the fragment
 * arguments set by newInstance, and the view binding lives only between onCreateView and
 * onDestroyView. Top bar transitions switch the login button off while they run and back on when
 * they finish, and back presses and button taps are reported to analytics.
 */
package com.landavik.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BackPressedHandler;
import com.landavik.arch.BaseFragment;
import com.landavik.arch.TopBarDelegate;
import com.landavik.arch.TopBarDelegateImpl;
import com.landavik.arch.TopBarDelegateSupplier;
import com.landavik.arch.TopBarTransitionListener;
import com.landavik.databinding.FragmentStartAccountExistBinding;
import com.landavik.util.ViewExtKt;

import kotlin.Unit;

public class StartAccountExistFragment extends BaseFragment implements TopBarDelegateSupplier, BackPressedHandler, TopBarTransitionListener {
    /**
     * The key is prefixed with the class name so it cannot clash with other arguments in the
     * bundle.
     */
    private static final String ARGUMENT_EMAIL = StartAccountExistFragment.class.getName() + ".ARGUMENT_EMAIL";
    public static final String DIALOG_TAG = StartAccountExistFragment.class.getName();
    private FragmentStartAccountExistBinding binding;
    private final TopBarDelegate topBarDelegate = new TopBarDelegateImpl();

    public static StartAccountExistFragment newInstance(String email) {
        Bundle args = new Bundle();
        args.putString(ARGUMENT_EMAIL, email);
        StartAccountExistFragment fragment = new StartAccountExistFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartAccountExistBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ACCOUNT_EXISTS_OPEN);
        String email = getArgumentEmail();
        // The throttled listener ignores rapid repeat taps; the lambda returns Unit.INSTANCE
        // because the listener is a Kotlin function type.
        ViewExtKt.setThrottledOnClickListener(binding.startAccountExistLoginButton, v -> {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ACCOUNT_EXISTS_CONFIRM);
            topBarDelegate.transitionToFragment(StartEmailLoginFragment.Companion.newInstance(email));
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment does not keep the destroyed view hierarchy through the binding.
        binding = null;
    }

    /**
     * Falls back to an empty string when there are no arguments or no stored email.
     */
    private String getArgumentEmail() {
        return getArguments() != null ?
                getArguments().getString(ARGUMENT_EMAIL, "") :
                "";
    }

    @Override
    public boolean handleBackPressed() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ACCOUNT_EXISTS_CANCEL);
        return false;
    }

    @NonNull
    @Override
    public TopBarDelegate getTopBarDelegate() {
        return topBarDelegate;
    }

    @Override
    public void onTransitionStarted() {
        binding.startAccountExistLoginButton.setEnabled(false);
    }

    @Override
    public void onTransitionEnded(boolean cancelled) {
        if (cancelled) {
            return;
        }
        binding.startAccountExistLoginButton.setEnabled(true);
    }

}
