/*
 * Dialog fragment that asks the user why a trip was cancelled and sends the chosen reason for one
 * order. newInstance stores the order id in the arguments and adds a Send primary button.
 * onViewCreated loads the reasons from the client config, lays them out as centred chips in a
 * column, keeps Send disabled until the adapter reports a selection, and attaches the presenter.
 * Pressing Send hands the order id and the selected reason's id to the presenter. The presenter
 * calls back through the View methods to show a loader, an error toast, or a check-mark screen
 * that dismisses the dialog.
 */
package com.landavik.cancellationreason;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.content.booking.CheckMarkAnimationScreen;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.databinding.DialogCancellationReasonBinding;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.loader.CheckMarkAnimationManager;
import com.landavik.loader.LoaderViewManager;
import com.landavik.network.models.CancellationReasonsModel;
import com.landavik.resource.StringKey;
import com.landavik.util.Translate;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.Lazy;

public class CancellationReasonDialog extends StandardDialogFragment implements InjectableFragment, CancellationReasonPresenter.View {

    private static final String ARGUMENT_ORDER_ID = "ARGUMENT_ORDER_ID";

    /**
     * Created by mvpPresenters in the constructor and only resolved on the first getValue call.
     */
    final Lazy<CancellationReasonPresenter> presenter;

    /**
     * Filled by the injector in onInject.
     */
    @Inject ClientConfigUseCase clientConfigUseCase;
    @Inject Translate translate;

    private DialogCancellationReasonBinding binding;

    private CancelReasonAdapter cancelReasonAdapter;

    /**
     * Kept so the running check-mark animation can be cancelled in onPause.
     */
    private CheckMarkAnimationScreen checkMarkAnimationScreen;

    public CancellationReasonDialog() {
        presenter = mvpPresenters(CancellationReasonPresenter.class, () -> this);
    }
    public static CancellationReasonDialog newInstance(String orderId) {
        Bundle bundle = new BundleBuilder()
                .addPrimaryButton(StringKey.fromId(R.string.send))
                .build();

        // Read back by getOrderId when Send is pressed.
        bundle.putString(ARGUMENT_ORDER_ID, orderId);

        final CancellationReasonDialog fragment = new CancellationReasonDialog();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DialogCancellationReasonBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CANCEL_TRIP_REASON_OPEN);

        final List<CancellationReasonsModel> cancelReasons = clientConfigUseCase.requireClientConfig().getCancelReasons();
        // Send starts disabled and is enabled only through the adapter callback when a reason is
        // selected.
        setPrimaryButtonEnabled(false);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(getContext());
        layoutManager.setFlexDirection(FlexDirection.COLUMN);
        layoutManager.setAlignItems(AlignItems.CENTER);
        binding.cancelReasons.setLayoutManager(layoutManager);
        // With a null reason list the RecyclerView gets no adapter and no chips are shown.
        if (cancelReasons != null) {
            cancelReasonAdapter = new CancelReasonAdapter(cancelReasons,
                    enabled -> setPrimaryButtonEnabled(enabled));

            binding.cancelReasons.setAdapter(cancelReasonAdapter);
        }

        // Attached after the binding and adapter are set up, so presenter callbacks find the views
        // ready.
        presenter.getValue().attachView(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        if (checkMarkAnimationScreen != null) {
            checkMarkAnimationScreen.cancel();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches before the binding is cleared, pairing with the attach in onViewCreated.
        presenter.getValue().detachView();
        binding = null;
    }

    @Override
    protected void onButtonClicked(@Nonnull View view, int buttonIndex) {
        // Relies on a reason being selected; getSelectedCancelReason returns null when nothing is
        // selected.
        presenter.getValue().sendCancellationReason(getOrderId(), cancelReasonAdapter.getSelectedCancelReason().id);
    }

    @Override
    protected void onCancel() {
        // Cancelling only records an analytics event; no reason is sent.
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CANCEL_TRIP_REASON_CANCEL);
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    public void showCheckMarkSuccessfulView() {
        ViewGroup parentView = (ViewGroup) getView();
        // The completion callback ignores its argument and dismisses the dialog once the thank-you
        // animation ends.
        checkMarkAnimationScreen = CheckMarkAnimationManager.show(parentView, translate.fromId(R.string.thank_you),
                (ignore) -> {
                    dismiss();
                });
    }

    @Override
    public void showNetworkErrorView() {
        Toast.makeText(requireActivity(), R.string.error_api_other, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoadingView() {
        LoaderViewManager.show(getView());
    }

    @Override
    public void hideLoadingView() {
        LoaderViewManager.hideNow();
    }

    @Override
    protected void onDismiss() {

    }

    @Override
    protected boolean attachCallback(Object callback) {
        return false;
    }

    @Override
    public String getDialogTag() {
        return null;
    }

    private String getOrderId() {
        // Falls back to an empty string when there are no arguments or no stored order id.
        return getArguments() != null ? getArguments().getString(ARGUMENT_ORDER_ID,"") : "";
    }
}
