/*
 * Runs the sign-up start screen. It shows a title and an optional message picked by a header type
 * stored in the fragment arguments, email, Facebook and Google buttons, and a sign-in link. Taps
 * are passed to StartInitialPresenter, which calls back through StartInitialPresenter.View to
 * disable the controls and open the next screen. The next screen is opened either by this
 * fragment's own top bar delegate or by StartActivity, depending on the header type. Top bar
 * transition callbacks go to the presenter, which turns the controls back on only when a
 * transition ends without being canceled. The header type is read again from the arguments each
 * time it is needed.
 */
package com.landavik.start;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BackPressedHandler;
import com.landavik.arch.BaseFragment;
import com.landavik.arch.TopBarDelegate;
import com.landavik.arch.TopBarDelegateImpl;
import com.landavik.arch.TopBarDelegateSupplier;
import com.landavik.arch.TopBarNavigationType;
import com.landavik.arch.TopBarStyle;
import com.landavik.arch.TopBarTransitionListener;
import com.landavik.arch.TopBarViewState;
import com.landavik.databinding.FragmentStartInitialBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.login.social.SocialLoginType;
import com.landavik.navigation.Navigator;
import com.landavik.util.Translate;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.Lazy;
import kotlin.Unit;

public class StartInitialFragment extends BaseFragment implements InjectableFragment,
        StartInitialPresenter.View,
        TopBarDelegateSupplier,
        TopBarTransitionListener,
        BackPressedHandler {

    public static final String FRAGMENT_TAG = StartInitialFragment.class.getName();

    /**
     * Bundle key under which newInstance stores the header type's ordinal.
     */
    private static final String ARGUMENT_HEADER_TYPE = "ARGUMENT_HEADER_TYPE";

    /**
     * Stored and restored by ordinal, so reordering these constants changes which header an
     * existing argument bundle resolves to.
     */
    enum HeaderType {
        DEFAULT,
        VOUCHER,
        ADD_PAYMENT_METHOD,
        ADD_PAYMENT_METHOD_PAY_IN_APP,
    }

    /**
     * Obtained through getPresenter; the lambda supplies this fragment as the presenter's view.
     */
    private final Lazy<StartInitialPresenter> presenter = mvpPresenters(StartInitialPresenter.class, () -> this);
    /**
     * Owned by this fragment: setTopBar configures it, getTopBarDelegate exposes it, and
     * navigateToFragment uses it for payment-flow transitions.
     */
    private final TopBarDelegate topBarDelegate = new TopBarDelegateImpl();

    @Inject
    Navigator navigator;

    @Inject
    Translate translate;

    /**
     * Valid only between onCreateView and onDestroyView; setHeaderType and enableButtons both
     * dereference it.
     */
    private FragmentStartInitialBinding binding;

    /**
     * Stores only the ordinal. For example, VOUCHER is saved as 1 and getArgumentHeaderType maps
     * it back through HeaderType.values().
     */
    public static StartInitialFragment newInstance(@Nonnull HeaderType headerType) {
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_HEADER_TYPE, headerType.ordinal());

        StartInitialFragment fragment = new StartInitialFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * The cast requires the host to be a StartActivity; any other host throws ClassCastException.
     */
    private StartActivity getStartActivity() {
        return (StartActivity) requireActivity();
    }

    private StartInitialPresenter getPresenter() {
        return presenter.getValue();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartInitialBinding.inflate(
                inflater,
                container,
                false
        );

        return binding.getRoot();
    }

    /**
     * Falls back to DEFAULT when there are no arguments or the key is absent. An ordinal outside
     * the range of values() would throw rather than fall back.
     */
    private HeaderType getArgumentHeaderType() {
        if (getArguments() == null) {
            return HeaderType.DEFAULT;
        }

        int typeAsInt = getArguments().getInt(ARGUMENT_HEADER_TYPE, HeaderType.DEFAULT.ordinal());
        return HeaderType.values()[typeAsInt];
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setTopBar, because getTopBarActionType reads the voucher flag through
        // isSkipAllowed.
        getPresenter().init(getStartActivity().isVoucherFlow());

        AnalyticsManager.track(AnalyticsEventKeys.SIGNUP_OPEN);

        // Safe before a view exists, since it touches only the delegate and the presenter, not
        // binding.
        setTopBar();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Placed here rather than in onCreate because it writes into binding, which exists only
        // after onCreateView.
        setHeaderType(getArgumentHeaderType());

        binding.startInitialEmailArea.setOnClickListener(v -> getPresenter().emailButtonClicked());

        binding.startInitialLoginFacebookBtn.setOnClickListener(v -> getPresenter().facebookButtonClicked());

        binding.startInitialLoginGoogleBtn.setOnClickListener(v -> getPresenter().googleButtonClicked());

        // Without LinkMovementMethod the ClickableSpan in the sign-in text would not receive taps.
        binding.startInitialLogin.setMovementMethod(LinkMovementMethod.getInstance());
        // Starts out enabled. enableButtons later rebuilds this text to match the button state.
        binding.startInitialLogin.setText(createSignInSpannableString(true));
    }

    /**
     * VOUCHER and both payment types set a title and show the message. DEFAULT, and any unlisted
     * value, sets the default title and hides the message with GONE so it takes no space.
     */
    private void setHeaderType(@Nonnull HeaderType headerType) {
        switch (headerType) {
            case VOUCHER: {
                binding.startInitialTitle.setText(R.string.user_registration_voucher_title);
                binding.startInitialMessage.setText(R.string.user_registration_voucher_message);
                binding.startInitialMessage.setVisibility(View.VISIBLE);
                break;
            }
            case ADD_PAYMENT_METHOD: {
                binding.startInitialTitle.setText(R.string.user_registration_add_payment_title);
                Spannable spannable = createAddPaymentMessageSpannable(R.string.user_registration_add_payment_message);

                binding.startInitialMessage.setText(spannable);
                binding.startInitialMessage.setVisibility(View.VISIBLE);
                break;
            }
            case ADD_PAYMENT_METHOD_PAY_IN_APP: {
                binding.startInitialTitle.setText(R.string.user_registration_add_payment_pay_app_title);
                Spannable spannable = createAddPaymentMessageSpannable(R.string.user_registration_add_payment_pay_app_message);

                binding.startInitialMessage.setText(spannable);
                binding.startInitialMessage.setVisibility(View.VISIBLE);
                break;
            }
            case DEFAULT:
            default: {
                binding.startInitialTitle.setText(R.string.user_registration_initial_title);
                binding.startInitialMessage.setVisibility(View.GONE);
                break;
            }
        }
    }

    /**
     * Builds the resource text, a blank line, then a card icon with its label, six spaces, and a
     * PayPal icon with its label. Each icon is an ImageSpan drawn over a single space character.
     * SPAN_EXCLUSIVE_EXCLUSIVE stops the spaces and labels appended after it from being pulled
     * into the span.
     */
    private Spannable createAddPaymentMessageSpannable(@StringRes int stringResId) {
        return new SpannableStringBuilder()
                .append(getString(stringResId))
                .append("\n\n")
                .append(" ", new ImageSpan(requireContext(), R.drawable.ic_payment_card), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" ")
                .append(getString(R.string.payment_type_credit_card))
                .append("      ")
                .append(" ", new ImageSpan(requireContext(), R.drawable.ic_paypal), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" ")
                .append(getString(R.string.paypal))
                .append("\n");

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached together with clearing binding, since every View callback the presenter makes
        // ends up touching binding.
        getPresenter().detachView();
        binding = null;
    }

    @Override
    public void accept(@Nonnull FragmentInjector injector) {
        super.accept(injector);
        injector.inject(this);
    }

    /**
     * The BrandTransparent style is applied for every header type except ADD_PAYMENT_METHOD, so
     * ADD_PAYMENT_METHOD_PAY_IN_APP still gets it. The navigation and action then follow the
     * presenter's decision.
     */
    private void setTopBar() {
        TopBarViewState.Builder topBarViewStateBuilder = new TopBarViewState.Builder();

        if (getArgumentHeaderType() != HeaderType.ADD_PAYMENT_METHOD) {
            topBarViewStateBuilder.setStyle(TopBarStyle.BrandTransparent);
        }

        switch (getPresenter().getTopBarActionType()) {
            case Skip:
                // Skip hides navigation and adds a skip action. The action is a Kotlin function,
                // hence the explicit Unit.INSTANCE return.
                topBarViewStateBuilder
                        .hideNavigation()
                        .skipAction(() -> {
                            getPresenter().topBarSkipClicked();
                            return Unit.INSTANCE;
                        });
                break;
            case Close:
                topBarViewStateBuilder.setNavigationType(TopBarNavigationType.CLOSE);
                break;
            case None:
                topBarViewStateBuilder.hideNavigation();
                break;
        }

        topBarDelegate.setTopBarViewState(topBarViewStateBuilder.build());
    }

    /**
     * The two payment header types open the next screen through this fragment's top bar delegate.
     * VOUCHER and DEFAULT hand it to StartActivity instead.
     */
    private void navigateToFragment(Fragment fragment) {
        final StartActivity startActivity = (StartActivity) requireActivity();

        switch (getArgumentHeaderType()) {
            case ADD_PAYMENT_METHOD:
            case ADD_PAYMENT_METHOD_PAY_IN_APP:
                topBarDelegate.transitionToFragment(fragment);
                break;
            case VOUCHER:
            case DEFAULT:
            default:
                startActivity.hideCurtainAndShowFragment(fragment);
                break;
        }
    }

    @Override
    public void showCreateAccount() {
        navigateToFragment(StartCreateAccountFragment.Companion.newInstance());
    }

    @Override
    public void showAcceptTerms(SocialLoginType type) {
        navigateToFragment(StartSocialLoginAcceptTermsFragment.Companion.newInstance(type));
    }

    @Override
    public void showLogin() {
        navigateToFragment(StartLoginFragment.newInstance());
    }

    @Override
    public void enableButtons(boolean enableButtons) {
        binding.startInitialEmailArea.setEnabled(enableButtons);
        binding.startInitialLoginGoogleBtn.setEnabled(enableButtons);
        binding.startInitialLoginFacebookBtn.setEnabled(enableButtons);
        binding.startInitialLogin.setText(createSignInSpannableString(enableButtons));
    }

    @Override
    public void createEmptyUserAsyncAndContinue() {
        getStartActivity().createEmptyUserAsyncAndContinue();
    }

    /**
     * Produces the "already have an account" text, a space, then the sign-in text in bold and
     * hyperlink_blue over its whole length. The clickable span is added only when enabled is true.
     */
    private CharSequence createSignInSpannableString(boolean enabled) {
        SpannableString signInSpannable = new SpannableString(getString(R.string.fullscreen_sign_in_here));

        signInSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, signInSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        signInSpannable.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.hyperlink_blue)
        ), 0, signInSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (enabled) {
            signInSpannable.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            getPresenter().loginClicked();
                        }

                        // ClickableSpan's default drawing applies the link colour and an
                        // underline. Overriding it after super drops the underline and restores
                        // hyperlink_blue, so the enabled and disabled versions look the same.
                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setUnderlineText(false);
                            ds.setColor(ContextCompat.getColor(requireContext(), R.color.hyperlink_blue));
                        }
                    },
                    0,
                    signInSpannable.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }

        return new SpannableStringBuilder(getString(R.string.fullscreen_already_have_an_account))
                .append(" ")
                .append(signInSpannable);
    }

    @Override
    public TopBarDelegate getTopBarDelegate() {
        return topBarDelegate;
    }

    @Override
    public void onTransitionStarted() {
        getPresenter().onTransitionStarted();
    }

    @Override
    public void onTransitionEnded(boolean canceled) {
        getPresenter().onTransitionEnded(canceled);
    }

    /**
     * Back finishes the whole StartActivity rather than popping to an earlier screen, and reports
     * the press as handled.
     */
    @Override
    public boolean handleBackPressed() {
        getStartActivity().finish();
        return true;
    }
}
