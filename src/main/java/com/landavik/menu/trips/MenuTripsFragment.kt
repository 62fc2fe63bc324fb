/*
 * Shows the user's trips as the view of MenuTripsPresenter: the presenter pushes the active and
 * past trip lists, the history progress row, the empty state and errors, which go to
 * MenuTripAdapter or the layout. The presenter also serves as both row delegates, so taps in the
 * list reach it directly. An active trip is opened by finishing MenuActivity with an OpenTrip
 * result, or cancelled by starting the booking flow and closing the menu; a past trip opens
 * MenuTripDetailFragment inside the menu.
 */
package com.landavik.menu.trips

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.booking.BookingFlowActivity
import com.landavik.content.base.translate.AndroidTranslate
import com.landavik.databinding.MenuTripsFragmentBinding
import com.landavik.menu.MenuActivity

/**
 * The user's active and past trips: an active trip can be shown on the booking screen or
 * cancelled there, a past one opens its details.
 */
class MenuTripsFragment : BaseFragment(), MenuTripsPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    companion object {
        fun newInstance() = MenuTripsFragment()
    }

    private var binding: MenuTripsFragmentBinding? = null
    private var adapter: MenuTripAdapter? = null

    private val presenter by mvpPresenters<MenuTripsPresenter, MenuTripsPresenter.View> { this }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuTripsFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        // The presenter is passed twice, as the delegate for active rows and for past rows.
        val adapter = MenuTripAdapter(AndroidTranslate(requireContext()), presenter, presenter)
        this.adapter = adapter
        binding.menuTripsList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuTripsList.adapter = adapter
        // A pull on the list asks the presenter for a fresh load.
        binding.menuTripsRefresh.setOnRefreshListener { presenter.swipeRefresh() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // With binding and adapter cleared, later pushes from the presenter are dropped.
        presenter.detachView()
        binding = null
        adapter = null
    }

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    override fun activeTripsChanged(trips: List<MenuTripActive>) {
        adapter?.setActiveTrips(trips)
    }

    override fun historyTripsChanged(trips: List<MenuTripHistory>) {
        adapter?.setHistoryTrips(trips)
    }

    override fun showNoTrips(show: Boolean) {
        binding?.menuTripsEmpty?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun showHistoryProgress(show: Boolean) {
        adapter?.showHistoryProgress(show)
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding?.menuTripsRefresh?.isRefreshing = refreshing
    }

    override fun showAPIErrorSnack() {
        binding?.let { Snackbar.make(it.root, R.string.request_failed, Snackbar.LENGTH_LONG).show() }
    }

    override fun enableInteraction(enable: Boolean) {
        // Only the list's enabled flag changes.
        binding?.menuTripsList?.isEnabled = enable
    }

    override fun openTrip(tripId: String) {
        (requireActivity() as MenuActivity).finishWithResult(MenuActivity.ResultContract.Output.OpenTrip(tripId))
    }

    /**
     * The booking screen cancels the trip: it asks for the reason and shows the result.
     */
    override fun openCancelTrip(tripId: String) {
        val intent = BookingFlowActivity.intentBuilder()
            .setOrderId(tripId)
            .setCancelTrip(true)
            .build(requireContext())
        // With CLEAR_TOP and SINGLE_TOP, a booking flow activity already in the task has the
        // activities above it removed and receives this intent itself instead of a new instance
        // being started.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        startActivity(intent)
        // The menu closes so the booking screen is what the user sees.
        requireActivity().finish()
    }

    override fun openTripDetail(tripId: String) {
        // The detail screen opens inside the menu through the fragment transition.
        transitionToFragment(MenuTripDetailFragment.newInstance(tripId))
    }
}
