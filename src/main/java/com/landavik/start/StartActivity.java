/*
 * Runs the start flow: onCreate reads the launch options that IntentBuilder wrote into the intent,
 * picks the first fragment (login, email login or the initial screen) and sets the MotionLayout
 * curtain to match. Fragments move the flow on by calling back into the public methods here, which
 * swap fragments through topBarHelper and play curtain transitions around those swaps. The flow
 * ends by starting the booking or campaign activity and finishing. createEmptyUserAsyncAndContinue
 * starts an empty-user login and publishes its outcome through the subject returned by
 * waitEmptyUserCreate while the pickup tutorial is shown.
 */
package com.landavik.start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landavik.LandavikNewApplication;
import com.landavik.R;
import com.landavik.application.AppRepository;
import com.landavik.arch.BaseActivity;
import com.landavik.arch.FragmentTransition;
import com.landavik.arch.TopBarActivityInteractor;
import com.landavik.arch.TopBarHelper;
import com.landavik.arch.TopBarKt;
import com.landavik.arch.TopBarStyle;
import com.landavik.arch.TopBarViewState;
import com.landavik.booking.BookingFlowActivity;
import com.landavik.booking.PresetBookingData;
import com.landavik.campaign.CampaignFlowActivity;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.content.dialog.GenericActionModalDialog;
import com.landavik.content.dialog.ModalDialogFragment;
import com.landavik.databinding.ActivityStartBinding;
import com.landavik.di.components.ActivityInjector;
import com.landavik.login.LoginUseCase;
import com.landavik.resource.StringKey;
import com.landavik.user.UserUseCase;
import com.landavik.util.ContextUtil;
import com.landavik.util.StringUtil;
import com.landavik.util.TransitionCompletedOneOff;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.CompletableSubject;

import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.inject.Inject;

public class StartActivity extends BaseActivity implements TopBarActivityInteractor {

    @Inject
    UserUseCase userUseCase;

    @Inject
    AppRepository appRepository;

    @Inject
    LoginUseCase loginUseCase;

    /**
     * Extra keys for the launch intent. StartScreen and HeaderType travel as ordinals, so
     * reordering either enum changes how intents already built are read.
     */
    private static final String ARGUMENT_PRESET_BOOKING_DATA = "ARGUMENT_PRESET_BOOKING_DATA";

    private static final String INTENT_EXTRA_VOUCHER_CODE = "INTENT_EXTRA_VOUCHER_CODE";

    private static final String INTENT_EXTRA_START_SCREEN = "INTENT_EXTRA_START_SCREEN";

    private static final String ARGUMENT_ANIMATE_CURTAIN = "ARGUMENT_ANIMATE_CURTAIN";

    private static final String INTENT_EXTRA_HEADER_TYPE = "INTENT_EXTRA_HEADER_TYPE";

    private static final String INTENT_EXTRA_LOGIN_EMAIL = "INTENT_EXTRA_LOGIN_EMAIL";

    private static final String INTENT_EXTRA_SHOW_LOGGED_OUT_DIALOG = "INTENT_EXTRA_SHOW_LOGGED_OUT_DIALOG";

    @Nullable
    private PresetBookingData presetBookingData;

    @Nullable
    private String voucherCode;

    /**
     * Set from the intent in onCreate and read by the navigation methods below.
     */
    StartScreen startScreen;

    String loginEmail;

    HeaderType headerType;

    private ActivityStartBinding binding;

    /**
     * Built at field initialisation so that onCreate can already ask it for the restored fragment.
     * It places fragments in R.id.start_fragment_container with a BrandTransparent top bar by
     * default.
     */
    private final TopBarHelper topBarHelper = TopBarKt.attachTopBarHelper(this, this, R.id.start_fragment_container,
        new TopBarViewState.Builder()
            .setStyle(TopBarStyle.BrandTransparent)
            .build());

    /**
     * The initial subject is never completed here. Only the subject created in
     * createEmptyUserAsyncAndContinue receives the login outcome, so callers must fetch it after
     * that call.
     */
    private CompletableSubject emptyUserCreatedSubject = CompletableSubject.create();

    /**
     * Starts as an already-disposed handle, so the unconditional dispose() calls need no null
     * check before the first login.
     */
    private Disposable createEmptyUserDisposable = Disposables.disposed();

    public static IntentBuilder intentBuilder() {
        return new IntentBuilder();
    }

    /**
     * Optional extras are written only when non-null, but loginEmail is always written, possibly
     * as null; onCreate reads a null email back either way.
     */
    private static Intent createIntent(@Nonnull Context context,
                                       @Nullable PresetBookingData presetBookingData,
                                       @Nullable String voucherCode,
                                       StartScreen startScreen,
                                       boolean animateCurtain,
                                       HeaderType headerType,
                                       @Nullable String loginEmail,
                                       boolean showLoggedOutDialog) {
        Intent intent = new Intent(context, StartActivity.class);
        if (presetBookingData != null) {
            intent.putExtra(ARGUMENT_PRESET_BOOKING_DATA, presetBookingData);
        }
        if (voucherCode != null) {
            intent.putExtra(INTENT_EXTRA_VOUCHER_CODE, voucherCode);
        }
        // onCreate indexes values() with this ordinal, so an out-of-range number would throw
        // there.
        intent.putExtra(INTENT_EXTRA_START_SCREEN, startScreen.ordinal());
        intent.putExtra(ARGUMENT_ANIMATE_CURTAIN, animateCurtain);
        intent.putExtra(INTENT_EXTRA_HEADER_TYPE, headerType.ordinal());
        intent.putExtra(INTENT_EXTRA_LOGIN_EMAIL, loginEmail);
        intent.putExtra(INTENT_EXTRA_SHOW_LOGGED_OUT_DIALOG, showLoggedOutDialog);

        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStartBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        voucherCode = getIntent().getStringExtra(INTENT_EXTRA_VOUCHER_CODE);
        // A missing extra falls back to REGISTER, which setupStartScreen handles through its
        // initial-screen branch.
        startScreen = StartScreen.values()[getIntent().getIntExtra(INTENT_EXTRA_START_SCREEN, StartScreen.REGISTER.ordinal())];
        boolean animateCurtain = getIntent().getBooleanExtra(ARGUMENT_ANIMATE_CURTAIN, false);
        loginEmail = getIntent().getStringExtra(INTENT_EXTRA_LOGIN_EMAIL);
        int headerTypeOrdinal = getIntent().getIntExtra(INTENT_EXTRA_HEADER_TYPE, HeaderType.CURTAIN.ordinal());
        headerType = HeaderType.values()[headerTypeOrdinal];

        // The instanceof check rejects both a missing extra and a value of another type, leaving
        // presetBookingData null.
        Serializable presetBookingDataExtra = getIntent().getSerializableExtra(ARGUMENT_PRESET_BOOKING_DATA);
        if (presetBookingDataExtra instanceof PresetBookingData) {
            presetBookingData = (PresetBookingData) presetBookingDataExtra;
        }

        // On a fresh start the first fragment is chosen here. After recreation the fragment
        // manager has already restored the fragment, so only the MotionLayout state is pinned
        // again: fully shown for any fragment other than the initial one, half curtain for the
        // initial one.
        if (savedInstanceState == null) {
            setupStartScreen(animateCurtain);
        } else if (!(topBarHelper.getCurrentFragment() instanceof StartInitialFragment)) {
            binding.userRegistrationMotion.setTransition(R.id.fragment_show, R.id.fragment_show);
        } else {
            disableInitialCurtainAnimation();
        }

        // Shown on the first create only: after a configuration change the fragment manager
        // restores the dialog if it is still open.
        boolean showLoggedOutDialog = getIntent().getBooleanExtra(INTENT_EXTRA_SHOW_LOGGED_OUT_DIALOG, false);
        if (showLoggedOutDialog && savedInstanceState == null) {
            showLoggedOutDialog();
        }
    }

    /**
     * LOGIN, and LOGIN_EMAIL with a non-empty email, pin the layout to fragment_show and fade
     * their fragment in. LOGIN_EMAIL with an empty email falls through to the initial screen. On
     * that path a non-curtain header also pins fragment_show, a curtain without animation pins
     * curtain_half, and an animated curtain keeps the layout's own transition and only shifts the
     * logo.
     */
    private void setupStartScreen(boolean animateCurtain) {
        if (startScreen == StartScreen.LOGIN) {
            binding.userRegistrationMotion.setTransition(R.id.fragment_show, R.id.fragment_show);
            topBarHelper.transitionToFragment(StartLoginFragment.newInstance(), FragmentTransition.Animation.Fade.INSTANCE);
        } else if (startScreen == StartScreen.LOGIN_EMAIL && !StringUtil.isEmpty(loginEmail)) {
            binding.userRegistrationMotion.setTransition(R.id.fragment_show, R.id.fragment_show);
            topBarHelper.transitionToFragment(StartEmailLoginFragment.Companion.newInstance(loginEmail), FragmentTransition.Animation.Fade.INSTANCE);
        } else {
            if (headerType != HeaderType.CURTAIN) {
                binding.userRegistrationMotion.setTransition(R.id.fragment_show, R.id.fragment_show);
            } else if (!animateCurtain) {
                disableInitialCurtainAnimation();
            } else {
                //  offset the logo by the status bar height
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.startLogo.getLayoutParams();
                int statusBarHeight = ContextUtil.getStatusBarHeight(this);
                // Sets only the bottom margin; the other three margins become 0.
                layoutParams.setMargins(0, 0, 0, statusBarHeight);
            }
            navigateToInitial();
        }
    }

    /**
     * A voucher code takes precedence over the header type. For example, voucherCode "A1" with
     * HeaderType.ADD_PAYMENT yields VOUCHER, and CURTAIN without a voucher yields DEFAULT.
     */
    private StartInitialFragment.HeaderType getInitialHeaderType() {
        if (!StringUtil.isEmpty(voucherCode)) {
            return StartInitialFragment.HeaderType.VOUCHER;
        } else if (headerType == HeaderType.ADD_PAYMENT) {
            return StartInitialFragment.HeaderType.ADD_PAYMENT_METHOD;
        } else if (headerType == HeaderType.ADD_PAYMENT_PAY_IN_APP) {
            return StartInitialFragment.HeaderType.ADD_PAYMENT_METHOD_PAY_IN_APP;
        } else {
            return StartInitialFragment.HeaderType.DEFAULT;
        }
    }

    /**
     * Giving the same state as start and end pins the layout at curtain_half without animating.
     */
    private void disableInitialCurtainAnimation() {
        binding.userRegistrationMotion.setTransition(R.id.curtain_half, R.id.curtain_half);
    }

    /**
     * The fragment is swapped only after the curtain_and_fragment_gone transition completes,
     * through a listener that fires once. The swap itself is immediate because the curtain already
     * hid the container.
     */
    public void hideCurtainAndShowFragment(Fragment fragment) {
        binding.userRegistrationMotion.addTransitionListener(new TransitionCompletedOneOff(() ->
            topBarHelper.transitionToFragmentImmediate(fragment)));

        binding.userRegistrationMotion.transitionToState(R.id.curtain_and_fragment_gone);
    }

    /**
     * Only the ADD_PAYMENT_METHOD header returns with a reverse slide. VOUCHER,
     * ADD_PAYMENT_METHOD_PAY_IN_APP and DEFAULT all replay the curtain through
     * showCurtainAndInitialScreen.
     */
    public void navigateToInitialScreen() {
        if (getInitialHeaderType() == StartInitialFragment.HeaderType.ADD_PAYMENT_METHOD) {
            StartInitialFragment startInitialFragment = StartInitialFragment.newInstance(StartInitialFragment.HeaderType.ADD_PAYMENT_METHOD);
            FragmentTransition transition = new FragmentTransition(
                startInitialFragment,
                FragmentTransition.Animation.SlideReverse.INSTANCE,
                false,
                true
            );
            topBarHelper.transitionToFragment(transition);
        } else {
            showCurtainAndInitialScreen();
        }
    }

    /**
     * Starts the transition to fragment_hide_reverse and adds a listener that recreates the
     * initial fragment when curtain_and_fragment_gone_reverse completes. The listener stays
     * registered until curtain_half completes, so each call adds another listener.
     */
    public void showCurtainAndInitialScreen() {
        binding.userRegistrationMotion.addTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {

            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
                if (currentId == R.id.curtain_half) {
                    // Removal is posted so that the listener list is not changed while
                    // MotionLayout is still dispatching this callback.
                    motionLayout.post(() -> motionLayout.removeTransitionListener(this));
                } else if (currentId == R.id.curtain_and_fragment_gone_reverse) {
                    navigateToInitial();
                }
            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {

            }
        });
        binding.userRegistrationMotion.transitionToState(R.id.fragment_hide_reverse);
    }

    /**
     * Depends on the top back stack entry being named with the simple class name of
     * StartInitialFragment. An empty back stack counts as false.
     */
    boolean isInitialFragmentTopOfBackStack() {
        int backstackEntryCount = getSupportFragmentManager().getBackStackEntryCount();
        if (backstackEntryCount == 0) {
            return false;
        }

        FragmentManager.BackStackEntry topBackstackEntry = getSupportFragmentManager().getBackStackEntryAt(backstackEntryCount - 1);
        return StartInitialFragment.class.getSimpleName().equals(topBackstackEntry.getName());
    }

    @Override
    public void onInject(ActivityInjector activityInjector) {
        super.onInject(activityInjector);
        activityInjector.inject(this);
    }

    /**
     * Returning true consumes the back press: with the curtain header and the initial screen on
     * top, back replays the curtain instead of popping. Any other case returns false.
     */
    @Override
    public boolean handleBackPressedAfterFragment() {
        if (isInitialFragmentTopOfBackStack() && headerType == HeaderType.CURTAIN) {
            showCurtainAndInitialScreen();
            return true;
        }
        return false;
    }

    /**
     * A BookingFlowActivity that already exists is not started a second time. Either way this
     * activity reports RESULT_OK and finishes.
     */
    public void startBookingFlow() {
        //  open booking flow only if it isn't already open
        if (!((LandavikNewApplication) getApplication()).getActivityManager().isActivityCreated(BookingFlowActivity.class)) {
            final Intent targetIntent = BookingFlowActivity.intentBuilder()
                .setPresetBookingData(presetBookingData)
                .setVoucherCode(voucherCode)
                .build(this);
            startActivity(targetIntent);
        }
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Unlike startBookingFlow, sets no result before finishing.
     */
    private void startCampaignFlow() {
        Intent startCampaignIntent = CampaignFlowActivity.Companion.createIntent(this, presetBookingData, voucherCode);
        startActivity(startCampaignIntent);
        finish();
    }

    public void startNextFlow() {
        // requireUser needs a current user, so this is only reached once login or the empty-user
        // sign-in has produced one.
        if (CampaignFlowActivity.Companion.haveCampaigns(userUseCase.requireUser(), appRepository)) {
            startCampaignFlow();
        } else {
            startBookingFlow();
        }
    }

    /**
     * Shows the tutorial with its introduction, without the products call, using a normal fragment
     * transition; otherwise it skips directly to booking.
     */
    public void navigateToTutorial() {
        if (StartPickupTutorialFragment.Companion.shouldShow(appRepository)) {
            navigateToPickupTutorial(false, false);
        } else {
            startBookingFlow();
        }
    }

    /**
     * With sendGetProductsCall the fragment is revealed through the curtain-hide transition;
     * without it, it uses a plain topBarHelper transition.
     */
    private void navigateToPickupTutorial(boolean hideIntroduction, boolean sendGetProductsCall) {
        StartPickupTutorialFragment tutorialFragment = StartPickupTutorialFragment.Companion.newInstance(hideIntroduction, sendGetProductsCall);
        if (sendGetProductsCall) {
            hideCurtainAndShowFragment(tutorialFragment);
        } else {
            topBarHelper.transitionToFragment(tutorialFragment);
        }
    }

    /**
     * Used both for the first screen and after the reverse curtain completes, with no fragment
     * animation because the curtain supplies the visual change.
     */
    private void navigateToInitial() {
        topBarHelper.transitionToFragment(new FragmentTransition(
            StartInitialFragment.newInstance(getInitialHeaderType()),
            FragmentTransition.Animation.None.INSTANCE,
            true,
            true
        ));
    }

    public boolean isVoucherFlow() {
        return !StringUtil.isEmpty(voucherCode);
    }

    public StartScreen getStartScreen() {
        return startScreen;
    }

    /**
     * A fresh subject is made before the new subscription, so waitEmptyUserCreate returns one that
     * reflects this attempt. The earlier login is disposed, and its old subject never completes.
     * Navigation starts at once, without waiting for the login.
     */
    public void createEmptyUserAsyncAndContinue() {
        emptyUserCreatedSubject = CompletableSubject.create();
        createEmptyUserDisposable.dispose();
        createEmptyUserDisposable = loginUseCase.loginEmptyUser()
            .subscribe(
                () -> emptyUserCreatedSubject.onComplete(),
                e -> emptyUserCreatedSubject.onError(e)
            );
        navigateToPickupTutorial(true, true);
    }

    public CompletableSubject waitEmptyUserCreate() {
        return emptyUserCreatedSubject;
    }

    /**
     * Stops a pending login; the subject is left incomplete.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        createEmptyUserDisposable.dispose();
    }

    /**
     * CURTAIN is the default and the only value that plays the curtain; the other two select the
     * add-payment headers of the initial screen.
     */
    public enum HeaderType {
        CURTAIN,
        ADD_PAYMENT,
        ADD_PAYMENT_PAY_IN_APP
    }

    public enum StartScreen {
        REGISTER,
        LOGIN,
        LOGIN_EMAIL
    }

    /**
     * Defaults match onCreate's fallbacks: REGISTER, CURTAIN, no curtain animation and no
     * logged-out dialog.
     */
    public static class IntentBuilder {

        @Nullable
        private PresetBookingData presetBookingData;

        @Nullable
        private String voucherCode;

        @Nonnull
        private StartScreen startScreen = StartScreen.REGISTER;

        private boolean animateCurtain;

        private HeaderType headerType = HeaderType.CURTAIN;

        @Nullable
        private String loginEmail;

        private boolean showLoggedOutDialog;

        public IntentBuilder setPresetBookingData(@Nullable PresetBookingData presetBookingData) {
            this.presetBookingData = presetBookingData;
            return this;
        }

        public IntentBuilder setVoucherCode(@Nullable String voucherCode) {
            this.voucherCode = voucherCode;
            return this;
        }

        public IntentBuilder setStartScreen(@Nonnull StartScreen startScreen) {
            this.startScreen = startScreen;
            return this;
        }

        public IntentBuilder showLoggedOutDialog() {
            this.showLoggedOutDialog = true;
            return this;
        }

        /**
         * Null or empty email selects LOGIN, otherwise LOGIN_EMAIL. Whichever of this and
         * setStartScreen is called last sets the screen.
         */
        public IntentBuilder loginScreen(@Nullable String loginEmail) {
            this.loginEmail = loginEmail;
            if (StringUtil.isEmpty(loginEmail)) {
                startScreen = StartScreen.LOGIN;
            } else {
                startScreen = StartScreen.LOGIN_EMAIL;
            }
            return this;
        }

        public IntentBuilder animateCurtain() {
            animateCurtain = true;
            return this;
        }

        public IntentBuilder showAddPaymentHeader() {
            headerType = HeaderType.ADD_PAYMENT;
            return this;
        }

        public IntentBuilder showAddPaymentPayInAppHeader() {
            headerType = HeaderType.ADD_PAYMENT_PAY_IN_APP;
            return this;
        }

        public Intent build(@Nonnull Context context) {
            return StartActivity.createIntent(
                context,
                presetBookingData,
                voucherCode,
                startScreen,
                animateCurtain,
                headerType,
                loginEmail,
                showLoggedOutDialog
            );
        }
    }

    /**
     * Uses the shared DIALOG_OK button and no tag, so this activity does not react to its buttons.
     */
    private void showLoggedOutDialog() {
        ModalDialogFragment.BundleBuilder builder = new ModalDialogFragment.BundleBuilder();
        builder.addHeader(StringKey.fromId(R.string.user_logged_out_title));
        builder.addSubHeader(StringKey.fromId(R.string.user_logged_out_message));
        builder.addPrimaryButton(BaseDialogFragment.DIALOG_OK);

        GenericActionModalDialog
            .newInstance(builder.build())
            .show(getSupportFragmentManager(), null);
    }
}
