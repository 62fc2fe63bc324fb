package com.landavik.menu.trips

/**
 * One past trip as the trip list shows it; canRate marks a trip that still takes feedback.
 */
data class MenuTripHistory(
    val id: String,
    val title: String,
    val description: String,
    val canRate: Boolean,
)
