package com.landavik;

import androidx.annotation.Nullable;

import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.application.AppRepository;
import com.landavik.booking.ClientConfigUseCase;
import com.landavik.content.location.LocationUseCase;
import com.landavik.login.LoginUseCase;
import com.landavik.network.ClientApi;
import com.landavik.network.UserCredentialProvider;
import com.landavik.user.UserEntity;
import com.landavik.user.UserRepository;
import com.landavik.user.UserUseCase;
import com.landavik.util.StringUtil;
import com.landavik.util.Translate;
import com.landavik.vouchers.usecase.VoucherUseCase;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Gets the app ready behind the splash screen: the client config, the stored user restored into
 * the user use case, a voucher code the app was opened with; then picks the next screen. A user
 * whose stored session the server no longer accepts is logged out and told so.
 */
public class SplashScreenPresenter {

    /** How long the device location may take; it is only asked for early, never waited on. */
    private static final long LOCATION_TIMEOUT_MS = 10_000;

    @Inject UserUseCase userUseCase;
    @Inject AppRepository appRepository;
    @Inject ClientConfigUseCase clientConfigUseCase;
    @Inject LoginUseCase loginUseCase;
    @Inject UserCredentialProvider credentialProvider;
    @Inject UserRepository userRepository;
    @Inject VoucherUseCase voucherUseCase;
    @Inject Translate translate;
    @Inject ClientApi clientApi;
    @Inject LocationUseCase locationUseCase;

    private final CompositeDisposable disposables = new CompositeDisposable();

    public interface View {
        void showVoucherAdded();

        void showVoucherNotAdded(String message);

        void navigateToBookingFlow();

        /**
         * The start screens: the curtain for a new install, or the login screen with the user's
         * email and the logged-out notice for a session that ended.
         */
        void navigateToStart(boolean animateCurtain, @Nullable String voucherCode, boolean showLoggedOutNotice, @Nullable String loginEmail);
    }

    @Inject
    public SplashScreenPresenter() {
    }

    public void start(View view, @Nullable String voucherCode) {
        boolean hadSession = credentialProvider.hasUserCredentials();
        disposables.add(locationUseCase.requestDeviceLocation(LOCATION_TIMEOUT_MS, false)
            .subscribe(location -> { }, Timber::w));
        disposables.add(clientConfigUseCase.fetchClientConfigRemote().ignoreElement()
            .onErrorResumeNext(error -> clientConfigUseCase.getClientConfig().ignoreElement())
            .andThen(restoreUser())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                user -> onUserRestored(view, voucherCode),
                error -> Timber.e(error, "Start-up failed"),
                () -> onNoUser(view, voucherCode, hadSession)));
    }

    /**
     * The server's copy of the user while the stored session holds, else nothing. A session the
     * server refuses is cleared by the credential provider.
     */
    private Maybe<UserEntity> restoreUser() {
        return userUseCase.refreshUserMaybe()
            .onErrorResumeNext(error -> credentialProvider.hasUserCredentials()
                ? userRepository.getUser().flatMap(user -> userUseCase.setUser(user).andThen(Maybe.just(user)))
                : Maybe.empty());
    }

    private void onUserRestored(View view, @Nullable String voucherCode) {
        if (StringUtil.isEmpty(voucherCode)) {
            disposables.add(voucherUseCase.fetchVouchers().onErrorComplete().subscribe());
            view.navigateToBookingFlow();
            return;
        }
        disposables.add(voucherUseCase.addVoucherCode(voucherCode)
            .observeOn(AndroidSchedulers.mainThread())
            .flatMapCompletable(voucher -> {
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ADD_VOUCHER_FROM_LINK_SUCCESS);
                view.showVoucherAdded();
                return Completable.timer(1, TimeUnit.SECONDS, AndroidSchedulers.mainThread());
            })
            .subscribe(view::navigateToBookingFlow, error -> {
                AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.ADD_VOUCHER_FROM_LINK_FAIL);
                view.showVoucherNotAdded(translate.fromId(R.string.voucher_add_failed));
                view.navigateToBookingFlow();
            }));
    }

    /**
     * A silent Facebook login is tried first; without one, the start screens.
     */
    private void onNoUser(View view, @Nullable String voucherCode, boolean hadSession) {
        disposables.add(loginUseCase.expressLoginFacebook()
            .onErrorReturnItem(false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(loggedIn -> {
                if (loggedIn) {
                    onUserRestored(view, voucherCode);
                } else {
                    navigateToStart(view, voucherCode, hadSession);
                }
            }));
    }

    private void navigateToStart(View view, @Nullable String voucherCode, boolean hadSession) {
        if (hadSession) {
            disposables.add(userRepository.getUser()
                .map(user -> StringUtil.emptyIfNull(user.getEmailAddress()))
                .defaultIfEmpty("")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(email -> view.navigateToStart(false, voucherCode, true, email),
                    error -> view.navigateToStart(false, voucherCode, true, null)));
        } else {
            view.navigateToStart(!appRepository.hasBeenLoggedIn(), voucherCode, false, null);
        }
    }

    public void stop() {
        disposables.clear();
    }
}
