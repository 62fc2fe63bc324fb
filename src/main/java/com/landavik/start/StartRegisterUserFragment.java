/*
 * Shows the sign-up screen of the start flow and acts as the RegisterUserView for
 * StartRegisterUserPresenter. It reads its mode from the arguments set by one of the three
 * factories. It hands typed name, password and phone input to the presenter, and forwards button
 * taps, terms-dialog callbacks, back presses and top-bar transitions to it. The presenter answers
 * through the view methods, which toggle the loader, show or clear field errors, and move the top
 * bar on to the phone-verification or payment screen. presenter.init runs in onViewCreated before
 * the presenter drives the view, and every view method needs binding, which exists only between
 * onCreateView and onDestroyView.
 */
package com.landavik.start;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BackPressedHandler;
import com.landavik.arch.BaseFragment;
import com.landavik.arch.TopBarDelegate;
import com.landavik.arch.TopBarDelegateImpl;
import com.landavik.arch.TopBarDelegateSupplier;
import com.landavik.arch.TopBarTransitionListener;
import com.landavik.arch.TopBarViewState;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.content.base.translate.AndroidTranslate;
import com.landavik.content.booking.dialog.SelectCountryCodeDialog;
import com.landavik.databinding.FragmentStartRegisterUserBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.resource.StringKey;
import com.landavik.tools.WebViewActivity;
import com.landavik.user.ClientConfigEntity;
import com.landavik.user.profile.InputUserDataView;
import com.landavik.user.profile.RegisterUserView;
import com.landavik.util.EditTextUtil;
import com.landavik.util.KeyboardUtil;
import com.landavik.util.TextInputLayoutExtKt;
import com.landavik.util.ViewExtKt;
import com.landavik.util.WeakRef;
import com.google.i18n.phonenumbers.Phonenumber;

import javax.inject.Inject;

import kotlin.Unit;

public class StartRegisterUserFragment extends BaseFragment implements InjectableFragment, RegisterUserView, TopBarDelegateSupplier, BackPressedHandler, TopBarTransitionListener {
    /**
     * Tag under which the terms dialog is added to the child fragment manager.
     */
    public static final String DIALOG_TAG = StartRegisterUserFragment.class.getName();

    /**
     * Argument keys are prefixed with the class name so they stay distinct inside the Bundle.
     */
    private static final String ARGUMENT_EMAIL = StartRegisterUserFragment.class.getName() + ".ARGUMENT_EMAIL";
    private static final String ARGUMENT_NO_ACCOUNT_MESSAGE = StartRegisterUserFragment.class.getName() + ".NO_ACCOUNT";
    private static final String ARGUMENT_SHOW_ONLY_NUMBER = StartRegisterUserFragment.class.getName() + ".SHOW_ONLY_NUMBER";
    private static final String ARGUMENT_FROM_INITIAL_FRAGMENT = StartRegisterUserFragment.class.getName() + ".ARGUMENT_FROM_INITIAL_FRAGMENT";

    /**
     * Holds the inflated views. It is set in onCreateView and nulled in onDestroyView, so view
     * methods called outside that window would find it null.
     */
    private FragmentStartRegisterUserBinding binding;

    /**
     * Filled, together with clientConfigUseCase, by fragmentInjector.inject in onInject; onCreate
     * already reads it through isBackAllowed.
     */
    @Inject
    StartRegisterUserPresenter presenter;

    @Inject
    ClientConfigUseCase clientConfigUseCase;

    /**
     * Owns the top-bar state and performs the forward transitions to the next start screen.
     */
    private final TopBarDelegate topBarDelegate = new TopBarDelegateImpl();

    public StartRegisterUserFragment() {}

    /**
     * Packs the email and the mode flags into the fragment arguments, which survive recreation.
     * The getters below read them back and fall back to false or an empty email.
     */
    static private StartRegisterUserFragment newInstance(String email, boolean noAccountMessage, boolean shouldVerifyOnlyPhoneNumber, boolean fromInitialFragment) {
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_EMAIL, email);
        arguments.putBoolean(ARGUMENT_NO_ACCOUNT_MESSAGE, noAccountMessage);
        arguments.putBoolean(ARGUMENT_SHOW_ONLY_NUMBER, shouldVerifyOnlyPhoneNumber);
        arguments.putBoolean(ARGUMENT_FROM_INITIAL_FRAGMENT, fromInitialFragment);
        StartRegisterUserFragment fragment = new StartRegisterUserFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Plain sign-up mode: the name, password, phone and terms inputs are all shown, and the
     * default header stays.
     */
    static public StartRegisterUserFragment newInstanceWithoutRegistration(String email) {
        return newInstance(email, false, false, false);
    }

    /**
     * Same as the plain mode, except that the header is replaced with the no-account title.
     */
    static public StartRegisterUserFragment newInstanceWithNoAccountMessage(String email) {
        return newInstance(email, true, false, false);
    }

    /**
     * Phone-only mode: name, password and terms are hidden, and the button only validates the
     * phone number.
     */
    static public StartRegisterUserFragment newInstanceVerifyPhoneNumber(String email, boolean fromInitialFragment) {
        return newInstance(email,false, true, fromInitialFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the back navigation in the same cases in which handleBackPressed consumes the
        // press.
        TopBarViewState.Builder builder = new TopBarViewState.Builder();
        if (!presenter.isBackAllowed()) {
            builder.hideNavigation();
        }

        topBarDelegate.setTopBarViewState(builder.build());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentStartRegisterUserBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read once here so that presenter.init and the field setup below agree on the mode.
        boolean shouldVerifyPhoneNumber = shouldVerifyOnlyPhoneNumber();
        presenter.init(this, shouldVerifyPhoneNumber);

        binding.startRegisterUserEnteredEmail.setText(getEmail());
        if (showNoAccountMessage()) {
            binding.startRegisterUserHeader.setText(getString(R.string.fullscreen_no_account_title));
        }

        if (shouldVerifyPhoneNumber) {
            // In phone-only mode the registration fields are hidden and the phone input gets
            // focus. The name and password listeners are not attached, so this screen sends no
            // name or password to the presenter.
            binding.startRegisterUserNameLayout.setVisibility(View.GONE);
            binding.startRegisterUserPasswordLayout.setVisibility(View.GONE);
            binding.startRegisterUserTerms.setVisibility(View.GONE);
            binding.startRegisterUserTermsCheckbox.setVisibility(View.GONE);
            if (binding.startRegisterUserPhone.requestFocus()) {
                KeyboardUtil.showKeyboard(binding.startRegisterUserPhone);
            }
        } else {
            // Each text change is pushed to the presenter, which validates these values only when
            // the button is tapped.
            EditTextUtil.addAfterTextChangedListener(binding.startRegisterUserNameText, presenter::setName);
            EditTextUtil.addAfterTextChangedListener(binding.startRegisterUserPasswordText, presenter::setPassword);
            // Shows the password rules as helper text while the field has focus.
            TextInputLayoutExtKt.helperTextOnFocus(binding.startRegisterUserPasswordLayout, R.string.password_character_validation_hint);
            TextInputLayoutExtKt.automaticErrorIconSwitch(binding.startRegisterUserPasswordLayout);
            // Needs a client config from clientConfigUseCase, because the terms link points to its
            // terms URL.
            setTermsAndConditionClickable();

            // The password field gets first focus in full mode; the keyboard opens only if the
            // field actually took focus.
            if (binding.startRegisterUserPasswordText.requestFocus()) {
                KeyboardUtil.showKeyboard(binding.startRegisterUserPasswordText);
            }
        }

        binding.startRegisterUserTermsCheckbox.setOnClickListener(v -> KeyboardUtil.hideKeyboard(requireView()));

        // The listener is a Kotlin function type, so the Java lambda has to return Unit.INSTANCE.
        ViewExtKt.setThrottledOnClickListener(binding.startRegisterUserNextButton, v -> {
            onSignUpButtonClicked();
            return Unit.INSTANCE;
        });
        
        // The phone input reports to the presenter directly rather than through this fragment.
        binding.startRegisterUserPhone.setDelegate(presenter);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Recomputed here because presenter.init has by now set the phone-only flag. Also, onStop
        // has disposed any pending request, so back may be allowed again.
        TopBarViewState.Builder builder = new TopBarViewState.Builder();
        if (!presenter.isBackAllowed()) {
            builder.hideNavigation();
        }
        topBarDelegate.setTopBarViewState(builder.build());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null;
    }

    /**
     * There are three outcomes. Phone-only mode validates the phone and moves to verification.
     * With terms ticked, the presenter validates and registers. Otherwise the terms dialog opens,
     * and accepting it ticks the box and retries through didAcceptTermsAndConditions.
     */
    void onSignUpButtonClicked() {
        KeyboardUtil.hideKeyboard(requireView());

        if (shouldVerifyOnlyPhoneNumber()) {
            presenter.verifyPhoneNumber();
        } else if (binding.startRegisterUserTermsCheckbox.isChecked()) {
            presenter.onCreateButtonClicked();
        } else {
            StartTermsDialog.newInstance().show(getChildFragmentManager(), DIALOG_TAG);
        }
    }

    @Override
    public void onFragmentAttachedToChildFragmentManager(@NonNull Fragment fragment) {
        StartTermsDialog.attachCallbacks(fragment, presenter);
    }

    @Override
    public void showLoader() {
        // The button text is blanked so the progress indicator shows in its place. Every input
        // stays disabled until hideLoader restores the same set.
        binding.startRegisterUserNextButton.setEnabled(false);
        binding.startRegisterUserNextButton.setText("");
        binding.startRegisterUserNextButtonProgress.setVisibility(View.VISIBLE);
        binding.startRegisterUserPasswordLayout.setEnabled(false);
        binding.startRegisterUserPhone.setEnabled(false);
        binding.startRegisterUserNameLayout.setEnabled(false);
        binding.startRegisterUserTermsCheckbox.setEnabled(false);
    }

    @Override
    public void hideLoader() {
        // Mirror of showLoader; the presenter calls it from doFinally after success, failure or
        // disposal.
        binding.startRegisterUserNextButton.setEnabled(true);
        binding.startRegisterUserNextButton.setText(getString(R.string.bt_next));
        binding.startRegisterUserNextButtonProgress.setVisibility(View.GONE);
        binding.startRegisterUserPasswordLayout.setEnabled(true);
        binding.startRegisterUserPhone.setEnabled(true);
        binding.startRegisterUserNameLayout.setEnabled(true);
        binding.startRegisterUserTermsCheckbox.setEnabled(true);
    }

    @Override
    public void showGenericNetworkError() {
        Toast.makeText(getContext(), getString(R.string.error_api_other), Toast.LENGTH_SHORT).show();
    }

    /**
     * False when the fragment has no arguments or the flag is absent; the same holds for
     * shouldVerifyOnlyPhoneNumber.
     */
    boolean showNoAccountMessage() {
        if (getArguments() != null) {
            return getArguments().getBoolean(ARGUMENT_NO_ACCOUNT_MESSAGE);
        }

        return false;
    }

    boolean shouldVerifyOnlyPhoneNumber() {
        if (getArguments() != null) {
            return getArguments().getBoolean(ARGUMENT_SHOW_ONLY_NUMBER);
        }

        return false;
    }

    @Override
    public void showSelectCountryCodeDialog() {
        // The presenter is passed to the dialog as the receiver of the chosen country.
        SelectCountryCodeDialog dialog = SelectCountryCodeDialog.newInstance(presenter);
        dialog.show(getChildFragmentManager(), null);
    }

    @Override
    public void showVerifyPhoneNumberDialog(Phonenumber.PhoneNumber phoneNumber) {
        // Moves forward to the verification screen for the parsed number through a top-bar
        // transition rather than a dialog.
        topBarDelegate.transitionToFragment(StartVerifyPhoneNumberFragment.newInstance(phoneNumber));
    }

    @Override
    public void setEmail(String email) {

    }

    @Override
    public void setName(String name) {

    }

    @Override
    public void setPassword(String password) {

    }

    @Override
    public void setPhoneNumber(String phoneNumber) {

    }

    @Override
    public void finishWithOk() {
        // After a successful registration the flow continues to StartAddPaymentFragment.
        topBarDelegate.transitionToFragment(StartAddPaymentFragment.newInstance());
    }

    @Override
    public void updatePhoneNumberInputCountryCode(int countryCode) {
        binding.startRegisterUserPhone.setCountryCode(countryCode);
    }

    @Override
    public void setPasswordButtonType(InputUserDataView.PasswordButtonType passwordButtonType) {

    }

    @Override
    public void setPasswordFieldVisible(boolean visible) {

    }

    @Override
    public void setChangeEmailButtonVisible(boolean visible) {

    }

    @Override
    public void startLoginEmailDialog() {

    }

    @Override
    public void setSaveButtonEnabled(boolean enabled) {
        // Also switched by the presenter around a request, alongside showLoader and hideLoader.
        binding.startRegisterUserNextButton.setEnabled(enabled);
    }

    @Override
    public void setPasswordFieldEnabled(boolean enabled) {

    }

    @Override
    public void clearPasswordInput() {

    }

    @Override
    public void showNameValidationError() {
        // The name error is always shown, but focus moves to the name field only when the password
        // field has no error. For example, if validateSendUserRequest has just shown a password
        // error, an empty name still gets its error text, but the keyboard stays on the password
        // field.
        binding.startRegisterUserNameLayout.setError(getString(R.string.required));

        if (binding.startRegisterUserPasswordLayout.getError() != null) {
            return;
        }

        if (binding.startRegisterUserNameLayout.requestFocus()) {
            KeyboardUtil.showKeyboard(binding.startRegisterUserNameLayout);
        }
    }

    @Override
    public void showPasswordValidationError() {
        // A password error always takes focus; the name and phone error methods check for it and
        // then leave focus where it is.
        binding.startRegisterUserPasswordLayout.setError(getString(R.string.password_character_validation_hint));

        if (binding.startRegisterUserPasswordLayout.requestFocus()) {
            KeyboardUtil.showKeyboard(binding.startRegisterUserPasswordLayout);
        }
    }

    @Override
    public void setEmailFieldEnabled(boolean enabled) {

    }

    @Override
    public void showEmailRequiredError() {

    }

    @Override
    public void showEmailValidationError() {

    }

    @Override
    public void showDuplicateEmailRegistrationError() {

    }

    @Override
    public void hidePasswordError() {
        // Cleared on each valid button press before the name and phone checks run, so their focus
        // checks see the current state.
        binding.startRegisterUserPasswordLayout.setError(null);
    }

    @Override
    public void hideNameError() {
        binding.startRegisterUserNameLayout.setError(null);
    }

    @Override
    public void hideEmailError() {

    }

    @Override
    public void hidePhoneNumberError() {
        // Passing null clears the error on the phone input.
        binding.startRegisterUserPhone.showError(null);
    }

    @Override
    public void showPhoneNumberRequiredError() {
        // Focus goes to the phone only when neither the password nor the name shows an error,
        // which gives the order password, name, phone. With a valid password and name but no
        // phone, the phone field takes focus and the keyboard opens.
        binding.startRegisterUserPhone.showError(getString(R.string.required));

        if (binding.startRegisterUserPasswordLayout.getError() != null) {
            return;
        }

        if (binding.startRegisterUserNameLayout.getError() != null) {
            return;
        }

        if (binding.startRegisterUserPhone.requestFocus()) {
            KeyboardUtil.showKeyboard(binding.startRegisterUserPhone);
        }
    }

    @Override
    public void showPhoneNumberValidationError() {
        // Same focus order as the required error; only the message differs.
        binding.startRegisterUserPhone.showError(getString(R.string.error_phone_invalid));

        if (binding.startRegisterUserPasswordLayout.getError() != null) {
            return;
        }

        if (binding.startRegisterUserNameLayout.getError() != null) {
            return;
        }

        if (binding.startRegisterUserPhone.requestFocus()) {
            KeyboardUtil.showKeyboard(binding.startRegisterUserPhone);
        }
    }

    @Override
    public void requestPasswordTextFocus() {}

    @Override
    public void onStop() {
        super.onStop();

        // Disposes a pending registration; its doFinally then hides the loader and re-enables the
        // button.
        presenter.stop();
    }

    @Override
    public void onInject(FragmentInjector fragmentInjector) {
        super.onInject(fragmentInjector);
        // Fills presenter and clientConfigUseCase after the base class has done its own injection.
        fragmentInjector.inject(this);
    }

    @Override
    public String getEmail() {
        // Returns an empty string, never null, when the arguments or the key are missing;
        // presenter.init copies this value as the email.
        if (getArguments() != null) {
            return getArguments().getString(ARGUMENT_EMAIL, "");
        }

        return "";
    }

    @Override
    public void setTermsAccepted(boolean accept) {
        // Called by the presenter after the terms dialog is accepted, just before it retries the
        // create action.
        binding.startRegisterUserTermsCheckbox.setChecked(accept);
    }

    public void setTermsAndConditionClickable() {
        ClientConfigEntity clientConfigEntity = clientConfigUseCase.requireClientConfig();

        // The highlighted phrase is built first, with the app name inserted, and is then inserted
        // into the full sentence. That way its exact text is known for locating it.
        StringKey termsAndConditions = StringKey.fromId(
            R.string.fullscreen_terms_button_hightlighted,
            StringKey.fromValue(getString(R.string.app_name))
        );

        final AndroidTranslate translate = new AndroidTranslate(getContext());

        final String highLightText = termsAndConditions.toString(translate);
        final String conditionText = StringKey.fromId(
                R.string.fullscreen_terms_button,
                StringKey.fromValue(highLightText)
        ).toString(translate);

        final SpannableString spannedConditionText = new SpannableString(conditionText);

        // The full sentence must contain the phrase verbatim; otherwise indexOf gives -1 and the
        // spans get an invalid range. For example, a phrase 15 characters long starting at index
        // 25 makes all three spans cover 25 to 40.
        final int spanStart = conditionText.indexOf(highLightText);
        final int spanEnd = spanStart + highLightText.length();

        // The bold, clickable and colored spans share one range; SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // them from growing when text is inserted at their edges.
        spannedConditionText.setSpan(
                new StyleSpan(Typeface.BOLD),
                spanStart,
                spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        spannedConditionText.setSpan(
                createTermsClickableSpan(requireContext(), clientConfigEntity.getTermsUrl()),
                spanStart,
                spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        final int hyperlinkColor = ResourcesCompat.getColor(
                getResources(),
                R.color.hyperlink_blue,
                null
        );

        spannedConditionText.setSpan(
                new ForegroundColorSpan(hyperlinkColor),
                spanStart,
                spanEnd,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        binding.startRegisterUserTerms.setText(spannedConditionText);
        // Without LinkMovementMethod the TextView would not route taps to the ClickableSpan.
        binding.startRegisterUserTerms.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private ClickableSpan createTermsClickableSpan(Context context, final String legalsUrl) {
        // The span holds the context only weakly; once the reference is cleared, a tap does
        // nothing.
        final WeakRef<Context> contextRef = new WeakRef<>(context);
        return new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Replaces the default link color set by super with the hyperlink color, and keeps
                // super's underline.
                ds.setColor(ResourcesCompat.getColor(getResources(), R.color.hyperlink_blue, null));
            }

            @Override
            public void onClick(View widget) {
                final Context context = contextRef.get();
                if (context == null) {
                    return;
                }

                // Tracks the tap, then opens the terms URL in WebViewActivity, titled with the
                // user-agreement string.
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.TCS_TAP);

                final String title = context.getString(R.string.about_end_user_agreement);
                context.startActivity(WebViewActivity.getLaunchIntent(context, legalsUrl, title));
            }
        };
    }

    @Override
    public TopBarDelegate getTopBarDelegate() {
        return topBarDelegate;
    }

    @Override
    public boolean handleBackPressed() {
        // Returning true consumes the press, so back does nothing while a request runs, in
        // phone-only mode, or for a user who is not empty. Otherwise the cancel is tracked, and
        // false lets the default back handling run.
        if (!presenter.isBackAllowed()) {
            return true;
        }

        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.SIGNUP_PROFILE_CANCEL);
        return false;
    }

    @Override
    public void onTransitionStarted() {
        // Transition callbacks go straight to the presenter, which disables and re-enables the
        // email and password fields through this view.
        presenter.onTransitionStarted();
    }

    @Override
    public void onTransitionEnded(boolean cancelled) {
        presenter.onTransitionEnded(cancelled);
    }
}
