package com.landavik.menu.favorites

import com.landavik.network.FavoriteAddress

/**
 * One row of the favourites list: what it shows, and the favourite it stands for.
 */
data class FavoriteItem(
    val id: String,
    val title: String,
    val subtitle: String,
    val scope: FavoriteAddress.Scope,
)
