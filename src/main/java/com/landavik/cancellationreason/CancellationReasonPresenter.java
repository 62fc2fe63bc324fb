/*
 * Sends the chosen cancellation reason through CancellationReasonUseCase and drives the view. It
 * shows the loader, waits for the request plus a fixed delay, and then hides the loader. On
 * success it logs an analytics event with the reason and shows the check mark; on failure it shows
 * the network error.
 */
package com.landavik.cancellationreason;

import androidx.lifecycle.SavedStateHandle;

import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.MVPPresenter;
import com.landavik.arch.MVPView;
import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.tools.LifeCycleAwareContainer;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

public class CancellationReasonPresenter extends MVPPresenter<CancellationReasonPresenter.View> {

    @AssistedFactory
    public interface Factory extends AssistedSavedStateViewModelFactory<CancellationReasonPresenter> {
    }

    /**
     * Because of the delay, success is signalled at least 500 ms after the request starts; for
     * example, a reply at 200 ms keeps the loader visible until about 700 ms.
     */
    private static final int MINIMUM_LOADER_VISIBILITY_MS = 500;

    private final LifeCycleAwareContainer lifeCycleAwareContainer = new LifeCycleAwareContainer();
    private final CancellationReasonUseCase cancellationReasonUseCase;
    private final SavedStateHandle savedStateHandle;

    @AssistedInject
    CancellationReasonPresenter(CancellationReasonUseCase cancellationReasonUseCase, @Assisted SavedStateHandle savedStateHandle) {
        super(View.class);
        this.cancellationReasonUseCase = cancellationReasonUseCase;
        this.savedStateHandle = savedStateHandle;
    }

    public void sendCancellationReason(String orderId, String reason) {
        getView().showLoadingView();

        // The second argument transforms the request: results move to the main thread, doFinally
        // hides the loader after both success and error, and then the success or error view is
        // shown.
        addLifeCycleAwareSource(cancellationReasonUseCase
                .sendCancellationReason(orderId, reason)
                .delay(MINIMUM_LOADER_VISIBILITY_MS, TimeUnit.MILLISECONDS), completable -> completable
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> getView().hideLoadingView())
                .doOnComplete(() -> {
                    AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.CANCEL_TRIP_REASON_CONFIRM, reason);
                    getView().showCheckMarkSuccessfulView();
                })
                .doOnError((e) -> getView().showNetworkErrorView()));
    }

    /**
     * Callbacks the dialog implements. showLoadingView runs on the thread that calls
     * sendCancellationReason; the other three run on the main thread after observeOn.
     */
    interface View extends MVPView {

        void showCheckMarkSuccessfulView();

        void showNetworkErrorView();

        void showLoadingView();

        void hideLoadingView();
    }
}
