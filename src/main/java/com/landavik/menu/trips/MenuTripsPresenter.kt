/*
 * Keeps the menu's two trip lists in step with two trip streams from the use case, and starts
 * network fetches that refill those streams. Each stream subscriber in init splits the trips by
 * isTripActive, maps them into list items and pushes them to the view. Both subscribers also
 * recompute the no-trips state from the shared flags hasActive and hasHistory, so whichever stream
 * emits last decides it. refresh merges the two fetches into one Completable whose end clears the
 * refreshing and progress indicators; the lists change only through the streams. Row and
 * transition callbacks only forward to the view.
 */
package com.landavik.menu.trips

import androidx.lifecycle.SavedStateHandle
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.models.PartialBooking
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.trips.TripUseCase
import com.landavik.tools.LifeCycleAwareSource
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import io.reactivex.Completable
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import org.joda.time.format.DateTimeFormat

/**
 * The menu's trip list: the active trips and the past ones, as stored by the trip use case and
 * fetched again on open and on a pull. An active trip can be shown on the booking screen or
 * cancelled there; a past trip opens its details.
 */
class MenuTripsPresenter @AssistedInject constructor(
    private val tripUseCase: TripUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuTripsPresenter.View>(View::class.java),
    TripViewHolder.Active.Delegate,
    TripViewHolder.History.Delegate,
    TopBarTransitionListener {

    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuTripsPresenter>

    interface View : MVPView {
        fun activeTripsChanged(trips: List<MenuTripActive>)
        fun historyTripsChanged(trips: List<MenuTripHistory>)
        fun showNoTrips(show: Boolean)
        fun showHistoryProgress(show: Boolean)
        fun setRefreshing(refreshing: Boolean)
        fun showAPIErrorSnack()
        fun enableInteraction(enable: Boolean)
        fun openTrip(tripId: String)
        fun openCancelTrip(tripId: String)
        fun openTripDetail(tripId: String)
    }

    /** Starts disposed; a live one is a fetch still running, and a new refresh is dropped. */
    private var refreshDisposable: Disposable = Disposables.disposed()
    /**
     * Holds whether the latest active-stream emission had any active trip; the history subscriber
     * reads it so the empty state needs both lists empty.
     */
    private var hasActive = false
    private var hasHistory = false

    init {
        addLifeCycleAwareSource(tripUseCase.getActiveTripsStream(), LifeCycleAwareSource.FlowableSubscriber { flowable ->
            flowable.doOnNext { trips ->
                val active = trips.filter { it.isTripActive }.map { toActive(it) }
                hasActive = active.isNotEmpty()
                view.activeTripsChanged(active)
                // Example: the active stream emits no active trips while an earlier history
                // emission set hasHistory, so this calls showNoTrips(false); before any history
                // emission hasHistory is still false and the empty state shows.
                view.showNoTrips(!hasActive && !hasHistory)
            }
        })
        // Trips with isTripActive set are dropped here, since the active list is built from the
        // other stream.
        addLifeCycleAwareSource(tripUseCase.getTripsStream(), LifeCycleAwareSource.FlowableSubscriber { flowable ->
            flowable.doOnNext { trips ->
                val history = trips.filter { !it.isTripActive }.map { toHistory(it) }
                hasHistory = history.isNotEmpty()
                view.historyTripsChanged(history)
                view.showNoTrips(!hasActive && !hasHistory)
            }
        })
        // Creation starts a fetch with the error snack suppressed.
        refresh(ignoreError = true)
    }

    private fun title(trip: PartialBooking): String {
        val route = trip.route()
        // Falls back to the start point when the route has no destination or its title is empty,
        // e.g. a trip with only a pickup shows the pickup street.
        return if (route.hasTo() && route.to.title.isNotEmpty()) route.to.title else route.from.title
    }

    private fun description(trip: PartialBooking): String {
        // Pickup time wins over order date; with neither, the row gets an empty description
        // instead of a date. Joda's short style follows the default locale.
        val time = trip.pickupTime() ?: trip.orderDate() ?: return ""
        return DateTimeFormat.shortDateTime().print(time)
    }

    private fun toActive(trip: PartialBooking) = MenuTripActive(
        id = trip.id().id,
        title = title(trip),
        description = description(trip),
        status = trip.status(),
        cancelable = trip.canCancel(),
        route = trip.route(),
        // The list holds no route of the car; the map shows the trip's points.
        coordinates = emptyList(),
    )

    /**
     * A null from canLeaveFeedback counts as not rateable.
     */
    private fun toHistory(trip: PartialBooking) = MenuTripHistory(
        id = trip.id().id,
        title = title(trip),
        description = description(trip),
        canRate = trip.canLeaveFeedback() ?: false,
    )

    /**
     * Fetches the active trips and the trip history; the list follows the stored trips. Only a
     * pull reports a failure.
     */
    private fun refresh(ignoreError: Boolean) {
        // While a fetch runs, a pull changes nothing here; the running fetch's end clears the
        // refreshing indicator the pull turned on.
        if (!refreshDisposable.isDisposed) return
        view.showHistoryProgress(true)
        // mergeArray completes once both fetches complete and fails as soon as either fails; their
        // results are discarded, and the list contents arrive through the two streams subscribed
        // in init.
        val fetch = Completable.mergeArray(
            tripUseCase.fetchActiveTrips().ignoreElement(),
            tripUseCase.fetchCompletedUnratedTrips().ignoreElements(),
        )
        refreshDisposable = addLifeCycleAwareSource(fetch, LifeCycleAwareSource.CompletableSubscriber { completable ->
            completable.doOnComplete {
                view.setRefreshing(false)
                view.showHistoryProgress(false)
            }.doOnError {
                view.setRefreshing(false)
                view.showHistoryProgress(false)
                // ignoreError is captured per call, so the init fetch and a pull each keep their
                // own choice.
                if (!ignoreError) view.showAPIErrorSnack()
            }
        })
    }

    fun swipeRefresh() {
        refresh(ignoreError = false)
    }

    override fun onTransitionStarted() {
        view.enableInteraction(false)
    }

    override fun onTransitionEnded(viewDestroyed: Boolean) {
        // Once the view is destroyed it is not touched again.
        if (viewDestroyed) return
        view.enableInteraction(true)
    }

    override fun activeCancelClicked(trip: MenuTripActive) {
        view.openCancelTrip(trip.id)
    }

    override fun activeShowTripClicked(trip: MenuTripActive) {
        view.openTrip(trip.id)
    }

    override fun historyItemClicked(trip: MenuTripHistory) {
        view.openTripDetail(trip.id)
    }
}
