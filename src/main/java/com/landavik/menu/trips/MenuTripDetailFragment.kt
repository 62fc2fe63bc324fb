/*
 * Shows one past trip as the view of MenuTripDetailPresenter: clicks, map readiness, dialog
 * callbacks, screen transitions and rating results are passed to the presenter, and the presenter
 * pushes back the title, details list, progress and dialogs to show. The trip id travels in the
 * fragment arguments and reaches the presenter through init only on a first creation, not after a
 * restore. The map lives in a child fragment added once under a fixed tag and found again by that
 * tag. Booking again or the way back ends MenuActivity with the trip's route as preset booking
 * data.
 */
package com.landavik.menu.trips

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.booking.BookingTime
import com.landavik.booking.PresetBookingData
import com.landavik.booking.models.Booking
import com.landavik.booking.models.TripProduct
import com.landavik.booking.trip.TripId
import com.landavik.booking.trip.TripRoute
import com.landavik.content.booking.details.list.DetailListAdapter
import com.landavik.content.booking.details.list.item.DetailListItem
import com.landavik.content.booking.dialog.BookTripDescription
import com.landavik.content.booking.dialog.BookTripDialog
import com.landavik.content.booking.dialog.EmailReceiptDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuTripDetailFragmentBinding
import com.landavik.dialog.PlayReviewDialogHelper
import com.landavik.location.Coordinate
import com.landavik.map.FixedZoomMapFragment
import com.landavik.map.MapViewHolder
import com.landavik.menu.MenuActivity
import com.landavik.rating.RatingActivity

/**
 * One past trip: its status, rating, map and details, with the actions the detail list offers
 * (call support, book again or the way back, email the receipt) and rating the trip.
 */
class MenuTripDetailFragment : BaseFragment(), MenuTripDetailPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    companion object {
        private const val ARGUMENT_TRIP_ID = "ARGUMENT_TRIP_ID"
        private const val MAP_TAG = "MenuTripDetailMap"

        /**
         * The id stored here is read back in onViewCreated.
         */
        fun newInstance(tripId: String) = MenuTripDetailFragment().apply {
            arguments = Bundle().apply { putString(ARGUMENT_TRIP_ID, tripId) }
        }
    }

    /**
     * Null outside the view's lifetime; the methods that touch the layout go through it, so pushes
     * from the presenter after onDestroyView change nothing.
     */
    private var binding: MenuTripDetailFragmentBinding? = null
    private var detailListAdapter: DetailListAdapter? = null
    /**
     * Whether onCardReady has been posted for the current view; cleared in onDestroyView so a new
     * view reports again.
     */
    private var cardReported = false

    private val presenter by mvpPresenters<MenuTripDetailPresenter, MenuTripDetailPresenter.View> { this }

    /**
     * Registered while the fragment is being constructed, as the Activity Result API needs; a null
     * output means the rating screen closed without a result, and the presenter is not told.
     */
    private val rateTripLauncher: ActivityResultLauncher<RatingActivity.ResultContract.Input> =
        registerForActivityResult(RatingActivity.ResultContract()) { output ->
            if (output != null) presenter.onFeedbackSent(output.showPlayStoreRateDialog)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuTripDetailFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        detailListAdapter = DetailListAdapter(binding.menuTripDetailList)
        binding.menuTripDetailRate.setOnClickListener { presenter.rateTripClicked() }
        // After a restore the fragment manager brings back the child map by itself, so adding
        // again would put a second map in the container.
        if (childFragmentManager.findFragmentByTag(MAP_TAG) == null) {
            childFragmentManager.beginTransaction()
                .add(binding.menuTripDetailMap.id, FixedZoomMapFragment(), MAP_TAG)
                .commitNow()
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        if (savedInstanceState == null) {
            // A missing argument falls back to an empty id.
            presenter.init(requireArguments().getString(ARGUMENT_TRIP_ID, ""))
        }
        val mapFragment = childFragmentManager.findFragmentByTag(MAP_TAG) as FixedZoomMapFragment
        // The map can become ready after the view is gone; the binding check drops it then.
        mapFragment.getMapAsyncAfterLayout { googleMap ->
            if (binding != null) presenter.setMap(MapViewHolder(requireContext(), googleMap, mapFragment))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        binding = null
        detailListAdapter = null
        cardReported = false
    }

    /**
     * Each child dialog, including one restored after recreation, gets the presenter as its
     * callback when it attaches.
     */
    override fun onFragmentAttachedToChildFragmentManager(childFragment: Fragment) {
        BaseDialogFragment.attachCallbacks(childFragment, presenter)
    }

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    override fun showProgress(show: Boolean) {
        binding?.menuTripDetailProgress?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * The subtitle is hidden when empty; a rating of 4 shows the formatted text, while 0 or less
     * hides it.
     */
    override fun setTopBarContent(title: String, subtitle: String, rating: Int) {
        val binding = binding ?: return
        binding.menuTripDetailTitle.text = title
        binding.menuTripDetailSubtitle.text = subtitle
        binding.menuTripDetailSubtitle.visibility = if (subtitle.isEmpty()) View.GONE else View.VISIBLE
        binding.menuTripDetailRating.text = getString(R.string.menu_trip_rating_format, rating)
        // A trip without a rating shows none.
        binding.menuTripDetailRating.visibility = if (rating > 0) View.VISIBLE else View.GONE
    }

    override fun bookingListChanged(items: List<DetailListItem>) {
        detailListAdapter?.updateData(items)
        // The card is laid out once it holds the first items; the camera may move from then on.
        if (!cardReported) {
            cardReported = true
            // Posting waits until after the pending layout pass, so the presenter hears of the
            // card only once it has its size.
            binding?.root?.post { presenter.onCardReady() }
        }
    }

    override fun showTripDetailsDialog(tripId: TripId) {
        MenuTripInfoDialog.newInstanceDetails(tripId).show(childFragmentManager, MenuTripInfoDialog.DIALOG_TAG)
    }

    override fun showPriceDetailsDialog(tripId: TripId) {
        MenuTripInfoDialog.newInstancePrice(tripId).show(childFragmentManager, MenuTripInfoDialog.DIALOG_TAG)
    }

    override fun showBookReturnTripDialog(tripId: TripId) {
        BookTripDialog.newInstanceBookReturnTrip(tripId).show(childFragmentManager, BookTripDialog::class.java.simpleName)
    }

    override fun showBookAgainDialog(tripId: TripId) {
        BookTripDialog.newInstanceBookAgain(tripId).show(childFragmentManager, BookTripDialog::class.java.simpleName)
    }

    override fun showCallCustomerServiceDialog(companyPhoneNumber: String, publicOrderId: String) {
        // The positive button uses ACTION_DIAL, which opens the dialer with the number filled in
        // and places no call.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.booking_card_action_call_support)
            .setMessage(getString(R.string.menu_trip_call_message, companyPhoneNumber, publicOrderId))
            .setPositiveButton(R.string.menu_trip_call) { _, _ ->
                startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$companyPhoneNumber")))
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /**
     * The hosting activity has to be MenuActivity; it finishes with a BookTrip result that carries
     * the route.
     */
    override fun navigateToBookingFlow(bookTripDescription: BookTripDescription) {
        (requireActivity() as MenuActivity).finishWithResult(
            MenuActivity.ResultContract.Output.BookTrip(RoutePresetBookingData.from(bookTripDescription.tripRoute))
        )
    }

    override fun showToast(stringRes: Int) {
        Toast.makeText(requireContext(), stringRes, Toast.LENGTH_LONG).show()
    }

    override fun showEmailReceiptDialog(email: String) {
        EmailReceiptDialog.newInstance(email).show(childFragmentManager, EmailReceiptDialog::class.java.simpleName)
    }

    override fun showPlayStoreDialog() {
        PlayReviewDialogHelper.show(requireActivity())
    }

    override fun setRateTripButtonState(viewState: ViewState) {
        binding?.let { viewState.decorate(it.menuTripDetailRate, null) }
    }

    override fun openRateTrip(booking: Booking) {
        // A trip with no rating yet starts the rating screen at 0.
        rateTripLauncher.launch(RatingActivity.ResultContract.Input(booking.id().id, booking.rating() ?: 0))
    }

    /**
     * A trip's points handed to the booking flow; kept as numbers, since Coordinate is not
     * serializable.
     */
    private class RoutePresetBookingData(
        private val fromLat: Double,
        private val fromLng: Double,
        private val toLat: Double,
        private val toLng: Double,
        private val via: DoubleArray?,
    ) : PresetBookingData {

        override fun from(): Coordinate = Coordinate.create(fromLat, fromLng)

        override fun to(): Coordinate = Coordinate.create(toLat, toLng)

        /**
         * The via array holds latitude at index 0 and longitude at index 1, or is null when the
         * route has no via point.
         */
        override fun via(): Coordinate? = via?.let { Coordinate.create(it[0], it[1]) }

        /**
         * No product or booking time is preset, only the points.
         */
        override fun product(): TripProduct? = null

        override fun bookingTime(): BookingTime? = null

        companion object {
            /**
             * Copies each point's latitude and longitude out as doubles; the via point is taken
             * only when route.hasVia() is true.
             */
            fun from(route: TripRoute): RoutePresetBookingData {
                val from = route.from.coordinate
                val to = route.to.coordinate
                val via = if (route.hasVia()) route.via.coordinate.let { doubleArrayOf(it.latitude(), it.longitude()) } else null
                return RoutePresetBookingData(from.latitude(), from.longitude(), to.latitude(), to.longitude(), via)
            }
        }
    }
}
