/*
 * Keeps the active user consistent across the repository, an in-memory field and a processor of
 * user ids, and wraps the remote calls that fetch or change user data. Every change of active user
 * goes through setActiveUser, which writes to or clears the repository first and only then
 * publishes the new id and sets the cached field. userStream follows those ids by switching to the
 * repository's stream for the current id. Remote changes are sent first and saved locally only
 * when the call succeeds.
 */
package com.landavik.user

import android.os.Build
import com.landavik.api.entity.UserResponseModel
import com.landavik.application.AppRepository
import com.landavik.application.BasicCredentials
import com.landavik.booking.ContactInfo
import com.landavik.network.ClientApi
import com.landavik.network.UserCredentialProvider
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.processors.BehaviorProcessor

class UserUseCaseImpl(
    private val userRepository: UserRepository,
    private val clientApi: ClientApi,
    private val appRepository: AppRepository,
    private val userCredentialProvider: UserCredentialProvider
) : UserUseCase {

    /**
     * Only setActiveUser assigns this, so getUser and isLoggedIn report no user until a setUser or
     * refresh completes, even when a registered id is stored.
     */
    private var cachedUser: UserEntity? = null

    /**
     * Seeded with the stored registered id, so userStream can emit that user from the repository
     * before any refresh; -1 marks no active user.
     */
    private val userIDSubject = BehaviorProcessor.createDefault(appRepository.registeredUserId)

    override fun userStream(): Flowable<UserEntity> {
        // distinctUntilChanged keeps a re-save of the same user from restarting the inner stream;
        // for ids 5, 5, -1, 7 the subscriber follows user 5 once, keeps it through -1 since that
        // is filtered, then switches to user 7.
        return userIDSubject.distinctUntilChanged()
            // -1 is emitted when there is no active user
            .filter { userId -> userId >= 0 }
            .switchMap { userId -> userRepository.userStream(userId) }
    }

    override fun refreshUserSingle(): Single<UserEntity> {
        // Credentials are read when this method is called, not when the returned Single is
        // subscribed.
        val userCredentials = userCredentialProvider.userCredentials
        return fetchUser()
            .map { user -> UserEntity(user, userCredentials.loginToken.orEmpty()) }
            .flatMap { user -> setActiveUser(user).toSingleDefault(user) }
    }

    override fun refreshUserMaybe(): Maybe<UserEntity> {
        if (userCredentialProvider.hasUserCredentials()) {
            return refreshUserSingle().toMaybe()
        } else {
            return Maybe.empty()
        }
    }

    override fun fetchUser(): Single<UserResponseModel> {
        return clientApi.user
    }

    override fun getUserMaybe(): Maybe<UserEntity> {
        return userRepository.user
    }

    override fun getUser(): UserEntity? {
        return cachedUser
    }

    override fun requireUser(): UserEntity {
        // Throws NullPointerException when no user is cached, so callers check isLoggedIn first.
        return getUser()!!
    }

    override fun isLoggedIn(): Boolean {
        return getUser() != null
    }

    override fun setUser(user: UserEntity): Completable {
        appRepository.setHasBeenLoggedIn()
        return setActiveUser(user)
    }

    override fun updateContactInfo(contactInfo: ContactInfo): Single<ContactInfo> {
        return updateUser { user -> user.contactInfo = contactInfo }
            .map(UserEntity::contactInfo)
    }

    override fun updateUser(updateUserAction: UserUseCase.UpdateUserAction): Single<UserEntity> {
        return getUserMaybe()
            .switchIfEmpty(Single.error(Throwable("No active user")))
            .flatMap { user ->
                // Only the id and notification preferences are carried over; the action fills in the rest
                val userUpdate = UserEntity(id = user.id,
                    wantPushNotification = user.wantPushNotification,
                    wantSMSNotification = user.wantSMSNotification)
                // The action mutates the partial copy; after the server accepts it, the saved user
                // is built from user.mergeWith(userUpdate), not from any server reply.
                updateUserAction.update(userUpdate)
                clientApi.updateUser(userUpdate)
                    .toSingle { user.mergeWith(userUpdate) }
            }
            .flatMap { user ->
                setActiveUser(user)
                    .toSingleDefault(user)
            }
    }

    override fun updateUserLocal(action: UserUseCase.UpdateUserAction): Single<UserEntity> {
        // Unlike updateUser, the action mutates the stored entity itself and nothing is sent to
        // the server.
        return getUserSingle()
            .map { user -> user.also { action.update(it) } }
            .flatMap { user -> setActiveUser(user).toSingleDefault(user) }
    }

    override fun logoutUser(): Completable {
        return Completable.fromAction(userCredentialProvider::removeToken)
            .andThen(setActiveUser(null))
    }

    override fun changePassword(
        userEntity: UserEntity,
        currentPassword: String,
        newPassword: String
    ): Completable {

        // Only the stored credentials are replaced; the cached user stays as it was.
        return clientApi.changePassword(currentPassword, newPassword, Build.DEVICE,
            appRepository.getUniqueClientId())
            .map { loginResponse ->
                BasicCredentials.create(
                    loginResponse.accessToken,
                    loginResponse.refreshToken,
                    loginResponse.expiresAt
                )
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { credentialModel -> userCredentialProvider.setNewCredentials(credentialModel) }
            .ignoreElement()
    }

    override fun acceptTermsAndConditions(): Completable {
        // The local flag is set only after the server call completes without error.
        return clientApi.acceptTermsAndConditions()
            .andThen(updateUserLocal { user ->
                user.termsAndConditionsAccepted = true
            }.ignoreElement())
    }

    fun setActiveUser(user: UserEntity?): Completable {
        val userUpdateCompletable = if (user == null) {
            userRepository.setContactInfo(ContactInfo.EMPTY)
                .andThen(userRepository.removeUser())
        } else {
            userRepository.setUser(user)
        }
        // Wrapping these steps in fromAction delays them until the repository write succeeds; if
        // it fails, the previous id and cached user remain active.
        return userUpdateCompletable.andThen(Completable.fromAction {
            userIDSubject.onNext(user?.id ?: -1)
            this.cachedUser = user
        })
    }
}
