package com.solretix.cardinalmobilesdk.a.a;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;

import com.solretix.cardinalmobilesdk.Cardinal;
import com.solretix.cardinalmobilesdk.models.CardinalActionCode;
import com.solretix.cardinalmobilesdk.models.CardinalConfigurationParameters;
import com.solretix.cardinalmobilesdk.models.ValidateResponse;
import com.solretix.cardinalmobilesdk.services.CardinalInitService;
import com.solretix.cardinalmobilesdk.services.CardinalProcessBinService;
import com.solretix.cardinalmobilesdk.services.CardinalValidateReceiver;
import com.solretix.shared.cs.f.j;
import com.solretix.shared.cs.f.m;
import com.solretix.shared.cs.userinterfaces.ChallengeUtils;
import com.solretix.shared.cs.utils.CCInitProvider;
import com.solretix.shared.cs.utils.ThreeDSStrings;
import com.solretix.shared.cs.utils.k;
import com.solretix.shared.models.Warning;
import com.solretix.shared.models.exceptions.InvalidInputException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;

/**
 * Process-wide singleton that drives the state flow Configured, InitStarted, InitCompleted,
 * ProcessBin and Continue, ending at Validated. Every public step checks g.a(state, next) before
 * it acts.
 */
public class a_2 implements com.solretix.cardinalmobilesdk.a.b.b {

    private static final Object lock = new Object();
    private static a_2 instance = null;
    private static String configString;
    /**
     * state, logger, appContext, configString and timeoutTimer are static, so they outlive any
     * single activity until f() clears part of them.
     */
    private static d state;
    private static com.solretix.cardinalmobilesdk.a.d.b logger;
    private static Context appContext;
    private static boolean usesWrapper;
    private Activity activity;
    private com.solretix.cardinalmobilesdk.services.CardinalValidateReceiver validateReceiver;
    private f lastLookupResult;
    private String initJwt;
    private String sessionId;
    private com.solretix.cardinalmobilesdk.services.CardinalInitService initService;
    private CardinalConfigurationParameters configParameters;
    private static CountDownTimer timeoutTimer;
    private Context validationContext;
    private boolean dfSyncPending = true;

    private a_2() {
    }

    /**
     * The method is already synchronized, so the inner lock and second null check add nothing
     * beyond ensuring a single instance. state and logger are set only when the instance is first
     * created.
     */
    public static synchronized a_2 a() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new a_2();
                    state = d.New;
                    logger = com.solretix.cardinalmobilesdk.a.d.b.a();
                }
            }
        }

        return instance;
    }

    private String getOrCreateSdkAppId(Context applicationContext) {
        com.solretix.shared.cs.utils.g prefHelper = com.solretix.shared.cs.utils.g.a(applicationContext);
        String token = prefHelper.b("SDKAppID", null);
        // 0 means no update time has been stored yet, and it forces a new id to be created.
        long lastUpdateTime = prefHelper.b("LastUpdatedTime", 0L);
        long packageLastUpdateTime = 0;

        try {
            android.content.pm.PackageInfo packageInfo = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0);
            packageLastUpdateTime = packageInfo.lastUpdateTime;

        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            // If the package cannot be found, packageLastUpdateTime stays 0. The check below then
            // sees lastUpdateTime == 0 or a mismatch and regenerates the id on every call.
            logger.a(new c(10220), null);
        }


        // The id is kept stable until the app package is reinstalled or updated, because
        // lastUpdateTime changes in that case.
        if (token == null || lastUpdateTime == 0 || lastUpdateTime != packageLastUpdateTime) {
            token = UUID.randomUUID().toString();
            prefHelper.a("SDKAppID", token);
            prefHelper.a("LastUpdatedTime", packageLastUpdateTime);
        }

        return token;
    }

    /**
     * This function sets the timeout for the transaction
     * @param timeout the amount of time for the transaction to time out in minutes
     */
    private void startTimeout(final int timeout) {
        // Cancels the previous timer instance.
        if (timeoutTimer != null) {
            // Only one timeout runs at a time; starting a new one cancels the earlier timer.
            timeoutTimer.cancel();
        }

        // CountDownTimer is created and started on the UI thread, and activity must be non-null
        // here. The value is in minutes, for example 5 gives 300000 ms. The interval equals the
        // total, so onTick does no useful work.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                timeoutTimer = new CountDownTimer(timeout * 60000, timeout * 60000) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        if (timeoutTimer != null)
                            timeoutTimer.cancel();
                        onTimeout();
                    }

                };
                timeoutTimer.start();
            }
        });
    }

    /**
     * This function provides ValidationResponse and errors to be passed to ContinueReceiver
     * @param actionCode CardinalActionCode
     * @param error      error code and description
     * @param relContext Activity context
     */
    private void completeValidation(CardinalActionCode actionCode, c error, Context relContext, String relOrderID) {

        // A missing receiver throws instead of reporting, because there is nowhere to send the
        // response.
        if (validateReceiver == null) {

            Throwable throwable = new Throwable("Null CardinalValidateReceiver received on cca_continue");
            throw new com.solretix.shared.models.exceptions.InvalidInputException("InvalidInputException", throwable);
        }

        // The timer is cleared before reporting so that a later timeout cannot deliver a second
        // result for the same transaction.
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
            timeoutTimer = null;
        }
        ValidateResponse validateResponse = new ValidateResponse(false, actionCode, error);
        // lastLookupResult must be set, because dereferencing it here throws if no lookup has
        // completed.
        logger.a(error, lastLookupResult.b());
        logger.a(configParameters.getEnvironment().toString());
        validateReceiver.onValidated(relContext, validateResponse, relOrderID);
        state = d.Validated;
    }

    /**
     * This function configures the SDK to apply various configuration parameters
     */
    private void applyConfiguration(com.solretix.cardinalmobilesdk.models.CardinalConfigurationParameters parameters) {
        configString = com.solretix.cardinalmobilesdk.a.d.c.a(parameters);
        configParameters = parameters;
    }

    /**
     * This function retrieves the data required for centinel-api initialization
     */
    private void startCentinelInit(String jwt) {

        // A NATIVE UI whose render types include HTML is rejected before anything is sent.
        if ((configParameters.getUiType() == com.solretix.cardinalmobilesdk.enums.CardinalUiType.NATIVE
                && configParameters.getRenderType().toString().contains(com.solretix.cardinalmobilesdk.enums.CardinalRenderType.HTML.toString()))) {
            c cardinalError = new c(10207);
            logger.a(cardinalError, null);
            notifyError(cardinalError);
        } else {
            if (jwt == null || jwt.isEmpty()) {
                logger.a(new c(10202), null);
                notifyError(new c(10202));
                return;
            }

            initJwt = jwt;

            try {
                com.solretix.cardinalmobilesdk.a.c.c initSetupTask = new com.solretix.cardinalmobilesdk.a.c.c(this,
                        jwt,
                        configString);

                // The new task is cancelled before execute if an init is already running, so with
                // state InitStarted a repeat call does not start a second request.
                if (state == d.InitStarted) {
                    logger.a("CardinalInit", "Previous centinel API init task cancelled");
                    initSetupTask.cancel(true);
                }

                initSetupTask.execute();
                state = d.InitStarted;
            } catch (JSONException e) {
                logger.a(new c(10205, "Cardinal Init Error" + e.getLocalizedMessage()), null);
                notifyError(new c(10205));
            }

        }
    }

    /**
     * @param lookupResult - reference to the class that holds the values required from the Lookup API response
     *                     This function notifies the merchant that the CentinelAPI init has successfully completed
     */
    private void onInitCompleted(f lookupResult) {
        logger.a("CardinalInit", "Init completed", lookupResult.b());
        state = d.InitCompleted;
        logger.a(configParameters.getEnvironment().toString());
        initService.onSetupCompleted(lookupResult.b());
    }

    /**
     * @param error - reference to the class that holds the info about the error
     *              This function notifies the merchant that the CentinelAPI init has encountered an
     *              error that prevents the app from moving forward
     */
    private void notifyError(c error) {

        // Errors are reported only to a registered initService; otherwise they are only logged.
        if (initService != null) {
            ValidateResponse validateResponse = new ValidateResponse(false,
                    CardinalActionCode.ERROR,
                    error);
            if (configParameters != null) {
                logger.a(configParameters.getEnvironment().toString());
            } else {
                logger.a("CardinalInit", "ConfigParameters are null");
            }
            initService.onValidated(validateResponse, "");
        }
    }

    /**
     * @param lookupResult reference to the class that holds the values required from the Lookup API response
     *                     This function starts device fingerprinting with the lookup result's device fingerprint URL
     */
    private void startDeviceFingerprint(f lookupResult) {
        if (sessionId != null && !sessionId.isEmpty()) {
            // The sessionId variant is used only when a non-empty session id was given.
            new com.solretix.cardinalmobilesdk.a.c.a_2(appContext, lookupResult.a().deviceFingerprintUrl, sessionId);
        } else {
            new com.solretix.cardinalmobilesdk.a.c.a_2(appContext, lookupResult.a().deviceFingerprintUrl);
        }
    }


    /**
     * This function is called if the timer from
     * {@link #startTimeout(int)} expires
     */
    private void onTimeout() {
        b.a();
        // A timeout reports TIMEOUT with no context and an empty order id; validateReceiver must
        // already be set by the continue step.
        completeValidation(CardinalActionCode.TIMEOUT, new c(0), null, "");
    }

    /**
     * Configures the SDK with the given configuration parameters.
     *
     * @param context             Activity context
     * @param cardinalConfig      contains different options for setting timeouts, UI styling, logging,
     *                            etc
     * @param isWrapper           Boolean flag to indicate that third party has a wrapper
     */
    public void a(Context context, CardinalConfigurationParameters cardinalConfig, boolean isWrapper) {

        // Configuration proceeds only if the state machine allows the move to Configured;
        // otherwise it is logged and ignored.
        if (g.a(state, d.Configured)) {
            if (context == null) {
                logger.a(new c(10102), null);
                Throwable throwable = new Throwable("Invalid Input Exception - Application Context");
                throw new com.solretix.shared.models.exceptions.InvalidInputException("InvalidInputException", throwable);
            } else {
                if (cardinalConfig == null) {
                    logger.a(new c(10103), null);
                    // A null config is replaced with default parameters instead of failing.
                    cardinalConfig = new com.solretix.cardinalmobilesdk.models.CardinalConfigurationParameters();
                }

                logger.a(cardinalConfig.isEnableLogging());
                logger.a("CardinalConfigure", "SDKAppID: " + getOrCreateSdkAppId(context));
                state = d.Configured;
                appContext = context;
                applyConfiguration(cardinalConfig);
                // usesWrapper is also forced to true when the value from f.a(a_2.class) is not
                // Cardinal's class name, regardless of the flag.
                usesWrapper = isWrapper || !com.solretix.shared.cs.utils.f.a(a_2.class).equals(Cardinal.class.getName());
                logger.a("CardinalConfigure", "LASSO started");
                com.solretix.shared.cs.a.b.a().a(context, cardinalConfig.getJSON(), usesWrapper);
            }
        } else {
            logger.a(new c(10101, "Error: Current State, Next state  :" + state + ", " + d.Configured), null);
            return;
        }
    }

    /**
     * @param error the error code and description
     *              This function is called when the setup fails and reports the error to the init service.
     */
    @Override
    public void a(c error) {
        // dfSyncPending is reset so that a later matching lookup result is handled again.
        dfSyncPending = true;
        ValidateResponse validateResponse = new ValidateResponse(false,
                CardinalActionCode.ERROR,
                error);
        logger.a(configParameters.getEnvironment().toString());
        initService.onValidated(validateResponse, null);
    }

    /**
     * @param lookupResult reference to the class that holds the values from the Lookup API response
     */
    @Override
    public void a(f lookupResult) {
        // The same lookup id while a sync is still pending is treated as a repeat, and init
        // completes with the cached result without starting the follow-up tasks again.
        if (lastLookupResult != null && lastLookupResult.b().equals(lookupResult.b()) && dfSyncPending) {
            onInitCompleted(lastLookupResult);
        } else {
            lastLookupResult = lookupResult;
            // Without DF sync, init completes at once; with DF sync, completion waits for d().
            if (!configParameters.isEnableDFSync())
                onInitCompleted(lookupResult);

            try {
                new com.solretix.cardinalmobilesdk.a.c.b(this, lastLookupResult, configParameters.getRequestTimeout()).execute();
                if (sessionId != null && !sessionId.isEmpty())
                    new com.solretix.cardinalmobilesdk.a.c.a_2(appContext, lastLookupResult.a().deviceFingerprintUrl, sessionId);
                if (configParameters.isEnableQuickAuth())
                    startDeviceFingerprint(lookupResult);
            } catch (JSONException e) {
                logger.a(new c(10217, e), lastLookupResult.b());
                // A JSON failure is routed through b(), which reports only when DF sync is
                // enabled.
                b(new c(10215));

            }
        }
    }

    /**
     * @param serverJwt This function is called to signal a finished transaction and provide the merchant with the status and server JWT
     */
    @Override
    public void a(ValidateResponse validateResponse, String serverJwt) {
        logger.a("CardinalContinue", "Stepup validated with action code: " + validateResponse.getActionCode(), lastLookupResult.b());
        if (timeoutTimer != null)
            timeoutTimer.cancel();
        // The timer is nulled even when it was already null, so completeValidation and onTimeout
        // cannot fire later for this transaction.
        timeoutTimer = null;
        state = d.Validated;
        logger.a(configParameters.getEnvironment().toString());
        validateReceiver.onValidated(validationContext, validateResponse, serverJwt);
    }

    /**
     * Starts the Lookup API request that initiates the session.
     *
     * @param initJwt     Contains parameters required for transaction processing.
     * @param initService Allows the SDK to communicate back to the service provider on initialization
     *                    completion or failure.
     */
    public void a(String initJwt, CardinalInitService initService) {

        logger.a("CardinalInit", "Init started");

        if (initService != null) {
            this.initService = initService;

            // Both init overloads share this transition check and startCentinelInit; this one does
            // not change sessionId.
            if (g.a(state, d.InitStarted)) {
                startCentinelInit(initJwt);
            } else {
                logger.a(new c(10201, "Error: Current State, Next state  :" + state + ", " + d.InitStarted), null);
                notifyError(new c(10201));
            }
        } else {
            logger.a(new c(10203), null);
            Throwable throwable = new Throwable("Null CardinalInitService received on init");
            throw new InvalidInputException("InvalidInputException", throwable);
        }
    }

    /**
     * @param cardBin          The card BIN sent with the device fingerprint request.
     * @param progressListener reference to the class that implements the method needed to act upon processing
     *                         bin completion
     */
    public void a(final String cardBin, CardinalProcessBinService progressListener) {

        logger.a("CardinalProcessBin", "Bin processing start");
        if (progressListener != null) {
            if (g.a(state, d.ProcessBinStarted)) {
                // The state moves to ProcessBinStarted before validation. If the BIN or the URL is
                // missing, it stays there and the listener is never called.
                state = d.ProcessBinStarted;

                if (lastLookupResult != null && cardBin != null && !cardBin.isEmpty()) {

                    if (lastLookupResult.a().getDeviceFingerprintUrl() != null) {
                        new com.solretix.cardinalmobilesdk.a.c.a_2(appContext, lastLookupResult.a().deviceFingerprintUrl, cardBin);
                        logger.a(configParameters.getEnvironment().toString());
                        progressListener.onComplete();
                        state = d.ProcessBinCompleted;
                    } else {
                        logger.a(new c(10411), null);
                    }

                } else {
                    logger.a(new c(10403), null);
                }
            } else {
                logger.a(new c(10401, "Error: Current State, Next state  : " + state + ", " + d.ProcessBinStarted), null);
            }
        } else {
            logger.a(new c(10402), null);
        }

    }

    /**
     * @param serverJwtString     Transaction ID.
     * @param orderJwtString      Contains parameters required for transaction processing.
     * @param activity            Activity context
     * @param receiver            Allows the SDK to communicate back to the service provider on completeVerification or
     *                            failure.
     */
    public void a(String serverJwtString, String orderJwtString, Activity activity, CardinalValidateReceiver receiver) {

        if (receiver != null) {
            // The receiver is stored before any check, so even the error paths below can report
            // through it.
            validateReceiver = receiver;

            if (g.a(state, d.Continue)) {
                if (serverJwtString != null && !serverJwtString.isEmpty()) {
                    if (orderJwtString != null && !orderJwtString.isEmpty()) {
                        if (activity != null && activity.getApplicationContext() != null) {

                            this.activity = activity;
                            try {
                                // lastLookupResult is dereferenced here and in the
                                // invalid-transition branch, so continue requires a completed
                                // lookup.
                                logger.a("CardinalContinue", "Continue started with transactionID: " + serverJwtString, lastLookupResult.b());
                                String orderJwtDecoded = k.c(orderJwtString);
                                com.solretix.shared.cs.e.b authResponse = new com.solretix.shared.cs.e.b(orderJwtDecoded);

                                if (authResponse.a.a()) {

                                    if (ChallengeUtils.a)
                                        ChallengeUtils.a = false;

                                    // The timeout starts before the challenge UI is launched, so
                                    // time spent in the challenge counts toward it.
                                    startTimeout(configParameters.getChallengeTimeout());
                                    validationContext = activity.getApplicationContext();

                                    m.a(activity.getApplicationContext())
                                            .a(com.solretix.shared.cs.a.a_2.CARDINAL,
                                                configParameters.getUICustomization(),
                                                this,
                                                lastLookupResult,
                                                initJwt,
                                                serverJwtString,
                                                com.solretix.cardinalmobilesdk.a.d.c.a(configParameters),configParameters.getThreeDSRequestorAppURL());
                                    b.a(authResponse, this.activity, configParameters, validateReceiver,lastLookupResult.b());

                                    // State is set to Continue only after the challenge has been
                                    // handed off; every failure branch ends in Validated through
                                    // completeValidation.
                                    state = d.Continue;
                                } else {
                                    logger.a(new c(10606), lastLookupResult.b());
                                    completeValidation(CardinalActionCode.ERROR, new c(10606), activity, "");
                                }

                            } catch (JSONException | UnsupportedOperationException e) {
                                logger.a(new c(10610, e.getLocalizedMessage()), lastLookupResult.b());
                                completeValidation(CardinalActionCode.ERROR, new c(10605), activity, "");
                            }

                        } else {
                            completeValidation(CardinalActionCode.ERROR, new c(10609), activity, "");
                        }

                    } else {
                        completeValidation(CardinalActionCode.ERROR, new c(10604), activity, "");
                    }

                } else {
                    completeValidation(CardinalActionCode.ERROR, new c(10603), activity, "");
                }
            } else {
                logger.a(new c(10601, "Invalid Transition: An error occurred during Cardinal Init." + state + ", " + d.Continue), lastLookupResult != null ? lastLookupResult.b() : null);
                completeValidation(CardinalActionCode.ERROR, new c(10601), activity, "");
            }
        } else {
            logger.a(new c(10602), null);
            Throwable throwable = new Throwable("Null CardinalValidateReceiver received on cca_continue");
            throw new com.solretix.shared.models.exceptions.InvalidInputException("InvalidInputException", throwable);
        }
    }

    /**
     * @param initJwt     Contains parameters required for transaction processing.
     * @param sessionId   Session ID from JavaScript Data Collector
     * @param initService Allows the SDK to communicate back to the service provider on initialization
     *                    completion or failure.
     */
    public void a(String initJwt, String sessionId, CardinalInitService initService) {

        if (initService != null) {

            this.initService = initService;

            if (g.a(state, d.InitStarted)) {
                logger.a("CardinalInit", "Init started");

                // A null sessionId keeps any earlier value and does not clear it.
                if (sessionId != null)
                    this.sessionId = sessionId;

                startCentinelInit(initJwt);
            } else {
                logger.a(new c(10201, "Error: Current State, Next state  :" + state + ", " + d.InitStarted), null);
                notifyError(new c(10201));
            }
        } else {
            logger.a(new c(10203), null);
            Throwable throwable = new Throwable("Null CardinalInitService received on init");
            throw new InvalidInputException("InvalidInputException", throwable);
        }
    }

    /**
     * This function is to be called by the service provider if they want to be able to query the
     * SDK diagnostics info, including warnings about the usage of the SDK.
     *
     * @return List of warnings. There can be 0 to n warnings returned.
     */
    public List<Warning> b() {
        logger.a("CardinalInit", "Warnings accessed");
        j cardinalDiagnostics = com.solretix.shared.cs.a.b.a().d();

        if (cardinalDiagnostics != null) {
            Collection<? extends Warning> warningsList = cardinalDiagnostics.c();
            // The warnings are copied into a new list, and an empty list is returned when
            // diagnostics are unavailable.
            return new ArrayList<Warning>(warningsList);
        }

        return new ArrayList<Warning>();
    }

    @Override
    public void b(c error) {
        // Errors are reported only in DF sync mode, where init completion is still waiting on this
        // result.
        if (configParameters.isEnableDFSync()) {
            dfSyncPending = true;
            logger.a(error, lastLookupResult.b());
            ValidateResponse response = new ValidateResponse(false, CardinalActionCode.ERROR, error);
            logger.a(configParameters.getEnvironment().toString());
            initService.onValidated(response, null);
        }
    }

    /**
     * @return SDK Version
     */
    public String c(){
        return ThreeDSStrings.SDKVersion;
    }

    /**
     * This function is meant to signal that Device Fingerprint Synchronously has finished.
     * If DFSync is set this function completes the initialize.
     */
    @Override
    public void d() {
        // With DF sync, this is where init completes. Clearing the pending flag afterward makes a
        // repeated lookup with the same id start the tasks again.
        if (configParameters.isEnableDFSync())
            onInitCompleted(lastLookupResult);
        dfSyncPending = false;
    }

    public String e(){

        Context applicationContext = CCInitProvider.a();
        return getOrCreateSdkAppId(applicationContext);

    }

    /**
     * Only the instance, appContext and the timer are cleared. The static state, logger and
     * configString stay as they were and are overwritten once a() creates a new instance.
     */
    public void f(){
        appContext=null;
        instance=null;
        if(timeoutTimer != null){
            timeoutTimer.cancel();
        }
        timeoutTimer =null;
        com.solretix.shared.cs.a.b.a().b();
    }

}
