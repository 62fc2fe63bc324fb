package com.landavik.menu.trips

import com.landavik.booking.trip.TripRoute
import com.landavik.booking.trip.TripStatus
import com.landavik.network.CoordinateModel

/**
 * One active trip as the trip list shows it; coordinates is the route the car drives, empty while
 * it is not known.
 */
data class MenuTripActive(
    val id: String,
    val title: String,
    val description: String,
    val status: TripStatus,
    val cancelable: Boolean,
    val route: TripRoute,
    val coordinates: List<CoordinateModel>,
)
