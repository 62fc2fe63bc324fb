/*
 * Drives a details screen for one booking. init starts a one-off fetch and subscribes to a booking
 * stream, and each emission goes through onBookingUpdated, which stores the booking, fills the top
 * bar and rebuilds the list of detail items whose click actions open dialogs through the View. The
 * map is set up only once both a MapViewHolder from setMap and a booking exist, so either may
 * arrive first. Route camera moves also wait for onCardReady. Receipt emails and feedback updates
 * run as Rx work, with only one receipt send in flight at a time.
 */
package com.landavik.menu.trips

import androidx.lifecycle.SavedStateHandle

import com.landavik.R
import com.landavik.analytics.AnalyticsEvent.AnalyticsEventKeys
import com.landavik.analytics.AnalyticsManager
import com.landavik.arch.MVPPresenter
import com.landavik.arch.MVPView
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.BookingLocation
import com.landavik.booking.BookingTrip
import com.landavik.booking.BookingTripDetailsStatus
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.models.Booking
import com.landavik.booking.trip.TripId
import com.landavik.content.booking.base.BookingLocationResourceFactory
import com.landavik.content.booking.details.list.item.BookingCardDetailsListItemViewFactory
import com.landavik.content.booking.details.list.item.DetailListItem
import com.landavik.content.booking.details.list.item.TripHistoryDetailsListItemFactory
import com.landavik.content.booking.dialog.BookTripDescription
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.content.booking.dialog.EmailReceiptDialog
import com.landavik.di.AssistedSavedStateViewModelFactory
import com.landavik.map.MapViewHolder
import com.landavik.trips.TripUseCase
import com.landavik.user.UserUseCase
import com.landavik.util.MapsUtil
import com.landavik.util.Translate

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

/**
 * Presenter for trip details screen. This screen is for already executed trips that the customer
 * was transported to / from.
 */
class MenuTripDetailPresenter @AssistedInject constructor(
    private val tripUseCase: TripUseCase,
    private val translate: Translate,
    private val bookingCardViewFactory: BookingCardDetailsListItemViewFactory,
    private val bookingResourceFactory: BookingLocationResourceFactory,
    private val clientConfigUseCase: ClientConfigUseCase,
    private val userUseCase: UserUseCase,
    @Assisted private val savedStateHandle: SavedStateHandle
) : MVPPresenter<MenuTripDetailPresenter.View>(View::class.java),
    TopBarTransitionListener,
    BookTripDialog.Delegate,
    EmailReceiptDialog.Delegate {

    /**
     * Gates moveCameraToRoute until the card reports ready; it is set in onCardReady and never
     * cleared.
     */
    private var cardReady: Boolean = false
    private var mapViewHolder: MapViewHolder? = null
    private var fetchTripDisposable: Disposable = Disposables.disposed()
    /**
     * Starts out disposed so that the isDisposed check in onEmailReceiptDialogSendButtonClicked
     * lets the first send through.
     */
    private var emailReceiptDisposable: Disposable = Disposables.disposed()
    /**
     * Latest booking from the stream; null until the first emission, which initMap, the click
     * handlers and the fetch error handler all check.
     */
    private var booking: Booking? = null

    fun init(tripId: String) {
        view.showProgress(true)
        val id = TripId(tripId)
        // The result arrives through the booking stream; an error is shown when no booking came
        fetchTripDisposable = tripUseCase.fetchBookingTripWithDirections(id)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, {
                // An error is shown only while no booking has been displayed, so a failed refresh
                // after the stream has already delivered one stays silent.
                if (booking == null) {
                    view.showProgress(false)
                    view.showToast(R.string.error_api_other)
                }
            })
        addLifeCycleAwareSource(
            tripUseCase.getBookingStreamWithDirections(id)
        ) { onBookingUpdated(it) }
    }

    /**
     * May be called before or after the first booking arrives, because initMap returns early until
     * both the holder and the booking are present.
     */
    fun setMap(mapViewHolder: MapViewHolder) {
        this.mapViewHolder = mapViewHolder
        initMap()
    }

    /**
     * Clearing the holder turns initMap and moveCameraToRoute into no-ops until setMap is called
     * again.
     */
    override fun detachView() {
        super.detachView()
        this.mapViewHolder = null
        AnalyticsManager.track(AnalyticsEventKeys.TRIP_CLOSE)
    }

    private fun initMap() {
        val mapViewHolder = mapViewHolder ?: return
        val booking = booking ?: return
        // Frames the whole route first, then places the from, via and to markers. If route
        // coordinates exist, moveCameraToRoute draws the route and reframes the camera, but only
        // once the card is ready.
        mapViewHolder.moveCameraToArea(booking.route().toCoordinates())

        if (booking.routeCoordinates() != null) moveCameraToRoute(true)
        if (booking.hasFromAddress()) {
            mapViewHolder.setLocationMarker(BookingLocation.Type.FROM, booking.fromAddress().coordinate)
        }
        if (booking.hasViaAddress()) {
            mapViewHolder.setLocationMarker(BookingLocation.Type.VIA, booking.viaAddress().coordinate)
        }
        if (booking.hasToAddress()) {
            mapViewHolder.setLocationMarker(BookingLocation.Type.TO, booking.toAddress().coordinate)
        }
    }

    /**
     * Called for each booking emission. It updates the top bar, the rate button and the list on
     * every call, but touches the map only for the first booking or when route coordinates first
     * appear.
     */
    internal fun onBookingUpdated(booking: Booking) {
        val prevBooking = this.booking
        this.booking = booking
        view.showProgress(false)
        val tripDetailsStatus = BookingTripDetailsStatus.builder(translate).create(booking)
        var subtitle = ""
        // The subtitle is shown only when a pickup time exists, and a null subtitle becomes an
        // empty string. A null rating is passed as 0.
        if (booking.pickupTime() != null) {
            subtitle = if (tripDetailsStatus.subtitle == null) "" else tripDetailsStatus.subtitle
        }
        view.setTopBarContent(tripDetailsStatus.title, subtitle, booking.rating() ?: 0)
        // A null feedback flag counts as false and hides the rate button.
        val canLeaveFeedback = booking.canLeaveFeedback() ?: false
        view.setRateTripButtonState(ViewState.showIf(canLeaveFeedback))

        // The list is rebuilt on every emission. The click lambdas read this.booking when clicked,
        // so they act on the newest booking.
        TripHistoryDetailsListItemFactory
            .with(bookingCardViewFactory, booking)
            .addRouteDetails(bookingResourceFactory, null, null, null)
            .addPrice(clientConfigUseCase.requireClientConfig(), booking.voucher()) { priceClicked() }
            .addDetailsAction { detailsClicked() }
            .addCallSupportAction { callSupportClicked() }
            .addBookAgainAction { bookAgainClicked() }
            .addBookReturnAction { bookReturnClicked() }
            .addEmailTripDetailsAction { emailTripDetailsClicked() }
            .create()
            .let { view.bookingListChanged(it) }

        // The markers are placed only for the first booking, so later emissions do not add them
        // again.
        if (prevBooking == null) initMap()
        // Draws the route once its coordinates first show up. For example, a first emission with
        // no route followed by one with a route zooms on the second; a third emission with a route
        // does nothing here.
        if (prevBooking?.routeCoordinates() == null && booking.routeCoordinates() != null)
            moveCameraToRoute(true)
    }

    /**
     * Draws the route polyline, then adds the stop coordinates to the same list so that the camera
     * frames both the route and the markers. zoom selects zoomCameraToArea over moveCameraToArea.
     */
    private fun moveCameraToRoute(zoom: Boolean) {
        val mapViewHolder = mapViewHolder ?: return
        val booking = booking ?: return
        if (!cardReady) return
        val coordinates = MapsUtil.modelToCoordinates(booking.routeCoordinates())
        mapViewHolder.showTripRoute(coordinates, null)
        if (booking.hasFromAddress()) {
            // The list from modelToCoordinates is extended in place, after showTripRoute has
            // already received it.
            coordinates.add(booking.fromAddress().coordinate)
        }
        if (booking.hasViaAddress()) {
            coordinates.add(booking.viaAddress().coordinate)
        }
        if (booking.hasToAddress()) {
            coordinates.add(booking.toAddress().coordinate)
        }
        if (zoom) mapViewHolder.zoomCameraToArea(coordinates) else mapViewHolder.moveCameraToArea(coordinates)
    }

    private fun emailTripDetailsClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.CARD_TAP_EMAIL_TRIP)
        // Uses requireUser, and a user without an email address gets an empty prefill in the
        // dialog.
        val emailAddress = userUseCase.requireUser().emailAddress ?: ""
        view.showEmailReceiptDialog(emailAddress)
    }

    private fun bookReturnClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.CARD_TAP_BOOK_RETURN)
        this.booking?.id()?.let { view.showBookReturnTripDialog(it) }
    }

    private fun bookAgainClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.CARD_TAP_BOOK_AGAIN)
        this.booking?.id()?.let { view.showBookAgainDialog(it) }
    }

    private fun callSupportClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.CARD_TAP_CALL)
        this.booking?.let {
            view.showCallCustomerServiceDialog(it.companyPhoneNumber(), it.publicOrderId())
        }
    }

    private fun detailsClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.CARD_TAP_DETAILS)
        this.booking?.id()?.let { view.showTripDetailsDialog(it) }
    }

    private fun priceClicked() {
        AnalyticsManager.track(AnalyticsEventKeys.CARD_TAP_PAYMENT)
        this.booking?.id()?.let { view.showPriceDetailsDialog(it) }
    }

    fun rateTripClicked() {
        this.booking?.let { view.openRateTrip(it) }
    }

    /**
     * Marks the current booking as no longer open for feedback through updateBooking, and shows
     * the store dialog only after that update completes.
     */
    fun onFeedbackSent(showPlayStoreDialog: Boolean) {
        val updateBookingCompletable: Completable = tripUseCase.updateBooking(
            BookingTrip.fromBooking(booking)
                .setCanLeaveFeedback(false)
                .build()
        )
        addLifeCycleAwareSource(updateBookingCompletable) {
            if (showPlayStoreDialog) view.showPlayStoreDialog()
        }
    }

    // BookTripDialog.Delegate
    override fun onBookTripDialogNextClicked(tripId: TripId?, bookTripDescription: BookTripDescription) {
        // The tripId argument is ignored; the description alone drives the booking flow.
        view.navigateToBookingFlow(bookTripDescription)
    }

    // EmailReceiptDialog.Delegate
    override fun onEmailReceiptDialogSendButtonClicked(email: String) {
        val bookingId = booking?.id() ?: return

        // Drops taps while an earlier send is still running. The subscription counts as disposed
        // once it completes or fails, which lets the next send through.
        if (!emailReceiptDisposable.isDisposed) return
        // A failed send is told to the user
        emailReceiptDisposable = tripUseCase.sendActiveBookingConfirmationTo(bookingId, email)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { view.showToast(R.string.error_api_other) })
    }

    /**
     * Route camera moves requested before this call were dropped, so the route is drawn here once
     * the card is ready.
     */
    fun onCardReady() {
        cardReady = true
        moveCameraToRoute(true)
    }

    fun onCardExpanded() {
        // Expanding or collapsing the card reframes the camera without zooming, and only when the
        // booking has a route.
        if (booking?.routeCoordinates() == null) return
        moveCameraToRoute(false)
    }

    fun onCardCollapsed() {
        if (booking?.routeCoordinates() == null) return
        moveCameraToRoute(false)
    }

    /**
     * Rendering and navigation calls that the presenter drives, all from the main thread after
     * observeOn or from view callbacks.
     */
    interface View : MVPView {
        fun showProgress(show: Boolean)

        fun setTopBarContent(title: String, subtitle: String, rating: Int)

        fun bookingListChanged(items: List<DetailListItem>)

        fun showTripDetailsDialog(tripId: TripId)

        fun showPriceDetailsDialog(tripId: TripId)

        fun showBookReturnTripDialog(tripId: TripId)

        fun showBookAgainDialog(tripId: TripId)

        fun showCallCustomerServiceDialog(companyPhoneNumber: String, publicOrderId: String)

        fun navigateToBookingFlow(bookTripDescription: BookTripDescription)

        fun showToast(stringRes: Int)

        fun showEmailReceiptDialog(email: String)

        fun showPlayStoreDialog()

        fun setRateTripButtonState(viewState: ViewState)

        fun openRateTrip(booking: Booking)
    }

    /**
     * Supplies the SavedStateHandle at creation time; the other constructor arguments are
     * injected.
     */
    @AssistedFactory
    interface Factory : AssistedSavedStateViewModelFactory<MenuTripDetailPresenter>
}
