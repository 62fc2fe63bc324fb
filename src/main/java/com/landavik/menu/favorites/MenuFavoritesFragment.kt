package com.landavik.menu.favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import com.landavik.R
import com.landavik.arch.BaseFragment
import com.landavik.arch.TopBarDelegate
import com.landavik.arch.TopBarDelegateImpl
import com.landavik.arch.TopBarTransitionListener
import com.landavik.arch.ViewState
import com.landavik.content.booking.dialog.EditFavoriteDialog
import com.landavik.content.dialog.BaseDialogFragment
import com.landavik.databinding.MenuFavoritesFragmentBinding
import com.landavik.network.FavoriteAddress

/**
 * The user's favourite addresses: pull to refresh, tap one to change or remove it.
 */
class MenuFavoritesFragment : BaseFragment(), MenuFavoritesPresenter.View,
    TopBarDelegate by TopBarDelegateImpl(),
    TopBarTransitionListener {

    companion object {
        fun newInstance() = MenuFavoritesFragment()
    }

    private var binding: MenuFavoritesFragmentBinding? = null
    private var adapter: MenuFavoritesAdapter? = null

    private val presenter by mvpPresenters<MenuFavoritesPresenter, MenuFavoritesPresenter.View> { this }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = MenuFavoritesFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        val adapter = MenuFavoritesAdapter(presenter)
        this.adapter = adapter
        binding.menuFavoritesList.layoutManager = LinearLayoutManager(requireContext())
        binding.menuFavoritesList.adapter = adapter
        binding.menuFavoritesRefresh.setOnRefreshListener { presenter.swipeRefresh() }
        binding.menuFavoritesAdd.setOnClickListener { presenter.addFavoriteClicked() }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        binding = null
        adapter = null
    }

    override fun onFragmentAttachedToChildFragmentManager(childFragment: Fragment) {
        BaseDialogFragment.attachCallbacks(childFragment, presenter)
    }

    override fun onTransitionStarted() = presenter.onTransitionStarted()

    override fun onTransitionEnded(cancelled: Boolean) = presenter.onTransitionEnded(cancelled)

    override fun showNoFavorites(show: Boolean) {
        binding?.menuFavoritesEmpty?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun favoritesChanged(favorites: List<FavoriteItem>) {
        adapter?.updateItems(favorites)
    }

    override fun showFavoriteProgress(id: String, show: Boolean) {
        adapter?.showProgress(id, show)
    }

    override fun showAPIErrorSnack() {
        binding?.let { Snackbar.make(it.root, R.string.request_failed, Snackbar.LENGTH_LONG).show() }
    }

    override fun setRefreshing(refreshing: Boolean) {
        binding?.menuFavoritesRefresh?.isRefreshing = refreshing
    }

    override fun showEditDialog(favoriteAddress: FavoriteAddress) {
        EditFavoriteDialog.newInstance(favoriteAddress).show(childFragmentManager, EditFavoriteDialog.DIALOG_TAG)
    }

    override fun openAddFavorite() {
        // The app has no screen for adding a favourite yet; the user is told so.
        binding?.let { Snackbar.make(it.root, R.string.menu_favorites_add_unavailable, Snackbar.LENGTH_LONG).show() }
    }

    override fun enableInteraction(enable: Boolean) {
        adapter?.enableItems(enable)
        binding?.menuFavoritesAdd?.isEnabled = enable
    }

    override fun setAddButtonState(viewState: ViewState) {
        binding?.let { viewState.decorate(it.menuFavoritesAdd, null) }
    }
}
