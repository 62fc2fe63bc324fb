/*
 * Runs the login options screen: email, Facebook and Google sign-in, and a link back to sign-up.
 * Email and social choices open the next screen through this fragment's own top bar delegate. The
 * register link and the back button both return through StartActivity.navigateToInitialScreen. The
 * top bar hides navigation when no user is logged in. There is no presenter: analytics calls sit
 * directly in the click handlers, and transition callbacks turn all four controls off and back on.
 */
package com.landavik.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BackPressedHandler;
import com.landavik.arch.BaseFragment;
import com.landavik.arch.TopBarDelegate;
import com.landavik.arch.TopBarDelegateImpl;
import com.landavik.arch.TopBarDelegateSupplier;
import com.landavik.arch.TopBarTransitionListener;
import com.landavik.arch.TopBarViewState;
import com.landavik.databinding.FragmentStartLoginBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.login.social.SocialLoginType;
import com.landavik.user.UserUseCase;

import javax.annotation.Nonnull;
import javax.inject.Inject;

public class StartLoginFragment extends BaseFragment implements InjectableFragment, TopBarDelegateSupplier, TopBarTransitionListener, BackPressedHandler {

    public static final String DIALOG_TAG = StartRegisterUserFragment.class.getName();

    /**
     * Read in onCreate, so it must already be injected through accept by then.
     */
    @Inject
    UserUseCase userUseCase;

    private FragmentStartLoginBinding binding;

    private final TopBarDelegate topBarDelegate = new TopBarDelegateImpl();

    public static StartLoginFragment newInstance() {
        return new StartLoginFragment();
    }

    private StartActivity getStartActivity() {
        return (StartActivity) requireActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TopBarViewState.Builder topBarBuilder = new TopBarViewState.Builder();

        // The navigation control appears only for a logged-in user. Otherwise the builder's
        // defaults are kept with navigation hidden.
        if (!userUseCase.isLoggedIn()) {
            topBarBuilder.hideNavigation();
        }

        topBarDelegate.setTopBarViewState(topBarBuilder.build());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartLoginBinding.inflate(
                inflater,
                container,
                false
        );

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sent from onViewCreated, so it is sent again each time the view is recreated, not once
        // per fragment.
        AnalyticsManager.track(AnalyticsEventKeys.LOGIN_OPEN);

        binding.startLoginEmailArea.setOnClickListener(v -> {
            AnalyticsManager.track(AnalyticsEventKeys.LOGIN_TAP_EMAIL);
            // Uses this fragment's delegate, so the transition callbacks below gate the controls.
            topBarDelegate.transitionToFragment(StartEmailLoginFragment.Companion.newInstance());
        });

        binding.startLoginFacebookButton.setOnClickListener(v -> {
            AnalyticsManager.track(AnalyticsEventKeys.LOGIN_TAP_FB);
            navigateToAcceptTerms(SocialLoginType.FACEBOOK);
        });

        binding.startLoginGoogleButton.setOnClickListener(v -> {
            AnalyticsManager.track(AnalyticsEventKeys.LOGIN_TAP_GOOGLE);
            navigateToAcceptTerms(SocialLoginType.GOOGLE);
        });

        // Goes back to the sign-up screen through the activity instead of a top bar transition.
        binding.startLoginRegisterHyperlink.setOnClickListener(v -> {
            AnalyticsManager.track(AnalyticsEventKeys.LOGIN_TAP_SIGNUP);
            getStartActivity().navigateToInitialScreen();
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so the fragment keeps no reference to the destroyed view hierarchy.
        // enableButtons must not run after this.
        binding = null;
    }

    private void navigateToAcceptTerms(SocialLoginType loginType) {
        topBarDelegate.transitionToFragment(
                StartSocialLoginAcceptTermsFragment.Companion.newInstance(loginType)
        );
    }

    /**
     * Covers the register link as well as the three sign-in options, so nothing can be tapped
     * during a transition.
     */
    private void enableButtons(boolean enableButtons) {
        binding.startLoginEmailArea.setEnabled(enableButtons);
        binding.startLoginFacebookButton.setEnabled(enableButtons);
        binding.startLoginGoogleButton.setEnabled(enableButtons);
        binding.startLoginRegisterHyperlink.setEnabled(enableButtons);
    }

    @Override
    public void accept(@Nonnull FragmentInjector injector) {
        super.accept(injector);
        injector.inject(this);
    }

    @Override
    public TopBarDelegate getTopBarDelegate() {
        return topBarDelegate;
    }

    @Override
    public void onTransitionStarted() {
        enableButtons(false);
    }

    @Override
    public void onTransitionEnded(boolean canceled) {
        // On cancel the controls stay disabled, as onTransitionStarted left them.
        if (canceled) {
            return;
        }

        enableButtons(true);
    }

    /**
     * Back returns to the sign-up start screen instead of finishing the activity, and is reported
     * as handled.
     */
    @Override
    public boolean handleBackPressed() {
        getStartActivity().navigateToInitialScreen();
        return true;
    }
}
