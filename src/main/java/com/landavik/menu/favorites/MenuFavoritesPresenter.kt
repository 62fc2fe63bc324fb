/*
 * Drives the favorites menu screen. It listens to the saved favorite addresses and to the user,
 * turns each favorite into a sorted list item for the view, and passes clicks, edits and removals
 * to the search use case. The list the view shows is drawn only from the favorites stream; the
 * fetch result itself is never passed to the view. At most one fetch is started at a time, guarded
 * by refreshDisposable. Edits and removals show progress on that item and an error snack on
 * failure, and interaction is switched off while a top bar transition runs.
 */
package com.landavik.menu.favorites

import androidx.lifecycle.SavedStateHandle
import com.landavik.R
import com.landavik.analytics.AnalyticsEvent
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.content.booking.SearchUseCase
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.network.FavoriteAddress
import com.landavik.tools.LifeCycleAwareSource
import com.landavik.user.UserEntity
import com.landavik.user.UserUseCase
import com.landavik.util.CrashUtil
import com.landavik.util.Translate
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

class MenuFavoritesPresenter @AssistedInject constructor(
    private val searchUseCase: SearchUseCase,
    private val translate: Translate,
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuFavoritesPresenter.View>(View::class.java),
    MenuFavoritesAdapter.Delegate,
    EditFavoriteDialog.Delegate,
    TopBarTransitionListener {

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuFavoritesPresenter>

    /**
     * refresh starts a fetch only while this is disposed; it starts out disposed so the first call
     * goes ahead.
     */
    private var refreshDisposable: Disposable = Disposables.disposed()

    init {
        addLifeCycleAwareSource(searchUseCase.favoriteAddressesStream(), object : LifeCycleAwareSource.FlowableSubscriber<List<FavoriteAddress>> {
            override fun subscribe(flowable: Flowable<List<FavoriteAddress>>) = flowable.doOnNext { favorites ->
                onFavoritesUpdated(favorites)
            }
        })
        /**
         * The first fetch ignores errors, so opening the screen never shows the error snack.
         */
        refresh(true)

        /**
         * distinctUntilChanged stops a repeated, equal user from causing another fetch; each
         * distinct user starts a silent refresh.
         */
        addLifeCycleAwareSource(userUseCase.userStream().distinctUntilChanged(), object : LifeCycleAwareSource.FlowableSubscriber<UserEntity> {
            override fun subscribe(flowable: Flowable<UserEntity>) = flowable.doOnNext { user ->
                refresh(true)
            }
        })
    }

    interface View : MVPView {
        fun showNoFavorites(show: Boolean)
        fun favoritesChanged(favorites: List<FavoriteItem>)
        fun showFavoriteProgress(id: String, show: Boolean)
        fun showAPIErrorSnack()
        fun setRefreshing(refreshing: Boolean)
        fun showEditDialog(favoriteAddress: FavoriteAddress)
        fun openAddFavorite()
        fun enableInteraction(enable: Boolean)
        fun setAddButtonState(viewState: ViewState)
    }

    /**
     * Home and work get a translated fixed title with the address description as subtitle, while
     * plain favorites use the description as title and the city as subtitle.
     */
    internal fun onFavoritesUpdated(favorites: List<FavoriteAddress>) {
        val favoriteItems = favorites.map {
            FavoriteItem(
                id = it.id(),
                title = when (it.scope()) {
                    FavoriteAddress.Scope.HOME -> translate.fromId(R.string.favorites_home)
                    FavoriteAddress.Scope.WORK -> translate.fromId(R.string.favorites_work)
                    FavoriteAddress.Scope.FAVORITE -> it.toAddress().getDescription(true, false)
                },
                subtitle = when (it.scope()) {
                    FavoriteAddress.Scope.HOME,
                    FavoriteAddress.Scope.WORK -> translate.fromValue(it.toAddress().getDescription(true, false))
                    FavoriteAddress.Scope.FAVORITE -> translate.fromValue(it.toAddress().city)
                },
                scope = it.scope()
            )
        }.sortedBy { it.scope }
        // Items are sorted by the declaration order of Scope, since enums compare by ordinal; an
        // empty list turns on the no favorites state.
        view.showNoFavorites(favoriteItems.isEmpty())
        view.favoritesChanged(favoriteItems)
    }

    override fun onTransitionStarted() {
        view.enableInteraction(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // If the view was destroyed during the transition, there is nothing to re-enable.
        if (viewDestroyed) return
        view.enableInteraction(true)
    }

    override fun favoriteClicked(favorite: FavoriteItem) {
        // The list item carries only an id, so the full FavoriteAddress is looked up in the use
        // case's current favorites; a miss is reported as a bad state and no dialog opens.
        val selectedFavorite = searchUseCase.favorites.firstOrNull { it.id() == favorite.id }
        if (selectedFavorite == null) {
            CrashUtil.reportBadStateOrCrash("Clicked on favorite that doesn't exist, should never happen")
            return
        }
        view.showEditDialog(selectedFavorite)
    }

    /**
     * With ignoreError true a failed fetch only stops the refresh indicator; swipe refresh passes
     * false so the user also sees the snack.
     */
    internal fun refresh(ignoreError: Boolean) {
        if (!refreshDisposable.isDisposed) {
            return
        }

        refreshDisposable = addLifeCycleAwareSource(searchUseCase.fetchFavorites(), object : LifeCycleAwareSource.SingleSubscriber<List<FavoriteAddress>> {
            override fun subscribe(single: Single<List<FavoriteAddress>>) = single.doOnSuccess { favorites ->
                view.setRefreshing(false)
            }.doOnError { error ->
                view.setRefreshing(false)
                if (!ignoreError) {
                    view.showAPIErrorSnack()
                }
            }
        })
    }

    fun swipeRefresh() {
        refresh(ignoreError = false)
    }

    fun addFavoriteClicked() {
        AnalyticsManager.track(AnalyticsEvent.AnalyticsEventKeys.FAVORITE_ADD_TAP)
        view.openAddFavorite()
    }

    override fun didClickUpdateFavorite(model: EditFavoriteDialog.FavoriteModel, scope: FavoriteAddress.Scope) {
        // The stored favorite is looked up again by id, because the update needs the full address
        // and not just the dialog model.
        val selectedFavorite = searchUseCase.favorites.firstOrNull { it.id() == model.id }
        if (selectedFavorite == null) {
            CrashUtil.reportBadStateOrCrash("Update on favorite that doesn't exist")
            return
        }

        // Progress is keyed by the favorite's id and is cleared on both completion and error.
        view.showFavoriteProgress(model.id, true)
        addLifeCycleAwareSource(searchUseCase.updateFavorite(selectedFavorite, scope), object : LifeCycleAwareSource.CompletableSubscriber {
            override fun subscribe(completable: Completable) = completable.doOnComplete {
                view.showFavoriteProgress(model.id, false)
            }.doOnError { error ->
                view.showFavoriteProgress(model.id, false)
                view.showAPIErrorSnack()
            }
        })
    }

    override fun didClickRemoveFavorite(model: EditFavoriteDialog.FavoriteModel) {
        // Unlike an update, a removal goes by id alone, without checking that the favorite exists
        // locally.
        view.showFavoriteProgress(model.id, true)
        addLifeCycleAwareSource(searchUseCase.removeFromFavorite(model.id), object : LifeCycleAwareSource.CompletableSubscriber {
            override fun subscribe(completable: Completable) = completable.doOnComplete {
                view.showFavoriteProgress(model.id, false)
            }.doOnError { error ->
                view.showFavoriteProgress(model.id, false)
                view.showAPIErrorSnack()
            }
        })
    }
}
