package com.landavik.menu.favorites

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.landavik.databinding.MenuFavoritesItemBinding
import com.landavik.util.setThrottledOnClickListener

class MenuFavoritesAdapter(private val delegate: Delegate) : RecyclerView.Adapter<MenuFavoritesViewHolder>() {

    private var items = listOf<FavoriteItem>()
    /**
     * Ids of favorites whose action is running; their rows stay disabled until the progress is
     * removed.
     */
    private var progressItems = mutableSetOf<String>()

    // Bound view holders, used to enable/disable items.
    private val boundViewHolderCache: MutableList<MenuFavoritesViewHolder> = mutableListOf()
    private var enableItems: Boolean = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuFavoritesViewHolder {
        val binding = MenuFavoritesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MenuFavoritesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MenuFavoritesViewHolder, position: Int) {
        // A holder rebound without being recycled is added again, so the list can hold duplicates;
        // disabling them twice is harmless.
        boundViewHolderCache.add(holder)

        val menuFavoriteItem = items[position]
        val hasProgress = progressItems.contains(menuFavoriteItem.id)
        holder.bind(menuFavoriteItem, hasProgress)
        holder.itemView.apply {
            isEnabled = !hasProgress && enableItems
            // The item is captured when the listener is set, so until this row is rebound a click
            // reports that item, even after the list has changed.
            setThrottledOnClickListener { delegate.favoriteClicked(menuFavoriteItem) }
        }
    }

    /**
     * Does a full bind without payloads, otherwise only updates the progress.
     */
    override fun onBindViewHolder(holder: MenuFavoritesViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isEmpty()) {
            // The base implementation forwards to the two-argument bind, which does the full bind
            // and caches the holder.
            super.onBindViewHolder(holder, position, payloads)
            return
        }
        // The list should only ever contain one item, so we'll take whatever is last.
        val progressChange = payloads.last() as ProgressChange
        holder.bindProgress(progressChange.newProgress)
        holder.itemView.isEnabled = !progressChange.newProgress && enableItems
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun updateItems(items: List<FavoriteItem>) {
        // The same progress set is passed as old and new, so only item changes are diffed here and
        // progress alone never triggers a payload.
        val diffCallback = DiffCallback(this.items, items, progressItems, progressItems)
        this.items = items
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    override fun onViewRecycled(holder: MenuFavoritesViewHolder) {
        boundViewHolderCache.remove(holder)
        super.onViewRecycled(holder)
    }

    fun showProgress(id: String, show: Boolean) {
        // The set is copied before mutation because DiffCallback reads it lazily; passing the live
        // set as both sides would find no change.
        val oldProgress = progressItems.toSet()
        // Update the progress state.
        if (show) {
            progressItems.add(id)
        } else {
            progressItems.remove(id)
        }
        // Notify the update.
        val diffCallback = DiffCallback(items, items, oldProgress, progressItems)
        // Items are unchanged, so the only possible difference is one progress flag, dispatched as
        // a payload and drawn without a full rebind.
        val diffResult = DiffUtil.calculateDiff(diffCallback)
        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * Enables or disables all bound items.
     */
    fun enableItems(enable: Boolean) {
        // Skipping the no-op avoids re-enabling rows that are disabled because they show progress.
        if (enableItems == enable) {
            return
        }
        enableItems = enable
        boundViewHolderCache.forEach {
            // A row with progress stays disabled when everything is re-enabled.
            it.itemView.isEnabled = enable && items.getOrNull(it.bindingAdapterPosition)?.id !in progressItems
        }
    }

    /**
     * A class to delegate some functions to the view from the adapter.
     */
    interface Delegate {
        fun favoriteClicked(favorite: FavoriteItem)
    }

    /**
     * The item payload that is sent to represent a progress change.
     */
    private class ProgressChange(val newProgress: Boolean)

    /**
     * Used to calculate changes to the adapter so that we only update what's necessary.
     */
    private class DiffCallback(
        private val oldItems: List<FavoriteItem>,
        private val newItems: List<FavoriteItem>,
        private val oldProgressItems: Set<String>,
        private val newProgressItems: Set<String>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldItems.size
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            val oldProgress = oldProgressItems.contains(oldItem.id)
            val newProgress = newProgressItems.contains(newItem.id)
            // Progress counts as content, so a progress flip shows as a change even when the item
            // is equal.
            return oldItem == newItem && (oldProgress == newProgress)
        }

        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = oldItems[oldItemPosition]
            val newItem = newItems[newItemPosition]
            // The item itself changed, so it needs a full rebind.
            if (oldItem != newItem) {
                // A null payload makes the adapter do a full bind, which also redraws the
                // progress.
                return null
            }
            val oldProgress = oldProgressItems.contains(oldItem.id)
            val newProgress = newProgressItems.contains(newItem.id)
            // If they are equal, then nothing has changed.
            return if (oldProgress == newProgress) {
                null
            } else {
                ProgressChange(newProgress)
            }
        }
    }
}
