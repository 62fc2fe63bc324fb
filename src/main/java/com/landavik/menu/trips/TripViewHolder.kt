/*
 * Binds the rows of a trips list in a RecyclerView: active trips, past trips, a loading row for
 * history, and section headers, each as one subclass of a sealed view holder. An active row can
 * expand to show its status, a cancel button and a map. The map is created on the first expanded
 * bind through getMapAsync, kept in the holder, and redrawn with markers and the route on later
 * binds. bindChange updates only the status text and cancel button when nothing else differs, and
 * otherwise does a full bind. Clicks go to Delegate interfaces passed in by the owner.
 */
package com.landavik.menu.trips

import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.booking.BookingLocation
import com.landavik.booking.trip.TripStatus
import com.landavik.databinding.MenuTripsItemActiveBinding
import com.landavik.databinding.MenuTripsItemHeaderBinding
import com.landavik.databinding.MenuTripsItemHistoryBinding
import com.landavik.databinding.MenuTripsItemProgressBinding
import com.landavik.location.Coordinate
import com.landavik.map.ListMapViewHolder
import com.landavik.util.MapsUtil
import com.landavik.util.Translate
import com.landavik.util.setThrottledOnClickListener
import com.landavik.util.showIf
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback

sealed class TripViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    class Active(
        private val binding: MenuTripsItemActiveBinding,
        private val delegate: Delegate,
        private val translate: Translate,
    ) : TripViewHolder(binding.root) {

        interface Delegate {
            /** Event triggered when a user clicks the cancel button. */
            fun activeCancelClicked(trip: MenuTripActive)

            /** Event triggered when a user clicks the show trip button. */
            fun activeShowTripClicked(trip: MenuTripActive)
        }

        /**
         * Null until the map-ready callback sets it, and set back to null by clearMap; bind uses
         * null to decide whether the MapView still has to be created.
         */
        private var map: GoogleMap? = null

        /** Gets a string describing the trip status. */
        private fun getTripDetailStatus(trip: MenuTripActive) = when (trip.status) {
            TripStatus.Pending, TripStatus.Idle, TripStatus.SearchingForCar -> translate.fromId(R.string.menu_trip_status_booked)
            TripStatus.Underway -> translate.fromId(R.string.menu_trip_status_underway)
            TripStatus.WithCustomer -> translate.fromId(R.string.menu_trip_status_with_customer)
            TripStatus.External -> translate.fromId(R.string.booking_short_status_external)
            else -> ""
        }

        /** Add the markers to the map for from, via and to location, as well as draw the trip route. */
        private fun updateMap(trip: MenuTripActive) {
            // Collects stop coordinates and route points so the camera can frame all of them at
            // the end.
            val coordinates = mutableListOf<Coordinate>()

            val tripRoute = trip.route
            // Holders are recycled, so markers and route lines from the previously bound trip are
            // removed before drawing.
            map?.clear()
            val listMapViewHolder = ListMapViewHolder(itemView.context, map)

            if (tripRoute.hasFrom()) {
                listMapViewHolder.setLocationMarker(
                    BookingLocation.Type.FROM,
                    tripRoute.from.coordinate,
                )

                coordinates += tripRoute.from.coordinate
            }

            if (tripRoute.hasVia()) {
                listMapViewHolder.setLocationMarker(
                    BookingLocation.Type.VIA,
                    tripRoute.via.coordinate,
                )
                coordinates += tripRoute.via.coordinate
            }

            if (tripRoute.hasTo()) {
                listMapViewHolder.setLocationMarker(
                    BookingLocation.Type.TO,
                    tripRoute.to.coordinate,
                )
                coordinates += tripRoute.to.coordinate
            }

            // Route points pass through MapsUtil to become Coordinate values, which are used both
            // for the route line and for camera framing.
            val mapCoordinates = MapsUtil.toCoordinates(MapsUtil.latLngs(trip.coordinates))

            listMapViewHolder.showTripRoute(mapCoordinates)

            // Adding the route points makes the zoom cover the whole path, not just the stops; a
            // trip with from, to and 20 route points frames 22 coordinates.
            coordinates += mapCoordinates

            listMapViewHolder.zoomCameraToCoordinates(coordinates)
        }

        fun bind(trip: MenuTripActive, isExpanded: Boolean) {
            with(binding) {
                menuTripsItemActiveTitle.text = trip.title
                menuTripsItemActiveDescription.text = trip.description

                menuTripsItemExpandGroup.showIf(isExpanded)

                if (isExpanded) {
                    menuTripsItemActiveExpandStatus.text = getTripDetailStatus(trip)

                    // Handle update of trip cancel by showing or hiding the cancel button.
                    menuTripsItemActiveExpandCancel.showIf(trip.cancelable)

                    // The icon points one way when expanded (270) and the other when collapsed
                    // (90).
                    menuTripsItemActiveIcon.rotation = 270f
                    if (map == null) {
                        // A MapView has to receive onCreate before getMapAsync; null means there
                        // is no saved state to restore.
                        menuTripsItemActiveMap.onCreate(null)

                        menuTripsItemActiveMap.getMapAsync(object : OnMapReadyCallback {
                            override fun onMapReady(googleMap: GoogleMap) {
                                // The map is stored before updateMap runs, because updateMap draws
                                // through this field.
                                map = googleMap

                                MapsInitializer.initialize(itemView.context)

                                // Map clicks are consumed without any action.
                                googleMap.setOnMapClickListener { }
                                googleMap.mapType = GoogleMap.MAP_TYPE_NORMAL
                                googleMap.uiSettings.isMapToolbarEnabled = false

                                updateMap(trip)
                            }
                        })
                    } else {
                        updateMap(trip)
                    }
                } else {
                    menuTripsItemActiveIcon.rotation = 90f
                }

                // Listeners are set again on every bind so that clicks report the current trip
                // rather than one from an earlier use of this holder.
                menuTripsItemActiveExpandCancel.setThrottledOnClickListener {
                    delegate.activeCancelClicked(trip)
                }

                menuTripsItemActiveExpandShowTrip.setThrottledOnClickListener {
                    delegate.activeShowTripClicked(trip)
                }
            }
        }

        /**
         * MAP_TYPE_NONE stops the map drawing tiles, and nulling the field makes the next expanded
         * bind create the map again.
         */
        fun clearMap() {
            map?.clear()
            map?.mapType = GoogleMap.MAP_TYPE_NONE
            map = null
        }

        fun bindChange(
            oldTrip: MenuTripActive,
            newTrip: MenuTripActive,
            isExpanded: Boolean,
        ) {
            // If anything other than status and cancelable has changed, then rebind the whole view.
            if (oldTrip.copy(status = newTrip.status, cancelable = newTrip.cancelable) != newTrip) {
                bind(newTrip, isExpanded)
                return
            }

            // On this partial path isExpanded is not used, so the map and the icon keep their
            // current state.
            if (oldTrip.status != newTrip.status) {
                binding.menuTripsItemActiveExpandStatus.text = getTripDetailStatus(newTrip)
            }

            if (oldTrip.cancelable != newTrip.cancelable) {
                binding.menuTripsItemActiveExpandCancel.showIf(newTrip.cancelable)
            }
        }
    }

    class History(
        private val binding: MenuTripsItemHistoryBinding,
        private val delegate: Delegate,
    ) : TripViewHolder(binding.root) {

        /**
         * Being a fun interface, it can be given as a lambda.
         */
        fun interface Delegate {
            fun historyItemClicked(trip: MenuTripHistory)
        }

        fun bind(trip: MenuTripHistory) {
            with(binding) {
                root.setThrottledOnClickListener {
                    delegate.historyItemClicked(trip)
                }

                menuTripsItemHistoryTitle.apply {
                    text = trip.title
                    visibility = View.VISIBLE
                }

                // When the trip can be rated, the rate view is shown and " | " is appended so the
                // description reads as separated from it.
                val description = if (trip.canRate) {
                    menuTripsItemHistoryRate.visibility = View.VISIBLE
                    TextUtils.concat(trip.description, " | ").toString()
                } else {
                    menuTripsItemHistoryRate.visibility = View.GONE
                    trip.description
                }

                menuTripsItemHistoryDescription.apply {
                    text = description
                    visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Has no bind method; the progress layout is shown as it is inflated.
     */
    class HistoryProgress(binding: MenuTripsItemProgressBinding) : TripViewHolder(binding.root)

    class Header(
        private val binding: MenuTripsItemHeaderBinding,
    ) : TripViewHolder(binding.root) {

        fun bind(header: MenuTripAdapter.Header) {
            binding.root.setText(header.stringRes)
            // A hidden header keeps its list position but takes no height; 10000 acts as a limit
            // that is never reached.
            binding.root.maxHeight = if (header.visible) 10000 else 0
        }
    }
}
