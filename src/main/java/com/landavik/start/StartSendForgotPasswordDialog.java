/*
 * Shows a "forgotten password" confirmation dialog for one email address and, when its button is
 * pressed, asks the login use case to send a reset mail. The email is kept in the fragment
 * arguments and read again when the request is sent and when the success message is built. The
 * request result is delivered on the main thread, which shows a success or generic error toast and
 * then dismisses the dialog. The only mutable state is the request's Disposable. It gates repeated
 * clicks, and onStop cancels it.
 */
package com.landavik.start;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.landavik.R;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.content.dialog.StandardDialogFragment;
import com.landavik.di.FragmentInjector;
import com.landavik.di.InjectableFragment;
import com.landavik.login.LoginUseCase;
import com.landavik.resource.StringKey;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import org.apache.commons.lang.StringUtils;

public class StartSendForgotPasswordDialog extends StandardDialogFragment implements InjectableFragment {

    public static final String DIALOG_TAG = StartSendForgotPasswordDialog.class.getName();

    @Inject LoginUseCase loginUseCase;

    private static final String ARGUMENT_EMAIL = "ARGUMENT_EMAIL";

    /**
     * Starts as an already-disposed instance, so the first click passes the isDisposed check in
     * onButtonClicked without a null check.
     */
    private Disposable resetPasswordDisposable = Disposables.disposed();

    public static StartSendForgotPasswordDialog newInstance(String email) {
        // StringUtils.isEmpty is true for both null and "", so an empty email is rejected as well,
        // despite the wording of the message.
        if (StringUtils.isEmpty(email)) {
            throw new IllegalArgumentException("Email address cannot be null!");
        }

        // The sub header is formatted with the email itself, so the user sees which address the
        // reset mail will go to.
        Bundle arguments = new BundleBuilder()
                .addHeader(R.string.login_forgotten_password)
                .addSubHeader(
                        StringKey.fromId(
                                R.string.login_request_new_password_message_format,
                                StringKey.fromValue(email)
                        )
                )
                .addPositiveButton(R.string.send)
                .build();

        // add email to arguments
        arguments.putString(ARGUMENT_EMAIL, email);

        // The dialog is configured only through its arguments Bundle, which Android keeps and
        // restores when it recreates the fragment. So the email survives recreation.
        StartSendForgotPasswordDialog dialog = new StartSendForgotPasswordDialog();
        dialog.setArguments(arguments);
        return dialog;
    }

    @Override
    public void onInject(@Nonnull FragmentInjector injector) {
        super.onInject(injector);
        injector.inject(this);
    }

    @Override
    protected boolean attachCallback(Object callback) {
        return false;
    }

    @Override
    protected void onCancel() {
    }

    @Override
    protected void onDismiss() {
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels an in-flight request so its callbacks do not toast or dismiss on a stopped
        // dialog. The field then gets a fresh disposed instance, so a click after a restart starts
        // a new request.
        resetPasswordDisposable.dispose();
        resetPasswordDisposable = Disposables.disposed();
    }

    @Override
    public String getDialogTag() {
        return DIALOG_TAG;
    }

    @Override
    protected View onCreateCustomView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void onButtonClicked(@Nonnull View button, int which) {
        // While a request is running its Disposable is not disposed, so further taps are ignored
        // instead of sending duplicate reset requests.
        if (resetPasswordDisposable.isDisposed()) {
            String email = requireArguments().getString(ARGUMENT_EMAIL);
            resetPasswordDisposable = loginUseCase.resetPassword(email)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            this::onRequestComplete,
                            this::onRequestError
                    );
        }
    }

    private void onRequestComplete() {
        // The fragment may be detached by the time the result arrives. The toast is then skipped,
        // but dismiss is still called.
        if (getContext() != null) {
            AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.LOGIN_FORGOT_SEND);
            Toast.makeText(
                    getContext(),
                    getString(
                            R.string.forgot_password_mail_sent_to_x,
                            requireArguments().getString(ARGUMENT_EMAIL)
                    ),
                    Toast.LENGTH_SHORT
            ).show();
        }

        // dismiss view
        dismiss();
    }

    /**
     * The throwable is not inspected. Every failure shows the same generic API error text.
     */
    private void onRequestError(Throwable throwable) {
        if (getContext() != null) {
            Toast.makeText(
                    getContext(),
                    getString(R.string.error_api_other),
                    Toast.LENGTH_SHORT
            ).show();
        }

        // dismiss view
        dismiss();
    }

}
