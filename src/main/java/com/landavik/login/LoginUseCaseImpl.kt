/*
 * Runs the sign-in, registration and logout flows for Google, Facebook, email and password, stored
 * credentials and an anonymous device user. Most flows follow the same path. They get credentials,
 * install them in userCredentialProvider so that later clientApi calls run as that user, and then
 * fetch the user. They reject users who have not accepted the terms, and persist a UserEntity
 * through userUseCase. Most flows then run cleanupUser to wipe bookings, payments and favorites.
 * Credentials must be installed before getUser is called, which is why each flow sets them first.
 */
package com.landavik.login

import android.content.Context
import android.os.Build

import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.api.entity.UserResponseModel
import com.landavik.application.AppRepository
import com.landavik.application.BasicCredentials
import com.landavik.application.UserCredentials
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.repository.BookingRepository
import com.landavik.network.ClientApi
import com.landavik.network.UserCredentialProvider
import com.landavik.network.models.EmptyUserRequestModel
import com.landavik.network.models.UserAuthCredentials
import com.landavik.payment.PaymentUseCase
import com.landavik.repositories.AddressRepository
import com.landavik.user.NotAcceptedUserTermsException
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.util.StringUtil
import com.facebook.AccessToken
import com.facebook.LoginStatusCallback
import com.facebook.login.LoginManager

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.SingleSubject

class LoginUseCaseImpl(
        private val clientApi: ClientApi,
        private val clientConfigUseCase: ClientConfigUseCase,
        private val userUseCase: UserUseCase,
        private val appRepository: AppRepository,
        private val paymentUseCase: PaymentUseCase,
        private val addressRepository: AddressRepository,
        private val bookingRepository: BookingRepository,
        private val userCredentialProvider: UserCredentialProvider,
        private val appContext: Context
) : LoginUseCase {

    /**
     * Passes straight through to the API, and loginFacebook reuses it to decide whether a failed
     * Facebook login means "no account".
     */
    override fun userExists(userId: String, type: UserIDType): Single<Boolean> =
            clientApi.userExists(userId, type)

    /**
     * Whether the Google user already exists is checked first; the answer picks logging in or
     * creating the user.
     */
    override fun loginGoogle(googleAccessCode: String, googleUserId: String): Single<Boolean> =
            clientApi.userExists(googleUserId, UserIDType.GOOGLE)
                    .flatMap { userExists ->
                        (if (userExists) clientApi.loginGoogle(googleAccessCode) else clientApi.createUserGoogle(googleAccessCode))
                                .observeOn(AndroidSchedulers.mainThread())
                                .doOnSuccess { userCredentialProvider.setNewCredentials(it) }
                                .flatMapCompletable(this::loginSocialUser)
                                .andThen(cleanupUser().onErrorComplete())
                                .andThen(Single.just(true))
                    }

    /**
     * If any step fails, the code checks whether a Facebook user exists for the token. If one
     * does, the original error is re-emitted; otherwise the result is false, so the caller can
     * tell "no account" apart from a real failure.
     */
    override fun loginFacebook(faceBookAccessToken: String): Single<Boolean> =
            clientApi.loginFacebook(faceBookAccessToken)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { userCredentialProvider.setNewCredentials(it) }
                    .flatMapCompletable(this::loginSocialUser)
                    .andThen(cleanupUser().onErrorComplete())
                    .andThen(Single.just(true))
                    .onErrorResumeNext { error: Throwable ->
                        userExists(faceBookAccessToken, UserIDType.FACEBOOK)
                                .flatMap { exists ->
                                    if (exists) Single.error<Boolean>(error) else Single.just(false)
                                }
                    }

    /**
     * Either passes the user through unchanged or fails with NotAcceptedUserTermsException, which
     * carries the client config's terms URL.
     */
    private fun checkTermsAndCondition(userModel: UserResponseModel): Single<UserResponseModel> =
            if (userModel.hasAcceptedTerms) {
                Single.just(userModel)
            } else {
                Single.error(NotAcceptedUserTermsException(clientConfigUseCase.requireClientConfig().termsUrl))
            }

    /**
     * The caller has already installed these credentials, so getUser runs as the social user; only
     * completion is emitted.
     */
    private fun loginSocialUser(userCredentials: UserCredentials): Completable =
            clientApi.getUser()
                    .flatMap(this::checkTermsAndCondition)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { userResponse ->
                        persistUser(userResponse, userCredentials)
                    }
                    .ignoreElement()

    /**
     * fromAction defers setting the credentials until subscription, so they are in place before
     * getUser runs.
     */
    override fun loginUser(credentials: UserCredentials): Single<UserEntity> =
            Completable.fromAction { userCredentialProvider.setNewCredentials(credentials) }.andThen(clientApi.getUser())
                    .flatMap(this::checkTermsAndCondition)
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap { userResponse ->
                        persistUser(userResponse, credentials)
                    }
                    .flatMap { user ->
                        cleanupUser().onErrorComplete().toSingleDefault(user)
                    }

    /**
     * getAuthCredentials installs the new credentials in its doOnSuccess, so the nested getUser is
     * authorized as this user.
     */
    override fun loginUser(username: String, password: String): Single<UserEntity> =
            getAuthCredentials(username, password)
                    .flatMap { userCredentials ->
                        clientApi.getUser()
                                .flatMap(this::checkTermsAndCondition)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { userResponse ->
                                    persistUser(userResponse, userCredentials)
                                }
                    }
                    .flatMap {
                        // Cleanup errors are swallowed so that a successful login still emits the
                        // user even if clearing local data fails.
                        cleanupUser().onErrorComplete().toSingleDefault(it)
                    }

    /**
     * requireClientConfig runs when this method is called, not on subscription. Unlike the other
     * logins, this flow does not run cleanupUser.
     */
    override fun loginEmptyUser(): Completable {
        val clientConfig = clientConfigUseCase.requireClientConfig()

        return clientApi.createEmptyUser(EmptyUserRequestModel(Build.DEVICE, appRepository.uniqueClientId, clientConfig.coreBrand))
                .observeOn(AndroidSchedulers.mainThread())
                .map { token ->
                    val userCreds: UserCredentials = BasicCredentials.create(token.accessToken, token.refreshToken, token.expiresAt)
                    // Installed before getUser so that the fetch is made as the newly created
                    // empty user.
                    userCredentialProvider.setNewCredentials(userCreds)
                    userCreds
                }
                .flatMap { userCredentials ->
                    clientApi.getUser()
                            .flatMap(this::checkTermsAndCondition)
                            .observeOn(AndroidSchedulers.mainThread())
                            .flatMap { userResponse ->
                                persistUser(userResponse, userCredentials)
                            }
                }
                .ignoreElement()
    }

    /**
     * Credentials are swapped when this method is called, before any subscription. The previous
     * ones are kept so they can be restored if accepting the terms or fetching the user fails.
     */
    private fun acceptTermsAndLoginUser(credentials: UserCredentials): Single<UserEntity> {
        val oldCredentials = userCredentialProvider.userCredentials
        userCredentialProvider.setNewCredentials(credentials)
        // Because doOnError sits after fetchUser, an error from either acceptTermsAndConditions or
        // fetchUser restores oldCredentials.
        return clientApi.acceptTermsAndConditions()
                .andThen(userUseCase.fetchUser())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { userCredentialProvider.setNewCredentials(oldCredentials) }
                .flatMap { user -> persistUser(user, credentials) }
    }

    override fun resetPassword(emailAddress: String): Completable =
            clientApi.resetPassword(emailAddress)

    /**
     * Steps run one after another, and the first error stops the rest. For example, if
     * deleteAllPayments fails, favorites are not removed. Wrapping removeAllFavorites in
     * fromAction delays it until the earlier steps have completed.
     */
    private fun cleanupUser(): Completable =
            bookingRepository.removeAllBookings()
                    .andThen(bookingRepository.removeAllPartialBookings())
                    .andThen(bookingRepository.clearBookingData())
                    .andThen(paymentUseCase.deleteAllPayments())
                    .andThen(Completable.fromAction { addressRepository.removeAllFavorites() })

    /**
     * Here cleanup errors are not swallowed, so a failed cleanup keeps userUseCase.logoutUser from
     * running.
     */
    override fun logoutUser(): Completable =
            cleanupUser()
                    .andThen(userUseCase.logoutUser())

    private fun persistUser(userResponseModel: UserResponseModel, userCredentials: UserCredentials): Single<UserEntity> {
        // A null loginToken is stored as an empty string. The stored entity is also what the
        // Single emits once setUser completes.
        val userEntity = UserEntity(userResponseModel, StringUtil.emptyIfNull(userCredentials.loginToken))

        return userUseCase.setUser(userEntity)
                .toSingleDefault(userEntity)
    }

    override fun expressLoginFacebook(): Single<Boolean> {

        // The subject turns the one-shot Facebook callback into a Single and keeps its single
        // result, so a subscriber that arrives after the callback still receives the token.
        val loginTokenSubject = SingleSubject.create<String>()

        // The login-status lookup starts as soon as this method is called, not when the returned
        // Single is subscribed.
        LoginManager.getInstance()
                .retrieveLoginStatus(appContext, object : LoginStatusCallback {
                    override fun onCompleted(accessToken: AccessToken) {
                        loginTokenSubject.onSuccess(accessToken.token)
                    }

                    // Reported as an empty token rather than an error, so the flow below treats it
                    // as a soft failure that yields false.
                    override fun onFailure() {
                        loginTokenSubject.onSuccess("")
                    }

                    // A real SDK exception fails the returned Single instead.
                    override fun onError(exception: Exception) {
                        loginTokenSubject.onError(exception)
                    }
                })

        return loginTokenSubject
                .flatMap { token: String ->
                    if (token.isEmpty()) {
                        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FACEBOOK_EXPRESS_FAIL)
                        return@flatMap Single.just(false)
                    } else {
                        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FACEBOOK_EXPRESS_SUCCESS)
                        loginFacebook(token)
                    }
                }
    }

    /**
     * createUser must complete before credentials are requested; if it fails, no sign-in is
     * attempted.
     */
    override fun registerUser(email: String, password: String, firstName: String, lastName: String): Single<UserEntity> =
            clientApi.createUser(email, password, firstName, lastName)
                    .andThen(getAuthCredentials(email, password))
                    .flatMap { userCredentials ->
                        clientApi.getUser()
                                .flatMap(this::checkTermsAndCondition)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap { user ->
                                    userCredentialProvider.setNewCredentials(userCredentials)
                                    // Sets the same credentials getAuthCredentials already
                                    // installed, immediately before the user is persisted.
                                    persistUser(user, userCredentials)
                                }
                    }
                    .flatMap {
                        cleanupUser().onErrorComplete().toSingleDefault(it)
                    }


    /**
     * The token is converted to BasicCredentials and installed on the main thread as a side
     * effect, so callers can call clientApi.getUser right after this succeeds.
     */
    override fun getAuthCredentials(email: String, password: String): Single<UserCredentials> =
            clientApi.getUserAuthCredentials(UserAuthCredentials(email, password, Build.DEVICE, appRepository.uniqueClientId))
                    .map { token -> BasicCredentials.create(token.accessToken, token.refreshToken, token.expiresAt) as UserCredentials }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess { userCredentialProvider.setNewCredentials(it) }

}
