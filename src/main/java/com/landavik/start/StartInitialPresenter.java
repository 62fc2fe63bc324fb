/*
 * Holds the decisions for the sign-up start screen. It chooses the top bar action from the user,
 * credential and client-config state, logs an analytics event for each tap, and disables the
 * view's controls before asking the view to navigate. Dagger's assisted injection builds it, with
 * the SavedStateHandle passed as the assisted argument. init should be called before
 * getTopBarActionType so the voucher flag is counted. Transition callbacks disable the controls
 * when a transition starts and re-enable them only when it ends without being canceled.
 */
package com.landavik.start;

import androidx.lifecycle.SavedStateHandle;

import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.application.AppRepository;
import com.landavik.arch.MVPPresenter;
import com.landavik.arch.MVPView;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.di.AssistedSavedStateViewModelFactory;
import com.landavik.login.social.SocialLoginType;
import com.landavik.network.UserCredentialProvider;
import com.landavik.user.UserUseCase;

import dagger.assisted.Assisted;
import dagger.assisted.AssistedFactory;
import dagger.assisted.AssistedInject;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

public class StartInitialPresenter extends MVPPresenter<StartInitialPresenter.View> {

    private final ClientConfigUseCase clientConfigUseCase;
    private final AppRepository appRepository;
    private final UserUseCase userUseCase;
    private final SavedStateHandle savedStateHandle;
    private final UserCredentialProvider userCredentialProvider;

    /**
     * Dagger generates the implementation of this factory; callers supply only the
     * SavedStateHandle.
     */
    @AssistedFactory
    public interface Factory extends AssistedSavedStateViewModelFactory<StartInitialPresenter> {}

    enum TopBarActionType {
        None,
        Skip,
        Close,
    }

    /**
     * Stays false until init sets it, so skip is not blocked for voucher reasons before then.
     */
    private boolean isVoucherFlow = false;
    private final Disposable loginEmptyUserDisposable = Disposables.disposed();

    public interface View extends MVPView {
        void enableButtons(boolean enableButtons);

        void showCreateAccount();

        void showAcceptTerms(SocialLoginType type);

        void showLogin();

        void createEmptyUserAsyncAndContinue();
    }

    @AssistedInject
    StartInitialPresenter(
            ClientConfigUseCase clientConfigUseCase,
            AppRepository appRepository,
            UserUseCase userUseCase,
            UserCredentialProvider userCredentialProvider,
            @Assisted SavedStateHandle savedStateHandle
    ) {
        super(View.class);

        this.clientConfigUseCase = clientConfigUseCase;
        this.appRepository = appRepository;
        this.userUseCase = userUseCase;
        this.savedStateHandle = savedStateHandle;
        this.userCredentialProvider = userCredentialProvider;
    }

    void init(boolean isVoucherFlow) {
        this.isVoucherFlow = isVoucherFlow;
    }

    @Override
    public void detachView() {
        super.detachView();

        loginEmptyUserDisposable.dispose();
    }

    /**
     * Close wins when a user exists and has credentials, then Skip if allowed, else None. For
     * example, with no user, anonymous accounts enabled, no prior login and no voucher flow, the
     * result is Skip.
     */
    TopBarActionType getTopBarActionType() {
        if (userUseCase.getUser() != null && userCredentialProvider.hasUserCredentials()) {
            return TopBarActionType.Close;
        } else if (isSkipAllowed()) {
            return TopBarActionType.Skip;
        } else {
            return TopBarActionType.None;
        }
    }

    void emailButtonClicked() {
        // The controls are disabled before the navigation request, so a second tap cannot start
        // another navigation meanwhile.
        getView().enableButtons(false);
        AnalyticsManager.track(AnalyticsEventKeys.SIGNUP_TAP_EMAIL);
        getView().showCreateAccount();
    }

    void facebookButtonClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.SIGNUP_TAP_FB);
        getView().enableButtons(false);
        getView().showAcceptTerms(SocialLoginType.FACEBOOK);
    }

    void googleButtonClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.SIGNUP_TAP_GOOGLE);
        getView().enableButtons(false);
        getView().showAcceptTerms(SocialLoginType.GOOGLE);
    }

    public void loginClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.SIGNUP_TAP_SIGNIN);

        getView().enableButtons(false);
        getView().showLogin();
    }

    /**
     * All three must hold: anonymous accounts enabled in the client config, no earlier login on
     * this install, and not the voucher flow. requireClientConfig is called on each check.
     */
    boolean isSkipAllowed() {
        return clientConfigUseCase.requireClientConfig().isAnonymousAccountsEnabled() && !appRepository.hasBeenLoggedIn() && !isVoucherFlow;
    }

    void topBarSkipClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.SIGNUP_SKIP);
        // Creating the anonymous user and moving on is left to the view, which passes it to
        // StartActivity.
        getView().createEmptyUserAsyncAndContinue();
    }

    public void onTransitionStarted() {
        getView().enableButtons(false);
    }

    /**
     * A canceled transition returns early, leaving the controls disabled as onTransitionStarted
     * left them.
     */
    public void onTransitionEnded(boolean canceled) {
        if (canceled) {
            return;
        }

        getView().enableButtons(true);
    }
}
