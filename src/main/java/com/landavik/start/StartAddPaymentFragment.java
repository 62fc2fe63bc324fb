/*
 * Offers to add a payment method during the start flow and moves the flow on to
 * StartActivity.navigateToTutorial when a method is added, when the top-bar skip action is used,
 * or when back is pressed. Adding goes through BraintreeActivity via the Activity Result API. In a
 * voucher flow, skip first shows a confirmation dialog in the child fragment manager. Its button
 * and cancel callbacks are attached when it attaches and routed back here by tag. The add button
 * is disabled while a launch or a top-bar transition is in progress.
 */
package com.landavik.start;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BackPressedHandler;
import com.landavik.arch.BaseFragment;
import com.landavik.arch.TopBarDelegate;
import com.landavik.arch.TopBarDelegateImpl;
import com.landavik.arch.TopBarDelegateSupplier;
import com.landavik.arch.TopBarTransitionListener;
import com.landavik.arch.TopBarViewState;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.content.dialog.GenericActionModalDialog;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.databinding.FragmentStartAddPaymentBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.payment.braintree.BraintreeActivity;
import com.landavik.resource.StringKey;
import com.landavik.util.BookingPriceFormatter;
import com.landavik.util.ViewExtKt;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.Unit;

public class StartAddPaymentFragment extends BaseFragment
    implements InjectableFragment,
    BaseDialogFragment.GenericDialogCallback,
    TopBarDelegateSupplier,
    BackPressedHandler,
    TopBarTransitionListener {

    private static final String DIALOG_CONFIRM_CANCEL_TAG = "DIALOG_CONFIRM_CANCEL_TAG";

    public static final String FRAGMENT_TAG = StartAddPaymentFragment.class.getName();

    @Inject
    ClientConfigUseCase clientConfigUseCase;

    private FragmentStartAddPaymentBinding binding;

    @SuppressWarnings("FieldCanBeLocal")
    private final ActivityResultLauncher<Unit> addPaymentLauncher;

    private final TopBarDelegate topBarDelegate;

    public static StartAddPaymentFragment newInstance() {
        return new StartAddPaymentFragment();
    }

    /**
     * Registration happens in the constructor because the Activity Result API only accepts
     * registration before the fragment is started. Registering here lets a result delivered after
     * recreation reach onAddPaymentResult.
     */
    public StartAddPaymentFragment() {
        addPaymentLauncher = registerForActivityResult(
            new BraintreeActivity.AddPaymentResultContract(),
            this::onAddPaymentResult
        );
        // The top bar has no navigation button; its skip action runs skipClicked.
        topBarDelegate = new TopBarDelegateImpl(
            new TopBarViewState.Builder()
                .hideNavigation()
                .skipAction(() -> {
                    skipClicked();
                    return Unit.INSTANCE;
                })
                .build()
        );
    }

    /**
     * Assumes the host is always StartActivity; any other host throws ClassCastException.
     */
    private StartActivity getStartActivity() {
        return (StartActivity) requireActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentStartAddPaymentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tracked on every view creation, including a return from the back stack.
        AnalyticsManager.track(AnalyticsEventKeys.ADD_PAYMENT_OPEN);

        if (getStartActivity().isVoucherFlow()) {
            binding.startAddPaymentVoucherMessage.setVisibility(View.VISIBLE);
        }

        ViewExtKt.setThrottledOnClickListener(binding.selectAddPaymentButton, button -> {
            AnalyticsManager.track(AnalyticsEventKeys.ADD_PAYMENT_CONFIRM);
            startAddPaymentFlow();
            return Unit.INSTANCE;
        });

        // Formats an amount of 1.0, passing the default currency as both currency arguments.
        // requireClientConfig needs the client config to be loaded already.
        String defaultCurrency = clientConfigUseCase.requireClientConfig().getDefaultCurrency();
        String formattedPrice = BookingPriceFormatter.formatPrice(
            1.0,
            defaultCurrency,
            defaultCurrency,
            false
        );

        String messageText = requireContext().getString(
                R.string.fullscreen_payment_content_text,
                formattedPrice
        );
        binding.startAddPaymentDescriptionBody.setText(messageText);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        binding = null;
    }

    /**
     * In a voucher flow skipping could lose the voucher benefit, so the user is asked first;
     * otherwise the flow continues at once.
     */
    private void skipClicked() {
        StartActivity startActivity = (StartActivity) requireActivity();
        AnalyticsManager.track(AnalyticsEventKeys.ADD_PAYMENT_CANCEL);
        if (startActivity.isVoucherFlow()) {
            showConfirmCancelDialog();
        } else {
            navigateToNext();
        }
    }

    private void showConfirmCancelDialog() {
        ModalDialogFragment.BundleBuilder builder = new ModalDialogFragment.BundleBuilder();

        builder.addHeader(StringKey.fromId(R.string.cancel_add_payment_with_voucher_title));

        builder.addSubHeader(StringKey.fromId(R.string.cancel_add_payment_with_voucher_message));

        builder.addPrimaryButton(StringKey.fromId(R.string.onboarding_payment_button_title));

        builder.addSecondaryButton(StringKey.fromId(R.string.onboarding_payment_skip_button_title));

        // The tag lets onGenericDialogButtonClicked tell this dialog apart. The child fragment
        // manager makes onFragmentAttachedToChildFragmentManager attach the callbacks, also after
        // recreation.
        GenericActionModalDialog
            .newInstance(builder.build())
            .show(getChildFragmentManager(), DIALOG_CONFIRM_CANCEL_TAG);
    }

    /**
     * Disabled before launching so a second tap cannot start a second flow; only a non-success
     * result enables it again.
     */
    public void startAddPaymentFlow() {
        binding.selectAddPaymentButton.setEnabled(false);
        addPaymentLauncher.launch(Unit.INSTANCE);
    }

    /**
     * Any status other than SUCCESS counts as a failure and leaves the user on this screen to
     * retry or skip.
     */
    private void onAddPaymentResult(BraintreeActivity.ResultStatus resultStatus) {
        if (resultStatus == BraintreeActivity.ResultStatus.SUCCESS) {
            AnalyticsManager.track(AnalyticsEventKeys.ADD_PAYMENT_SUCCESS);
            navigateToNext();
        } else {
            binding.selectAddPaymentButton.setEnabled(true);
            AnalyticsManager.track(AnalyticsEventKeys.ADD_PAYMENT_FAIL);
        }
    }

    public void navigateToNext() {
        ((StartActivity) requireActivity()).navigateToTutorial();
    }

    @Override
    public void onInject(@Nonnull FragmentInjector fragmentInjector) {
        super.onInject(fragmentInjector);
        fragmentInjector.inject(this);
    }

    @Override
    public void onFragmentAttachedToChildFragmentManager(Fragment childFragment) {
        super.onFragmentAttachedToChildFragmentManager(childFragment);
        GenericActionModalDialog.attachCallbacks(childFragment, this);
    }

    @Override
    public void onGenericDialogDismissed(@Nonnull String tag) {

    }

    @Override
    public void onGenericDialogButtonClicked(@Nonnull String tag, @Nonnull View sender, int which) {
        // The positive button is the primary "add payment" button and restarts the add flow; any
        // other button means skip.
        if (DIALOG_CONFIRM_CANCEL_TAG.equals(tag)) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                startAddPaymentFlow();
            } else {
                navigateToNext();
            }
        }
    }

    /**
     * Dismissing the confirmation without a choice is treated as skipping.
     */
    @Override
    public void onGenericDialogCancelled(@Nonnull String tag) {
        navigateToNext();
    }

    @Override
    public TopBarDelegate getTopBarDelegate() {
        return topBarDelegate;
    }

    /**
     * Back is always consumed and acts like skip, but tracks no event and shows no confirmation,
     * even in a voucher flow.
     */
    @Override
    public boolean handleBackPressed() {
        navigateToNext();
        return true;
    }


    /**
     * Prevents starting the add flow while the fragment is animating in or out.
     */
    @Override
    public void onTransitionStarted() {
        binding.selectAddPaymentButton.setEnabled(false);
    }

    @Override
    public void onTransitionEnded(boolean cancelled) {
        // After a cancelled transition the button stays disabled.
        if (cancelled) return;
        binding.selectAddPaymentButton.setEnabled(true);
    }
}
