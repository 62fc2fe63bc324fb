/*
 * Turns three pieces of state (the active trips, the past trips and whether past trips are
 * loading) into one flat list of rows, shown through four view holder types. Each public setter
 * stores its piece and calls update, which rebuilds every row and redraws the whole list. A tap on
 * an active row toggles a single expanded trip id, so at most one active trip shows its details
 * and map at a time. Recycled active holders clear their map.
 */
package com.landavik.menu.trips

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.databinding.MenuTripsItemActiveBinding
import com.landavik.databinding.MenuTripsItemHeaderBinding
import com.landavik.databinding.MenuTripsItemHistoryBinding
import com.landavik.databinding.MenuTripsItemProgressBinding
import com.landavik.util.Translate

/**
 * The trip list: a header and the active trips (a tap on one opens or closes its details and map),
 * then a header and the past trips, with a progress row while past trips are loading.
 */
class MenuTripAdapter(
    private val translate: Translate,
    private val activeDelegate: TripViewHolder.Active.Delegate,
    private val historyDelegate: TripViewHolder.History.Delegate,
) : RecyclerView.Adapter<TripViewHolder>() {

    /** A section title; an invisible one keeps its place with no height. */
    data class Header(@StringRes val stringRes: Int, val visible: Boolean)

    /**
     * One entry per list position; its kind picks both the view type and the holder's bind call.
     */
    private sealed class Row {
        data class HeaderRow(val header: Header) : Row()
        data class ActiveRow(val trip: MenuTripActive) : Row()
        data class HistoryRow(val trip: MenuTripHistory) : Row()
        object ProgressRow : Row()
    }

    private var active = listOf<MenuTripActive>()
    private var history = listOf<MenuTripHistory>()
    private var loadingHistory = false
    /**
     * Id of the single active trip shown expanded, or null for none; an id no longer in the active
     * list simply expands nothing.
     */
    private var expandedId: String? = null
    private var rows = listOf<Row>()

    fun setActiveTrips(trips: List<MenuTripActive>) {
        active = trips
        update()
    }

    fun setHistoryTrips(trips: List<MenuTripHistory>) {
        history = trips
        update()
    }

    fun showHistoryProgress(show: Boolean) {
        loadingHistory = show
        update()
    }

    /**
     * Both headers are always added and are only hidden when their section is empty. Example: two
     * active trips, no past trips, loading on gives a visible header, two active rows, an
     * invisible header and the progress row, five rows in all.
     */
    private fun update() {
        rows = buildList {
            add(Row.HeaderRow(Header(R.string.menu_trips_active, active.isNotEmpty())))
            active.forEach { add(Row.ActiveRow(it)) }
            add(Row.HeaderRow(Header(R.string.menu_trips_history, history.isNotEmpty())))
            history.forEach { add(Row.HistoryRow(it)) }
            if (loadingHistory) add(Row.ProgressRow)
        }
        notifyDataSetChanged()
    }

    override fun getItemCount() = rows.size

    /**
     * These type numbers are what onCreateViewHolder switches on to pick the holder class.
     */
    override fun getItemViewType(position: Int) = when (rows[position]) {
        is Row.HeaderRow -> TYPE_HEADER
        is Row.ActiveRow -> TYPE_ACTIVE
        is Row.HistoryRow -> TYPE_HISTORY
        Row.ProgressRow -> TYPE_PROGRESS
    }

    /**
     * The else branch stands for TYPE_PROGRESS, the only type left.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_HEADER -> TripViewHolder.Header(MenuTripsItemHeaderBinding.inflate(inflater, parent, false))
            TYPE_ACTIVE -> TripViewHolder.Active(MenuTripsItemActiveBinding.inflate(inflater, parent, false), activeDelegate, translate)
            TYPE_HISTORY -> TripViewHolder.History(MenuTripsItemHistoryBinding.inflate(inflater, parent, false), historyDelegate)
            else -> TripViewHolder.HistoryProgress(MenuTripsItemProgressBinding.inflate(inflater, parent, false))
        }
    }

    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        when (val row = rows[position]) {
            is Row.HeaderRow -> (holder as TripViewHolder.Header).bind(row.header)
            is Row.ActiveRow -> {
                holder as TripViewHolder.Active
                // The expanded flag is worked out at bind time, so every redraw reflects the
                // current expandedId.
                holder.bind(row.trip, row.trip.id == expandedId)
                holder.itemView.setOnClickListener {
                    // Tapping the open trip closes it, tapping another moves the expansion there;
                    // the full redraw rebinds both the old and the new row.
                    expandedId = if (expandedId == row.trip.id) null else row.trip.id
                    notifyDataSetChanged()
                }
            }
            is Row.HistoryRow -> (holder as TripViewHolder.History).bind(row.trip)
            Row.ProgressRow -> Unit
        }
    }

    /**
     * Active holders hold a map, which is cleared before the holder is reused for another trip.
     */
    override fun onViewRecycled(holder: TripViewHolder) {
        if (holder is TripViewHolder.Active) holder.clearMap()
        super.onViewRecycled(holder)
    }

    /**
     * The values only need to differ from one another.
     */
    private companion object {
        const val TYPE_HEADER = 0
        const val TYPE_ACTIVE = 1
        const val TYPE_HISTORY = 2
        const val TYPE_PROGRESS = 3
    }
}
