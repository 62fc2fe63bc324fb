package com.landavik.menu.favorites

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.landavik.R
import com.landavik.databinding.MenuFavoritesItemBinding
import com.landavik.network.FavoriteAddress

/**
 * A favourite's row: an icon for home, work or other, its title and subtitle, and a spinner while
 * a change to it is under way.
 */
class MenuFavoritesViewHolder(private val binding: MenuFavoritesItemBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(item: FavoriteItem, hasProgress: Boolean) {
        binding.menuFavoritesItemIcon.setImageResource(
            when (item.scope) {
                FavoriteAddress.Scope.HOME -> R.drawable.ic_favorite_home
                FavoriteAddress.Scope.WORK -> R.drawable.ic_favorite_work
                FavoriteAddress.Scope.FAVORITE -> R.drawable.ic_favorite
            }
        )
        binding.menuFavoritesItemTitle.text = item.title
        binding.menuFavoritesItemSubtitle.text = item.subtitle
        // An empty subtitle hides its line instead of leaving a blank gap.
        binding.menuFavoritesItemSubtitle.visibility = if (item.subtitle.isEmpty()) View.GONE else View.VISIBLE
        // Set on every bind, since a reused holder may still show another row's spinner.
        bindProgress(hasProgress)
    }

    fun bindProgress(progress: Boolean) {
        binding.menuFavoritesItemProgress.visibility = if (progress) View.VISIBLE else View.GONE
    }
}
