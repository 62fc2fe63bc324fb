package com.landavik.menu.trips
class MenuTripsFragment : androidx.fragment.app.Fragment() { companion object { fun newInstance() = MenuTripsFragment() } }
