/*
 * Runs the phone verification step of the start flow on top of the shared base verification
 * fragment. A successful verification and the top bar's skip action both lead to the add-payment
 * fragment, through a transition requested on this fragment's top bar delegate. Choosing to change
 * the phone number pops the back stack instead.
 */
package com.landavik.start;

import android.os.Bundle;

import com.landavik.arch.TopBarDelegate;
import com.landavik.arch.TopBarDelegateImpl;
import com.landavik.arch.TopBarDelegateSupplier;
import com.landavik.arch.TopBarViewState;
import com.landavik.user.UserEntity;
import com.landavik.user.verification.BasePhoneVerificationFragment;
import com.landavik.user.verification.BasePhoneVerificationPresenter;
import com.landavik.util.KeyboardUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import kotlin.Unit;

public class StartVerifyPhoneNumberFragment
        extends BasePhoneVerificationFragment
        implements TopBarDelegateSupplier {

    /**
     * Owned by this fragment and handed out through getTopBarDelegate. It holds the skip action
     * set in onCreate and performs the forward transition.
     */
    private final TopBarDelegate topBarDelegate = new TopBarDelegateImpl();

    public static StartVerifyPhoneNumberFragment newInstance(Phonenumber.PhoneNumber phoneNumber) {
        StartVerifyPhoneNumberFragment fragment = new StartVerifyPhoneNumberFragment();
        fragment.setArguments(Companion.args(phoneNumber));
        return fragment;
    }

    @Override
    public BasePhoneVerificationPresenter.Delegate getDelegate() {
        // User updates reported by the base presenter are deliberately ignored in this flow.
        return new BasePhoneVerificationPresenter.Delegate() {
            @Override
            public void onUserUpdated(UserEntity userEntity) {
                // no-op
            }
        };
    }

    @Override
    public void onVerificationSuccess() {
        navigateForward();
    }

    @Override
    public void navigateToChangePhone() {
        // Pops the top entry of the parent fragment manager's back stack, returning to the screen
        // that was shown before it.
        getParentFragmentManager().popBackStack();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The skip action is installed once in onCreate. The lambda returns Unit.INSTANCE because
        // the builder expects a Kotlin function returning Unit.
        topBarDelegate.setTopBarViewState(
                new TopBarViewState.Builder()
                        .skipAction(() -> {
                            skipClicked();
                            return Unit.INSTANCE;
                        })
                        .build()
        );
    }

    private void skipClicked() {
        navigateForward();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the soft keyboard left open by code entry when the fragment stops.
        KeyboardUtil.hideKeyboard(requireView());
    }

    private void navigateForward() {
        startAddPaymentFlow();
    }

    private void startAddPaymentFlow() {
        this.topBarDelegate.transitionToFragment(StartAddPaymentFragment.newInstance());
    }

    @Override
    public TopBarDelegate getTopBarDelegate() {
        return topBarDelegate;
    }
}
