/*
 * Hosts the booking screen: it builds the map, pin, address picker, booking card and overlay view
 * holders, then gives them to whichever presenter is connected through connectPresenter. User
 * actions, activity results, permission results and lifecycle events are all passed on to a
 * BookingFlowPresenterDelegateProxy, and the presenter calls back through the BookingFlowView
 * methods. Launch extras go into the BookingFlow singleton in onCreate, while extras that arrive
 * later through onNewIntent are also passed to the proxy. onCreate needs a logged-in user and sets
 * up the use case container before the views, and onDestroy clears the BookingFlow singleton.
 * IntentBuilder writes the extras that handleIntent and onNewIntent read.
 */
package com.landavik.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.landavik.R;
import com.landavik.SplashScreenActivity;
import com.landavik.analytics.AnalyticsEvent;
import com.landavik.analytics.AnalyticsManager;
import com.landavik.arch.BaseActivity;
import com.landavik.booking.flowstate.BookingFlow;
import com.landavik.booking.flowstate.StateMachine;
import com.landavik.booking.interfaces.BookingFlowPresenter;
import com.landavik.booking.interfaces.BookingFlowView;
import com.landavik.booking.models.Booking;
import com.landavik.booking.onboarding.BookingOnboardingActivity;
import com.landavik.booking.ui_components.ActiveTripsViewHolder;
import com.landavik.booking.ui_components.HappyHourViewHolder;
import com.landavik.booking.ui_components.MapButton;
import com.landavik.booking.ui_components.MapButtonViewHolder;
import com.landavik.booking.ui_components.RateTripViewHolder;
import com.landavik.content.booking.CheckMarkAnimationScreen;
import com.landavik.content.booking.SearchActivity;
import com.landavik.content.booking.details.BookingCardViewHolder;
import com.landavik.content.booking.locationUnavailable.LocationUnavailableViewHolder;
import com.landavik.content.booking.map.viewholder.CarsOnMapController;
import com.landavik.content.booking.map.viewholder.PinViewHolder;
import com.landavik.content.booking.map.viewholder.ReturnTripMessageViewHolder;
import com.landavik.content.booking.pick.PickAddressView;
import com.landavik.content.booking.pick.viewholder.PickAddressViewHolder;
import com.landavik.content.dialog.BaseDialogFragment;
import com.landavik.content.home.ui.ShouldExitBehaviour;
import com.landavik.customviews.LandavikStatusButton;
import com.landavik.customviews.ConnectivityIssuesLabel;
import com.landavik.databinding.ActivityBookingFlowBinding;
import com.landavik.di.components.ActivityInjector;
import com.landavik.dialog.AllowLocationServicesDialog;
import com.landavik.dialog.PlayReviewDialogHelper;
import com.landavik.error.Inform;
import com.landavik.loader.LoaderViewHolder;
import com.landavik.location.Coordinate;
import com.landavik.map.FixedZoomMapFragment;
import com.landavik.map.MapViewHolder;
import com.landavik.menu.MenuActivity;
import com.landavik.payment.AddPaymentEmailActivity;
import com.landavik.payment.braintree.BraintreeActivity;
import com.landavik.rating.RatingActivity;
import com.landavik.start.StartActivity;
import com.landavik.user.UserUseCase;
import com.landavik.util.StringUtil;
import com.landavik.util.ViewExtKt;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.subjects.CompletableSubject;

import java.io.Serializable;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import kotlin.Unit;

import timber.log.Timber;

/**
 * Main activity responsible for booking flow.
 * <p>
 * To connect custom presenter, call method {@link #connectPresenter(BookingFlowPresenter)}.
 */
public class BookingFlowActivity extends BaseActivity implements BookingFlowView {

    /**
     * Extra keys, written by IntentBuilder.build and read in handleIntent and onNewIntent; the
     * splash and voucher keys are read only by handleIntent.
     */
    public static final String INTENT_EXTRA_ORDER_ID = "INTENT_EXTRA_ORDER_ID";
    public static final String INTENT_EXTRA_SHOW_SPLASH_SCREEN = "INTENT_EXTRA_SHOW_SPLASH_SCREEN";
    public static final String INTENT_EXTRA_FEEDBACK_PUSH = "INTENT_EXTRA_FEEDBACK_PUSH";
    public static final String INTENT_EXTRA_CANCEL_TRIP = "INTENT_EXTRA_CANCEL_TRIP";
    public static final String INTENT_EXTRA_PRESET_BOOKING_DATA = "INTENT_EXTRA_PRESET_BOOKING_DATA";
    public static final String INTENT_EXTRA_VOUCHER_CODE = "INTENT_EXTRA_VOUCHER_CODE";

    /**
     * Created in the constructor before any view holder exists, so every holder, click listener
     * and result callback can be given this one object even before a presenter is connected.
     */
    @Nonnull
    private final BookingFlowPresenterDelegateProxy presenterDelegateProxy;
    /**
     * Registered in the constructor, because AndroidX only allows result launchers to be
     * registered before the activity reaches the STARTED state.
     */
    private final ActivityResultLauncher<RatingActivity.ResultContract.Input> ratingLauncher;
    private final ActivityResultLauncher<SearchActivity.ResultContract.Input> searchLauncher;
    /**
     * Starts already disposed, so onDestroy can call dispose even if startSearch was never called.
     */
    private Disposable searchTimerDisposable = Disposables.disposed();
    private final ActivityResultLauncher<BookingOnboardingActivity.ResultContract.Input> bookingOnboardingLauncher;
    private final ActivityResultLauncher<BraintreeActivity.ThreeDSecureResultContract.Input> threeDSecureLauncher;
    private final ActivityResultLauncher<Unit> addPaymentLauncher;
    private final ActivityResultLauncher<Unit> menuLauncher;
    /**
     * The argument is passed to ShouldExitBehaviour unchanged; onBackPressed uses this object to
     * decide whether a back press closes the screen.
     */
    private final ShouldExitBehaviour shouldExit = new ShouldExitBehaviour(2000);

    /**
     * Rebuilt in onCreate and again in onRestart; getUseCases returns whichever instance is
     * current.
     */
    private BookingUseCaseContainer useCaseContainer;
    private ActivityBookingFlowBinding binding;
    /**
     * Stays null until the map callback in initMapFragment runs, so getMapViewHolder returns null
     * before the map is ready.
     */
    private MapViewHolder mapViewHolder;
    private PinViewHolder pinViewHolder;
    private CarsOnMapController carsOnMapController;
    private PickAddressViewHolder pickAddressViewHolder;
    private BookingCardViewHolder bookingCardViewHolder;
    private ActiveTripsViewHolder activeTripsViewHolder;
    private HappyHourViewHolder happyHourViewHolder;
    private RateTripViewHolder rateTripViewHolder;
    private ReturnTripMessageViewHolder returnTripViewHolder;
    private LoaderViewHolder loaderViewHolder;
    private LocationUnavailableViewHolder locationUnavailableViewHolder;
    /**
     * Package-private, unlike the other holders; showCheckMarkAnimation drives it.
     */
    CheckMarkAnimationScreen checkMarkAnimationScreen;

    // region Lifecycle methods

    @Inject
    UserUseCase userUseCase;

    /**
     * Every launcher is registered here with a method reference to its matching result handler, so
     * each result comes back to the private on...Result methods below.
     */
    public BookingFlowActivity() {
        ratingLauncher = registerForActivityResult(new RatingActivity.ResultContract(), this::onRatingResult);
        searchLauncher = registerForActivityResult(new SearchActivity.ResultContract(), this::onSearchResult);
        bookingOnboardingLauncher = registerForActivityResult(new BookingOnboardingActivity.ResultContract(), this::onBookingOnboardingResult);
        threeDSecureLauncher = registerForActivityResult(new BraintreeActivity.ThreeDSecureResultContract(), this::onThreeDSecureResult);
        addPaymentLauncher = registerForActivityResult(new BraintreeActivity.AddPaymentResultContract(), this::onAddPaymentResult);
        menuLauncher = registerForActivityResult(new MenuActivity.ResultContract(), this::onMenuResult);
        presenterDelegateProxy = new BookingFlowPresenterDelegateProxy();
    }

    @Override
    public void onInject(final ActivityInjector injector) {
        super.onInject(injector);

        // Fills userUseCase; onCreate reads it, so injection must be done before onCreate runs its
        // user check.
        injector.inject(this);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated and set before the login check, so the screen has content even
        // when it then hands over to the splash activity.
        binding = ActivityBookingFlowBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // On a null user, showSplashScreenActivity finishes this activity and the return skips
        // every setup step, so all view holders and the use case container stay null in this
        // instance.
        if (userUseCase.getUser() == null) {
            // Check if user is logged in.
            // Not logged intent to splash screen.
            showSplashScreenActivity();
            return;
        }

        // Initialize the use case container first because it gets used by the other setup steps
        setupUseCaseContainer();

        // Handle the intent extras, presenting the splash screen if needed
        handleIntent();

        // Setup the map
        initMapFragment();

        // Setup all view holders
        setupButtons();
        setupMapPinViewHolder();
        setupPickAddressView();
        setupBookingCardView();
        setupActiveTripsViewHolder();
        setupHappyHourViewHolder();
        setupRateTripViewHolder();
        setupReturnTripDataView();
        // Must run after setupUseCaseContainer, because it reads the app config from
        // useCaseContainer to pick the status bar colour.
        setupDevelopmentStatusBar();
        setupCarsOnMapController();
        // Points the StateMachine singleton at this view and resets BookingFlow to INITIAL, so the
        // flow starts again from its first state after every onCreate that gets this far.
        setupStateMachine();
        setupLoaderViewHolder();

        setUpCheckmarkAnimation();
        setUpLocationNotAvailable();

        // If recreated, remove old fragments (except the map) from activity
        if (savedInstanceState != null) {
            // The map fragment is kept because initMapFragment has just looked it up by id. Each
            // other restored fragment is first given the proxy as its callback target, so it does
            // not keep a reference to a presenter from before recreation, and is then removed.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (!(fragment instanceof FixedZoomMapFragment)) {
                    BaseDialogFragment.attachCallbacks(fragment, presenterDelegateProxy);
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                }
            }
        }
    }

    /**
     * onResume, onPause, onStart and onStop only forward to the proxy after calling super; onStop
     * is reported as entering the background.
     */
    @Override
    protected void onResume() {
        super.onResume();

        presenterDelegateProxy.onActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();

        presenterDelegateProxy.onActivityPaused();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Gives the presenter a freshly injected use case container after the activity comes back
        // from being stopped; the view holders are not rebuilt.
        setupUseCaseContainer();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

        // The extras arrive on the new intent. getIntent() still returns the launch intent, since
        // setIntent is not called, and none of these extras are removed.
        Timber.d("onNewIntent hasBookingExtra: %b", intent.hasExtra(INTENT_EXTRA_PRESET_BOOKING_DATA));

        validateUserLoggedIn();

        // These flags are always written, so a new intent without them resets both flags to false
        // in BookingFlow.
        boolean feedbackPush = intent.getBooleanExtra(INTENT_EXTRA_FEEDBACK_PUSH, false);
        BookingFlow.getInstance().setRequestedFeedbackPush(feedbackPush);

        boolean cancelTrip = intent.getBooleanExtra(INTENT_EXTRA_CANCEL_TRIP, false);
        BookingFlow.getInstance().setHasRequestedCancelBooking(cancelTrip);

        // If it is a push, notify the presenter proxy before handling the order id.
        if (feedbackPush) {
            AnalyticsManager.track(
                    AnalyticsEvent.AnalyticsEventKeys.INTERACT_WITH_FEEDBACK_PUSH);
            presenterDelegateProxy.onClickFeedbackPush();
        }

        // Unlike handleIntent, which only stores the id as the initial order, this passes it
        // straight to the proxy.
        String orderId = intent.getStringExtra(INTENT_EXTRA_ORDER_ID);
        if (orderId != null) {
            presenterDelegateProxy.onActiveOrderIdReceived(orderId);
        }

        // The instanceof check also skips null and any Serializable of another type. A match is
        // stored in BookingFlow and passed to the proxy, as onMenuResult does for BookTrip.
        Serializable presetExtra = intent.getSerializableExtra(INTENT_EXTRA_PRESET_BOOKING_DATA);
        if (presetExtra instanceof PresetBookingData) {
            PresetBookingData preset = (PresetBookingData) presetExtra;
            BookingFlow.getInstance().setPresetBookingData(preset);
            presenterDelegateProxy.onPresetBookingDataReceived(preset);
        }

    }

    /**
     * Uses isLoggedIn, a different check from the null-user test in onCreate. If it fails, this
     * activity finishes but the caller keeps running its own steps.
     */
    private void validateUserLoggedIn() {
        // Check if user is logged in.
        // Not logged intent to splash screen.
        if (!userUseCase.isLoggedIn()) {
            showSplashScreenActivity();
        }
    }

    @Override
    public void onFragmentAttachedToFragmentManager(Fragment fragment) {
        // New fragments get the presenter that is current at attach time. Fragments restored in
        // onCreate are given the proxy itself instead.
        BaseDialogFragment.attachCallbacks(fragment, presenterDelegateProxy.getCurrentPresenter());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results that come through the older request-code path, as opposed to the registered
        // launchers, also reach the presenter through the proxy.
        presenterDelegateProxy.onActivityResult(requestCode, resultCode, data);
    }

    private void onSearchResult(SearchActivity.ResultContract.Output result) {
        presenterDelegateProxy.onSearchResult(result);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions,
            final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        presenterDelegateProxy.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        // The presenter gets the first chance; returning true consumes the press and skips the
        // exit check.
        if (presenterDelegateProxy.handleBackPress()) {
            return;
        }

        // Only a true result from shouldExit lets the default back handling close the activity;
        // otherwise a toast asks the user to press back again.
        if (shouldExit.shouldExit()) {
            super.onBackPressed();
        } else {
            showToast(R.string.home_pressback_to_quit, Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        presenterDelegateProxy.onActivityStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();

        presenterDelegateProxy.onActivityEnteredBackground();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops a pending delayed search from launching after destruction, then detaches the
        // presenter and drops the BookingFlow singleton, so the next onCreate begins with a fresh
        // flow state.
        searchTimerDisposable.dispose();
        presenterDelegateProxy.invalidate();
        BookingFlow.clearInstance();
    }

    // endregion

    // region BookingFlowView methods

    @Override
    public void connectPresenter(@Nonnull final BookingFlowPresenter presenter) {
        // The view is set on the presenter before the proxy switches to it, so the presenter
        // already has its view when the proxy starts passing calls to it.
        presenter.setView(this);
        presenterDelegateProxy.setPresenter(presenter);
    }

    @Override
    public MapButton topLeftButton() {
        // Each call wraps the same button view in a new MapButtonViewHolder; callers get separate
        // objects over one view.
        return new MapButtonViewHolder(binding.topLeftMapButton);
    }

    @Override
    public MapButton topRightButton() {
        return new MapButtonViewHolder(binding.topRightMapButton);
    }

    @Override
    public void openMenu() {
        // The top-left button is the shared element, named "menu_button"; the menu screen must use
        // the same transition name for the animation to match up.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                this,
                binding.topLeftMapButton,
                "menu_button");
        menuLauncher.launch(Unit.INSTANCE, options);
    }

    private void onMenuResult(MenuActivity.ResultContract.Output result) {
        // A null output carries nothing to act on.
        if (result == null) {
            return;
        }
        // OpenTrip passes its id to the presenter like an order id extra. BookTrip stores its
        // preset in BookingFlow and passes it on, and any other output type is ignored.
        if (result instanceof MenuActivity.ResultContract.Output.OpenTrip) {
            String orderId = ((MenuActivity.ResultContract.Output.OpenTrip) result).getId();
            presenterDelegateProxy.onActiveOrderIdReceived(orderId);
        } else if (result instanceof MenuActivity.ResultContract.Output.BookTrip) {
            PresetBookingData presetBookingData = ((MenuActivity.ResultContract.Output.BookTrip) result).getPresetBookingData();
            BookingFlow.getInstance().setPresetBookingData(presetBookingData);
            presenterDelegateProxy.onPresetBookingDataReceived(presetBookingData);
        }

    }

    @Override
    public void showToast(int message, int length) {
        showToast(getString(message), length);
    }

    @Override
    public void showToast(String message, int length) {
        Toast.makeText(this, message, length).show();
    }

    @Override
    public void showDialog(@Nonnull BaseDialogFragment dialogFragment) {
        showDialog(dialogFragment, null);
    }

    @Override
    public void showDialog(@Nonnull BaseDialogFragment dialogFragment, String tag) {
        // A null tag falls back to the dialog's own tag, so both overloads share one duplicate
        // check.
        if (tag == null) {
            tag = dialogFragment.getDialogTag();
        }
        // If a fragment with this tag already exists, the call does nothing, so repeated requests
        // show one dialog.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null) {
            dialogFragment.show(getSupportFragmentManager(), tag);
        }
    }

    @Override
    public void showRatingView(Booking booking) {
        // No source view and a star value of -1 make RatingActivity open without a shared element
        // transition.
        showRatingViewWithTransition(booking, null, -1);
    }

    @Override
    public void showRatingViewWithTransition(Booking booking, View fromView, int star) {
        // The shared element name comes from fromView's own transition name, so the rating screen
        // must use the same name.
        if (fromView != null) {
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    fromView,
                    fromView.getTransitionName());
            ratingLauncher.launch(new RatingActivity.ResultContract.Input(booking.id().getId(), star), options);
        } else {
            ratingLauncher.launch(new RatingActivity.ResultContract.Input(booking.id().getId(), star));
        }
    }

    private void onRatingResult(RatingActivity.ResultContract.Output output) {
        // Null means no rating data came back, so the presenter is not told. Otherwise it gets the
        // order id and whether to show the Play Store review dialog, which showPlayRatingDialog
        // opens.
        if (output == null) {
            return;
        }
        presenterDelegateProxy.onFeedbackSent(
                output.orderId,
                output.showPlayStoreRateDialog);
    }

    @Override
    public void showPlayRatingDialog() {
        PlayReviewDialogHelper.INSTANCE.show(this);
    }

    @Override
    public void dismissDialog(@Nonnull String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The cast requires any fragment under this tag to be a DialogFragment; if none is found,
        // the call does nothing. The dialog is removed by a transaction rather than by calling
        // dismiss.
        DialogFragment dialogFragment = (DialogFragment) fragmentManager.findFragmentByTag(tag);
        if (dialogFragment != null) {
            fragmentManager.beginTransaction().remove(dialogFragment).commit();
        }
    }

    @Override
    public void showGenericNetworkError() {
        showToast(R.string.error_api_other, Toast.LENGTH_LONG);
    }

    @Override
    public MapViewHolder getMapViewHolder() {
        // These getters return the holders built in onCreate; they are null if onCreate returned
        // early, and mapViewHolder is also null until the map is ready.
        return mapViewHolder;
    }

    @Override
    public PinViewHolder getPinViewHolder() {
        return pinViewHolder;
    }

    @Override
    public BookingUseCaseContainer getUseCases() {
        return useCaseContainer;
    }

    @Override
    public BookingCardViewHolder getBookingCard() {
        return bookingCardViewHolder;
    }

    /**
     * Return low level CarsOnMapController.
     *
     * @return CarsOnMapController
     */
    @Override
    public CarsOnMapController getCarsOnMapController() {
        return carsOnMapController;
    }

    @Override
    public LandavikStatusButton getAddTripToCalendarButton() {
        return binding.buttonAddToCalendar;
    }

    /**
     * Return low level ConnectivityIssuesLabel.
     *
     * @return connectivityIssuesLabel
     */
    @Override
    public ConnectivityIssuesLabel getConnectivityIssuesLabel() {
        return binding.labelConnectivityIssues;
    }

    @Override
    public PickAddressView getPickAddressView() {
        return pickAddressViewHolder;
    }

    @Override
    public ActiveTripsViewHolder getActiveTripsViewHolder() {
        return activeTripsViewHolder;
    }

    @Override
    public HappyHourViewHolder getHappyHourViewHolder() {
        return happyHourViewHolder;
    }

    @Override
    public RateTripViewHolder getRateTripViewHolder() {
        return rateTripViewHolder;
    }

    @Override
    public ReturnTripMessageViewHolder getReturnTripViewHolder() {
        return returnTripViewHolder;
    }

    @Override
    public LoaderViewHolder getLoaderViewHolder() {
        return loaderViewHolder;
    }

    @Override
    public void openAddPayment() {
        // Launches the add-payment contract with no input; its result status goes to
        // onAddPaymentResult.
        addPaymentLauncher.launch(Unit.INSTANCE);
    }

    private void onAddPaymentResult(BraintreeActivity.ResultStatus status) {
        // The result is ignored
    }

    @Override
    public void showSplashScreenActivity() {
        // Leaves the booking flow for the splash activity and finishes this one; onCreate and
        // validateUserLoggedIn both use it when no usable user is found.
        Intent intent = new Intent(this, SplashScreenActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void perform3dSecureVerification(String nonce, double amount) {
        // The nonce and amount are passed unchanged to the 3-D Secure contract; the output,
        // whatever it is, goes to the presenter through onThreeDSecureResult.
        BraintreeActivity.ThreeDSecureResultContract.Input input = new BraintreeActivity.ThreeDSecureResultContract.Input(nonce, amount);
        threeDSecureLauncher.launch(input);
    }

    private void onThreeDSecureResult(BraintreeActivity.ThreeDSecureResultContract.Output output) {
        presenterDelegateProxy.onThreeDSecureResult(output);
    }

    @Override
    public LocationUnavailableViewHolder getLocationUnavailableViewHolder() {
        return locationUnavailableViewHolder;
    }

    @Override
    public void startBookingOnboardingFlow(boolean showIntro, boolean showPayment, boolean showLocation, boolean showPush) {
        // The four flags pick which onboarding steps the onboarding activity shows. Its boolean
        // result comes back to onBookingOnboardingResult.
        BookingOnboardingActivity.ResultContract.Input input =
                new BookingOnboardingActivity.ResultContract.Input(showIntro, showPayment, showLocation, showPush);
        bookingOnboardingLauncher.launch(input);
    }

    public void onBookingOnboardingResult(boolean result) {
        // True reports onboarding as done and false as cancelled; there is no third outcome.
        if (result) {
            presenterDelegateProxy.onBookingOnboardingDone();
        } else {
            presenterDelegateProxy.onBookingOnboardingCancel();
        }
    }

    @Override
    public void navigateToAddPaymentCreateAccount(boolean isPayInApp) {
        StartActivity.IntentBuilder builder = StartActivity.intentBuilder();


        // The flag only picks which add-payment header StartActivity shows; the builder is
        // otherwise the same.
        if (isPayInApp) {
            builder.showAddPaymentPayInAppHeader();
        } else {
            builder.showAddPaymentHeader();
        }

        startActivity(
                builder.build(this)
        );
    }

    @Override
    public void showAllowLocationDialog() {
        AllowLocationServicesDialog dialog = AllowLocationServicesDialog.Companion.newInstance();
        // Shown with the dialog's own tag, but without the duplicate check that showDialog
        // applies.
        dialog.show(getSupportFragmentManager(), AllowLocationServicesDialog.Companion.getDIALOG_TAG());
    }

    @Override
    public void navigateToAddPaymentEmail(boolean isPayInApp) {

        Intent intent = AddPaymentEmailActivity.Companion.createIntent(this, isPayInApp);
        startActivity(intent);
    }

    // endregion

    // region Private methods

    private void setupUseCaseContainer() {
        // A new container is injected from the activity component each time, and the previous one
        // is simply replaced.
        useCaseContainer = new BookingUseCaseContainer();
        useCaseContainer.inject(getActivityComponent());
    }

    private void setupButtons() {
        // All three buttons use the throttled listener from ViewExtKt and only forward the click
        // to the proxy; the lambdas return Unit because the listener is a Kotlin function type.
        ViewExtKt.setThrottledOnClickListener(binding.topLeftMapButton, view -> {
            presenterDelegateProxy.didClickTopLeftButton();
            return Unit.INSTANCE;
        });
        ViewExtKt.setThrottledOnClickListener(binding.topRightMapButton, view -> {
            presenterDelegateProxy.didClickTopRightButton();
            return Unit.INSTANCE;
        });
        ViewExtKt.setThrottledOnClickListener(binding.buttonAddToCalendar, view -> {
            presenterDelegateProxy.didClickAddTripToCalendar();
            return Unit.INSTANCE;
        });
    }

    private void setupCarsOnMapController() {
        carsOnMapController = new CarsOnMapController();
    }

    private void setupStateMachine() {
        StateMachine.getInstance().setView(this);
        // Resets the shared flow state on each setup, so state left in the singleton from an
        // earlier screen does not carry over.
        BookingFlow.getInstance().setState(BookingFlow.State.INITIAL);
    }

    private void initMapFragment() {
        // The cast assumes the fragment under booking_flow_map is a FixedZoomMapFragment; the
        // recreate loop in onCreate keeps it for this reason.
        FixedZoomMapFragment mapFragment = (FixedZoomMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.booking_flow_map);

        mapFragment.getMapAsyncAfterLayout(map -> {
            // Runs after layout, so the barrier has a measured position. getLocationInWindow fills
            // {x, y}, and index 1 is the barrier's vertical position in the window, which
            // MapViewHolder gets as the top content edge.
            int[] topContentBottom = new int[2];
            binding.bookingFlowTopContentBarrier.getLocationInWindow(topContentBottom);
            mapViewHolder = new MapViewHolder(this, map, mapFragment, topContentBottom[1]);

            // The presenter learns about the map only here, so any map work must wait for this
            // call rather than for onCreate.
            presenterDelegateProxy.onMapReady(mapViewHolder);
        });
    }

    private void setupActiveTripsViewHolder() {
        activeTripsViewHolder = new ActiveTripsViewHolder(
                findViewById(R.id.button_active_trips),
                presenterDelegateProxy
        );
    }

    private void setupHappyHourViewHolder() {
        happyHourViewHolder = new HappyHourViewHolder(
                findViewById(R.id.button_happy_hour),
                presenterDelegateProxy
        );
    }

    private void setupRateTripViewHolder() {
        rateTripViewHolder = new RateTripViewHolder(
                findViewById(R.id.button_rate_trip),
                presenterDelegateProxy
        );
    }

    /**
     * Each call schedules its own launch. The Input constructor takes the search text first and
     * the focused input type near the end, so the arguments are reordered against this method's
     * parameters.
     */
    @Override
    public void startSearch(
            BookingLocation.Type startSearchOnFocusedInput,
            String searchText,
            Coordinate fromLocation,
            BookingLocation pickUpLocation,
            BookingLocation dropOffLocation,
            BookingLocation viaLocation,
            boolean focusOnActiveInput) {

        // Search opens after a 500 ms delay on the main thread, unless the screen is destroyed
        // first. Any error from the timer is ignored.
        searchTimerDisposable = Completable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Runs on the main thread because of observeOn, as launching another activity
                    // requires.
                    searchLauncher.launch(new SearchActivity.ResultContract.Input(
                            searchText,
                            fromLocation,
                            pickUpLocation,
                            dropOffLocation,
                            viaLocation,
                            startSearchOnFocusedInput,
                            focusOnActiveInput));
                }, Inform::ignoreError);
    }

    @Override
    public void showSplashScreen() {
        binding.splashOverlay.setVisibility(View.VISIBLE);
    }

    private void setUpCheckmarkAnimation() {
        checkMarkAnimationScreen = new CheckMarkAnimationScreen(findViewById(R.id.checkmark_animation));
    }

    @Override
    public Completable showCheckMarkAnimation(String text) {
        // The subject completes when the animation callback fires, whatever its success value, so
        // subscribers wait for the animation to end.
        CompletableSubject completableSubject = CompletableSubject.create();
        // The animation starts as soon as this method is called, not when the returned Completable
        // is subscribed to.
        checkMarkAnimationScreen.animate(text, success -> completableSubject.onComplete());
        return completableSubject;
    }

    @Override
    public void hideSplashScreen() {
        binding.splashOverlay.setVisibility(View.GONE);
    }

    // Handle intent extras for this Activity.
    private void handleIntent() {
        // If this check fails, the activity finishes but the extras below are still copied into
        // BookingFlow.
        validateUserLoggedIn();

        Intent intent = getIntent();

        // Only shows the overlay; hiding it again is left to hideSplashScreen.
        boolean showSplashScreen = getIntent().getBooleanExtra(INTENT_EXTRA_SHOW_SPLASH_SCREEN, false);
        if (showSplashScreen) {
            showSplashScreen();
        }

        String orderId = intent.getStringExtra(INTENT_EXTRA_ORDER_ID);
        // Always written, so a null order id is stored when the extra is missing or null.
        BookingFlow.getInstance().setInitialActiveOrderId(orderId);

        boolean feedbackPush = intent.getBooleanExtra(INTENT_EXTRA_FEEDBACK_PUSH, false);
        BookingFlow.getInstance().setRequestedFeedbackPush(feedbackPush);
        if (feedbackPush) {
            AnalyticsManager.track(
                    AnalyticsEvent.AnalyticsEventKeys.INTERACT_WITH_FEEDBACK_PUSH);

            // Remove the consumed extra
            intent.removeExtra(INTENT_EXTRA_FEEDBACK_PUSH);
        }

        boolean cancelTrip = intent.getBooleanExtra(INTENT_EXTRA_CANCEL_TRIP, false);
        BookingFlow.getInstance().setHasRequestedCancelBooking(cancelTrip);
        if (cancelTrip) {
            intent.removeExtra(INTENT_EXTRA_CANCEL_TRIP);
        }

        // Consumed extras (feedback push, cancel trip, preset, voucher) are removed from the
        // launch intent, so later reads of getIntent() in this instance see them as already
        // handled; the order id and splash extras stay.
        Serializable presetExtra = getIntent().getSerializableExtra(INTENT_EXTRA_PRESET_BOOKING_DATA);
        if (presetExtra instanceof PresetBookingData) {
            PresetBookingData preset = (PresetBookingData) presetExtra;
            BookingFlow.getInstance().setPresetBookingData(preset);

            getIntent().removeExtra(INTENT_EXTRA_PRESET_BOOKING_DATA);
        }

        String voucher = getIntent().getStringExtra(INTENT_EXTRA_VOUCHER_CODE);
        // Only a non-empty voucher, as judged by StringUtil.isEmpty, is stored and removed; an
        // empty one is left on the intent.
        if (!StringUtil.isEmpty(voucher)) {
            BookingFlow.getInstance().setVoucherCode(voucher);

            getIntent().removeExtra(INTENT_EXTRA_VOUCHER_CODE);
        }

        // Logged after the removals, so a preset that was consumed shows as absent here; a null
        // preset written by IntentBuilder still counts as present, because putExtra with null
        // keeps the key.
        Timber.d("onCreate->handleIntent hasBookingExtra: %b, hasVoucherExtra: %b",
                intent.hasExtra(INTENT_EXTRA_PRESET_BOOKING_DATA),
                intent.hasExtra(INTENT_EXTRA_VOUCHER_CODE)
        );
    }

    private void setupMapPinViewHolder() {
        pinViewHolder = new PinViewHolder(binding.selectionPinViewHolder);
    }

    private void setupReturnTripDataView() {
        returnTripViewHolder = new ReturnTripMessageViewHolder(binding.returnTripNext, presenterDelegateProxy);
    }

    private void setupPickAddressView() {
        pickAddressViewHolder = new PickAddressViewHolder(binding.pickAddressView);
    }

    private void setupBookingCardView() {
        bookingCardViewHolder = new BookingCardViewHolder(binding.bookingCard);
    }

    private void setUpLocationNotAvailable() {
        locationUnavailableViewHolder = new LocationUnavailableViewHolder(binding.locationNotAvailable);
    }

    public void setupDevelopmentStatusBar() {
        // Let the content draw behind the status bar and navigation bar
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);

        WindowInsetsControllerCompat windowInsetsController = new WindowInsetsControllerCompat(getWindow(), binding.getRoot());
        // Show the navigation bar
        windowInsetsController.show(WindowInsetsCompat.Type.navigationBars());

        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), (v, windowInsets) -> {
            // The top inset becomes top padding on the booking UI, so its content starts below the
            // status bar; navigation bar insets are applied to the root by ViewExtKt.applyInsets.
            int insetTop = windowInsets.toWindowInsets().getSystemWindowInsetTop();
            binding.bookingFlowUi.setPadding(0, insetTop, 0, 0);
            return ViewExtKt.applyInsets(v, WindowInsetsCompat.Type.navigationBars(), windowInsets);
        });

        // Tint the status bar when not running against the production API
        boolean isProduction = useCaseContainer.getAppConfig().useProductionApi();
        // Starts from the window's current status bar colour, which is kept on the production API;
        // any other setup uses the cherry colour instead.
        int statusBarColor = getWindow().getStatusBarColor();
        int developmentColor = ResourcesCompat.getColor(getResources(), R.color.cherry, getTheme());
        // Only the alpha bits of this colour resource are meant to be used, and they are ORed over
        // the chosen colour below.
        int alpha = ResourcesCompat.getColor(getResources(), R.color.cab_statusbar_alpha, getTheme());

        statusBarColor = isProduction ? statusBarColor : developmentColor;

        // The mask keeps the red, green and blue of the chosen colour and drops its alpha, and the
        // OR adds the resource's bits. For example, 0xFF123456 with an alpha colour of 0x80000000
        // gives 0x80123456; any RGB bits set in the alpha resource would also be merged in.
        int finalColor = (statusBarColor & 0x00FFFFFF) | alpha;
        getWindow().setStatusBarColor(finalColor);
    }

    public void setupLoaderViewHolder() {
        // Built on the platform content frame rather than on a view in the binding, so the loader
        // can cover the whole screen content.
        this.loaderViewHolder = new LoaderViewHolder(findViewById(android.R.id.content));
    }

    // endregion

    public static IntentBuilder intentBuilder() {
        return new IntentBuilder();
    }

    /**
     * Builds launch intents for this activity. Fields left unset are still written by build: false
     * for the booleans and null for the strings and the preset, which the reading side treats as
     * absent through its default values and null checks.
     */
    public static class IntentBuilder {
        private String orderId;
        private boolean showSplashScreen;
        private boolean feedbackPush;
        private boolean cancelTrip;
        private PresetBookingData presetBookingData;
        private String voucherCode;

        private IntentBuilder() {
        }

        public IntentBuilder setOrderId(String orderId) {
            this.orderId = orderId;
            return this;
        }

        public IntentBuilder setShowSplashScreen(boolean showSplashScreen) {
            this.showSplashScreen = showSplashScreen;
            return this;
        }

        public IntentBuilder setFeedbackPush(boolean feedbackPush) {
            this.feedbackPush = feedbackPush;
            return this;
        }

        public IntentBuilder setCancelTrip(boolean cancelTrip) {
            this.cancelTrip = cancelTrip;
            return this;
        }

        public IntentBuilder setPresetBookingData(PresetBookingData presetBookingData) {
            this.presetBookingData = presetBookingData;
            return this;
        }

        public IntentBuilder setVoucherCode(String voucher) {
            this.voucherCode = voucher;
            return this;
        }

        public Intent build(@Nonnull Context context) {
            Intent intent = new Intent(context, BookingFlowActivity.class);
            // Only extras used by the BookingFlowActivity.
            intent.putExtra(INTENT_EXTRA_ORDER_ID, orderId);
            // Every extra is written even when unset. A null order id or voucher still creates the
            // key, but getStringExtra returns null for it, and handleIntent only acts on non-empty
            // vouchers and on presets of the right type.
            intent.putExtra(INTENT_EXTRA_SHOW_SPLASH_SCREEN, showSplashScreen);
            intent.putExtra(INTENT_EXTRA_FEEDBACK_PUSH, feedbackPush);
            intent.putExtra(INTENT_EXTRA_CANCEL_TRIP, cancelTrip);
            intent.putExtra(INTENT_EXTRA_PRESET_BOOKING_DATA, presetBookingData);
            intent.putExtra(INTENT_EXTRA_VOUCHER_CODE, voucherCode);
            return intent;
        }
    }

}
